package io.galmevo.apps.dating;

import com.server.rpc.proto.user.message.CaptchaResponse;
import com.server.rpc.proto.user.message.DeviceInfo;
import com.server.rpc.proto.user.message.LoginResponse;

import backend.BackendServer;
import io.galmevo.apps.dating.attendance.LoginLoader;
import io.galmevo.apps.dating.attendance.ProfileUploader;
import io.galmevo.apps.dating.attendance.ReportLoader;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.realm.User;

import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

/**
 * Users made on the backend stand-in as the app makes them: a captcha sign-in of a new device
 * (LoginLoader, ReportLoader), then the first profile (ProfileUploader). The app holds one
 * session at a time; signIn switches it, and each call carries the session current when it starts.
 */
public final class BackendUsers {

  private BackendUsers() {
  }

  public static LoginResponse signUp(BackendServer server, String deviceId, String name) {
    CaptchaResponse captcha = LoginLoader.fetchLogin(deviceId).toBlocking().single();
    LoginResponse login = ReportLoader.fetchReport(deviceInfo(),
        captcha.id + ":" + server.captchaText(captcha.id), captcha.token).toBlocking().single();
    return ProfileUploader.signUp(login.auth, deviceInfo(), null, GenderFilter.FEMALE, name, "0", "",
        LocalDate.of(1995, 5, 5), null, null).toBlocking().single();
  }

  public static void signIn(LoginResponse user) {
    ((App) RuntimeEnvironment.getApplication()).dataManager.persistSession(user.auth, new User(user.user),
        user.sessionInfo);
  }

  public static DeviceInfo deviceInfo() {
    DeviceInfo info = new DeviceInfo();
    info.os = "ANDROID";
    info.model = "robolectric";
    info.sdkVersion = 35;
    info.appVersion = BuildConfig.VERSION_CODE;
    return info;
  }
}
