package io.galmevo.apps.dating.ui.login;

import com.backend.api.client.grpc.model.LocationRequest2;
import com.backend.api.client.grpc.model.SignUpInput;

import io.galmevo.apps.dating.data.model.option.GenderFilter;

import java.io.File;

import org.threeten.bp.g;

import rx.b.i;

/**
 * Binds the profile values known up front, then builds the sign-up observable once the three
 * remaining inputs arrive.
 */
final class ProfileSaveFunction implements i {
  private final SetupProfileActivity activity;

  private final GenderFilter profileModel;

  private final String firstString;

  private final String secondString;

  private final String thirdString;

  private final g birthDate;

  private ProfileSaveFunction(SetupProfileActivity activity, GenderFilter profileModel,
      String firstString, String secondString, String thirdString, g birthDate) {
    this.activity = activity;
    this.profileModel = profileModel;
    this.firstString = firstString;
    this.secondString = secondString;
    this.thirdString = thirdString;
    this.birthDate = birthDate;
  }

  public static i create(SetupProfileActivity activity, GenderFilter profileModel,
      String firstString, String secondString, String thirdString, g birthDate) {
    return new ProfileSaveFunction(activity, profileModel, firstString, secondString, thirdString, birthDate);
  }

  /**
   * Arguments are positional: sign-up input, then location request, then photo file. If the
   * sources are combined in a different order, these casts fail.
   */
  @Override
  public Object a(Object signUpInput, Object locationRequest, Object photo) {
    return activity.buildSignUpObservable(profileModel, firstString, secondString, thirdString, birthDate, (SignUpInput) signUpInput, (LocationRequest2) locationRequest, (File) photo);
  }
}
