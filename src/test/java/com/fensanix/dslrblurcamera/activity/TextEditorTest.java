/*
 * Exercises the text editor as reached from the photo editor. Each test builds Image_Edit_Activity
 * over a blank captured bitmap, clicks its Text button and builds TextActivity from the intent
 * that click started. Both activities stay referenced, so the Done test can find the new sticker
 * in the photo editor's StickerLayout. Controls are driven from code, and after most actions the
 * main looper is idled so posted updates have run before the LetterSpacingTextView preview is
 * read.
 */
package com.fensanix.dslrblurcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.fensanix.dslrblurcamera.MyTouch.ImageEffect;
import com.fensanix.dslrblurcamera.R;
import com.fensanix.dslrblurcamera.sticker.StickerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The text editor, opened from the photo editor's Text button. */
@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {
    private Image_Edit_Activity editor;
    private TextActivity text;
    private LetterSpacingTextView preview;

    @Before
    public void openFromPhotoEditor() {
        // The photo editor takes its picture from the static ImageEffect.capturedBitmap, so a 60
        // by 60 bitmap must be put there before the editor is built.
        ImageEffect.capturedBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(Image_Edit_Activity.class).setup().get();
        editor.findViewById(R.id.iv_text).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
        text = Robolectric.buildActivity(TextActivity.class, started).setup().get();
        preview = (LetterSpacingTextView) text.findViewById(R.id.txtPreview);
    }

    /**
     * Setting the content field and then idling lets the editor copy the text into the preview
     * before the caller reads it.
     */
    private void type(String s) {
        ((EditText) text.findViewById(R.id.txtContent)).setText(s);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int id) {
        text.findViewById(id).performClick();
        idle();
    }

    private static void tap(GridView grid, int position) {
        // getChildAt counts only laid-out children, starting from the first visible one, so the
        // position is shifted: position 11 with first visible 4 is child 7. A cell scrolled out of
        // view gives null and fails the check. The id passed equals the position.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertNotNull("cell " + position + " laid out", cell);
        grid.performItemClick(cell, position, position);
    }

    /**
     * setProgress from code still calls the bar's change listener, with fromUser false. Setting
     * the value the bar already holds calls nothing, so a test must move to a new value to see an
     * effect.
     */
    private void slide(int id, int progress) {
        ((SeekBar) text.findViewById(id)).setProgress(progress);
    }

    /**
     * Searches the view tree depth-first and returns the first view of the given type, the root
     * included, or null when there is none.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends a down and then an up at the same point, and recycles each event after it is
     * dispatched.
     */
    private static void touch(View v, float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent ev = MotionEvent.obtain(0, 0, action, x, y, 0);
            v.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    @Test
    public void formatTabTextSlidersAndShadowColour() {
        // Text given in a layout is spaced once and read back as given.
        LetterSpacingTextView inflated = new LetterSpacingTextView(text,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Hi").build());
        assertEquals("Hi", inflated.getText().toString());

        type("Hello");
        assertEquals("Hello", preview.getText().toString());

        // Progress 30 is expected to give 40 sp, converted to pixels with the display metrics, so
        // the bar's value is not the size itself.
        slide(R.id.sb_size, 30);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, text.getResources().getDisplayMetrics());
        assertEquals(px, preview.getTextSize(), 0.01f);
        // The spacing bar maps one to one: progress 7 gives a letter spacing of 7.
        slide(R.id.seekbar1, 7);
        assertEquals(7f, preview.getLetterSpacing(), 0f);

        // The offsets chosen first are kept when the blur bar then lays the shadow.
        slide(R.id.shadowx, 3);
        slide(R.id.shadowy, 4);
        slide(R.id.shadowblur, 5);
        assertEquals(5f, preview.getShadowRadius(), 0f);
        assertEquals(3f, preview.getShadowDx(), 0f);
        assertEquals(4f, preview.getShadowDy(), 0f);

        text.findViewById(R.id.shadowcolor).performClick();
        // Idling lets the dialog show and lay out, so the wheel's width and height are non-zero
        // when they are used as touch coordinates.
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        ColorPickerView wheel = (ColorPickerView) find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // A point right of the centre and level with it lies at angle 0, so the touch picks hue 0
        // at a saturation set by its distance from the centre, which keeps the pick off white.
        touch(wheel, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f);
        int picked = wheel.getSelectedColor();
        assertNotEquals(Color.WHITE, picked);
        // Ok is expected to copy the picked colour into the shadow while keeping the radius and
        // offsets set before.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(picked, preview.getShadowColor());
        assertEquals(5f, preview.getShadowRadius(), 0f);
        assertEquals(3f, preview.getShadowDx(), 0f);
    }

    /**
     * Fonts are compared by the width they give a fixed sample line at 50 px, so two Typeface
     * objects built from one font still match while different fonts are told apart.
     */
    private static float width(Typeface face) {
        Paint paint = new Paint();
        paint.setTextSize(50);
        paint.setTypeface(face);
        return paint.measureText("Handgloves 123");
    }

    @Test
    public void fontsTabListsEachFontAndSetsIt() {
        tab(R.id.btnFonts);
        GridView fonts = (GridView) text.findViewById(R.id.lstFonts1);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(22, fonts.getAdapter().getCount());
        for (int i = 0; i < 22; i++) {
            View cell = fonts.getAdapter().getView(i, null, fonts);
            Typeface face = ((TextView) cell.findViewById(R.id.textViewFont)).getTypeface();
            assertNotNull(face);
            assertNotEquals("font " + i, Typeface.DEFAULT, face);
        }
        // Same font: the same width of a sample line; fonts 1 and 2 differ.
        float[] widths = new float[3];
        // widths is indexed by position, so slot 0 stays unused. Different widths for fonts 1 and
        // 2 show that the preview really changed between the taps.
        for (int i : new int[] {1, 2}) {
            tap(fonts, i);
            TextView cell = (TextView) fonts.getChildAt(i - fonts.getFirstVisiblePosition()).findViewById(R.id.textViewFont);
            widths[i] = width(cell.getTypeface());
            assertEquals(widths[i], width(preview.getTypeface()), 0.01f);
        }
        assertNotEquals(widths[1], widths[2], 0.01f);
    }

    @Test
    public void colourTabPresetsClearTextureAndPickerSetsColour() {
        // A texture is applied first so each preset tap can be checked for clearing it.
        tab(R.id.btnShader);
        tap((GridView) text.findViewById(R.id.gridview_shader), 0);
        tab(R.id.btnColor);
        GridView colours = (GridView) text.findViewById(R.id.gridview_color);
        // The nine cells are the eight presets in order, followed by the free picker at position
        // 8.
        assertEquals(9, colours.getAdapter().getCount());
        String[] presets = {"#0084FF", "#20CEF5", "#FFC300", "#FA3C4C", "#019587", "#13CF13", "#FF7E29", "#E68585"};
        for (int i = 0; i < 8; i++) {
            tap(colours, i);
            assertEquals(Color.parseColor(presets[i]), preview.getCurrentTextColor());
            assertNull(preview.getPaint().getShader());
        }

        // The free picker's colour also replaces a texture.
        tab(R.id.btnShader);
        tap((GridView) text.findViewById(R.id.gridview_shader), 0);
        tab(R.id.btnColor);
        tap(colours, 8);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Half way down the hue bar is hue 180: cyan at the starting red's full saturation and value.
        View hue = dialog.findViewById(R.id.ambilwarna_viewHue);
        touch(hue, hue.getWidth() / 2f, hue.getHeight() / 2f);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.CYAN, preview.getCurrentTextColor());
        assertNull(preview.getPaint().getShader());
    }

    @Test
    public void shaderTabSwitchesTexturesAndPaintsText() {
        tab(R.id.btnShader);
        GridView grid = (GridView) text.findViewById(R.id.gridview_shader);
        // assertSame requires the adapter to hold the very candyShaders array, which is the set
        // shown first.
        assertSame(TextActivity.candyShaders, ((ShaderAdapter) grid.getAdapter()).shaderIds);
        int[][] sets = {TextActivity.metalShaders, TextActivity.textShaders, TextActivity.candyShaders};
        int[] buttons = {R.id.metal, R.id.text, R.id.candy};
        for (int i = 0; i < 3; i++) {
            tab(buttons[i]);
            ShaderAdapter adapter = (ShaderAdapter) grid.getAdapter();
            assertSame(sets[i], adapter.shaderIds);
            assertEquals(12, adapter.getCount());
        }
        tab(R.id.metal);
        // Position 11 is the last metal texture, and applying it must put a BitmapShader on the
        // preview's paint.
        tap(grid, 11);
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);
    }

    @Test
    public void doneAddsTextStickerToPhotoEditorAndBlankAddsNothing() {
        StickerLayout stickers = (StickerLayout) editor.findViewById(R.id.sticker_layout);
        int before = stickers.getChildCount();
        type("Hi");
        text.findViewById(R.id.imgdone).performClick();
        assertTrue(text.isFinishing());
        assertEquals(before + 1, stickers.getChildCount());

        // The sticker shows the red preview text.
        View sticker = stickers.getChildAt(before);
        // The new sticker is measured and laid out by hand at 400 by 400 so it can be drawn into a
        // bitmap without waiting for a layout pass.
        sticker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        sticker.layout(0, 0, 400, 400);
        Bitmap drawn = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        int red = 0;
        // Every second pixel in each direction is sampled, 200 by 200 = 40,000 points, counting
        // the strongly red ones (red above 200, green and blue below 80).
        for (int y = 0; y < 400; y += 2) {
            for (int x = 0; x < 400; x += 2) {
                int p = drawn.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) < 80 && Color.blue(p) < 80) {
                    red++;
                }
            }
        }
        assertTrue("red text pixels: " + red, red > 20);

        for (String blank : new String[] {"", "   "}) {
            // This text screen is built without the photo editor's intent. With empty or
            // spaces-only text, Done must still finish it but leave the sticker count where the
            // first Done put it.
            TextActivity again = Robolectric.buildActivity(TextActivity.class).setup().get();
            ((EditText) again.findViewById(R.id.txtContent)).setText(blank);
            idle();
            again.findViewById(R.id.imgdone).performClick();
            assertTrue(again.isFinishing());
            assertEquals(before + 1, stickers.getChildCount());
        }
    }
}
