/*
 * Row view that shows an icon, a primary title and an optional detail line for one ProfileItem2.
 * ButterKnife binds the child views in onFinishInflate, so bind and bindUpdateState only work
 * after inflation has finished.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class ProfileSingleLineItemView extends RelativeLayout {
    @Bind(R.id.profile_item_icon)
    ImageView iconView;
    @Bind(R.id.profile_item_primary_text)
    TextView primaryTextView;
    @Bind(R.id.profile_item_detail_text)
    TextView detailTextView;

    public ProfileSingleLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bind(ProfileItem2 item) {
        iconView.setImageResource(item.iconRes);
        // Enabled items render the title as HTML, while disabled items show the raw string with
        // any markup left visible.
        primaryTextView.setText(item.enabled ? Html.fromHtml(item.title) : item.title);
        // The detail view may be absent from the layout, and when it is, all detail handling is
        // skipped.
        if (null != detailTextView) {
            // A null detail hides the line, but an empty string still shows it as a blank line.
            if (null != item.detail) {
                detailTextView.setText(item.detail);
                detailTextView.setVisibility(VISIBLE);
            } else {
                detailTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * Binds the row's icon and text; the double-line view adds the update state on its second line.
     */
    public void bindUpdateState(ProfileItem item) {
        // Here it only forwards to bind, which accepts the item as a ProfileItem2.
        bind(item);
    }
}
