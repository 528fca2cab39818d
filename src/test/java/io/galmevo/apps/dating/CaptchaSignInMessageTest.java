package io.galmevo.apps.dating;

import static io.galmevo.apps.dating.BackendUsers.deviceInfo;
import static io.galmevo.apps.dating.BackendUsers.signIn;
import static io.galmevo.apps.dating.BackendUsers.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.app.net.rpc.chat.proto.ChatRequest;
import com.app.net.rpc.chat.proto.ChatResponse;
import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.net.rpc.chat.proto.TextMessageRequest;
import com.app.net.rpc.common.proto.UserRequest;
import com.app.net.rpc.user.proto.AttendResponse;
import com.backend.api.proto.pipe.model.PipeMessage;
import com.server.api.proto.model.nano.MessageEnvelope;
import com.server.rpc.proto.user.message.CaptchaResponse;
import com.server.rpc.proto.user.message.LoginResponse;

import backend.BackendServer;
import io.galmevo.apps.dating.attendance.DetailLoader;
import io.galmevo.apps.dating.attendance.ItemLoader;
import io.galmevo.apps.dating.attendance.LoginLoader;
import io.galmevo.apps.dating.attendance.ProfileUploader;
import io.galmevo.apps.dating.attendance.ReportLoader;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

/**
 * Users of the app against the backend stand-in on a free port, through the app's loaders and
 * ChannelManager; the app's SessionManager (read by AuthInterceptor) says whose session a call
 * carries. Every call has a deadline: ChannelManager's stubs give 15 s, the pipeline here 20 s.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaSignInMessageTest {
  @Rule public final AppDriver driver = new AppDriver();
  private BackendServer server;

  @Before public void startServer() {
    server = driver.server();
  }

  /**
   * The second user earns a credit by attendance (1), spends it on startChat (0), and sends one
   * more message in that chat; both messages must reach the first user's pipeline in the order
   * they were sent.
   */
  @Test public void signedInUserMessagesAnotherWhoReadsItFromThePipeline() throws Exception {
    LoginResponse bora = signUp(server, "device-b", "Bora");
    signIn(bora);
    // Bora's pipeline opens under Bora's session and stays open while Arin signs in.
    Iterator<MessageEnvelope> pipeline = ChannelManager.getAsyncStub()
        .withDeadlineAfter(20, TimeUnit.SECONDS).pipeline(new UserRequest());

    // The session of the first user is still current here; only the captcha calls for the new
    // device follow.
    CaptchaResponse captcha = LoginLoader.fetchLogin("device-a").toBlocking().single();
    try {
      // The answer is sent as "id:text"; a wrong text is refused with FAILED_PRECONDITION instead
      // of a login.
      ReportLoader.fetchReport(deviceInfo(), captcha.id + ":WRONG1", captcha.token).toBlocking().single();
      fail("a wrong captcha text signed in");
    } catch (StatusRuntimeException e) {
      assertEquals(Status.Code.FAILED_PRECONDITION, e.getStatus().getCode());
      assertEquals("4", e.getStatus().getDescription()); // tries left, as CaptchaActivity shows it
    }
    // captchaText gives the text the server expects for this captcha id, so the same "id:text"
    // answer now signs the device in.
    LoginResponse login = ReportLoader.fetchReport(deviceInfo(),
        captcha.id + ":" + server.captchaText(captcha.id), captcha.token).toBlocking().single();
    assertNull(login.user); // a new device: sign up with the auth token
    // The auth token from the captcha sign-in creates the profile, and the returned LoginResponse
    // carries the new user and session.
    LoginResponse arin = ProfileUploader.signUp(login.auth, deviceInfo(), null, GenderFilter.MALE, "Arin", "2", "",
        LocalDate.of(1990, 4, 1), null, null).toBlocking().single();
    signIn(arin);

    // Attendance grants the one credit that starting a chat needs.
    AttendResponse credits = ItemLoader.fetchItems().toBlocking().single();
    assertEquals(1, credits.remainder);
    // Starting a chat spends the credit: remainder goes from 1 to 0.
    ChatResponse chat = ChannelManager.withBlockingStub(stub -> stub.startChat(chatRequest(bora.user.id, "hello")));
    assertEquals(0, chat.remainder);
    MessageResponse sent = DetailLoader.load(textRequest(chat.chatId, "how are you?")).toBlocking().single();

    // The first pushed chat message is the startChat text, sent by the second user into the new
    // chat.
    PipeMessage first = nextChatMessage(pipeline);
    assertEquals(chat.chatId, first.chatId);
    assertEquals(arin.user.id, first.senderId);
    assertEquals(1, first.type);
    assertEquals("hello", first.content);
    PipeMessage second = nextChatMessage(pipeline);
    assertEquals("how are you?", second.content);
    // The pushed copy carries the same uuid the send returned, tying it to that send.
    assertEquals(sent.uuid, second.uuid);
  }

  /**
   * Sequence: startChat with no credit fails with RESOURCE_EXHAUSTED; attendance gives 1; a second
   * attendance fails with ALREADY_EXISTS; one chat spends the credit (0); a chat to a third user
   * then fails again.
   */
  @Test public void attendanceOnceADayAndEachNewChatCostsAMessageCredit() throws Exception {
    LoginResponse bora = signUp(server, "device-b", "Bora");
    LoginResponse cara = signUp(server, "device-c", "Cara");
    signIn(signUp(server, "device-a", "Arin"));

    assertStatus(Status.Code.RESOURCE_EXHAUSTED, () -> ChannelManager.withBlockingStub(
        stub -> stub.startChat(chatRequest(bora.user.id, "hi"))));
    assertEquals(1, ItemLoader.fetchItems().toBlocking().single().remainder);
    assertStatus(Status.Code.ALREADY_EXISTS, () -> ItemLoader.fetchItems().toBlocking().single());

    ChatResponse chat = ChannelManager.withBlockingStub(stub -> stub.startChat(chatRequest(bora.user.id, "hi")));
    assertEquals(0, chat.remainder);
    assertStatus(Status.Code.RESOURCE_EXHAUSTED, () -> ChannelManager.withBlockingStub(
        stub -> stub.startChat(chatRequest(cara.user.id, "hi"))));
    // Once open, the chat takes more messages without credits.
    assertNotNull(DetailLoader.load(textRequest(chat.chatId, "still here")).toBlocking().single().uuid);
  }

  private static ChatRequest chatRequest(long recipientId, String text) {
    ChatRequest request = new ChatRequest();
    request.recipientId = recipientId;
    request.text = text;
    request.uuid = UUID.randomUUID().toString();
    request.type = 1;
    return request;
  }

  private static TextMessageRequest textRequest(long chatId, String content) {
    TextMessageRequest request = new TextMessageRequest();
    request.chatId = chatId;
    request.uuid = UUID.randomUUID().toString();
    request.content = content;
    return request;
  }

  /**
   * Blocks on the stream until an envelope of type 0 arrives and skips every other type; it sets
   * no limit of its own, so the 20 s deadline set on the pipeline bounds the wait.
   */
  private static PipeMessage nextChatMessage(Iterator<MessageEnvelope> pipeline) throws Exception {
    while (true) {
      MessageEnvelope envelope = pipeline.next();
      if (envelope.type == 0) {
        return PipeMessage.parseFrom(envelope.payload);
      }
    }
  }

  /**
   * Unlike Runnable, this lets the lambdas passed to assertStatus throw checked exceptions.
   */
  private interface Call {
    void run() throws Exception;
  }

  /**
   * The fail call throws an AssertionError, not a StatusRuntimeException, so a call that succeeds
   * is not swallowed by the catch; any other exception propagates.
   */
  private static void assertStatus(Status.Code code, Call call) throws Exception {
    try {
      call.run();
      fail("expected " + code);
    } catch (StatusRuntimeException e) {
      assertEquals(code, e.getStatus().getCode());
    }
  }
}
