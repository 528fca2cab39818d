/*
 * Shows a user's call reviews as a paged list inside UserProfileActivity. onActivityCreated builds
 * the adapter and, if the host already has a user, binds it. bindUser records the user's id and
 * review count and starts the first load through onLoadMore. That method requests the batch after
 * the adapter's last id and delivers it on the main thread to showReviews, or to showError on
 * failure. onDestroyView cancels the latest request and clears the bound views.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backend.api.proto.review.model.CallReview;
import com.app.net.rpc.call.proto.ReviewsRequest;

import timber.log.Timber;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.attendance.ItemListLoader;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.util.ErrorMessages;

import java.util.List;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CallReviewsFragment extends SimpleFragment implements ReviewsView {

    /**
     * Read by onLoadMore for every request; it stays 0 until bindUser has run.
     */
    private long userId;

    @Bind(R.id.list)
    RecyclerView list;

    @Bind(R.id.progress)
    ProgressBar progress;

    @Bind(R.id.empty_title)
    TextView emptyText;

    private CallReviewAdapter adapter;

    /**
     * The latest load subscription, overwritten by each onLoadMore and released in onDestroyView.
     */
    private Subscription subscription;

    // ============================================================================================
    // FACTORIES
    // ============================================================================================

    public static CallReviewsFragment newInstance() {
        // No arguments are set; the user comes from the host activity in onActivityCreated or
        // through bindUser.
        return new CallReviewsFragment();
    }

    // ============================================================================================
    // FRAGMENT CALLBACKS
    // ============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.call_reviews_fragment, container, false);
        // Binds against the inflated view, because the fragment's own view is not available until
        // this method returns.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Casts the host, so attaching this fragment to any other activity throws
        // ClassCastException here.
        UserProfileActivity activity = (UserProfileActivity) getActivity();
        User user = activity.user;

        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created here, after the views exist; bindUser and onLoadMore do nothing
        // while it is still null.
        adapter = new CallReviewAdapter(this);
        list.setAdapter(adapter);

        // A null user starts no load here; bindUser is public, so the user can be supplied later.
        if (user != null) {
            bindUser(user);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribing before ButterKnife.unbind stops further result and error callbacks before
        // the views are nulled.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        ButterKnife.unbind(this);
    }

    // ============================================================================================
    // PUBLIC API
    // ============================================================================================

    public void bindUser(User user) {
        // Before onActivityCreated has created the adapter, this does nothing, so a user bound
        // that early is dropped, not queued.
        if (adapter != null) {
            adapter.setReviewCount((int) user.getReviews());
            // Stored before onLoadMore, because the request reads userId from this field.
            this.userId = user.getId();

            // Starts a load only while the flag is clear. A second bindUser with the flag set
            // updates the count and id but sends no request.
            if (!adapter.isExhausted()) {
                adapter.setExhausted(true);
                onLoadMore();
            }
        }
    }

    public void showReviews(List<CallReview> reviews) {
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.addReviews(reviews);

            if (emptyText != null) {
                // Unlike the activity, emptiness here depends on the adapter alone. For example,
                // an empty batch after ten listed rows keeps the empty view hidden.
                emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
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
            adapter.setExhausted(true);
            ReviewsRequest req = new ReviewsRequest();
            // Uses the id stored by bindUser; before that it sends 0.
            req.userId = userId;
            req.lastCreated = adapter.getLastId();
            Timber.d("onLoadMore lastCreated=%d", req.lastCreated);
            // observeOn delivers both actions on the UI thread. onDestroyView cancels only the
            // most recent subscription.
            subscription = ItemListLoader.load(req)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            CallReviewsFragmentResultAction.create(this),
                            CallReviewsFragmentErrorAction.create(this));
        }
    }


    /**
     * Hides the progress bar and logs the error whatever the list state. It chooses where the
     * message appears from the adapter's item count.
     */
    void showError(Throwable e) {
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }
        String message = ErrorMessages.getErrorMessage(getContext(), e, CallReviewsFragmentMapper.create(this));
        if (emptyText != null) {
            // With nothing listed, the message replaces the empty text. Otherwise the rows stay in
            // place and the message shows briefly in a Snackbar anchored on emptyText.
            if (adapter != null && adapter.getItemCount() == 0) {
                emptyText.setText(message);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                Snackbar.make(emptyText, message, Snackbar.LENGTH_SHORT).show();
            }
        }
        Timber.e(e, "Failed to get reviews");
    }

    /**
     * Returns the same generic unknown-error string for every status; the status argument is not
     * read.
     */
    String errorMessage(io.grpc.Status status) {
        return getString(R.string.error_unknown);
    }


}
