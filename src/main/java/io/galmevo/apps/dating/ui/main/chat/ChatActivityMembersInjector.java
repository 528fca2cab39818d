package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.SessionManager;

/**
 * Sets ChatActivity.appComponent from the provider each time injectMembers runs.
 */
public final class ChatActivityMembersInjector implements a.a_2<ChatActivity> {
  private final b.a.a_2<SessionManager> repositoryProvider;


  public ChatActivityMembersInjector(b.a.a_2<SessionManager> repositoryProvider) {
    // This is checked only when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appComponent = repositoryProvider.a();
  }

  public static a.a_2<ChatActivity> create(b.a.a_2<SessionManager> repositoryProvider) {
    return new ChatActivityMembersInjector(repositoryProvider);
  }
}
