/*
 * Exception that carries a numeric error code alongside its message, for callbacks to report.
 */
package app.network2;

public class ApiException extends Exception {

    private int errorCode;

    public ApiException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }


}
