/*
 * Builds GetArticleCase objects for the graph: each get() constructs a new one and runs it through
 * the members injector so the repository is set before it is handed out.
 */
package com.aldanex.app.domain;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GetArticleCase_Factory implements Factory<GetArticleCase> {
  private final MembersInjector<GetArticleCase> getArticleCaseMembersInjector;

  public GetArticleCase_Factory(MembersInjector<GetArticleCase> getArticleCaseMembersInjector) {  
    this.getArticleCaseMembersInjector = getArticleCaseMembersInjector;
  }

  @Override
  public GetArticleCase get() {  
    // A new instance per call keeps the id, date and permalink of one caller apart from another's.
    return MembersInjectors.injectMembers(getArticleCaseMembersInjector, new GetArticleCase());
  }

  public static Factory<GetArticleCase> create(MembersInjector<GetArticleCase> getArticleCaseMembersInjector) {  
    return new GetArticleCase_Factory(getArticleCaseMembersInjector);
  }
}
