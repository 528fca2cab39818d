package io.galmevo.apps.dating.util.rpc;

import com.app.client.api.rpc.AuthorizedRancamGrpc;
import com.app.client.api.rpc.AuthorizedRancamStub;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.util.concurrent.TimeUnit;

/**
 * Another user's device: its own channel to the backend stand-in (the same TLS trust as the app's)
 * carrying that user's session, so it acts while the app keeps its own session and streams.
 */
public final class OtherClient implements AutoCloseable {
  private static final Metadata.Key<String> APP = Metadata.Key.of("app", Metadata.ASCII_STRING_MARSHALLER);
  private static final Metadata.Key<String> AUTH = Metadata.Key.of("auth", Metadata.ASCII_STRING_MARSHALLER);

  private final ManagedChannel channel;

  public OtherClient(String sessionToken) {
    channel = OkHttpChannelBuilder.forAddress("localhost", Integer.getInteger("backend.port"))
        .sslSocketFactory(ChannelManager.createSslSocketFactory())
        .intercept(new ClientInterceptor() {
          @Override public <Q, R> ClientCall<Q, R> interceptCall(MethodDescriptor<Q, R> method,
              CallOptions options, Channel next) {
            return new ForwardingClientCall.SimpleForwardingClientCall<Q, R>(next.newCall(method, options)) {
              @Override public void start(Listener<R> listener, Metadata headers) {
                headers.put(APP, "galmevo");
                headers.put(AUTH, sessionToken);
                super.start(listener, headers);
              }
            };
          }
        })
        .build();
  }

  /** A stub for one call, with a deadline. */
  public AuthorizedRancamStub stub() {
    return AuthorizedRancamGrpc.newStub(channel).withDeadlineAfter(15, TimeUnit.SECONDS);
  }

  /** The channel, for the streams. */
  public ManagedChannel channel() {
    return channel;
  }

  @Override public void close() {
    channel.shutdownNow();
  }
}
