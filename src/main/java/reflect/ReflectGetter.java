package reflect;

import app.provider.BaseInfoProvider;

public interface ReflectGetter extends ReflectVarargCallable, BaseInfoProvider {
    @Override
    Object call(Object... objArr);

    /**
     * get() takes no arguments, unlike the varargs call inherited above.
     */
    Object get();
}
