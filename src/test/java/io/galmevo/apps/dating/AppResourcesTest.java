/*
 * Checks under Robolectric that the application object is the app's App class and its resources
 * load: the app name string resolves, and the spinner item layout inflates to a TextView.
 */
package io.galmevo.apps.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
  @Test public void appBootsWithItsResources() {
    App app = (App) RuntimeEnvironment.getApplication();
    assertEquals("Galmevo", app.getString(R.string.app_name));
    // With a null parent, inflate returns the layout's root view unattached, so the instanceof
    // check looks at that root.
    View view = LayoutInflater.from(app).inflate(R.layout.toolbar_spinner_item, null);
    assertTrue(view instanceof TextView);
  }
}
