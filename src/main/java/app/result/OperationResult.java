/*
 * Holds the outcome of an operation, namely a success flag, a file path and error text, and hands
 * it to callers as a HashMap.
 */
package app.result;

import java.util.HashMap;

/**
 * 操作结果类
 */
public final class OperationResult {
    private boolean success;
    private String filePath;
    private String errorMessage;

    public OperationResult(boolean success, String filePath, String errorMessage) {
        this.success = success;
        this.filePath = filePath;
        this.errorMessage = errorMessage;
    }

    /**
     * 转换为 Map
     */
    public final HashMap toMap() {
        // Null fields are stored as null values under their keys, and success is stored as a boxed
        // Boolean.
        HashMap map = new HashMap();
        map.put("isSuccess", success);
        map.put("filePath", filePath);
        map.put("errorMessage", errorMessage);
        return map;
    }
}
