/*
 * Rx action that carries a follow-up success action, a completion action, a pageIndex and a
 * pageSize, all fixed at creation. When the save call emits its EmptyResponse, the action forwards
 * that response with every captured value to the activity's onFieldSaved. onFieldSaved then
 * receives the follow-up actions to run.
 */
package io.galmevo.apps.dating.ui.main.profile;

import com.app.net.rpc.common.proto.EmptyResponse;

import rx.functions.Action1;
import rx.functions.Action0;

final class EditProfileSaveAction implements Action1 {
  private final EditProfileActivity activity;

  private final Action1 successAction;

  private final Action0 completeAction;

  private final int pageIndex;

  private final int pageSize;

  private EditProfileSaveAction(EditProfileActivity activity, Action1 successAction,
      Action0 completeAction, int pageIndex, int pageSize) {
    this.activity = activity;
    this.successAction = successAction;
    this.completeAction = completeAction;
    this.pageIndex = pageIndex;
    this.pageSize = pageSize;
  }

  public static Action1 create(EditProfileActivity activity, Action1 successAction,
      Action0 completeAction, int pageIndex, int pageSize) {
    return new EditProfileSaveAction(activity, successAction, completeAction, pageIndex, pageSize);
  }

  @java.lang.Override
  public void call(java.lang.Object value) {
    activity.onFieldSaved(successAction, completeAction, pageIndex, pageSize, ((EmptyResponse) value));
  }
}
