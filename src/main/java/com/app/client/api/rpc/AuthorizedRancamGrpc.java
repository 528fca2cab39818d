/*
 * Builds the client-side gRPC method descriptors for one remote service and supplies the factory
 * for the blocking stub that invokes them. Each public static field pairs a request and a response
 * message type with a unary method path. Every field is assigned once, in the static initializer,
 * when the class is first used. The stub in the same package reads these fields on every call, so
 * each descriptor's method name string, type arguments and marshaller numbers must stay in step
 * with the server's service definition. newStub is the entry point from outside the package, since
 * the stub's one-argument constructor is package-private.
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

import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.MethodDescriptor;
import io.grpc.MethodDescriptor.MethodType;
import io.grpc.Channel;

/**
 * Carries only static state: every field is final and is assigned unconditionally in the static
 * block. After the class is initialized, each descriptor is therefore non-null, and all stubs
 * share the same instance. An exception thrown while any descriptor is built aborts class
 * initialization, and later uses of the class then fail with NoClassDefFoundError.
 */
public class AuthorizedRancamGrpc
{
    /**
     * Each field's generic arguments must equal the type arguments of the two suppliers used to
     * build it below. MethodDescriptor.create infers its request and response types from the
     * marshallers it receives, so a mismatch fails to compile rather than at run time.
     */
    public static final MethodDescriptor<AuthRequest, AuthResponse> authMethod;
    public static final MethodDescriptor<PeopleRequest, PeopleResponse> peopleMethod;
    /**
     * GetRanking is the only descriptor built on RankingRequest and RankingResponse, so the
     * compiler ties ranking requests to this field alone.
     */
    public static final MethodDescriptor<RankingRequest, RankingResponse> getRankingMethod;
    /**
     * GetProfile and Peer both map UserIdRequest to ProfileResponse, so the types cannot keep them
     * apart; only the method name string picks the server method.
     */
    public static final MethodDescriptor<UserIdRequest, ProfileResponse> getProfileMethod;
    /**
     * GetStatus, UpdateStatus and GetPeerStatus have identical request and response types. Passing
     * the wrong one of these three fields still compiles and reaches a different RPC.
     */
    public static final MethodDescriptor<UserIdRequest, StatusResponse> getStatusMethod;
    public static final MethodDescriptor<UserIdRequest, StatusResponse> updateStatusMethod;
    /**
     * One of four descriptors that map DeviceRequest to EmptyResponse, with Received, DenyCall and
     * DeleteReview; only their method names differ.
     */
    public static final MethodDescriptor<DeviceRequest, EmptyResponse> updateDeviceMethod;
    public static final MethodDescriptor<UserIdRequest, PointResponse> getPointMethod;
    /**
     * UpdateProfile is the only descriptor that takes ProfileUpdateRequest, unlike the profile
     * reads, which take UserIdRequest.
     */
    public static final MethodDescriptor<ProfileUpdateRequest, EmptyResponse> updateProfileMethod;
    /**
     * The only descriptor built on LocationRequest2; DeleteLocation below takes a UserRequest
     * instead.
     */
    public static final MethodDescriptor<LocationRequest2, EmptyResponse> updateLocationMethod;
    /**
     * UserRequest is the request type of six descriptors: DeleteLocation, UpdateProfilePicture,
     * Logout, DeleteAccount, Attend and GetPayments.
     */
    public static final MethodDescriptor<UserRequest, EmptyResponse> deleteLocationMethod;
    /**
     * PictureResponse comes back from this call and from both random-call descriptors, although
     * their request types differ.
     */
    public static final MethodDescriptor<UserRequest, PictureResponse> updateProfilePictureMethod;
    public static final MethodDescriptor<FriendRequest, FriendResponse> updateFriendMethod;
    /**
     * Logout and DeleteAccount both map UserRequest to EmptyResponse, so the field chosen is the
     * only thing that decides which of the two RPCs runs.
     */
    public static final MethodDescriptor<UserRequest, EmptyResponse> logoutMethod;
    public static final MethodDescriptor<UserRequest, EmptyResponse> deleteAccountMethod;
    public static final MethodDescriptor<UserRequest, AttendResponse> attendMethod;
    /**
     * StartChat is the only descriptor on ChatRequest and ChatResponse, whereas UnlockChat and
     * DeleteChat take a plain UserIdRequest.
     */
    public static final MethodDescriptor<ChatRequest, ChatResponse> startChatMethod;
    public static final MethodDescriptor<UserIdRequest, UnlockChatResponse> unlockChatMethod;
    public static final MethodDescriptor<UserIdRequest, StatusResponse> getPeerStatusMethod;
    /**
     * The three send descriptors share MessageResponse, but each has its own request type, so the
     * compiler rejects a text request sent through the photo or gift descriptor.
     */
    public static final MethodDescriptor<TextMessageRequest, MessageResponse> sendTextMessageMethod;
    public static final MethodDescriptor<PhotoMessageRequest, MessageResponse> sendPhotoMessageMethod;
    public static final MethodDescriptor<GiftMessageRequest, MessageResponse> sendGiftMessageMethod;
    public static final MethodDescriptor<UserIdRequest, EmptyResponse> deleteChatMethod;
    public static final MethodDescriptor<DeviceRequest, EmptyResponse> receivedMethod;
    /**
     * Same types as getProfileMethod; only the method name string separates the two calls.
     */
    public static final MethodDescriptor<UserIdRequest, ProfileResponse> peerMethod;
    public static final MethodDescriptor<PlayV3Request, PlayV3Response> playV3PurchaseMethod;
    /**
     * The two purchase descriptors use unrelated request and response types, so a PlayV3Request
     * cannot be passed through PurchaseItem.
     */
    public static final MethodDescriptor<PurchaseRequest, PurchaseResponse> purchaseItemMethod;
    /**
     * InitCall and CollectCall both map CallRequest to CallResponse and differ only in method
     * name.
     */
    public static final MethodDescriptor<CallRequest, CallResponse> initCallMethod;
    public static final MethodDescriptor<CallRequest, CallResponse> collectCallMethod;
    public static final MethodDescriptor<DeviceRequest, EmptyResponse> denyCallMethod;
    /**
     * WriteReview takes a ReviewRequest, while DeleteReview takes a DeviceRequest and GetReviews
     * takes a ReviewsRequest, so the three review calls cannot be swapped without a compile error.
     */
    public static final MethodDescriptor<ReviewRequest, EmptyResponse> writeReviewMethod;
    public static final MethodDescriptor<DeviceRequest, EmptyResponse> deleteReviewMethod;
    public static final MethodDescriptor<ReviewsRequest, ReviewsResponse> getReviewsMethod;
    public static final MethodDescriptor<ReportUserRequest, EmptyResponse> reportUserMethod;
    public static final MethodDescriptor<ChatReportRequest, EmptyResponse> reportChatMethod;
    /**
     * ReportRandomCall and RandomCallReported both map RandomCallRequest to PictureResponse. Their
     * method name strings differ, so the field chosen decides which server method runs.
     */
    public static final MethodDescriptor<RandomCallRequest, PictureResponse> reportRandomCallMethod;
    public static final MethodDescriptor<RandomCallRequest, PictureResponse> randomCallReportedMethod;
    public static final MethodDescriptor<PrivateCallReviewRequest, EmptyResponse> reportPrivateCallReviewMethod;
    /**
     * AddPayment is the only descriptor returning PaymentResponse, while GetPayments returns
     * PaymentsResponse; the two names differ by one letter, and so do their response types.
     */
    public static final MethodDescriptor<PaymentRequest, PaymentResponse> addPaymentMethod;
    public static final MethodDescriptor<UserRequest, PaymentsResponse> getPaymentsMethod;
    public static final MethodDescriptor<PayoutRequest, PayoutResponse> payoutRequestMethod;
    /**
     * DeletePayment takes a UserIdRequest, not the PaymentRequest used by AddPayment.
     */
    public static final MethodDescriptor<UserIdRequest, EmptyResponse> deletePaymentMethod;
    /**
     * GetCashHistory and GetHeartHistory both map UserIdRequest to HistoryResponse; only the name
     * string separates them.
     */
    public static final MethodDescriptor<UserIdRequest, HistoryResponse> getCashHistoryMethod;
    public static final MethodDescriptor<UserIdRequest, HistoryResponse> getHeartHistoryMethod;
    /**
     * The last of the 45 descriptors; the static block builds it with the highest number pair, 88
     * and 89.
     */
    public static final MethodDescriptor<UserIdRequest, TransactionsResponse> getPaymentTransactionsMethod;
    
    /**
     * Each call returns a new stub with default call options over the given channel. Invoking this
     * static method initializes the class first, so every descriptor exists before the stub can
     * issue a call. Nothing in the stub shuts the channel down, so the caller keeps ownership of
     * it and may hand the same channel to several stubs.
     */
    public static AuthorizedRancamStub newStub(final Channel channel) {
        return new AuthorizedRancamStub(channel);
    }
    
    // Unary method descriptors; each number selects the message type its marshaller creates.
    static {
        // generateFullMethodName joins the service and method names with a slash, so this path is
        // the service name, then "/", then "Auth"; the server matches calls on that exact string.
        // Numbers follow block order: descriptor k, counting from 0, uses 2k for its request
        // supplier and 2k+1 for its response supplier, which gives 0 and 1 here.
        authMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Auth"), NanoUtils.marshaller(new MethodMessageSupplier<AuthRequest>(0)), NanoUtils.marshaller(new MethodMessageSupplier<AuthResponse>(1)));
        peopleMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "People"), NanoUtils.marshaller(new MethodMessageSupplier<PeopleRequest>(2)), NanoUtils.marshaller(new MethodMessageSupplier<PeopleResponse>(3)));
        getRankingMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetRanking"), NanoUtils.marshaller(new MethodMessageSupplier<RankingRequest>(4)), NanoUtils.marshaller(new MethodMessageSupplier<RankingResponse>(5)));
        // This is descriptor k = 3, so it uses 6 and 7. UserIdRequest appears again below with
        // other numbers, because the numbers follow position, not message type.
        getProfileMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetProfile"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(6)), NanoUtils.marshaller(new MethodMessageSupplier<ProfileResponse>(7)));
        getStatusMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetStatus"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(8)), NanoUtils.marshaller(new MethodMessageSupplier<StatusResponse>(9)));
        updateStatusMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateStatus"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(10)), NanoUtils.marshaller(new MethodMessageSupplier<StatusResponse>(11)));
        updateDeviceMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateDevice"), NanoUtils.marshaller(new MethodMessageSupplier<DeviceRequest>(12)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(13)));
        // k = 7 gives 14 and 15, which confirms the numbering has no gaps up to this point.
        getPointMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetPoint"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(14)), NanoUtils.marshaller(new MethodMessageSupplier<PointResponse>(15)));
        updateProfileMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateProfile"), NanoUtils.marshaller(new MethodMessageSupplier<ProfileUpdateRequest>(16)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(17)));
        updateLocationMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateLocation"), NanoUtils.marshaller(new MethodMessageSupplier<LocationRequest2>(18)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(19)));
        deleteLocationMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DeleteLocation"), NanoUtils.marshaller(new MethodMessageSupplier<UserRequest>(20)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(21)));
        updateProfilePictureMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateProfilePicture"), NanoUtils.marshaller(new MethodMessageSupplier<UserRequest>(22)), NanoUtils.marshaller(new MethodMessageSupplier<PictureResponse>(23)));
        updateFriendMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateFriend"), NanoUtils.marshaller(new MethodMessageSupplier<FriendRequest>(24)), NanoUtils.marshaller(new MethodMessageSupplier<FriendResponse>(25)));
        logoutMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Logout"), NanoUtils.marshaller(new MethodMessageSupplier<UserRequest>(26)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(27)));
        deleteAccountMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DeleteAccount"), NanoUtils.marshaller(new MethodMessageSupplier<UserRequest>(28)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(29)));
        attendMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Attend"), NanoUtils.marshaller(new MethodMessageSupplier<UserRequest>(30)), NanoUtils.marshaller(new MethodMessageSupplier<AttendResponse>(31)));
        // StartChat is descriptor k = 16, hence 32 and 33.
        startChatMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "StartChat"), NanoUtils.marshaller(new MethodMessageSupplier<ChatRequest>(32)), NanoUtils.marshaller(new MethodMessageSupplier<ChatResponse>(33)));
        unlockChatMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UnlockChat"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(34)), NanoUtils.marshaller(new MethodMessageSupplier<UnlockChatResponse>(35)));
        getPeerStatusMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetPeerStatus"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(36)), NanoUtils.marshaller(new MethodMessageSupplier<StatusResponse>(37)));
        sendTextMessageMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "SendTextMessage"), NanoUtils.marshaller(new MethodMessageSupplier<TextMessageRequest>(38)), NanoUtils.marshaller(new MethodMessageSupplier<MessageResponse>(39)));
        sendPhotoMessageMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "SendPhotoMessage"), NanoUtils.marshaller(new MethodMessageSupplier<PhotoMessageRequest>(40)), NanoUtils.marshaller(new MethodMessageSupplier<MessageResponse>(41)));
        sendGiftMessageMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "SendGiftMessage"), NanoUtils.marshaller(new MethodMessageSupplier<GiftMessageRequest>(42)), NanoUtils.marshaller(new MethodMessageSupplier<MessageResponse>(43)));
        deleteChatMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DeleteChat"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(44)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(45)));
        receivedMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Received"), NanoUtils.marshaller(new MethodMessageSupplier<DeviceRequest>(46)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(47)));
        peerMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Peer"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(48)), NanoUtils.marshaller(new MethodMessageSupplier<ProfileResponse>(49)));
        // PlayV3Purchase is descriptor k = 25, hence 50 and 51.
        playV3PurchaseMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "PlayV3Purchase"), NanoUtils.marshaller(new MethodMessageSupplier<PlayV3Request>(50)), NanoUtils.marshaller(new MethodMessageSupplier<PlayV3Response>(51)));
        purchaseItemMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "PurchaseItem"), NanoUtils.marshaller(new MethodMessageSupplier<PurchaseRequest>(52)), NanoUtils.marshaller(new MethodMessageSupplier<PurchaseResponse>(53)));
        initCallMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "InitCall"), NanoUtils.marshaller(new MethodMessageSupplier<CallRequest>(54)), NanoUtils.marshaller(new MethodMessageSupplier<CallResponse>(55)));
        collectCallMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "CollectCall"), NanoUtils.marshaller(new MethodMessageSupplier<CallRequest>(56)), NanoUtils.marshaller(new MethodMessageSupplier<CallResponse>(57)));
        denyCallMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DenyCall"), NanoUtils.marshaller(new MethodMessageSupplier<DeviceRequest>(58)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(59)));
        writeReviewMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "WriteReview"), NanoUtils.marshaller(new MethodMessageSupplier<ReviewRequest>(60)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(61)));
        deleteReviewMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DeleteReview"), NanoUtils.marshaller(new MethodMessageSupplier<DeviceRequest>(62)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(63)));
        getReviewsMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetReviews"), NanoUtils.marshaller(new MethodMessageSupplier<ReviewsRequest>(64)), NanoUtils.marshaller(new MethodMessageSupplier<ReviewsResponse>(65)));
        reportUserMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "ReportUser"), NanoUtils.marshaller(new MethodMessageSupplier<ReportUserRequest>(66)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(67)));
        reportChatMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "ReportChat"), NanoUtils.marshaller(new MethodMessageSupplier<ChatReportRequest>(68)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(69)));
        // Pairs 70/71 and 72/73 both type their response supplier for PictureResponse, yet each
        // keeps its own numbers.
        reportRandomCallMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "ReportRandomCall"), NanoUtils.marshaller(new MethodMessageSupplier<RandomCallRequest>(70)), NanoUtils.marshaller(new MethodMessageSupplier<PictureResponse>(71)));
        randomCallReportedMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "RandomCallReported"), NanoUtils.marshaller(new MethodMessageSupplier<RandomCallRequest>(72)), NanoUtils.marshaller(new MethodMessageSupplier<PictureResponse>(73)));
        reportPrivateCallReviewMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "ReportPrivateCallReview"), NanoUtils.marshaller(new MethodMessageSupplier<PrivateCallReviewRequest>(74)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(75)));
        addPaymentMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "AddPayment"), NanoUtils.marshaller(new MethodMessageSupplier<PaymentRequest>(76)), NanoUtils.marshaller(new MethodMessageSupplier<PaymentResponse>(77)));
        getPaymentsMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetPayments"), NanoUtils.marshaller(new MethodMessageSupplier<UserRequest>(78)), NanoUtils.marshaller(new MethodMessageSupplier<PaymentsResponse>(79)));
        payoutRequestMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "PayoutRequest"), NanoUtils.marshaller(new MethodMessageSupplier<PayoutRequest>(80)), NanoUtils.marshaller(new MethodMessageSupplier<PayoutResponse>(81)));
        deletePaymentMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DeletePayment"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(82)), NanoUtils.marshaller(new MethodMessageSupplier<EmptyResponse>(83)));
        getCashHistoryMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetCashHistory"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(84)), NanoUtils.marshaller(new MethodMessageSupplier<HistoryResponse>(85)));
        getHeartHistoryMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetHeartHistory"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(86)), NanoUtils.marshaller(new MethodMessageSupplier<HistoryResponse>(87)));
        // k = 44 gives 88 and 89. A line copied to add a descriptor needs a new number pair as
        // well as new type arguments and a new method name; otherwise it shares numbers with an
        // existing entry.
        getPaymentTransactionsMethod = MethodDescriptor.create(MethodType.UNARY, MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetPaymentTransactions"), NanoUtils.marshaller(new MethodMessageSupplier<UserIdRequest>(88)), NanoUtils.marshaller(new MethodMessageSupplier<TransactionsResponse>(89)));
    }
}
