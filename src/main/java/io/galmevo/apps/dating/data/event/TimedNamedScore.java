/*
 * Immutable event that holds a long time, a string name and a float score, each assigned once in
 * the constructor.
 */
package io.galmevo.apps.dating.data.event;

public class TimedNamedScore {
    public final long time;

    public final String name;

    public final float score;

    public TimedNamedScore(long time, String name, float score) {
        this.time = time;
        this.name = name;
        this.score = score;
    }
}
