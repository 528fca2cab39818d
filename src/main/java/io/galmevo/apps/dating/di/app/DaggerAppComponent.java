/*
 * Builds the app graph from a Builder that must hold an AppModule and may hold a DataModule.
 * initialize first wires three cached providers: the Application, and the SessionManager and
 * LocationProvider made from it. It then wires one members injector per injected type, each fed
 * those providers, and every inject method hands its argument to the matching injector. Wiring
 * creates none of these objects. The first get on a provider, from sessionManager() or from an
 * injection, runs the module factory and caches its result.
 */
package io.galmevo.apps.dating.di.app;

import android.app.Application;

import com.renrorix.location.LocationProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.service.NotificationHandler;
import io.galmevo.apps.dating.service.NotificationHandler_MembersInjector;
import io.galmevo.apps.dating.service.RancamPipeline;
import io.galmevo.apps.dating.service.RancamPipeline_MembersInjector;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.service.call.CallServiceMembersInjector;
import io.galmevo.apps.dating.service.gcm.RegistrationIntentService;
import io.galmevo.apps.dating.service.gcm.RegistrationIntentServiceMembersInjector;
import io.galmevo.apps.dating.service.message.MessageHandler;
import io.galmevo.apps.dating.service.message.MessageHandlerInjector;
import io.galmevo.apps.dating.service.message.MessageSender;
import io.galmevo.apps.dating.service.message.MessageSenderInjector;
import io.galmevo.apps.dating.ui.alert.UnauthorizedActivity;
import io.galmevo.apps.dating.ui.alert.UnauthorizedActivityInjector;
import io.galmevo.apps.dating.ui.call.CallActivity;
import io.galmevo.apps.dating.ui.call.CallFragmentMembersInjector;
import io.galmevo.apps.dating.ui.dialog.UserDialogFragment;
import io.galmevo.apps.dating.ui.dialog.UserDialogFragmentMembersInjector;
import io.galmevo.apps.dating.ui.login.CaptchaActivity;
import io.galmevo.apps.dating.ui.login.CaptchaActivity_MembersInjector;
import io.galmevo.apps.dating.ui.login.LoginActivity;
import io.galmevo.apps.dating.ui.login.LoginActivityMembersInjector;
import io.galmevo.apps.dating.ui.login.SetupProfileActivity;
import io.galmevo.apps.dating.ui.login.SetupProfileActivity_MembersInjector;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.ui.main.MainActivityMembersInjector;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatActivityMembersInjector;
import io.galmevo.apps.dating.ui.main.chat.ChatsFragment;
import io.galmevo.apps.dating.ui.main.more.MoreFragment;
import io.galmevo.apps.dating.ui.main.more.MoreFragment_MembersInjector;
import io.galmevo.apps.dating.ui.main.more.settings.SettingsActivity;
import io.galmevo.apps.dating.ui.main.more.settings.SettingsActivityMembersInjector;
import io.galmevo.apps.dating.ui.main.profile.CallReviewsActivity;
import io.galmevo.apps.dating.ui.main.profile.CallReviewsActivityMembersInjector;
import io.galmevo.apps.dating.ui.main.profile.EditProfileActivity;
import io.galmevo.apps.dating.ui.main.profile.EditProfileActivityMembersInjector;
import io.galmevo.apps.dating.ui.main.rancam.RancamActivity;
import io.galmevo.apps.dating.ui.main.rancam.RancamActivityMembersInjector;
import io.galmevo.apps.dating.ui.main.users.UsersFragment;
import io.galmevo.apps.dating.ui.main.users.UsersFragmentMembersInjector;
import io.galmevo.apps.dating.ui.store.StoreActivity;
import io.galmevo.apps.dating.ui.store.StoreActivityMembersInjector;

import javax.inject.Provider;

/**
 * AppComponent joined by hand from the module factories and the members injectors. The
 * Application, the SessionManager and the LocationProvider are each made once and then shared.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck, so AppModule's factory runs at most once per component. The data and
   * location factories read the Application from this provider.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * Built from DataModule's provideData factory; it yields the SessionManager.
   */
  private Provider<SessionManager> provideDataProvider;

  private Provider<LocationProvider> provideLocationProvider;

  /**
   * Each injector below holds the providers its type needs and sets that type's fields from them.
   * ChatsFragment gets no injector field.
   */
  private MembersInjector<NotificationHandler> notificationHandlerMembersInjector;

  private MembersInjector<RancamPipeline> rancamPipelineMembersInjector;

  private MembersInjector<CallService> callServiceMembersInjector;

  private MembersInjector<RegistrationIntentService> registrationIntentServiceMembersInjector;

  private MembersInjector<MessageHandler> messageHandlerMembersInjector;

  private MembersInjector<MessageSender> messageSenderMembersInjector;

  private MembersInjector<UnauthorizedActivity> unauthorizedActivityMembersInjector;

  private MembersInjector<UserDialogFragment> userDialogFragmentMembersInjector;

  private MembersInjector<CaptchaActivity> captchaActivityMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<SetupProfileActivity> setupProfileActivityMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<ChatActivity> chatActivityMembersInjector;

  private MembersInjector<MoreFragment> moreFragmentMembersInjector;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private MembersInjector<CallReviewsActivity> callReviewsActivityMembersInjector;

  private MembersInjector<EditProfileActivity> editProfileActivityMembersInjector;

  private MembersInjector<RancamActivity> rancamActivityMembersInjector;

  private MembersInjector<UsersFragment> usersFragmentMembersInjector;

  private MembersInjector<CallActivity> callActivityMembersInjector;

  private MembersInjector<StoreActivity> storeActivityMembersInjector;

  private DaggerAppComponent(Builder builder) {
    // assert is checked only when the VM has assertions enabled. This private constructor is
    // reached only from Builder.build, which passes itself.
    assert builder != null;
    initialize(builder);
  }

  /**
   * The constructor is private, so this builder is the only way to make a component, and build
   * checks the modules first.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. The Application provider must exist before the data and location providers are
   * made from it, and those must exist before the injectors that take them. A provider used before
   * it is assigned would hand its factory null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    // DoubleCheck makes the SessionManager and the LocationProvider each a single instance per
    // component, both created from the one Application.
    this.provideDataProvider =
        DoubleCheck.provider(
            DataModule_ProvideDataFactory.create(builder.dataModule, provideApplicationProvider));

    this.provideLocationProvider =
        DoubleCheck.provider(
            DataModule_ProvideLocationFactory.create(
                builder.dataModule, provideApplicationProvider));

    // Every injector except SetupProfileActivity's and EditProfileActivity's takes only the
    // session provider.
    this.notificationHandlerMembersInjector =
        NotificationHandler_MembersInjector.create(provideDataProvider);

    this.rancamPipelineMembersInjector = RancamPipeline_MembersInjector.create(provideDataProvider);

    this.callServiceMembersInjector = CallServiceMembersInjector.create(provideDataProvider);

    this.registrationIntentServiceMembersInjector =
        RegistrationIntentServiceMembersInjector.create(provideDataProvider);

    this.messageHandlerMembersInjector = MessageHandlerInjector.create(provideDataProvider);

    this.messageSenderMembersInjector = MessageSenderInjector.create(provideDataProvider);

    this.unauthorizedActivityMembersInjector =
        UnauthorizedActivityInjector.create(provideDataProvider);

    this.userDialogFragmentMembersInjector =
        UserDialogFragmentMembersInjector.create(provideDataProvider);

    this.captchaActivityMembersInjector =
        CaptchaActivity_MembersInjector.create(provideDataProvider);

    this.loginActivityMembersInjector = LoginActivityMembersInjector.create(provideDataProvider);

    // This injector takes the location provider first and the data provider second;
    // EditProfileActivity's takes them in the other order, as each injector's create expects.
    this.setupProfileActivityMembersInjector =
        SetupProfileActivity_MembersInjector.create(provideLocationProvider, provideDataProvider);

    this.mainActivityMembersInjector = MainActivityMembersInjector.create(provideDataProvider);

    this.chatActivityMembersInjector = ChatActivityMembersInjector.create(provideDataProvider);

    this.moreFragmentMembersInjector = MoreFragment_MembersInjector.create(provideDataProvider);

    this.settingsActivityMembersInjector =
        SettingsActivityMembersInjector.create(provideDataProvider);

    this.callReviewsActivityMembersInjector =
        CallReviewsActivityMembersInjector.create(provideDataProvider);

    this.editProfileActivityMembersInjector =
        EditProfileActivityMembersInjector.create(provideDataProvider, provideLocationProvider);

    this.rancamActivityMembersInjector = RancamActivityMembersInjector.create(provideDataProvider);

    this.usersFragmentMembersInjector = UsersFragmentMembersInjector.create(provideDataProvider);

    // CallActivity's fields are filled by CallFragmentMembersInjector, which is built with
    // createWith rather than create.
    this.callActivityMembersInjector = CallFragmentMembersInjector.createWith(provideDataProvider);

    this.storeActivityMembersInjector = StoreActivityMembersInjector.create(provideDataProvider);
  }

  @Override
  public SessionManager sessionManager() {
    // The first call runs DataModule's factory and caches the session; later calls and every
    // injection get that same object.
    return provideDataProvider.get();
  }

  @Override
  public void inject(NotificationHandler service) {
    notificationHandlerMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(RancamPipeline service) {
    rancamPipelineMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(CallService service) {
    callServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(RegistrationIntentService service) {
    registrationIntentServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(MessageHandler service) {
    messageHandlerMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(MessageSender service) {
    messageSenderMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(UnauthorizedActivity activity) {
    unauthorizedActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(UserDialogFragment fragment) {
    userDialogFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CaptchaActivity activity) {
    captchaActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetupProfileActivity activity) {
    setupProfileActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChatActivity activity) {
    chatActivityMembersInjector.injectMembers(activity);
  }

  /** ChatsFragment has no injected field. */
  @Override
  public void inject(ChatsFragment fragment) {
    // Uses the shared no-op injector on each call instead of a stored field, so the fragment is
    // passed through untouched.
    MembersInjectors.<ChatsFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(MoreFragment fragment) {
    moreFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsActivity activity) {
    settingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CallReviewsActivity activity) {
    callReviewsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EditProfileActivity activity) {
    editProfileActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RancamActivity activity) {
    rancamActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(UsersFragment fragment) {
    usersFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CallActivity activity) {
    callActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(StoreActivity activity) {
    storeActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the two modules; the AppModule is required and the DataModule is optional.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private Builder() {}

    public AppComponent build() {
      // Without an AppModule there is no Application to build from, so build fails at once instead
      // of at the first injection.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // A missing DataModule is made with its no-argument constructor; App passes one anyway.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      // Each build creates a new component with its own caches, so two builds would make two
      // SessionManagers. App builds one.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws on a null argument, so a null module fails here in the setter and
      // never reaches build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
