/*
 * Shows a photo message in a bubble, loading the image from one of three sources chosen by send
 * status and metadata. While the photo is sending or has failed, it loads the local URI stored in
 * the content. Otherwise it loads the file path saved in the metadata if that file exists. If not,
 * it downloads from the content URL and saves the file path into the message through a Realm
 * transaction, so later binds take the local-file branch. imageTarget tracks the download so
 * rebinding can cancel it.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.widget.RadialProgressView;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.ViewBinder;

import java.io.File;
import java.util.Arrays;
import timber.log.Timber;

public class MessagePhotoView extends BaseMessageView {
  @Bind(R.id.message_image) public ImageView messageImage;
  @Bind(R.id.progress) public RadialProgressView progressBar;
  /**
   * The uuid of the last bound message. It is replaced on every bind.
   */
  public String messageUuid;
  /**
   * The pending download for this row, or null when the last bind used a local source.
   */
  Target<File> imageTarget;

  public MessagePhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  /**
   * Widens the method to public and changes nothing else.
   */
  @Override public void setBubbleStyle(int basePaddingStart, int paddingOffset, int horizontalPadding, int verticalPadding, int textColor, ColorFilter filter) {
    super.setBubbleStyle(basePaddingStart, paddingOffset, horizontalPadding, verticalPadding, textColor, filter);
  }

  @Override public void bindMessage(Message message, User userMe, User userPeer, boolean incoming, boolean shouldDisplayAvatar) {
    messageUuid = message.getUuid();
    // The same padding, in pixels, is used on every side except the arrow side, which adds
    // paddingOffset when the avatar shows.
    int dp3 = 3;
    applyBubbleBackground(bubbleView, incoming, shouldDisplayAvatar);
    super.bindMessage(message, userMe, userPeer, incoming, shouldDisplayAvatar);
    if (incoming) {
      bubbleView.setPadding(
          shouldDisplayAvatar ? paddingOffset + dp3 : dp3, dp3, dp3, dp3);
    } else {
      bubbleView.setPadding(dp3, dp3, shouldDisplayAvatar ? paddingOffset + dp3 : dp3, dp3);
    }
    // Sending photos start with an empty progress ring. Other statuses hide it unless a download
    // starts it below.
    if (message.getStatus() == 0) {
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgress(0f, false);
    } else {
      progressBar.setVisibility(View.GONE);
    }
    // Cancels the previous download of this recycled row, so its callbacks cannot draw an older
    // photo into this message.
    if (imageTarget != null) {
      Glide.clear(imageTarget);
      imageTarget = null;
    }
    // status 0: still sending, -1: sending failed; the photo is still local then
    if (message.getStatus() == 0 || message.getStatus() == -1) {
      // Local images are not disk-cached. Using the update time as the signature makes a changed
      // message load again instead of reusing the memory cache.
      Glide.with(getContext())
          .load(Uri.parse(message.getContent()))
          .signature(new StringSignature(String.valueOf(message.getUpdated())))
          .error(R.drawable.photo_message_error)
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .into(messageImage);
    } else if (message.getMetadata() != null && message.getMetadata().length > 0 && new File(new String(message.getMetadata())).exists()) {
      // A saved file is loaded directly, and Glide caches the decoded result on disk.
      Glide.with(getContext())
          .load(new File(new String(message.getMetadata())))
          .error(R.drawable.photo_message_error)
          .diskCacheStrategy(DiskCacheStrategy.RESULT)
          .into(messageImage);
    } else {
      // The uuid is captured now, so log lines name the message this request was started for even
      // if the row is rebound.
      final String uuid = messageUuid;
      imageTarget = Glide.with(getContext())
          .load(ViewBinder.toImageUrl(message.getContent()))
          .downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
              super.onLoadStarted(placeholder);
              progressBar.setVisibility(View.VISIBLE);
              progressBar.setProgress(0f, true);
              Timber.d("onLoadStarted uuid=%s", uuid);
            }

            @Override
            public void onLoadFailed(Exception exception, Drawable errorDrawable) {
              super.onLoadFailed(exception, errorDrawable);
              Timber.d("onLoadFailed uuid=%s", uuid);
              // A failed download shows the error image and hides the progress ring.
              messageImage.setImageResource(R.drawable.photo_message_error);
              progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
              Timber.d("onResourceReady uuid=%s resource=%s", uuid, resource);
              // downloadOnly yields the cached file, and this second load decodes it into the
              // view.
              Glide.with(getContext())
                  .load(resource)
                  .into(messageImage);
              // remember the downloaded file path in the message
              if (message.getMetadata() == null || !Arrays.equals(message.getMetadata(), resource.getAbsolutePath().getBytes())) {
                // The path is written only when it differs, which avoids a Realm transaction on
                // every bind of a photo that was already saved.
                RealmUtils.executeTransaction(realm -> message.setMetadata(resource.getAbsolutePath().getBytes()));
              }
              progressBar.setVisibility(View.GONE);
            }
          });
    }
  }

}
