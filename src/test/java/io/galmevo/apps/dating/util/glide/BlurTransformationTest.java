package io.galmevo.apps.dating.util.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The blurred background of the incoming call screens: BlurTransformation shrinks the picture and
 * blurs it with the native library (librancam), so a sharp edge becomes a gradient.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTransformationTest {

  @Test public void blurTurnsASharpEdgeIntoAGradient() {
    // Left half black, right half white.
    Bitmap picture = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < 128; y++) {
      for (int x = 0; x < 128; x++) {
        picture.setPixel(x, y, x < 64 ? Color.BLACK : Color.WHITE);
      }
    }

    Bitmap blurred = new BlurTransformation(RuntimeEnvironment.getApplication(), 15)
        .transform(new BitmapPoolAdapter(), picture, 128, 128);

    assertEquals(32, blurred.getWidth());
    int row = blurred.getHeight() / 2;
    assertEquals(Color.BLACK, blurred.getPixel(0, row));
    assertEquals(Color.WHITE, blurred.getPixel(31, row));
    int edge = Color.red(blurred.getPixel(16, row));
    assertTrue("no grey at the edge: " + edge, edge > 0 && edge < 255);
  }
}
