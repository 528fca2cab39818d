/*
 * Lays out one chat message row: bubble side, padding, timestamp or send-status indicator, and
 * avatar, based on whether the message is incoming and whether the avatar shows. Subclasses call
 * setBubbleStyle to store the paddings, text color and tint filter. On each bind they call
 * applyBubbleBackground, then bindMessage here, then set their own content and padding. The error
 * icon and the time format are shared by all rows. The bubble drawables and the typing animation
 * belong to each row.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.widget.TextAvatarDrawable;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;
import io.galmevo.apps.dating.util.ViewBinder;

import java.text.DateFormat;

public abstract class BaseMessageView extends FrameLayout {

    /**
     * Static so the error icon is loaded once, by the first row constructed, and then reused by
     * every row.
     */
    static Drawable errorDrawable;
    /**
     * Padding values stored by setBubbleStyle. basePaddingStart and paddingOffset place the bubble
     * container, and horizontalPadding and verticalPadding pad the bubble. All of them are zero
     * until setBubbleStyle runs.
     */
    int basePaddingStart, paddingOffset;
    int horizontalPadding, verticalPadding;
    /**
     * Formats message.getUpdated() in the default locale's short time style. The one instance is
     * shared by all rows.
     */
    protected static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    @Bind(R.id.message_avatar) ImageView avatarView;
    @Bind(R.id.message_content) LinearLayout messageBubbleContainer;
    @Bind(R.id.message_timestamp_left) TextView leftTimestampText;
    @Bind(R.id.message_timestamp_right) TextView rightTimestampText;
    @Bind(R.id.message_bubble) View bubbleView;
    /**
     * The two incoming bubble shapes, with and without the arrow, are loaded per row in the
     * constructor and tinted by setBubbleStyle. Outgoing bubbles use drawable resources directly
     * and are not tinted.
     */
    Drawable incomingBubble;
    Drawable incomingBubbleNoArrow;
    int textColor;
    private CircleCropTransformation circleTransform;

    /**
     * Created on the first outgoing message still being sent, then reused by later binds of this
     * row.
     */
    AnimationDrawable typingAnimation;

    public BaseMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        incomingBubble = context.getResources().getDrawable(R.drawable.msg_bubble_incoming_normal);
        incomingBubbleNoArrow = context.getResources().getDrawable(R.drawable.message_bubble_incoming_no_arrow);
        if (errorDrawable == null) {
            errorDrawable = context.getResources().getDrawable(R.drawable.ic_message_error);
        }
        circleTransform = new CircleCropTransformation(context);
    }

    /**
     * Call this before bindMessage. Until it runs, the paddings and textColor are zero and the
     * incoming bubbles have no tint.
     */
    protected void setBubbleStyle(int basePaddingStart,
        int paddingOffset,
        int horizontalPadding,
        int verticalPadding,
        int textColor,
        ColorFilter filter) {
        this.basePaddingStart = basePaddingStart;
        this.paddingOffset = paddingOffset;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.textColor = textColor;
        incomingBubble.setColorFilter(filter);
        incomingBubbleNoArrow.setColorFilter(filter);
    }

    /**
     * Picks the bubble by direction and avatar. Incoming rows use the tinted drawables. Outgoing
     * rows use resources. With an avatar, the arrow version is used. Without one, as for a
     * follow-up message, the version without an arrow is used.
     */
    protected void applyBubbleBackground(View bubbleView, boolean incoming, boolean shouldDisplayAvatar) {
        if (incoming) {
            bubbleView.setBackground(shouldDisplayAvatar ? incomingBubble : incomingBubbleNoArrow);
        } else {
            bubbleView.setBackgroundResource(shouldDisplayAvatar ?
                    R.drawable.msg_bubble_input : R.drawable.message_bubble_outgoing_no_arrow);
        }
    }

    /**
     * Incoming rows sit at the start and show the time on the right. Outgoing rows sit at the end
     * and show the time or the send status on the left. The unused timestamp is GONE. Message
     * paddings come from setBubbleStyle. userMe or userPeer must be non-null for whichever side
     * shows an avatar.
     */
    public void bindMessage(Message message,
        User userMe, final User userPeer,
        boolean incoming, boolean shouldDisplayAvatar) {
        if (incoming) {
            ((LayoutParams) avatarView.getLayoutParams()).gravity = Gravity.START;
            messageBubbleContainer.setGravity(Gravity.START);
            // A row without an avatar is indented by the extra offset so its bubble lines up under
            // the one above. For example, with base 40 and offset 12, a row with an avatar gets 40
            // and a row without one gets 52.
            messageBubbleContainer.setPadding(shouldDisplayAvatar ? basePaddingStart : basePaddingStart + paddingOffset, 0, 0, 0);
            leftTimestampText.setVisibility(View.GONE);
            if (message.isDisplayTime()) {
                rightTimestampText.setVisibility(View.VISIBLE);
                rightTimestampText.setText(timeFormat.format(message.getUpdated()));
            } else {
                rightTimestampText.setVisibility(View.INVISIBLE);
            }
        } else {
            int status = message.getStatus();
            ((LayoutParams) avatarView.getLayoutParams()).gravity = Gravity.END;
            messageBubbleContainer.setGravity(Gravity.END);
            messageBubbleContainer.setPadding(0, 0,
                    shouldDisplayAvatar ? basePaddingStart : basePaddingStart + paddingOffset, 0);
            rightTimestampText.setVisibility(View.GONE);
            // status 0: still sending, -1: sending failed
            if (status == 0) {
                // The animation is created lazily, so rows that never show a sending message never
                // load it.
                if (typingAnimation == null) {
                    typingAnimation = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.dancing_ellipsis);
                }
                // AnimationDrawable.start has no effect while the animation is running, so
                // stopping first makes a rebound row replay from the first frame.
                if (typingAnimation.isRunning()) {
                    typingAnimation.stop();
                }
                leftTimestampText.setCompoundDrawablesWithIntrinsicBounds(null, null, typingAnimation, null);
                // The text is a single space, so the compound drawable on the right carries the
                // status.
                leftTimestampText.setText(" ");
                leftTimestampText.setVisibility(View.VISIBLE);
                typingAnimation.start();
            } else if (status == -1) {
                // Failed sends show the shared error icon and no time.
                leftTimestampText.setCompoundDrawablesWithIntrinsicBounds(null, null, errorDrawable, null);
                leftTimestampText.setText(" ");
                leftTimestampText.setVisibility(View.VISIBLE);
            } else {
                if (message.isDisplayTime()) {
                    // Clears any sending or error icon left from an earlier bind of this recycled
                    // row.
                    leftTimestampText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    leftTimestampText.setText(timeFormat.format(message.getUpdated()));
                    leftTimestampText.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the timestamp's space, so bubbles keep the same spacing
                    // whether or not the time shows.
                    leftTimestampText.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The cast requires this view to sit in a RecyclerView. Rows without an avatar get no top
        // margin, so consecutive messages pack together.
        if (!shouldDisplayAvatar) {
            ((RecyclerView.LayoutParams)getLayoutParams()).topMargin = 0;
            avatarView.setVisibility(View.GONE);
        } else {
            ((RecyclerView.LayoutParams)getLayoutParams()).topMargin = 10;
            avatarView.setVisibility(VISIBLE);
            // The avatar shows the sender, which is the peer for incoming rows and the current
            // user for outgoing rows.
            final User user = incoming ? userPeer : userMe;
            final String profileUrl = user.getProfileUrl();
            TextAvatarDrawable usrAttrs = new TextAvatarDrawable();
            usrAttrs.setup(user.getDisplayName(), user.getColor(), true);
            // Users with a profile URL get a circle-cropped image. The text avatar stands in while
            // the image loads and if the load fails.
            if (!TextUtils.isEmpty(user.getProfileUrl())) {
                Glide.with(getContext())
                        .load(ViewBinder.toImageUrl(profileUrl))
                        .bitmapTransform(circleTransform)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .placeholder(usrAttrs)
                        .error(usrAttrs)
                        .into(avatarView);
            } else {
                // Cancels any earlier load into this recycled view, so a late image cannot replace
                // the text avatar.
                Glide.clear(avatarView);
                avatarView.setImageDrawable(usrAttrs);
            }
        }
    }

}
