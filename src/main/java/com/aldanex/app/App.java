package com.aldanex.app;

import android.app.Application;

import com.aldanex.app.di.components.AppComponent;
import com.aldanex.app.di.components.DaggerAppComponent;
import com.aldanex.app.di.modules.AppModule;
import com.aldanex.app.util.PushUtils;

import io.realm.Realm;

/**
 * Application entry point: holds the app-wide Dagger component and sets up storage and push at start.
 */
public class App extends Application {

    private static App sInstance;

    private AppComponent mAppComponent;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        Realm.init(this);

        PushUtils.onStartup(this);
        PushUtils.initPush(this, true);
        PushUtils.trackAppboySession(this);
        PushUtils.linkAndroidIdToAppboyUser(this);
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }
}
