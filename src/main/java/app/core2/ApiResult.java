/*
 * Mutable result holder pairing a payload or a Throwable with a result code and an HTTP-style
 * status. The data and result-code-only constructors default the status to 200, and the data
 * constructor also sets result code 0.
 */
package app.core2;

public class ApiResult {
    public Throwable error;
    public Object data;
    public int resultCode;
    public int statusCode;

    public ApiResult(Object data) {
        this.resultCode = 0;
        this.statusCode = 200;
        this.data = data;
    }

    public ApiResult(int resultCode) {
        this.statusCode = 200;
        this.resultCode = resultCode;
    }

    public ApiResult(int resultCode, int statusCode) {
        this(resultCode, statusCode, null);
    }

    public ApiResult(int resultCode, int statusCode, Throwable error) {
        this.resultCode = resultCode;
        this.statusCode = statusCode;
        this.error = error;
    }

    @Override
    public String toString() {
        // The branch depends only on whether the status equals 200.
        return this.statusCode != 200 ? "" : "";
    }
}
