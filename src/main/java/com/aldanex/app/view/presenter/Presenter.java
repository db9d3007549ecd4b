/*
 * Lifecycle contract that a screen drives on its presenter: attach a View, then the create, pause,
 * resume and teardown hooks.
 */
package com.aldanex.app.view.presenter;

public interface Presenter<T> {
    void setView(T mView);
    void create();
    void pause();
    void resume();
    void destroy();
    void fromBackground();
    void preDestroy();//(Runs before destroy())
}
