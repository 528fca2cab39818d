/*
 * Dagger members injector for MessageHandler. It keeps a SessionManager provider, and on each
 * injectMembers call it asks that provider for an instance and stores it in the handler's
 * package-visible dataManager field. A null target is rejected with NullPointerException before
 * the provider is called.
 */
package io.galmevo.apps.dating.service.message;

import dagger.MembersInjector;
import io.galmevo.apps.dating.data.SessionManager;

import javax.inject.Provider;

public final class MessageHandlerInjector implements MembersInjector<MessageHandler> {
    private final Provider<SessionManager> dataProvider;

    public MessageHandlerInjector(Provider<SessionManager> dataProvider) {
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    public static MembersInjector<MessageHandler> create(Provider<SessionManager> dataProvider) {
        return new MessageHandlerInjector(dataProvider);
    }

    @Override
    public void injectMembers(MessageHandler instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dataManager = dataProvider.get();
    }
}
