/*
 * Makes GetArticlesSlimCase objects for the graph. Each get() creates a new one and passes it
 * through the members injector, so its repository is present before with() and buildUseCase() are
 * called.
 */
package com.aldanex.app.domain;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GetArticlesSlimCase_Factory implements Factory<GetArticlesSlimCase> {
  private final MembersInjector<GetArticlesSlimCase> getArticlesSlimCaseMembersInjector;

  public GetArticlesSlimCase_Factory(MembersInjector<GetArticlesSlimCase> getArticlesSlimCaseMembersInjector) {  
    this.getArticlesSlimCaseMembersInjector = getArticlesSlimCaseMembersInjector;
  }

  @Override
  public GetArticlesSlimCase get() {  
    // One new instance per call keeps each caller's section separate.
    return MembersInjectors.injectMembers(getArticlesSlimCaseMembersInjector, new GetArticlesSlimCase());
  }

  public static Factory<GetArticlesSlimCase> create(MembersInjector<GetArticlesSlimCase> getArticlesSlimCaseMembersInjector) {  
    return new GetArticlesSlimCase_Factory(getArticlesSlimCaseMembersInjector);
  }
}
