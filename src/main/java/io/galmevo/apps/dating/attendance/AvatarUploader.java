/*
 * Replaces the user's profile picture in three steps: an RPC asks the server for an upload
 * address, the profile JPEG and thumbnail WebP are posted there as a multipart form, and the text
 * the upload returns is written into the emitted PictureResponse and onto the stored User row. The
 * work runs on the IO scheduler and ends with one response then completion, or with one error if
 * any step throws.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.common.proto.PictureResponse;
import com.app.net.rpc.common.proto.UserRequest;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.galmevo.apps.dating.data.MediaTypes;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.StubCalls;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AvatarUploader extends BaseRequestCall<PictureResponse> {

  final long userId;
  final File profileFile;
  final File thumbFile;

  public AvatarUploader(long userId, File profileFile, File thumbFile) {
    this.userId = userId;
    this.profileFile = profileFile;
    this.thumbFile = thumbFile;
  }

  /**
   * Nothing runs until subscription, and subscribeOn moves the RPC and HTTP calls onto the IO
   * scheduler.
   */
  public static Observable<PictureResponse> load(long userId, File profileFile, File thumbFile) {
    return Observable.create(new AvatarUploader(userId, profileFile, thumbFile))
        .subscribeOn(Schedulers.io());
  }

  @Override public void execute(Subscriber<? super PictureResponse> subscriber) {
    try {
      // The RPC carries an empty UserRequest, and the uploadUrl field of its reply decides where
      // the files are posted.
      PictureResponse response = StubCalls.withBlockingStub(AvatarUploader::query);
      // Upload the picture files; the reply body is stored as the new profile url.
      OkHttpClient client = new OkHttpClient();
      RequestBody requestBody = new MultipartBuilder()
          .type(MultipartBuilder.FORM)
          .addFormDataPart("profile", "profile",
              RequestBody.create(MediaTypes.jpeg, profileFile))
          .addFormDataPart("thumb", "thumb",
              RequestBody.create(MediaTypes.webp, thumbFile))
          .build();
      Request request = new Request.Builder()
          .url(response.uploadUrl)
          .post(requestBody)
          .build();

      Response httpResponse = client.newCall(request).execute();
      // A non-2xx status closes the body to release the connection and then throws, so the catch
      // below reports it through onError and the User row is left untouched.
      if (!httpResponse.isSuccessful()) {
        httpResponse.body().close();
        throw new IOException("Upload failed with status " + httpResponse.code());
      }
      response.uploadUrl = httpResponse.body().string();
      // This must follow the overwrite above, because updateUser reads response.uploadUrl.
      RealmUtils.executeTransaction(realm -> updateUser(response, realm));
      subscriber.onNext(response);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }

  static PictureResponse query(AuthorizedRancamStub stub) {
    return stub.updateProfilePicture(new UserRequest());
  }

  final void updateUser(PictureResponse response, Realm realm) {
    // If no row matches, nothing is written, and the emitted response still carries the new url.
    User user = realm.where(User.class).equalTo("id", userId).findFirst();
    if (user != null) {
      user.setProfileUrl(response.uploadUrl);
    }
  }
}
