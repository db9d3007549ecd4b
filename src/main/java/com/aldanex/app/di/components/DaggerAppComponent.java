/*
 * Implements AppComponent: initialize builds every members injector and provider once, in
 * dependency order, and each inject method then hands its fragment or activity to the matching
 * prebuilt injector. Only the Application and Context providers are wrapped in DoubleCheck, so
 * those two objects are made once per component. The rest are unscoped, so under Dagger's rules
 * each request yields a new presenter, use case, repository, service or cache. A component can
 * only be created through Builder, which requires an AppModule.
 */
package com.aldanex.app.di.components;

import android.app.Application;
import android.content.Context;

import com.aldanex.app.NewThreadActivity;
import com.aldanex.app.NewThreadActivity_MembersInjector;
import com.aldanex.app.data.article.ArticleRepository;
import com.aldanex.app.data.article.ArticleRepository_Factory;
import com.aldanex.app.data.article.ArticleRepository_MembersInjector;
import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.data.article.api.ArticleService_Factory;
import com.aldanex.app.data.article.api.ArticleService_MembersInjector;
import com.aldanex.app.data.article.cache.ArticleCache;
import com.aldanex.app.data.article.cache.ArticleCache_Factory;
import com.aldanex.app.data.article.cache.ArticleCache_MembersInjector;
import com.aldanex.app.data.forum.ForumRepository;
import com.aldanex.app.data.forum.ForumRepository_Factory;
import com.aldanex.app.data.forum.ForumRepository_MembersInjector;
import com.aldanex.app.data.forum.api.ForumService;
import com.aldanex.app.data.forum.api.ForumService_Factory;
import com.aldanex.app.di.modules.AppModule;
import com.aldanex.app.di.modules.AppModule_GetContextFactory;
import com.aldanex.app.di.modules.AppModule_ProvideApplicationFactory;
import com.aldanex.app.domain.FetchArticlesCase;
import com.aldanex.app.domain.FetchArticlesCase_Factory;
import com.aldanex.app.domain.FetchArticlesCase_MembersInjector;
import com.aldanex.app.domain.GetArticleCase;
import com.aldanex.app.domain.GetArticleCase_Factory;
import com.aldanex.app.domain.GetArticleCase_MembersInjector;
import com.aldanex.app.domain.GetArticlesAndFeaturedSlimCase;
import com.aldanex.app.domain.GetArticlesAndFeaturedSlimCase_Factory;
import com.aldanex.app.domain.GetArticlesAndFeaturedSlimCase_MembersInjector;
import com.aldanex.app.domain.GetArticlesSlimCase;
import com.aldanex.app.domain.GetArticlesSlimCase_Factory;
import com.aldanex.app.domain.GetArticlesSlimCase_MembersInjector;
import com.aldanex.app.domain.ToggleSavedArticleCase;
import com.aldanex.app.domain.ToggleSavedArticleCase_Factory;
import com.aldanex.app.domain.ToggleSavedArticleCase_MembersInjector;
import com.aldanex.app.domain.forum.AnonymousPostingCase;
import com.aldanex.app.domain.forum.AnonymousPostingCase_Factory;
import com.aldanex.app.domain.forum.AnonymousPostingCase_MembersInjector;
import com.aldanex.app.fragments.NewsSectionFragment;
import com.aldanex.app.fragments.NewsSectionFragment_MembersInjector;
import com.aldanex.app.view.fragment.ArticleViewFragment2;
import com.aldanex.app.view.fragment.ArticleViewFragment2_MembersInjector;
import com.aldanex.app.view.fragment.BlackberryHubFragment;
import com.aldanex.app.view.fragment.BlackberryHubFragment_MembersInjector;
import com.aldanex.app.view.fragment.GamestashHomeFragment;
import com.aldanex.app.view.fragment.GamestashHomeFragment_MembersInjector;
import com.aldanex.app.view.fragment.NewsCategoryFragment;
import com.aldanex.app.view.fragment.NewsCategoryFragment_MembersInjector;
import com.aldanex.app.view.presenter.ArticleViewPresenter;
import com.aldanex.app.view.presenter.ArticleViewPresenter_Factory;
import com.aldanex.app.view.presenter.ArticleViewPresenter_MembersInjector;
import com.aldanex.app.view.presenter.BlackberryHubPresenter;
import com.aldanex.app.view.presenter.BlackberryHubPresenter_Factory;
import com.aldanex.app.view.presenter.BlackberryHubPresenter_MembersInjector;
import com.aldanex.app.view.presenter.GamestashHomePresenter;
import com.aldanex.app.view.presenter.GamestashHomePresenter_Factory;
import com.aldanex.app.view.presenter.GamestashHomePresenter_MembersInjector;
import com.aldanex.app.view.presenter.NewsCategoryPresenter;
import com.aldanex.app.view.presenter.NewsCategoryPresenter_Factory;
import com.aldanex.app.view.presenter.NewsCategoryPresenter_MembersInjector;
import com.aldanex.app.view.presenter.NewsSectionPresenter;
import com.aldanex.app.view.presenter.NewsSectionPresenter_Factory;
import com.aldanex.app.view.presenter.NewsSectionPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck, so application() returns the same Application on every call for the
   * life of this component.
   */
  private Provider<Application> provideApplicationProvider;
  /**
   * Cached the same way; this single Context is shared by the ArticleService, ArticleCache and
   * ArticleViewPresenter wiring.
   */
  private Provider<Context> getContextProvider;
  private MembersInjector<ArticleService> articleServiceMembersInjector;
  private Provider<ArticleService> articleServiceProvider;
  private MembersInjector<ArticleCache> articleCacheMembersInjector;
  private Provider<ArticleCache> articleCacheProvider;
  private MembersInjector<ArticleRepository> articleRepositoryMembersInjector;
  private Provider<ArticleRepository> articleRepositoryProvider;
  private MembersInjector<FetchArticlesCase> fetchArticlesCaseMembersInjector;
  private Provider<FetchArticlesCase> fetchArticlesCaseProvider;
  private MembersInjector<NewsSectionPresenter> newsSectionPresenterMembersInjector;
  private Provider<NewsSectionPresenter> newsSectionPresenterProvider;
  /**
   * Fragments and the activity have injectors but no providers: the inject methods receive
   * instances made elsewhere and only fill in their fields.
   */
  private MembersInjector<NewsSectionFragment> newsSectionFragmentMembersInjector;
  private MembersInjector<GetArticleCase> getArticleCaseMembersInjector;
  private Provider<GetArticleCase> getArticleCaseProvider;
  private MembersInjector<ToggleSavedArticleCase> toggleSavedArticleCaseMembersInjector;
  private Provider<ToggleSavedArticleCase> toggleSavedArticleCaseProvider;
  private MembersInjector<ArticleViewPresenter> articleViewPresenterMembersInjector;
  private Provider<ArticleViewPresenter> articleViewPresenterProvider;
  private MembersInjector<ArticleViewFragment2> articleViewFragment2MembersInjector;
  private MembersInjector<GetArticlesSlimCase> getArticlesSlimCaseMembersInjector;
  private Provider<GetArticlesSlimCase> getArticlesSlimCaseProvider;
  private MembersInjector<BlackberryHubPresenter> blackberryHubPresenterMembersInjector;
  private Provider<BlackberryHubPresenter> blackberryHubPresenterProvider;
  private MembersInjector<BlackberryHubFragment> blackberryHubFragmentMembersInjector;
  /**
   * ForumService has no injector field; its factory is given a no-op injector in initialize.
   */
  private Provider<ForumService> forumServiceProvider;
  private MembersInjector<ForumRepository> forumRepositoryMembersInjector;
  private Provider<ForumRepository> forumRepositoryProvider;
  private MembersInjector<AnonymousPostingCase> anonymousPostingCaseMembersInjector;
  private Provider<AnonymousPostingCase> anonymousPostingCaseProvider;
  private MembersInjector<NewThreadActivity> newThreadActivityMembersInjector;
  private MembersInjector<GetArticlesAndFeaturedSlimCase> getArticlesAndFeaturedSlimCaseMembersInjector;
  private Provider<GetArticlesAndFeaturedSlimCase> getArticlesAndFeaturedSlimCaseProvider;
  private MembersInjector<GamestashHomePresenter> gamestashHomePresenterMembersInjector;
  private Provider<GamestashHomePresenter> gamestashHomePresenterProvider;
  private MembersInjector<GamestashHomeFragment> gamestashHomeFragmentMembersInjector;
  private MembersInjector<NewsCategoryPresenter> newsCategoryPresenterMembersInjector;
  private Provider<NewsCategoryPresenter> newsCategoryPresenterProvider;
  private MembersInjector<NewsCategoryFragment> newsCategoryFragmentMembersInjector;

  /**
   * Reached only from Builder.build, after the AppModule check has passed.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The only way to create a component, since the constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each factory or injector is created from fields set on earlier
   * lines. Moving a line above the one that assigns its dependency would hand that factory a null
   * provider. For example, articleRepositoryMembersInjector reads articleServiceProvider and
   * articleCacheProvider, which must already exist.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck caches the first value from the module factory, giving @Singleton behaviour for
    // these two bindings.
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
    this.getContextProvider =
        DoubleCheck.provider(AppModule_GetContextFactory.create(builder.appModule));
    this.articleServiceMembersInjector = ArticleService_MembersInjector.create(getContextProvider);
    // ArticleService_Factory gets only the injector, so the Context reaches ArticleService through
    // members injection. ArticleCache_Factory below receives the Context provider directly as
    // well.
    this.articleServiceProvider = ArticleService_Factory.create(articleServiceMembersInjector);
    this.articleCacheMembersInjector = ArticleCache_MembersInjector.create(getContextProvider);
    this.articleCacheProvider = ArticleCache_Factory.create(articleCacheMembersInjector, getContextProvider);
    this.articleRepositoryMembersInjector =
        ArticleRepository_MembersInjector.create(articleServiceProvider, articleCacheProvider);
    // Not scoped, so each use case that asks for a repository gets its own. This provider feeds
    // FetchArticlesCase, GetArticleCase, ToggleSavedArticleCase, GetArticlesSlimCase and
    // GetArticlesAndFeaturedSlimCase.
    this.articleRepositoryProvider =
        ArticleRepository_Factory.create(articleRepositoryMembersInjector);
    this.fetchArticlesCaseMembersInjector =
        FetchArticlesCase_MembersInjector.create(articleRepositoryProvider);
    // fetchArticlesCaseProvider is reused by four presenters: NewsSection, BlackberryHub,
    // GamestashHome and NewsCategory.
    this.fetchArticlesCaseProvider =
        FetchArticlesCase_Factory.create(fetchArticlesCaseMembersInjector);
    this.newsSectionPresenterMembersInjector =
        NewsSectionPresenter_MembersInjector.create(fetchArticlesCaseProvider);
    this.newsSectionPresenterProvider =
        NewsSectionPresenter_Factory.create(newsSectionPresenterMembersInjector);
    // The fragment's injector takes the presenter provider, so each injection builds a fresh chain
    // of presenter, use case, repository, service and cache.
    this.newsSectionFragmentMembersInjector =
        NewsSectionFragment_MembersInjector.create(newsSectionPresenterProvider);
    this.getArticleCaseMembersInjector =
        GetArticleCase_MembersInjector.create(articleRepositoryProvider);
    this.getArticleCaseProvider = GetArticleCase_Factory.create(getArticleCaseMembersInjector);
    this.toggleSavedArticleCaseMembersInjector =
        ToggleSavedArticleCase_MembersInjector.create(articleRepositoryProvider);
    this.toggleSavedArticleCaseProvider =
        ToggleSavedArticleCase_Factory.create(toggleSavedArticleCaseMembersInjector);
    // ArticleViewPresenter draws on three providers: GetArticleCase, ToggleSavedArticleCase and
    // the shared Context.
    this.articleViewPresenterMembersInjector =
        ArticleViewPresenter_MembersInjector.create(getArticleCaseProvider, toggleSavedArticleCaseProvider, getContextProvider);
    this.articleViewPresenterProvider =
        ArticleViewPresenter_Factory.create(articleViewPresenterMembersInjector);
    this.articleViewFragment2MembersInjector =
        ArticleViewFragment2_MembersInjector.create(articleViewPresenterProvider);
    // GetArticlesSlimCase is used only by the BlackberryHub presenter.
    this.getArticlesSlimCaseMembersInjector =
        GetArticlesSlimCase_MembersInjector.create(articleRepositoryProvider);
    this.getArticlesSlimCaseProvider =
        GetArticlesSlimCase_Factory.create(getArticlesSlimCaseMembersInjector);
    this.blackberryHubPresenterMembersInjector =
        BlackberryHubPresenter_MembersInjector.create(
            getArticlesSlimCaseProvider, fetchArticlesCaseProvider);
    this.blackberryHubPresenterProvider =
        BlackberryHubPresenter_Factory.create(blackberryHubPresenterMembersInjector);
    this.blackberryHubFragmentMembersInjector =
        BlackberryHubFragment_MembersInjector.create(blackberryHubPresenterProvider);
    // The forum chain is separate from the article wiring: ForumService feeds ForumRepository,
    // which feeds AnonymousPostingCase, which NewThreadActivity receives. The no-op injector
    // leaves each ForumService exactly as its constructor built it.
    this.forumServiceProvider = ForumService_Factory.create(MembersInjectors.<ForumService>noOp());
    this.forumRepositoryMembersInjector =
        ForumRepository_MembersInjector.create(forumServiceProvider);
    this.forumRepositoryProvider = ForumRepository_Factory.create(forumRepositoryMembersInjector);
    this.anonymousPostingCaseMembersInjector =
        AnonymousPostingCase_MembersInjector.create(forumRepositoryProvider);
    this.anonymousPostingCaseProvider =
        AnonymousPostingCase_Factory.create(anonymousPostingCaseMembersInjector);
    this.newThreadActivityMembersInjector =
        NewThreadActivity_MembersInjector.create(anonymousPostingCaseProvider);
    this.getArticlesAndFeaturedSlimCaseMembersInjector =
        GetArticlesAndFeaturedSlimCase_MembersInjector.create(articleRepositoryProvider);
    // Shared by the GamestashHome and NewsCategory presenters, each of which also receives
    // fetchArticlesCaseProvider.
    this.getArticlesAndFeaturedSlimCaseProvider =
        GetArticlesAndFeaturedSlimCase_Factory.create(getArticlesAndFeaturedSlimCaseMembersInjector);
    this.gamestashHomePresenterMembersInjector =
        GamestashHomePresenter_MembersInjector.create(
            getArticlesAndFeaturedSlimCaseProvider, fetchArticlesCaseProvider);
    this.gamestashHomePresenterProvider =
        GamestashHomePresenter_Factory.create(gamestashHomePresenterMembersInjector);
    this.gamestashHomeFragmentMembersInjector =
        GamestashHomeFragment_MembersInjector.create(gamestashHomePresenterProvider);
    // NewsCategoryPresenter takes the same two providers, in the same order, as
    // GamestashHomePresenter.
    this.newsCategoryPresenterMembersInjector =
        NewsCategoryPresenter_MembersInjector.create(
            getArticlesAndFeaturedSlimCaseProvider, fetchArticlesCaseProvider);
    this.newsCategoryPresenterProvider =
        NewsCategoryPresenter_Factory.create(newsCategoryPresenterMembersInjector);
    this.newsCategoryFragmentMembersInjector =
        NewsCategoryFragment_MembersInjector.create(newsCategoryPresenterProvider);
  }

  @Override
  public Application application() {
    // Returns the instance cached by DoubleCheck rather than calling into AppModule again.
    return provideApplicationProvider.get();
  }

  /**
   * Each inject method delegates to an injector built in initialize. Injecting the same instance
   * again asks the unscoped providers once more, so its presenter field receives a new object.
   */
  @Override
  public void inject(NewsSectionFragment newsSectionFragment) {
    newsSectionFragmentMembersInjector.injectMembers(newsSectionFragment);
  }

  @Override
  public void inject(ArticleViewFragment2 articleViewFragment) {
    articleViewFragment2MembersInjector.injectMembers(articleViewFragment);
  }

  @Override
  public void inject(BlackberryHubFragment blackberryHubFragment) {
    blackberryHubFragmentMembersInjector.injectMembers(blackberryHubFragment);
  }

  @Override
  public void inject(NewThreadActivity newThreadActivity) {
    newThreadActivityMembersInjector.injectMembers(newThreadActivity);
  }

  @Override
  public void inject(GamestashHomeFragment gamestashHomeFragment) {
    gamestashHomeFragmentMembersInjector.injectMembers(gamestashHomeFragment);
  }

  @Override
  public void inject(NewsCategoryFragment newsCategoryFragment) {
    newsCategoryFragmentMembersInjector.injectMembers(newsCategoryFragment);
  }

  /**
   * Holds the AppModule from which both DoubleCheck providers are created.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Fails with an IllegalStateException naming AppModule's canonical class name if appModule was
     * never set, so a component never exists without its module.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for null, so a null module is
     * rejected here rather than at build. A second call replaces the first module, and returning
     * this allows chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
