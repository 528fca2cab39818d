package io.galmevo.apps.dating;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.digits.sdk.android.Digits;
import com.jakewharton.threetenabp.AndroidThreeTen;

import io.fabric.sdk.android.Fabric;
import io.galmevo.apps.dating.data.LogTreeFactory;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.interceptor.AuthInterceptor;
import io.galmevo.apps.dating.data.model.realm.Migration;
import io.galmevo.apps.dating.di.app.AppComponent;
import io.galmevo.apps.dating.di.app.AppModule;
import io.galmevo.apps.dating.di.app.DaggerAppComponent;
import io.galmevo.apps.dating.di.app.DataModule;
import io.galmevo.apps.dating.util.AppContextHolder;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import timber.log.Timber;

/**
 * The Application: sets up the app-wide services and keeps the runtime flags that the screens
 * and services share.
 */
public class App extends Application {

  /**
   * Schema version of the Realm file. Migration upgrades version 1 (Chat without starred) to
   * this one.
   */
  private static final long SCHEMA_VERSION = 2;

  /** The one session of the app; the component hands out this same instance. */
  public SessionManager dataManager;

  private AppComponent component;

  /** The newest app version the server knows, kept when the splash reads it; this build's until then. */
  private int versionCode = BuildConfig.VERSION_CODE;
  private long activeChatId;
  private boolean connected;
  private boolean inBackground = true;
  private long lastHeartbeat;
  private String summaryNotificationId;
  private long syncTime;
  /** Read by NotificationHandler; nothing in the app turns it on. */
  private boolean chatNotifying;
  /** Read by MessageHandler; nothing in the app turns it on. */
  private boolean registered;

  public static App get(Context context) {
    return (App) context.getApplicationContext();
  }

  @Override public void onCreate() {
    super.onCreate();
    AppContextHolder.setAppContext(this);

    // Warnings and errors go to Crashlytics once Fabric is up.
    Timber.plant(LogTreeFactory.createTree());
    Fabric.with(this, new Crashlytics(), new Answers(), new Digits());
    AndroidThreeTen.init(this);

    Realm.init(this);
    Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
        .schemaVersion(SCHEMA_VERSION)
        .migration(new Migration())
        .build());

    component = DaggerAppComponent.builder()
        .appModule(new AppModule(this))
        .dataModule(new DataModule())
        .build();
    dataManager = component.sessionManager();

    // Every call carries the app header, and the session token once signed in.
    ChannelManager.setClientInterceptor(new AuthInterceptor(dataManager));
  }

  public AppComponent getComponent() {
    return component;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  /** The signed-in user's id as text, "-1" when signed out. */
  public String getCurrentUserId() {
    return String.valueOf(dataManager.getUserId());
  }

  public boolean isChatNotifying() {
    return chatNotifying;
  }

  public boolean isRegistered() {
    return registered;
  }

  public long getActiveChatId() {
    return activeChatId;
  }

  public void setActiveChatId(long chatId) {
    activeChatId = chatId;
  }

  /** Clears the active chat only if it is still the given one. */
  public void clearChatId(long chatId) {
    if (activeChatId == chatId) {
      activeChatId = 0;
    }
  }

  public boolean isConnected() {
    return connected;
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public boolean isInBackground() {
    return inBackground;
  }

  public void setInBackground(boolean inBackground) {
    this.inBackground = inBackground;
  }

  public long getLastHeartbeat() {
    return lastHeartbeat;
  }

  public void setLastHeartbeat(long lastHeartbeat) {
    this.lastHeartbeat = lastHeartbeat;
  }

  public String getSummaryNotificationId() {
    return summaryNotificationId;
  }

  public void setSummaryNotificationId(String summaryNotificationId) {
    this.summaryNotificationId = summaryNotificationId;
  }

  public long getSyncTime() {
    return syncTime;
  }

  public void setSyncTime(long syncTime) {
    this.syncTime = syncTime;
  }
}
