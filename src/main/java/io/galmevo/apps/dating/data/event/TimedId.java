/*
 * Immutable event that pairs a long time value with an integer id, both set once.
 */
package io.galmevo.apps.dating.data.event;

public class TimedId {

    public final long time;

    public final int id;

    public TimedId(long time, int id) {
        this.time = time;
        this.id = id;
    }

}
