package analytics;

public class DefaultRetryPolicy implements RetryPolicy {
    @Override
    public int getMaxRetries() {
        return 3;
    }
}
