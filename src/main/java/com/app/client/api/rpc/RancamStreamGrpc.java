package com.app.client.api.rpc;

import com.app.net.rpc.common.proto.UserRequest;
import com.backend.api.rpc.call.messages.CallRequest;
import com.backend.api.rpc.call.messages.CallResponse;
import com.server.api.proto.model.nano.MessageEnvelope;

import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.MethodDescriptor;
import io.grpc.MethodDescriptor.MethodType;
import io.grpc.Channel;

/**
 * The streaming RPCs of the RancamStream service. Rancam and Call are the two-way signalling
 * streams of a random chat and of a known call (the call goes with a "call" header); Pipeline is
 * the server stream that pushes chat, call and notification envelopes.
 */
public class RancamStreamGrpc
{
    public static final MethodDescriptor<CallRequest, CallResponse> rancamMethod;
    public static final MethodDescriptor<CallRequest, CallResponse> callMethod;
    public static final MethodDescriptor<UserRequest, MessageEnvelope> pipelineMethod;
    
    public static RancamStreamStub newStub(final Channel channel) {
        return new RancamStreamStub(channel);
    }
    
    public static RancamStreamBlockingStub newBlockingStub(final Channel channel) {
        return new RancamStreamBlockingStub(channel);
    }
    
    // Supplier numbers 96..101 follow those of RancamGrpc.
    static {
        rancamMethod = MethodDescriptor.create(MethodType.BIDI_STREAMING, MethodDescriptor.generateFullMethodName("com.rancam.rpc.RancamStream", "Rancam"), NanoUtils.marshaller(new MethodMessageSupplier<CallRequest>(96)), NanoUtils.marshaller(new MethodMessageSupplier<CallResponse>(97)));
        callMethod = MethodDescriptor.create(MethodType.BIDI_STREAMING, MethodDescriptor.generateFullMethodName("com.rancam.rpc.RancamStream", "Call"), NanoUtils.marshaller(new MethodMessageSupplier<CallRequest>(98)), NanoUtils.marshaller(new MethodMessageSupplier<CallResponse>(99)));
        pipelineMethod = MethodDescriptor.create(MethodType.SERVER_STREAMING, MethodDescriptor.generateFullMethodName("com.rancam.rpc.RancamStream", "Pipeline"), NanoUtils.marshaller(new MethodMessageSupplier<UserRequest>(100)), NanoUtils.marshaller(new MethodMessageSupplier<MessageEnvelope>(101)));
    }
}
