package io.galmevo.apps.dating.data.interceptor;

import io.grpc.aq;
import io.grpc.av;
import io.grpc.ax;
import io.grpc.f;
import io.grpc.g;
import io.grpc.h;
import io.grpc.i;
import io.grpc.j;
import io.grpc.l;
import io.galmevo.apps.dating.data.SessionManager;

/**
 * Adds the app header to every outgoing call. The session token goes under the auth header only
 * while the session is not logged out.
 */
public class AuthInterceptor implements j {
    static av<String> authKey =
            av.a("auth", aq.b);
    protected static av<String> appKey =
            av.a("app", aq.b);

    final SessionManager session;

    public AuthInterceptor(SessionManager session) {
        this.session = session;
    }

    @Override
    public <ReqT, RespT> h<ReqT, RespT> a(
            ax<ReqT, RespT> method, f callOptions, g next) {
        return new l<ReqT, RespT>(
                next.a(method, callOptions)) {

            @Override
            protected void b(i responseListener, aq headers) throws Exception {
                headers.a(appKey, "galmevo");
                // A logged-out session sends no auth header at all, not an empty one.
                if (!session.isLoggedOut()) {
                    headers.a(authKey, session.getSessionToken());
                }
                b().a(responseListener, headers);
            }
        };
    }
}
