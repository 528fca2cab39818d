/*
 * Tests the profile editor opened from the More tab against the server. Each test acts through the
 * name dialog, the photo sheet and activity results as a user would. It then reads the profile
 * back with a blocking getProfile call. Gallery and crop results are fed in by hand with
 * receiveResult. The SeoulGeocoder shadow fixes the address for the location test.
 */
package io.galmevo.apps.dating.ui.main.profile;

import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.AppDriver.jpeg;
import static io.galmevo.apps.dating.AppDriver.locateInSeoulUntil;
import static io.galmevo.apps.dating.MoreTab.openFromMore;
import static io.galmevo.apps.dating.MoreTab.shows;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.yalantis.ucrop.UCrop;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile editor opened from the More tab, against the backend stand-in: a field saved there
 * is kept by the server and shown when the editor opens again; the name rules stop a bad name
 * before it is sent; a new photo goes through the crop to the server, which serves it as the
 * profile photo; the location is found, named and sent, and taken off again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class EditProfileActivityTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");

  @Test public void savedDisplayNameShowsAgainAfterReopening() throws Exception {
    EditProfileActivity editor = openEditor();
    AlertDialog dialog = openNameDialog(editor);
    ((EditText) dialog.findViewById(R.id.nickname_edit)).setText("Bori");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Saving is asynchronous, so the test waits for the profile-updated text before reading the
    // server's copy.
    waitFor("the name saved", () -> shows(editor, editor.getString(R.string.profile_updated)));
    assertEquals("Bori", serverProfile().displayName);
    editor.finish();

    EditProfileActivity reopened = openEditor();
    // The reopened editor shows Bori, which comes from the saved profile, not from the finished
    // instance.
    assertTrue(shows(reopened, "Bori"));
  }

  @Test public void tooShortNameIsRefusedWithoutSaving() throws Exception {
    EditProfileActivity editor = openEditor();
    AlertDialog dialog = openNameDialog(editor);
    EditText nickname = (EditText) dialog.findViewById(R.id.nickname_edit);
    nickname.setText("B");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();

    // The expected error is the length message formatted with 2 and 10; the dialog stays open and
    // the server keeps Arin, so nothing was sent.
    assertEquals(editor.getString(R.string.error_display_name_length, 2, 10), String.valueOf(nickname.getError()));
    assertTrue(dialog.isShowing());
    assertEquals("Arin", serverProfile().displayName);
  }

  @Test public void newPhotoFromTheGalleryIsCroppedAndUploaded() throws Exception {
    EditProfileActivity editor = openEditor();
    // Storage permission is granted beforehand so the tap on the photo leads to the sheet and not
    // to a permission request.
    shadowOf(editor.getApplication()).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
    editor.findViewById(R.id.profile_image).performClick();
    idle();
    // The sheet's second option is the gallery.
    android.view.ViewGroup sheet = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(
        android.support.design.R.id.design_bottom_sheet);
    clickOption(sheet, 1);

    File picked = jpeg("picked.jpg");
    // Robolectric records activities started for a result; the gallery request is taken from that
    // record and must be an ACTION_GET_CONTENT intent.
    Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
    // receiveResult delivers the picked file to the editor's onActivityResult, which is what
    // starts the crop request read next.
    shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    idle();

    Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
    Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
    // The cropped file is created under the name taken from the crop's output URI, so the returned
    // result points where the editor asked for output.
    File cropped = jpeg(new File(output.getPath()).getName());
    shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));

    waitFor("the upload", () -> shows(editor, editor.getString(R.string.profile_picture_updated)));
    // The image view holds a BitmapDrawable only once the new photo has loaded, so this wait comes
    // after the upload message.
    waitFor("the new photo to show", () -> editor.profileImage.getDrawable() instanceof BitmapDrawable);
    String url = serverProfile().profileUrl;
    assertNotEquals("", url);
    // The server's profile URL must be non-empty and also match the local user's stored copy.
    assertEquals(url, App.get(editor).dataManager.getUser().getProfileUrl());
    // The image host serves the cropped photo at the new address.
    OkHttpClient http = new OkHttpClient();
    // The ten-second read timeout bounds the image fetch; the served bytes must equal the cropped
    // file byte for byte.
    http.setReadTimeout(10, TimeUnit.SECONDS);
    assertArrayEquals(Files.readAllBytes(cropped.toPath()),
        http.newCall(new Request.Builder().url(ViewBinder.toImageUrl(url)).build()).execute().body().bytes());
  }

  /**
   * The shadow applies to this test only, replacing the platform Geocoder while it runs.
   */
  @Config(shadows = SeoulGeocoder.class)
  @Test public void locationUpdatedThenRemoved() throws Exception {
    EditProfileActivity editor = openEditor();
    shadowOf(editor.getApplication()).grantPermissions(PermissionHelper.LOCATION_PERMISSIONS);
    LocationManager locations = (LocationManager) editor.getSystemService(Context.LOCATION_SERVICE);
    // Location permission and an enabled network provider are both set up before the row is
    // tapped.
    shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    RecyclerView rows = (RecyclerView) editor.findViewById(R.id.list);

    rows.findViewHolderForAdapterPosition(ProfileAdapter.TYPE_LOCATION).itemView.performClick();
    // Whatever coordinates are found, SeoulGeocoder names them Seoul, South Korea, which is the
    // string waited for.
    locateInSeoulUntil("the address", () -> shows(editor, "Seoul, South Korea"));
    ProfileResponse located = serverProfile();
    // The latitude is compared within 1e-6, since the stored value is a double.
    assertEquals(37.5665, located.latitude, 1e-6);
    assertEquals("Seoul, South Korea", located.address);

    // A long click on the location row asks to remove it, and the positive button confirms;
    // afterwards the server's latitude reads 0.
    rows.findViewHolderForAdapterPosition(ProfileAdapter.TYPE_LOCATION).itemView.performLongClick();
    idle();
    AppDriver.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    waitFor("location off", () -> shows(editor, editor.getString(R.string.profile_gps_off)));
    assertEquals(0, serverProfile().latitude, 0);
  }

  /** The platform geocoder, which names every place Seoul. */
  @Implements(Geocoder.class)
  public static final class SeoulGeocoder {
    @Implementation
    protected static boolean isPresent() {
      // Returning true makes the geocoder report itself as available.
      return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
      Address seoul = new Address(Locale.US);
      seoul.setLocality("Seoul");
      seoul.setCountryName("South Korea");
      return Collections.singletonList(seoul);
    }
  }

  private static EditProfileActivity openEditor() {
    return openFromMore(R.id.profile_holder, EditProfileActivity.class);
  }

  /**
   * Taps the display-name row, idles so the dialog is shown, and returns the most recent dialog
   * cast to AlertDialog.
   */
  private static AlertDialog openNameDialog(EditProfileActivity editor) {
    RecyclerView list = (RecyclerView) editor.findViewById(R.id.list);
    list.findViewHolderForAdapterPosition(ProfileAdapter.TYPE_DISPLAY_NAME).itemView.performClick();
    idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static void clickOption(android.view.ViewGroup sheet, int index) {
    // The rows follow the title.
    android.view.ViewGroup content = (android.view.ViewGroup) sheet.getChildAt(0);
    // Because the title comes first, option index 1 is child 2 of the sheet's content.
    content.getChildAt(index + 1).performClick();
    idle();
  }

  /**
   * Reads the profile from the server with Arin's id, so the asserts see what was saved there
   * rather than the editor's state.
   */
  private ProfileResponse serverProfile() throws Exception {
    UserIdRequest request = new UserIdRequest();
    request.userId = tab.user.user.id;
    return ChannelManager.withBlockingStub(stub -> stub.getProfile(request));
  }
}
