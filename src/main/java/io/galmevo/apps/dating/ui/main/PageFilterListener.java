/*
 * Lets a page receive a new filter selection as an integer position.
 */
package io.galmevo.apps.dating.ui.main;

public interface PageFilterListener {

    void setFilter(int position);
}
