/*
 * Drives the My Creations gallery and the share screen through Robolectric, using real JPEG files
 * written into the app's folder on external storage. Each gallery check replays the intent the
 * start screen fired into a new MyWorkActivity, so every build rescans the folder as it stands.
 * Share_Activity takes its picture from the static Image_Edit_Activity.savedImagePath, whether it
 * is opened from a gallery tap or directly by shareScreen, which sets that field first. Started
 * intents are read back with getNextStartedActivity, which removes each one as it is read.
 */
package com.fensanix.dslrblurcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.fensanix.dslrblurcamera.R;
import com.fensanix.dslrblurcamera.a.GalleryScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** My Creations and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCreationsTest {

    /**
     * The creations scan looks in a folder named GalleryScanner.appName at the external storage
     * root, and every file the tests write goes here.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), GalleryScanner.appName);
    }

    /** A striped JPEG, well over 1 KB. */
    private static File jpeg(File dir, String name) throws IOException {
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint p = new Paint();
        // Ten-pixel stripes alternate: x = 0 is blue, 10 is yellow and 20 is blue again, since
        // only multiples of 20 pass x % 20 == 0. The hard edges give the encoder detail to store.
        for (int x = 0; x < 200; x += 10) {
            p.setColor(x % 20 == 0 ? Color.BLUE : Color.YELLOW);
            c.drawRect(x, 0, x + 10, 150, p);
        }
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The creations scan drops small files, such as the 100-byte one below. A file that came
        // out too small would silently change what the gallery tests count, so the check fails
        // here instead.
        assertTrue(f.length() > 1024);
        return f;
    }

    /**
     * The returned intent can be handed to Robolectric any number of times, and each time it
     * builds a separate MyWorkActivity.
     */
    private static Intent creationsIntent() {
        Start_activity start = Robolectric.buildActivity(Start_activity.class).setup().get();
        start.findViewById(R.id.ll_creations).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(MyWorkActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Each call builds and sets up a new MyWorkActivity, so the count it gives reflects the folder
     * at that moment.
     */
    private static GridView grid(Intent intent) {
        return (GridView) Robolectric.buildActivity(MyWorkActivity.class, intent).setup().get()
                .findViewById(R.id.grid_creations);
    }

    @Test
    public void myCreationsListsSavedPictureAndOpensItInShareScreen() throws Exception {
        // The file must exist before the activity is set up, because the grid's count is read
        // straight after setup.
        File saved = jpeg(folder(), GalleryScanner.filePrefix + "_1.jpg");
        Intent intent = creationsIntent();
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class, intent).setup().get();
        GridView grid = (GridView) work.findViewById(R.id.grid_creations);
        assertEquals(1, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent share = shadowOf(work).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        Share_Activity screen = Robolectric.buildActivity(Share_Activity.class, share).setup().get();
        // The tapped file's path is expected to reach the share screen through the static
        // Image_Edit_Activity.savedImagePath.
        assertEquals(saved.getPath(), Image_Edit_Activity.savedImagePath);
        assertNotNull(shownPicture(screen));
    }

    @Test
    public void creationsScanKeepsOnlyPrefixedPicturesOverOneKbOncePerVisit() throws IOException {
        Intent intent = creationsIntent();
        // Before mkdirs the folder may not exist, and the scan must still give an empty list
        // rather than fail. An existing but empty folder must give the same.
        assertEquals("missing folder", 0, grid(intent).getAdapter().getCount());
        folder().mkdirs();
        assertEquals("empty folder", 0, grid(intent).getAdapter().getCount());

        // Four files are written: two prefixed JPEGs (.jpg and .jpeg), one without the prefix, and
        // a prefixed 100-byte file of zeros. Only the first two should be listed, hence 2.
        jpeg(folder(), GalleryScanner.filePrefix + "_1.jpg");
        jpeg(folder(), GalleryScanner.filePrefix + "20240101_120000.jpeg");
        jpeg(folder(), "other.jpg");
        try (FileOutputStream out = new FileOutputStream(new File(folder(), GalleryScanner.filePrefix + "_tiny.jpg"))) {
            out.write(new byte[100]);
        }
        assertEquals(2, grid(intent).getAdapter().getCount());
        // A second build over the same files must not list any of them twice.
        assertEquals("second visit", 2, grid(intent).getAdapter().getCount());
    }

    /**
     * The picture the share screen shows, once the image loader has put it in place (null when it
     * does not within five seconds).
     */
    static Drawable shownPicture(Share_Activity screen) throws InterruptedException {
        ImageView view = screen.findViewById(R.id.imgshare);
        // Runs at most 500 rounds of queued main-looper work plus a 10 ms sleep, about five
        // seconds in all. The sleep leaves time for loading done off the main thread, and the loop
        // stops as soon as a drawable appears.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return view.getDrawable();
    }

    private static Share_Activity shareScreen() throws IOException {
        // Share_Activity is built here with no intent, so the static path set first is the only
        // way it learns which picture to show.
        Image_Edit_Activity.savedImagePath = jpeg(folder(), GalleryScanner.filePrefix + "_1.jpg").getPath();
        return Robolectric.buildActivity(Share_Activity.class).setup().get();
    }

    @Test
    public void shareScreenShowsPictureAndEachButtonWorks() throws Exception {
        Share_Activity share = shareScreen();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("rate dialog", rate != null && rate.isShowing());
        assertNotNull(shownPicture(share));
        Uri picture = Uri.fromFile(new File(Image_Edit_Activity.savedImagePath));

        int[] ids = {R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_facebook};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        // Each app button must start an ACTION_SEND aimed at its package, carrying the picture as
        // EXTRA_STREAM and text that contains GalleryScanner.storeUrl.
        for (int i = 0; i < 3; i++) {
            share.findViewById(ids[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(picture, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(GalleryScanner.storeUrl));
        }

        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The More button's chooser holds the same send intent under EXTRA_INTENT.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals(picture, inner.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(Start_activity.class.getName(), home.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only these two flags are masked, so other flags may also be set, but both must be
        // present for the start screen to replace the existing task.
        assertEquals(flags, home.getFlags() & flags);
        assertTrue(share.isFinishing());

        // A second share screen is needed because the first one is already finishing after Home.
        Share_Activity again = shareScreen();
        again.findViewById(R.id.ic_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void shareToAppNotInstalledShowsToast() throws IOException {
        Share_Activity share = shareScreen();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no installed activity matches, and nothing is installed here. The screen is
        // expected to show a toast instead and start nothing.
        shadowOf(share.getApplication()).checkActivities(true);
        int[] ids = {R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_facebook};
        String[] names = {"WhatsApp", "Instagram", "Facebook"};
        for (int i = 0; i < 3; i++) {
            share.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());
        }
    }
}
