package app.update;

/**
 * 标记接口
 */
public interface PolicyUtil {
}
