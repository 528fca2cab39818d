/*
 * Realm transaction whose execute hands the open Realm and the fragment to the static
 * RancamFragment.markMessageRead, so that work runs inside whichever transaction executes it.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import io.realm.Realm;

final class MarkMessageReadListener implements Realm.Transaction {
    private final RancamFragment fragment;

    private MarkMessageReadListener(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static Realm.Transaction create(RancamFragment fragment) {
        return new MarkMessageReadListener(fragment);
    }

    @Override
    public void execute(Realm realm) {
        RancamFragment.markMessageRead(fragment, realm);
    }
}
