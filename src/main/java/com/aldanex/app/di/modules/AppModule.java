/*
 * Dagger module that keeps the Application given at construction and serves that same object as
 * both Application and Context, each as a singleton.
 */
package com.aldanex.app.di.modules;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the Application, and the application Context, to the whole graph.
 */
@Module
public class AppModule {

    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides @Singleton
    Application provideApplication() {
        return mApplication;
    }

    /**
     * Context consumers get the application object itself, which lives as long as the process
     * rather than as long as any activity.
     */
    @Provides @Singleton
    Context getContext() {
        return mApplication;
    }
}
