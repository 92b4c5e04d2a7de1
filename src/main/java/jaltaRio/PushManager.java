/*
 * Holds the process-wide push configuration and event reporter, and runs one-time startup. init
 * accepts its arguments only if they pass the non-negative check. It then stores them as the
 * config and starts the push service through PushStarter. In debuggable builds it also starts
 * token binding, token management and message dispatch. Until init succeeds, getConfig returns a
 * placeholder whose ids and version code are -1 and whose host is empty, and dispatcher events go
 * through the default reporter to AppInfo.sendEvent under "push".
 */
package jaltaRio;

import android.os.Bundle;

import app.stats.AppInfo;

import push2.MessageHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PushManager {

    private static PushConfig config;
    public static long startTime = System.currentTimeMillis();
    /**
     * Set by the first init call and left true after a successful init, so later calls return at
     * once; it is cleared when the arguments are rejected so a later call can retry.
     */
    private static AtomicBoolean started = new AtomicBoolean(false);
    private static PushConfig emptyConfig = new PushConfig() {
        @Override
        public int getVersionCode() {
            return -1;
        }

        @Override
        public int getAppId() {
            return -1;
        }

        @Override
        public int getSenderId() {
            return -1;
        }

        @Override
        public String getServerHost() {
            return "";
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public String toString() {
            return "sEmptyConfig";
        }
    };
    private static PushEventReporter eventReporter = new PushEventReporter() {

        @Override
        public void report(int i, Bundle bundle) {
            AppInfo.sendEvent("push", i, bundle);
        }
    };

    /**
     * Zero passes for all three values; for example init(5, 0, -1, host) fails only on the version
     * code.
     */
    private static boolean isValidConfig(int appId, int senderId, int versionCode) {
        if (appId < 0)
            return false;
        if (senderId < 0)
            return false;
        return versionCode >= 0;
    }

    public static PushEventReporter getEventReporter() {
        return eventReporter;
    }

    public static PushConfig getConfig() {
        // Reads the field once so the null check and the returned value see the same reference.
        PushConfig config2 = config;
        return config2 == null ? emptyConfig : config2;
    }

    private static void setConfig(final int appId, final int senderId, final String serverHost, final int versionCode) {
        // The arguments are captured by an anonymous config whose isEnabled returns false
        // regardless of input.
        config = new PushConfig() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public int getSenderId() {
                return senderId;
            }

            @Override
            public int getVersionCode() {
                return versionCode;
            }

            @Override
            public int getAppId() {
                return appId;
            }

            @Override
            public String getServerHost() {
                return serverHost;
            }
        };
    }

    public static void setPushHandler(MessageHandler messageHandler) {
        PushMessageDispatcher.getInstance().setHandler(messageHandler);
    }

    public static void init(int appId, int senderId, int versionCode, String serverHost) {
        if (!started.compareAndSet(false, true))
            return;
        if (!isValidConfig(appId, senderId, versionCode)) {
            started.set(false);
            return;
        }
        // The config is stored before the steps below, since the dispatcher's version check and
        // PushUrls read it through getConfig.
        setConfig(appId, senderId, serverHost, versionCode);
        PushStarter.start();
        if (AppInfo.isDebuggable()) {
            app.push2.PushEventReporter.reportInit();
            TokenBinder.getInstance().register();
            PushTokenManager.getInstance().init();
            PushMessageDispatcher.getInstance().start();
        }
    }
}
