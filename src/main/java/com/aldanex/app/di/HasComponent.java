package com.aldanex.app.di;

/**
 * Interface to identify injector provided by main components
 */
public interface HasComponent<C> {
  /**
   * Returns the component an activity or fragment uses to inject its dependencies.
   */
  C getComponent();
}
