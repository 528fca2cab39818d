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

import io.grpc.a.a.c_2;
import io.grpc.ax;
import io.grpc.az;
import io.grpc.g;

/**
 * One descriptor per RPC of the AuthorizedRancam service. All of them are built once, during class
 * initialization, and every stub shares them, so a stub method only picks a field and never builds
 * a descriptor itself.
 */
public class AuthorizedRancamGrpc
{
    /**
     * Each field is final and is assigned exactly once in the static block below. Its two type
     * arguments must match the message types given to its suppliers there, because the stub
     * methods take their signatures from these declarations.
     */
    public static final ax<AuthRequest, AuthResponse> authMethod;
    public static final ax<PeopleRequest, PeopleResponse> peopleMethod;
    public static final ax<RankingRequest, RankingResponse> getRankingMethod;
    public static final ax<UserIdRequest, ProfileResponse> getProfileMethod;
    public static final ax<UserIdRequest, StatusResponse> getStatusMethod;
    public static final ax<UserIdRequest, StatusResponse> updateStatusMethod;
    public static final ax<DeviceRequest, EmptyResponse> updateDeviceMethod;
    public static final ax<UserIdRequest, PointResponse> getPointMethod;
    public static final ax<ProfileUpdateRequest, EmptyResponse> updateProfileMethod;
    public static final ax<LocationRequest2, EmptyResponse> updateLocationMethod;
    public static final ax<UserRequest, EmptyResponse> deleteLocationMethod;
    public static final ax<UserRequest, PictureResponse> updateProfilePictureMethod;
    public static final ax<FriendRequest, FriendResponse> updateFriendMethod;
    public static final ax<UserRequest, EmptyResponse> logoutMethod;
    public static final ax<UserRequest, EmptyResponse> deleteAccountMethod;
    public static final ax<UserRequest, AttendResponse> attendMethod;
    public static final ax<ChatRequest, ChatResponse> startChatMethod;
    public static final ax<UserIdRequest, UnlockChatResponse> unlockChatMethod;
    public static final ax<UserIdRequest, StatusResponse> getPeerStatusMethod;
    public static final ax<TextMessageRequest, MessageResponse> sendTextMessageMethod;
    public static final ax<PhotoMessageRequest, MessageResponse> sendPhotoMessageMethod;
    public static final ax<GiftMessageRequest, MessageResponse> sendGiftMessageMethod;
    public static final ax<UserIdRequest, EmptyResponse> deleteChatMethod;
    public static final ax<DeviceRequest, EmptyResponse> receivedMethod;
    public static final ax<UserIdRequest, ProfileResponse> peerMethod;
    public static final ax<PlayV3Request, PlayV3Response> playV3PurchaseMethod;
    public static final ax<PurchaseRequest, PurchaseResponse> purchaseItemMethod;
    public static final ax<CallRequest, CallResponse> initCallMethod;
    public static final ax<CallRequest, CallResponse> collectCallMethod;
    public static final ax<DeviceRequest, EmptyResponse> denyCallMethod;
    public static final ax<ReviewRequest, EmptyResponse> writeReviewMethod;
    public static final ax<DeviceRequest, EmptyResponse> deleteReviewMethod;
    public static final ax<ReviewsRequest, ReviewsResponse> getReviewsMethod;
    public static final ax<ReportUserRequest, EmptyResponse> reportUserMethod;
    public static final ax<ChatReportRequest, EmptyResponse> reportChatMethod;
    public static final ax<RandomCallRequest, PictureResponse> reportRandomCallMethod;
    public static final ax<RandomCallRequest, PictureResponse> randomCallReportedMethod;
    public static final ax<PrivateCallReviewRequest, EmptyResponse> reportPrivateCallReviewMethod;
    public static final ax<PaymentRequest, PaymentResponse> addPaymentMethod;
    public static final ax<UserRequest, PaymentsResponse> getPaymentsMethod;
    public static final ax<PayoutRequest, PayoutResponse> payoutRequestMethod;
    public static final ax<UserIdRequest, EmptyResponse> deletePaymentMethod;
    public static final ax<UserIdRequest, HistoryResponse> getCashHistoryMethod;
    public static final ax<UserIdRequest, HistoryResponse> getHeartHistoryMethod;
    public static final ax<UserIdRequest, TransactionsResponse> getPaymentTransactionsMethod;
    
    /**
     * From outside this package, this is the only way to get a stub, since the stub's constructors
     * are package-private or private. The stub starts with the channel alone and no extra call
     * options.
     */
    public static AuthorizedRancamStub newStub(final g channel) {
        return new AuthorizedRancamStub(channel);
    }
    
    // Unary method descriptors; each number selects the message type its marshaller creates.
    static {
        // The numbers come in pairs in declaration order: the request takes 2k and the response
        // 2k+1. For example, Auth uses 0/1, People uses 2/3, and GetPaymentTransactions ends the
        // run at 88/89. The type argument on MethodMessageSupplier does not check the number,
        // because after erasure only the int reaches the supplier. A number paired with the wrong
        // type still compiles and only shows up as the wrong message at run time. A new RPC needs
        // a fresh pair that MethodMessageSupplier maps. Reusing a number would make two suppliers
        // build the same message type.
        authMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "Auth"), c_2.a(new MethodMessageSupplier<AuthRequest>(0)), c_2.a(new MethodMessageSupplier<AuthResponse>(1)));
        peopleMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "People"), c_2.a(new MethodMessageSupplier<PeopleRequest>(2)), c_2.a(new MethodMessageSupplier<PeopleResponse>(3)));
        getRankingMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetRanking"), c_2.a(new MethodMessageSupplier<RankingRequest>(4)), c_2.a(new MethodMessageSupplier<RankingResponse>(5)));
        // GetProfile, GetStatus and UpdateStatus all send UserIdRequest, yet each gets its own
        // number (6, 8, 10) and its own supplier instance. The request type alone never decides
        // which RPC runs.
        getProfileMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetProfile"), c_2.a(new MethodMessageSupplier<UserIdRequest>(6)), c_2.a(new MethodMessageSupplier<ProfileResponse>(7)));
        getStatusMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetStatus"), c_2.a(new MethodMessageSupplier<UserIdRequest>(8)), c_2.a(new MethodMessageSupplier<StatusResponse>(9)));
        updateStatusMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "UpdateStatus"), c_2.a(new MethodMessageSupplier<UserIdRequest>(10)), c_2.a(new MethodMessageSupplier<StatusResponse>(11)));
        updateDeviceMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "UpdateDevice"), c_2.a(new MethodMessageSupplier<DeviceRequest>(12)), c_2.a(new MethodMessageSupplier<EmptyResponse>(13)));
        getPointMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetPoint"), c_2.a(new MethodMessageSupplier<UserIdRequest>(14)), c_2.a(new MethodMessageSupplier<PointResponse>(15)));
        updateProfileMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "UpdateProfile"), c_2.a(new MethodMessageSupplier<ProfileUpdateRequest>(16)), c_2.a(new MethodMessageSupplier<EmptyResponse>(17)));
        updateLocationMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "UpdateLocation"), c_2.a(new MethodMessageSupplier<LocationRequest2>(18)), c_2.a(new MethodMessageSupplier<EmptyResponse>(19)));
        deleteLocationMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "DeleteLocation"), c_2.a(new MethodMessageSupplier<UserRequest>(20)), c_2.a(new MethodMessageSupplier<EmptyResponse>(21)));
        updateProfilePictureMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "UpdateProfilePicture"), c_2.a(new MethodMessageSupplier<UserRequest>(22)), c_2.a(new MethodMessageSupplier<PictureResponse>(23)));
        updateFriendMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "UpdateFriend"), c_2.a(new MethodMessageSupplier<FriendRequest>(24)), c_2.a(new MethodMessageSupplier<FriendResponse>(25)));
        logoutMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "Logout"), c_2.a(new MethodMessageSupplier<UserRequest>(26)), c_2.a(new MethodMessageSupplier<EmptyResponse>(27)));
        deleteAccountMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "DeleteAccount"), c_2.a(new MethodMessageSupplier<UserRequest>(28)), c_2.a(new MethodMessageSupplier<EmptyResponse>(29)));
        attendMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "Attend"), c_2.a(new MethodMessageSupplier<UserRequest>(30)), c_2.a(new MethodMessageSupplier<AttendResponse>(31)));
        startChatMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "StartChat"), c_2.a(new MethodMessageSupplier<ChatRequest>(32)), c_2.a(new MethodMessageSupplier<ChatResponse>(33)));
        unlockChatMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "UnlockChat"), c_2.a(new MethodMessageSupplier<UserIdRequest>(34)), c_2.a(new MethodMessageSupplier<UnlockChatResponse>(35)));
        getPeerStatusMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetPeerStatus"), c_2.a(new MethodMessageSupplier<UserIdRequest>(36)), c_2.a(new MethodMessageSupplier<StatusResponse>(37)));
        sendTextMessageMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "SendTextMessage"), c_2.a(new MethodMessageSupplier<TextMessageRequest>(38)), c_2.a(new MethodMessageSupplier<MessageResponse>(39)));
        sendPhotoMessageMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "SendPhotoMessage"), c_2.a(new MethodMessageSupplier<PhotoMessageRequest>(40)), c_2.a(new MethodMessageSupplier<MessageResponse>(41)));
        sendGiftMessageMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "SendGiftMessage"), c_2.a(new MethodMessageSupplier<GiftMessageRequest>(42)), c_2.a(new MethodMessageSupplier<MessageResponse>(43)));
        deleteChatMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "DeleteChat"), c_2.a(new MethodMessageSupplier<UserIdRequest>(44)), c_2.a(new MethodMessageSupplier<EmptyResponse>(45)));
        receivedMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "Received"), c_2.a(new MethodMessageSupplier<DeviceRequest>(46)), c_2.a(new MethodMessageSupplier<EmptyResponse>(47)));
        peerMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "Peer"), c_2.a(new MethodMessageSupplier<UserIdRequest>(48)), c_2.a(new MethodMessageSupplier<ProfileResponse>(49)));
        playV3PurchaseMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "PlayV3Purchase"), c_2.a(new MethodMessageSupplier<PlayV3Request>(50)), c_2.a(new MethodMessageSupplier<PlayV3Response>(51)));
        purchaseItemMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "PurchaseItem"), c_2.a(new MethodMessageSupplier<PurchaseRequest>(52)), c_2.a(new MethodMessageSupplier<PurchaseResponse>(53)));
        // InitCall and CollectCall share both request and response types, as do GetCashHistory and
        // GetHeartHistory. Where the types coincide, only the method name string tells the
        // descriptors apart, and the compiler cannot catch a swapped field.
        initCallMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "InitCall"), c_2.a(new MethodMessageSupplier<CallRequest>(54)), c_2.a(new MethodMessageSupplier<CallResponse>(55)));
        collectCallMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "CollectCall"), c_2.a(new MethodMessageSupplier<CallRequest>(56)), c_2.a(new MethodMessageSupplier<CallResponse>(57)));
        denyCallMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "DenyCall"), c_2.a(new MethodMessageSupplier<DeviceRequest>(58)), c_2.a(new MethodMessageSupplier<EmptyResponse>(59)));
        writeReviewMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "WriteReview"), c_2.a(new MethodMessageSupplier<ReviewRequest>(60)), c_2.a(new MethodMessageSupplier<EmptyResponse>(61)));
        deleteReviewMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "DeleteReview"), c_2.a(new MethodMessageSupplier<DeviceRequest>(62)), c_2.a(new MethodMessageSupplier<EmptyResponse>(63)));
        getReviewsMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetReviews"), c_2.a(new MethodMessageSupplier<ReviewsRequest>(64)), c_2.a(new MethodMessageSupplier<ReviewsResponse>(65)));
        reportUserMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "ReportUser"), c_2.a(new MethodMessageSupplier<ReportUserRequest>(66)), c_2.a(new MethodMessageSupplier<EmptyResponse>(67)));
        reportChatMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "ReportChat"), c_2.a(new MethodMessageSupplier<ChatReportRequest>(68)), c_2.a(new MethodMessageSupplier<EmptyResponse>(69)));
        // ReportRandomCall and RandomCallReported both map RandomCallRequest to PictureResponse.
        // Because the types match, either descriptor type-checks wherever the other is expected,
        // so the field a stub method reads has to be checked by name.
        reportRandomCallMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "ReportRandomCall"), c_2.a(new MethodMessageSupplier<RandomCallRequest>(70)), c_2.a(new MethodMessageSupplier<PictureResponse>(71)));
        randomCallReportedMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "RandomCallReported"), c_2.a(new MethodMessageSupplier<RandomCallRequest>(72)), c_2.a(new MethodMessageSupplier<PictureResponse>(73)));
        reportPrivateCallReviewMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "ReportPrivateCallReview"), c_2.a(new MethodMessageSupplier<PrivateCallReviewRequest>(74)), c_2.a(new MethodMessageSupplier<EmptyResponse>(75)));
        addPaymentMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "AddPayment"), c_2.a(new MethodMessageSupplier<PaymentRequest>(76)), c_2.a(new MethodMessageSupplier<PaymentResponse>(77)));
        getPaymentsMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetPayments"), c_2.a(new MethodMessageSupplier<UserRequest>(78)), c_2.a(new MethodMessageSupplier<PaymentsResponse>(79)));
        payoutRequestMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "PayoutRequest"), c_2.a(new MethodMessageSupplier<PayoutRequest>(80)), c_2.a(new MethodMessageSupplier<PayoutResponse>(81)));
        deletePaymentMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "DeletePayment"), c_2.a(new MethodMessageSupplier<UserIdRequest>(82)), c_2.a(new MethodMessageSupplier<EmptyResponse>(83)));
        getCashHistoryMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetCashHistory"), c_2.a(new MethodMessageSupplier<UserIdRequest>(84)), c_2.a(new MethodMessageSupplier<HistoryResponse>(85)));
        getHeartHistoryMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetHeartHistory"), c_2.a(new MethodMessageSupplier<UserIdRequest>(86)), c_2.a(new MethodMessageSupplier<HistoryResponse>(87)));
        // This is the last pair. Its numbers, 88/89, close the consecutive run started at 0/1.
        getPaymentTransactionsMethod = ax.a(az.UNARY, ax.a("com.rancam.rpc.AuthorizedRancam", "GetPaymentTransactions"), c_2.a(new MethodMessageSupplier<UserIdRequest>(88)), c_2.a(new MethodMessageSupplier<TransactionsResponse>(89)));
    }
}
