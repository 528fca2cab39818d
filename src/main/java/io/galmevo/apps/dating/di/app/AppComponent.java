/*
 * Declares what the app graph offers: sessionManager() hands out the session, and twenty-two
 * inject overloads each take one service, activity or fragment. DaggerAppComponent implements it.
 * App builds it in onCreate, exposes it through getComponent() and takes its own dataManager from
 * sessionManager().
 */
package io.galmevo.apps.dating.di.app;

import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.service.NotificationHandler;
import io.galmevo.apps.dating.service.RancamPipeline;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.service.gcm.RegistrationIntentService;
import io.galmevo.apps.dating.service.message.MessageHandler;
import io.galmevo.apps.dating.service.message.MessageSender;
import io.galmevo.apps.dating.ui.alert.UnauthorizedActivity;
import io.galmevo.apps.dating.ui.call.CallActivity;
import io.galmevo.apps.dating.ui.dialog.UserDialogFragment;
import io.galmevo.apps.dating.ui.login.CaptchaActivity;
import io.galmevo.apps.dating.ui.login.LoginActivity;
import io.galmevo.apps.dating.ui.login.SetupProfileActivity;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatsFragment;
import io.galmevo.apps.dating.ui.main.more.MoreFragment;
import io.galmevo.apps.dating.ui.main.more.settings.SettingsActivity;
import io.galmevo.apps.dating.ui.main.profile.CallReviewsActivity;
import io.galmevo.apps.dating.ui.main.profile.EditProfileActivity;
import io.galmevo.apps.dating.ui.main.rancam.RancamActivity;
import io.galmevo.apps.dating.ui.main.users.UsersFragment;
import io.galmevo.apps.dating.ui.store.StoreActivity;

/**
 * The app-wide graph of AppModule and DataModule. Each inject fills the fields of one screen or
 * service; every one of them gets the same SessionManager.
 */
public interface AppComponent {

    /**
     * After the first call this returns the cached instance. App calls it during onCreate, so the
     * session is created at startup.
     */
    SessionManager sessionManager();

    /**
     * Java picks an overload by the argument's static type. A new screen or service that needs
     * injected fields needs its own overload here, plus a matching injector field, wiring line and
     * method in DaggerAppComponent.
     */
    void inject(NotificationHandler service);

    void inject(RancamPipeline service);

    void inject(CallService service);

    void inject(RegistrationIntentService service);

    void inject(MessageHandler service);

    void inject(MessageSender service);

    void inject(UnauthorizedActivity activity);

    void inject(UserDialogFragment fragment);

    void inject(CaptchaActivity activity);

    void inject(LoginActivity activity);

    void inject(SetupProfileActivity activity);

    void inject(MainActivity activity);

    void inject(ChatActivity activity);

    void inject(ChatsFragment fragment);

    void inject(MoreFragment fragment);

    void inject(SettingsActivity activity);

    void inject(CallReviewsActivity activity);

    void inject(EditProfileActivity activity);

    void inject(RancamActivity activity);

    void inject(UsersFragment fragment);

    void inject(CallActivity activity);

    void inject(StoreActivity activity);
}
