/*
 * Looks up a String tag for an OkHttp Call in one shared, synchronized, weak-keyed map. A call
 * with no entry yields null.
 */
package callcache;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;

public abstract class CallTags {
  private static Map tags = Collections.synchronizedMap(new WeakHashMap());
  
  public static String getTag(Call call) {
    return (String) tags.get(call);
  }
}
