/*
 * Runs the runtime permission flow for answering a call. If camera and audio permissions are
 * already held, it answers at once. If the platform asks for a rationale, it shows one; otherwise
 * it requests the permissions. The result comes back through onPermissionsResult, which answers
 * only when every permission was granted and shows a permanently-denied dialog once the platform
 * no longer offers a rationale.
 */
package io.galmevo.apps.dating.ui.call;

import permissions.dispatcher.PermissionUtils;

final class CallPermissionHelper {
  static final String[] PERMISSIONS = {"android.permission.CAMERA",
      "android.permission.MODIFY_AUDIO_SETTINGS",
      "android.permission.RECORD_AUDIO"};

  static void requestCallPermissions(IncomingCallFragment fragment) {
    if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CallPermissionHelper.PERMISSIONS)) {
      // Already granted.
      fragment.answerCall();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(),
        CallPermissionHelper.PERMISSIONS)) {
      // Explain why the permissions are needed before asking.
      fragment.showVideoPermissionDialog(new CallPermissionRationale(fragment));
    } else {
      // First request.
      fragment.requestPermissions(CallPermissionHelper.PERMISSIONS, 0);
    }
  }

  static void onPermissionsResult(IncomingCallFragment fragment, int requestCode, int[] grantResults) {
    switch (requestCode) {
      // Code 0 is the one used by requestCallPermissions and CallPermissionRationale.proceed; any
      // other request code is ignored.
      case 0: {
        // With a target SDK below 23 and the permissions still missing, nothing further happens.
        if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) >= 23 ||
            PermissionUtils.hasSelfPermissions(fragment.getActivity(), CallPermissionHelper.PERMISSIONS)) {
          if (PermissionUtils.verifyPermissions(grantResults)) {
            fragment.answerCall();
          } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(),
              CallPermissionHelper.PERMISSIONS)) {
            fragment.showPermanentlyDeniedDialog();
          }
        }
        break;
      }
    }
  }
}
