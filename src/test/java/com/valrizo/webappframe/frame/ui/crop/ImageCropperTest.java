/*
 * Robolectric test checking that ImageCropper's builder puts its input and output URIs, aspect
 * ratio and maximum size into the extras of the intent it starts for a result. It also checks that
 * withAspectRatioNone cancels an earlier ratio, and that getCropAspectRatio reads the ratio back
 * from a result intent.
 */
package com.valrizo.webappframe.frame.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valrizo.webappframe.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageCropperTest {

    @Test
    public void startsCropScreenAndReadsResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Uri in = Uri.parse("file:///in.jpg");
        Uri out = Uri.parse("file:///out.jpg");
        // WebActivity serves only as a component the intent can name; the test never runs it.
        ImageCropper.of(in, out).withActivityClass(WebActivity.class)
                .withAspectRatio(16, 9).withMaxResultSize(800, 600).start(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ImageCropper.REQUEST_CROP, started.requestCode);
        Intent intent = started.intent;
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(in, intent.getParcelableExtra(ImageCropper.EXTRA_INPUT_URI));
        assertEquals(out, intent.getParcelableExtra(ImageCropper.EXTRA_OUTPUT_URI));
        // Each group of values comes with a boolean flag set to true, so a reader can tell 16:9
        // and 800x600 apart from values that were never set.
        assertEquals(true, intent.getBooleanExtra(ImageCropper.EXTRA_ASPECT_RATIO_SET, false));
        assertEquals(16f, intent.getFloatExtra(ImageCropper.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(9f, intent.getFloatExtra(ImageCropper.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(true, intent.getBooleanExtra(ImageCropper.EXTRA_MAX_SIZE_SET, false));
        assertEquals(800, intent.getIntExtra(ImageCropper.EXTRA_MAX_SIZE_X, 0));
        assertEquals(600, intent.getIntExtra(ImageCropper.EXTRA_MAX_SIZE_Y, 0));

        // Called after withAspectRatio(4, 3), withAspectRatioNone replaces that ratio. Both values
        // are written as 0; a missing extra would instead have returned the default of -1.
        ImageCropper.of(in, out).withActivityClass(WebActivity.class).withAspectRatio(4, 3).withAspectRatioNone().start(host);
        Intent none = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(0f, none.getFloatExtra(ImageCropper.EXTRA_ASPECT_RATIO_X, -1), 0);
        assertEquals(0f, none.getFloatExtra(ImageCropper.EXTRA_ASPECT_RATIO_Y, -1), 0);
        // Reads EXTRA_CROP_ASPECT_RATIO from a result intent. Here a stored 1.5f comes back as
        // 1.5f.
        assertEquals(1.5f, ImageCropper.getCropAspectRatio(new Intent().putExtra(ImageCropper.EXTRA_CROP_ASPECT_RATIO, 1.5f)), 0);
    }
}
