/*
 * Screen listing the blocked users stored in the local Realm. It opens a Realm, queries every
 * BlockedUser row asynchronously, and pushes each loaded result into the adapter, switching the
 * progress and empty views. Unblocking deletes the row in an async transaction; the query's
 * observable then emits the reduced results, which refresh the list. The Realm and the
 * subscription live from onCreate until onDestroy.
 */
package io.galmevo.apps.dating.ui.main.more.blocked;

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

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.BlockedUser;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.widget.decoration.ListDividerDecoration;
import io.galmevo.apps.dating.util.DensityUtils;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import rx.Subscription;

public class BlockedUsersActivity extends BaseActivity implements BlockedUserListener {
	private Subscription subscription;
	private Realm realm;

	private BlockedUsersAdapter adapter;

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.list)
	RecyclerView list;

	@Bind(R.id.progress)
	ProgressBar progress;

	@Bind(R.id.empty_title)
	TextView emptyText;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Realm is opened before the query below, which depends on it, and is closed in
		// onDestroy.
		realm = Realm.getDefaultInstance();

		setContentView(R.layout.blocked_users_activity);
		ButterKnife.bind(this);

		setupToolbar(toolbar);
		setTitle(R.string.blocked_users);

		list.setLayoutManager(new LinearLayoutManager(this));
		list.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(72.0F), false));
		adapter = new BlockedUsersAdapter(this);
		list.setAdapter(adapter);

		// findAllAsync first emits results that are not yet loaded; the filter drops those so
		// showUsers never briefly shows the empty text. Later emissions follow each change to the
		// table, including deletions made by onUnblock.
		subscription = realm.where(BlockedUser.class)
				.findAllAsync()
				.asObservable()
				.filter(realmResults -> ((RealmResults)realmResults).isLoaded())
				.subscribe(realmResults -> showUsers((List) (RealmResults)realmResults));


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				handled = true;
				finish();
				break;
		}
		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing first removes the query's change listener before the Realm it belongs to
		// is closed.
		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
		if (realm != null) {
			realm.close();
			realm = null;
		}
	}

	public void showUsers(List<BlockedUser> users) {
		if (progress != null && progress.getVisibility() == View.VISIBLE) {
			progress.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.setUsers(users);
			if (emptyText != null) {
				// The empty text follows the adapter count after each update; for example,
				// unblocking the last user makes it visible again.
				emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
			}
		}
	}
	@Override
	public void onUnblock(BlockedUser blockedUser, int position) {
		// Only the id is passed into the background transaction, which looks the row up again in
		// its own Realm because managed objects are tied to the thread that read them. If the row
		// is already gone, findFirst returns null and nothing is deleted.
		final long id = blockedUser.getId();
		realm.executeTransactionAsync(r->{
			BlockedUser realmUser = r.where(BlockedUser.class).equalTo("id", id).findFirst();
			if (realmUser != null) {
				realmUser.deleteFromRealm();
			}
		});
	}
}
