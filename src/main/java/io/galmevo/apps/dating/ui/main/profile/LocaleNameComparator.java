/*
 * Shared comparator that casts both arguments to Locale and orders them with
 * EditProfileActivity.compareCountryNames; other argument types throw ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import java.util.Comparator;
import java.util.Locale;

final class LocaleNameComparator implements Comparator {
  private static final LocaleNameComparator INSTANCE = new LocaleNameComparator();

  private LocaleNameComparator() {
  }

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @java.lang.Override
  public int compare(java.lang.Object left, java.lang.Object right) {
    return EditProfileActivity.compareCountryNames(((Locale) left), ((Locale) right));
  }
}
