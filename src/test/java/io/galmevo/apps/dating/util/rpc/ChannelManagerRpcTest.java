/*
 * Runs the app's generated stubs end to end over real TLS. @Before starts a Netty server on
 * loopback with two services wrapped in a header interceptor, publishes its port and wires the
 * app's RPC helpers; @After releases the client channel and stops the server. Each test covers one
 * call shape: unary through the blocking helper, server streaming through an iterator, and
 * bidirectional streaming on a channel the test builds and closes itself. Every handler answers
 * from the request alone, so each expected value can be traced back to the handler that made it.
 */
package io.galmevo.apps.dating.util.rpc;

import android.app.Application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.client.api.rpc.AuthorizedRancamGrpc;
import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.common.proto.UserRequest;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.rpc.call.messages.CallRequest;
import com.backend.api.rpc.call.messages.CallResponse;
import com.server.api.proto.model.nano.MessageEnvelope;

import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.interceptor.AuthInterceptor;
import io.galmevo.apps.dating.util.AppContextHolder;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's stubs, through ChannelManager's TLS channel (trusting only res/raw/api_rancam_com) and
 * the app's AuthInterceptor, against an in-JVM server on a free loopback port that serves the
 * app's own descriptors with the stand-in key. A plain Application keeps the test to the RPC
 * layer; it is wired as App wires it: context holder and interceptor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelManagerRpcTest {
  /**
   * The header key is paired with a Context key, so a handler can read the header without seeing
   * the metadata itself.
   */
  private static final Metadata.Key<String> APP = Metadata.Key.of("app", Metadata.ASCII_STRING_MARSHALLER);
  private static final Context.Key<String> APP_HEADER = Context.key("app");

  private Server server;

  @Before public void startServer() throws Exception {
    // The name given to the builder must equal the service name inside each added method
    // descriptor; if they differ, addMethod throws IllegalArgumentException.
    ServerServiceDefinition authorized = ServerServiceDefinition.builder("com.rancam.rpc.AuthorizedRancam")
        .addMethod(AuthorizedRancamGrpc.getProfileMethod, ServerCalls.asyncUnaryCall(
            (UserIdRequest request, StreamObserver<ProfileResponse> out) -> {
              ProfileResponse profile = new ProfileResponse();
              // The handler echoes the id and prefixes the name with whatever "app" header the
              // call carried. For userId 42 and header "galmevo" this gives "galmevo-42", so the
              // unary test also proves that the client side added that header.
              profile.id = request.userId;
              profile.displayName = APP_HEADER.get() + "-" + request.userId;
              out.onNext(profile);
              out.onCompleted();
            }))
        .build();
    ServerServiceDefinition streams = ServerServiceDefinition.builder("com.rancam.rpc.RancamStream")
        .addMethod(RancamStreamGrpc.pipelineMethod, ServerCalls.asyncServerStreamingCall(
            (UserRequest request, StreamObserver<MessageEnvelope> out) -> {
              // The handler sends exactly three envelopes, types 0, 1 and 2, with one-byte
              // payloads 10, 11 and 12, and then completes. The pipeline test expects exactly this
              // sequence and no fourth element.
              for (int type = 0; type < 3; type++) {
                MessageEnvelope envelope = new MessageEnvelope();
                envelope.type = type;
                envelope.payload = new byte[] {(byte) (10 + type)};
                out.onNext(envelope);
              }
              out.onCompleted();
            }))
        .addMethod(RancamStreamGrpc.rancamMethod, ServerCalls.asyncBidiStreamingCall(
            (StreamObserver<CallResponse> out) -> new StreamObserver<CallRequest>() {
              @Override public void onNext(CallRequest request) {
                CallResponse response = new CallResponse();
                response.type = request.type;
                // Each request is answered at once, with subType raised by one and type and
                // payload unchanged. Requests with subType 0 and 1 therefore come back as 1 and 2.
                response.subType = request.subType + 1;
                response.payload = request.payload;
                out.onNext(response);
              }

              @Override public void onError(Throwable t) {
              }

              @Override public void onCompleted() {
                out.onCompleted();
              }
            }))
        .build();
    ServerInterceptor appHeader = new ServerInterceptor() {
      @Override public <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(
          ServerCall<ReqT, RespT> call, Metadata headers, ServerCallHandler<ReqT, RespT> next) {
        // Contexts.interceptCall attaches the new context while the call's listener methods run,
        // so APP_HEADER.get() inside the handlers returns this call's header. If no "app" header
        // was sent, it returns null.
        return Contexts.interceptCall(Context.current().withValue(APP_HEADER, headers.get(APP)), call, headers, next);
      }
    };
    // Port 0 lets the OS pick a free port. The certificate file the app ships in res/raw is served
    // as the server certificate, so a client that trusts that file accepts this server.
    server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
        .sslContext(GrpcSslContexts.forServer(new File("src/main/res/raw/api_rancam_com"),
            new File("stubs/backend/server.key")).build())
        .addService(ServerInterceptors.intercept(authorized, appHeader))
        .addService(ServerInterceptors.intercept(streams, appHeader))
        .build()
        .start();
    // This is set only after start(), because server.getPort() reports the real bound port only
    // once the server is listening. OtherClient reads the same property to build its own channel.
    System.setProperty("backend.port", Integer.toString(server.getPort()));
    AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
    ChannelManager.setClientInterceptor(new AuthInterceptor(new SessionManager(RuntimeEnvironment.getApplication())));
  }

  @After public void stopServer() throws Exception {
    // The client channel is released before the server stops, and the property is cleared, so the
    // next test's fresh server and port are used.
    ChannelManager.releaseChannel();
    System.clearProperty("backend.port");
    // shutdownNow cancels any stream a test left open; the wait is capped at five seconds.
    server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
  }

  @Test public void unaryCallGoesThroughTheBlockingStub() throws Exception {
    UserIdRequest request = new UserIdRequest();
    request.userId = 42;
    // getBlockingStub gives every call a 15 s deadline.
    ProfileResponse profile = ChannelManager.withBlockingStub(stub -> stub.getProfile(request));
    assertEquals(42, profile.id);
    assertEquals("galmevo-42", profile.displayName);
  }

  @Test public void pipelineStreamsEveryEnvelope() {
    // No server-side delay is involved, so the ten-second deadline only stops a hung stream from
    // blocking the test run.
    Iterator<MessageEnvelope> envelopes = ChannelManager.getAsyncStub()
        .withDeadlineAfter(10, TimeUnit.SECONDS).pipeline(new UserRequest());
    for (int type = 0; type < 3; type++) {
      assertTrue(envelopes.hasNext());
      MessageEnvelope envelope = envelopes.next();
      assertEquals(type, envelope.type);
      assertArrayEquals(new byte[] {(byte) (10 + type)}, envelope.payload);
    }
    // hasNext() blocks until the server's onCompleted arrives. It returns false only if the stream
    // ended cleanly after the third envelope.
    assertFalse(envelopes.hasNext());
    ChannelManager.release();
  }

  @Test public void rancamStreamAnswersEachRequest() throws Exception {
    // This channel belongs to the test, not to ChannelManager's shared one, so the test shuts it
    // down itself.
    ManagedChannel channel = ChannelManager.buildChannel();
    final List<CallResponse> responses = new ArrayList<>();
    // A one-element array holds the failure, because the anonymous observer can only capture
    // effectively final locals.
    final Throwable[] failure = new Throwable[1];
    // The latch opens on either onCompleted or onError, so the wait ends however the stream
    // finishes. Its await also makes the list writes from the gRPC thread visible to this thread.
    final CountDownLatch done = new CountDownLatch(1);
    StreamObserver<CallRequest> requests = RancamStreamGrpc.newStub(channel)
        .withDeadlineAfter(10, TimeUnit.SECONDS)
        .rancam(new StreamObserver<CallResponse>() {
          @Override public void onNext(CallResponse response) {
            responses.add(response);
          }

          @Override public void onError(Throwable t) {
            failure[0] = t;
            done.countDown();
          }

          @Override public void onCompleted() {
            done.countDown();
          }
        });
    for (int subType = 0; subType < 2; subType++) {
      CallRequest request = new CallRequest();
      request.type = 2;
      request.subType = subType;
      request.payload = "sdp".getBytes("UTF-8");
      requests.onNext(request);
    }
    // onCompleted half-closes the client side. The server's observer then completes its own side,
    // which reaches onCompleted above and releases the latch.
    requests.onCompleted();
    assertTrue(done.await(10, TimeUnit.SECONDS));
    channel.shutdownNow();
    assertNull(failure[0]);
    assertEquals(2, responses.size());
    for (int i = 0; i < 2; i++) {
      assertEquals(2, responses.get(i).type);
      // For response i the request carried subType i, so the server's +1 gives i + 1; responses
      // arrive in request order on a single stream.
      assertEquals(i + 1, responses.get(i).subType);
      assertEquals("sdp", new String(responses.get(i).payload, "UTF-8"));
    }
  }
}
