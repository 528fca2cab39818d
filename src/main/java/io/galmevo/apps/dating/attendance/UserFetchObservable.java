/*
 * Submits a payment through the addPayment RPC and hands back the caller's own request stamped
 * with the server's id. create wraps an instance on the IO scheduler and maps each PaymentResponse
 * through applyResponse. call runs requestResult through ChannelManager.runWithBlockingStub, then
 * emits the response and completes, or reports any exception via onError.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.PaymentResponse;
import com.app.net.rpc.payment.proto.PaymentRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

public class UserFetchObservable extends BaseRequestCall<PaymentResponse> {
	private final PaymentRequest request;

	/**
	 * The same request object is both sent and later changed, so after emission the caller's
	 * instance already carries the new id, and the emitted value is that very instance rather than
	 * a copy.
	 */
	public static Observable<PaymentRequest> create(final PaymentRequest request) {
		return Observable.create(new UserFetchObservable(request))
				.subscribeOn(Schedulers.io())
				.map(new Func1<PaymentResponse, PaymentRequest>() {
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
	public void call(final Subscriber<? super PaymentResponse> subscriber) {
		try {
			PaymentResponse response = ChannelManager.runWithBlockingStub(
					new Func1<AuthorizedRancamStub, PaymentResponse>() {
						@Override
						public PaymentResponse call(AuthorizedRancamStub stub) {
							return requestResult(stub);
						}
					}
			);
			subscriber.onNext(response);
			subscriber.onCompleted();

		} catch (Exception e) {
			subscriber.onError(e);
		}
	}


	// Copies the response's id onto the request.
	static PaymentRequest applyResponse(PaymentRequest request, PaymentResponse response) {
		request.id = response.id;
		return request;
	}

	/**
	 * Perform payment request
	 *
	 * @param stub authorized stub
	 * @return the payment response
	 */
	PaymentResponse requestResult(AuthorizedRancamStub stub) {
		return stub.addPayment(request);
	}

}
