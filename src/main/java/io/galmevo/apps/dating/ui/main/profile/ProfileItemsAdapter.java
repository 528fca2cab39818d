/*
 * Fills and renders the profile list for one user at twelve fixed row positions. bindUser builds a
 * ProfileItem2 per data row in the inherited items array, reads the mute flag from Realm, derives
 * switch tints from the user's color and refreshes the list. getItemViewType maps each row index
 * to one of four layouts, onCreateViewHolder styles views with the user's color, and
 * onBindViewHolder copies item data into them. Switch toggles return through ProfileSwitchListener
 * into onSwitchChanged.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renrorix.location.util.DistanceUtils;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.NotificationMutedUser;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.widget.ProfileBasicView;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.ResourceUtils;
import io.galmevo.apps.dating.util.StatusMessageUtils;

import java.util.Locale;

public class ProfileItemsAdapter extends ProfileItemAdapter {

  /**
   * Each constant takes the next counter value in declaration order, so headerIndex is 0 and
   * muteIndex is 11; inserting one shifts every later row. The final value, 12, goes to the base
   * constructor.
   */
  private static int nextIndex = 0;
  public static final int headerIndex = nextIndex++;
  public static final int statusIndex = nextIndex++;
  public static final int rateIndex = nextIndex++;
  public static final int scoreIndex = nextIndex++;
  public static final int infoIndex = nextIndex++;
  public static final int profileTitleIndex = nextIndex++;
  public static final int countryIndex = nextIndex++;
  public static final int languageIndex = nextIndex++;
  public static final int locationIndex = nextIndex++;
  public static final int reviewsIndex = nextIndex++;
  public static final int aboutIndex = nextIndex++;
  public static final int muteIndex = nextIndex++;
  /**
   * A checked state set and an empty catch-all; ColorStateList uses the first set that matches, so
   * the empty one must stay last.
   */
  private static final int[][] checkedColorStates = new int[][] {
      new int[] {android.R.attr.state_checked},
      new int[] {}
  };
  private final Context context;
  private User user;

  /**
   * Built from the user's color in bindUser and null before it; read when switch rows are created.
   */
  ColorStateList thumbTint;
  ColorStateList trackTint;

  public ProfileItemsAdapter(ProfileFragment profileFragment) {
    super(profileFragment, nextIndex);
    this.context = profileFragment.getContext();
  }

  public void bindUser(User user) {
    this.user = user;

    items[statusIndex] = new ProfileItem2(R.drawable.ic_comment_processing_white_24dp,
        StatusMessageUtils.getStatusMessage(context, user.getStatusMessage()),
        "");
    items[rateIndex] = new ProfileItem2(R.drawable.ic_favorite_black_24dp,
        context.getString(R.string.hearts_per_minute), user.getRate() + "");
    // A positive score shows one decimal and the review count in the default locale, e.g. 4.5 with
    // 12 reviews gives 4.5 (12); otherwise not available.
    items[scoreIndex] = new ProfileItem2(R.drawable.ic_star_circle_white_24dp,
        context.getString(R.string.rancam_score), user.getScore() > 0
        ? String.format("%.1f (%d)", user.getScore(), user.getReviews())
        : context.getString(R.string.not_available)
    );

    Locale locale;
    // A null country or language throws here, and the catch falls back to the device locale so
    // both rows still show a value.
    try {
      locale = new Locale(user.getLanguage(), user.getCountry().toUpperCase());
    } catch (Exception ignored) {
      locale = Locale.getDefault();
    }
    items[countryIndex] = new ProfileItem2(R.drawable.ic_flag_black_24dp,
        context.getString(R.string.country), locale.getDisplayCountry());
    items[languageIndex] = new ProfileItem2(R.drawable.ic_language_black_24dp,
        context.getString(R.string.language), locale.getDisplayLanguage());

    if (AppPrefs.isLocationEnabled(context)) {
      // A latitude or longitude of exactly zero counts as missing, like null; only with both
      // present is the distance from the location in AppPrefs shown, plus the address after a
      // comma when not empty.
      if (user.getLatitude() != null && user.getLatitude() != 0 &&
          user.getLongitude() != null && user.getLongitude() != 0) {
        Location location = AppPrefs.getLocation(context);

        StringBuilder builder = new StringBuilder(20);
        builder.append(DistanceUtils.formatDistance(location,
            user.getLatitude(), user.getLongitude()));

        if (!TextUtils.isEmpty(user.getAddress())) {
          builder.append(", ").append(user.getAddress());
        }

        items[locationIndex] = new ProfileItem2(R.drawable.ic_place_black_24dp,
            builder.toString());
      } else {
        items[locationIndex] = new ProfileItem2(R.drawable.ic_place_black_24dp,
            context.getString(R.string.not_available));
      }
    } else {
      items[locationIndex] = new ProfileItem2(R.drawable.ic_place_black_24dp,
          context.getString(R.string.location_disabled));
    }

    // Mute flag comes from a Realm query run through MutedUserFunction and isMuted; the result is
    // cast to Boolean.
    Boolean result = (Boolean) RealmUtils.executeWithResult(MutedUserFunction.create(user), true);

    items[muteIndex] = new ProfileSwitchItem(R.drawable.ic_notifications_off_white_24dp,
        context.getString(R.string.mute), result);

    thumbTint = new ColorStateList(checkedColorStates,
        new int[] {
            user.getColor(),
            0xfff1f1f1
        });
    // The mask caps alpha at 0x4d and keeps the RGB, so an opaque 0xFF2196F3 becomes a translucent
    // 0x4D2196F3 track; unchecked tracks are opaque gray.
    trackTint = new ColorStateList(checkedColorStates,
        new int[] {
            0x4dffffff & user.getColor(),
            0xFFafafaf
        });

    // Runs after user is set: getItemCount turns non-zero only now, and new holders read the
    // user's color and the tints.
    notifyDataSetChanged();
  }

  static Boolean isMuted(User user, io.realm.Realm realm) {
    // Muted means a NotificationMutedUser row exists whose id equals this user's id, boxed to Long
    // for the query.
    return realm.where(NotificationMutedUser.class).equalTo("id", Long.valueOf(user.getId()))
        .findFirst() != null;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;

    // Codes come from getItemViewType: 0 section header, 3 basic profile view, 4 switch row,
    // anything else a single-line row.
    switch (viewType) {
      case 0: {
        ProfileHeaderTextView header = new ProfileHeaderTextView(parent.getContext());
        // Overrides the primary color the header view sets for itself.
        header.setTextColor(user.getColor());
        holder = new ItemViewHolder(this, header);
        break;
      }

      case 3: {
        holder = new ProfileBasicHolder(this, new ProfileBasicView(parent.getContext()));
        break;
      }

      case 4: {
        ProfileSwitchSingleLineItemView itemView = (ProfileSwitchSingleLineItemView)
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_switch_item_view, parent,
                    false);

        itemView.iconView.setColorFilter(user.getColor());
        Drawable track = itemView.switchView.getTrackDrawable();
        Drawable thumb = itemView.switchView.getThumbDrawable();
        DrawableCompat.setTintList(track, trackTint);
        DrawableCompat.setTintList(thumb, thumbTint);

        holder = new ProfileItemHolder(this, itemView);
        break;
      }

      default: {
        ProfileSingleLineItemView itemView = (ProfileSingleLineItemView)
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_single_line_item_view, parent,
                    false);

        itemView.iconView.setColorFilter(user.getColor());
        if (itemView.detailTextView != null) {
          itemView.detailTextView.setTextColor(user.getColor());
        }
        holder = new ProfileItemHolder(this, itemView);
        break;
      }
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // headerIndex shows the app name, profileTitleIndex the profile title, and any other header
    // row, here aboutIndex, the notifications title.
    if (holder instanceof ItemViewHolder) {
      ((ItemViewHolder) holder).item.setText(position == headerIndex
          ? R.string.app_name
          : position == profileTitleIndex
              ? R.string.profile
              : R.string.title_notifications);
    } else if (holder instanceof ProfileItemHolder) {
      final ProfileItem2 item = items[position];
      // Slots bindUser never fills may be null, and such rows skip binding.
      if (item != null) {
        ((ProfileItemHolder) holder).bind(item, position);

        final TextView detailTextView = ((ProfileItemHolder) holder).itemView.detailTextView;
        if (detailTextView != null) {
          // Only the country row shows a flag; other rows clear it because a recycled view may
          // still carry one from an earlier country row.
          if (position == countryIndex) {
            detailTextView.setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getDrawable(context, user.getCountry()), null, null, null);
          } else {
            detailTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
          }
        }
      }

      View view = ((ProfileItemHolder) holder).itemView;
      // Replaced on every bind so the captured position and item match the row this view now
      // shows.
      if (view instanceof ProfileSwitchSingleLineItemView) {
        ((ProfileSwitchSingleLineItemView) view).switchView.setOnCheckedChangeListener
            (ProfileSwitchListener.create(this, position, item));
      }
    }
  }

  /**
   * Stores the new checked value on the row model, then reports the row through the inherited
   * listener.
   */
  final void onSwitchChanged(int position, ProfileItem2 item, CompoundButton compoundButton, boolean checked) {
    ((ProfileSwitchItem) items[position]).checked = checked;
    listener.bindDoubleLineItem((ProfileSwitchItem) item, position);
  }

  @Override
  public int getItemViewType(int position) {
    // Codes must match onCreateViewHolder's cases: position 11 (muteIndex) gives 4, position 6
    // (countryIndex) falls through to 1.
    return position == profileTitleIndex ||
        position == headerIndex ||
        position == aboutIndex
        ? 0
        : position == infoIndex ||
            position == reviewsIndex
            ? 3
            : position == muteIndex
                ? 4
                : 1;
  }

  @Override
  public int getItemCount() {
    // Zero rows until a user is bound, so onCreateViewHolder never reads a null user.
    return user != null ? items.length : 0;
  }

}
