/*
 * Paged history screen for one of three logs, chosen by the "type" extra that the static start
 * methods set: 1 for cash, 0 for hearts, -1 for exchanges. onCreate sets the title, balance header
 * and empty message for that type and requests the first page. loadMore sends the adapter's last
 * id as a paging cursor and fetches from RequestListLoader for exchanges, or from
 * ItemsFetchObservable otherwise. It delivers each page on the main thread to showLogs, or an
 * error to showError, and onDestroy releases the subscription.
 */
package io.galmevo.apps.dating.ui.main.more.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.net.rpc.common.proto.UserIdRequest;

import io.grpc.Status;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.ItemsFetchObservable;
import io.galmevo.apps.dating.attendance.RequestListLoader;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.widget.decoration.ListDividerDecoration;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.TextViewUtils;

import java.text.NumberFormat;
import java.util.List;

import rx.Subscription;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;

public class HistoryActivity extends BaseActivity implements LoadMoreListener {
	/**
	 * Each start method launches this screen with its own type code, and onCreate reads no other
	 * extra.
	 */
	public static void startCashHistory(Context context) {
		Intent intent = new Intent(context, HistoryActivity.class);
		intent.putExtra("type", 1);
		context.startActivity(intent);
	}
	public static void startHeartHistory(Context context) {
		Intent intent = new Intent(context, HistoryActivity.class);
		intent.putExtra("type", 0);
		context.startActivity(intent);
	}
	public static void startExchangeHistory(Context context) {
		Intent intent = new Intent(context, HistoryActivity.class);
		intent.putExtra("type", -1);
		context.startActivity(intent);
	}
	/**
	 * Holds the latest page request, which is unsubscribed in onDestroy.
	 */
	private Subscription subscription;


	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.list)
	RecyclerView list;

	@Bind(R.id.progress)
	ProgressBar progress;

	@Bind(R.id.empty_title)
	TextView emptyText;

	@Bind(R.id.point)
	TextView pointText;


	private HistoryAdapter adapter;
	private int listType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.history_activity);
		ButterKnife.bind(this);


		// Without a type extra the screen closes at once; the layout is already set and bound, but
		// nothing is loaded.
		if (getIntent() == null || !getIntent().hasExtra("type")) {
			finish();
			return;
		}
		listType = getIntent().getIntExtra("type", 0);

		setupToolbar(toolbar);
		// Any type other than 1 or 0 gets the exchange title, which covers -1.
		setTitle(listType == 1 ? R.string.cash_history :
				listType == 0 ? R.string.hearts_history :
						R.string.exchange_history);

		// Exchanges show the cash balance, as cash history does; every other type, hearts
		// included, shows the point balance. NumberFormat groups digits by locale, for example
		// 12345 becomes 12,345 in English.
		if (listType == 1 ||
				listType == -1) {
			TextViewUtils.setDrawableLeftRes(pointText, R.drawable.ic_cash_white_24dp);
			pointText.setText(NumberFormat.getInstance().format(AppPrefs.getCash(this)));
			emptyText.setText(listType == 1 ? R.string.no_cash_history : R.string.no_exchange_history);
		} else {
			TextViewUtils.setDrawableLeftRes(pointText, R.drawable.ic_heart_white_24dp);
			pointText.setText(NumberFormat.getInstance().format(AppPrefs.getPoint(this)));
			emptyText.setText(R.string.no_heart_history);
		}

		// With no item animator, appended pages appear without change animations.
		list.setItemAnimator(null);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, 0.0F, false));
		adapter = new HistoryAdapter(this);
		list.setAdapter(adapter);

		// The loading flag is set before the first request, and loadMore sets it again.
		if (!adapter.isLoading()) {
			adapter.setLoading(true);
			loadMore();
		}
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
		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	@Override
	public void loadMore() {
		if (adapter != null) {
			adapter.setLoading(true);
			final UserIdRequest request = new UserIdRequest();
			// The adapter's last id tells the server where the previous page ended.
			request.lastId = adapter.getLastId();
			Timber.d("onLoadMore lastId=%d", request.lastId);
			// Results move to the main thread because both callbacks update views.
			subscription = (listType == -1 ?
					RequestListLoader.load(request) :
					ItemsFetchObservable.create(request, listType))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(o -> showLogs((List<Object>) o), throwable -> showError((Throwable) throwable));
		}
	}
	void showError(Throwable error) {
		Timber.e(error, "Failed to get logs");
		// getErrorMessage is passed in as the handler for gRPC Status errors, and it returns
		// error_unknown for every status.
		String message = ErrorMessages.getErrorMessage(this, error, status -> getErrorMessage((Status) status));
		if (progress != null && progress.getVisibility() == View.VISIBLE) {
			progress.setVisibility(View.GONE);
		}
		if (emptyText != null) {
			// The snackbar is anchored on emptyText, so it appears only while that view is bound.
			Snackbar.make(emptyText, message, Snackbar.LENGTH_SHORT).show();
		}
	}
	String getErrorMessage(Status error) {
		return getString(R.string.error_unknown);
	}
	public void showLogs(List<Object> items) {
		if (progress != null && progress.getVisibility() == View.VISIBLE) {
			progress.setVisibility(View.GONE);
		}
		if (adapter != null) {
			// Visibility is decided after the page is added, so the empty text shows only when the
			// adapter holds no items at all.
			adapter.addItems(items);
			if (emptyText != null) {
				emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
			}
		}
	}
}
