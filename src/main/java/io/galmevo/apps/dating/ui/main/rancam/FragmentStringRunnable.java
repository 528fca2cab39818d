/*
 * Runnable that passes a text string and the fragment to the static RancamFragment.showErrorDialog
 * when run; the string is captured at creation, not read at run time.
 */
package io.galmevo.apps.dating.ui.main.rancam;

final class FragmentStringRunnable implements Runnable {
    private final RancamFragment fragment;
    private final String text;

    private FragmentStringRunnable(RancamFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    public static Runnable create(RancamFragment fragment, String text) {
        return new FragmentStringRunnable(fragment, text);
    }

    @Override
    public void run() {
        RancamFragment.showErrorDialog(fragment, text);
    }
}
