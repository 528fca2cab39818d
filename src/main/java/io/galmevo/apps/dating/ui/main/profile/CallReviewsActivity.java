/*
 * Shows the session user's call reviews as a paged list. onCreate injects the session manager,
 * gives the adapter the user's review count and, while the adapter is not exhausted, raises that
 * flag and calls onLoadMore. onLoadMore requests the batch after the adapter's last id and
 * delivers the result or error on the main thread through two action objects. showReviews appends
 * each batch, hides the progress bar and toggles the empty view. onDestroy cancels the latest
 * subscription.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.backend.api.proto.review.model.CallReview;
import com.app.net.rpc.call.proto.ReviewsRequest;

import timber.log.Timber;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.attendance.ItemListLoader;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;

import java.util.List;

import javax.inject.Inject;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CallReviewsActivity extends BaseActivity implements ReviewsView {

    @Inject
    SessionManager dataManager;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.list)
    RecyclerView list;

    @Bind(R.id.progress)
    ProgressBar progress;

    @Bind(R.id.empty_title)
    TextView emptyText;

    private CallReviewAdapter adapter;

    /**
     * The latest load subscription. onLoadMore sets it on each call and onDestroy releases it.
     */
    private Subscription subscription;

    // ============================================================================================
    // STATIC METHODS
    // ============================================================================================

    public static void start(Context caller) {
        // The content-view event is logged right after the start request, not when the screen is
        // actually shown.
        Intent open = new Intent(caller, CallReviewsActivity.class);
        caller.startActivity(open);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentType("Reviews"));
    }

    // ============================================================================================
    // ACTIVITY CALLBACKS
    // ============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_reviews_activity);
        ButterKnife.bind(this);



        // Must run before the adapter setup below, because dataManager is null until injection.
        App.get(this).getComponent().inject(this);

        setupToolbar(toolbar);
        setTitle(R.string.title_reviews);

        // With no item animator, appended batches appear without change animations.
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CallReviewAdapter(this);
        // The review count is narrowed to int, so a value above Integer.MAX_VALUE would wrap.
        adapter.setReviewCount((int) dataManager.getUser().getReviews());
        list.setAdapter(adapter);

        // isExhausted gates the first load. Nothing in this class clears the flag once onLoadMore
        // has set it.
        if (!adapter.isExhausted()) {
            adapter.setExhausted(true);
            onLoadMore();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No list state is saved, so a recreated screen builds a fresh adapter and loads again.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reset to null after unsubscribe(), which marks the subscription as released.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home item (the toolbar's up arrow) closes the screen; any other item is passed to
        // the superclass and its result returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // ============================================================================================
    // PUBLIC API
    // ============================================================================================

    public void showReviews(List<CallReview> reviews) {
        // The empty view shows only when this batch is empty and the adapter holds no reviews.
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }

        // The adapter and each view are null-checked, so a call made while they are unset skips
        // them instead of throwing.
        if (adapter != null) {
            adapter.addReviews(reviews);
        }
        if (emptyText != null) {
            // For example, an empty first batch with an empty adapter shows the empty view. An
            // empty batch after rows are listed keeps it hidden, because getItemCount is then
            // nonzero.
            emptyText.setVisibility(reviews.size() == 0
                    && (adapter == null || adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
        }
    }

    // ============================================================================================
    // ReviewsView INTERFACE IMPLEMENTATION
    // ============================================================================================

    @Override
    public void onReviewLongClick(CallReview review) {
    }

    @Override
    public void onLoadMore() {
        if (adapter != null) {
            // Sets the flag again before issuing the request, so the adapter reports itself
            // exhausted while this load runs.
            adapter.setExhausted(true);
            ReviewsRequest req = new ReviewsRequest();
            req.userId = dataManager.getUserId();
            // The adapter's last id is sent as lastCreated to page past the reviews already
            // listed.
            req.lastCreated = adapter.getLastId();
            Timber.d("onLoadMore lastCreated=%d", req.lastCreated);
            // observeOn delivers the result and error actions on the UI thread. Each call
            // overwrites the field, so onDestroy cancels only the most recent request.
            subscription = ItemListLoader.load(req)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            CallReviewsActivityResultAction.create(this),
                            CallReviewsActivityErrorAction.getInstance());
        }
    }

    /**
     * Only logs the failure and touches no views.
     */
    static void logLoadError(Throwable throwable) {
        Timber.e(throwable, "Failed to get reviews");
    }

}
