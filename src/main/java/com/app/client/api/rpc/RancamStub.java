/*
 * Synchronous client for the pre-session Rancam service. Each method sends one request over the
 * stub's channel with its call options, using the descriptors built in RancamGrpc, and blocks
 * until the single reply arrives.
 */
package com.app.client.api.rpc;

import com.app.net.rpc.common.proto.DeviceRequest;
import com.backend.api.grpc.profile.model.ProfileSetupResult;
import com.backend.api.grpc.profile.model.SetupProfileRequest;
import com.server.rpc.proto.user.message.CaptchaResponse;
import com.server.rpc.proto.user.message.LoginRequest;
import com.server.rpc.proto.user.message.LoginResponse;

import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.CallOptions;
import io.grpc.Channel;

// Blocking stub of the Rancam service: every call waits for the unary response.
public final class RancamStub extends AbstractStub<RancamStub>
{
    /**
     * AbstractStub calls build whenever withDeadline, withInterceptors or a similar method needs a
     * copy with new options, so every such variant keeps this class's methods.
     */
    @Override
    protected RancamStub build(final Channel channel, final CallOptions callOptions) {
        return new RancamStub(channel, callOptions);
    }
    
    RancamStub(final Channel channel) {
        super(channel);
    }
    
    private RancamStub(final Channel channel, final CallOptions callOptions) {
        super(channel, callOptions);
    }
    
    /**
     * A status other than OK is thrown as a StatusRuntimeException rather than returned; the same
     * holds for login and setupProfile.
     */
    public CaptchaResponse getCaptcha(final DeviceRequest deviceRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), RancamGrpc.getCaptchaMethod, this.getCallOptions(), deviceRequest);
    }
    
    public LoginResponse login(final LoginRequest loginRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), RancamGrpc.loginMethod, this.getCallOptions(), loginRequest);
    }
    
    public ProfileSetupResult setupProfile(final SetupProfileRequest setupProfileRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), RancamGrpc.setupProfileMethod, this.getCallOptions(), setupProfileRequest);
    }
}
