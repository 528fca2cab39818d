/*
 * Maps an integer to a fresh, empty protobuf-nano message, so one generic factory class can stand
 * behind every marshaller of the service descriptors. Each descriptor builds two suppliers, one
 * for its request number and one for its response number, and passes them to NanoUtils.marshaller.
 * The marshaller then asks its supplier for a new instance whenever it must parse a message off
 * the wire. The only state is the number fixed at construction, so one supplier can be shared by
 * any number of calls and threads. The type parameter is chosen by the caller and is not checked
 * against the number, so the two must be kept in step by hand.
 */
package com.app.client.api.rpc;

import com.app.net.rpc.call.proto.CallRequest;
import com.app.net.rpc.call.proto.CallResponse;
import com.app.net.rpc.call.proto.PrivateCallReviewRequest;
import com.app.net.rpc.call.proto.RandomCallRequest;
import com.app.net.rpc.call.proto.ReviewRequest;
import com.app.net.rpc.call.proto.ReviewsRequest;
import com.app.net.rpc.call.proto.ReviewsResponse;
import com.app.net.rpc.chat.proto.ChatReportRequest;
import com.app.net.rpc.chat.proto.ChatRequest;
import com.app.net.rpc.chat.proto.ChatResponse;
import com.app.net.rpc.chat.proto.GiftMessageRequest;
import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.net.rpc.chat.proto.PhotoMessageRequest;
import com.app.net.rpc.chat.proto.TextMessageRequest;
import com.app.net.rpc.chat.proto.UnlockChatResponse;
import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.PaymentResponse;
import com.app.net.rpc.common.proto.PictureResponse;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.common.proto.UserRequest;
import com.app.net.rpc.payment.proto.PaymentRequest;
import com.app.net.rpc.payment.proto.PaymentsResponse;
import com.app.net.rpc.payment.proto.PayoutRequest;
import com.app.net.rpc.payment.proto.PlayV3Request;
import com.app.net.rpc.payment.proto.PlayV3Response;
import com.app.net.rpc.payment.proto.PurchaseRequest;
import com.app.net.rpc.payment.proto.PurchaseResponse;
import com.app.net.rpc.payment.proto.TransactionsResponse;
import com.app.net.rpc.user.proto.AttendResponse;
import com.app.net.rpc.user.proto.AuthRequest;
import com.app.net.rpc.user.proto.AuthResponse;
import com.app.net.rpc.user.proto.FriendRequest;
import com.app.net.rpc.user.proto.FriendResponse;
import com.app.net.rpc.user.proto.HistoryResponse;
import com.app.net.rpc.user.proto.LocationRequest2;
import com.app.net.rpc.user.proto.PayoutResponse;
import com.app.net.rpc.user.proto.PeopleRequest;
import com.app.net.rpc.user.proto.PeopleResponse;
import com.app.net.rpc.user.proto.PointResponse;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.app.net.rpc.user.proto.ProfileUpdateRequest;
import com.app.net.rpc.user.proto.RankingRequest;
import com.app.net.rpc.user.proto.RankingResponse;
import com.app.net.rpc.user.proto.ReportUserRequest;
import com.app.net.rpc.user.proto.StatusResponse;
import com.backend.api.grpc.profile.model.ProfileSetupResult;
import com.backend.api.grpc.profile.model.SetupProfileRequest;
import com.server.api.proto.model.nano.MessageEnvelope;
import com.server.rpc.proto.user.message.CaptchaResponse;
import com.server.rpc.proto.user.message.LoginRequest;
import com.server.rpc.proto.user.message.LoginResponse;

import com.google.protobuf.nano.MessageNano;

import io.grpc.protobuf.nano.MessageNanoFactory;

/**
 * Creates the message for one side of one RPC. The number is the one the descriptor was built
 * with: in AuthorizedRancamGrpc the request of a method takes 2k and its response 2k+1 (0..89);
 * RancamGrpc goes on with 90..95 and RancamStreamGrpc with 96..101. Several numbers
 * create the same type; an unknown number fails when the first message is created.
 */
final class MethodMessageSupplier<T extends MessageNano> implements MessageNanoFactory<T>
{
    /**
     * The number chosen by the descriptor that built this supplier; it never changes, so every
     * call of newInstance yields the same class.
     */
    private final int id;

    /**
     * Package-private, so suppliers are made only inside this package, as the descriptor classes
     * here do in their static initializers; no range check happens at construction.
     */
    MethodMessageSupplier(final int id) {
        this.id = id;
    }

    /**
     * A new object is made on every call because the parser merges wire bytes into whatever
     * instance it gets, and a shared instance would mix the fields of two messages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T newInstance() {
        // The cast to T is unchecked because of erasure. If a descriptor pairs a number with the
        // wrong type parameter, nothing fails here; the ClassCastException appears later, where
        // the message is read as its declared type. Even numbers are requests and odd numbers
        // responses: a supplier built with 92 gives LoginRequest and one built with 93 gives
        // LoginResponse, the pair RancamGrpc uses for Login.
        switch (this.id) {
            case 0:
                return (T) new AuthRequest();
            case 1:
                return (T) new AuthResponse();
            case 2:
                return (T) new PeopleRequest();
            case 3:
                return (T) new PeopleResponse();
            case 4:
                return (T) new RankingRequest();
            case 5:
                return (T) new RankingResponse();
            // UserIdRequest also comes back for 8, 10, 14, 34, 36, 44, 48 and the even numbers 82
            // to 88. A new method taking it still needs its own case, because the number, not the
            // type, selects the branch.
            case 6:
                return (T) new UserIdRequest();
            case 7:
                return (T) new ProfileResponse();
            case 8:
                return (T) new UserIdRequest();
            case 9:
                return (T) new StatusResponse();
            case 10:
                return (T) new UserIdRequest();
            case 11:
                return (T) new StatusResponse();
            case 12:
                return (T) new DeviceRequest();
            case 13:
                return (T) new EmptyResponse();
            case 14:
                return (T) new UserIdRequest();
            case 15:
                return (T) new PointResponse();
            case 16:
                return (T) new ProfileUpdateRequest();
            case 17:
                return (T) new EmptyResponse();
            case 18:
                return (T) new LocationRequest2();
            case 19:
                return (T) new EmptyResponse();
            case 20:
                return (T) new UserRequest();
            case 21:
                return (T) new EmptyResponse();
            case 22:
                return (T) new UserRequest();
            case 23:
                return (T) new PictureResponse();
            case 24:
                return (T) new FriendRequest();
            case 25:
                return (T) new FriendResponse();
            case 26:
                return (T) new UserRequest();
            case 27:
                return (T) new EmptyResponse();
            case 28:
                return (T) new UserRequest();
            case 29:
                return (T) new EmptyResponse();
            case 30:
                return (T) new UserRequest();
            case 31:
                return (T) new AttendResponse();
            case 32:
                return (T) new ChatRequest();
            case 33:
                return (T) new ChatResponse();
            case 34:
                return (T) new UserIdRequest();
            case 35:
                return (T) new UnlockChatResponse();
            case 36:
                return (T) new UserIdRequest();
            case 37:
                return (T) new StatusResponse();
            case 38:
                return (T) new TextMessageRequest();
            case 39:
                return (T) new MessageResponse();
            case 40:
                return (T) new PhotoMessageRequest();
            case 41:
                return (T) new MessageResponse();
            case 42:
                return (T) new GiftMessageRequest();
            case 43:
                return (T) new MessageResponse();
            case 44:
                return (T) new UserIdRequest();
            case 45:
                return (T) new EmptyResponse();
            case 46:
                return (T) new DeviceRequest();
            case 47:
                return (T) new EmptyResponse();
            case 48:
                return (T) new UserIdRequest();
            case 49:
                return (T) new ProfileResponse();
            case 50:
                return (T) new PlayV3Request();
            case 51:
                return (T) new PlayV3Response();
            case 52:
                return (T) new PurchaseRequest();
            case 53:
                return (T) new PurchaseResponse();
            // 54 and 56 both build CallRequest, and 55 and 57 both build CallResponse, so two
            // methods share one request and response pair.
            case 54:
                return (T) new CallRequest();
            case 55:
                return (T) new CallResponse();
            case 56:
                return (T) new CallRequest();
            case 57:
                return (T) new CallResponse();
            case 58:
                return (T) new DeviceRequest();
            case 59:
                return (T) new EmptyResponse();
            case 60:
                return (T) new ReviewRequest();
            case 61:
                return (T) new EmptyResponse();
            case 62:
                return (T) new DeviceRequest();
            case 63:
                return (T) new EmptyResponse();
            case 64:
                return (T) new ReviewsRequest();
            case 65:
                return (T) new ReviewsResponse();
            case 66:
                return (T) new ReportUserRequest();
            case 67:
                return (T) new EmptyResponse();
            case 68:
                return (T) new ChatReportRequest();
            case 69:
                return (T) new EmptyResponse();
            // As with the call pair above, 70/71 and 72/73 both build RandomCallRequest with
            // PictureResponse.
            case 70:
                return (T) new RandomCallRequest();
            case 71:
                return (T) new PictureResponse();
            case 72:
                return (T) new RandomCallRequest();
            case 73:
                return (T) new PictureResponse();
            case 74:
                return (T) new PrivateCallReviewRequest();
            case 75:
                return (T) new EmptyResponse();
            case 76:
                return (T) new PaymentRequest();
            case 77:
                return (T) new PaymentResponse();
            case 78:
                return (T) new UserRequest();
            case 79:
                return (T) new PaymentsResponse();
            case 80:
                return (T) new PayoutRequest();
            case 81:
                return (T) new PayoutResponse();
            case 82:
                return (T) new UserIdRequest();
            case 83:
                return (T) new EmptyResponse();
            case 84:
                return (T) new UserIdRequest();
            case 85:
                return (T) new HistoryResponse();
            case 86:
                return (T) new UserIdRequest();
            case 87:
                return (T) new HistoryResponse();
            case 88:
                return (T) new UserIdRequest();
            case 89:
                return (T) new TransactionsResponse();
            // The numbers from here to 95 belong to RancamGrpc's three unary methods: 90/91
            // GetCaptcha, 92/93 Login and 94/95 SetupProfile, matching its static block.
            case 90:
                return (T) new DeviceRequest();
            case 91:
                return (T) new CaptchaResponse();
            case 92:
                return (T) new LoginRequest();
            case 93:
                return (T) new LoginResponse();
            case 94:
                return (T) new SetupProfileRequest();
            case 95:
                return (T) new ProfileSetupResult();
            // Written with full package names because the imported CallRequest and CallResponse
            // from com.app.net.rpc.call.proto already own the simple names. The numbers 96 to 99
            // serve the Rancam and Call streams of RancamStreamGrpc, which use these other
            // classes.
            case 96:
                return (T) new com.backend.api.rpc.call.messages.CallRequest();
            case 97:
                return (T) new com.backend.api.rpc.call.messages.CallResponse();
            case 98:
                return (T) new com.backend.api.rpc.call.messages.CallRequest();
            case 99:
                return (T) new com.backend.api.rpc.call.messages.CallResponse();
            // Pipeline's request reuses UserRequest, the same class as 20, 22, 26, 28, 30 and 78.
            // Its response, 101, is the envelope type the server streams back, made afresh for
            // each streamed message.
            case 100:
                return (T) new UserRequest();
            case 101:
                return (T) new MessageEnvelope();
            // AssertionError takes the number as its detail message, so the failure names the bad
            // value. Being an Error rather than an Exception, it is not stopped by handlers that
            // catch only Exception.
            default:
                throw new AssertionError(this.id);
        }
    }
}
