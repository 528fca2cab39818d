/*
 * Realm schema migration: when the stored schema is version 1, it adds a required boolean starred
 * field to Chat; any other old version leaves the schema unchanged, and newVersion is not
 * consulted.
 */
package io.galmevo.apps.dating.data.model.realm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 1) {
            schema.get("Chat")
                .addField("starred", boolean.class, FieldAttribute.REQUIRED);
        }
    }
}
