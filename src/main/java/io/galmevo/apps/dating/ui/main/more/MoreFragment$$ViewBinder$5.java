/*
 * Click listener that MoreFragment$$ViewBinder attaches to the attendance holder;
 * DebouncingOnClickListener filters rapid repeat clicks before doClick forwards to the fragment's
 * onAttendanceClick.
 */
package io.galmevo.apps.dating.ui.main.more;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MoreFragment$$ViewBinder$5 extends DebouncingOnClickListener {
  final MoreFragment$$ViewBinder binder;
  final MoreFragment target;

  MoreFragment$$ViewBinder$5(MoreFragment$$ViewBinder binder, MoreFragment fragment) {
    this.binder = binder;
    this.target = fragment;
  }

  @Override
  public void doClick(View view) {
    this.target.onAttendanceClick();
  }
}
