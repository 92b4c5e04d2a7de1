/*
 * Application class that hands startup to TinkerApplication, passing flags 15, the delegate
 * application class name, the loader class name and two false options.
 */
package com.ai.aigc_avatars;

import androidx.annotation.Keep;

import com.tencent.tinker.loader.app.TinkerApplication;

@Keep

public final class TinkerApp extends TinkerApplication {
    public TinkerApp() {
        super(
                15,
                "com.ai.aigc_avatars.App",
                "com.tencent.tinker.loader.TinkerLoader",
                false,
                false);
    }
}
