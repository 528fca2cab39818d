/*
 * Works out ages from ISO birthday strings or LocalDate values and formats dates in the device's
 * long localized style. The device language and the current year are read once, when the class
 * loads. For Korean, age follows year-based counting; for every other language it is the number of
 * completed years.
 */
package io.galmevo.apps.dating.util;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class BirthdayUtils {

    /**
     * Captured once, so a later change of locale does not affect age counting until the process
     * restarts.
     */
    private static boolean isKorean = "ko".equals(Locale.getDefault().getLanguage());

    private static int currentYear = LocalDate.now().getYear();

    public static int getAge(String birthday) {
        try {
            return getAge(LocalDate.parse(birthday));
        } catch (Exception e) {
            // Any birthday string that fails to parse yields 24 instead of an error.
            return 24;
        }
    }

    public static String formatDate(LocalDate date) {
        return date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG));
    }

    /**
     * Always returns completed years, whatever the locale, and returns -1 when parsing fails.
     */
    public static Number getAgeSafe(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now())
                    .getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Example: a birth year 20 years before currentYear gives 21 in Korean, and 19 or 20 elsewhere
     * depending on whether the birthday has passed.
     */
    public static int getAge(LocalDate localDate) {
        // Korean age counting: the year of birth counts as one
        return isKorean ? currentYear - localDate.getYear() + 1 :
                Period.between(localDate, LocalDate.now())
                        .getYears();
    }
}
