/*
 * Robolectric tests of Image_Edit_Activity, the editor opened on a captured picture: moving and
 * pinching the photo, theme and overlay lists, brightness, stickers with their remove handle, the
 * text screen, and Save. open() puts a solid 400 by 300 bitmap into the static
 * ImageEffect.capturedBitmap before building the activity, as the intent it passes carries no
 * extras. Gestures are built as raw MotionEvents and dispatched to main_frm, and results are
 * checked through the photo ImageView's matrix or by drawing views into bitmaps and sampling
 * pixels. Save is checked for file location, name pattern, JPEG type, the media scan broadcast,
 * the share screen, failure handling and cropping to the drawn photo.
 */
package com.fensanix.dslrblurcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fensanix.dslrblurcamera.MyTouch.ImageEffect;
import com.fensanix.dslrblurcamera.R;
import com.fensanix.dslrblurcamera.a.GalleryScanner;
import com.fensanix.dslrblurcamera.c.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The photo editor and its Save. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * One known solid colour, so pixel checks can tell the photo from black, white or transparent
     * areas, and brightness shifts give exact channel values.
     */
    private static final int PHOTO = Color.rgb(100, 120, 140);
    /**
     * Set by open(); every helper reads editor and frm, so each test must call open() first.
     */
    private Image_Edit_Activity editor;
    private ViewGroup frm;

    /** As ImageEffect.openEditor does: the exported picture in capturedBitmap, then the editor. */
    private void open() {
        // 400 by 300 is also the rectangle saveCropsTheFrameToItsDrawnPixels maps through the
        // image matrix.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PHOTO);
        // Set before the activity is built, since the editor takes its picture from this static
        // field during setup.
        ImageEffect.capturedBitmap = picture;
        editor = Robolectric.buildActivity(Image_Edit_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Image_Edit_Activity.class)).setup().get();
        // The frame receives every touch and is the view drawn for pixel checks.
        frm = editor.findViewById(R.id.main_frm);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    /** Clicks the cell at position in a HorizontalListView. */
    private void pick(int listId, int position) {
        ((ViewGroup) ((ViewGroup) editor.findViewById(listId)).getChildAt(0)).getChildAt(position).performClick();
    }

    /** Sends a touch with one pointer per (x, y) pair to main_frm. */
    private void touch(int action, float... xy) {
        // xy holds x, y pairs, so four values give two pointers and an odd trailing value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indexes, so the pointer index 1 used in pinch refers to the
            // second finger.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down and event time are equal, meta and button state are zero, x and y precision are 1,
        // and device, edge flags, source and flags are zero.
        MotionEvent ev = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        frm.dispatchTouchEvent(ev);
        ev.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A single MOVE carries the whole offset, so the frame sees the full dx, dy in one step.
     */
    private void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Pinch about the frame's centre from a finger spacing of 200 to `to`. */
    private void pinch(float to) {
        // Centre of the frame; both fingers lie on a horizontal line through it.
        float cx = frm.getWidth() / 2f, cy = frm.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, cx - 100, cy);
        // The second pointer goes down at index 1, 200 px from the first, with the index packed
        // into the action's pointer-index bits.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy, cx + 100, cy);
        // Fingers move to spacing `to`, so the expected scale factor is to / 200: pinch(400)
        // doubles, pinch(100) halves.
        touch(MotionEvent.ACTION_MOVE, cx - to / 2, cy, cx + to / 2, cy);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - to / 2, cy, cx + to / 2, cy);
        touch(MotionEvent.ACTION_UP, cx - to / 2, cy);
    }

    private static Bitmap draw(View v) {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    private float[] matrix() {
        // Nine values row by row; MTRANS_X, MTRANS_Y and MSCALE_X pick the translation and
        // horizontal scale.
        float[] m = new float[9];
        ((ImageView) editor.findViewById(R.id.iv_img)).getImageMatrix().getValues(m);
        return m;
    }

    /** Whether the ImageView shows the picture of the drawable res (a list's full image, not its thumbnail). */
    private boolean shows(int viewId, int res) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(viewId)).getDrawable()).getBitmap();
        // sameAs compares size, config and pixels, so a thumbnail of the same art does not match.
        return shown.sameAs(((BitmapDrawable) editor.getResources().getDrawable(res)).getBitmap());
    }

    /** Picks the sticker at position; returns the StickerView it put on top of main_frm. */
    private StickerView addSticker(int position) {
        // The sticker button shows the list; picking an entry must hide it again.
        click(R.id.ll_sticker);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.sticker_list).getVisibility());
        pick(R.id.sticker_list, position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, editor.findViewById(R.id.sticker_list).getVisibility());
        // The picked sticker is added as the frame's last child, above the photo layers.
        return (StickerView) frm.getChildAt(frm.getChildCount() - 1);
    }

    /** Top-left corner of a freshly placed (centred) 96 px sticker, where its remove handle sits. */
    private float[] corner() {
        // Intrinsic width of sticker1 stands for the placed size; a fresh sticker is centred, so
        // its top-left is half the leftover space, e.g. a 600 px wide frame gives (600 - 96) / 2 =
        // 252.
        int size = editor.getResources().getDrawable(R.drawable.sticker1).getIntrinsicWidth();
        return new float[]{(frm.getWidth() - size) / 2f, (frm.getHeight() - size) / 2f};
    }

    /** The round sticker leaves its corner empty, so a pixel there is the drawn remove handle. */
    private static boolean handleDrawn(View sticker, float x, float y) {
        // Any non-zero alpha at that point counts as the handle.
        return Color.alpha(draw(sticker).getPixel((int) x, (int) y)) != 0;
    }

    @Test
    public void editorShowsPhotoThemesOverlaysBrightnessStickersAndText() {
        open();
        ImageView img = editor.findViewById(R.id.iv_img);
        // The editor shows the very bitmap it was given, not a copy.
        assertSame(ImageEffect.capturedBitmap, ((BitmapDrawable) img.getDrawable()).getBitmap());
        float[] before = matrix();
        // Dragging from the centre by (40, 20) must shift the matrix translation by exactly that
        // amount.
        drag(frm.getWidth() / 2f, frm.getHeight() / 2f, 40, 20);
        float[] moved = matrix();
        assertEquals(before[Matrix.MTRANS_X] + 40, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.01);
        pinch(400);
        // Spacing 200 to 400 doubles the horizontal scale.
        assertEquals(before[Matrix.MSCALE_X] * 2, matrix()[Matrix.MSCALE_X], 0.01);

        click(R.id.iv_effect);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.grid_Theme).getVisibility());
        // Position 1 in the theme list is e1; position 0 is the clearing entry tested below.
        pick(R.id.grid_Theme, 1);
        assertTrue(shows(R.id.iv_Theme, R.drawable.e1));
        click(R.id.iv_overlay);
        // Opening overlays hides the theme list, so only one list shows at a time.
        assertEquals(View.GONE, editor.findViewById(R.id.grid_Theme).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.grid_overlay).getVisibility());
        pick(R.id.grid_overlay, 1);
        assertTrue(shows(R.id.iv_Overlay, R.drawable.o_1));

        click(R.id.iv_brightness);
        SeekBar seek = editor.findViewById(R.id.seek_brightness);
        assertEquals(View.VISIBLE, seek.getVisibility());
        // Maximum progress must leave a colour filter on the photo.
        seek.setProgress(255);
        assertNotNull(img.getColorFilter());

        StickerView sticker = addSticker(0);
        float[] c = corner();
        // A new sticker shows its controls, so its remove handle is drawn at the corner.
        assertTrue(handleDrawn(sticker, c[0], c[1]));

        click(R.id.iv_text);
        // The text button starts TextActivity rather than adding text in the editor.
        assertEquals(TextActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeAndOverlayFirstEntryClearsAndButtonsToggleTheirLists() {
        open();
        ImageView theme = editor.findViewById(R.id.iv_Theme);
        ImageView overlay = editor.findViewById(R.id.iv_Overlay);
        click(R.id.iv_effect);
        // A non-zero position sets a theme drawable; position 0 sets it back to null.
        pick(R.id.grid_Theme, 3);
        assertNotNull(theme.getDrawable());
        pick(R.id.grid_Theme, 0);
        assertNull(theme.getDrawable());
        // A second click on the effect button hides its list again.
        click(R.id.iv_effect);
        assertEquals(View.GONE, editor.findViewById(R.id.grid_Theme).getVisibility());
        click(R.id.iv_overlay);
        pick(R.id.grid_overlay, 2);
        assertNotNull(overlay.getDrawable());
        pick(R.id.grid_overlay, 0);
        assertNull(overlay.getDrawable());
    }

    @Test
    public void brightnessShiftsPhotoColoursAndEachValueReplacesTheLast() {
        open();
        click(R.id.iv_brightness);
        SeekBar seek = editor.findViewById(R.id.seek_brightness);
        int x = frm.getWidth() / 2, y = frm.getHeight() / 2;
        seek.setProgress(255);
        // The shift is progress minus 155: 255 adds 100 to each channel, so 100, 120, 140 become
        // 200, 220, 240.
        assertEquals(Color.rgb(200, 220, 240), draw(frm).getPixel(x, y));
        seek.setProgress(0);
        // 0 subtracts 155, which clamps every channel to zero.
        assertEquals(Color.BLACK, draw(frm).getPixel(x, y));
        seek.setProgress(155);
        // 155 is the neutral point and restores the exact colour, so each filter replaces the last
        // instead of stacking.
        assertEquals(PHOTO, draw(frm).getPixel(x, y));
    }

    @Test
    public void stickerControlsFollowTheTouchedStickerAndRemoveHandleRemoves() {
        open();
        float[] c = corner();
        float cx = frm.getWidth() / 2f, cy = frm.getHeight() / 2f;
        StickerView first = addSticker(0);
        StickerView second = addSticker(1);
        // The drag starts on both stickers' shared centre and moves only the top one, the second,
        // 100 px right; only the touched sticker keeps its handle.
        drag(cx, cy, 100, 0);
        assertFalse(handleDrawn(first, c[0], c[1]));
        assertTrue(handleDrawn(second, c[0] + 100, c[1]));
        // a tap on the first sticker shows its controls and hides the other's
        tap(cx, cy);
        assertTrue(handleDrawn(first, c[0], c[1]));
        assertFalse(handleDrawn(second, c[0] + 100, c[1]));

        // Tapping the first sticker's handle removes it from the frame while the second stays.
        tap(c[0], c[1]);
        assertNull(first.getParent());
        assertSame(frm, second.getParent());

        // a text sticker on sticker_layout is removed by its handle too
        Bitmap text = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.WHITE);
        // A text bitmap comes in through the static setPreviewBitmap, and the looper is idled
        // before the layer is checked.
        Image_Edit_Activity.setPreviewBitmap(text);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layer = editor.findViewById(R.id.sticker_layout);
        assertEquals(1, layer.getChildCount());
        // Same 96 px size and centred placement as a sticker, so its handle sits at the same
        // corner.
        tap(c[0], c[1]);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void saveWritesJpegAsksScanAndSharesIt() throws Exception {
        open();
        StickerView sticker = addSticker(0);
        float[] c = corner();
        // Save hides the sticker controls so the handle is not in the saved picture.
        click(R.id.ivSave);
        assertFalse(handleDrawn(sticker, c[0], c[1]));

        File file = new File(Image_Edit_Activity.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), GalleryScanner.appName), file.getParentFile());
        // Prefix, eight digits, underscore, six digits and .jpeg; quote keeps any regex characters
        // in the prefix literal.
        assertTrue(file.getName().matches(java.util.regex.Pattern.quote(GalleryScanner.filePrefix) + "\\d{8}_\\d{6}\\.jpeg"));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A bounds-only decode reads the header's type and size without loading pixels.
        BitmapFactory.decodeFile(file.getPath(), opts);
        assertEquals("image/jpeg", opts.outMimeType);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be the scan request for the saved file's URI.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        Share_Activity shown = Robolectric.buildActivity(Share_Activity.class, share).setup().get();
        // the share screen shows the saved picture, fitted to its view
        Drawable onScreen = ShareAndCreationsTest.shownPicture(shown);
        // The fitted picture keeps the saved image's aspect ratio: shown height equals shown width
        // times outHeight / outWidth, within one pixel.
        assertEquals(onScreen.getIntrinsicWidth() * opts.outHeight / (double) opts.outWidth,
                onScreen.getIntrinsicHeight(), 1.0);
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoShareScreen() throws Exception {
        open();
        // A plain file where the folder should be: the JPEG can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), GalleryScanner.appName).createNewFile());
        click(R.id.ivSave);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveCropsTheFrameToItsDrawnPixels() {
        open();
        // Halves the photo so it no longer fills the frame and empty area surrounds it.
        pinch(100);
        RectF photo = new RectF(0, 0, 400, 300);
        ((ImageView) editor.findViewById(R.id.iv_img)).getImageMatrix().mapRect(photo);
        click(R.id.ivSave);
        Bitmap saved = Image_Edit_Activity.savedBitmap;
        assertEquals(Math.round(photo.width()), saved.getWidth());
        assertEquals(Math.round(photo.height()), saved.getHeight());
        // Both corners of the saved bitmap hold the photo colour, so no empty frame border is
        // kept.
        assertEquals(PHOTO, saved.getPixel(0, 0));
        assertEquals(PHOTO, saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1));
    }
}
