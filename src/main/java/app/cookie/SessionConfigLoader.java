/*
 * Builds an AccountRecord from SessionStore state and ignores the result string. The sid comes
 * from the "psu" extra, and random comes from the client value only when it is non-empty.
 */
package app.cookie;

import account.model.AccountRecord;

import app.account.login.AccountSession;
import app.account2.SessionStore;
import app.network2.AbstractJsonParser;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class SessionConfigLoader extends AbstractJsonParser {

  public SessionConfigLoader(Context context) {
    super(context);
  }

  @Override
  protected AccountRecord extractData(String result) {
    AccountRecord record = new AccountRecord();
    Map extras = SessionStore.getInstance().getExtras();
    if (extras != null) {
      record.sid = (String) extras.get("psu");
    }
    String client = SessionStore.getInstance().getClientCer();
    String server = SessionStore.getInstance().getServerCer();
    if (!TextUtils.isEmpty(client)) {
      record.random = client;
    }
    // Only a null server value falls back to the logged-in account, so an empty string is kept as
    // the identity.
    if (server == null) {
      // Fall back to the identity of the logged-in account
      AccountRecord account = AccountSession.getLoggedInAccount(context);
      if (account != null && account.identity != null) {
        server = account.identity;
      }
    }
    record.identity = server;
    return record;
  }
}
