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

/**
 * Tags every outgoing call with the call id given at construction, under the call header. One
 * instance always sends the same id.
 */
public class CallInterceptor implements j {
    static av<String> callKey =
            av.a("call", aq.b);

    final String callId;

    public CallInterceptor(String callId) {
        this.callId = callId;
    }

    @Override
    public <ReqT, RespT> h<ReqT, RespT> a(
            ax<ReqT, RespT> method, f callOptions, g next) {
        return new l<ReqT, RespT>(
                next.a(method, callOptions)) {
            @Override
            protected void b(i responseListener, aq headers) throws Exception {
                headers.a(callKey, callId);
                b().a(responseListener, headers);
            }
        };
    }
}
