/*
 * Shows a pull-to-refresh grid of users or, when its sort position equals the RANKING ordinal, a
 * one-column ranking list. Two spinners drive both modes, and what they mean changes with the
 * mode. onActivityCreated restores the filters from AppPrefs and starts loadUsers. Spinner
 * changes, swipe refresh, setFilter and endless scrolling all lead back to loadUsers, which
 * cancels the previous Subscription before starting a new request. User pages arrive on an io
 * thread, are stored in Realm, and are then posted to the list. Ranking results arrive on the main
 * thread. Card clicks open a user dialog, and call requests go through PermissionHelper.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import com.app.net.rpc.user.proto.PeopleRequest;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.app.net.rpc.user.proto.RankingRequest;
import com.app.net.rpc.user.proto.RankingResponse;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.grpc.StatusRuntimeException;
import io.grpc.Status;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.InventoryFetchObservable;
import io.galmevo.apps.dating.attendance.UserListLoader;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.option.CoinFlow;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.option.RankPeriod;
import io.galmevo.apps.dating.data.model.option.Region;
import io.galmevo.apps.dating.data.model.option.UserSortOrder;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.ui.call.OutgoingCallActivity;
import io.galmevo.apps.dating.ui.dialog.ContactSupportDialogFragment;
import io.galmevo.apps.dating.ui.dialog.UserDialogFragment;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.ui.main.PageFilterListener;
import io.galmevo.apps.dating.ui.main.profile.UserProfileActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.DisplayUtils;
import io.galmevo.apps.dating.util.EndlessScrollListener;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.OnLoadMoreListener;
import io.galmevo.apps.dating.util.RealmUtils;

import java.util.List;

import javax.inject.Inject;

import permissions.dispatcher.PermissionRequest;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class UsersFragment extends SimpleFragment implements SwipeRefreshLayout.OnRefreshListener, PageFilterListener, UsersView,
        UserCardClickListener, OnLoadMoreListener {

    /**
     * Stays null until the injection in onActivityCreated.
     */
    @Inject SessionManager sessionManager;

    @Bind(R.id.ripple_holder) View holder;
    @Bind(R.id.gender_spinner) Spinner genderSpinner;
    @Bind(R.id.continent_spinner) Spinner continentSpinner;
    @Bind(R.id.list) RecyclerView list;
    @Bind(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;

    private UserListAdapter usersAdapter;
    private RankingAdapter rankingAdapter;
    private EndlessScrollListener scrollListener;

    /**
     * Tab position passed to newInstance. It is sent as the sort of each user request, and it
     * selects ranking mode.
     */
    private int position;
    /**
     * genderFilter and continentFilter are the spinner positions in user mode. rankingOrder and
     * rankingContinent hold the same spinners' positions in ranking mode.
     */
    private int genderFilter;
    private int continentFilter;

    private DropdownSpinnerAdapter<CoinFlow> rankingOrderAdapter;
    private DropdownSpinnerAdapter<RankPeriod> rankingContinentAdapter;

    private DropdownSpinnerAdapter<GenderFilter> genderAdapter;
    private DropdownSpinnerAdapter<Region> continentAdapter;

    /**
     * Sent as rankType in the ranking request. rankingContinent is sent as rankPeriod.
     */
    private int rankingOrder;
    private int rankingContinent;
    /**
     * The one in-flight request. Each new load and onDestroyView unsubscribe it, so older results
     * are dropped.
     */
    private Subscription request;

    public static UsersFragment newInstance(int position) {
        UsersFragment fragment = new UsersFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If arguments exist but lack the key, the position defaults to 3. With no arguments
            // it stays 0.
            position = getArguments().getInt("position", 3);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.users_fragment, container, false);
        ButterKnife.bind(this, view);

        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3,
                R.color.swipe_color4, R.color.swipe_color5);
        swipeRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 3dp is converted to pixels for the screen density.
        ViewCompat.setElevation(holder, DisplayUtils.dpToPx(getActivity(), 3.0F));

        // Must run before the sessionManager calls below.
        App.get(getActivity()).getComponent().inject(this);

        list.setHasFixedSize(true);
        // Span count matches the initial mode. bindRanking and showUsersList switch it to 1
        // or 3 when the mode changes later.
        list.setLayoutManager(new GridLayoutManager(getActivity(), isRanking() ? 1 : 3));
        // Created here but attached only by showUsersList, after a user page has been shown.
        scrollListener = new EndlessScrollListener((GridLayoutManager) list.getLayoutManager(), this);

        usersAdapter = new UserListAdapter(this);
        rankingAdapter = new RankingAdapter(this);

        list.setAdapter(isRanking() ? rankingAdapter : usersAdapter);

        genderAdapter = new DropdownSpinnerAdapter<>(getActivity(), GenderFilter.class);
        continentAdapter = new DropdownSpinnerAdapter<>(getActivity(), Region.class);

        rankingOrderAdapter = new DropdownSpinnerAdapter<>(getActivity(), CoinFlow.class);
        rankingContinentAdapter = new DropdownSpinnerAdapter<>(getActivity(), RankPeriod.class);

        genderFilter = AppPrefs.getGender(getActivity());
        rankingOrder = AppPrefs.getRankingType(getActivity());

        // A logged-out session closes the activity and skips setup and loading.
        if (sessionManager.isLoggedOut()) {
            getActivity().finish();
        } else {
            // A negative stored gender gets a default opposite to the user's own. A FEMALE user
            // gets MALE, and anyone else gets FEMALE.
            if (genderFilter < 0) {
                genderFilter = sessionManager.getUser().getGender() == GenderFilter.FEMALE.ordinal() ?
                        GenderFilter.MALE.ordinal() : GenderFilter.FEMALE.ordinal();
            }

            // Same rule for ranking: a FEMALE user defaults to SPEND, and anyone else to EARN.
            if (rankingOrder < 0) {
                rankingOrder = sessionManager.getUser().getGender() == GenderFilter.FEMALE.ordinal() ?
                        CoinFlow.SPEND.ordinal() : CoinFlow.EARN.ordinal();
            }

            rankingContinent = AppPrefs.getRankingPeriod(getActivity());
            continentFilter = AppPrefs.getContinent(getActivity());

            // Must follow the assignments above, because it selects these values in the spinners.
            updateSpinners();

            // Tinting is best effort. Any exception is ignored, and the spinners keep their
            // default popup look.
            try {
                int primaryColor = getResources().getColor(R.color.primary);
                DrawableCompat.setTint(genderSpinner.getPopupBackground(), primaryColor);
                DrawableCompat.setTint(continentSpinner.getPopupBackground(), primaryColor);
            } catch (Exception ignored) {
            }

            // First load: page 0, with the refresh indicator.
            loadUsers(true, 0);
        }
    }

    /**
     * The same two spinners serve both modes. In ranking mode they get the CoinFlow and RankPeriod
     * adapters, otherwise the GenderFilter and Region ones, and each is set to the matching stored
     * position.
     */
    private void updateSpinners() {
        if (isRanking()) {
            genderSpinner.setAdapter(rankingOrderAdapter);
            genderSpinner.setSelection(rankingOrder);
            continentSpinner.setAdapter(rankingContinentAdapter);
            continentSpinner.setSelection(rankingContinent);
        } else {
            genderSpinner.setAdapter(genderAdapter);
            genderSpinner.setSelection(genderFilter);
            continentSpinner.setAdapter(continentAdapter);
            continentSpinner.setSelection(continentFilter);
        }
    }

    @Override public void onStart() {
        super.onStart();

        Timber.d("onStart");
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onStop() {
        super.onStop();

        Timber.d("onStop");

    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribing before unbind stops a pending result from being delivered once the views
        // are released.
        if (request != null) {
            request.unsubscribe();
        }

        ButterKnife.unbind(this);
    }

    private void showEmptyState(boolean show) {
    }

    @OnItemSelected(R.id.gender_spinner) void onGenderChanged(int position) {
        // The field is null after unbind, so a late selection event does nothing.
        if (genderSpinner != null) {
            if (isRanking()) {
                // Saves and reloads only on a real change. If the listener fires after
                // updateSpinners restores the stored position, the values match and no second load
                // starts.
                if (rankingOrder != position) {
                    AppPrefs.setRankingType(getActivity(), position);
                    rankingOrder = position;
                    reloadPage();
                }
            } else {
                if (genderFilter != position) {
                    AppPrefs.setGender(getActivity(), position);
                    genderFilter = position;
                    reloadPage();
                }
            }
        }
    }

    /**
     * Mirrors onGenderChanged for the second spinner, which holds RankPeriod in ranking mode and
     * Region otherwise.
     */
    @OnItemSelected(R.id.continent_spinner) void onContinentChanged(int position) {
        if (continentSpinner != null) {
            if (isRanking()) {
                if (rankingContinent != position) {
                    AppPrefs.setRankingPeriod(getActivity(), position);
                    rankingContinent = position;
                    reloadPage();
                }
            } else {
                if (continentFilter != position) {
                    AppPrefs.setContinent(getActivity(), position);
                    continentFilter = position;
                    reloadPage();
                }
            }
        }
    }

    /**
     * Resets the endless-scroll state, then requests page 0 with the refresh indicator.
     */
    public void reloadPage() {
        scrollListener.reset();
        loadUsers(true, 0);
    }

    @Override public void onUserClick(final User user, final UserCardView card, int position) {
        // Any failure in this block is logged, and the click then has no effect.
        try {
            ((MainActivity) getActivity()).setActive(false);
            UserDialogFragment dialog = UserDialogFragment.newInstance(user.getId());
            // The dialog reports status changes back, so the card at the clicked adapter position
            // is redrawn.
            dialog.setStatusListener(status -> updateUserStatus(user, position, status));
            dialog.show(getFragmentManager(), "user_dialog");

            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentType("User Card").putContentId(String.valueOf(user.getId())));

        } catch (Exception e) {
            Timber.e(e, "Failed to open user dialog");
        }
    }

    /**
     * Updates the in-memory User and redraws only that item. An unchanged status does nothing.
     * Only the user list adapter is notified, and any exception from that is ignored.
     */
    void updateUserStatus(User user, int position, int status) {
        if (user.getStatus() != status) {
            user.setStatus(status);
            try {
                if (usersAdapter != null) {
                    usersAdapter.notifyItemChanged(position);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Pull-to-refresh always restarts at page 0.
     */
    @Override public void onRefresh() {
        loadUsers(true, 0);
    }

    private void loadUsers(boolean showRefresh, int page) {
        Timber.d("pagination position=%d", position);

        // Page 0 resets the paging state. The scroll listener is detached so no load-more fires
        // while this request runs. Only showUsersList attaches it again, so ranking mode never
        // pages.
        if (scrollListener != null) {
            if (page == 0) scrollListener.reset();
            list.removeOnScrollListener(scrollListener);
        }

        // The indicator appears only when showRefresh is set and it is not already spinning.
        // onLoadMore passes false, so paging shows no indicator. Posting makes setRefreshing run
        // on the UI thread after the layout's current work.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing() && showRefresh) {
            swipeRefreshLayout.post(this::showRefreshing);
        }

        // Only the latest request can deliver. For example, a page-2 request still running when a
        // filter changes is dropped.
        if (request != null) {
            request.unsubscribe();
        }

        if (isRanking()) {
            RankingRequest rankingRequest = new RankingRequest();
            rankingRequest.rankType = rankingOrder;
            rankingRequest.rankPeriod = rankingContinent;

            // Ranking results are observed on the main thread and go straight to bindRanking.
            // Failures go to onFetchError.
            request = InventoryFetchObservable.create(rankingRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::bindRanking, this::onFetchError);
        } else {
            PeopleRequest userRequest = new PeopleRequest();
            userRequest.pageNumber = page;
            userRequest.gender = genderFilter;
            userRequest.region = continentFilter;
            // The tab position doubles as the sort order of the request.
            userRequest.sort = position;

            // User pages are observed on an io thread, so the Realm write in usersDataReceived
            // stays off the main thread. Failures go to onRankingError.
            request = UserListLoader.fetchUserList(userRequest)
                    .observeOn(Schedulers.io())
                    .subscribe(users -> usersDataReceived(page, users), this::onRankingError);
        }
    }

    final void showRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Runs on the main thread. It swaps in the ranking adapter or notifies it, forces one column
     * and a white background, and disables swipe refresh. showUsersList or showRankingError
     * re-enable it.
     */
    void bindRanking(RankingResponse ranking) {
        if (rankingAdapter != null && list != null) {
            rankingAdapter.setRankingData(ranking);

            if (list.getAdapter() != rankingAdapter) {
                list.setAdapter(rankingAdapter);
            } else {
                rankingAdapter.notifyDataSetChanged();
            }

            if (((GridLayoutManager) list.getLayoutManager()).getSpanCount() != 1) {
                ((GridLayoutManager) list.getLayoutManager()).setSpanCount(1);
            }

            list.setBackgroundColor(Color.WHITE);

            showEmptyState(rankingAdapter.getItemCount() == 0);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Every Status maps to the same generic unknown-error string.
     */
    String getRankingErrorMessage(Status error) {
        return getString(R.string.error_unknown);
    }

    /**
     * Runs on the io thread, so the Snackbar is posted to the UI thread. For a gRPC error only its
     * cause is logged, and nothing is logged when it has no cause.
     */
    private void onRankingError(Throwable e) {
        String message = ErrorMessages.getErrorMessage(getContext(), e, this::getRankingErrorMessage);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(() -> showErrorMessage(message));
        }

        if (e instanceof StatusRuntimeException) {
            StatusRuntimeException grpc = (StatusRuntimeException) e;
            Throwable cause = grpc.getCause();
            if (cause != null) {
                Timber.e(cause, "Failed to fetchUsers");
            }
        } else {
            Timber.e(e, "Failed to fetch users");
        }
    }

    /**
     * Stops the indicator and shows the message briefly. The swipe enabled state is left as it
     * was.
     */
    private void showErrorMessage(String message0) {
        swipeRefreshLayout.setRefreshing(false);
        Snackbar.make(swipeRefreshLayout, message0, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Runs on the io thread. It saves the page to Realm first, then posts the adapter update and
     * list display to the UI thread.
     */
    void usersDataReceived(int page, List users) {
        RealmUtils.executeTransaction(realm -> saveUsers(users, realm));

        if (usersAdapter != null && list != null) {
            // Update the adapter and the list from the UI thread
            list.post(() -> {
                usersAdapter.setUsers(page, users);
                showUsersList();
            });
        }
    }

    static void saveUsers(List users, io.realm.Realm realm) {
        // Inserts new users and overwrites objects whose primary key already exists, so a page
        // loaded again does not duplicate users.
        realm.copyToRealmOrUpdate(users);
    }

    /**
     * Runs on the UI thread through the post in usersDataReceived. It restores the transparent
     * three-column grid and the user adapter.
     */
    final void showUsersList() {
        list.setBackgroundColor(Color.TRANSPARENT);

        if (((GridLayoutManager) list.getLayoutManager()).getSpanCount() != 3) {
            ((GridLayoutManager) list.getLayoutManager()).setSpanCount(3);
        }

        if (list.getAdapter() != usersAdapter) {
            list.setAdapter(usersAdapter);
        } else {
            usersAdapter.notifyDataSetChanged();
        }

        // Reattaches the listener that loadUsers removed. Because each load removes it first, at
        // most one copy stays attached.
        if (list != null && scrollListener != null) {
            list.addOnScrollListener(scrollListener);
        }

        if (usersAdapter != null) {
            showEmptyState(usersAdapter.getItemCount() == 0);
        }

        if (swipeRefreshLayout != null) {
            // Swipe refresh is usable again in user mode after bindRanking disabled it.
            swipeRefreshLayout.setEnabled(true);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    String getErrorMessage(Status error) {
        return getString(R.string.error_unknown);
    }

    /**
     * Logs the same way as onRankingError. Its error path also re-enables swipe refresh, which an
     * earlier bindRanking may have disabled.
     */
    private void onFetchError(Throwable e) {
        String message = ErrorMessages.getErrorMessage(getContext(), e, this::getErrorMessage);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(() -> showRankingError(message));
        }

        if (e instanceof StatusRuntimeException) {
            StatusRuntimeException grpc = (StatusRuntimeException) e;
            Throwable cause = grpc.getCause();
            if (cause != null) {
                Timber.e(cause, "Failed to fetchUsers");
            }
        } else {
            Timber.e(e, "Failed to fetch users");
        }
    }

    private void showRankingError(String message0) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
        Snackbar.make(swipeRefreshLayout, message0, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Called by EndlessScrollListener. It fetches the next page without the refresh indicator.
     */
    @Override public void onLoadMore(int page) {
        Timber.d("onLoadMore page=%d", page);

        loadUsers(false, page);
    }

    /**
     * Saves the new sort position and reloads before swapping the spinner adapters. The request
     * therefore uses the stored filters, and the restored selections match them.
     */
    @Override public void setFilter(int position) {
        if (this.position != position) {
            AppPrefs.setSort(getActivity(), position);
            this.position = position;
            reloadPage();
            updateSpinners();
        }
    }

    private boolean isRanking() {
        return position == UserSortOrder.RANKING.ordinal();
    }

    /**
     * Opens the profile screen for a User built from the response.
     */
    @Override public void updateItem(ProfileResponse profileResponse) {
        UserProfileActivity.start(getActivity(), new User(profileResponse));
    }

    /**
     * A video request goes through requestRecordPermission, otherwise through
     * requestCameraPermission, each with a User built from the response.
     */
    @Override public void updateItem(ProfileResponse profileResponse, boolean video) {
        if (video) {
            PermissionHelper.requestRecordPermission(this, new User(profileResponse));
        } else {
            PermissionHelper.requestCameraPermission(this, new User(profileResponse));
        }
    }

    /**
     * Shows the ranking FAQ layout inside a contact-support dialog.
     */
    @Override public void refresh() {
        ContactSupportDialogFragment contactDialog = ContactSupportDialogFragment.newInstance(R.layout.ranking_faq_dialog);
        contactDialog.show(getFragmentManager(), "help");
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Lets PermissionHelper match the result to its pending request after the base class has
        // handled it.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void startCall(User user) {
        OutgoingCallActivity.startCall(getContext(), user);
    }

    void startVideoCall(User user) {
        // Video calls start through startCollectCall.
        OutgoingCallActivity.startCollectCall(getContext(), user);
    }

    void requestCallPermission(final PermissionRequest callback) {
        // Skipped when the activity is gone or finishing, because no dialog can be shown then.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogUtils.createImageDialog(getContext(),
                    R.drawable.ic_photo_camera_white_36dp,
                    R.drawable.ic_mic_white_36dp)
                    .setMessage(R.string.permission_video_call)
                    .setPositiveButton(R.string.btn_continue, (dialog, which) -> onPermissionDenied(callback, dialog, which))
                    .setNegativeButton(R.string.btn_not_now, (dialog, which) -> onPermissionGranted(callback, dialog, which))
                    .show();
        }
    }

    /**
     * Wired to the continue button; it lets the pending permission request proceed.
     */
    static void onPermissionDenied(final PermissionRequest callback, DialogInterface dialogInterface, int i) {
        callback.proceed();
    }

    /**
     * Wired to the not-now button; it cancels the pending permission request.
     */
    static void onPermissionGranted(final PermissionRequest callback, DialogInterface d, int i) {
        callback.cancel();
    }

    /**
     * Shows the video-call message followed by the never-show note. No buttons are set here.
     */
    void showPermissionRationale() {
        String message = getString(R.string.permission_video_call) + " " + getString(R.string.permission_video_call_never_show);
        DialogUtils.createPermissionDialog(getContext(),
                R.drawable.ic_photo_camera_white_36dp,
                R.drawable.ic_mic_white_36dp)
                .setMessage(message)
                .show();
    }
}
