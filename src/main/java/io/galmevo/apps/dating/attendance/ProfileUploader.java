package io.galmevo.apps.dating.attendance;

import android.text.TextUtils;

import com.backend.api.grpc.profile.model.LocationRequest2;
import com.backend.api.grpc.profile.model.Profile;
import com.backend.api.grpc.profile.model.ProfileSettings;
import com.backend.api.grpc.profile.model.ProfileSetupResult;
import com.backend.api.grpc.profile.model.SetupProfileRequest;
import com.backend.api.grpc.profile.model.SetupProfileResponse;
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

import org.threeten.bp.g;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ProfileUploader extends BaseAuthRequestCall<SetupProfileResponse> {

  private SetupProfileRequest payload;
  private final File profileFile;
  private final File thumbFile;

  public ProfileUploader(String userId, ProfileSettings settings, LocationRequest2 location,
      GenderFilter genderFilter, String nickname, String description, String hobby, g birthday,
      File profileFile, File thumbFile) {
    this.payload = new SetupProfileRequest();

    payload.b = userId;
    payload.d = settings;
    Profile profile = new Profile();
    profile.e = genderFilter.ordinal();
    profile.i = nickname;
    profile.j = Locale.getDefault().getLanguage();
    profile.k = description;
    profile.m = hobby;
    profile.d = birthday.toString();
    if (location != null) {
      profile.p = location.c;
      profile.o = location.b;
      profile.q = location.d;
    }
    payload.c = profile;
    this.profileFile = profileFile;
    this.thumbFile = thumbFile;
    payload.e = profileFile != null && profileFile.exists()
        && thumbFile != null && thumbFile.exists();
  }

  public static Observable<SetupProfileResponse> upload(String userId, ProfileSettings settings,
      LocationRequest2 location, GenderFilter genderFilter, String nickname, String description,
      String hobby, g birthday, File profileFile, File thumbFile) {
    return Observable.create(new ProfileUploader(userId, settings, location, genderFilter,
        nickname, description, hobby, birthday, profileFile, thumbFile))
        .subscribeOn(Schedulers.io());
  }

  private ProfileSetupResult query(RancamStub stub) {
    return stub.setupProfile(payload);
  }

  @Override public void execute(final Subscriber<? super SetupProfileResponse> subscriber) {
    try {
      final ProfileSetupResult result = StubCalls.withFutureStub(this::query);
      // Upload the picture files when the server returned an upload url.
      try {
        if (!TextUtils.isEmpty(result.c)) {
          OkHttpClient client = new OkHttpClient();
          RequestBody requestBody = new MultipartBuilder()
              .type(MultipartBuilder.FORM)
              .addFormDataPart("profile", "profile",
                  RequestBody.create(MediaTypes.jpeg, profileFile))
              .addFormDataPart("thumb", "thumb",
                  RequestBody.create(MediaTypes.webp, thumbFile))
              .build();
          Request request = new Request.Builder()
              .url(result.c)
              .post(requestBody)
              .build();

          Response response = client.newCall(request).execute();
          String responseString = response.body().string();
          result.b.b.l = responseString;
          e.a.a_2.a(response.toString());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      subscriber.onNext(result.b);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
