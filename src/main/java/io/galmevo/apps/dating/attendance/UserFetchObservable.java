package io.galmevo.apps.dating.attendance;

import com.backend.api.proto.common.model.PaymentResponse;
import com.backend.api.proto.payment.model.PaymentRequest;
import com.backend.api.proto.stub.AuthorizedApiStub;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.c_2;
import rx.j;
import rx.schedulers.Schedulers;

public class UserFetchObservable extends BaseRequestCall<PaymentResponse> {
	/**
	 * Sent as is; the same object is later given the response id.
	 */
	private final PaymentRequest request;

	/**
	 * The result is the same PaymentRequest object, with its id set from the payment response.
	 */
	public static c_2<PaymentRequest> create(final PaymentRequest request) {
		return c_2.a(new UserFetchObservable(request))
				.b(Schedulers.io())
				.c(new rx.b.g<PaymentResponse, PaymentRequest>() {
					@Override
					public PaymentRequest call(PaymentResponse response) {
						return applyResponse(request, response);
					}
				})
				;
	}


	public UserFetchObservable(PaymentRequest request) {
		this.request = request;
	}


	@Override
	public void call(final j<? super PaymentResponse> subscriber) {
		try {
			PaymentResponse response = ChannelManager.runWithBlockingStub(
					new rx.b.g<AuthorizedApiStub, PaymentResponse>() {
						@Override
						public PaymentResponse call(AuthorizedApiStub stub) {
							return fetchPayment(stub);
						}
					}
			);
			subscriber.a_(response);
			subscriber.o_();

		} catch (Exception e) {
			subscriber.a_(e);
		}
	}


	// Copies the response's id onto the request.
	static PaymentRequest applyResponse(PaymentRequest request, PaymentResponse response) {
		// The caller's request is changed in place and the same instance is returned; no copy is
		// made.
		request.id = response.id;
		return request;
	}

	/**
	 * Perform payment request
	 *
	 * @param stub authorized stub
	 * @return the payment response
	 */
	private PaymentResponse fetchPayment(AuthorizedApiStub stub) {
		return stub.addPayment(request);
	}

}
