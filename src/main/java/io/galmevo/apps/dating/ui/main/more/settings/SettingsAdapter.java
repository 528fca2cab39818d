/*
 * Renders the settings list from a fixed array of items whose positions are the index constants
 * declared here. Each position maps to one of four view types: 0 for a header, 3 for a spacer, 2
 * for a switch row, and anything else for a single-line text row. onCreateViewHolder builds the
 * matching holder for each type. Row holders call back into listener and read items by layout
 * position.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.widget.SectionSpacerView;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The counter hands out consecutive indexes from 0 in declaration order, because static
   * initialisers run top to bottom. Moving or adding a constant renumbers every constant after it.
   * askQuestionIndex ends as 28, so the list has 29 rows.
   */
  private static int indexCounter = 0;
  public static final int appNameIndex = indexCounter++;
  public static final int versionIndex = indexCounter++;
  public static final int firstPlaceholderIndex = indexCounter++;
  public static final int notificationHeaderIndex = indexCounter++;
  public static final int notificationIndex = indexCounter++;
  public static final int soundIndex = indexCounter++;
  public static final int vibrationIndex = indexCounter++;
  public static final int secondPlaceholderIndex = indexCounter++;
  public static final int callHeaderIndex = indexCounter++;
  public static final int receiveCallsIndex = indexCounter++;
  public static final int thirdPlaceholderIndex = indexCounter++;
  public static final int chatsHeaderIndex = indexCounter++;
  public static final int restrictChatIndex = indexCounter++;
  public static final int enterToSendIndex = indexCounter++;
  public static final int fourthPlaceholderIndex = indexCounter++;
  public static final int privacyHeaderIndex = indexCounter++;
  public static final int blockedUsersIndex = indexCounter++;
  public static final int fifthPlaceholderIndex = indexCounter++;
  public static final int transactionsHeaderIndex = indexCounter++;
  public static final int heartsHistoryIndex = indexCounter++;
  public static final int cashHistoryIndex = indexCounter++;
  public static final int exchangeHistoryIndex = indexCounter++;
  public static final int sixthPlaceholderIndex = indexCounter++;
  public static final int accountHeaderIndex = indexCounter++;
  public static final int signOutIndex = indexCounter++;
  public static final int deleteAccountIndex = indexCounter++;
  public static final int seventhPlaceholderIndex = indexCounter++;
  public static final int supportHeaderIndex = indexCounter++;
  public static final int askQuestionIndex = indexCounter++;

  /**
   * The activity, which the row holders notify of row taps and switch changes.
   */
  final SettingClickListener listener;

  /**
   * The same array the activity built, shared rather than copied, so changes made in place by
   * holders and the activity show on the next bind.
   */
  final SettingItem[] items;

  public SettingsAdapter(SettingClickListener listener, SettingItem[] items) {
    this.listener = listener;
    this.items = items;
  }

  /**
   * Types 0 and 3 build their views in code. Types 2 and 1 inflate layouts and cast the result to
   * the switch or text row class, so each layout's root must be that class or the cast fails.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    switch (viewType) {
    case 0:
      viewHolder = new HeaderViewHolder(this, new SettingHeaderView(parent.getContext()));
      break;
    case 2:
      viewHolder = new SettingItemViewHolder(this,
          (SettingSwitchItemView) LayoutInflater.from(parent.getContext())
              .inflate(R.layout.settings_switch_item_view, parent, false));
      break;
    case 3:
      viewHolder = new PlaceholderViewHolder(this,
          new SectionSpacerView(parent.getContext()));
      break;
    // Covers type 1 and any other value.
    default:
      viewHolder = new SettingItemViewHolder(this,
          (SettingTextItemView) LayoutInflater.from(parent.getContext())
              .inflate(R.layout.settings_single_line_item_view, parent, false));
      break;
    }
    return viewHolder;
  }

  /**
   * Checks headers first, then spacers, then switches; every other position is a text row. For
   * example, position 9 (receiveCallsIndex) returns 2, position 0 (appNameIndex) returns 0, and
   * position 1 (versionIndex) returns 1.
   */
  @Override public int getItemViewType(int position) {
    if (position == appNameIndex || position == callHeaderIndex || position == chatsHeaderIndex
        || position == notificationHeaderIndex || position == privacyHeaderIndex
        || position == transactionsHeaderIndex || position == accountHeaderIndex
        || position == supportHeaderIndex) {
      return 0;
    } else if (position == firstPlaceholderIndex
        || position == secondPlaceholderIndex || position == thirdPlaceholderIndex
        || position == fourthPlaceholderIndex || position == fifthPlaceholderIndex
        || position == sixthPlaceholderIndex || position == seventhPlaceholderIndex) {
      return 3;
    } else if (position == restrictChatIndex || position == vibrationIndex
        || position == notificationIndex || position == soundIndex || position == enterToSendIndex
        || position == receiveCallsIndex) {
      return 2;
    } else {
      return 1;
    }
  }

  /**
   * Spacer holders get nothing bound. Header rows only get the title resource, and row holders
   * bind the whole item.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof SettingItemViewHolder) {
      ((SettingItemViewHolder) holder).bind(items[position]);
    } else if (holder instanceof HeaderViewHolder) {
      ((HeaderViewHolder) holder).titleView.setText(items[position].titleRes);
    }
  }

  @Override public int getItemCount() {
    return items.length;
  }

  /**
   * Returns the live item, so a caller that changes it must also call notifyItemChanged for the
   * row to redraw.
   */
  public SettingItem getItem(int position) {
    return items[position];
  }
}
