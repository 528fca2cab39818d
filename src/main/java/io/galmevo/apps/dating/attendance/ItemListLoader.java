/*
 * Fetches call reviews with the getReviews RPC on the IO scheduler and, through load, turns the
 * reply into a List of CallReview. execute emits the raw ReviewsResponse, and the conversion
 * happens afterwards in map, so an error from the call skips it.
 */
package io.galmevo.apps.dating.attendance;

import com.backend.api.proto.review.model.CallReview;
import com.app.net.rpc.call.proto.ReviewsRequest;
import com.app.net.rpc.call.proto.ReviewsResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;

import io.galmevo.apps.dating.util.rpc.StubCalls;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ItemListLoader extends BaseRequestCall<ReviewsResponse> {

  private final ReviewsRequest request;

  public ItemListLoader(ReviewsRequest request) {
    this.request = request;
  }

  public static Observable<List<CallReview>> load(ReviewsRequest request) {
    return Observable.create(new ItemListLoader(request))
        .subscribeOn(Schedulers.io())
        .map(ItemListLoader::toList);
  }

  static List<CallReview> toList(ReviewsResponse response) {
    // The list is sized to the array and keeps its order: three reviews give a three-element list,
    // and an empty array gives an empty list.
    final List<CallReview> output = new ArrayList<>(response.reviews.length);
    for (CallReview item : response.reviews) {
      output.add(item);
    }
    return output;
  }

  private ReviewsResponse query(AuthorizedRancamStub stub) {
    return stub.getReviews(request);
  }

  @Override public void execute(final Subscriber<? super ReviewsResponse> subscriber) {
    try {
      final ReviewsResponse response = StubCalls.withBlockingStub(this::query);
      subscriber.onNext(response);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
