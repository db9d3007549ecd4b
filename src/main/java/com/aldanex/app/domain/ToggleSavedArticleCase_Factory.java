/*
 * Builds ToggleSavedArticleCase objects for the dependency graph. Each get() constructs a new
 * instance and runs it through the members injector so its repository field is set before the
 * caller picks an id with with().
 */
package com.aldanex.app.domain;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ToggleSavedArticleCase_Factory implements Factory<ToggleSavedArticleCase> {
  private final MembersInjector<ToggleSavedArticleCase> toggleSavedArticleCaseMembersInjector;

  public ToggleSavedArticleCase_Factory(MembersInjector<ToggleSavedArticleCase> toggleSavedArticleCaseMembersInjector) {  
    this.toggleSavedArticleCaseMembersInjector = toggleSavedArticleCaseMembersInjector;
  }

  @Override
  public ToggleSavedArticleCase get() {  
    // No instance is shared between calls, so an id set by one caller does not carry over to
    // another.
    return MembersInjectors.injectMembers(toggleSavedArticleCaseMembersInjector, new ToggleSavedArticleCase());
  }

  public static Factory<ToggleSavedArticleCase> create(MembersInjector<ToggleSavedArticleCase> toggleSavedArticleCaseMembersInjector) {  
    return new ToggleSavedArticleCase_Factory(toggleSavedArticleCaseMembersInjector);
  }
}
