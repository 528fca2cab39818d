package io.galmevo.apps.dating;

import android.app.Application;
import android.content.Context;

import io.galmevo.apps.dating.util.AppContextHolder;

/**
 * The Application: sets up the app-wide services and keeps the runtime flags that the screens
 * and services share.
 */
public class App extends Application {

  private long activeChatId;
  private boolean connected;
  private boolean inBackground = true;
  private long lastHeartbeat;
  private String sessionToken;
  private long syncTime;

  public static App get(Context context) {
    return (App) context.getApplicationContext();
  }

  @Override public void onCreate() {
    super.onCreate();
    AppContextHolder.setAppContext(this);
  }

  public int getVersionCode() {
    return BuildConfig.VERSION_CODE;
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

  public String getSessionToken() {
    return sessionToken;
  }

  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  public long getSyncTime() {
    return syncTime;
  }

  public void setSyncTime(long syncTime) {
    this.syncTime = syncTime;
  }
}
