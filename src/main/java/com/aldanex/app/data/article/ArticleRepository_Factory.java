/*
 * Dagger factory that supplies ArticleRepository. get() creates a new instance through the empty
 * constructor and then fills its injected fields through the members injector, so each call
 * returns a separate, fully injected object. create is the static entry point that wires in the
 * injector.
 */
package com.aldanex.app.data.article;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ArticleRepository_Factory implements Factory<ArticleRepository> {
  private final MembersInjector<ArticleRepository> articleRepositoryMembersInjector;

  public ArticleRepository_Factory(
      MembersInjector<ArticleRepository> articleRepositoryMembersInjector) {
    this.articleRepositoryMembersInjector = articleRepositoryMembersInjector;
  }

  @Override
  public ArticleRepository get() {
    return MembersInjectors.injectMembers(
        articleRepositoryMembersInjector, new ArticleRepository());
  }

  public static Factory<ArticleRepository> create(
      MembersInjector<ArticleRepository> articleRepositoryMembersInjector) {
    return new ArticleRepository_Factory(articleRepositoryMembersInjector);
  }
}
