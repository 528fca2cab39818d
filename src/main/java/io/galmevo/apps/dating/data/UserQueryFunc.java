/*
 * Created by the SessionManager constructor after a session is parsed. It holds that manager until
 * call supplies a Realm.
 */
package io.galmevo.apps.dating.data;

import io.realm.Realm;

import rx.functions.Func1;

/**
 * Lets RealmUtils.queryValid run SessionManager.queryUser with its Realm instance.
 */
final class UserQueryFunc implements Func1 {

    public static Func1 create(SessionManager manager) {
        return new UserQueryFunc(manager);
    }

    private final SessionManager manager;

    private UserQueryFunc(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Object call(Object o) {
        // The argument must be a Realm, and the manager's session must already be set, since
        // queryUser reads its user id.
        return manager.queryUser((Realm) o);
    }
}
