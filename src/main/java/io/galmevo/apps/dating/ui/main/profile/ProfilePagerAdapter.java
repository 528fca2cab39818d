/*
 * Two-page pager adapter for the profile screen: page 0 shows the activity's profileFragment, page
 * 1 its callReviewsFragment, with titles from string resources.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import io.galmevo.apps.dating.R;

class ProfilePagerAdapter extends FragmentStatePagerAdapter {

  final UserProfileActivity activity;

  public ProfilePagerAdapter(UserProfileActivity activity, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.activity = activity;
  }

  @Override
  public Fragment getItem(int position) {
    // Any position other than 0 yields the reviews fragment; both fragments are fields on the
    // activity.
    return position == 0 ? activity.profileFragment : activity.callReviewsFragment;
  }

  @Override
  public int getCount() {
    // Must match getItem and getPageTitle, which throws for any position except 0 and 1.
    return 2;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    final String title;
    switch (position) {
      case 0:
        title = activity.getString(R.string.profile);
        break;
      case 1:
        title = activity.getString(R.string.reviews);
        break;
      default:
        throw new UnsupportedOperationException("Unknown position=" + position);
    }
    return title;
  }
}
