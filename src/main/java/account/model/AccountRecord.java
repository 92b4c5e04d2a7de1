/*
 * Models one signed-in account row kept in the account table behind DbProvider, and drives login
 * and logout against that table and the user-info table. The public fields mirror the "ac_"
 * columns one for one: fromCursor reads them, and saveAccount writes them. localId is the row
 * "_id", and it stays negative until a read or an insert sets it. The row-level updates refuse to
 * run before then. Logout clears shared session state in SessionStore, AccountData and
 * DbProvider.sReady, then broadcasts a LOGOUT action.
 */
package account.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.account.AccountEventHub;
import app.account.login.AccountSession;
import app.account2.SessionStore;
import broadcast.AccountBroadcast;

import org.account.core.data.AccountData;
import org.account.core.data.DbProvider;

import java.util.List;

public class AccountRecord {
    public String vToken;
    /**
     * Row "_id" in the account table; -1 means this record has not been read from or inserted into
     * the table.
     */
    public long localId;
    public String supaNo;
    public String uid;
    public int loginType;
    public String nickName;
    public String pictureUrl;
    public String accessToken;
    public int accountStatus;
    public int sessionStatus;
    public String sid;
    public String identity;
    public long serverTime;
    public String random;
    public String bgPictureUrl;
    public String sourceApp;

    public AccountRecord() {
        this.localId = -1;
        this.supaNo = null;
        this.uid = null;
        this.loginType = -1;
        this.nickName = null;
        this.pictureUrl = null;
        this.accessToken = null;
        this.accountStatus = 0;
        this.sessionStatus = 2;
        this.sid = null;
        this.identity = null;
        // -1 marks the server time as not yet known.
        this.serverTime = (-1);
        this.random = null;
        this.bgPictureUrl = null;
        this.sourceApp = null;
    }

    /**
     * Resets instead of deleting: user-info rows with user_states 4 and account rows with
     * ac_status 4 both go back to 0. If any step throws, the later steps in the try are skipped,
     * but the LOGOUT broadcast after the try is still sent.
     */
    public static void logout(Context context) {
        try {
            // Clearing the ready flag makes DbProvider's cached state unknown again; saveAccount
            // sets it back to TRUE after a successful insert.
            DbProvider.sReady = null;
            AccountRequestSender.resetAccountStatus(context);
            SessionStore.getInstance().clear();
            AccountData.saveSupaNo(context, "");
            ContentValues values = new ContentValues();
            values.put("ac_status", Integer.valueOf(0));
            context.getApplicationContext().getContentResolver().update(DbProvider.getAccountUri(context), values, "ac_status=4", null);
        }
        catch (Exception e) {

        }

        AccountBroadcast.send(context, "org.njord.account.action.LOGOUT");
    }

    /**
     * Deletes every account row and every user-info row instead of resetting status. A null
     * context returns at once. Because the broadcast sits inside the try, an exception in an
     * earlier step means no LOGOUT broadcast is sent.
     */
    public static void logoutAndClearPush(Context context) {
        if(context == null) {
            return;
        }

        try {
            DbProvider.sReady = null;
            SessionStore.getInstance().clear();
            AccountData.saveSupaNo(context, "");
            AccountRequestSender.clearAccounts(context);
            context.getApplicationContext().getContentResolver().delete(DbProvider.getAccountUri(context), null, null);
            AccountBroadcast.send(context, "org.njord.account.action.LOGOUT");
            // Push data is cleared only when a "push_db" database file exists. For an app package
            // p, the provider authority is "p.push.db", and all rows of its "keyvalue" and
            // "push_messages" tables are deleted.
            if (context.getDatabasePath("push_db").exists()) {
                Uri uri = Uri.parse("content://" + context.getPackageName() + ".push.db");
                context.getContentResolver().delete(Uri.withAppendedPath(uri, "keyvalue"), null, null);
                context.getContentResolver().delete(Uri.withAppendedPath(uri, "push_messages"), null, null);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Reads the row the cursor is on now, so the caller must first move the cursor onto a row.
     * Every column listed here must be in the cursor's projection; getColumnIndex gives -1 for a
     * missing column.
     */
    public static AccountRecord fromCursor(Cursor cursor) {
        AccountRecord record = new AccountRecord();
        record.supaNo = cursor.getString(cursor.getColumnIndex("ac_supa_no"));
        record.uid = cursor.getString(cursor.getColumnIndex("ac_uid"));
        record.loginType = cursor.getInt(cursor.getColumnIndex("ac_login_type"));
        record.nickName = cursor.getString(cursor.getColumnIndex("ac_nickname"));
        record.pictureUrl = cursor.getString(cursor.getColumnIndex("ac_picture_url"));
        record.bgPictureUrl = cursor.getString(cursor.getColumnIndex("ac_bg_picture_url"));
        record.accessToken = cursor.getString(cursor.getColumnIndex("ac_accesstoken"));
        record.accountStatus = cursor.getInt(cursor.getColumnIndex("ac_status"));
        record.sessionStatus = cursor.getInt(cursor.getColumnIndex("ac_session_status"));
        record.sid = cursor.getString(cursor.getColumnIndex("ac_sid"));
        record.localId = cursor.getLong(cursor.getColumnIndex("_id"));
        record.sourceApp = cursor.getString(cursor.getColumnIndex("ac_source_app"));
        record.identity = cursor.getString(cursor.getColumnIndex("ac_identity"));
        record.serverTime = cursor.getLong(cursor.getColumnIndex("ac_servertime"));
        record.random = cursor.getString(cursor.getColumnIndex("ac_random"));
        record.vToken = cursor.getString(cursor.getColumnIndex("ac_vtoken"));
        return record;
    }

    public boolean isSpecialLoginType() {
        // True only for login type 11.
        return this.loginType == 11 ? true : false;
    }

    /**
     * Writes only the vToken column of this record's row. It returns false without touching the
     * table when localId is negative or vToken is empty, since no values are queued then.
     * Otherwise it returns true when the update changes at least one row.
     */
    public boolean updateVToken(Context context) {
        boolean ac = false;
        if(this.localId < 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        if(TextUtils.isEmpty(this.vToken) == false) {
            values.put("ac_vtoken", this.vToken);
        }
        int updated = values.size() > 0 ? context.getContentResolver().update(DbProvider.getAccountUri(context), values, "_id=" + this.localId, null) : 0;
        if(updated > 0) {
            ac = true;
        }

        return ac;
    }

    /**
     * The column values come from this record, but the login notification passes acc. The method
     * returns true only after the insert gives back a URI with at least two path segments.
     */
    public boolean saveAccount(Context context2, AccountRecord acc) {
        Uri uri = null;
        // Logging out first resets any ac_status 4 rows to 0 before the new row is added. Because
        // logout also sends a LOGOUT broadcast, listeners see a logout before this login.
        AccountRecord.logout(context2);
        AccountRecord last = AccountSession.getLoggedInAccount(context2);
        // The conditional update (ac_status 4 to 0) is applied only if the account still reads as
        // status 4 after logout.
        if (last != null && last.accountStatus == 4) {
            last.updateStatus(context2, 0, last.accountStatus);
        }
        ContentValues values = new ContentValues();
        values.put("ac_supa_no", this.supaNo);
        values.put("ac_uid", this.uid);
        values.put("ac_login_type", Integer.valueOf(this.loginType));
        values.put("ac_nickname", this.nickName);
        values.put("ac_picture_url", this.pictureUrl);
        values.put("ac_bg_picture_url", this.bgPictureUrl);
        values.put("ac_accesstoken", this.accessToken);
        values.put("ac_status", Integer.valueOf(this.accountStatus));
        values.put("ac_session_status", Integer.valueOf(this.sessionStatus));
        values.put("ac_sid", this.sid);
        values.put("ac_identity", this.identity);
        values.put("ac_servertime", Long.valueOf(this.serverTime));
        values.put("ac_random", this.random);
        // An empty sourceApp is replaced by the calling app's package name.
        values.put("ac_source_app", TextUtils.isEmpty(this.sourceApp) ? context2.getPackageName() : this.sourceApp);
        values.put("ac_vtoken", this.vToken);
        try {
            uri = context2.getContentResolver().insert(DbProvider.getAccountUri(context2), values);
        } catch (Exception e) {

        }
        if (uri != null) {
            DbProvider.sReady = Boolean.TRUE;
            AccountData.saveSupaNo(context2, this.supaNo);
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() >= 2) {

                // The second path segment is taken as the new row id. For example, segments ["x",
                // "42"] set localId to 42. A non-numeric segment makes Long.parseLong throw, and
                // no try surrounds this call.
                this.localId = Long.parseLong(pathSegments.get(1));
                AccountEventHub.instance.notifyLogin(this.loginType, acc);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Writes ac_status only for rows that already exist (localId >= 0) and only for the values 0
     * or 4. A testStatus of 0 or more makes the update conditional: updateStatus(ctx, 0, 4) on
     * localId 7 uses "_id=7 and ac_status=4". A negative testStatus updates the row whatever its
     * current status. The method returns false on every path, whether or not a row changed.
     */
    public boolean updateStatus(Context context, int accountStatus, int testStatus) {
        if (this.localId < 0) {
            return false;
        }
        // Only the "normal" (0) and "temporary" (4) states are written
        if (accountStatus != 0 && accountStatus != 4) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("ac_status", Integer.valueOf(accountStatus));
        if (testStatus >= 0) {
            context.getContentResolver().update(DbProvider.getAccountUri(context), values, "_id=" + this.localId + " and ac_status=" + testStatus, null);
            return false;
        }
        context.getContentResolver().update(DbProvider.getAccountUri(context), values, "_id=" + this.localId, null);
        return false;
    }

    @Override
    public String toString() {
        // uid, bgPictureUrl, sourceApp and vToken are not included in this text.
        return "Account{" + "mLocalId=" + this.localId + "/" + "nmSupaNo='" + this.supaNo + "'/" + "nmLoginType=" + this.loginType + "/" + "nmNickName='" + this.nickName + "'/" + "nmPictureUrl='" + this.pictureUrl + "'/" + "nmAccessToken='" + this.accessToken + "'/" + "nmAccountStatus=" + this.accountStatus + "/" + "nmSessionStatus=" + this.sessionStatus + "/" + "nmSid='" + this.sid + "'/" + "nmIdentity='" + this.identity + "'/" + "nmServerTime=" + this.serverTime + "/" + "nmRandom='" + this.random + "'/" + "n" + '}';
    }
}
