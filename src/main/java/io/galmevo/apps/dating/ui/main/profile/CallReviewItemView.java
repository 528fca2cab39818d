/*
 * Displays one call review as a list row. After inflation, the child views are bound and the
 * formatter is attached to the duration text. bind then fills in the author's circular avatar and
 * name, the review's content, the call duration and the relative creation time. The rating goes to
 * the formatter rather than to a view, so bind depends on onFinishInflate having run first.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backend.api.proto.review.model.CallReview;
import com.app.net.rpc.user.proto.ProfileResponse;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.ui.widget.TextFormatter;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.ViewUtils;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;

public class CallReviewItemView extends LinearLayout {

    @Bind(R.id.review_item_profile)
    ImageView profileView;

    @Bind(R.id.review_item_display_name)
    TextView displayNameText;

    @Bind(R.id.review_item_duration)
    TextView durationText;

    @Bind(R.id.review_item_content)
    TextView contentText;

    @Bind(R.id.review_item_timestamp)
    TextView timestampText;

    private final CircleCropTransformation transformation;
    private final TextFormatter formatter;

    public CallReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both helpers are made once per view and reused on every bind, so binding another review
        // allocates neither again.
        transformation = new CircleCropTransformation(context);
        formatter = new TextFormatter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must come before the attach below, because durationText stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        ViewUtils.attach(durationText, formatter);
    }

    public void bind(CallReview review) {
        // Expects the review to carry an author; every author field below is read from it.
        ProfileResponse author = review.author;

        ViewBinder.loadImageWithTransform(profileView, author.displayName, author.profileUrl,
                author.gender, transformation);
        // The rating is handed to the formatter attached to durationText, not written to a view of
        // its own.
        formatter.setRating(review.rating);
        // TextUtils.isEmpty treats null and an empty string alike. VISIBLE is set again in the
        // other branch because the same view may have been hidden by an earlier bind.
        if (TextUtils.isEmpty(review.content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(review.content);
        }
        // a positive id marks a known author, otherwise the review is shown as anonymous
        displayNameText.setText(author.id > 0
                ? author.displayName : getContext().getString(R.string.anonymous_user));
        durationText.setText(Message.callElapsedTime(review.duration));
        // Formats createdAt as time before now, with a minimum resolution of 1000 ms, in
        // abbreviated form. For example, a review created 90 000 ms ago reads as one minute ago.
        timestampText.setText(DateUtils.getRelativeTimeSpanString(review.createdAt,
                System.currentTimeMillis(), 1000L,
                DateUtils.FORMAT_ABBREV_RELATIVE));
    }
}
