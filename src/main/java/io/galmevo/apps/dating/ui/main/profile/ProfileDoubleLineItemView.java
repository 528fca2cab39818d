/*
 * A profile row that adds a secondary line beneath the single-line row and uses it for update
 * state. While UPDATING, it shows an in-progress label with an animated ellipsis. DONE and ERROR
 * show fixed messages, and any other state shows the item's own text when it has some.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class ProfileDoubleLineItemView extends ProfileSingleLineItemView {

    @Bind(R.id.profile_item_secondary_text)
    TextView secondaryTextView;

    public ProfileDoubleLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds this class's annotated fields, including secondaryTextView, which bindUpdateState
        // then uses.
        ButterKnife.bind(this);
    }

    @Override
    public void bindUpdateState(ProfileItem item) {
        super.bindUpdateState(item);
        // The superclass handles its own part of the state first; only the secondary line is
        // handled below.
        if (item.state == ProfileItemState.UPDATING) {
            // A drawable is fetched for each UPDATING bind, set as the right-hand compound
            // drawable and then started, so the ellipsis animates after the text.
            AnimationDrawable anim = (AnimationDrawable)
                    getResources().getDrawable(R.drawable.dancing_ellipsis);
            secondaryTextView.setText(R.string.profile_update_in_progress);
            secondaryTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                                               null,
                    anim,

                    null);
            anim.start();
        } else {
            // Clears any animated drawable left by an earlier UPDATING bind before the state text
            // is chosen.
            secondaryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (item.state == ProfileItemState.DONE) {
                secondaryTextView.setText(R.string.profile_updated);
            } else if (item.state == ProfileItemState.ERROR) {
                secondaryTextView.setText(R.string.profile_update_error);
            } else if (!TextUtils.isEmpty(item.text)) {
                secondaryTextView.setText(item.text);
            }
        }
    }
}
