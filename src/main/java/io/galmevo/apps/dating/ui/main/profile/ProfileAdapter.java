/*
 * Builds the rows of the profile editing list from a User. setUser turns the user's fields into
 * ProfileItem entries, stored in the inherited items array at fixed indices. getItemViewType maps
 * each index to one of three view kinds, and onCreateViewHolder builds the matching view and
 * holder. onBindViewHolder fills header rows with a title string and double-line rows from items.
 * Calling setUser again rebuilds every entry it fills from the new user.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.widget.ExtraItemView;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.BirthdayUtils;
import io.galmevo.apps.dating.util.ColorUtils;
import io.galmevo.apps.dating.util.StatusMessageUtils;

import java.util.Locale;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class ProfileAdapter extends ProfileItemAdapter {

    private static final int[][] CHECKED_STATE_SPECS = new int[][] {
            new int[] { android.R.attr.state_checked },
            new int[0]
    };
    /**
     * Counter that hands out consecutive indices as the static fields initialize in declaration
     * order, giving TYPE_HEADER 0 through TYPE_LOCATION 10 and leaving the counter at 11; each
     * constant is both a list position and an index into items.
     */
    private static int nextTypeId = 0;
    public static final int TYPE_HEADER = nextTypeId++;
    public static final int TYPE_DISPLAY_NAME = nextTypeId++;
    public static final int TYPE_STATUS_MESSAGE = nextTypeId++;
    public static final int TYPE_RATE = nextTypeId++;
    public static final int TYPE_SCORE = nextTypeId++;
    public static final int TYPE_COLOR = nextTypeId++;
    public static final int TYPE_EXTRA = nextTypeId++;
    public static final int TYPE_SPACER = nextTypeId++;
    public static final int TYPE_BIRTH_DATE = nextTypeId++;
    public static final int TYPE_COUNTRY = nextTypeId++;
    public static final int TYPE_LOCATION = nextTypeId++;

    private final Context context;
    private User user;

    /**
     * Passes 11, the number of constants, to the superclass and then fills items at once; the
     * context is kept to resolve strings.
     */
    public ProfileAdapter(EditProfileActivity context, User user) {
        super(context, nextTypeId);
        this.context = context;
        setUser(user);
    }

    public void setUser(User user) {
        this.user = user;
        items[TYPE_DISPLAY_NAME] = new ProfileItem(R.drawable.ic_person_black_24dp,
                user.getDisplayName(), context.getString(R.string.edit_display_name));
        items[TYPE_STATUS_MESSAGE] = new ProfileItem(R.drawable
                .ic_comment_processing_white_24dp,
                StatusMessageUtils.getStatusMessage(context, user.getStatusMessage()),
                context.getString(R.string.edit_status_message));
        items[TYPE_RATE] = new ProfileItem(R.drawable.ic_heart_box_white_24dp,
                context.getString(R.string.rate_format, user.getRate()),
                context.getString(R.string.edit_rate));
        // A score above zero shows one decimal plus the review count, e.g. 4.26 with 12 reviews
        // gives 4.3 (12); zero or less shows the not-available string.
        items[TYPE_SCORE] = new ProfileItem(R.drawable.ic_star_circle_white_24dp,
                user.getScore() > 0.0
                        ? String.format("%.1f (%d)", user.getScore(), user.getReviews())
                        : context.getString(R.string.not_available),
                context.getString(R.string.check_reviews));

        // Masking with 0xFFFFFF drops the alpha byte, so the text is always six hex digits, e.g.
        // 0xFF3366CC becomes #3366CC.
        String colorHex = String.format("#%06X", 0xFFFFFF & user.getColor());
        // Parses an ISO yyyy-MM-dd string and throws DateTimeParseException on any other form; the
        // row shows the localized long date and the age from BirthdayUtils.
        LocalDate birthDate = LocalDate.parse(user.getBirthDate());
        items[TYPE_BIRTH_DATE] = new ProfileItem(R.drawable.ic_cake_black_24dp,
                String.format("%s (%d)", birthDate.format(DateTimeFormatter
                        .ofLocalizedDate(FormatStyle.LONG)), BirthdayUtils.getAge(birthDate)),
                context.getString(R.string.profile_update_birth_date));
        items[TYPE_COLOR] = new ProfileItem(R.drawable.ic_palette_white_24dp,
                ColorUtils.colorize(colorHex, colorHex),
                context.getString(R.string.profile_update_color), true);
        // getDisplayCountry renders the name of the user's country code in the device's default
        // display locale.
        items[TYPE_COUNTRY] = new ProfileItem(R.drawable.ic_flag_black_24dp,
                new Locale(Locale.getDefault().getLanguage(),
                        user.getCountry()).getDisplayCountry(),
                context.getString(R.string.profile_update_country));
        // Coordinates count as unset when either is null or exactly 0. In that case the row shows
        // one of two placeholders, depending on whether location is enabled in AppPrefs. Otherwise
        // it shows the stored address, or the no-address string when the address is empty.
        if (user.getLatitude() == null || user.getLongitude() == null
                    || (user.getLatitude() == 0 || user.getLongitude() == 0)) {
            if (AppPrefs.isLocationEnabled(context)) {
                items[TYPE_LOCATION] = new ProfileItem(R.drawable.ic_place_black_24dp,
                        context.getString(R.string.profile_gps_off),
                        context.getString(R.string.profile_update_location));
            } else {
                items[TYPE_LOCATION] = new ProfileItem(R.drawable.ic_place_black_24dp,
                        context.getString(R.string.location_disabled),
                        context.getString(R.string.profile_update_location));
            }
        } else {
            items[TYPE_LOCATION] = new ProfileItem(R.drawable.ic_place_black_24dp,
                    TextUtils.isEmpty(user.getAddress())
                            ? context.getString(R.string.no_address) : user.getAddress(),
                    context.getString(R.string.profile_update_location));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // header
            case 0: {
                ProfileHeaderTextView header = new ProfileHeaderTextView(parent.getContext());
                holder = new ItemViewHolder(this, header);
                break;
            }
            // extra item
            case 3: {
                ExtraItemView view = new ExtraItemView(parent.getContext());
                holder = new ProfileBasicHolder(this, view);
                break;
            }
            default: {
                ProfileDoubleLineItemView view = (ProfileDoubleLineItemView) LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.profile_double_line_item_view,
                        parent, false);
                holder = new ProfileItemHolder(this, view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header-kind holders show the app name at position 0 and the user string at any other
        // header position, which here is the spacer at 7.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).item.setText(position == TYPE_HEADER
                    ? R.string.app_name : R.string.user);
        } else if (holder instanceof ProfileItemHolder) {
            // Slots not filled by setUser are skipped instead of being bound with null.
            if (items[position] != null)
                ((ProfileItemHolder) holder).bind(items[position], position);
        }
    }

    /**
     * View kinds are 0 for positions 0 and 7, 3 for position 6, and 1 for the rest;
     * onCreateViewHolder switches on these same numbers, so the two must change together.
     */
    @Override
    public int getItemViewType(int position) {
        // 0 header, 3 extra item, 1 double line item
        if (position == TYPE_SPACER || position == TYPE_HEADER) {
            return 0;
        } else if (position == TYPE_EXTRA) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Zero while no user is set, which hides every row; otherwise there is one row per slot in
        // items.
        return user != null ? items.length : 0;
    }
}
