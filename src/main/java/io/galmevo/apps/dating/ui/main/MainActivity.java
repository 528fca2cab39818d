package io.galmevo.apps.dating.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.option.ChatFilter;
import io.galmevo.apps.dating.data.model.option.UserSortOrder;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.ui.SplashActivity;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.main.notification.NotificationsActivity;
import io.galmevo.apps.dating.ui.main.users.ToolbarSpinnerAdapter;
import io.galmevo.apps.dating.ui.main.users.UsersFragment;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.TabLayoutUtils;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * The main screen: four tabs (random cam, users, chats, more). On the users and chats tabs the
 * toolbar holds a spinner that filters that page. The tab last shown is shown again, and the
 * chats tab carries the number of unread messages.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
    AdapterView.OnItemSelectedListener {

    private static final int USERS_PAGE = 1;
    private static final int CHATS_PAGE = 2;

    /**
     * Package-visible so MainActivityMembersInjector can assign it.
     */
    SessionManager session;

    /**
     * The filter each list page starts with; MainPagerAdapter reads them.
     */
    public int usersSpinnerPosition;
    public int chatsSpinnerPosition;

    /**
     * Cleared by a page that leaves the screen on purpose (the users page opening a user), so
     * coming back keeps that page as it was instead of reloading it.
     */
    private boolean active = true;

    private Toolbar toolbar;
    private Spinner toolbarSpinner;
    private ViewPager pager;
    private MainPagerAdapter pagerAdapter;
    private ToolbarSpinnerAdapter<UserSortOrder> usersSpinnerAdapter;
    private ToolbarSpinnerAdapter<ChatFilter> chatsSpinnerAdapter;
    private TextView chatsBadge;

    private Realm realm;
    private RealmResults<Chat> chats;
    private final RealmChangeListener<RealmResults<Chat>> chatsListener = results -> updateChatsBadge();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get(this).getComponent().inject(this);
        // Signed out elsewhere (another task, a rejected session): start over at the splash.
        if (session.isLoggedOut()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.main_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarSpinner = (Spinner) findViewById(R.id.toolbar_spinner);
        pager = (ViewPager) findViewById(R.id.pager);
        final TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        setSupportActionBar(toolbar);

        usersSpinnerPosition = AppPrefs.getSort(this);
        chatsSpinnerPosition = AppPrefs.getChat(this);
        usersSpinnerAdapter = new ToolbarSpinnerAdapter<>(this, UserSortOrder.class);
        chatsSpinnerAdapter = new ToolbarSpinnerAdapter<>(this, ChatFilter.class);

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // All four pages stay alive, so the filters set on them are not lost on swiping.
        pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            final TextView badge = TabLayoutUtils.addTabWithBadge(tabs, R.layout.main_tab_view);
            tabs.getTabAt(i).setText(pagerAdapter.getPageTitle(i));
            if (i == CHATS_PAGE) {
                chatsBadge = badge;
            }
        }
        TabLayoutUtils.bindViewPager(tabs, pager);
        pager.addOnPageChangeListener(this);
        toolbarSpinner.setOnItemSelectedListener(this);

        // Chat screens send the user back here with "chat" to land on the chats.
        final int page = getIntent().getBooleanExtra("chat", false) ? CHATS_PAGE : AppPrefs.getLastTab(this);
        pager.setCurrentItem(page, false);
        updateToolbar(pager.getCurrentItem());

        realm = Realm.getDefaultInstance();
        chats = realm.where(Chat.class).equalTo("status", 1).findAll();
        chats.addChangeListener(chatsListener);
        updateChatsBadge();

        App.get(this).setInBackground(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("chat", false)) {
            pager.setCurrentItem(CHATS_PAGE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        final UsersFragment usersFragment = (UsersFragment) pagerAdapter.pageFragments[USERS_PAGE];
        if (active && usersFragment != null && usersFragment.isAdded()) {
            usersFragment.reloadPage();
        }
        active = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            chats.removeChangeListener(chatsListener);
            realm.close();
            App.get(this).setInBackground(false);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back asks before leaving the app.
     */
    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                .setMessage(R.string.message_quit_app)
                .setPositiveButton(R.string.btn_quit, MainDialogListener.create(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        }
    }

    void onSecondDialogClicked(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AppPrefs.setLastTab(this, position);
        updateToolbar(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The list pages show their filter spinner in the toolbar; the others show their title.
     */
    private void updateToolbar(int position) {
        if (position == USERS_PAGE || position == CHATS_PAGE) {
            toolbarSpinner.setAdapter(position == USERS_PAGE ? usersSpinnerAdapter : chatsSpinnerAdapter);
            toolbarSpinner.setSelection(position == USERS_PAGE ? usersSpinnerPosition : chatsSpinnerPosition, false);
            toolbarSpinner.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            toolbarSpinner.setVisibility(View.GONE);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            setTitle(pagerAdapter.getPageTitle(position));
        }
    }

    /**
     * A new filter goes to the page now shown; the page stores it and reloads.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final int page = pager.getCurrentItem();
        if (page == USERS_PAGE) {
            usersSpinnerPosition = position;
        } else if (page == CHATS_PAGE) {
            chatsSpinnerPosition = position;
        } else {
            return;
        }
        final PageFilterListener listener = pagerAdapter.pageFragments[page];
        if (listener != null) {
            listener.setFilter(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void updateChatsBadge() {
        final int unread = realm.where(Chat.class).equalTo("status", 1).sum("unread").intValue();
        chatsBadge.setText(String.valueOf(unread));
        chatsBadge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }
}
