// Stand-in for Realm: one class of a Realm's schema, as a migration changes it.
package io.realm;

/**
 * The store keeps the app's model objects themselves, whose fields are those of the current
 * classes, so a field a migration adds is already there: adding only checks the request.
 */
public class RealmObjectSchema {

    private final BaseRealm realm;
    private final String className;

    RealmObjectSchema(BaseRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        realm.checkIfValid();
        realm.store.checkInTransaction();
        if (fieldName == null || fieldName.isEmpty() || fieldName.contains(".")) {
            throw new IllegalArgumentException("Illegal field name for " + className + ": " + fieldName);
        }
        if (fieldType == null) {
            throw new IllegalArgumentException("Non-null field type required.");
        }
        return this;
    }
}
