// Stand-in for Realm: the sort order of a query or results.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
