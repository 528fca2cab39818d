/*
 * Shows one photo message full screen, identified by the message uuid passed as the m.id extra.
 * onCreate opens a Realm and finishes at once when the extra or the message is missing; otherwise
 * it titles the toolbar with the sender's name and the message time. When the message metadata
 * holds the path of a file that still exists, the image is decoded straight from that file.
 * Otherwise the original is first downloaded to a file and decoded from there, and that file's
 * path is written back into the metadata so the next opening takes the local route. The realm
 * stays open until onDestroy.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerActivity extends BaseActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.image) PhotoView photoView;
    @Bind(R.id.progress) ProgressBar progress;

    /**
     * Cleared through Glide in onDestroy when set, so a load still attached to it is cancelled.
     */
    Target<File> pendingTarget;

    /**
     * The Message read from this realm is used later by the download callback, so the realm must
     * stay open while that callback can run.
     */
    private Realm realm;

    /**
     * Only the message uuid goes into the intent; the viewer reads everything else from Realm.
     */
    public static void start(Activity activity, ImageView imageView, String id) {
        Intent intent = new Intent(activity, PhotoViewerActivity.class);
        intent.putExtra("m.id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before any early finish, so onDestroy has a realm to close on every path.
        realm = Realm.getDefaultInstance();
        setContentView(R.layout.photo_viewer_activity);
        ButterKnife.bind(this);
        // finish() does not stop onCreate from running on, which is why the rest of the setup sits
        // in else branches.
        if (getIntent() == null || getIntent().getStringExtra("m.id") == null) {
            finish();
        } else {
            final String id = getIntent().getStringExtra("m.id");
            final Message message = realm.where(Message.class)
                    .equalTo("uuid", id).findFirst();
            if (message == null) {
                finish();
            } else {
                setupToolbar(toolbar);
                // The sender is looked up by the message's user id. If no such user is stored,
                // title and subtitle stay unset but the photo still loads.
                User user = realm.where(User.class)
                        .equalTo("id", Long.valueOf(message.getUserId())).findFirst();
                if (user != null) {
                    setTitle(user.getDisplayName());
                    // Formats the message's updated time with the default locale's date-time
                    // format.
                    toolbar.setSubtitle(SimpleDateFormat.getDateTimeInstance().format(message.getUpdated()));
                }

                // use cached source
                if (message.getMetadata() != null && message.getMetadata().length > 0 &&
                        new File(new String(message.getMetadata())).exists()) {
                    // The metadata bytes are read as a file path and decoded as a full-quality
                    // ARGB_8888 bitmap, shown without animation and falling back to the error
                    // drawable.
                    Glide.with(PhotoViewerActivity.this)
                            .load(new File(new String(message.getMetadata())))
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .dontAnimate()
                            .error(R.drawable.photo_message_error)
                            .listener(new RequestListener<File, Bitmap>() {
                                @Override
                                public boolean onException(Exception e,
                                        File model,
                                        Target<Bitmap> target,
                                        boolean isFirstResource) {
                                    if (progress != null) {
                                        progress.setVisibility(View.GONE);
                                    }
                                    // Returning false lets Glide go on with its own handling,
                                    // which here puts the error drawable into photoView.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource,
                                        File model,
                                        Target<Bitmap> target,
                                        boolean isFromMemoryCache,
                                        boolean isFirstResource) {
                                    if (progress != null) {
                                        progress.setVisibility(View.GONE);
                                    }
                                    if (photoView != null) {
                                        // Tap-to-toggle for the toolbar is installed only once the
                                        // bitmap is shown, and only on this local-file route.
                                        photoView.setOnViewTapListener(this::onViewTap);
                                    }
                                    return false;
                                }

                                // Flips the toolbar between visible and gone: a visible toolbar is
                                // hidden, and a hidden one is shown.
                                final void onViewTap(View view, float x, float y) {
                                    final boolean show =
                                            toolbar.getVisibility() != View.VISIBLE;
                                    toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
                                }
                            })
                            .into(photoView);
                } else {
                    // The message content is turned into an image URL and fetched with
                    // downloadOnly, which yields a File in Glide's disk cache instead of a decoded
                    // image, so the file's path can be stored afterwards.
                    Glide.with(PhotoViewerActivity.this)
                            .load(ViewBinder.toImageUrl(message.getContent()))
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    if (progress != null) {
                                        progress.setVisibility(View.GONE);
                                    }
                                    if (photoView != null) {
                                        photoView.setImageResource(R.drawable.photo_message_error);
                                        photoView.setColorFilter(Color.WHITE);
                                    }
                                }

                                @Override
                                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                    // Decodes the downloaded file with the same settings as the
                                    // local-file route but without the tap listener. The metadata
                                    // update below runs even when photoView is null.
                                    if (photoView != null) {
                                        Glide.with(PhotoViewerActivity.this)
                                                .load(resource)
                                                .asBitmap()
                                                .format(DecodeFormat.PREFER_ARGB_8888)
                                                .dontAnimate()
                                                .error(R.drawable.photo_message_error)
                                                .listener(new RequestListener<File, Bitmap>() {
                                                    @Override
                                                    public boolean onException(Exception e,
                                                            File model,
                                                            Target<Bitmap> target,
                                                            boolean isFirstResource) {
                                                        if (progress != null) {
                                                            progress.setVisibility(View.GONE);
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Bitmap resource,
                                                            File model,
                                                            Target<Bitmap> target,
                                                            boolean isFromMemoryCache,
                                                            boolean isFirstResource) {
                                                        // Both outcomes only hide the progress bar;
                                                        // returning false leaves showing the bitmap or the
                                                        // error drawable to Glide.
                                                        if (progress != null) {
                                                            progress.setVisibility(View.GONE);
                                                        }
                                                        return false;
                                                    }
                                                })
                                                .into(photoView);
                                    }
                                    // remember the downloaded file as the cached source
                                    if (message.getMetadata() == null ||
                                            !Arrays.equals(
                                                    message.getMetadata(),
                                                    resource.getAbsolutePath().getBytes())) {
                                        // Writes only when the stored bytes differ: null metadata
                                        // or a different path is replaced by the new absolute
                                        // path, while an identical path skips the write
                                        // transaction. The bytes use the platform default charset,
                                        // the same one the local-file route uses when turning them
                                        // back into a String.
                                        RealmUtils.executeTransaction(
                                                transactionRealm -> message.setMetadata(
                                                        resource.getAbsolutePath().getBytes()));
                                    }
                                }
                            });
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        // The toolbar home button closes through supportFinishAfterTransition, which plays any
        // exit transition before finishing; other items go to the superclass.
        if (id == android.R.id.home) {
            supportFinishAfterTransition();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
        if (pendingTarget != null) {
            Glide.clear(pendingTarget);
        }
    }
}
