package io.galmevo.apps.dating.util;

import java.util.regex.Pattern;

/**
 * The rules for display names, shared by sign-up and the profile editor. Each pattern finds what
 * a name must not contain.
 */
public final class NameValidator {

  /** Any blank: space, tab, line break, including the Unicode ones. */
  public static final Pattern BLANK_PATTERN = Pattern.compile("[\\s\\p{Z}]");

  /** Anything but a letter (with its marks) or a digit: punctuation, symbols, emoji. */
  public static final Pattern SPECIAL_CHARACTER_PATTERN =
      Pattern.compile("[^\\p{L}\\p{M}\\p{N}\\s\\p{Z}]");

  private NameValidator() {
  }
}
