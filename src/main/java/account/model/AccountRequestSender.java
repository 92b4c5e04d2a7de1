/*
 * Sends account-bind requests and maintains the user-info table that DbProvider exposes. The
 * static helpers act directly on that table: one deletes every row, and the other resets
 * user_states 4 to 0. AccountRecord calls both during logout. The instance methods build one HTTP
 * request from the stored context and run it, and the result goes to the caller's RequestCallback.
 */
package account.model;

import android.content.ContentValues;
import android.content.Context;

import app.account2.AccountRequests;
import app.account2.JsonUserInfoProvider;
import app.account2.SignedRequestInterceptor;
import app.network2.HttpFactory;
import app.request.RequestBuilder2;
import app.request.RequestCallback;

import org.account.core.data.DbProvider;

public class AccountRequestSender {
    Context context;

    public AccountRequestSender(Context context) {
        this.context = context;
    }

    public static void clearAccounts(Context context) {
        context.getContentResolver().delete(DbProvider.getUserInfoUri(context), null, null);
    }

    public static void resetAccountStatus(Context context) {
        ContentValues values = new ContentValues();
        values.put("user_states", Integer.valueOf(0));
        context.getContentResolver().update(DbProvider.getUserInfoUri(context), values, "user_states=4", null);
    }

    public void performRequest(int appName, String appId, String appVersion, String userId, String supaNo, String userName, String metaInfo, boolean mergeAccount, RequestCallback callback) {
        RequestBuilder2 builder = HttpFactory.create(this.context).toBuilder();
        // The request targets the bind URL with a timeout of 17 and carries the login body built
        // from the arguments as its tag. JsonUserInfoProvider is the loader and
        // SignedRequestInterceptor is the converter, and both are built from the same context.
        builder.setUrl(AccountRequests.getBindUrl(this.context)).setTimeout(17).setTag(AccountRequests.buildLoginBody(this.context, appName, appId, appVersion, userId, supaNo, userName, metaInfo, mergeAccount)).setCallback(callback).setLoader(new JsonUserInfoProvider(this.context)).setConverter(new SignedRequestInterceptor(this.context));
        builder.build().execute();
    }

    /**
     * Same as performRequest, with mergeAccount fixed to false.
     */
    public void performRequestDefault(int appName, String appId, String appVersion, String userId, String supaNo, String userName, String metaInfo, RequestCallback callback) {
        this.performRequest(appName, appId, appVersion, userId, supaNo, userName, metaInfo, false, callback);
    }
}
