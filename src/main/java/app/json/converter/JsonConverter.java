package app.json.converter;

import app.json.util.TypeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;
import org.json.alipay.b;

/**
 * Json解析类
 */

public final class JsonConverter {
    public static List<TypeConverter> converters;

    static {
        converters = new ArrayList<>();
        converters.add(new PrimitiveConverter());
        converters.add(new EnumConverter());
        converters.add(new DateConverter());
        converters.add(new CollectionConverter());
        converters.add(new MapConverter());
        converters.add(new ArrayConverter());
        converters.add(new JsonTypeConverter());
        converters.add(new JavaBeanConverter());
    }

    /**
     * 成功返回相应，失败返回null
     */
    public static final Object parse(String content, Type type) {
        if (content == null || content.length() == 0) {
            return null;
        }

        content = content.trim();
        Object source = content;
        if (content.startsWith("[") && content.endsWith("]")) {
            source = new a(content);
        } else if (content.startsWith("{") && content.endsWith("}")) {
            source = new b(content);
        }

        return convert(source, type);
    }

    /**
     * 转换到相应的类型，成功返回相应，失败返回null
     */
    public static final <T> T convert(Object source, Type type) {
        Object result;

        for (TypeConverter converter : converters) {
            if (converter.canConvert(TypeUtils.getRawType(type))) {
                result = converter.convert(source, type);
                if (null != result) {
                    return (T) result;
                }
            }
        }

        return null;
    }
}
