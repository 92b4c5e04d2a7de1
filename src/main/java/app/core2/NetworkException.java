package app.core2;

import java.io.IOException;

/**
 * IOException subtype that adds no fields or constructors.
 */
public class NetworkException extends IOException {
}
