/*
 * Re-declares the varargs call method, adding nothing beyond ReflectCallable.
 */
package reflect;

public interface ReflectVarargCallable extends ReflectCallable {
    @Override
    Object call(Object... objArr);
}
