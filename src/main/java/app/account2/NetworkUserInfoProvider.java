package app.account2;

import app.account.AccountFields;
import app.account.login.AccountSession;
import app.network2.AbstractJsonParser;
import app.network2.ApiException;
import account.model.AccountRecord;
import broadcast.AccountBroadcast;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class NetworkUserInfoProvider extends AbstractJsonParser {

    int accountType;

    public NetworkUserInfoProvider(Context context, int vType) {
        super(context);
        accountType = vType;
    }

    /**
     * Returns null on any failure, including a missing "supa_no" or a "sex" value that is not
     * numeric.
     */
    private AccountRecord parseUserInfo(Context ctx, JSONObject json, Map headers, int vType) {
        try {
            AccountRecord userInfo = new AccountRecord();
            JSONObject data = json.getJSONObject("data");
            String supaNo = data.getString("supa_no");
            String uid = data.optString("uid");
            String token = null;
            // Only account types 3 and 14 carry an access token in the response.
            if (vType == 3 || vType == 14) {
                token = data.optString("access_token");
            }
            String username = data.optString("nickname");
            int type = data.optInt("account_type");
            String email = null;
            // For type 14 the email is not read; email stays null and is never assigned to the
            // record.
            if (vType == 14) {
                boolean emailEmpty = TextUtils.isEmpty(data.optString("email"));
            } else {
                email = data.optString("email");
            }
            String thumbnail = null;
            thumbnail = data.has("upic") ? data.getString("upic") : null;
            String bgUrlImg = null;
            bgUrlImg = data.has("bg_pic") ? data.getString("bg_pic") : null;
            int genrerStr = 0;
            if (data.has("sex")) {
                genrerStr = Integer.parseInt(data.getString("sex"));
            }

            userInfo.supaNo = supaNo;
            userInfo.uid = uid;
            userInfo.nickName = username;
            userInfo.pictureUrl = thumbnail;
            userInfo.bgPictureUrl = bgUrlImg;
            // Headers are the cookie map captured by the interceptors; "psu", "servertime" and
            // "psf" fill the session fields.
            if (headers != null) {
                userInfo.sid = (String) headers.get("psu");
                if (headers.get("servertime") != null) {
                    userInfo.serverTime = Long.parseLong((String) headers.get("servertime"));
                }
                userInfo.vToken = (String) headers.get("psf");
            }
            userInfo.loginType = vType;
            // Status values are fixed for every successful parse.
            userInfo.accountStatus = 4;
            userInfo.sessionStatus = 1;
            userInfo.accessToken = token;

            // Only new_user==1 counts as a new user; the flag is kept in SessionStore for
            // extractData.
            int newUser = data.optInt("new_user", 0);
            boolean newZenUser = newUser == 1;
            SessionStore.getInstance().setNewUser(newZenUser);
            return userInfo;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public AccountRecord extractData(String resp) throws ApiException {
        AccountRecord userInfo = parseUserInfo(context, json, SessionStore.getInstance().getExtras(), accountType);
        String blob = SessionStore.getInstance().getClientCer();
        String c = SessionStore.getInstance().getServerCer();
        // A null record from parseUserInfo fails this check as well and raises -4115.
        if (!AccountFields.hasValidCredential(userInfo)) {
            throw new ApiException(-4115, "error parse account");
        } else {
            if (!TextUtils.isEmpty(blob)) {
                userInfo.random = blob;
            }
            // Server value missing falls back to the identity of the currently logged-in account,
            // if there is one.
            if (c == null) {
                AccountRecord current = AccountSession.getLoggedInAccount(context);
                if (current != null) {
                    String sd = current.identity;
                    if (sd != null) {
                        c = sd;
                    }
                }
            }
            userInfo.identity = c;
            boolean register = SessionStore.getInstance().isNewUser();
            // Broadcasts REGISTER for new users and LOGIN otherwise.
            if (register) {
                AccountBroadcast.send(context, "org.njord.account.action.REGISTER");
            } else {
                AccountBroadcast.send(context, "org.njord.account.action.LOGIN");
            }
            return userInfo;
        }
    }
}
