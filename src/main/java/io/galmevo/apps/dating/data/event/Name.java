/*
 * Immutable event payload that carries one string name; the constructor does not reject null.
 */
package io.galmevo.apps.dating.data.event;

public class Name {

    public final String name;

    public Name(String name) {
        this.name = name;
    }

}
