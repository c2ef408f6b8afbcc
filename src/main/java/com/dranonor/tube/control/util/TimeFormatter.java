/*
 * Stateless formatters for card labels. Durations are parsed with one regular expression and
 * rebuilt as clock text, while dates go through DateFormat in the device's default locale and time
 * zone.
 */
package com.dranonor.tube.control.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Times and durations as cards show them. Null, 0 and unreadable input give "".
 */
public final class TimeFormatter {

    /**
     * ISO 8601 duration as the video data gives it, e.g. PT1H2M3S or P1DT2H.
     */
    private static final Pattern DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    private TimeFormatter() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * PT1H2M3S shows 1:02:03 and PT4M13S 4:13; a zero duration, as a live video has, shows "".
     */
    public static String formatDuration(String duration) {
        if (duration == null) return "";
        Matcher m = DURATION.matcher(duration);
        if (!m.matches()) return "";
        // Days fold into hours, e.g. P1DT2H gives 24 + 2 = 26 hours and shows as 26:00:00. Minutes
        // and seconds are printed as given, with no carrying.
        long hours = number(m.group(1)) * 24 + number(m.group(2));
        long minutes = number(m.group(3));
        long seconds = number(m.group(4));
        // PT0S, and a bare P where every group is absent, both sum to zero and give "".
        if (hours + minutes + seconds == 0) return "";
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        // Minutes are not zero-padded here, so PT13S shows as 0:13.
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * The publishing date, e.g. "Mar 5, 2024" in an English locale.
     */
    public static String formatPublishedAt(long time) {
        if (time == 0) return "";
        // A new DateFormat is made on each call, so no instance is shared between threads.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time));
    }

    /**
     * Date and time of day, e.g. "Mar 5, 2024, 10:15 AM" in an English locale.
     */
    public static String formatTime(long time) {
        if (time == 0) return "";
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time));
    }

    private static long number(String group) {
        // An absent optional group is null and counts as 0. A run of digits too long for a long
        // throws NumberFormatException.
        return group == null ? 0 : Long.parseLong(group);
    }
}
