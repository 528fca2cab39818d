/*
 * Singleton Func1 returning isLoaded for a RealmResults value; used as a filter it holds back
 * results still loading. Other types throw ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Func1;

final class ResultsListFunctionB implements Func1 {

  private static final ResultsListFunctionB INSTANCE = new ResultsListFunctionB();

  private ResultsListFunctionB() {
  }

  public static Func1 instance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object o) {
    return ((io.realm.RealmResults) o).isLoaded();
  }
}
