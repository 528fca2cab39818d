/*
 * Blocking client for the Pipeline server stream of RancamStreamGrpc: it sends one user request
 * and hands back an iterator over the envelopes the server pushes.
 */
package com.app.client.api.rpc;

import com.app.net.rpc.common.proto.UserRequest;
import com.server.api.proto.model.nano.MessageEnvelope;

import java.util.Iterator;

import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.CallOptions;
import io.grpc.Channel;

// Blocking stub of the server stream: the iterator blocks until the next envelope arrives.
public final class RancamStreamBlockingStub extends AbstractStub<RancamStreamBlockingStub>
{
    @Override
    protected RancamStreamBlockingStub build(final Channel channel, final CallOptions callOptions) {
        return new RancamStreamBlockingStub(channel, callOptions);
    }
    
    RancamStreamBlockingStub(final Channel channel) {
        super(channel);
    }
    
    private RancamStreamBlockingStub(final Channel channel, final CallOptions callOptions) {
        super(channel, callOptions);
    }
    
    /**
     * Each hasNext or next blocks the caller until an envelope arrives, the stream ends or an
     * error comes; errors come out of the iterator as a StatusRuntimeException.
     */
    public Iterator<MessageEnvelope> pipeline(final UserRequest userRequest) {
        return ClientCalls.blockingServerStreamingCall(this.getChannel(), RancamStreamGrpc.pipelineMethod, this.getCallOptions(), userRequest);
    }
}
