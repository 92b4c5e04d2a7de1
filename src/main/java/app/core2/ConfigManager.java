package app.core2;

import android.content.Context;

/**
 * The requester a report body belongs to: the body tells it when the payload is written.
 */
public interface ConfigManager {

    Context getContext();

    default void onComplete() {
    }
}
