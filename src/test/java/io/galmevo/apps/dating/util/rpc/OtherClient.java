package io.galmevo.apps.dating.util.rpc;

import com.android.vending.billing.PurchaseLedger;
import com.app.client.api.rpc.AuthorizedRancamGrpc;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.net.rpc.call.proto.CallRequest;
import com.app.net.rpc.call.proto.CallResponse;
import com.app.net.rpc.common.proto.UserRequest;
import com.app.net.rpc.payment.proto.PlayV3Request;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.server.api.proto.model.nano.MessageEnvelope;
import com.server.rpc.proto.user.message.LoginResponse;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Another user's device: its own channel to the backend stand-in (the same TLS trust as the app's)
 * carrying that user's session, so it acts while the app keeps its own session and streams.
 */
public final class OtherClient implements AutoCloseable {
  private static final Metadata.Key<String> APP = Metadata.Key.of("app", Metadata.ASCII_STRING_MARSHALLER);
  private static final Metadata.Key<String> AUTH = Metadata.Key.of("auth", Metadata.ASCII_STRING_MARSHALLER);

  private final ManagedChannel channel;
  private Iterator<MessageEnvelope> pipeline;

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

  /**
   * This user's pipeline, as this user's app reads it: opened on first use, for at most a minute
   * (a newer one would take over from it on the server).
   */
  public Iterator<MessageEnvelope> pipeline() {
    if (pipeline == null) {
      pipeline = RancamStreamGrpc.newBlockingStub(channel).withDeadlineAfter(60, TimeUnit.SECONDS)
          .pipeline(new UserRequest());
    }
    return pipeline;
  }

  /**
   * The next envelope of that type on a pipeline (0 chat message, 1 call, 2 notification), read
   * into message; the envelopes of other types before it are skipped.
   */
  public static <T extends MessageNano> T next(Iterator<MessageEnvelope> pipeline, int type, T message) {
    while (true) {
      MessageEnvelope envelope = pipeline.next();
      if (envelope.type == type) {
        try {
          return MessageNano.mergeFrom(message, envelope.payload);
        } catch (InvalidProtocolBufferNanoException e) {
          throw new AssertionError(e);
        }
      }
    }
  }

  /** This user calls another at that user's rate (InitCall): the call's id and chat. */
  public CallResponse call(LoginResponse callee) {
    CallRequest request = new CallRequest();
    request.peerId = callee.user.id;
    request.rate = callee.user.rate;
    return stub().initCall(request);
  }

  /** This user pays Google Play for hearts, and this user's app sends the order to the server. */
  public void buyHearts(String sku) {
    PurchaseLedger.Order order = PurchaseLedger.charge(sku);
    PlayV3Request purchase = new PlayV3Request();
    purchase.productId = order.productId;
    purchase.orderId = order.orderId;
    purchase.token = order.token;
    stub().playV3Purchase(purchase);
  }

  @Override public void close() {
    channel.shutdownNow();
  }
}
