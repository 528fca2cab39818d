/*
 * Immutable event payload that carries one integer count, fixed at construction.
 */
package io.galmevo.apps.dating.data.event;

public class Count {

    public final int count;

    public Count(int count) {
        this.count = count;
    }

}
