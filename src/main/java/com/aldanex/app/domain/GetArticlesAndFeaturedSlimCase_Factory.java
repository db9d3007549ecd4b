/*
 * Produces GetArticlesAndFeaturedSlimCase objects for the dependency graph. Every get() builds a
 * new instance with the no-argument constructor, then lets the members injector fill its
 * repository field, so a returned instance is ready for with() and buildUseCase().
 */
package com.aldanex.app.domain;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GetArticlesAndFeaturedSlimCase_Factory implements Factory<GetArticlesAndFeaturedSlimCase> {
  private final MembersInjector<GetArticlesAndFeaturedSlimCase> getArticlesAndFeaturedSlimCaseMembersInjector;

  public GetArticlesAndFeaturedSlimCase_Factory(MembersInjector<GetArticlesAndFeaturedSlimCase> getArticlesAndFeaturedSlimCaseMembersInjector) {  
    this.getArticlesAndFeaturedSlimCaseMembersInjector = getArticlesAndFeaturedSlimCaseMembersInjector;
  }

  @Override
  public GetArticlesAndFeaturedSlimCase get() {  
    // Because no instance is reused, a section chosen by one caller through with() cannot change
    // another caller's request.
    return MembersInjectors.injectMembers(getArticlesAndFeaturedSlimCaseMembersInjector, new GetArticlesAndFeaturedSlimCase());
  }

  public static Factory<GetArticlesAndFeaturedSlimCase> create(MembersInjector<GetArticlesAndFeaturedSlimCase> getArticlesAndFeaturedSlimCaseMembersInjector) {  
    return new GetArticlesAndFeaturedSlimCase_Factory(getArticlesAndFeaturedSlimCaseMembersInjector);
  }
}
