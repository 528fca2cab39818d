package io.galmevo.apps.dating.util.transition;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Moves a shared view (the peer's photo) from its place on one screen to its place on the next:
 * its bounds, its transform and how its image is scaled change together.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SharedElementTransition extends TransitionSet {

  public SharedElementTransition() {
    setOrdering(ORDERING_TOGETHER);
    addTransition(new ChangeBounds())
        .addTransition(new ChangeTransform())
        .addTransition(new ChangeImageTransform());
  }
}
