/*
 * A varargs callable that is also a Kotlin Function0, adding a no-argument get().
 */
package reflect;

import kotlin.jvm.functions.Function0;

public interface ReflectGetter extends ReflectVarargCallable, Function0 {
    @Override
    Object call(Object... objArr);

    Object get();
}
