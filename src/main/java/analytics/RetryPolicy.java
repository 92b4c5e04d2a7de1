package analytics;

/** How often a state upload may be tried again. */
public interface RetryPolicy {
    int getMaxRetries();
}
