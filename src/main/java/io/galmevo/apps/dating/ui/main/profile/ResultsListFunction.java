/*
 * Shared stateless predicate: casts each value to RealmResults and returns isLoaded, letting a
 * filter pass only results whose query has finished.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Func1;

final class ResultsListFunction implements Func1 {

  private static final ResultsListFunction INSTANCE = new ResultsListFunction();

  private ResultsListFunction() {
  }

  public static Func1 instance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object o) {
    return ((io.realm.RealmResults) o).isLoaded();
  }
}
