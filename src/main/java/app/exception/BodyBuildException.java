package app.exception;

import java.io.IOException;

/** A report body that could not be built; the upload fails with it. */
public class BodyBuildException extends IOException {
    public BodyBuildException(String message) {
        super(message);
    }
}
