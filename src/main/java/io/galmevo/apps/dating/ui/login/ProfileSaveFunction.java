/*
 * An Rx Func3 that joins three emitted values with profile fields fixed at creation and returns
 * what SetupProfileActivity.buildSignUpObservable builds from all of them.
 */
package io.galmevo.apps.dating.ui.login;

import com.app.net.rpc.user.proto.LocationRequest2;
import com.server.rpc.proto.user.message.DeviceInfo;

import io.galmevo.apps.dating.data.model.option.GenderFilter;

import java.io.File;

import org.threeten.bp.LocalDate;

import rx.functions.Func3;

final class ProfileSaveFunction implements Func3 {
  private final SetupProfileActivity activity;

  /**
   * This field and the three strings and birth date are fixed at creation, so every call of this
   * instance reuses the same values.
   */
  private final GenderFilter profileModel;

  private final String firstString;

  private final String secondString;

  private final String thirdString;

  private final LocalDate birthDate;

  private ProfileSaveFunction(SetupProfileActivity activity, GenderFilter profileModel,
      String firstString, String secondString, String thirdString, LocalDate birthDate) {
    this.activity = activity;
    this.profileModel = profileModel;
    this.firstString = firstString;
    this.secondString = secondString;
    this.thirdString = thirdString;
    this.birthDate = birthDate;
  }

  public static Func3 create(SetupProfileActivity activity, GenderFilter profileModel,
      String firstString, String secondString, String thirdString, LocalDate birthDate) {
    return new ProfileSaveFunction(activity, profileModel, firstString, secondString, thirdString, birthDate);
  }

  /**
   * Argument order is fixed: the first must be a DeviceInfo, the second a LocationRequest2 and the
   * third a File, or the matching cast throws ClassCastException. Reordering the source streams
   * breaks this.
   */
  @Override
  public Object call(Object signUpInput, Object locationRequest, Object photo) {
    // The captured values go first, in their stored order, and the three call arguments go last,
    // so the parameter order of buildSignUpObservable must match exactly.
    return activity.buildSignUpObservable(profileModel, firstString, secondString, thirdString, birthDate, (DeviceInfo) signUpInput, (LocationRequest2) locationRequest, (File) photo);
  }
}
