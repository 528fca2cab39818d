/*
 * Asynchronous client for the two bidirectional streams of RancamStreamGrpc, Rancam and Call, both
 * sent over this stub's channel with its call options.
 */
package com.app.client.api.rpc;

import com.backend.api.rpc.call.messages.CallRequest;
import com.backend.api.rpc.call.messages.CallResponse;

import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.CallOptions;
import io.grpc.Channel;

// Async stub: each method opens a two-way stream and returns the observer for the requests.
public final class RancamStreamStub extends AbstractStub<RancamStreamStub>
{
    @Override
    protected RancamStreamStub build(final Channel channel, final CallOptions callOptions) {
        return new RancamStreamStub(channel, callOptions);
    }
    
    RancamStreamStub(final Channel channel) {
        super(channel);
    }
    
    private RancamStreamStub(final Channel channel, final CallOptions callOptions) {
        super(channel, callOptions);
    }
    
    /**
     * Responses, errors and completion go to the given observer on gRPC's threads. The caller
     * sends requests through the returned observer and ends its side with onCompleted.
     */
    public StreamObserver<CallRequest> rancam(final StreamObserver<CallResponse> responseObserver) {
        return ClientCalls.asyncBidiStreamingCall(this.getChannel().newCall(RancamStreamGrpc.rancamMethod, this.getCallOptions()), responseObserver);
    }
    
    /**
     * Works like rancam but on the Call method; nothing here adds a header, so any per-call
     * metadata must come from the channel or the call options.
     */
    public StreamObserver<CallRequest> call(final StreamObserver<CallResponse> responseObserver) {
        return ClientCalls.asyncBidiStreamingCall(this.getChannel().newCall(RancamStreamGrpc.callMethod, this.getCallOptions()), responseObserver);
    }
}
