/*
 * Click listener that MoreFragment$$ViewBinder attaches to the votox holder;
 * DebouncingOnClickListener filters rapid repeat clicks before doClick forwards to the fragment's
 * onVotoxClick.
 */
package io.galmevo.apps.dating.ui.main.more;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MoreFragment$$ViewBinder$6 extends DebouncingOnClickListener {
  final MoreFragment$$ViewBinder binder;
  final MoreFragment target;

  MoreFragment$$ViewBinder$6(MoreFragment$$ViewBinder binder, MoreFragment fragment) {
    this.binder = binder;
    this.target = fragment;
  }

  @Override
  public void doClick(View view) {
    this.target.onVotoxClick();
  }
}
