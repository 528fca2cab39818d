package io.galmevo.apps.dating.ui.main.profile;

import static io.galmevo.apps.dating.MoreTab.openMore;
import static io.galmevo.apps.dating.MoreTab.shows;
import static io.galmevo.apps.dating.MoreTab.tapAndFollow;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.net.rpc.call.proto.CallRequest;
import com.app.net.rpc.call.proto.CallResponse;
import com.app.net.rpc.call.proto.ReviewRequest;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.BackendUsers;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.interceptor.CallInterceptor;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.galmevo.apps.dating.util.rpc.OtherClient;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Arin's reviews, read from the score row of the profile editor: Bora called Arin through the
 * backend stand-in from Bora's own device, Arin answered, and Bora reviewed the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CallReviewsActivityTest {
  private MoreTab tab;

  @Before public void signIn() throws Exception {
    tab = MoreTab.signedIn("Arin");
  }

  @After public void stop() throws Exception {
    tab.stop();
  }

  @Test public void reviewOfACallShowsInMyReviews() throws Exception {
    LoginResponse bora = BackendUsers.signUp(tab.server(), "device-b", "Bora");
    try (OtherClient device = new OtherClient(bora.auth)) {
      ReviewRequest review = new ReviewRequest();
      review.callId = callArin(device);
      review.rating = 5;
      review.content = "Lovely talk";
      device.stub().writeReview(review);
    }

    MainActivity main = openMore();
    EditProfileActivity editor = tapAndFollow(main, main.findViewById(R.id.profile_holder), EditProfileActivity.class);
    RecyclerView rows = (RecyclerView) editor.findViewById(R.id.list);
    CallReviewsActivity reviews = tapAndFollow(editor,
        rows.findViewHolderForAdapterPosition(ProfileAdapter.TYPE_SCORE).itemView, CallReviewsActivity.class);

    waitFor("the review", () -> shows(reviews, "Lovely talk"));
    assertTrue(shows(reviews, "Bora"));
  }

  /** Bora rings Arin, whose app answers; the call starts and Bora hangs up. */
  private String callArin(OtherClient bora) throws Exception {
    CallRequest request = new CallRequest();
    request.peerId = tab.user.user.id;
    request.rate = tab.user.user.rate;
    CallResponse call = bora.stub().initCall(request);
    CallEnd callerEnd = new CallEnd(bora.channel(), call.callId);
    callerEnd.send(2, 4); // the offer rings the callee
    callerEnd.await(1);

    CallEnd calleeEnd = new CallEnd(ChannelManager.getChannel(), call.callId);
    calleeEnd.await(0);
    callerEnd.await(2); // the callee's profile: both ends are in the call
    callerEnd.send(6, 0); // media is up
    callerEnd.await(2);
    callerEnd.send(7, 0);
    calleeEnd.await(-1);
    return call.callId;
  }

  /** One end of a private call on the Call stream of a client. */
  private static final class CallEnd implements StreamObserver<com.backend.api.rpc.call.messages.CallResponse> {
    private final BlockingQueue<com.backend.api.rpc.call.messages.CallResponse> responses = new LinkedBlockingQueue<>();
    private final StreamObserver<com.backend.api.rpc.call.messages.CallRequest> requests;

    CallEnd(io.grpc.Channel channel, String callId) {
      requests = RancamStreamGrpc.newStub(channel)
          .withDeadlineAfter(20, TimeUnit.SECONDS)
          .withInterceptors(new CallInterceptor(callId))
          .call(this);
    }

    void send(int type, int subType) {
      com.backend.api.rpc.call.messages.CallRequest request = new com.backend.api.rpc.call.messages.CallRequest();
      request.type = type;
      request.subType = subType;
      requests.onNext(request);
    }

    /** Waits for a response of the type, skipping others. */
    void await(int type) throws InterruptedException {
      while (true) {
        com.backend.api.rpc.call.messages.CallResponse response = responses.poll(10, TimeUnit.SECONDS);
        assertNotNull("no response " + type, response);
        if (response.type == type) {
          return;
        }
      }
    }

    @Override public void onNext(com.backend.api.rpc.call.messages.CallResponse response) {
      responses.add(response);
    }

    @Override public void onError(Throwable t) {
    }

    @Override public void onCompleted() {
    }
  }
}
