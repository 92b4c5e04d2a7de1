/*
 * Holds one day's usage: a list of use times, a use count and the time of the last use. Static
 * helpers turn a list of records into one preference string and back.
 */
package app.usagelog;

import android.text.TextUtils;

import java.util.ArrayList;

// Serialized form: "t1:t2:...;timestamp-count", records joined by "_"
public class UsageRecord {
    private ArrayList times = new ArrayList();
    private int count;
    private long timestamp;

    /**
     * Example: times 5 and 7, timestamp 7 and count 2 give "5:7;7-2"; each further record follows
     * a "_". An empty list gives the empty string.
     */
    public static String serialize(ArrayList records) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < records.size(); i++) {
            if (i != 0) {
                sb.append("_");
            }
            UsageRecord record = (UsageRecord) records.get(i);
            for (int j = 0; j < record.times.size(); j++) {
                if (j != 0) {
                    sb.append(":");
                }
                sb.append(record.times.get(j));
            }
            sb.append(";");
            sb.append(record.timestamp);
            sb.append("-");
            sb.append(record.count);
        }
        return sb.toString();
    }

    /**
     * Null or empty input yields an empty list. A segment without exactly one "-" still adds a
     * record with default fields. A parse error ends the loop, keeping the records already parsed
     * and dropping the failing one and all after it.
     */
    public static ArrayList deserialize(String str) {
        ArrayList result = new ArrayList();
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        try {
            for (String segment : str.split("_")) {
                UsageRecord record = new UsageRecord();
                // Splitting on "-" requires non-negative numbers; a minus sign would produce more
                // than two parts.
                String[] parts = segment.split("-");
                if (parts.length == 2) {
                    record.count = Integer.parseInt(parts[1]);
                    String[] timerParts = parts[0].split(";");
                    if (timerParts.length == 2) {
                        record.timestamp = Long.parseLong(timerParts[1]);
                        // An empty times part splits to one empty string, which fails to parse and
                        // ends the loop; records written by UsageLimitTask always hold at least
                        // one time.
                        for (String timeStr : timerParts[0].split(":")) {
                            record.times.add(Long.parseLong(timeStr));
                        }
                    }
                }
                result.add(record);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public void increment() {
        this.count++;
    }

    /**
     * Returns the live list, so UsageLimitTask checks the cap against its actual size.
     */
    public ArrayList getTimes() {
        return this.times;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void addTime(long time) {
        this.times.add(time);
    }

    public int getCount() {
        return this.count;
    }
}
