package io.galmevo.apps.dating.ui.main.users;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backend.api.proto.user.model.RankingResponse;

import io.galmevo.apps.dating.R;

/**
 * A single header row showing the ranking period and how long ago the ranking was updated.
 */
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
        // Views exist only once inflation has finished, so the fields are bound here rather than
        // in the constructor.
        ButterKnife.bind(this);
    }

    public void bindInfo(RankingResponse info) {
        // start and end of the ranking period
        org.threeten.bp.g from = org.threeten.bp.f.b(info.startTime).a(org.threeten.bp.n.a()).e();
        org.threeten.bp.g to = org.threeten.bp.f.b(info.endTime).a(org.threeten.bp.n.a()).e();
        // The shown text depends on the string form of the two dates, joined with " ~ ".
        rankingText.setText(from + " ~ " + to);
        // updatedTime is compared with the current time, so it must be in epoch milliseconds;
        // one-second resolution, abbreviated, for example "5 min. ago".
        timestampText.setText(getResources().getString(R.string.updated, DateUtils.getRelativeTimeSpanString(
            info.updatedTime, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_ALL)));
    }
}
