/*
 * Completes sign-up: the constructor turns form values into a SetupProfileRequest, execute sends
 * it with the setupProfile RPC, and when the server returns an upload address the profile JPEG and
 * thumbnail WebP are posted there. The picture step is best effort, since its failures are only
 * printed and the login response is emitted either way. Only a failure of the setup RPC itself
 * reaches onError.
 */
package io.galmevo.apps.dating.attendance;

import android.text.TextUtils;

import com.app.net.rpc.user.proto.LocationRequest2;
import com.backend.api.grpc.profile.model.Profile;
import com.server.rpc.proto.user.message.DeviceInfo;
import com.backend.api.grpc.profile.model.ProfileSetupResult;
import com.backend.api.grpc.profile.model.SetupProfileRequest;
import com.server.rpc.proto.user.message.LoginResponse;
import com.app.client.api.rpc.RancamStub;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.galmevo.apps.dating.data.MediaTypes;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.util.rpc.StubCalls;

import java.io.File;
import java.util.Locale;

import org.threeten.bp.LocalDate;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class ProfileUploader extends BaseAuthRequestCall<LoginResponse> {

  /**
   * The request is built once in the constructor and sent unchanged by query.
   */
  private SetupProfileRequest payload;
  private final File profileFile;
  private final File thumbFile;

  public ProfileUploader(String userId, DeviceInfo settings, LocationRequest2 location,
      GenderFilter genderFilter, String nickname, String description, String hobby, LocalDate birthday,
      File profileFile, File thumbFile) {
    this.payload = new SetupProfileRequest();

    payload.userId = userId;
    payload.deviceInfo = settings;
    Profile profile = new Profile();
    // genderFilter and birthday are dereferenced here and below, so both must be non-null, and the
    // gender preference is sent as the enum's ordinal position.
    profile.preferredGender = genderFilter.ordinal();
    profile.nickname = nickname;
    // This is the language code of the device's default locale, for example "en".
    profile.language = Locale.getDefault().getLanguage();
    profile.description = description;
    profile.hobby = hobby;
    // LocalDate.toString gives the ISO form: a four-digit year, then a two-digit month and day,
    // joined by hyphens.
    profile.birthday = birthday.toString();
    // Without a location, the coordinates and address stay unset.
    if (location != null) {
      profile.longitude = location.longitude;
      profile.latitude = location.latitude;
      profile.address = location.address;
    }
    payload.profile = profile;
    this.profileFile = profileFile;
    this.thumbFile = thumbFile;
    // This is true only when both files are given and exist on disk, so one missing file makes it
    // false.
    payload.hasPhoto = profileFile != null && profileFile.exists()
        && thumbFile != null && thumbFile.exists();
  }

  public static Observable<LoginResponse> signUp(String userId, DeviceInfo settings,
      LocationRequest2 location, GenderFilter genderFilter, String nickname, String description,
      String hobby, LocalDate birthday, File profileFile, File thumbFile) {
    return Observable.create(new ProfileUploader(userId, settings, location, genderFilter,
        nickname, description, hobby, birthday, profileFile, thumbFile))
        .subscribeOn(Schedulers.io());
  }

  private ProfileSetupResult query(RancamStub stub) {
    return stub.setupProfile(payload);
  }

  @Override public void execute(final Subscriber<? super LoginResponse> subscriber) {
    try {
      // setupProfile runs through the future stub on an unauthenticated RancamStub, and an
      // exception here skips the upload and goes to onError.
      final ProfileSetupResult result = StubCalls.withFutureStub(this::query);
      // Upload the picture files when the server returned an upload url.
      try {
        if (!TextUtils.isEmpty(result.uploadUrl)) {
          OkHttpClient client = new OkHttpClient();
          RequestBody requestBody = new MultipartBuilder()
              .type(MultipartBuilder.FORM)
              .addFormDataPart("profile", "profile",
                  RequestBody.create(MediaTypes.jpeg, profileFile))
              .addFormDataPart("thumb", "thumb",
                  RequestBody.create(MediaTypes.webp, thumbFile))
              .build();
          Request request = new Request.Builder()
              .url(result.uploadUrl)
              .post(requestBody)
              .build();

          Response response = client.newCall(request).execute();
          // The body is read whatever the status, but only a successful reply replaces the user's
          // profileUrl in the emitted response.
          String responseString = response.body().string();
          if (response.isSuccessful()) {
            result.response.user.profileUrl = responseString;
          }
          Timber.d(response.toString());
        }
      } catch (Exception e) {
        // Any upload error is printed and dropped, so result.response is still emitted with its
        // original profileUrl.
        e.printStackTrace();
      }

      subscriber.onNext(result.response);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
