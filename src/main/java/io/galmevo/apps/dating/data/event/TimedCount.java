/*
 * Immutable event that pairs a long time value with an integer count, both fixed at construction.
 */
package io.galmevo.apps.dating.data.event;

public class TimedCount {

    public final long time;

    public final int count;

    public TimedCount(long time, int count) {
        this.time = time;
        this.count = count;
    }

}
