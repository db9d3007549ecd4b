/*
 * Dagger component in PerActivity scope that builds on AppComponent plus ActivityModule and
 * exposes a Context to its users.
 */
package com.aldanex.app.di.components;

import android.content.Context;

import com.aldanex.app.di.PerActivity;
import com.aldanex.app.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    Context context();

}
