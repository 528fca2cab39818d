/*
 * Custom RelativeLayout that draws one leaderboard row from a RankingUser: an avatar, a rank badge
 * with a crown for the top three, the country drawable and name, a formatted score, and the rank
 * movement. ButterKnife binds the child views in onFinishInflate, which also tints the score icon,
 * so bindItem may only be called after inflation. The circle-crop transformation is created once
 * per view in the constructor.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.proto.user.model.RankingUser;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.ui.widget.TextAvatarDrawable;
import io.galmevo.apps.dating.util.ResourceUtils;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;
import io.galmevo.apps.dating.util.ViewBinder;

import java.text.NumberFormat;

public class RankingUserItemView extends RelativeLayout {
    @Bind(R.id.ranking_user_item_crown) ImageView crownView;
    @Bind(R.id.ranking_user_item_profile) ImageView profileView;
    @Bind(R.id.ranking_user_item_ranking) TextView rankingText;
    @Bind(R.id.ranking_user_item_difference) TextView differenceText;
    @Bind(R.id.ranking_user_item_user) TextView userText;
    @Bind(R.id.ranking_user_item_score) TextView scoreText;
    @Bind(R.id.ranking_user_item_call) ImageButton callButton;
    @Bind(R.id.ranking_user_item_collect_call) ImageButton collectCallButton;

    /**
     * Built once in the constructor and reused by every Glide load in bindItem.
     */
    private final CircleCropTransformation circleTransformation;

    public RankingUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleTransformation = new CircleCropTransformation(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Index 0 of getCompoundDrawables is the left drawable, so scoreText must carry a left
        // compound drawable for this tint to apply.
        DrawableCompat.setTint(scoreText.getCompoundDrawables()[0], ResourcesCompat
                .getColor(getResources(), R.color.primary, getContext().getTheme()));
    }

    public void bindItem(RankingUser item) {
        ProfileResponse profile = item.user;

        // A text avatar built from the name and gender is used as the placeholder, as the error
        // image and as the fallback, so every path shows it until a photo loads.
        TextAvatarDrawable avatar = new TextAvatarDrawable();
        avatar.setup(profile.displayName, profile.gender, true);

        // The remote photo is loaded only when a URL is present and the presence is not busy; a
        // busy user gets the text avatar even when a URL exists.
        if (!TextUtils.isEmpty(profile.profileUrl) && !PresenceFlags.isBusy(profile.presence)) {
            // Glide caches the original source on disk and crops the bitmap to a circle, showing
            // the avatar while loading and if the load fails.
            Glide.with(getContext()).load(ViewBinder.toImageUrl(profile.profileUrl))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(avatar).error(avatar).bitmapTransform(new Transformation[]{circleTransformation}).into(profileView);
        } else {
            // Clearing first cancels any load still pending on this ImageView, so an earlier
            // request cannot replace the avatar set on the next line.
            Glide.clear(profileView);
            profileView.setImageDrawable(avatar);
        }

        // Ranks up to 3 get the top background and a crown with one of three colour filters; for
        // example rank 2 takes the second filter and rank 4 hides the crown. Any rank of 0 or
        // below also lands here and takes the third filter.
        if (item.rank <= 3) {
            rankingText.setBackgroundResource(R.drawable.ranking_top_white_background);
            crownView.setVisibility(View.VISIBLE);
            if (item.rank == 1) {
                crownView.setColorFilter(0xFFFFD700);
            } else if (item.rank == 2) {
                crownView.setColorFilter(0xFFC0C0C0);
            } else {
                crownView.setColorFilter(0xFF8C7853);
            }
        } else {
            // Each branch sets both crown visibility and background, so a view bound again for a
            // different rank does not keep the earlier crown or background.
            crownView.setVisibility(View.GONE);
            rankingText.setBackgroundResource(R.drawable.ranking_normal_window_background);
        }
        rankingText.setText(String.valueOf(item.rank));
        // The drawable id for the user's country comes from ResourceUtils.getDrawableIdOrDefault
        // and is placed at the start side of the name text.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(userText,
                ResourceUtils.getDrawableIdOrDefault(getContext(), item.user.country), 0, 0, 0);
        userText.setText(item.user.displayName);
        // NumberFormat.getInstance follows the default locale's grouping; for example, a score of
        // 12345 shows as 12,345 in an English locale.
        scoreText.setText(NumberFormat.getInstance().format(item.score));

        // A new entry takes precedence over rankChange: the icon is removed and the text reads NEW
        // in the md_green_500 colour.
        if (item.isNew) {
            differenceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            differenceText.setText("NEW");
            differenceText.setTextColor(getResources().getColor(R.color.md_green_500));
        } else if (item.rankChange == 0) {
            differenceText.setText(String.valueOf(item.rankChange));
            differenceText.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_rank_same_grey500_12dp), null,
                    null, null);
            differenceText.setTextColor(getResources().getColor(R.color.md_grey_500));
        } else {
            // Only the magnitude is shown, and the sign picks the icon and colour: a rankChange of
            // -2 shows 2 with the down icon in blue, while +3 shows 3 with the up icon in red.
            differenceText.setText(String.valueOf(Math.abs(item.rankChange)));
            differenceText.setCompoundDrawablesWithIntrinsicBounds(
                    getResources()
                            .getDrawable(item.rankChange < 0 ?
                                    R.drawable.ic_rank_down_blue500_12dp
                                    : R.drawable.ic_rank_up_red500_12dp), null, null, null);
            differenceText.setTextColor(getResources().getColor(item.rankChange < 0 ? R.color.md_blue_500
                    : R.color.md_red_500));
        }
    }
}
