/*
 * RancamActivity calls these when the pager selects page zero or another page.
 */
package io.galmevo.apps.dating.ui.main.rancam;

public interface PageSelectionCallback {

    void showFirstPage();
    void showSecondPage();
}
