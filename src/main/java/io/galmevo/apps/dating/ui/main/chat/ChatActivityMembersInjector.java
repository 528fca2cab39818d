/*
 * Dagger members injector for ChatActivity. create wraps a provider of SessionManager, and
 * injectMembers takes a value from that provider and stores it in the activity's appComponent
 * field, so injection must happen before the activity reads that field.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChatActivityMembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<SessionManager> repositoryProvider;


  public ChatActivityMembersInjector(Provider<SessionManager> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether activities share one
    // SessionManager depends on how the provider is bound.
    instance.appComponent = repositoryProvider.get();
  }

  public static MembersInjector<ChatActivity> create(Provider<SessionManager> repositoryProvider) {
    return new ChatActivityMembersInjector(repositoryProvider);
  }
}
