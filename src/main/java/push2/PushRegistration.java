/*
 * Sends a device's push registration id to a server as a DeviceBindRequest queued on HttpManager,
 * and saves the client id in prefs. It also reads pending, unexpired messages from the local
 * push_messages table and marks them read. Reads and marks lock on this class, so they never
 * interleave.
 */
package push2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import elbeLia.ErrorHandlingCallback;
import elbeLia.ErrorListener;
import elbeLia.ResultListener;

import java.util.ArrayList;
import java.util.List;

import storage.PushDatabase;
import error.PushError;

import message.PushMessage;

import prefs.PrefsStore;
import network.HttpManager;
import net.rentarex.DeviceBindRequest;

public abstract class PushRegistration {

  /**
   * Rejects a null, empty or 512+ character id (511 passes) through callback.onError, and sends
   * nothing. With a null callback, a rejection is silent and a request goes out with no listeners.
   */
  public static void registerWithId(Context context, String clientId, String registrationId, ErrorHandlingCallback callback) {
    if (TextUtils.isEmpty(registrationId) || registrationId.length() >= 512) {
      if (callback != null) {
        callback.onError(new PushError("Registration id is invalid : " + registrationId));
      }
      return;
    }
    ResultListener listener = callback != null ? callback.getResultListener() : null;
    ErrorListener errorListener = callback != null ? callback.getErrorListener() : null;

    // An empty clientId leaves any previously stored value in place.
    if (!TextUtils.isEmpty(clientId)) {
      PrefsStore.putString("_client_id", clientId);
    }
    DeviceBindRequest request = new DeviceBindRequest(context, clientId, registrationId, listener, errorListener);
    HttpManager.enqueue(request);
  }

  /**
   * Same validation as registerWithId. It stores the client id under a separate key and passes an
   * extra true flag to the request.
   */
  public static void registerWithJPush(Context context, String clientId, String registrationId, ErrorHandlingCallback callback) {
    if (TextUtils.isEmpty(registrationId) || registrationId.length() >= 512) {
      if (callback != null) {
        callback.onError(new PushError("Registration id is invalid : " + registrationId));
      }
      return;
    }
    ResultListener listener = callback != null ? callback.getResultListener() : null;
    ErrorListener errorListener = callback != null ? callback.getErrorListener() : null;

    if (!TextUtils.isEmpty(clientId)) {
      PrefsStore.putString("_client_id_jpush", clientId);
    }
        
    DeviceBindRequest request = new DeviceBindRequest(context, clientId, registrationId, listener, errorListener, true);
    HttpManager.enqueue(request);
  }

  public synchronized static List<PushMessage> getMessages(Context context) {
    List<PushMessage> messages = new ArrayList<PushMessage>();

    // Selects rows still at status -1 whose local expiry, in epoch seconds, is later than now.
    // Rows come back newest server time first.
    String selection = "msg_status=-1 AND msg_localexpire > " + (System.currentTimeMillis() / 1000);

    SQLiteDatabase db = PushDatabase.getReadable(context);
    if (db != null) {
      Cursor cursor = db.query("push_messages", null, selection, null,
          null, null, "msg_servertime desc");
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          do {
            // Rows that fromCursor cannot turn into a message (null) are skipped rather than
            // failing the whole read.
            PushMessage message = PushMessage.fromCursor(cursor);
            if (message != null)
              messages.add(message);
          } while (cursor.moveToNext());
        }
        cursor.close();
      }
    }
    return messages;
  }

  private synchronized static void markRead(Context context, PushMessage message) {
    ContentValues values = new ContentValues();
    values.put("msg_status", 1);
    SQLiteDatabase db = PushDatabase.getWritable(context);
    if (db != null) {
      try {
        // The msg_status=-1 condition leaves already-marked rows untouched, so repeating the call
        // changes nothing. Database errors are printed and swallowed.
        db.update("push_messages", values, "_id=" + message.localId + " and msg_status=-1", null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns false only for a null list. Otherwise it returns true even when messages were skipped
   * or updates failed.
   */
  public static boolean markReadAll(Context context, List<PushMessage> messages) {
    if (messages == null) {
      return false;
    }
    for (PushMessage message : messages) {
      // A negative localId has no local row to update, so it is skipped.
      if (message.localId < 0)
        continue;
      markRead(context, message);
    }
    return true;
  }

  /**
   * Returns false for null; otherwise it delegates through a one-element list.
   */
  public static boolean markMessage(Context context, PushMessage message) {
    if (message == null) {
      return false;
    }
    List<PushMessage> list = new ArrayList<>(1);
    list.add(message);
    return markReadAll(context, list);
  }
}
