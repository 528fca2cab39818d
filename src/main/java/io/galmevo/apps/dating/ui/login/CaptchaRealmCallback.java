package io.galmevo.apps.dating.ui.login;

import com.backend.api.client.grpc.model.AuthResponse;

import io.realm.ad;
import io.realm.ae;

/**
 * Keeps only the response. The ad argument of each call is passed with it to the static saveItems.
 */
final class CaptchaRealmCallback implements ae {
  private final AuthResponse response;

  private CaptchaRealmCallback(AuthResponse response) {
    this.response = response;
  }

  public static ae create(AuthResponse response) {
    return new CaptchaRealmCallback(response);
  }

  @Override
  public void a(ad realm) {
    CaptchaActivity.saveItems(response, realm);
  }
}
