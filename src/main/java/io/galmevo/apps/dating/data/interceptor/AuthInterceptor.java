/*
 * Adds identifying headers to every outgoing gRPC client call. Each call is wrapped, and just
 * before it starts, an app header with a fixed value is written. An auth header with the session
 * token is added too, but only while the shared session reports it is not logged out. The wrapped
 * delegate is then started with those headers.
 */
package io.galmevo.apps.dating.data.interceptor;

import io.grpc.Metadata;
import io.grpc.Metadata.Key;
import io.grpc.MethodDescriptor;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientCall.Listener;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors.CheckedForwardingClientCall;
import io.galmevo.apps.dating.data.SessionManager;

public class AuthInterceptor implements ClientInterceptor {
    static Key<String> authKey =
            Key.of("auth", Metadata.ASCII_STRING_MARSHALLER);
    protected static Key<String> appKey =
            Key.of("app", Metadata.ASCII_STRING_MARSHALLER);

    final SessionManager session;

    public AuthInterceptor(SessionManager session) {
        this.session = session;
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
            MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
        return new CheckedForwardingClientCall<ReqT, RespT>(
                next.newCall(method, callOptions)) {

            @Override
            protected void checkedStart(Listener responseListener, Metadata headers) throws Exception {
                headers.put(appKey, "galmevo");
                // The session is checked at each call start, not when the interceptor is built, so
                // logging in or out affects later calls without rebuilding the channel.
                if (!session.isLoggedOut()) {
                    headers.put(authKey, session.getSessionToken());
                }
                // The delegate starts only after both headers are put, because the metadata passed
                // to start is what goes out with the call.
                delegate().start(responseListener, headers);
            }
        };
    }
}
