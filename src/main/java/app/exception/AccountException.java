package app.exception;

/**
 * A refused account operation, with the code that refused it.
 */
public class AccountException extends AppException {
    private final int code;

    public AccountException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
