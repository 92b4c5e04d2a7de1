/*
 * Provides a null guard that throws IllegalArgumentException, not NullPointerException, carrying
 * the caller's message.
 */
package app.gson;

/**
 * 判断是否为NULL的<br>
 *
 */
public abstract class Preconditions
{
    /**
     * 检查数据是否为NULL，若为NULL则抛出错误
     *
     * @param object 被检查的对象
     * @param errMsg 若对象为null，则抛出的错误信息
     */
    public static void checkNotNull(Object object, String errMsg)
    {
        if (object == null)
        {
            throw new IllegalArgumentException(errMsg);
        }
    }
}
