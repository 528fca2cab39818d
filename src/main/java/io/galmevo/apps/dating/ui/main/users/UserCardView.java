/*
 * Card that shows one user. After inflation ButterKnife fills the four view fields, and bindUser
 * then copies a User's status, display name, country drawable, age, gender icon, status message
 * and photo into them. Each call sets every view, and clears or replaces the image load, so a card
 * bound again shows nothing left from the previous user.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.widget.UserCardImageView;
import io.galmevo.apps.dating.util.ResourceUtils;
import io.galmevo.apps.dating.util.ViewBinder;

public class UserCardView extends CardView {

    @Bind(R.id.image) UserCardImageView profileImage;
    @Bind(R.id.username_text) TextView usernameText;
    @Bind(R.id.info_text) TextView infoText;
    @Bind(R.id.status_message_text) TextView introText;

    public UserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation has finished, so binding happens here and not
        // in the constructor. bindUser relies on these fields being set.
        ButterKnife.bind(this);
    }

    public void bindUser(User user) {

        profileImage.setUserStatus(user.getStatus());

        usernameText.setText(user.getDisplayName());
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(usernameText,
                ResourceUtils.getDrawableIdOrDefault(getContext(), user.getCountry()), 0, 0, 0);

        Integer age = user.age();
        // A null age leaves the text empty instead of printing "null". For example, age 27 becomes
        // "27".
        infoText.setText(age != null ? age + "" : "");
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(infoText, 0, 0, user.genderIcon(), 0);

        ViewBinder.setDisplayText(introText, user.getStatusMessage());

        // A photo is loaded only when a profile URL exists and the status is not busy. Busy users
        // and users with no URL always get the gender placeholder.
        if (!TextUtils.isEmpty(user.getProfileUrl()) && !PresenceFlags.isBusy(user.getStatus())) {
            // The error drawable is the male placeholder only for the MALE ordinal. Any other
            // gender value falls back to the female one.
            Glide.with(getContext()).load(ViewBinder.toImageUrl(user.getProfileUrl()))
                    .error(user.getGender() == GenderFilter.MALE.ordinal() ? R.drawable.empty_profile_male : R.drawable.empty_profile_female)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate().into(profileImage);
        } else {
            // Cancels any image request still pending on this view, so a late download cannot
            // replace the placeholder set below.
            Glide.clear(profileImage);
            Glide.with(getContext())
                    .load(user.getGender() == GenderFilter.MALE.ordinal() ? R.drawable.empty_profile_male : R.drawable.empty_profile_female)
                    .dontAnimate().into(profileImage);
        }
    }
}
