/*
 * Drives the start screen, the crop screen and ImageEffect in Robolectric, checking results by
 * drawing views into bitmaps and comparing pixels. AsyncTasks run on real threads recorded in
 * tasks. settle polls until each task has ended or is in a timed sleep, idling the main looper
 * between checks so posted results run. The @After method interrupts and joins all of them. Test
 * pictures are written as PNGs into the app's files directory and passed by file Uri.
 */
package com.fensanix.dslrblurcamera.MyTouch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fensanix.dslrblurcamera.R;
import com.fensanix.dslrblurcamera.activity.Image_Edit_Activity;
import com.fensanix.dslrblurcamera.activity.Start_activity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Gallery pick and crop from the start screen, the effect editor and its Done. */
@RunWith(RobolectricTestRunner.class)
public class EffectEditorTest {
    /**
     * The highlight colour the chosen tab's icon and label must carry; all other tabs must be
     * white.
     */
    private static final int TEAL = Color.parseColor("#6DE2D4");
    private static final int[] COLOURS = {0xFF967864, 0xFF648296, 0xFF7D966E};
    /**
     * Every thread the executor override started, in start order, so the last entry is the most
     * recent task.
     */
    private final List<Thread> tasks = new ArrayList<>();

    /** Each AsyncTask on its own thread, so the 4-5 s sleeps don't hold up the others. */
    @Before
    public void runTasksOnThreads() {
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            Thread t = new Thread(r);
            // Recording each thread lets the @After method interrupt and join it, and lets the
            // Done test wait on its task.
            tasks.add(t);
            t.start();
        });
    }

    @After
    public void stopSleepingTasks() throws InterruptedException {
        // Interrupting wakes tasks still in their sleeps; join then waits for each to end, and the
        // final idle runs what they posted before the next test starts.
        for (Thread t : tasks) {
            t.interrupt();
            t.join();
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every task has finished or sleeps, then runs what they posted. */
    private void settle() throws InterruptedException {
        // Gives up after 10 s and returns anyway, so a stuck task fails a later assertion instead
        // of hanging the run.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
            boolean busy = false;
            for (Thread t : tasks) {
                // A sleeping task is treated as done; whatever it posts after waking is not waited
                // for.
                busy |= t.getState() != Thread.State.TERMINATED && t.getState() != Thread.State.TIMED_WAITING;
            }
            // Idling before the check lets results posted by a task that has just ended run on
            // this pass.
            idle();
            if (!busy || System.currentTimeMillis() > end) {
                return;
            }
        }
    }

    private static File write(Bitmap bmp, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor on a 160 x 120 picture of 7 x 9 px cells in three mid-tone colours. */
    private static ImageEffect openEditor() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                // Cells are 7 px wide and 9 px tall, and each cell row is shifted by two colours.
                // For example, pixel (10, 20) is in cell column 1 and row 2, so its colour index
                // is (1 + 4) % 3 = 2.
                bmp.setPixel(x, y, COLOURS[(x / 7 + 2 * (y / 9)) % 3]);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEffect.class)
                .putExtra("image_Uri", Uri.fromFile(write(bmp, "cells.png")).toString());
        // setup takes the editor through create, start and resume, so its layout exists when it is
        // returned.
        return Robolectric.buildActivity(ImageEffect.class, intent).setup().get();
    }

    private static Bitmap shot(View view) {
        // The view must already be laid out; a zero size makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    /** Pixels 60..259 of row y. */
    private static int[] row(Bitmap bmp, int y) {
        int[] px = new int[200];
        bmp.getPixels(px, 0, 200, 60, y, 200, 1);
        return px;
    }

    /** A finger stroke along row y from x 40 to 280; returns the view drawn afterwards. */
    private static Bitmap stroke(View view, int y) {
        // Every event uses down time, event time and meta state 0; the moves step x by 60, through
        // 100, 160, 220 and 280.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int x = 100; x <= 280; x += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 280, y, 0));
        return shot(view);
    }

    private static void assertNear(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16), allowing a difference of 2
        // each; alpha is not checked.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                    Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 2);
        }
    }

    private static Start_activity pickFromStart(File picture) {
        Start_activity start = Robolectric.buildActivity(Start_activity.class).setup().get();
        start.findViewById(R.id.ll_start).performClick();
        IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(20, pick.requestCode);
        // Answers the gallery pick as if the user had chosen this file, which makes the start
        // screen continue into scaling and cropping.
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return start;
    }

    /** Runs the crop Start_activity started and hands its answer back; returns the result code. */
    private static int crop(Start_activity start) {
        IntentForResult crop = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        // The cropper runs on the real request intent; its own result code and data are what the
        // start screen receives back.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Clearing first means anything the start screen launches after this comes only from
        // handling the crop result.
        shadowOf(start).clearNextStartedActivities();
        shadowOf(start).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return shadowOf(cropper).getResultCode();
    }

    @Test
    public void startTilePicksCropsAndOpensTheEditorOnA600Square() throws Exception {
        // 500 x 700, green with red bands 100 px high at top and bottom.
        Bitmap bmp = Bitmap.createBitmap(500, 700, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bmp);
        canvas.clipRect(0, 100, 500, 600);
        canvas.drawColor(Color.GREEN);
        Start_activity start = pickFromStart(write(bmp, "photo.png"));

        // Shrunk in 20% steps to fit the 320 x 470 screen, saved under Temp_images.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Temp_images").listFiles();
        assertEquals(1, saved.length);
        Bitmap scaled = BitmapFactory.decodeFile(saved[0].getPath());
        // One 20% step: 500 x 0.8 = 400 and 700 x 0.8 = 560.
        assertEquals(400, scaled.getWidth());
        assertEquals(560, scaled.getHeight());
        // The crop is requested on the saved scaled file, not on the picked original.
        assertEquals(Uri.fromFile(saved[0]), shadowOf(start).peekNextStartedActivityForResult().intent.getData());

        assertEquals(Activity.RESULT_OK, crop(start));
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(ImageEffect.class.getName(), open.getComponent().getClassName());
        Bitmap square = BitmapFactory.decodeFile(Uri.parse(open.getStringExtra("image_Uri")).getPath());
        // The crop output is a 600 px square even though its input is 400 px wide.
        assertEquals(600, square.getWidth());
        assertEquals(600, square.getHeight());
        // The centre square of the 400 x 560 picture: green from top to bottom.
        assertEquals(Color.GREEN, square.getPixel(300, 1));
        assertEquals(Color.GREEN, square.getPixel(300, 598));
    }

    @Test
    public void unreadablePictureComesBackFromTheCropAs204AndNothingOpens() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "junk.jpg");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a picture".getBytes());
        }
        Start_activity start = pickFromStart(junk);
        // 204 is what the crop screen returns for a file it cannot read; the start screen then
        // opens nothing.
        assertEquals(204, crop(start));
        assertNull(shadowOf(start).getNextStartedActivity());

        // An editor opened on a picture that is gone closes with a word instead of crashing.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), ImageEffect.class)
                .putExtra("image_Uri", Uri.fromFile(new File(junk.getParent(), "gone.png")).toString());
        // create() alone: a screen that finishes in onCreate is never shown.
        ImageEffect editor = Robolectric.buildActivity(ImageEffect.class, gone).create().get();
        assertTrue(editor.isFinishing());
        assertEquals("The image could not be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grungeEffectsGoBehindTheBrushAndTheirSlidersRecomputeFromThePlainPhoto() throws Exception {
        ImageEffect editor = openEditor();
        View drawing = editor.findViewById(R.id.drawing);
        shot(drawing);
        int[] grunges = {R.id.grunge1, R.id.grunge2, R.id.grunge3, R.id.grunge4,
                R.id.grunge5, R.id.grunge6, R.id.grunge7, R.id.grunge8};
        View strip = editor.findViewById(R.id.grunge_Scroll);
        Set<String> looks = new HashSet<>();
        // Row 160 lies on the corners of grunge5's 8 px circles, where its diamonds show.
        int y = 160;
        for (int i = 0; i < grunges.length; i++) {
            String name = "grunge" + (i + 1);
            // Overlay reopens the grunge strip each round, because picking a grunge hides it.
            editor.findViewById(R.id.Overlay).performClick();
            assertEquals(View.VISIBLE, strip.getVisibility());
            editor.findViewById(grunges[i]).performClick();
            // Picking an effect starts an AsyncTask; settle lets it finish or reach its sleep and
            // runs what it posted.
            settle();
            assertEquals(View.INVISIBLE, strip.getVisibility());
            // grunge3's strength is on blurbar1; the other seven use blurbar.
            SeekBar bar = editor.findViewById(i == 2 ? R.id.blurbar1 : R.id.blurbar);
            assertEquals(name, View.VISIBLE, bar.getVisibility());

            // After one stroke the row must differ from the plain photo, which shows the effect is
            // painted under the brush.
            assertFalse(name, Arrays.equals(row(editor.originalBitmap, y), row(stroke(drawing, y), y)));
            bar.setProgress(6);
            settle();
            int[] at6 = row(stroke(drawing, y), y);
            bar.setProgress(20);
            settle();
            int[] at20 = row(stroke(drawing, y), y);
            bar.setProgress(6);
            settle();
            assertFalse(name, Arrays.equals(at6, at20));
            // Returning to 6 must reproduce the first result at 6 exactly, so the slider
            // recomputes from the plain photo instead of building on the last result.
            assertArrayEquals(name, at6, row(stroke(drawing, y), y));
            looks.add(Arrays.toString(at6));
        }
        // Eight distinct rows at the same progress show that no two grunges look alike.
        assertEquals(8, looks.size());
    }

    @Test
    public void strokePaintsTheChosenEffectAlongItsPathOnly() throws Exception {
        ImageEffect editor = openEditor();
        View drawing = editor.findViewById(R.id.drawing);
        Bitmap plain = editor.originalBitmap;
        // A square as wide as the 320 px screen, the picture stretched onto it.
        assertEquals(Arrays.asList(320, 320, 320, 320),
                Arrays.asList(drawing.getWidth(), drawing.getHeight(), plain.getWidth(), plain.getHeight()));
        Bitmap before = shot(drawing);
        // (6, 8) lies in cell column 0, row 0, giving colour 0; (20, 8) lies in column 1, giving
        // colour 1.
        assertNear(COLOURS[0], before.getPixel(6, 8));
        assertNear(COLOURS[1], before.getPixel(20, 8));

        // Brush: its slider sets the stroke width to 30.
        editor.findViewById(R.id.Brush).performClick();
        SeekBar width = editor.findViewById(R.id.motionblur);
        assertEquals(View.VISIBLE, width.getVisibility());
        // With width 30, the stroke along row 100 covers about rows 85 to 115. Below, rows within
        // 13 must be fully inverted and rows 17 or more away untouched, while the band between is
        // not checked; x has a 20 px margin the same way.
        width.setProgress(30);
        editor.findViewById(R.id.Brush).performClick();
        assertEquals(View.INVISIBLE, width.getVisibility());

        editor.findViewById(R.id.invert).performClick();
        Bitmap after = stroke(drawing, 100);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 320; x++) {
                if (x >= 40 && x < 280 && Math.abs(y - 100) <= 13) {
                    // XOR with 0xFFFFFF flips the three colour bytes and keeps alpha, so this
                    // expects the inverted colour.
                    assertNear(0xFFFFFF ^ plain.getPixel(x, y), after.getPixel(x, y));
                } else if (x < 20 || x >= 300 || Math.abs(y - 100) >= 17) {
                    assertEquals(before.getPixel(x, y), after.getPixel(x, y));
                }
            }
        }

        // Zoom: touches don't paint.
        editor.findViewById(R.id.zoom).performClick();
        // sameAs compares pixels, so any paint left by this stroke would fail it.
        assertTrue(after.sameAs(stroke(drawing, 100)));
        // Effect: the plain photo paints back over the inverted stroke.
        editor.findViewById(R.id.Effect).performClick();
        // Effect repaints with the plain photo, so the row matches it exactly even where it had
        // been inverted.
        assertArrayEquals(row(plain, 100), row(stroke(drawing, 100), 100));
    }

    @Test
    public void tabsHighlightTheChosenOneAndBackAsksBeforeLeaving() throws Exception {
        ImageEffect editor = openEditor();
        int[] tabs = {R.id.Overlay, R.id.invert, R.id.Brush, R.id.Effect, R.id.zoom};
        int[] labels = {R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5};
        for (int chosen = 0; chosen < tabs.length; chosen++) {
            editor.findViewById(tabs[chosen]).performClick();
            for (int i = 0; i < tabs.length; i++) {
                int colour = i == chosen ? TEAL : Color.WHITE;
                assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP),
                        ((ImageButton) editor.findViewById(tabs[i])).getColorFilter());
                assertEquals(colour, ((TextView) editor.findViewById(labels[i])).getCurrentTextColor());
            }
        }

        // The back button asks first; its negative button closes the dialog and keeps the editor
        // open.
        editor.findViewById(R.id.back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // The system back path shows the same dialog, and its positive button finishes the editor.
        editor.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void doneWaitsThenExportsTheDrawingAndOpensThePhotoEditorOnIt() throws Exception {
        ImageEffect editor = openEditor();
        View drawing = editor.findViewById(R.id.drawing);
        shot(drawing);
        editor.findViewById(R.id.invert).performClick();
        stroke(drawing, 100);

        editor.findViewById(R.id.done).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        assertTrue(wait.isShowing());
        // Nothing has started yet because the next screen only opens once the task ends.
        assertNull(shadowOf(editor).peekNextStartedActivity());
        // The last thread is Done's task; joining it waits through its sleep, which settle would
        // not.
        tasks.get(tasks.size() - 1).join();
        idle();
        assertFalse(wait.isShowing());

        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(Image_Edit_Activity.class.getName(), open.getComponent().getClassName());
        Bitmap exported = ImageEffect.capturedBitmap;
        // Pixel (160, 100) lies on the inverted stroke, and (160, 200) lies far from it.
        assertNear(0xFFFFFF ^ editor.originalBitmap.getPixel(160, 100), exported.getPixel(160, 100));
        assertNear(editor.originalBitmap.getPixel(160, 200), exported.getPixel(160, 200));
        Bitmap written = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "sign.png").getPath());
        // The same pixels were also written as sign.png at the top of external storage.
        assertTrue(exported.sameAs(written));

        Image_Edit_Activity photoEditor = Robolectric.buildActivity(Image_Edit_Activity.class, open).setup().get();
        ImageView shown = photoEditor.findViewById(R.id.iv_img);
        // The photo editor must show the very bitmap object exposed as ImageEffect.capturedBitmap,
        // not a copy.
        assertSame(exported, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }
}
