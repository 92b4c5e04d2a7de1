/*
 * Calls public static methods by class name and method name through reflection. invokeStatic
 * infers the parameter types from the runtime classes of the arguments, mapping boxed values to
 * primitive types through isPrimitiveWrapper and getPrimitiveType. invokeStaticWithTypes takes the
 * types from the caller instead. Lookup and invocation failures surface as the declared checked
 * exceptions.
 */
package app.account;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectUtils {

    /**
     * The signature must match exactly: an Integer argument matches only an int parameter, and a
     * String argument only a String parameter, never Object. Every argument must be non-null,
     * because its class is read.
     */
    public static Object invokeStatic(String str, String str2, Object... objArr) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method;
        Class<?> loadClass = Class.forName(str);
        if (objArr != null) {
            Class[] clsArr = new Class[objArr.length];
            int length = objArr.length;
            int i = 0;
            while (i < length) {
                clsArr[i] = isPrimitiveWrapper(objArr[i]) ? getPrimitiveType(objArr[i]) : objArr[i].getClass();
                i++;
            }
            method = loadClass.getMethod(str2, clsArr);
        } else {
            method = loadClass.getMethod(str2, new Class[0]);
        }
        return method.invoke(null, objArr);
    }

    /**
     * True when the object's class has a public static TYPE field holding a primitive class, which
     * holds for the boxed types. Any lookup failure gives false.
     */
    public static boolean isPrimitiveWrapper(Object obj) {
        try {
            return ((Class) obj.getClass().getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
            return false;
        }
    }

    public static Class getPrimitiveType(Object obj) {
        return obj instanceof Integer ? Integer.TYPE : obj instanceof Float ? Float.TYPE : obj instanceof Double ? Double.TYPE : obj instanceof Long ? Long.TYPE : obj instanceof Short ? Short.TYPE : obj instanceof Boolean ? Boolean.TYPE : obj instanceof Byte ? Byte.TYPE : obj instanceof Character ? Character.TYPE : obj.getClass();
    }

    public static Object invokeStaticWithTypes(String str, String str2, Class[] clsArr, Object... objArr) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method;
        Class<?> loadClass = Class.forName(str);
        // A null argument array looks up the no-argument method and ignores clsArr. A varargs call
        // with no arguments passes an empty array, so clsArr is still used in that case.
        if (objArr == null) {
            method = loadClass.getMethod(str2, new Class[0]);
        } else {
            method = loadClass.getMethod(str2, clsArr);
        }
        return method.invoke(null, objArr);
    }
}
