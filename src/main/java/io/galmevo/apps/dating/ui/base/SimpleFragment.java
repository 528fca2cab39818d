/*
 * Support-library Fragment with no members of its own, used as the common base type.
 */
package io.galmevo.apps.dating.ui.base;

import android.support.v4.app.Fragment;

public class SimpleFragment extends Fragment {

}
