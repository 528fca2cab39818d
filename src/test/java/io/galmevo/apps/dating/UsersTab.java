package io.galmevo.apps.dating;

import static io.galmevo.apps.dating.AppDriver.idle;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.option.UserSortOrder;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.ui.main.users.UserListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the main screen's Users tab as a user does: the sort in the toolbar, the filters on the
 * page, the cards of the grid.
 */
public final class UsersTab {

  private UsersTab() {
  }

  /** The main screen on its Users tab. */
  public static MainActivity open() {
    return AppDriver.openMain(1);
  }

  /** The main screen on its Users tab, the grid of everyone in that sort, once it shows so many users. */
  public static MainActivity everyone(UserSortOrder sort, int users) throws InterruptedException {
    MainActivity main = open();
    select(main, R.id.toolbar_spinner, sort.ordinal());
    select(main, R.id.gender_spinner, GenderFilter.ALL.ordinal());
    AppDriver.waitFor(users + " users", () -> names(main).size() == users);
    return main;
  }

  /** The Users page's list: the grid, or the ranking. */
  public static RecyclerView list(MainActivity main) {
    return (RecyclerView) page(main).findViewById(R.id.list);
  }

  public static Spinner spinner(MainActivity main, int id) {
    return (Spinner) (id == R.id.toolbar_spinner ? main.findViewById(id) : page(main).findViewById(id));
  }

  public static void select(MainActivity main, int spinnerId, int position) {
    spinner(main, spinnerId).setSelection(position);
    idle();
  }

  /** The names on the grid's cards, in grid order; empty while the ranking shows. */
  public static List<String> names(MainActivity main) {
    List<String> names = new ArrayList<>();
    RecyclerView list = list(main);
    if (!(list.getAdapter() instanceof UserListAdapter)) {
      return names;
    }
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
      if (holder == null) {
        return names;
      }
      names.add(((TextView) holder.itemView.findViewById(R.id.username_text)).getText().toString());
    }
    return names;
  }

  /** Taps the card of the user of that name. */
  public static void tapCard(MainActivity main, String name) {
    RecyclerView list = list(main);
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      View card = list.findViewHolderForAdapterPosition(i).itemView;
      if (name.equals(((TextView) card.findViewById(R.id.username_text)).getText().toString())) {
        card.performClick();
        idle();
        return;
      }
    }
    throw new AssertionError("no card of " + name);
  }

  private static View page(MainActivity main) {
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof io.galmevo.apps.dating.ui.main.users.UsersFragment) {
        return fragment.getView();
      }
    }
    throw new AssertionError("no users page");
  }
}
