/*
 * Reports whether the app was installed from an app store. It initialises the Fornax SDK lazily
 * and then asks it. getInstallSource calls getInitState, which runs initSdk and initialises Fornax
 * only while a static flag is unset, then sets that flag under a ReentrantLock. The resulting
 * state picks UNKNOWN, APP_STORE or NON_APP_STORE.
 */
package com.ai.aigc_avatars;

import kotlin.lazy.util.BaseHandler;

import android.content.Context;

import app.adinfo.ProcessNameUtil;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.util.concurrent.locks.ReentrantLock;

import org.corelab.fornax.Fornax;

/**
 * @Description 检测应用是否通过应用商店安装
 */
public final class AppStoreDetector {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final AppStoreDetector instance = new AppStoreDetector();
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * Static, so it is shared by every caller; reads and writes both go through the lock.
     */
    private static volatile boolean initialized;

    private AppStoreDetector() {

    }

    /**
     * Calls ProcessNameUtil.processName() and returns true in every case, so getInitState as
     * written yields INITIALIZED.
     */
    private boolean initSdk() {
        ProcessNameUtil.processName();
        return true;
    }

    private boolean isInitialized() {
        lock.lock();

        Object object;
        try {
            object = initialized ? true : false;
        } finally {
            lock.unlock();
        }

        return (Boolean) object;
    }

    private void markInitialized() {
        lock.lock();

        try {
            initialized = true;
            kotlin.Unit statsEvent = kotlin.Unit.INSTANCE;
            return;
        } finally {
            lock.unlock();
        }
    }

    public final InitState getInitState(Context context) {
        InitState result;
        if (this.initSdk()) {
            // The first call initialises Fornax with the given context and sets the flag; later
            // calls go straight to INITIALIZED.
            if (!this.isInitialized()) {
                Fornax.INSTANCE.init(context);
                this.markInitialized();
            }

            result = InitState.INITIALIZED;
        } else {
            result = InitState.DISABLED;
        }

        return result;
    }

    public final InstallSource getInstallSource(Context context) {
        InstallSource result;
        switch (this.getInitState(context)) {
            case DISABLED:
                result = InstallSource.UNKNOWN;
                break;
            case INITIALIZED:
                // Reached only after Fornax.init has run, so isFromAppStore is asked of an
                // initialised SDK.
                result = Fornax.INSTANCE.isFromAppStore() ? InstallSource.APP_STORE : InstallSource.NON_APP_STORE;
                break;
            default:
                // Covers any InitState value beyond the two listed.
                throw new BaseHandler();
        }

        return result;
    }

    public static enum InitState {
        DISABLED,
        INITIALIZED;

        /**
         * Exposes the constants as a Kotlin EnumEntries list.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(InitState.values());
    }

    public static enum InstallSource {
        APP_STORE,
        NON_APP_STORE,
        UNKNOWN;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(InstallSource.values());
    }
}
