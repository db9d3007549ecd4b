/*
 * Dagger members injector that sets NewsCategoryFragment.mPresenter from a Provider. It writes the
 * package-private field directly, which is why it sits in the fragment's package. Each injection
 * calls Provider.get(), so the binding's scope decides whether fragments share one presenter or
 * get new ones.
 */
package com.aldanex.app.view.fragment;

import com.aldanex.app.view.presenter.NewsCategoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsCategoryFragment_MembersInjector implements MembersInjector<NewsCategoryFragment> {
  private final Provider<NewsCategoryPresenter> mPresenterProvider;

  public NewsCategoryFragment_MembersInjector(
      Provider<NewsCategoryPresenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NewsCategoryFragment> create(
      Provider<NewsCategoryPresenter> mPresenterProvider) {  
      return new NewsCategoryFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NewsCategoryFragment instance) {  
    // A null instance is rejected before any field is touched.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      NewsCategoryFragment instance, Provider<NewsCategoryPresenter> mPresenterProvider) {  
    instance.mPresenter = mPresenterProvider.get();
  }
}
