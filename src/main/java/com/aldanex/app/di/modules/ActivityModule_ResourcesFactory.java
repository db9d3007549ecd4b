/*
 * Supplies Resources to the Dagger graph by asking ActivityModule.resources() on every get(). No
 * value is cached here, so each get() calls the module again.
 */
package com.aldanex.app.di.modules;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ResourcesFactory implements Factory<Resources>{
  private final ActivityModule module;

  public ActivityModule_ResourcesFactory(ActivityModule module) {
    this.module = module;
  }

  @Override public Resources get() {  
    // A null from the module fails here with a NullPointerException carrying this message, because
    // the provider method is not marked nullable.
    return Preconditions.checkNotNull(module.resources(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Resources> create(ActivityModule module) {  
    return new ActivityModule_ResourcesFactory(module);
  }

  /** Proxies {@link ActivityModule#resources()}. */
  public static Resources proxyResources(ActivityModule instance) {
    // Calls the module directly, without the null check that get() applies.
    return instance.resources();
  }
}
