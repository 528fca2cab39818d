/*
 * Binds the UsersFragment layout to the fragment's five view fields. It also wires both spinners'
 * item selection to onGenderChanged and onContinentChanged, passing only the selected position. A
 * missing id fails at bind time with the quoted description. unbind nulls every field, and the
 * fragment's null checks rely on that after its view is destroyed.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class UsersFragment$$ViewBinder<T extends UsersFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ripple_holder, "field 'holder'");
    // holder is kept as a plain View, so no cast is needed.
    target.holder = view;
    view = finder.findRequiredView(source, R.id.gender_spinner, "field 'genderSpinner' and method 'onGenderChanged'");
    target.genderSpinner = finder.castView(view, R.id.gender_spinner, "field 'genderSpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // p2 is the selected position. The fragment compares it with its stored value before
        // saving it and reloading.
        target.onGenderChanged(p2);
      }

      // Losing the selection does nothing, so the last filter stays in effect.
      @Override public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.continent_spinner, "field 'continentSpinner' and method 'onContinentChanged'");
    target.continentSpinner = finder.castView(view, R.id.continent_spinner, "field 'continentSpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onContinentChanged(p2);
      }

      @Override public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.holder = null;
    target.genderSpinner = null;
    target.continentSpinner = null;
    target.list = null;
    target.swipeRefreshLayout = null;
  }
}
