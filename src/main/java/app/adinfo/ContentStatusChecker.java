/*
 * Decides whether content consent is granted, first from a stored preference and otherwise from
 * status rows in the app's own content provider. It queries rows for four fixed id pairs and
 * copies d_id, status and has_up into records. The "MDS_2002" row then takes precedence over
 * "MDS_2001". When the provider is not available, the preference alone decides.
 */
package app.adinfo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ContentStatusChecker {
    public static boolean hasContentConsent(Context context) {
        // A stored true skips the provider entirely.
        if (ProviderPrefs.Prefs.getBoolean(context, "p_k_per_cont", false)) {
            return true;
        } else if (ProviderPrefs.isProviderAvailable(context)) {
            List statuses = queryStatusRecords(context);
            Iterator iterator = statuses.iterator();

            StatusRecord record;
            while (iterator.hasNext()) {
                record = (StatusRecord) iterator.next();
                // The first "MDS_2002" row decides the answer outright, whatever its status;
                // "MDS_2001" is looked at only when no such row exists.
                if (record.deviceId.equals("MDS_2002")) {
                    return record.status == 1;
                }
            }

            // The second pass returns true as soon as an "MDS_2001" row has status 1, and false
            // after the last row. Example: rows (MDS_2001,1) and (MDS_2003,0) give true, but
            // adding (MDS_2002,0) gives false.
            iterator = statuses.iterator();

            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                record = (StatusRecord) iterator.next();
            } while (!record.deviceId.equals("MDS_2001") || record.status != 1);

            return true;
        } else {
            // Reached only after the same key read false above, so it reads that key once more.
            return ProviderPrefs.Prefs.getBoolean(context, "p_k_per_cont", false);
        }
    }

    /**
     * Returns an empty list when the resolver gives no cursor, which makes the caller answer
     * false.
     */
    private static List queryStatusRecords(Context context) {
        ArrayList conditions = new ArrayList(6);
        conditions.add(new Pair("FDS_1001", "MDS_2001"));
        conditions.add(new Pair("FDS_1001", "MDS_2002"));
        conditions.add(new Pair("FDS_1001", "MDS_2003"));
        conditions.add(new Pair("FDS_1001", "MDS_2004"));
        String whereClause = buildSelection(conditions);
        Uri uri = Uri.parse(ProviderPrefs.buildProviderUri(context, "query"));
        ArrayList results = new ArrayList(4);
        Cursor cursor = context.getContentResolver().query(uri, (String[]) null, whereClause, (String[]) null, (String) null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String deviceId = cursor.getString(cursor.getColumnIndex("d_id"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    int hasUpdate = cursor.getInt(cursor.getColumnIndex("has_up"));
                    StatusRecord record = new StatusRecord(deviceId, status, hasUpdate);
                    results.add(record);
                } while (cursor.moveToNext());
            }

            // Closed only after every row has been copied into a StatusRecord.
            cursor.close();
        }

        return results;
    }

    /**
     * Joins the pairs with " or ". Example with two pairs: "(f_id='FDS_1001' and d_id='MDS_2001')
     * or (f_id='FDS_1001' and d_id='MDS_2002')". An empty list yields "".
     */
    private static String buildSelection(List conditions) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < conditions.size(); ++i) {
            buffer.append("(");
            buffer.append("f_id");
            buffer.append("=");
            buffer.append("'");
            buffer.append((String) ((Pair) conditions.get(i)).first);
            buffer.append("'");
            buffer.append(" and ");
            buffer.append("d_id");
            buffer.append("=");
            buffer.append("'");
            buffer.append((String) ((Pair) conditions.get(i)).second);
            buffer.append("'");
            buffer.append(")");
            // The separator goes only between entries, so there is no trailing " or ".
            if (i + 1 < conditions.size()) {
                buffer.append(" or ");
            }
        }

        return buffer.toString();
    }

    /**
     * One row of the provider result, holding the three columns read from the cursor.
     */
    private static class StatusRecord {
        String deviceId;
        int status;
        int hasUpdate;

        public StatusRecord(String deviceId, int status, int hasUpdate) {
            this.deviceId = deviceId;
            this.status = status;
            this.hasUpdate = hasUpdate;
        }
    }
}
