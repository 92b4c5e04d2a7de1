package com.ai.app;

import I1iIlj.jJI.I1iIlj_2;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

import app.core.init.AgreedInit;
import app.core.init.AppSdkInit;
import app.core.init.AppTeenagerModeLifecycle;
import app.core.init.Attribution;
import app.core.init.EarlyInit;
import app.core.init.SplashStarter;
import app.core.init.engine.PictureEngine;
import app.core.util.StringCodec;
import app.core.util.setup.ContextSetup;
import app.core.util.setup.ProcessSetup;
import app.core.util.task.callback.SdkListener;
import app.core.util.task.startup.AttributedTask;
import app.core.util.task.startup.BackgroundTask;

import com.tencent.tinker.entry.ApplicationLike;

import framework.log.core.LogConfig;
import framework.patch.core.PatchHelper;
import framework.runtime.core.AppRuntime;
import framework.runtime.core.notification.NotificationFactory;
import framework.runtime.core.process.ProcessUtils;
import framework.runtime.core.thread.TaskExecutor;
import framework.text.util.TextChecks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.corelab.fornax.Fornax;

import privacy.PrivacyActivity;

public final class CameraApp extends TinkerBaseApplication {

    public static final Companion Companion = new Companion(null);
    public static long FIRST_START_DELAY = 80;

    public static Application applicationInstance = null;
    public static long registerWakeTime = 0;

    public static ApplicationLike applicationLike = null;

    public final AppSdkInit appSdkInit;

    public final AgreedInit agreedInit;

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @AnyThread
        public final Context getContext() {
            return AppRuntime.getContext();
        }

        @UiThread
        public final void startKeepAlive() {
            // Intentionally empty.
        }
    }

    public CameraApp(Application application, int flags, boolean verifyFlag, long elapsedTime, long startTime, Intent resultIntent) {
        super(application, flags, verifyFlag, elapsedTime, startTime, resultIntent);
        this.appSdkInit = new AppSdkInit();
        this.agreedInit = new AgreedInit();
    }

    private final void closeAndroid10Dialog() {
        try {
            Class.forName(StringCodec.decode("")).getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName(StringCodec.decode(""));
            Method declaredMethod = cls.getDeclaredMethod(StringCodec.decode(""));
            declaredMethod.setAccessible(true);
            Object instance = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField(StringCodec.decode(""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(instance, true);
        } catch (Exception ignored) {
        }
    }

    private final boolean isCrashOrPushProcess() {
        String processName = ProcessUtils.getProcessName();
        if (TextChecks.isEmpty(processName) || I1iIlj_2.iji(processName, StringCodec.decode(""), false, 2, null) || I1iIlj_2.iji(processName, StringCodec.decode(""), false, 2, null)) {
            return true;
        }
        return false;
    }

    public static final void onCreate$lambda_1(Application application) {
        BackgroundTask.run(application);
    }

    public static final Notification onCreate$lambda_2(Application application) {
        return NotificationFactory.getInstance().create(application);
    }

    @Override
    public Class<? extends Activity>[] activitiesAllowedStartBeforePrivacyAgreementAgreed() {
        return new Class[]{SplashStarter.INSTANCE.getSplashActivityClass(), PrivacyActivity.class};
    }

    public Context getAppContext() {
        return getApplication();
    }

    @Override
    public Attribution.Result getAttribution(Context context) {
        return Attribution.Companion.resolve(context);
    }

    public iIIl.TalvoTra.il.il.jlLji1IJJ.LLLIJij_2 getPictureSelectorEngine() {
        return new PictureEngine();
    }

    @Override
    public boolean isPrivacyAgreementAgreed() {
        return !AgreedInit.Companion.isAgreementPending(getApplication());
    }

    @Override
    public void onAttributionComplete(Application application, Attribution.Result result, boolean flag) {
        switch (result) {
            case SUCCESS:
                StringCodec.decode("");
                break;
            case FAILED:
                StringCodec.decode("");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        super.onAttributionComplete(application, result, flag);
        this.agreedInit.onAttribution(application);
        if (result == Attribution.Result.SUCCESS) {
            this.appSdkInit.initOnAttributed(application);
            this.appSdkInit.startOnAttributed(application);
            this.agreedInit.onAttributed(application);
            AttributedTask.INSTANCE.run();
        }
    }

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean flag) {
        AppRuntime.init(application, 11, StringCodec.decode(""), false,
                StringCodec.decode(""), com.qq.e.R.string.app_name, 2131623936);
        super.onBaseContextAttached(application, mainProcess, flag);
        this.appSdkInit.onAttachBaseContext(application);
        PatchHelper.attach(this);
        ContextSetup.init();
    }

    @Override
    public void onCreate(Application application, boolean mainProcess, boolean flag) {
        super.onCreate(application, mainProcess, flag);
        EarlyInit.Companion.init(application);
        applicationInstance = application;
        applicationLike = this;
        ApplicationInfo applicationInfo = application.getApplicationInfo();
        if (applicationInfo != null) {
            application.setTheme(applicationInfo.theme);
        }
        closeAndroid10Dialog();
        if (isCrashOrPushProcess()) {
            return;
        }
        try {
            ProcessSetup.init(application);
        } catch (Exception ignored) {
        }
        this.appSdkInit.onCreate(application);
        LogConfig.setEnabled(false);
        SdkListener sdkListener = new SdkListener();
        this.appSdkInit.setListener(sdkListener);
        this.appSdkInit.addListener(sdkListener);
        if (mainProcess) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    CameraApp.onCreate$lambda_1(application);
                }
            });
            EmojiCompat.init(new BundledEmojiCompatConfig(application.getBaseContext()));
        }
        if (AppRuntime.canRegisterLifecycle()) {
            AppRuntime.registerLifecycle(new AppTeenagerModeLifecycle(application));
        }
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean flag) {
        super.onPrivacyAgreementAgreed(application, flag);
        if (isCrashOrPushProcess()) {
            return;
        }
        if (!Fornax.il.I1LjL()) {
            PatchHelper.install(this);
            PatchHelper.start();
        }
        this.agreedInit.onAgreed(application);
    }

    @Override
    public void startSplashActivity() {
        SplashStarter.start$default(SplashStarter.INSTANCE, getApplication(), false, 2, null);
    }

    @AnyThread
    public static final Context getGlobalContext() {
        return Companion.getContext();
    }

    @UiThread
    public static final void initKeepAlive() {
        Companion.startKeepAlive();
    }
}
