package io.galmevo.apps.dating.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Date;

import io.galmevo.apps.dating.BuildConfig;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.ui.widget.TextAvatarDrawable;
import io.galmevo.apps.dating.ui.widget.UserStatusImageView;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;

/**
 * Puts user data into views the same way on every screen: avatars, status texts, ratings,
 * counters and times.
 */
public final class ViewBinder {

  private ViewBinder() {
  }

  /** "Name, age" with the age a little smaller; the age is read from the ISO birth date. */
  public static CharSequence getChatTitle(Context context, String name, String birthDate) {
    SpannableStringBuilder title = new SpannableStringBuilder(name == null ? "" : name);
    if (!TextUtils.isEmpty(birthDate)) {
      int start = title.length();
      title.append(", ").append(String.valueOf(BirthdayUtils.getAge(birthDate)));
      title.setSpan(new RelativeSizeSpan(0.8f), start, title.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return title;
  }

  /**
   * The photo at url through the transformation, with the user's letter avatar in their colour
   * while it loads and when there is no photo or it fails. The avatar is round when the photo is
   * cut to a circle.
   */
  public static void loadImageWithTransform(ImageView view, String name, int color, String url,
      Transformation transformation) {
    TextAvatarDrawable avatar = new TextAvatarDrawable();
    avatar.setup(name, color, transformation instanceof CircleCropTransformation);
    loadImage(view, url, avatar, transformation);
  }

  /**
   * As above for users known only by gender: the gender's empty profile picture stands in for
   * the photo.
   */
  public static void loadImageWithTransform(ImageView view, String name, String url, int gender,
      Transformation transformation) {
    loadImage(view, url, getGenderPlaceholder(view.getContext(), gender), transformation);
  }

  /** The photo at url, or the gender's empty profile picture while loading and without one. */
  public static void loadProfileImage(UserStatusImageView view, int gender, String url) {
    loadImage(view, url, getGenderPlaceholder(view.getContext(), gender), null);
  }

  /** A status message is stored as the index of one of the preset messages. */
  public static void setDisplayText(TextView view, String statusMessage) {
    view.setText(StatusMessageUtils.getStatusMessage(view.getContext(), statusMessage));
  }

  /** An unread badge: the count when there is one (99+ above 99), hidden otherwise. */
  public static void setCountText(TextView view, int count) {
    if (count > 0) {
      view.setText(count > 99 ? "99+" : String.valueOf(count));
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  /**
   * The gender icon at the start and the country flag at the end. On a light background the
   * gender icon is darkened, as the flag keeps its colours.
   */
  public static void setGenderIcon(TextView view, int gender, String country, boolean light) {
    Context context = view.getContext();
    Drawable genderIcon = ContextCompat.getDrawable(context,
        gender == GenderFilter.MALE.ordinal() ? R.drawable.ic_gender_male_white_24dp
            : R.drawable.ic_gender_female_white_24dp);
    if (genderIcon != null && light) {
      genderIcon = genderIcon.mutate();
      genderIcon.setColorFilter(ColorUtils.getStateColor(true), PorterDuff.Mode.SRC_IN);
    }
    view.setCompoundDrawablesWithIntrinsicBounds(genderIcon, null,
        ResourceUtils.getDrawable(context, country), null);
  }

  /** The hearts per minute a call with the user costs. */
  public static void setRateText(TextView view, int rate) {
    view.setText(view.getContext().getString(R.string.rate_format, rate));
  }

  /** "4.3 (12)": the review score with one decimal and the number of reviews, or n/a. */
  public static void setRating(TextView view, double score, long reviews) {
    if (score > 0) {
      view.setText(String.format("%.1f (%d)", score, reviews));
    } else {
      view.setText(R.string.not_available);
    }
  }

  /** How long ago, abbreviated ("5 min. ago"); empty without a time. */
  public static void setRelativeTime(TextView view, Date time) {
    if (time == null) {
      view.setText("");
    } else {
      view.setText(DateUtils.getRelativeTimeSpanString(time.getTime(),
          System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
          DateUtils.FORMAT_ABBREV_RELATIVE));
    }
  }

  /**
   * Photos are stored as paths on the image host (the upload.base setting, which the system
   * property of that name overrides at run time); full addresses are used as they are.
   */
  public static String toImageUrl(String path) {
    path = String.valueOf(path);
    if (path.startsWith("http://") || path.startsWith("https://")) {
      return path;
    }
    return System.getProperty("upload.base", BuildConfig.UPLOAD_BASE) + (path.startsWith("/") ? "" : "/") + path;
  }

  private static Drawable getGenderPlaceholder(Context context, int gender) {
    return ContextCompat.getDrawable(context, gender == GenderFilter.MALE.ordinal()
        ? R.drawable.empty_profile_male : R.drawable.empty_profile_female);
  }

  @SuppressWarnings("unchecked")
  private static void loadImage(ImageView view, String url, Drawable placeholder,
      Transformation transformation) {
    // A pending load for a recycled view would otherwise replace what is set now.
    Glide.clear(view);
    if (TextUtils.isEmpty(url)) {
      view.setImageDrawable(placeholder);
      return;
    }
    if (transformation == null) {
      Glide.with(view.getContext()).load(toImageUrl(url))
          .placeholder(placeholder)
          .error(placeholder)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .dontAnimate()
          .into(view);
    } else {
      Glide.with(view.getContext()).load(toImageUrl(url))
          .bitmapTransform(transformation)
          .placeholder(placeholder)
          .error(placeholder)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .dontAnimate()
          .into(view);
    }
  }
}
