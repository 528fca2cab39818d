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

import io.grpc.b.a_2;
import io.grpc.b.d_2;
import io.grpc.f;
import io.grpc.g;

// Blocking stub: every call waits for the unary response.
public final class AuthorizedRancamStub extends a_2
{
    /**
     * This override delegates to create, so any copy made through this method with a new channel
     * or options is still an AuthorizedRancamStub and keeps the typed call methods.
     */
    @Override
    protected a_2 b(final g channel, final f callOptions) {
        return create(channel, callOptions);
    }
    
    /**
     * This constructor is package-private, so callers elsewhere go through
     * AuthorizedRancamGrpc.newStub. It starts from the channel alone.
     */
    AuthorizedRancamStub(final g channel) {
        super(channel);
    }
    
    /**
     * This constructor is private and reached only through create, so stubs carrying call options
     * are built in one place.
     */
    private AuthorizedRancamStub(final g channel, final f callOptions) {
        super(channel, callOptions);
    }
    
    /**
     * This builds a new stub from the given channel and options instead of changing this one.
     */
    protected AuthorizedRancamStub create(final g channel, final f callOptions) {
        return new AuthorizedRancamStub(channel, callOptions);
    }
    
    /**
     * Each method below pairs one descriptor from AuthorizedRancamGrpc with its request. The
     * descriptor's type arguments fix the method's parameter and return types, so changing one
     * side means changing the other.
     */
    public AuthResponse auth(final AuthRequest authRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.authMethod, this.b(), authRequest);
    }
    
    public PeopleResponse people(final PeopleRequest peopleRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.peopleMethod, this.b(), peopleRequest);
    }
    
    public RankingResponse getRanking(final RankingRequest rankingRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.getRankingMethod, this.b(), rankingRequest);
    }
    
    /**
     * getProfile, getStatus and updateStatus take the same UserIdRequest. Which RPC runs is
     * decided only by the descriptor field each method reads.
     */
    public ProfileResponse getProfile(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.getProfileMethod, this.b(), userIdRequest);
    }
    
    public StatusResponse getStatus(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.getStatusMethod, this.b(), userIdRequest);
    }
    
    /**
     * This has the same request and response types as getStatus. Only the UpdateStatus descriptor
     * separates the two.
     */
    public StatusResponse updateStatus(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.updateStatusMethod, this.b(), userIdRequest);
    }
    
    public EmptyResponse updateDevice(final DeviceRequest deviceRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.updateDeviceMethod, this.b(), deviceRequest);
    }
    
    public PointResponse getPoint(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.getPointMethod, this.b(), userIdRequest);
    }
    
    public EmptyResponse updateProfile(final ProfileUpdateRequest profileUpdateRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.updateProfileMethod, this.b(), profileUpdateRequest);
    }
    
    public EmptyResponse updateLocation(final LocationRequest2 locationRequest2) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.updateLocationMethod, this.b(), locationRequest2);
    }
    
    public EmptyResponse deleteLocation(final UserRequest userRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.deleteLocationMethod, this.b(), userRequest);
    }
    
    public PictureResponse updateProfilePicture(final UserRequest userRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.updateProfilePictureMethod, this.b(), userRequest);
    }
    
    public FriendResponse updateFriend(final FriendRequest friendRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.updateFriendMethod, this.b(), friendRequest);
    }
    
    /**
     * logout and deleteAccount both send a UserRequest and return EmptyResponse. Nothing in their
     * signatures distinguishes them, so the descriptor field is the only difference.
     */
    public EmptyResponse logout(final UserRequest userRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.logoutMethod, this.b(), userRequest);
    }
    
    public EmptyResponse deleteAccount(final UserRequest userRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.deleteAccountMethod, this.b(), userRequest);
    }
    
    public AttendResponse attend(final UserRequest userRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.attendMethod, this.b(), userRequest);
    }
    
    public ChatResponse startChat(final ChatRequest chatRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.startChatMethod, this.b(), chatRequest);
    }
    
    public UnlockChatResponse unlockChat(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.unlockChatMethod, this.b(), userIdRequest);
    }
    
    public MessageResponse sendTextMessage(final TextMessageRequest textMessageRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.sendTextMessageMethod, this.b(), textMessageRequest);
    }
    
    public MessageResponse sendPhotoMessage(final PhotoMessageRequest photoMessageRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.sendPhotoMessageMethod, this.b(), photoMessageRequest);
    }
    
    public MessageResponse sendGiftMessage(final GiftMessageRequest giftMessageRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.sendGiftMessageMethod, this.b(), giftMessageRequest);
    }
    
    public EmptyResponse deleteChat(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.deleteChatMethod, this.b(), userIdRequest);
    }
    
    public EmptyResponse received(final DeviceRequest deviceRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.receivedMethod, this.b(), deviceRequest);
    }
    
    /**
     * This returns ProfileResponse like getProfile, but through the Peer RPC, whose descriptor
     * uses its own supplier numbers (48/49).
     */
    public ProfileResponse peer(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.peerMethod, this.b(), userIdRequest);
    }
    
    public PlayV3Response playV3Purchase(final PlayV3Request playV3Request) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.playV3PurchaseMethod, this.b(), playV3Request);
    }
    
    public PurchaseResponse purchaseItem(final PurchaseRequest purchaseRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.purchaseItemMethod, this.b(), purchaseRequest);
    }
    
    /**
     * initCall and collectCall share CallRequest and CallResponse. They differ only in the
     * descriptor they read.
     */
    public CallResponse initCall(final CallRequest callRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.initCallMethod, this.b(), callRequest);
    }
    
    public CallResponse collectCall(final CallRequest callRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.collectCallMethod, this.b(), callRequest);
    }
    
    public EmptyResponse denyCall(final DeviceRequest deviceRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.denyCallMethod, this.b(), deviceRequest);
    }
    
    public EmptyResponse writeReview(final ReviewRequest reviewRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.writeReviewMethod, this.b(), reviewRequest);
    }
    
    public ReviewsResponse getReviews(final ReviewsRequest reviewsRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.getReviewsMethod, this.b(), reviewsRequest);
    }
    
    public EmptyResponse reportUser(final ReportUserRequest reportUserRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.reportUserMethod, this.b(), reportUserRequest);
    }
    
    public EmptyResponse reportChat(final ChatReportRequest chatReportRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.reportChatMethod, this.b(), chatReportRequest);
    }
    
    /**
     * The request and response types here are shared by two descriptors, ReportRandomCall and
     * RandomCallReported. Either one fits this signature.
     */
    public PictureResponse reportRandomCall(final RandomCallRequest randomCallRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.randomCallReportedMethod, this.b(), randomCallRequest);
    }
    
    public EmptyResponse reportPrivateCallReview(final PrivateCallReviewRequest privateCallReviewRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.reportPrivateCallReviewMethod, this.b(), privateCallReviewRequest);
    }
    
    public PaymentResponse addPayment(final PaymentRequest paymentRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.addPaymentMethod, this.b(), paymentRequest);
    }
    
    public PaymentsResponse getPayments(final UserRequest userRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.getPaymentsMethod, this.b(), userRequest);
    }
    
    public PayoutResponse payoutRequest(final PayoutRequest payoutRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.payoutRequestMethod, this.b(), payoutRequest);
    }
    
    public EmptyResponse deletePayment(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.deletePaymentMethod, this.b(), userIdRequest);
    }
    
    /**
     * getCashHistory and getHeartHistory both return HistoryResponse for a UserIdRequest. Which
     * history is fetched depends only on the descriptor.
     */
    public HistoryResponse getCashHistory(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.getCashHistoryMethod, this.b(), userIdRequest);
    }
    
    public HistoryResponse getHeartHistory(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.getHeartHistoryMethod, this.b(), userIdRequest);
    }
    
    public TransactionsResponse getPaymentTransactions(final UserIdRequest userIdRequest) {
        return d_2.a(this.a(), AuthorizedRancamGrpc.getPaymentTransactionsMethod, this.b(), userIdRequest);
    }
}
