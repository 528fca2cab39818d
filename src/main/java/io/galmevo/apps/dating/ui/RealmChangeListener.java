package io.galmevo.apps.dating.ui;

/**
 * Realm transaction that carries one AuthResponse and, when run, passes it together with the
 * transaction's Realm to static SplashActivity.saveItems.
 */
final class RealmChangeListener implements io.realm.Realm.Transaction {
  private final com.app.net.rpc.user.proto.AuthResponse response;

  private RealmChangeListener(com.app.net.rpc.user.proto.AuthResponse response) {
    this.response = response;
  }

  public static io.realm.Realm.Transaction create(com.app.net.rpc.user.proto.AuthResponse response) {
    return new RealmChangeListener(response);
  }

  @Override
  public void execute(io.realm.Realm realm) {
    // Realm invokes execute inside an open write transaction, so every write made here commits or
    // rolls back as one unit.
    SplashActivity.saveItems(response, realm);
  }
}
