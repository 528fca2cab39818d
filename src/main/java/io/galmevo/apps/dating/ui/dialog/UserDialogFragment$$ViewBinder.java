/*
 * Connects UserDialogFragment to its inflated layout. bind finds each view by id in source, casts
 * it to the field's type, stores it in the fragment's package-private field and attaches click
 * listeners that call the fragment's handlers. Each lookup and cast takes a description that
 * Butter Knife uses in its error when a required view is absent or of the wrong type. unbind sets
 * the same nine fields to null, which updateUserStatus relies on to ignore late status updates.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.widget.UserStatusImageView;

public class UserDialogFragment$$ViewBinder<T extends UserDialogFragment> implements ViewBinder<T> {
    public UserDialogFragment$$ViewBinder() {
    }

    public void bind(final Finder finder, final T fragment, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.more_button, "field \'moreButton\' and method \'onMore\'");
        fragment.moreButton = (ImageButton)finder.castView(view, R.id.more_button, "field \'moreButton\'");
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // next main-thread pass, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onMore(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.profile_image, "field \'profileImage\' and method \'onViewProfileClick\'");
        fragment.profileImage = (UserStatusImageView)finder.castView(view, R.id.profile_image, "field \'profileImage\'");
        // The profile image and the view-profile button below both call onViewProfileClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onViewProfileClick();
            }
        });
        // These text views are only found and cast; they get no listener.
        fragment.infoText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.info_text, "field \'infoText\'"), R.id.info_text, "field \'infoText\'");
        fragment.introText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.status_message_text, "field \'introText\'"), R.id.status_message_text, "field \'introText\'");
        fragment.reviewText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.reviews_text, "field \'reviewText\'"), R.id.reviews_text, "field \'reviewText\'");
        fragment.rateText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.rate_text, "field \'rateText\'"), R.id.rate_text, "field \'rateText\'");
        view = (View)finder.findRequiredView(source, R.id.video_call_button, "field \'videoCallButton\' and method \'onVideCallClick\'");
        fragment.videoCallButton = (Button)finder.castView(view, R.id.video_call_button, "field \'videoCallButton\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onVideCallClick();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.collect_call_button, "field \'collectCallButton\' and method \'onCollectCallClick\'");
        fragment.collectCallButton = (Button)finder.castView(view, R.id.collect_call_button, "field \'collectCallButton\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onCollectCallClick();
            }
        });
        // The close button after this one is found only to attach onClose and is never stored, so
        // unbind has nothing to clear for it.
        view = (View)finder.findRequiredView(source, R.id.view_profile_button, "field \'viewProfileButton\' and method \'onViewProfileClick\'");
        fragment.viewProfileButton = (Button)finder.castView(view, R.id.view_profile_button, "field \'viewProfileButton\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onViewProfileClick();
            }
        });
        ((View)finder.findRequiredView(source, R.id.close_button, "method \'onClose\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onClose();
            }
        });
    }

    /**
     * Only the field references are cleared; listeners set in bind stay on the views.
     */
    public void unbind(T fragment) {
        fragment.moreButton = null;
        fragment.profileImage = null;
        fragment.infoText = null;
        fragment.introText = null;
        fragment.reviewText = null;
        fragment.rateText = null;
        fragment.videoCallButton = null;
        fragment.collectCallButton = null;
        fragment.viewProfileButton = null;
    }
}
