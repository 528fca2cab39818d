// Stand-in for Realm: the schema-level Realm a migration receives.
package io.realm;

public class DynamicRealm extends BaseRealm {

    private DynamicRealm(RealmConfiguration configuration, InMemoryStore store) {
        super(configuration, store);
    }

    /**
     * Package-private here; Realm's DynamicRealm.getInstance is public.
     */
    static DynamicRealm getInstance(RealmConfiguration configuration) {
        return acquire(configuration, DynamicRealm.class, DynamicRealm::new);
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return new RealmSchema(this);
    }
}
