package io.galmevo.apps.dating.ui.main.profile;

import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.MoreTab.tapAndFollow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.UsersTab;
import io.galmevo.apps.dating.data.model.option.UserSortOrder;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.NotificationMutedUser;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatScreen;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Another user's profile, opened from that user's card on the Users tab, and its mute switch:
 * a muted user's messages still arrive through the pipeline but notify no more, while another
 * user's do. Bora and Cara write from their own devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class UserProfileActivityTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");
  private final AppServices services = new AppServices();
  private LoginResponse bora;
  private LoginResponse cara;

  @Before public void signUpTheOthers() {
    bora = tab.signUp("Bora");
    cara = tab.signUp("Cara");
  }

  @Test public void mutedUsersMessagesNotifyNoMore() throws Exception {
    MainActivity main = UsersTab.everyone(UserSortOrder.LOGINED, 2);
    UsersTab.tapCard(main, "Bora");
    UserProfileActivity profile = tapAndFollow(main, main.getSupportFragmentManager()
        .findFragmentByTag("user_dialog").getView().findViewById(R.id.view_profile_button), UserProfileActivity.class);
    idle();
    RecyclerView rows = profile.profileFragment.list;
    View mute = rows.findViewHolderForAdapterPosition(ProfileItemsAdapter.muteIndex).itemView;
    assertEquals(profile.getString(R.string.mute),
        ((TextView) mute.findViewById(R.id.profile_item_primary_text)).getText().toString());
    mute.performClick();
    services.waitFor("Bora muted",
        () -> AppDriver.storedCount(NotificationMutedUser.class, query -> query.equalTo("id", bora.user.id)) == 1);

    write(bora, "hi from Bora");
    waitForMessage("hi from Bora");
    assertEquals(0, notifications());

    write(cara, "hi from Cara");
    waitForMessage("hi from Cara");
    assertEquals(1, notifications());
  }

  /** A user opens a chat with Arin from that user's own device, paying with the day's free credit. */
  private void write(LoginResponse user, String text) {
    try (OtherClient device = new OtherClient(user.auth)) {
      ChatScreen.startChat(device, tab.user.user.id, text);
    }
  }

  /** Runs the services the app starts (the pipeline, the message handler) until the message is stored. */
  private void waitForMessage(String text) throws Exception {
    services.waitFor("the message " + text,
        () -> AppDriver.storedCount(Message.class, query -> query.equalTo("content", text)) > 0);
  }

  private static int notifications() {
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    return shadowOf(manager).getAllNotifications().size();
  }
}
