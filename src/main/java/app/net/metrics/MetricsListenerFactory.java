package app.net.metrics;

import okhttp3.Call;
import okhttp3.EventListener;

/** Gives each OkHttp call its own MetricsEventListener. */
public class MetricsListenerFactory implements EventListener.Factory {
    private final boolean sampled;

    public MetricsListenerFactory(boolean sampled) {
        this.sampled = sampled;
    }

    @Override
    public EventListener create(Call call) {
        return new MetricsEventListener(sampled);
    }
}
