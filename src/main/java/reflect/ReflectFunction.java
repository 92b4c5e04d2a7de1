/*
 * Extends the callable contract with Kotlin function modifier queries and also implements
 * kotlin.Function, so instances can serve as function values.
 */
package reflect;

import kotlin.Function;

/**
 * 反射函数引用接口
 */
public interface ReflectFunction extends ReflectCallable, Function {

    @Override
    Object call(Object... objArr);

    /**
     * 检查函数是否内联
     */
    boolean isInline();

    /**
     * 检查函数是否外部声明
     */
    boolean isExternal();

    /**
     * 检查函数是否中缀表示
     */
    boolean isInfix();

    /**
     * 检查函数是否操作符重载
     */
    boolean isOperator();

    /**
     * 检查函数是否挂起函数
     */
    boolean isSuspend();
}
