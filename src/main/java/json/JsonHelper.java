/*
 * Static entry points that pass serialization to JsonSerializer and parsing into a given Type to
 * JsonParser.
 */
package json;

import java.lang.reflect.Type;

import json.core.JsonParser;
import json.core.JsonSerializer;

public abstract class JsonHelper {

    public static String toJson(Object object) {
        return JsonSerializer.serialize(object);
    }

    public static final Object fromJson(String str,Type type) {
        return JsonParser.parse(str, type);
    }

}
