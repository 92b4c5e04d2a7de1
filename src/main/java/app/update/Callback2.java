/*
 * ContextCallback implements this and returns true only when it actually ran show2.
 */
package app.update;

/**
 * 通用回调，返回值表示是否已处理
 */
public interface Callback2<T> {
    boolean call(T data);
}
