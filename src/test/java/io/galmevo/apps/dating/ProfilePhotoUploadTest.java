package io.galmevo.apps.dating;

import static io.galmevo.apps.dating.BackendUsers.signIn;
import static io.galmevo.apps.dating.BackendUsers.signUp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.app.net.rpc.common.proto.PictureResponse;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.server.rpc.proto.user.message.LoginResponse;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import backend.BackendServer;
import io.galmevo.apps.dating.attendance.AvatarUploader;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.galmevo.apps.dating.util.ViewBinder;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Changing the profile photo (AvatarUploader): the upload URL from UpdateProfilePicture takes the
 * multipart upload, and the URL it answers is the new photo of the profile, serving those bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoUploadTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private AppDriver driver;
  private BackendServer server;

  @Before public void startServer() throws Exception {
    driver = AppDriver.start();
    server = driver.server();
  }

  @After public void stopServer() throws Exception {
    driver.stop();
  }

  @Test public void uploadedPhotoBecomesTheProfilePhoto() throws Exception {
    LoginResponse arin = signUp(server, "device-a", "Arin");
    signIn(arin);
    File profile = folder.newFile("profile.jpg");
    Files.write(profile.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 13, 10, 45, 45, 7});
    File thumb = folder.newFile("thumb.webp");
    Files.write(thumb.toPath(), new byte[] {82, 73, 70, 70});

    PictureResponse picture = AvatarUploader.load(arin.user.id, profile, thumb).toBlocking().single();

    UserIdRequest request = new UserIdRequest();
    request.userId = arin.user.id;
    assertEquals(picture.uploadUrl, ChannelManager.withBlockingStub(stub -> stub.getProfile(request)).profileUrl);
    OkHttpClient http = new OkHttpClient();
    http.setReadTimeout(10, TimeUnit.SECONDS);
    byte[] served = http.newCall(new Request.Builder().url(ViewBinder.toImageUrl(picture.uploadUrl)).build()).execute().body().bytes();
    assertArrayEquals(Files.readAllBytes(profile.toPath()), served);
  }
}
