package io.galmevo.apps.dating.ui.login;

import com.server.rpc.proto.user.message.LoginResponse;

import io.realm.Realm;

/**
 * Keeps only the response. The Realm argument of each call is passed with it to the static
 * saveItemsToRealm.
 */
final class ProfileRealmCallback implements Realm.Transaction {
  private final LoginResponse response;

  private ProfileRealmCallback(LoginResponse response) {
    this.response = response;
  }

  public static Realm.Transaction create(LoginResponse response) {
    return new ProfileRealmCallback(response);
  }

  @Override
  public void execute(Realm realm) {
    SetupProfileActivity.saveItemsToRealm(response, realm);
  }
}
