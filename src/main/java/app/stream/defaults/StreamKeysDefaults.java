/*
 * Default stream-key lookup that ignores both arguments and returns an immutable empty list.
 */
package app.stream.defaults;

import com.google.android.exoplayer2.source.MediaPeriod;

import java.util.Collections;
import java.util.List;

public final class StreamKeysDefaults {
    public static List $default$getStreamKeys(MediaPeriod mediaPeriod, List list) {
        return Collections.emptyList();
    }
}
