// Stand-in for the app's backend server: starts the gRPC server (TLS, loopback) and the HTTP endpoint,
// and serves the app's three services with the client stubs' own method descriptors.
package backend;

import com.app.client.api.rpc.AuthorizedRancamGrpc;
import com.app.client.api.rpc.RancamGrpc;
import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.user.proto.AuthResponse;
import com.server.api.proto.model.nano.MessageEnvelope;

import io.galmevo.apps.dating.BuildConfig;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.ServerCalls;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The backend the app talks to, in one process: gRPC with TLS on 127.0.0.1 (the self-signed
 * localhost certificate the app ships as res/raw/api_rancam_com, its key stubs/backend/server.key),
 * and an HTTP endpoint for uploads and images. Services: com.rancam.rpc.AuthorizedRancam (45
 * unary methods, a session's "auth" header required), com.rancam.rpc.Rancam (getCaptcha, login,
 * setupProfile, open to everyone) and com.rancam.rpc.RancamStream (the Pipeline server stream and
 * the Rancam and Call two-way streams, "auth" required; Call also reads the "call" header).
 * Every request is served while holding the state's monitor.
 *
 * Run: {@code main [grpcPort [httpPort]]}, by default BuildConfig.BACKEND_PORT and the port of
 * BuildConfig.UPLOAD_BASE; tests use {@link #start(int, int)} with 0 for free ports.
 */
public final class BackendServer {
    static final Metadata.Key<String> AUTH = Metadata.Key.of("auth", Metadata.ASCII_STRING_MARSHALLER);
    static final Metadata.Key<String> CALL = Metadata.Key.of("call", Metadata.ASCII_STRING_MARSHALLER);
    static final Context.Key<Long> USER = Context.key("user");
    static final Context.Key<String> CALL_ID = Context.key("call");

    private final Backend backend = new Backend();
    private Server server;

    private BackendServer() {
    }

    /** Starts both endpoints on loopback; a port of 0 takes a free one. */
    public static BackendServer start(int grpcPort, int httpPort) throws IOException {
        BackendServer s = new BackendServer();
        s.backend.media.start(httpPort);
        File base = new File(System.getProperty("backend.dir", "."));
        s.server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", grpcPort))
                .sslContext(GrpcSslContexts.forServer(new File(base, "src/main/res/raw/api_rancam_com"),
                        new File(base, "stubs/backend/server.key")).build())
                .addService(s.plainService())
                .addService(ServerInterceptors.intercept(s.authorizedService(), s.sessions()))
                .addService(ServerInterceptors.intercept(s.streamService(), s.sessions()))
                .build()
                .start();
        return s;
    }

    public int port() {
        return server.getPort();
    }

    public int httpPort() {
        return backend.media.port();
    }

    public void stop() throws InterruptedException {
        server.shutdownNow();
        server.awaitTermination(10, TimeUnit.SECONDS);
        backend.media.stop();
        backend.timers.shutdownNow();
    }

    /**
     * For tests only: the text a live captcha's image shows (null once used or expired). A tester
     * reads it off the image; a test asks here instead of reading the picture.
     */
    public String captchaText(String captchaId) {
        synchronized (backend) {
            return backend.accountArea.captchaText(captchaId);
        }
    }

    /**
     * For tests only: the reports about a user, each as "<topic kind> <reason> by <reporter>", with
     * " with capture" once a random video chat's capture was uploaded.
     */
    public List<String> reportsAbout(long userId) {
        synchronized (backend) {
            List<String> about = new ArrayList<>();
            for (Social.Report r : backend.social.reports) {
                if (r.subject == userId) {
                    about.add(r.topic.split(":")[0] + " " + r.reason + " by " + r.reporter
                            + (r.captureUrl != null ? " with capture" : ""));
                }
            }
            return about;
        }
    }

    public static void main(String[] args) throws Exception {
        int grpcPort = args.length > 0 ? Integer.parseInt(args[0]) : BuildConfig.BACKEND_PORT;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : URI.create(BuildConfig.UPLOAD_BASE).getPort();
        BackendServer s = start(grpcPort, httpPort);
        System.out.println("Backend stand-in: gRPC (TLS) on 127.0.0.1:" + s.port() + ", HTTP on 127.0.0.1:" + s.httpPort());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                s.stop();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }));
        s.server.awaitTermination();
    }

    /** A request handler that gets the signed-in user's id (0 on the open service). */
    private interface Handler<Q, R> {
        R handle(long userId, Q request);
    }

    private <Q, R> ServerCallHandler<Q, R> unary(Handler<Q, R> handler) {
        return ServerCalls.asyncUnaryCall((request, out) -> {
            Long userId = USER.get();
            R response;
            try {
                synchronized (backend) {
                    response = handler.handle(userId == null ? 0 : userId, request);
                }
            } catch (StatusRuntimeException e) {
                out.onError(e);
                return;
            } catch (RuntimeException e) {
                out.onError(Status.INTERNAL.withDescription(String.valueOf(e)).withCause(e).asRuntimeException());
                return;
            }
            out.onNext(response);
            out.onCompleted();
        });
    }

    /** Checks the "auth" header of every call; the user id and the "call" header go into the call's context. */
    private ServerInterceptor sessions() {
        return new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers,
                    ServerCallHandler<Q, R> next) {
                String token = headers.get(AUTH);
                Long userId;
                synchronized (backend) {
                    userId = token == null ? null : backend.sessions.get(token);
                }
                if (userId == null) {
                    call.close(Status.UNAUTHENTICATED.withDescription("no session"), new Metadata());
                    return new ServerCall.Listener<Q>() {
                    };
                }
                Context context = Context.current().withValue(USER, userId).withValue(CALL_ID, headers.get(CALL));
                return Contexts.interceptCall(context, call, headers, next);
            }
        };
    }

    private ServerServiceDefinition plainService() {
        Accounts a = backend.accountArea;
        return ServerServiceDefinition.builder("com.rancam.rpc.Rancam")
                .addMethod(RancamGrpc.getCaptchaMethod, unary((user, q) -> a.getCaptcha(q)))
                .addMethod(RancamGrpc.loginMethod, unary((user, q) -> a.login(q)))
                .addMethod(RancamGrpc.setupProfileMethod, unary((user, q) -> a.setupProfile(q)))
                .build();
    }

    private ServerServiceDefinition streamService() {
        return ServerServiceDefinition.builder("com.rancam.rpc.RancamStream")
                .addMethod(RancamStreamGrpc.pipelineMethod, ServerCalls.asyncServerStreamingCall((request, out) -> {
                    synchronized (backend) {
                        backend.me(USER.get());
                        backend.pipes.open(USER.get(), (ServerCallStreamObserver<MessageEnvelope>) out);
                    }
                }))
                .addMethod(RancamStreamGrpc.rancamMethod, ServerCalls.asyncBidiStreamingCall(out -> {
                    synchronized (backend) {
                        return backend.calls.openRandom(USER.get(), out);
                    }
                }))
                .addMethod(RancamStreamGrpc.callMethod, ServerCalls.asyncBidiStreamingCall(out -> {
                    synchronized (backend) {
                        return backend.calls.openCall(USER.get(), CALL_ID.get(), out);
                    }
                }))
                .build();
    }

    private ServerServiceDefinition authorizedService() {
        Accounts a = backend.accountArea;
        Chats c = backend.chats;
        Wallet w = backend.wallet;
        Social s = backend.social;
        Calls k = backend.calls;
        ServerServiceDefinition.Builder b = ServerServiceDefinition.builder("com.rancam.rpc.AuthorizedRancam");
        add(b, AuthorizedRancamGrpc.authMethod, (user, q) -> {
            AuthResponse response = new AuthResponse();
            response.items = backend.me(user).itemList();
            // The newest app version the server knows: the backend.version setting, else its build's own.
            response.versionCode = Integer.getInteger("backend.version", BuildConfig.VERSION_CODE);
            return response;
        });
        add(b, AuthorizedRancamGrpc.peopleMethod, a::people);
        add(b, AuthorizedRancamGrpc.getRankingMethod, s::getRanking);
        add(b, AuthorizedRancamGrpc.getProfileMethod, a::getProfile);
        add(b, AuthorizedRancamGrpc.getStatusMethod, a::getStatus);
        add(b, AuthorizedRancamGrpc.updateStatusMethod, a::updateStatus);
        add(b, AuthorizedRancamGrpc.updateDeviceMethod, a::updateDevice);
        add(b, AuthorizedRancamGrpc.getPointMethod, (user, q) -> w.getPoint(user));
        add(b, AuthorizedRancamGrpc.updateProfileMethod, a::updateProfile);
        add(b, AuthorizedRancamGrpc.updateLocationMethod, a::updateLocation);
        add(b, AuthorizedRancamGrpc.deleteLocationMethod, (user, q) -> a.deleteLocation(user));
        add(b, AuthorizedRancamGrpc.updateProfilePictureMethod, (user, q) -> a.updateProfilePicture(user));
        add(b, AuthorizedRancamGrpc.updateFriendMethod, s::updateFriend);
        add(b, AuthorizedRancamGrpc.logoutMethod, (user, q) -> a.logout(user));
        add(b, AuthorizedRancamGrpc.deleteAccountMethod, (user, q) -> a.deleteAccount(user));
        add(b, AuthorizedRancamGrpc.attendMethod, (user, q) -> w.attend(user));
        add(b, AuthorizedRancamGrpc.startChatMethod, c::startChat);
        add(b, AuthorizedRancamGrpc.unlockChatMethod, c::unlockChat);
        add(b, AuthorizedRancamGrpc.getPeerStatusMethod, a::getStatus);
        add(b, AuthorizedRancamGrpc.sendTextMessageMethod, c::sendTextMessage);
        add(b, AuthorizedRancamGrpc.sendPhotoMessageMethod, c::sendPhotoMessage);
        add(b, AuthorizedRancamGrpc.sendGiftMessageMethod, c::sendGiftMessage);
        add(b, AuthorizedRancamGrpc.deleteChatMethod, c::deleteChat);
        add(b, AuthorizedRancamGrpc.receivedMethod, c::received);
        add(b, AuthorizedRancamGrpc.peerMethod, c::peer);
        add(b, AuthorizedRancamGrpc.playV3PurchaseMethod, w::playV3Purchase);
        add(b, AuthorizedRancamGrpc.purchaseItemMethod, w::purchaseItem);
        add(b, AuthorizedRancamGrpc.initCallMethod, k::initCall);
        add(b, AuthorizedRancamGrpc.collectCallMethod, k::collectCall);
        add(b, AuthorizedRancamGrpc.denyCallMethod, k::denyCall);
        add(b, AuthorizedRancamGrpc.writeReviewMethod, s::writeReview);
        add(b, AuthorizedRancamGrpc.deleteReviewMethod, s::deleteReview);
        add(b, AuthorizedRancamGrpc.getReviewsMethod, s::getReviews);
        add(b, AuthorizedRancamGrpc.reportUserMethod, s::reportUser);
        add(b, AuthorizedRancamGrpc.reportChatMethod, c::reportChat);
        add(b, AuthorizedRancamGrpc.reportRandomCallMethod, s::randomCallReported);
        add(b, AuthorizedRancamGrpc.randomCallReportedMethod, s::randomCallReported);
        add(b, AuthorizedRancamGrpc.reportPrivateCallReviewMethod, (user, q) -> {
            backend.me(user);
            return new EmptyResponse();
        });
        add(b, AuthorizedRancamGrpc.addPaymentMethod, w::addPayment);
        add(b, AuthorizedRancamGrpc.getPaymentsMethod, (user, q) -> w.getPayments(user));
        add(b, AuthorizedRancamGrpc.payoutRequestMethod, w::payoutRequest);
        add(b, AuthorizedRancamGrpc.deletePaymentMethod, w::deletePayment);
        add(b, AuthorizedRancamGrpc.getCashHistoryMethod, w::getCashHistory);
        add(b, AuthorizedRancamGrpc.getHeartHistoryMethod, w::getHeartHistory);
        add(b, AuthorizedRancamGrpc.getPaymentTransactionsMethod, w::getPaymentTransactions);
        return b.build();
    }

    private <Q, R> void add(ServerServiceDefinition.Builder builder, MethodDescriptor<Q, R> method, Handler<Q, R> handler) {
        builder.addMethod(method, unary(handler));
    }
}
