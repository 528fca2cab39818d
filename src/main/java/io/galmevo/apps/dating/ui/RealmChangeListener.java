package io.galmevo.apps.dating.ui;

final class RealmChangeListener implements io.realm.ae {
  private final com.b.a.a.g.a.c_2 response;

  private RealmChangeListener(com.b.a.a.g.a.c_2 response) {
    this.response = response;
  }

  public static io.realm.ae create(com.b.a.a.g.a.c_2 response) {
    return new RealmChangeListener(response);
  }

  @Override
  public void a(io.realm.ad realm) {
    // A static call, so no activity is held; only the response captured at creation is used.
    SplashActivity.saveItems(response, realm);
  }
}
