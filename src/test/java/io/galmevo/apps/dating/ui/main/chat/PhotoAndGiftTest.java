package io.galmevo.apps.dating.ui.main.chat;

import static io.galmevo.apps.dating.AppDriver.dialogMessage;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.menuItem;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.nextMessage;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.net.rpc.chat.proto.GiftMessageRequest;
import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.net.rpc.chat.proto.PhotoMessageRequest;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.payment.proto.PurchaseRequest;
import com.backend.api.proto.pipe.model.PipeMessage;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.yalantis.ucrop.UCrop;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.galmevo.apps.dating.util.rpc.OtherClient;
import io.galmevo.apps.dating.util.ViewBinder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Photos and gifts in a chat that Bora opened: Arin sends them from the chat screen's attach menu,
 * Bora from Bora's own device, and both see them in order. A gift costs its price in hearts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PhotoAndGiftTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");
  private final AppServices services = new AppServices(CallService.class);
  private OtherClient boraDevice;
  private long chatId;

  @Before public void openChat() throws Exception {
    boraDevice = new OtherClient(tab.signUp("Bora").auth);
    chatId = ChatScreen.chatFrom(boraDevice, tab.user.user.id, "Hi Arin");
  }

  @After public void closeBorasDevice() {
    boraDevice.close();
  }

  @Test public void photosGoBothWaysAndOpenInTheViewer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ChatActivity chat = ChatScreen.open(chatId);
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    chat.onMenuItemSelectedForAttach(menuItem(chat, R.menu.chat_attach_popup, R.id.gallery));
    AppServices.idle();

    // The gallery hands back a photo, the cropper its cut.
    File picked = AppDriver.jpeg("picked.jpg");
    Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
    shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
    Uri cut = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
    Files.copy(picked.toPath(), new File(cut.getPath()).toPath());
    shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cut));

    services.waitFor("the photo uploaded", () -> rows(chat).contains("[photo]")
        && photo(Message.STATUS_SENT) != null);
    Message sent = photo(Message.STATUS_SENT);
    byte[] uploaded = Files.readAllBytes(new File(new String(sent.getMetadata())).toPath());

    // Bora's device gets the photo's address and loads the same picture from it.
    PipeMessage received = nextMessage(boraDevice.pipeline());
    assertEquals(4, received.type);
    assertEquals(sent.getContent(), received.content);
    assertArrayEquals(uploaded, new OkHttpClient().newCall(new Request.Builder().url(ViewBinder.toImageUrl(received.content)).build())
        .execute().body().bytes());

    // Bora sends one back: the upload address comes with the answer.
    PhotoMessageRequest request = new PhotoMessageRequest();
    request.chatId = chatId;
    request.uuid = UUID.randomUUID().toString();
    MessageResponse upload = boraDevice.stub().sendPhotoMessage(request);
    RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
        .addFormDataPart("image", "image", RequestBody.create(MediaType.parse("image/jpeg"), uploaded)).build();
    new OkHttpClient().newCall(new Request.Builder().url(new String(upload.payload)).post(body).build()).execute();
    services.waitFor("Bora's photo", () -> rows(chat).size() == 3);
    assertEquals(Arrays.asList("Hi Arin", "[photo]", "[photo]"), rows(chat));

    // A tap on Arin's photo opens it full screen from the copy kept on the phone.
    ChatScreen.tapPhoto(chat, 0);
    Intent viewer = shadowOf(chat).getNextStartedActivity();
    assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
    PhotoViewerActivity screen = Robolectric.buildActivity(PhotoViewerActivity.class, viewer).setup().get();
    assertFalse(screen.isFinishing());

    // Bora's photo is fetched from the image host and kept on the phone for the next time.
    ChatScreen.tapPhoto(chat, 1);
    Robolectric.buildActivity(PhotoViewerActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
    services.waitFor("Bora's photo kept", () -> cachedCopy(boraPhoto()) != null);
    assertArrayEquals(uploaded, Files.readAllBytes(cachedCopy(boraPhoto()).toPath()));
  }

  private Message boraPhoto() {
    return AppDriver.stored(Message.class, query -> query.equalTo("chatId", chatId).equalTo("type", 4)
        .notEqualTo("userId", tab.user.user.id));
  }

  private static File cachedCopy(Message message) {
    return message.getMetadata() == null || message.getMetadata().length == 0 ? null
        : new File(new String(message.getMetadata()));
  }

  @Test public void giftsCostTheirPriceInHearts() throws Exception {
    ChatActivity chat = ChatScreen.open(chatId);

    // No hearts: the gift isn't sent, the store is offered.
    pickGift(chat, R.string.gift_cookie);
    assertEquals(chat.getString(R.string.not_enough_hearts_to_send_gift), dialogMessage());
    tapDialogButton(DialogInterface.BUTTON_NEGATIVE);

    MoreTab.buyHeartsOnPlay("h.50");
    pickGift(chat, R.string.gift_cookie);
    tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    services.waitFor("the gift sent", () -> Integer.valueOf(1).equals(ChatScreen.status(chatId, "g.v2.cookie")));
    assertEquals(40, AppPrefs.getPoint(chat));

    // Bora gets the gift, and its price as cash; Bora sends one back.
    PipeMessage received = nextMessage(boraDevice.pipeline());
    assertEquals(7, received.type);
    assertEquals("g.v2.cookie", received.content);
    assertEquals(10, boraDevice.stub().getPoint(new UserIdRequest()).y);
    boraDevice.buyHearts("h.50");
    GiftMessageRequest back = new GiftMessageRequest();
    back.chatId = chatId;
    back.uuid = UUID.randomUUID().toString();
    back.content = "g.v2.cherry";
    boraDevice.stub().sendGiftMessage(back);
    services.waitFor("Bora's gift", () -> rows(chat).size() == 3);
    assertEquals(Arrays.asList("Hi Arin", "[gift]", "[gift]"), rows(chat));
    // Arin is told of the cash that Bora's gift brought.
    services.waitFor("the cash notification", () -> AppDriver.storedCount(Notification.class, query -> query.equalTo("type", 1002)) == 1);
    String cash = NotificationHelper.getNotificationMessage(chat,
        AppDriver.stored(Notification.class, query -> query.equalTo("type", 1002)));
    assertTrue(cash, cash.endsWith(chat.getString(R.string.cash_earn_method_gift, "Bora") + "."));

    // Hearts spent on another phone: the server refuses a gift the app still thought paid for.
    try (OtherClient arinTablet = new OtherClient(tab.user.auth)) {
      for (int i = 0; i < 3; i++) {
        PurchaseRequest pack = new PurchaseRequest();
        pack.eventName = "m.4";
        arinTablet.stub().purchaseItem(pack);
      }
    }
    pickGift(chat, R.string.gift_cherry);
    tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    services.waitFor("the refused gift taken back", () -> AppPrefs.getPoint(chat) == 28 && count("g.v2.cherry") == 1);
    assertEquals(Arrays.asList("Hi Arin", "[gift]", "[gift]"), rows(chat));
  }

  /** How many messages of that content the chat holds. */
  private long count(String content) {
    return AppDriver.storedCount(Message.class, query -> query.equalTo("chatId", chatId).equalTo("content", content));
  }

  /** The newest photo this user sent with that status, copied out; null when none. */
  private Message photo(int status) {
    return AppDriver.stored(Message.class, query -> query.equalTo("chatId", chatId).equalTo("type", 4)
        .equalTo("userId", tab.user.user.id).equalTo("status", status));
  }

  /** Attach menu, Gift, then the gift of that name in the sheet. */
  private static void pickGift(ChatActivity chat, int nameRes) {
    chat.onMenuItemSelectedForAttach(menuItem(chat, R.menu.chat_attach_popup, R.id.gift));
    AppServices.idle();
    ChatScreen.tapSheetRow(chat.getString(nameRes));
  }
}
