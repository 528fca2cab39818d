package io.galmevo.apps.dating.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import io.galmevo.apps.dating.data.model.realm.User;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session file goes through the Conceal stand-in (javax.crypto). */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

  private static final String TOKEN = "session-token-4711";

  private static File sessionFile(Context context) {
    return new File(context.getDir("secured", Context.MODE_PRIVATE), "session_v1.data");
  }

  @Test public void sessionIsReadBackAfterRestartAndStoredEncrypted() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    new SessionManager(app).persistSession(TOKEN, new User(42L), null);

    // The next start of the app reads the session file in the constructor.
    SessionManager restarted = new SessionManager(app);
    assertFalse(restarted.isLoggedOut());
    assertEquals(TOKEN, restarted.getSessionToken());
    assertEquals(42L, restarted.getUserId());

    String onDisk = new String(Files.readAllBytes(sessionFile(app).toPath()), StandardCharsets.ISO_8859_1);
    assertFalse(onDisk.contains(TOKEN));
  }

  @Test public void sessionFileIsNotReadWithAnotherKey() {
    Application app = RuntimeEnvironment.getApplication();
    new SessionManager(app).persistSession(TOKEN, new User(42L), null);

    // A new install's key (the old one is gone) can't open the old file.
    app.getSharedPreferences("crypto", Context.MODE_PRIVATE).edit().clear().commit();
    assertTrue(new SessionManager(app).isLoggedOut());
  }
}
