package com.aldanex.app;

import com.aldanex.app.domain.forum.AnonymousPostingCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewThreadActivity_MembersInjector implements MembersInjector<NewThreadActivity> {
  private final Provider<AnonymousPostingCase> mAnonymousPostingCaseProvider;

  public NewThreadActivity_MembersInjector(Provider<AnonymousPostingCase> mAnonymousPostingCaseProvider) {
    this.mAnonymousPostingCaseProvider = mAnonymousPostingCaseProvider;
  }

  public static MembersInjector<NewThreadActivity> create(Provider<AnonymousPostingCase> mAnonymousPostingCaseProvider) {
    return new NewThreadActivity_MembersInjector(mAnonymousPostingCaseProvider);
  }

  @Override
  public void injectMembers(NewThreadActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAnonymousPostingCase = mAnonymousPostingCaseProvider.get();
  }

  public static void injectMAnonymousPostingCase(NewThreadActivity instance, Provider<AnonymousPostingCase> mAnonymousPostingCaseProvider) {
    instance.mAnonymousPostingCase = mAnonymousPostingCaseProvider.get();
  }
}
