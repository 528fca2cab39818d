package io.galmevo.apps.dating.ui.main.rancam;

import io.realm.ad;
import io.realm.ae;

/**
 * Forwards the callback argument, together with the fragment, to markMessageRead.
 */
final class MarkMessageReadListener implements ae {
    private final RancamFragment fragment;

    private MarkMessageReadListener(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static ae create(RancamFragment fragment) {
        return new MarkMessageReadListener(fragment);
    }

    @Override
    public void a(ad realm) {
        RancamFragment.markMessageRead(fragment, realm);
    }
}
