/*
 * Supplies the four pages of the main pager and their titles, building each page fragment on
 * demand in getItem. The users and chats pages are created with the filter positions stored on the
 * activity. They are recorded in pageFragments so a new filter can later be pushed into them,
 * while the intro page is built once and reused.
 */
package io.galmevo.apps.dating.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.ui.main.chat.ChatsFragment;
import io.galmevo.apps.dating.ui.main.more.MoreFragment;
import io.galmevo.apps.dating.ui.main.rancam.RancamIntroFragment;
import io.galmevo.apps.dating.ui.main.users.UsersFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Created on the first request and returned again afterwards, unlike the other pages, which
     * get a new instance on every getItem call.
     */
    RancamIntroFragment rancamIntroFragment;
    /**
     * Indexed by page position and sized by getCount(), so it has 4 slots. Only slots 1 and 2 are
     * filled here, and each stays null until its page is created.
     */
    final PageFilterListener[] pageFragments = new PageFilterListener[getCount()];

    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        SimpleFragment page;
        switch (position) {

            case 0:
                if (rancamIntroFragment == null) {
                    rancamIntroFragment = RancamIntroFragment.newInstance();
                }
                page = rancamIntroFragment;
                break;

            case 1:
                UsersFragment usersFragment =
                        UsersFragment.newInstance(activity.usersSpinnerPosition);
                page = usersFragment;
                pageFragments[position] = usersFragment;
                break;

            case 2:
                ChatsFragment chatsFragment =
                        ChatsFragment.newInstance(activity.chatsSpinnerPosition);
                page = chatsFragment;
                pageFragments[position] = chatsFragment;
                break;

            case 3:
            // Position 3 and any out-of-range position fall through to a new MoreFragment, and
            // getPageTitle mirrors this. For example, position 7 yields the more page with the
            // more title.
            default:
                page = MoreFragment.newInstance();
                break;
        }
        return page;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {

            case 0:
                title = activity.getString(R.string.title_rancam);
                break;

            case 1:
                title = activity.getString(R.string.title_users);
                break;

            case 2:
                title = activity.getString(R.string.title_chats);
                break;

            case 3:
            default:
                title = activity.getString(R.string.title_more);
                break;
        }

        return title;
    }
}
