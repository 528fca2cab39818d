/*
 * Shows a user's profile as a RecyclerView list inside UserProfileActivity and reacts to taps on
 * its rows. onActivityCreated wires up a ProfileItemsAdapter that calls back through the
 * ProfileItemBinder methods, and setUser fills the adapter and hides the progress bar. A Realm
 * opened in onStart and closed in onStop supports the mute switch: bindDoubleLineItem starts an
 * asynchronous transaction for the user id. updateMutedUser, given a Realm, inserts or deletes the
 * NotificationMutedUser entry.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.NotificationMutedUser;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.util.RealmUtils;
import io.realm.Realm;
import io.realm.RealmAsyncTask;

public class ProfileFragment extends SimpleFragment implements ProfileItemBinder {
    @Bind(R.id.list)
    RecyclerView list;
    @Bind(R.id.progress)
    ProgressBar progress;

    /**
     * Created in onActivityCreated. setUser does nothing until then, so a user already present on
     * the activity is applied there instead.
     */
    private ProfileItemsAdapter adapter;

    /**
     * Open from onStart to onStop. bindDoubleLineItem needs it open to start its asynchronous
     * transaction.
     */
    private Realm realmListener;

    /**
     * Task of the latest asynchronous mute transaction, passed to RealmUtils.closeResults in
     * onStop. Each new toggle overwrites it with the newer task.
     */
    private RealmAsyncTask subscription;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.profile_fragment, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        realmListener = Realm.getDefaultInstance();

    }

    @Override
    public void onStop() {
        super.onStop();
        // The pending task is handed off before the Realm it was started on is closed.
        RealmUtils.closeResults(subscription);
        RealmUtils.closeRealm(realmListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes the host is a UserProfileActivity. Any other host throws ClassCastException
        // here.
        final UserProfileActivity activity = (UserProfileActivity) getActivity();
        User user = activity.user;

        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ProfileItemsAdapter(this);
        list.setAdapter(adapter);
        // If the activity has no user yet, the list stays empty and the progress bar stays visible
        // until setUser is called.
        if (null != user) {
            setUser(user);
        }
    }

    public void setUser(User user) {
        // Ignored before onActivityCreated creates the adapter. progress has its own check because
        // onDestroyView unbinding can leave it null while the adapter remains.
        if (null != adapter) {
            adapter.bindUser(user);
            if (null != progress) {
                progress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void bindItem(ProfileItem2 item, int position) {
        // The scoreIndex row switches the activity's pager to its second page (index 1). The
        // muteIndex row goes to bindDoubleLineItem, and every other position does nothing.
        if (position == ProfileItemsAdapter.scoreIndex) {
            final ViewPager pager = ((UserProfileActivity) getActivity()).pager;
            if (null != pager) {
                pager.setCurrentItem(1);
            }
        } else if (position == ProfileItemsAdapter.muteIndex) {
            bindDoubleLineItem((ProfileSwitchItem) item, position);
        }
    }

    @Override
    public void bindDoubleLineItem(ProfileSwitchItem item, int position) {
        final User user = ((UserProfileActivity) getActivity()).user;
        if (null != user) {
            final long userId = user.getId();
            // The user id is read now and handed to the callback, so the transaction works on that
            // id even if the activity's user changes before it runs.
            subscription = realmListener.executeTransactionAsync(ProfileFragmentRealmCallback.create(item, userId));
        }
    }

    @Override
    public void bindSingleLineItem(ProfileSingleLineItemView view, int position) {
    }

    // Stores or removes the muted-notification entry for the user, depending on the switch state.
    static void updateMutedUser(ProfileSwitchItem item, long userId, Realm realmInstance) {
        // Turning mute on again overwrites the entry through insertOrUpdate. Turning it off when
        // no entry matches the id leaves the Realm unchanged.
        if (item.checked) {
            realmInstance.insertOrUpdate(new NotificationMutedUser(userId));
        } else {
            final NotificationMutedUser notification = realmInstance.where(NotificationMutedUser.class)
                    .equalTo("id", userId).findFirst();
            if (null != notification) notification.deleteFromRealm();
        }
    }
}
