/*
 * Invokes the service's remote methods as blocking unary calls over a gRPC channel, with public
 * methods that each run one RPC. Each method passes the stub's channel, its current call options
 * and the caller's request to ClientCalls.blockingUnaryCall, together with a descriptor from
 * AuthorizedRancamGrpc, and returns the decoded response. Instances come from
 * AuthorizedRancamGrpc.newStub. The inherited AbstractStub methods such as withDeadline derive
 * copies through build and create; these copies share the channel but carry changed options. The
 * class holds no fields of its own, so all per-stub state is the channel and call options kept by
 * AbstractStub.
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

import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.CallOptions;
import io.grpc.Channel;

// Blocking stub: every call waits for the unary response.
public final class AuthorizedRancamStub extends AbstractStub<AuthorizedRancamStub>
{
    /**
     * AbstractStub calls this from withDeadline, withCompression and its other with methods. It
     * returns a new stub instead of changing this one, so setting an option on a copy never alters
     * the original.
     */
    @Override
    protected AuthorizedRancamStub build(final Channel channel, final CallOptions callOptions) {
        // Delegates to create, so both ways of deriving a stub end in the private two-argument
        // constructor.
        return create(channel, callOptions);
    }
    
    /**
     * Package-private, so code outside the package obtains stubs only through
     * AuthorizedRancamGrpc.newStub; the resulting stub starts with default call options.
     */
    AuthorizedRancamStub(final Channel channel) {
        super(channel);
    }
    
    /**
     * Reached only through create. It keeps whatever options build derived, for example a deadline
     * added by withDeadline.
     */
    private AuthorizedRancamStub(final Channel channel, final CallOptions callOptions) {
        super(channel, callOptions);
    }
    
    /**
     * Not an override of AbstractStub; it is a helper that build uses to construct the copy.
     */
    protected AuthorizedRancamStub create(final Channel channel, final CallOptions callOptions) {
        return new AuthorizedRancamStub(channel, callOptions);
    }
    
    /**
     * Blocks the calling thread until the server replies. A non-OK status is thrown as a
     * StatusRuntimeException rather than returned, so callers must catch it. Without a deadline
     * set through withDeadline, the wait has no time limit.
     */
    public AuthResponse auth(final AuthRequest authRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.authMethod, this.getCallOptions(), authRequest);
    }
    
    /**
     * Like every method here, this reads the channel and call options at call time, so a copy made
     * with new options affects only calls made through that copy.
     */
    public PeopleResponse people(final PeopleRequest peopleRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.peopleMethod, this.getCallOptions(), peopleRequest);
    }
    
    public RankingResponse getRanking(final RankingRequest rankingRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.getRankingMethod, this.getCallOptions(), rankingRequest);
    }
    
    /**
     * Same request and response types as peer below, so only the descriptor passed here determines
     * which server method answers.
     */
    public ProfileResponse getProfile(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.getProfileMethod, this.getCallOptions(), userIdRequest);
    }
    
    public StatusResponse getStatus(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.getStatusMethod, this.getCallOptions(), userIdRequest);
    }
    
    /**
     * Takes the same UserIdRequest as getStatus and returns the same StatusResponse; the two
     * differ only in the descriptor they pass.
     */
    public StatusResponse updateStatus(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.updateStatusMethod, this.getCallOptions(), userIdRequest);
    }
    
    /**
     * The response type carries nothing this stub reads. Success shows only as a normal return,
     * and failure shows as a thrown StatusRuntimeException.
     */
    public EmptyResponse updateDevice(final DeviceRequest deviceRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.updateDeviceMethod, this.getCallOptions(), deviceRequest);
    }
    
    public PointResponse getPoint(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.getPointMethod, this.getCallOptions(), userIdRequest);
    }
    
    public EmptyResponse updateProfile(final ProfileUpdateRequest profileUpdateRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.updateProfileMethod, this.getCallOptions(), profileUpdateRequest);
    }
    
    /**
     * The parameter type LocationRequest2 is fixed by updateLocationMethod, so any other location
     * message fails to compile here.
     */
    public EmptyResponse updateLocation(final LocationRequest2 locationRequest2) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.updateLocationMethod, this.getCallOptions(), locationRequest2);
    }
    
    public EmptyResponse deleteLocation(final UserRequest userRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.deleteLocationMethod, this.getCallOptions(), userRequest);
    }
    
    public PictureResponse updateProfilePicture(final UserRequest userRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.updateProfilePictureMethod, this.getCallOptions(), userRequest);
    }
    
    public FriendResponse updateFriend(final FriendRequest friendRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.updateFriendMethod, this.getCallOptions(), friendRequest);
    }
    
    /**
     * Same types as deleteAccount below; each passes its own descriptor, so calling the wrong one
     * of the two still compiles.
     */
    public EmptyResponse logout(final UserRequest userRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.logoutMethod, this.getCallOptions(), userRequest);
    }
    
    public EmptyResponse deleteAccount(final UserRequest userRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.deleteAccountMethod, this.getCallOptions(), userRequest);
    }
    
    public AttendResponse attend(final UserRequest userRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.attendMethod, this.getCallOptions(), userRequest);
    }
    
    /**
     * Returns the ChatResponse decoded by the descriptor's response marshaller.
     */
    public ChatResponse startChat(final ChatRequest chatRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.startChatMethod, this.getCallOptions(), chatRequest);
    }
    
    public UnlockChatResponse unlockChat(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.unlockChatMethod, this.getCallOptions(), userIdRequest);
    }
    
    /**
     * The three send methods return MessageResponse but accept different request types, so each
     * request can only reach its own descriptor.
     */
    public MessageResponse sendTextMessage(final TextMessageRequest textMessageRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.sendTextMessageMethod, this.getCallOptions(), textMessageRequest);
    }
    
    public MessageResponse sendPhotoMessage(final PhotoMessageRequest photoMessageRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.sendPhotoMessageMethod, this.getCallOptions(), photoMessageRequest);
    }
    
    public MessageResponse sendGiftMessage(final GiftMessageRequest giftMessageRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.sendGiftMessageMethod, this.getCallOptions(), giftMessageRequest);
    }
    
    public EmptyResponse deleteChat(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.deleteChatMethod, this.getCallOptions(), userIdRequest);
    }
    
    /**
     * Shares DeviceRequest and EmptyResponse with updateDevice, denyCall and the descriptor for
     * DeleteReview.
     */
    public EmptyResponse received(final DeviceRequest deviceRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.receivedMethod, this.getCallOptions(), deviceRequest);
    }
    
    public ProfileResponse peer(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.peerMethod, this.getCallOptions(), userIdRequest);
    }
    
    public PlayV3Response playV3Purchase(final PlayV3Request playV3Request) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.playV3PurchaseMethod, this.getCallOptions(), playV3Request);
    }
    
    public PurchaseResponse purchaseItem(final PurchaseRequest purchaseRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.purchaseItemMethod, this.getCallOptions(), purchaseRequest);
    }
    
    /**
     * initCall and collectCall below take and return the same types and differ only in the
     * descriptor passed.
     */
    public CallResponse initCall(final CallRequest callRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.initCallMethod, this.getCallOptions(), callRequest);
    }
    
    public CallResponse collectCall(final CallRequest callRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.collectCallMethod, this.getCallOptions(), callRequest);
    }
    
    public EmptyResponse denyCall(final DeviceRequest deviceRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.denyCallMethod, this.getCallOptions(), deviceRequest);
    }
    
    public EmptyResponse writeReview(final ReviewRequest reviewRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.writeReviewMethod, this.getCallOptions(), reviewRequest);
    }
    
    /**
     * Takes a ReviewsRequest, unlike writeReview, which takes a ReviewRequest.
     */
    public ReviewsResponse getReviews(final ReviewsRequest reviewsRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.getReviewsMethod, this.getCallOptions(), reviewsRequest);
    }
    
    public EmptyResponse reportUser(final ReportUserRequest reportUserRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.reportUserMethod, this.getCallOptions(), reportUserRequest);
    }
    
    public EmptyResponse reportChat(final ChatReportRequest chatReportRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.reportChatMethod, this.getCallOptions(), chatReportRequest);
    }
    
    public PictureResponse reportRandomCall(final RandomCallRequest randomCallRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.randomCallReportedMethod, this.getCallOptions(), randomCallRequest);
    }
    
    public EmptyResponse reportPrivateCallReview(final PrivateCallReviewRequest privateCallReviewRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.reportPrivateCallReviewMethod, this.getCallOptions(), privateCallReviewRequest);
    }
    
    /**
     * Returns PaymentResponse, whereas getPayments below returns PaymentsResponse.
     */
    public PaymentResponse addPayment(final PaymentRequest paymentRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.addPaymentMethod, this.getCallOptions(), paymentRequest);
    }
    
    public PaymentsResponse getPayments(final UserRequest userRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.getPaymentsMethod, this.getCallOptions(), userRequest);
    }
    
    public PayoutResponse payoutRequest(final PayoutRequest payoutRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.payoutRequestMethod, this.getCallOptions(), payoutRequest);
    }
    
    public EmptyResponse deletePayment(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.deletePaymentMethod, this.getCallOptions(), userIdRequest);
    }
    
    /**
     * Shares its types with getHeartHistory; only the descriptor selects which history the server
     * returns.
     */
    public HistoryResponse getCashHistory(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.getCashHistoryMethod, this.getCallOptions(), userIdRequest);
    }
    
    public HistoryResponse getHeartHistory(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.getHeartHistoryMethod, this.getCallOptions(), userIdRequest);
    }
    
    /**
     * The last stub method; it passes getPaymentTransactionsMethod, the final descriptor built in
     * the static block.
     */
    public TransactionsResponse getPaymentTransactions(final UserIdRequest userIdRequest) {
        return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedRancamGrpc.getPaymentTransactionsMethod, this.getCallOptions(), userIdRequest);
    }
}
