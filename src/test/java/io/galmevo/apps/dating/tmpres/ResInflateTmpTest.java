package io.galmevo.apps.dating.tmpres;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.FrameLayout;
import android.support.v7.widget.RecyclerView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import io.galmevo.apps.dating.R;

@RunWith(RobolectricTestRunner.class)
public class ResInflateTmpTest {
  @Test public void inflateAll() throws Exception {
    Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
    a.setTheme(R.style.AppTheme);
    RecyclerView parent = new RecyclerView(a);
    for (Field f : R.layout.class.getFields()) {
      if (f.getName().startsWith("abc_") || f.getName().startsWith("design_") || f.getName().startsWith("notification_") || f.getName().startsWith("support_") || f.getName().startsWith("select_dialog") || f.getName().startsWith("ucrop") || f.getName().startsWith("tooltip")) continue;
      try {
        LayoutInflater.from(a).inflate(f.getInt(null), parent, false);
        System.out.println("LAYOUT OK " + f.getName());
      } catch (Throwable t) {
        Throwable c = t; while (c.getCause() != null) c = c.getCause();
        System.out.println("LAYOUT FAIL " + f.getName() + ": " + t.getMessage() + " / " + c);
      }
    }
    for (String n : new String[]{"dancing_ellipsis","rotating_logo","center_scaled_logo","empty_notifications","ripple_layer","zz","ic_notification","empty_profile_male","ic_pause_white_24dp"}) {
      int id = a.getResources().getIdentifier(n, "drawable", a.getPackageName());
      Drawable d = a.getResources().getDrawable(id, a.getTheme());
      System.out.println("DRAWABLE " + n + " " + d.getClass().getSimpleName() + " " + d.getIntrinsicWidth());
    }
    for (Field f : R.menu.class.getFields()) {
      android.widget.PopupMenu p = new android.widget.PopupMenu(a, new FrameLayout(a));
      p.getMenuInflater().inflate(f.getInt(null), p.getMenu());
      System.out.println("MENU OK " + f.getName() + " " + p.getMenu().size());
    }
    System.out.println("STR " + a.getString(R.string.wrong_captcha_bad_request, 3) + " | " + a.getResources().getQuantityString(R.plurals.new_messages, 2, 2)
      + " | " + a.getResources().getIntArray(R.array.cash_options).length + " | " + a.getString(R.string.birthdate_age, "x", 20));
  }
}
