/*
 * Base presenter that holds the attached View and supplies empty lifecycle hooks for subclasses to
 * override.
 */
package com.aldanex.app.view.presenter;

import com.vicpinm.autosubscription.Unsubscriber;

public abstract class PresenterImpl<T> implements Presenter<T> {
    protected T mView;

    @Override
    public void setView(T mView) {
        this.mView = mView;
    }

    public void create() {

    }

    public void pause() {

    }

    public void resume() {

    }

    public void destroy() {
        // Clearing the View is why subclasses null-check mView before they use it.
        mView = null;
    }

    public void fromBackground() {

    }

    /**
     * Final, so every teardown first unlinks this presenter through Unsubscriber and only then
     * clears the View through destroy.
     */
    public final void preDestroy() {
        Unsubscriber.unlink(this);
        destroy();
    }
}
