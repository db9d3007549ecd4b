/*
 * Sets ArticleViewPresenter's three @Inject fields, the article and save-toggle use cases and the
 * Context, from their Providers. injectMembers rejects a null instance and then sets all three;
 * the static methods each set one field without that null check. Every assignment calls
 * Provider.get(), so each binding's scope decides whether presenters share instances. It writes
 * the package-private fields directly, which is why it lives in the presenter's package.
 */
package com.aldanex.app.view.presenter;

import android.content.Context;

import com.aldanex.app.domain.GetArticleCase;
import com.aldanex.app.domain.ToggleSavedArticleCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleViewPresenter_MembersInjector implements MembersInjector<ArticleViewPresenter> {
  private final Provider<GetArticleCase> mGetArticleCaseProvider;
  private final Provider<ToggleSavedArticleCase> mToggleSavedCaseProvider;
  private final Provider<Context> mContextProvider;

  public ArticleViewPresenter_MembersInjector(
      Provider<GetArticleCase> mGetArticleCaseProvider,
      Provider<ToggleSavedArticleCase> mToggleSavedCaseProvider,
      Provider<Context> mContextProvider) {  
    this.mGetArticleCaseProvider = mGetArticleCaseProvider;
    this.mToggleSavedCaseProvider = mToggleSavedCaseProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ArticleViewPresenter> create(
      Provider<GetArticleCase> mGetArticleCaseProvider,
      Provider<ToggleSavedArticleCase> mToggleSavedCaseProvider,
      Provider<Context> mContextProvider) {  
      return new ArticleViewPresenter_MembersInjector(
          mGetArticleCaseProvider, mToggleSavedCaseProvider, mContextProvider);
  }

  @Override
  public void injectMembers(ArticleViewPresenter instance) {  
    // A null instance fails here before any field is written.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // All three fields are set before ArticleViewPresenter_Factory hands out the presenter, so its
    // load methods can use the use cases at once.
    instance.mGetArticleCase = mGetArticleCaseProvider.get();
    instance.mToggleSavedCase = mToggleSavedCaseProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static void injectMGetArticleCase(
      ArticleViewPresenter instance, Provider<GetArticleCase> mGetArticleCaseProvider) {  
    instance.mGetArticleCase = mGetArticleCaseProvider.get();
  }

  public static void injectMToggleSavedCase(
      ArticleViewPresenter instance, Provider<ToggleSavedArticleCase> mToggleSavedCaseProvider) {  
    instance.mToggleSavedCase = mToggleSavedCaseProvider.get();
  }

  public static void injectMContext(
      ArticleViewPresenter instance, Provider<Context> mContextProvider) {  
    instance.mContext = mContextProvider.get();
  }
}
