package io.galmevo.apps.dating.ui.login;

import com.backend.api.client.grpc.model.AuthResponse;

import io.realm.ad;
import io.realm.ae;

/**
 * Keeps only the response. The ad argument of each call is passed with it to the static
 * saveItemsToRealm.
 */
final class ProfileRealmCallback implements ae {
  private final AuthResponse response;

  private ProfileRealmCallback(AuthResponse response) {
    this.response = response;
  }

  public static ae create(AuthResponse response) {
    return new ProfileRealmCallback(response);
  }

  @Override
  public void a(ad realm) {
    SetupProfileActivity.saveItemsToRealm(response, realm);
  }
}
