/*
 * Tags every outgoing gRPC client call with the call id given to the constructor. The id is
 * written under the call header into each call's metadata right before the wrapped call starts. As
 * a result, all calls made through one interceptor instance carry the same id.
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

public class CallInterceptor implements ClientInterceptor {
    static Key<String> callKey =
            Key.of("call", Metadata.ASCII_STRING_MARSHALLER);

    final String callId;

    public CallInterceptor(String callId) {
        this.callId = callId;
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
            MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
        return new CheckedForwardingClientCall<ReqT, RespT>(
                next.newCall(method, callOptions)) {
            @Override
            protected void checkedStart(Listener responseListener, Metadata headers) throws Exception {
                // The header is put before delegate().start, because the metadata handed to start
                // is what the call sends.
                headers.put(callKey, callId);
                delegate().start(responseListener, headers);
            }
        };
    }
}
