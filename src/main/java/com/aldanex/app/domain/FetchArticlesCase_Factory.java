/*
 * Creates FetchArticlesCase objects for the dependency graph. Each get() makes a new instance with
 * the no-argument constructor and passes it through the members injector, so its repository field
 * is set before it is returned.
 */
package com.aldanex.app.domain;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FetchArticlesCase_Factory implements Factory<FetchArticlesCase> {
  private final MembersInjector<FetchArticlesCase> fetchArticlesCaseMembersInjector;

  public FetchArticlesCase_Factory(MembersInjector<FetchArticlesCase> fetchArticlesCaseMembersInjector) {  
    this.fetchArticlesCaseMembersInjector = fetchArticlesCaseMembersInjector;
  }

  @Override
  public FetchArticlesCase get() {  
    // A fresh instance per call means ids stored by with() on one instance are not seen by
    // another.
    return MembersInjectors.injectMembers(fetchArticlesCaseMembersInjector, new FetchArticlesCase());
  }

  public static Factory<FetchArticlesCase> create(MembersInjector<FetchArticlesCase> fetchArticlesCaseMembersInjector) {  
    return new FetchArticlesCase_Factory(fetchArticlesCaseMembersInjector);
  }
}
