package com.telrezo.checkin;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telrezo.checkin.utils.http.HttpUtils;

/**
 * Starts what the screens rely on: the HTTP service, Remote Config and the Facebook SDK. The
 * system property checkin.baseUrl, when set, points the HTTP service at another server.
 */
public class CheckInApplication extends Application {

    public static final String BASE_URL_PROPERTY = "checkin.baseUrl";

    private static CheckInApplication instance;

    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * "Not Now" on the optional update dialog holds until the process ends.
     */
    private boolean updateSkipped;

    public static CheckInApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl != null) {
            HttpUtils.BASE_URL = baseUrl;
        }
        HttpUtils.initializeHttpService(this);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FacebookSdk.sdkInitialize(this);
    }

    public boolean isUpdateSkipped() {
        return updateSkipped;
    }

    public void setUpdateSkipped(boolean updateSkipped) {
        this.updateSkipped = updateSkipped;
    }
}
