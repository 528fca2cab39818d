// Stand-in for Realm: the marker interface of every stored model class.
package io.realm;

public interface RealmModel {
}
