// Stand-in for Realm: the classes of a Realm, as a migration sees them.
package io.realm;

public class RealmSchema {

    private final BaseRealm realm;

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    /**
     * The schema of the model class with that simple name.
     */
    public RealmObjectSchema get(String className) {
        realm.checkIfValid();
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        return new RealmObjectSchema(realm, className);
    }
}
