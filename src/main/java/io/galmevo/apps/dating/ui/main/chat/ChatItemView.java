/*
 * Renders one chat as a list row. After inflation the child views are bound and the unread text
 * color is set once, and bindChat then fills the row from a Chat each time it is shown. Every
 * visual state in bindChat has an explicit else branch, so a reused row never keeps the
 * background, lock icon or star of its previous chat.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.Transformation;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.util.ColorUtils;
import io.galmevo.apps.dating.util.TextViewUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;

public class ChatItemView extends RelativeLayout {

    @Bind(R.id.profile_image) ImageView photoView;
    @Bind(R.id.starred) ImageView starred;
    @Bind(R.id.user) TextView nameText;
    @Bind(R.id.message) TextView messageText;
    @Bind(R.id.timestamp) TextView timestampText;
    @Bind(R.id.unread) TextView unreadText;
    /**
     * One circle-crop transformation per row, created with the view and passed to every image load
     * in bindChat.
     */
    private final Transformation cacheKey;

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cacheKey = new CircleCropTransformation(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Picks a text color that contrasts with the theme's accent color; this is done once per
        // view because it does not depend on the chat.
        unreadText.setTextColor(ColorUtils.contrastTextColor(
                ResourcesCompat.getColor(getResources(), R.color.accent, getContext().getTheme())));
    }

    public void bindChat(Chat chat) {
        // Any unread count above zero, such as 3, selects the unread background; 0 selects the
        // plain white one.
        if (chat.getUnread() > 0) {
            this.setBackgroundResource(R.drawable.unread_list_item_background);
        } else {
            this.setBackgroundResource(R.drawable.list_item_white_background);
        }
        ViewBinder.loadImageWithTransform(
                photoView, chat.getName(), chat.getColor(), chat.getPhotoUrl(), cacheKey);

        nameText.setText(chat.getName());

        messageText.setText(chat.getLastMessage());

        ViewBinder.setCountText(unreadText, chat.getUnread());

        ViewBinder.setRelativeTime(timestampText, chat.getUpdated());

        if (chat.getType() == Chat.TYPE_LOCKED) {
            TextViewUtils.setDrawableLeftRes(nameText, R.drawable.ic_lock_black_18dp);
        } else {
            TextViewUtils.clearDrawables(nameText);
        }

        starred.setVisibility(chat.isStarred() ? View.VISIBLE : View.GONE);
    }
}
