package sign;

/**
 * Signing settings for the VIP requests and the server's answers.
 */
public abstract class SignConfig {
    /** The digest the query signature uses. */
    public static final String SIGN_TYPE = "MD5";
}
