package com.app.client.api.rpc;

import com.app.net.rpc.common.proto.DeviceRequest;
import com.backend.api.grpc.profile.model.ProfileSetupResult;
import com.backend.api.grpc.profile.model.SetupProfileRequest;
import com.server.rpc.proto.user.message.CaptchaResponse;
import com.server.rpc.proto.user.message.LoginRequest;
import com.server.rpc.proto.user.message.LoginResponse;

import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.MethodDescriptor;
import io.grpc.MethodDescriptor.MethodType;
import io.grpc.Channel;

/**
 * One descriptor per RPC of the Rancam service, the one used before there is a session: the
 * captcha, the login and the first profile. Built like AuthorizedRancamGrpc, once, during class
 * initialization.
 */
public class RancamGrpc
{
    public static final MethodDescriptor<DeviceRequest, CaptchaResponse> getCaptchaMethod;
    public static final MethodDescriptor<LoginRequest, LoginResponse> loginMethod;
    public static final MethodDescriptor<SetupProfileRequest, ProfileSetupResult> setupProfileMethod;
    
    /**
     * The stub starts with the channel alone and no extra call options.
     */
    public static RancamStub newStub(final Channel channel) {
        return new RancamStub(channel);
    }
    
    // The supplier numbers go on where AuthorizedRancamGrpc ends (88/89), request 2k, response 2k+1.
    static {
        getCaptchaMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.Rancam", "GetCaptcha"), NanoUtils.marshaller(new MethodMessageSupplier<DeviceRequest>(90)), NanoUtils.marshaller(new MethodMessageSupplier<CaptchaResponse>(91)));
        loginMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.Rancam", "Login"), NanoUtils.marshaller(new MethodMessageSupplier<LoginRequest>(92)), NanoUtils.marshaller(new MethodMessageSupplier<LoginResponse>(93)));
        setupProfileMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.Rancam", "SetupProfile"), NanoUtils.marshaller(new MethodMessageSupplier<SetupProfileRequest>(94)), NanoUtils.marshaller(new MethodMessageSupplier<ProfileSetupResult>(95)));
    }
}
