/*
 * Wires the views of the more_fragment layout into a MoreFragment and attaches its click
 * listeners, carrying out what the fragment's @Bind and @OnClick annotations declare.
 * ButterKnife.bind calls bind with a Finder and the inflated view as source. Each required view is
 * looked up by id and cast to its field type, and where a click method is declared it gets one of
 * the numbered listener classes. unbind clears the seven view fields again.
 */
package io.galmevo.apps.dating.ui.main.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class MoreFragment$$ViewBinder<T extends MoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is absent from the layout, and
    // castView throws if the view is not the field's type; the same view then receives the
    // listener.
    view = (View) finder.findRequiredView(source, R.id.store, "field 'storeText' and method 'onStoreClick'");
    target.storeText = (TextView) finder.castView(view, R.id.store, "field 'storeText'");
    view.setOnClickListener(new MoreFragment$$ViewBinder$1(this, target));
    view = (View) finder.findRequiredView(source, R.id.exchange, "field 'exchangeText' and method 'onExchangeClick'");
    target.exchangeText = (TextView) finder.castView(view, R.id.exchange, "field 'exchangeText'");
    view.setOnClickListener(new MoreFragment$$ViewBinder$2(this, target));
    view = (View) finder.findRequiredView(source, R.id.settings, "field 'settingsText' and method 'onSettingsClick'");
    target.settingsText = (TextView) finder.castView(view, R.id.settings, "field 'settingsText'");
    view.setOnClickListener(new MoreFragment$$ViewBinder$3(this, target));
    target.profileImage = (ImageView) finder.castView( (View) finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'") , R.id.profile_image, "field 'profileImage'");
    target.displayName = (TextView) finder.castView( (View) finder.findRequiredView(source, R.id.display_name, "field 'displayName'") , R.id.display_name, "field 'displayName'");
    target.statusMessage = (TextView) finder.castView( (View) finder.findRequiredView(source, R.id.status_message, "field 'statusMessage'") , R.id.status_message, "field 'statusMessage'");
    target.attendanceMessage = (TextView) finder.castView( (View) finder.findRequiredView(source, R.id.attendance_message, "field 'attendanceMessage'") , R.id.attendance_message, "field 'attendanceMessage'");
    // The three holder views only get listeners and are not stored on the fragment, so unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.profile_holder, "method 'onProfileClick'");
    view.setOnClickListener(new MoreFragment$$ViewBinder$4(this, target));
    view = (View) finder.findRequiredView(source, R.id.attendance_holder, "method 'onAttendanceClick'");
    view.setOnClickListener(new MoreFragment$$ViewBinder$5(this, target));
    view = (View) finder.findRequiredView(source, R.id.votox_holder, "method 'onVotoxClick'");
    view.setOnClickListener(new MoreFragment$$ViewBinder$6(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the listeners set in bind are not removed.
    target.storeText = null;
    target.exchangeText = null;
    target.settingsText = null;
    target.profileImage = null;
    target.displayName = null;
    target.statusMessage = null;
    target.attendanceMessage = null;
  }
}
