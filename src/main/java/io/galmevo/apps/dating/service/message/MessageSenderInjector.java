/*
 * Dagger members injector for MessageSender. It holds a SessionManager provider, and injectMembers
 * assigns a freshly provided instance to the service's package-visible dataComponent field. A null
 * service throws NullPointerException before the provider is asked for anything.
 */
package io.galmevo.apps.dating.service.message;

import dagger.MembersInjector;
import io.galmevo.apps.dating.data.SessionManager;

import javax.inject.Provider;

public final class MessageSenderInjector implements MembersInjector<MessageSender> {
    private final Provider<SessionManager> dataProvider;

    public MessageSenderInjector(Provider<SessionManager> dataProvider) {
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    public static MembersInjector<MessageSender> create(Provider<SessionManager> dataProvider) {
        return new MessageSenderInjector(dataProvider);
    }

    @Override
    public void injectMembers(MessageSender instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dataComponent = dataProvider.get();
    }
}
