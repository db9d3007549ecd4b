/*
 * Declares the @Singleton Dagger graph built from AppModule and implemented by DaggerAppComponent.
 * It has one inject method for each of five fragments and for NewThreadActivity.
 */
package com.aldanex.app.di.components;

import android.app.Application;

import com.aldanex.app.NewThreadActivity;
import com.aldanex.app.di.modules.AppModule;
import com.aldanex.app.fragments.NewsSectionFragment;
import com.aldanex.app.view.fragment.ArticleViewFragment2;
import com.aldanex.app.view.fragment.BlackberryHubFragment;
import com.aldanex.app.view.fragment.GamestashHomeFragment;
import com.aldanex.app.view.fragment.NewsCategoryFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The main component, responsible for providing base injections
 * to main app entry points such as activities and fragments.
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    void inject(NewsSectionFragment newsSectionFragment);

    void inject(ArticleViewFragment2 articleViewFragment);

    void inject(BlackberryHubFragment blackberryHubFragment);

    void inject(NewThreadActivity newThreadActivity);

    // The only provision method here, so Application is the only binding that a dependent
    // component such as ActivityComponent can take from this graph.
    Application application();

    void inject(GamestashHomeFragment gamestashHomeFragment);

    void inject(NewsCategoryFragment newsCategoryFragment);
}
