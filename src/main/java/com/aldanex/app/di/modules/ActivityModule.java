/*
 * Dagger module that keeps one Context and provides it, and the Resources taken from it, as
 * per-activity bindings.
 */
package com.aldanex.app.di.modules;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.aldanex.app.di.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private final Context mContext;

    /**
     * Stores the activity's application context, not the activity itself, so both provided objects
     * come from the application context.
     */
    public ActivityModule(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    public ActivityModule(Context context) {
        mContext = context;
    }

    //De esta manera proveemos el contexto
    @Provides @PerActivity
    Context context(){
        return mContext;
    }

    @Provides @PerActivity
    Resources resources() { return mContext.getResources();}

}
