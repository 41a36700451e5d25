/*
 * Application subclass that prepares shared helpers, starts third-party SDKs only after the user
 * has accepted privacy terms, and tracks activities for the whole process. attachBaseContext sets
 * up the context and preference holders before onCreate reads the privacy flag from them.
 * Lifecycle callbacks keep a list of live activities and count started ones to detect when the app
 * goes to the background and returns, pausing and resuming sound at those moments. initSdks is
 * guarded by the initialized flag, so repeated calls do nothing once it has completed.
 */
package com.my.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdEventReporter;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AppContextHolder;
import unnamed.AppInitializer;
import unnamed.AppPreferences;
import unnamed.SdkManager;
import unnamed.SoundManager;
import unnamed.ToastUtil;
import unnamed.UmengManager;

public class MainApplication extends Application {

    public static final String TAG = "MainApplication";

    /**
     * Holds each activity from creation until destruction, in creation order; finishActivities
     * walks this list.
     */
    public List<Activity> activities;
    /**
     * Becomes true only after all three manager inits return, so if one throws, a later initSdks
     * call retries the whole sequence.
     */
    public boolean initialized = false;
    /**
     * Assigned in onCreate, so it is still null while attachBaseContext runs.
     */
    public static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    public MainApplication() {
        activities = new ArrayList<>();
    }

    /**
     * Runs before onCreate, which is why the preference holder is ready when onCreate checks
     * isPrivacyAccepted.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContextHolder.getInstance().init(this);
        AppPreferences.getInstance().init(this);
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        ToastUtil.init(this);
        UmengManager.getInstance().preInit(this);

        // Without consent, onCreate starts no SDK; initSdks is public and guarded, so it can be
        // called once consent is given.
        if (AppPreferences.getInstance().isPrivacyAccepted()) {
            initSdks();
            Map<String, Object> extras = new HashMap<>();
            extras.put("category", "MainApplication_onCreate");
            AdEventReporter.getInstance().report(extras);
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // State shared by onActivityStarted and onActivityStopped only: activeCount counts
            // started but not stopped activities, and inBackground records the last transition.
            private boolean inBackground;
            private int activeCount;

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Activities are added here and removed again when destroyed.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                activeCount++;
                // Only the 0 to 1 step matters; on first launch inBackground is false, so sound is
                // not resumed. When one activity opens another, the new one starts before the old
                // one stops, so the count goes 1, 2, 1 and never reaches 0.
                if (activeCount == 1) {
                    if (inBackground) {
                        inBackground = false;
                        if (AppPreferences.getInstance().isPrivacyAccepted()) {
                            SoundManager.getInstance().resume();
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                activeCount--;
                // The check uses <= 0 rather than == 0, so a count that drops below zero is still
                // treated as background; inBackground keeps pause from running twice.
                if (activeCount <= 0) {
                    if (!inBackground) {
                        inBackground = true;
                        if (AppPreferences.getInstance().isPrivacyAccepted()) {
                            SoundManager.getInstance().pause();
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * finish() only asks each activity to close; removal from the list happens later, in
     * onActivityDestroyed.
     */
    public void finishActivities() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 初始化SDK
     */
    public void initSdks() {
        // The OAID lookup is started first, then the analytics, SDK and ad managers; remote config
        // and AppInitializer run only after the flag is set.
        if (!initialized) {
            initOaid();
            UmengManager.getInstance().init(this);
            SdkManager.getInstance().init(this);
            AdManager.getInstance().init(this);
            initialized = true;

            UmengManager.getInstance().fetchRemoteConfig();

            AppInitializer.init(this);
        }
    }

    /**
     * Any exception from InitSdk is caught and printed, so application startup continues without
     * an OAID.
     */
    public final void initOaid() {
        AdLogger.d(TAG, "init oaid ");
        try {
            MdidSdkHelper.InitSdk(this.getApplicationContext(), true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean supported, IdSupplier idSupplier) {
                    // The supported flag is not checked; only a non-null supplier causes the OAID
                    // to be stored, and otherwise preferences are left unchanged.
                    if (idSupplier != null) {
                        // 获取设备唯一标识
                        String oaid = idSupplier.getOAID();
                        AdLogger.d(TAG, "oaid : " + oaid);
                        AppPreferences.getInstance().setOaid(oaid);
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
