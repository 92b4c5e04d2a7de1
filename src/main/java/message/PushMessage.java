/*
 * Models one push message that can be passed between components as a Parcelable, turned into and
 * out of JSON, read from a database cursor, and stored in the push_messages table. The Parcel path
 * writes and reads nine fields in a fixed order; serverTime is not among them, so it travels only
 * through JSON and the database. save() inserts under a lock on PushRegistration. It fills in a
 * server time when one is absent and deletes rows older than a configured number of days before
 * inserting. The two broadcast methods notify only the app's own package, and the click broadcast
 * carries the message itself.
 */
package message;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import app.stats.AppInfo;

import jaltaRio.PushUrls;

import storage.PushDatabase;

import org.json.JSONObject;

import push2.PushRegistration;

/**
 * PushMessage represent a push message with differente states.
 */

public class PushMessage implements Parcelable{
    /**
     * Stays -1 until it is set from the _id column, a parcel or JSON.
     */
    public long localId=-1;
    public String remoteId = null;
    public String contactId = "";
    public long remoteTime=0;
    public String body = null;
    /**
     * save() does not read this field; it derives msg_status from the two times. fromCursor reads
     * the stored value back into it.
     */
    public int status=-1;
    /**
     * Compared with remoteTime in save() to choose msg_status, and stored in the servertime
     * column. It is not written to a Parcel.
     */
    public long serverTime = 0;
    public int module = 0;
    public int messageType;
    /**
     * Treated as seconds: save() adds it to the current epoch second to compute msg_localexpire.
     */
    public long expireTime;

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        public PushMessage createFromParcel(Parcel p) {
            return PushMessage.fromParcel(p);
        }

        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * alone shifts every later field. serverTime keeps its default of 0.
     */
    private static PushMessage fromParcel(Parcel p) {
        PushMessage pushMessage = new PushMessage();
        pushMessage.localId = p.readLong();
        pushMessage.remoteId = p.readString();
        pushMessage.remoteTime = p.readLong();
        pushMessage.body = p.readString();
        pushMessage.status = p.readInt();
        pushMessage.module = p.readInt();
        pushMessage.messageType = p.readInt();
        pushMessage.expireTime = p.readLong();
        pushMessage.contactId = p.readString();
        return pushMessage;
    }

    /**
     * Returns true when at least one row's msg_id equals remoteId. It returns false when no
     * database is available or no row matches. The method locks on PushMessage.class, which is a
     * different lock from the one save() takes.
     */
    public synchronized static boolean isStored(PushMessage pushMessage){
        SQLiteDatabase db = PushDatabase.getReadable(AppInfo.getContext());
        if(db != null){
            Cursor cursor = db.query("push_messages",null,"msg_id=? ",
                    new String[]{pushMessage.remoteId},null,null,null);
            if(cursor != null){
                if(cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Return json string
     * @return
     */
    public String toJson(){
        // Keys use the m-prefixed names that fromJson reads back. On any exception the method
        // returns an empty string, not null.
        try {
            JSONObject json = new JSONObject();
            json.put("mLocalMessageId",this.localId);
            json.put("mRemoteMessageId",remoteId);
            json.put("mContactId",contactId);
            json.put("mRemoteMessageTime",remoteTime);
            json.put("mMessageBody",body);
            json.put("mStatus",status);
            json.put("mServerTime",serverTime);
            json.put("mModule",module);
            json.put("mMessageType",messageType);
            json.put("mMsgExpire",expireTime);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Return message object from json string.
     * @param jsonStr
     * @return
     */
    public static PushMessage fromJson(String jsonStr){
        // Missing keys fall back to 0 from optLong and optInt and to an empty string from
        // optString, so absent ids do not keep the -1 or null field defaults. Malformed JSON
        // returns null.
        try{
            PushMessage message = new PushMessage();
            JSONObject json = new JSONObject(jsonStr);
            message.localId = json.optLong("mLocalMessageId");
            message.remoteId = json.optString("mRemoteMessageId");
            message.contactId = json.optString("mContactId");
            message.remoteTime = json.optLong("mRemoteMessageTime");
            message.body =json.optString("mMessageBody");
            message.status = json.optInt("mStatus");
            message.serverTime = json.optLong("mServerTime");
            message.module = json.optInt("mModule");
            message.messageType = json.optInt("mMessageType");
            message.expireTime= json.optLong("mMsgExpire");
            return message;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Return PushMessage object from Cursor.
     * @param c
     * @return
     */
    public static PushMessage fromCursor(Cursor c){
        // Reads only the current row; the caller must position the cursor first. msg_servertime
        // goes into remoteTime, mirroring save(), while serverTime and expireTime keep their
        // defaults.
        if(c!=null) {
            PushMessage message = new PushMessage();
            message.localId = c.getLong(c.getColumnIndex("_id"));
            message.remoteId = c.getString(c.getColumnIndex("msg_id"));
            message.remoteTime = c.getLong(c.getColumnIndex("msg_servertime"));
            message.body =  c.getString(c.getColumnIndex("msg_content"));
            message.status = c.getInt(c.getColumnIndex("msg_status"));
            message.module = c.getInt(c.getColumnIndex("msg_module"));
            message.messageType = c.getInt(c.getColumnIndex("msg_type"));
            message.contactId = c.getString(c.getColumnIndex("msg_sid"));
            return message;
        }
        return null;
    }

    public void sendClickBroadcast(){
        Context pContext = AppInfo.getContext();
        Intent intent = new Intent();
        // The message rides along as a Parcelable extra, so receivers rebuild it through CREATOR,
        // without serverTime.
        intent.putExtra("CLICK_OBJ",this);
        intent.setAction("com.wasp.push.onreceivemsg.click");
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(pContext.getPackageName());
        pContext.sendBroadcast(intent);
    }

    public void sendReceivedBroadcast(){
        Context pContext = AppInfo.getContext();
        Intent intent = new Intent();
        // Unlike the click broadcast, this intent carries no message extra.
        intent.setAction("com.wasp.push.onreceivemsg");
        intent.setPackage(pContext.getPackageName());
        pContext.sendBroadcast(intent);
    }

    /**
     * Save the push message into database;
     * @return
     */
    public long save(){
        // Locking on PushRegistration.class serializes this insert and the pruning with any other
        // code that locks on that class.
        synchronized (PushRegistration.class){
            ContentValues values = new ContentValues();
            values.put("msg_id",remoteId);
            values.put("msg_localtime",System.currentTimeMillis()/1000);
            values.put("msg_servertime",remoteTime);
            values.put("msg_content",body);
            values.put("msg_localexpire",System.currentTimeMillis()/1000 + this.expireTime);
            // msg_status is 1 when remoteTime is newer than serverTime, and -1 otherwise. For
            // example, serverTime 100 with remoteTime 150 gives 1; equal times give -1.
            if(this.serverTime < remoteTime)
                values.put("msg_status",1);
            else
                values.put("msg_status",-1);
            values.put("msg_module",module);
            values.put("servertime",serverTime);
            values.put("msg_type",messageType);
            values.put("msg_sid",contactId);
            SQLiteDatabase db = PushDatabase.getWritable(AppInfo.getContext());
            if(db==null)
                return -1;
            Long servertime;
            if(values.get("msg_servertime") == null){
                Long maxtime = Long.valueOf(1);
                Cursor cursor = db.rawQuery("select max(msg_servertime) from push_messages",null);
                if(cursor!=null){
                    if(cursor.moveToFirst()){
                        maxtime = cursor.getLong(0);
                    }
                    cursor.close();
                }
                servertime = maxtime+1;
                values.put("msg_servertime",servertime);
            }else {
                servertime = values.getAsLong("msg_servertime");
            }
            // Pruning deletes rows whose msg_servertime is more than days*86400 seconds before
            // this message's. For example, servertime 1,000,000 with 7 days deletes rows below
            // 395,200. Pruning is skipped when days is 0 or servertime is 1 or less.
            int days = PushUrls.getDeleteDays();
            //remove olds.
            if(servertime!=null && servertime > 1 && days!=0)
                db.delete("push_messages",
                        "msg_servertime < ?", new String[]{String.valueOf(servertime-days * 24*60*60)});
            // Returns the new row id, or -1 when the insert fails. -1 is also returned earlier
            // when no writable database is available.
            return db.insert("push_messages", null, values);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The order here must match fromParcel field for field.
        dest.writeLong(localId);
        dest.writeString(remoteId);
        dest.writeLong(remoteTime);
        dest.writeString(body);
        dest.writeInt(status);
        dest.writeInt(module);
        dest.writeInt(messageType);
        dest.writeLong(expireTime);
        dest.writeString(contactId);
    }


}
