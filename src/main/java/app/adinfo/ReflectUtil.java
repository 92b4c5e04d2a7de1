/*
 * Looks up and calls declared methods by class and method name through reflection. The static
 * block fetches Class.forName, getDeclaredMethod and getDeclaredField as Method objects once;
 * findMethod invokes the first two to resolve a class and method and makes it accessible, and
 * invokeMethod calls the result. Both return null instead of throwing when a step fails, printing
 * the stack trace.
 */
package app.adinfo;

import java.lang.reflect.Method;

public abstract class ReflectUtil {
    private static Method getDeclaredFieldMethod;
    private static Method getDeclaredMethodMethod;
    private static Method forNameMethod;

    static {
        try {
            forNameMethod = Class.class.getDeclaredMethod("forName", new Class[]{String.class});
            getDeclaredMethodMethod = Class.class.getDeclaredMethod("getDeclaredMethod", new Class[]{String.class, Class[].class});
            getDeclaredFieldMethod = Class.class.getDeclaredMethod("getDeclaredField", new Class[]{String.class});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Method findMethod(String className, String methodName, Class<?>[] parameterTypes) {
        Method m = null;
        if (hasReflectHandles()) {
            try {
                Class<?> cla = (Class) forNameMethod.invoke(null, new Object[]{className});
                // getDeclaredMethod finds only methods declared on that class itself, not
                // inherited ones; setAccessible lets private ones be called.
                m = (Method) getDeclaredMethodMethod.invoke(cla, new Object[]{methodName, parameterTypes});
                m.setAccessible(true);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return m;
    }

    /**
     * object is the receiver, null for a static method; a null result can mean a failure or a
     * method that returned null or nothing.
     */
    public static Object invokeMethod(Object object, String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        Object result = null;
        try {
            Method m = findMethod(className, methodName, parameterTypes);
            if (m != null) {
                result = m.invoke(object, args);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return result;
    }

    /**
     * All three handles must be present, so failing to fetch any one of them disables every
     * lookup.
     */
    private static boolean hasReflectHandles() {
        return (forNameMethod == null || getDeclaredMethodMethod == null || getDeclaredFieldMethod == null) ? false : true;
    }
}
