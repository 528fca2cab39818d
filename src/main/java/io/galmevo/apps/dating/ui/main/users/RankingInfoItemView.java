/*
 * Custom RelativeLayout row that shows a ranking period and how long ago it was updated.
 * ButterKnife binds the child views once inflation finishes. bindInfo then fills them from a
 * RankingResponse, converting the epoch-millisecond start and end times to local dates in the
 * device's default time zone.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.net.rpc.user.proto.RankingResponse;

import io.galmevo.apps.dating.R;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

public class RankingInfoItemView extends RelativeLayout {
    @Bind(R.id.ranking_info_item_text) TextView rankingText;
    @Bind(R.id.ranking_info_item_updated) TextView timestampText;
    @Bind(R.id.ranking_info_item_faq) ImageButton faqButton;

    public RankingInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to wait until inflation is complete because the child views do not exist yet
        // in the constructor; calling bindInfo before this point would find null fields.
        ButterKnife.bind(this);
    }

    public void bindInfo(RankingResponse info) {
        // start and end of the ranking period
        LocalDate from = Instant.ofEpochMilli(info.startTime).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate to = Instant.ofEpochMilli(info.endTime).atZone(ZoneId.systemDefault()).toLocalDate();
        // LocalDate.toString gives the ISO year-month-day form, so the text reads as two such
        // dates joined by a tilde.
        rankingText.setText(from + " ~ " + to);
        // The relative span is measured against the current clock with one-second granularity,
        // shown in abbreviated form, and inserted into the updated string resource.
        timestampText.setText(getResources().getString(R.string.updated, DateUtils.getRelativeTimeSpanString(
            info.updatedTime, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_ALL)));
    }
}
