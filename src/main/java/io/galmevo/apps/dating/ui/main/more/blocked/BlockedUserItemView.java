/*
 * Row view for one blocked user. Once it is inflated it binds its image, name and unblock button,
 * and setUser then fills the image and the name from a BlockedUser.
 */
package io.galmevo.apps.dating.ui.main.more.blocked;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.BlockedUser;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;

public class BlockedUserItemView extends LinearLayout {

	/**
	 * One circle-crop transformation is built from the view's context and reused for every image
	 * this row loads.
	 */
	private final CircleCropTransformation imageLoader;

	@Bind(R.id.profile)
	ImageView profileImage;

	@Bind(R.id.display_name)
	TextView displayNameText;

	@Bind(R.id.unblock)
	Button unblockButton;

	public BlockedUserItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader = new CircleCropTransformation(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding after the children are inflated is what makes the three view fields non-null, so
		// setUser must not run before this.
		ButterKnife.bind(this);
	}

	public void setUser(BlockedUser user) {
		// The display name and color are passed along with the profile URL, so the image step
		// receives them even when the URL is absent.
		ViewBinder.loadImageWithTransform(profileImage,
				user.getDisplayName(),
				user.getColor(),
				user.getProfileUrl(),
				imageLoader);
		displayNameText.setText(user.getDisplayName());
	}
}
