package io.galmevo.apps.dating.util.rpc;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.client.api.rpc.RancamStub;

import rx.functions.Func1;

/**
 * The call wrappers the loaders in attendance use: each hands the call on to ChannelManager,
 * which takes the shared channel for it and releases it afterwards.
 */
public final class StubCalls {

  private StubCalls() {
  }

  /** Calls the signed-in service; see ChannelManager.withBlockingStub. */
  public static <T> T withBlockingStub(Func1<AuthorizedRancamStub, T> call) throws Exception {
    return ChannelManager.withBlockingStub(call);
  }

  /** Calls the service open to signed-out users; see ChannelManager.withFutureStub. */
  public static <T> T withFutureStub(Func1<RancamStub, T> call) throws Exception {
    return ChannelManager.withFutureStub(call);
  }
}
