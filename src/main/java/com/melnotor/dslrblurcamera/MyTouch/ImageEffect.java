/*
 * Loads one image from a content Uri, stretches it to a square the width of the screen, and lets
 * the user choose a blur, pixelate, shape-pattern, contrast, motion-blur or invert rendering of
 * it, which is handed to a SignatureView. onCreate decodes the image into scaledBitmap. Every
 * filter path reads scaledBitmap and passes a newly built bitmap to drawingView.init, so effects
 * replace one another instead of stacking. One intensity SeekBar is reused by swapping in a
 * different listener for each tool, while a second bar drives the motion blur through
 * blurProgress. The done button stores drawingView's output in the static editBitmap and starts
 * Image_Edit_Activity.
 */
package com.melnotor.dslrblurcamera.MyTouch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fensanix.dslrblurcamera.R;
import com.blur.util.BlurUtils;
import com.melnotor.dslrblurcamera.activity.Image_Edit_Activity;
import com.melnotor.dslrblurcamera.drawing.SignatureView;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import net.alhazmy13.imagefilter.ImageFilter;
import pattern.shape.core.PatternFilter;
import pattern.shape.core.PatternLayer;

/**
 * Acts as the click listener for the toolbar buttons and the back and done buttons. onCreate must
 * run before any handler, because the handlers read scaledBitmap, context and the views that it
 * looks up.
 */
public class ImageEffect extends Activity implements View.OnClickListener {

    HorizontalScrollView grungeScroll;
    SeekBar blurSeekBar;
    SeekBar secondBlurSeekBar;
    SeekBar brushSizeSeekBar;

    TextView intensityText;
    TextView intensityLabel;
    /**
     * One listener per tool. The click handler installs exactly one of them on blurSeekBar before
     * moving its progress, so the same slider re-renders whichever effect was chosen last.
     */
    SeekBar.OnSeekBarChangeListener pixelateListener = new PixelateSeekListener();
    SeekBar.OnSeekBarChangeListener blurListener = new GaussianSeekListener();
    SeekBar.OnSeekBarChangeListener diamondListener = new DiamondSeekListener();
    SeekBar.OnSeekBarChangeListener circleListener = new CircleSeekListener();
    SeekBar.OnSeekBarChangeListener squareCircleListener = new SquareCircleSeekListener();
    SeekBar.OnSeekBarChangeListener sharpenListener = new SharpenSeekListener();
    SeekBar.OnSeekBarChangeListener motionBlurListener = new MotionBlurSeekListener();
    /**
     * Written by secondBlurSeekBar's listener and read later by MotionBlurRunnable, which runs
     * after the task is queued. It therefore carries the slider value across that hop to the UI
     * thread.
     */
    int blurProgress = 0;
    int brushSize;
    /**
     * Screen-width square copy of the decoded image. It is passed to drawingView.setImageBounds
     * and is the source that scaledBitmap is scaled from.
     */
    Bitmap sourceBitmap;
    RelativeLayout rightSidePanel;
    RelativeLayout brushSizePanel;
    RelativeLayout brushSettingsPanel;
    ImageView backButton;
    ImageView doneButton;
    ImageView titleImage;
    ImageButton brushButton;
    ImageButton overlayButton;
    ImageButton effectButton;
    ImageButton withTextButton;
    ImageButton invertButton;
    TextView overlayLabel;
    TextView invertLabel;
    TextView brushLabel;
    TextView effectLabel;
    TextView withTextLabel;

    /**
     * Static, so it outlives this activity instance. Only GaussianBlurRunnable assigns it.
     */
    static Bitmap cachedBlurBitmap;
    SignatureView drawingView;
    boolean inverted;
    Uri imageUri = null;
    /**
     * Input of every filter in this class and assigned only in onCreate. Choosing a new effect
     * therefore always starts from the unfiltered image, never from the previous result.
     */
    public Bitmap scaledBitmap;
    /**
     * Set by openEditor just before Image_Edit_Activity is started. The Intent carries no extras,
     * so the captured bitmap is left only in this static field.
     */
    public static Bitmap editBitmap;
    /**
     * Static flag shared across instances. This class sets it false in onCreate, in the invert and
     * effect panels and in every filter case, and true for the with-text tool. The brush and
     * overlay panels leave it as it is.
     */
    public static boolean brushMode = true;
    Context context;
    /**
     * Replaced with a new GPUImage on every GPU render, in both the click cases and the seek
     * listeners.
     */
    GPUImage gpuImage;

    private RelativeLayout.LayoutParams canvasLayoutParams;

    static {
        // Runs once when the class is first loaded. If the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("NativeImageProcessor");

    }

    /**
     * Method to invert a bitmap
     *
     * @param source
     * @return inverted
     */
    private Bitmap invertBitmap(Bitmap source) {

        // Row-major 4x5 ColorMatrix. Each colour channel becomes 255 minus itself and alpha passes
        // through unchanged. For example, a pixel with RGB (200, 50, 0) comes out as (55, 205,
        // 255).
        ColorMatrix invertMatrix = new ColorMatrix(new float[] { -1, 0, 0, 0,
                255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(invertMatrix);

        // The output is a new ARGB_8888 bitmap of the same size, so the source is only read and
        // never altered.
        Bitmap inverted = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(inverted);
        Paint paint = new Paint();
        paint.setColorFilter(filter);

        // Drawing at (0, 0) through the filtered Paint fills the whole output with the inverted
        // pixels.
        canvas.drawBitmap(source, 0, 0, paint);
        return inverted;
    }

    // Function to hide and show overlay panel
    private void showOverlayPanel() {

        // Hides the brush-size slider and its text before the grunge strip is shown, so the two
        // panels never appear together.
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        intensityText.setVisibility(View.INVISIBLE);

        // All five show* methods follow the same pattern. The chosen button and label get the
        // highlight colour and the other four buttons and labels are reset to white.
        overlayButton.setColorFilter(Color.parseColor("#6DE2D4"));
        withTextButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        withTextLabel.setTextColor(Color.WHITE);
        invertLabel.setTextColor(Color.WHITE);
        brushLabel.setTextColor(Color.WHITE);
        effectLabel.setTextColor(Color.WHITE);
        overlayLabel.setTextColor(Color.parseColor("#6DE2D4"));

        // Toggles the grunge strip. Any visibility other than INVISIBLE, including GONE, sends it
        // to INVISIBLE.
        if (grungeScroll.getVisibility() == View.INVISIBLE) {
            grungeScroll.setVisibility(View.VISIBLE);
        } else
            grungeScroll.setVisibility(View.INVISIBLE);

        // hide the seekBar
        intensityLabel.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        secondBlurSeekBar.setVisibility(View.INVISIBLE);
    }

    // Function to select the Invert tool and show the inverted image
    private void showInvertPanel() {

        invertButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        withTextButton.setColorFilter(Color.WHITE);
        overlayLabel.setTextColor(Color.WHITE);
        withTextLabel.setTextColor(Color.WHITE);
        brushLabel.setTextColor(Color.WHITE);
        effectLabel.setTextColor(Color.WHITE);
        invertLabel.setTextColor(Color.parseColor("#6DE2D4"));

        // Turns brushMode off because the invert tool replaces the drawing image rather than
        // adding strokes.
        brushMode = false;

        // hide the scroll and seekbar
        grungeScroll.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        intensityText.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        secondBlurSeekBar.setVisibility(View.INVISIBLE);

        Toast.makeText(this, "Touch and Draw invert Image", Toast.LENGTH_SHORT)
                .show();

        // Inverts scaledBitmap rather than the current drawing, so any earlier effect is discarded
        // before the inverted copy is passed to drawingView.
        drawingView.init(invertBitmap(scaledBitmap));
        inverted = true;
    }

    /**
     * Resets drawingView to the unfiltered scaledBitmap and hides every slider and the grunge
     * strip, which undoes whichever effect was active.
     */
    private void showEffectPanel() {
        effectButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        withTextButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        overlayLabel.setTextColor(Color.WHITE);
        invertLabel.setTextColor(Color.WHITE);
        brushLabel.setTextColor(Color.WHITE);
        withTextLabel.setTextColor(Color.WHITE);
        effectLabel.setTextColor(Color.parseColor("#6DE2D4"));

        brushMode = false;

        // Hands drawingView the untouched base image. No copy is made here.
        drawingView.init(scaledBitmap);
        // hide panel and seekbar
        grungeScroll.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        intensityText.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        secondBlurSeekBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Opens or closes the brush-size controls and leaves brushMode unchanged.
     */
    private void showBrushPanel() {

        brushButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        withTextButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        overlayLabel.setTextColor(Color.WHITE);
        invertLabel.setTextColor(Color.WHITE);
        withTextLabel.setTextColor(Color.WHITE);
        effectLabel.setTextColor(Color.WHITE);
        brushLabel.setTextColor(Color.parseColor("#6DE2D4"));


        // Closes the grunge strip so it does not overlap the brush controls.
        grungeScroll.setVisibility(View.INVISIBLE);

        // The slider and its text are toggled separately. They start hidden together, and every
        // path in this class that hides one also hides the other, so they stay in step.
        if (brushSizeSeekBar.getVisibility() == View.INVISIBLE) {
            brushSizeSeekBar.setVisibility(View.VISIBLE);

        } else
            brushSizeSeekBar.setVisibility(View.INVISIBLE);

        if (intensityText.getVisibility() == View.INVISIBLE) {
            intensityText.setVisibility(View.VISIBLE);

        } else
            intensityText.setVisibility(View.INVISIBLE);


    }

    /**
     * Switches to the text tool. It sets brushMode true and hides the sliders and the strip
     * without touching the drawing image.
     */
    private void showWithTextPanel() {

        withTextButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        overlayLabel.setTextColor(Color.WHITE);
        invertLabel.setTextColor(Color.WHITE);
        brushLabel.setTextColor(Color.WHITE);
        effectLabel.setTextColor(Color.WHITE);
        withTextLabel.setTextColor(Color.parseColor("#6DE2D4"));

        brushMode = true;

        // hide the seekbar and scroll
        intensityText.setVisibility(View.INVISIBLE);
        grungeScroll.setVisibility(View.INVISIBLE);

        intensityLabel.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        secondBlurSeekBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Reads the context field, so it can only be used after onCreate has set it.
     */
    public void confirmExit() {
        // AlertDialog closes itself when either button is pressed, so only the YES branch needs
        // code. That branch finishes the activity and discards the edit.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Do you want to exit");
        alert.setMessage("You will loose the current Process.\nClick Yes to go back else click No");

        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImageEffect.this.finish();

            }
        });

        // An empty handler: the dialog's own dismissal is the whole action of NO.
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();

    }

    /**
     * Runs on the UI thread, posted by SleepThenEditTask after its delay.
     */
    public void openEditor() {
        // Captures the current drawing into the static field before the next activity starts, so
        // the value is already in place when that activity begins.
        editBitmap = drawingView.createSignature();

        // Uses request code 2. The Intent itself carries no data.
        Intent i = new Intent(this, Image_Edit_Activity.class);
        startActivityForResult(i, 2);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back action through the same confirmation dialog as the back button,
        // so back never leaves the screen without asking.
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        // Every filter case follows the same sequence. It renders an initial bitmap, shows a
        // toast, installs that tool's listener, shows the slider, closes the grunge strip, sets
        // the slider's starting progress and turns brushMode off.
        switch (view.getId()) {
            case R.id.back:
                confirmExit();
                break;

            case R.id.done:
                // The string is parsed as a number of seconds. "5" gives a 5000 ms wait behind a
                // progress dialog before the editor opens.
                new SleepThenEditTask().execute("5");
                break;

            // Renders an immediate motion blur at a fixed level of 20. The rest of this case then
            // moves the second slider, whose listener re-renders at the slider's level.
            case R.id.grunge3:
                // Do Motion Effect with user specified degree
                drawingView.init(ImageFilter.applyFilter(scaledBitmap,
                        ImageFilter.Filter.MOTION_BLUR, 20, 0, 0));

                // "4" means the progress dialog stays up for about 4000 ms. Its dismissal follows
                // that sleep alone, not the blur work.
                new MotionBlurProgressTask().execute("4");
                Toast.makeText(this, "Set intensity to Blur",
                        Toast.LENGTH_SHORT).show();
                secondBlurSeekBar.setVisibility(View.VISIBLE);
                // SeekBar only calls its listener when the value actually changes. Moving the bar
                // to 10 therefore sets blurProgress to 10 and queues a MotionBlurTask, unless the
                // bar already sits at 10.
                secondBlurSeekBar.setProgress(10);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                brushMode = false;
                break;

            case R.id.grunge5:
                // Diamond and circle pattern
                drawingView
                        .init(PatternFilter.apply(scaledBitmap,
                                new PatternLayer.Builder(PatternLayer.Shape.Diamond)
                                        .size(48)
                                        .angle(brushSize)
                                        .build(),

                                new PatternLayer.Builder(
                                        PatternLayer.Shape.Diamond)
                                        .size(48)
                                        .offsetX(24)
                                        .build(),

                                new PatternLayer.Builder(
                                        PatternLayer.Shape.Circle)
                                        .size(8)
                                        .angle(6).build()));
                Toast.makeText(this, "Set intensity to Blur",
                        Toast.LENGTH_SHORT).show();

                // The listener is installed before setProgress, so the move to 2 re-renders
                // through DiamondSeekListener. That render replaces the bitmap drawn just above,
                // whose second diamond layer had no angle.
                blurSeekBar.setOnSeekBarChangeListener(diamondListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                // If the slider already holds 2, no callback fires and the bitmap drawn in this
                // case stays on screen.
                blurSeekBar.setProgress(2);
                brushMode = false;
                break;

            // The initial render shifts both circle layers by 10. Once the slider moves to 2,
            // CircleSeekListener redraws with the offset set to the slider value.
            case R.id.grunge7:
                // Circle pattern
                drawingView.init(PatternFilter.apply(scaledBitmap,
                        new PatternLayer.Builder(PatternLayer.Shape.Circle)
                                .size(24).offsetX(10).build(),

                        new PatternLayer.Builder(PatternLayer.Shape.Circle)
                                .size(24).angle(9).offsetX(10).build()));
                Toast.makeText(this, "Set intensity to Blur",
                        Toast.LENGTH_SHORT).show();

                // Same ordering rule as the diamond case: install the listener first, then set the
                // progress.
                blurSeekBar.setOnSeekBarChangeListener(circleListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                brushMode = false;
                break;

            // Four layers of squares and circles, with offsets of 10. Starting the slider at 10
            // makes SquareCircleSeekListener produce exactly the layers drawn here.
            case R.id.grunge8:
                // Square and circle pattern
                drawingView.init(PatternFilter.apply(scaledBitmap,
                        new PatternLayer.Builder(PatternLayer.Shape.Square)
                                .size(32).build(),

                        new PatternLayer.Builder(PatternLayer.Shape.Circle)
                                .size(32).offsetX(10).build(),

                        new PatternLayer.Builder(PatternLayer.Shape.Square)
                                .size(32).offsetX(0).offsetY(10).build(),

                        new PatternLayer.Builder(PatternLayer.Shape.Circle)
                                .size(16).angle(10).offsetX(0).offsetY(10).build()));
                Toast.makeText(this, "Set intensity to Blur",
                        Toast.LENGTH_SHORT).show();

                blurSeekBar.setOnSeekBarChangeListener(squareCircleListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                // When the bar moves to 10 the listener builds the same four layers as the case
                // did, so the picture does not jump. If the bar already held 10, no callback fires
                // at all.
                blurSeekBar.setProgress(10);
                brushMode = false;
                break;

            // A GPU Gaussian blur at size 12 is drawn first. MotionBlurSeekListener then takes
            // over and redraws at the slider's value.
            case R.id.grunge6:
                // GPU filter
                gpuImage = new GPUImage(context);
                gpuImage.setImage(scaledBitmap);

                GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
                filter.setBlurSize(12);

                gpuImage.setFilter(filter);

                drawingView.init(gpuImage.getBitmapWithFilterApplied());
                Toast.makeText(this, "Set intensity to Blur",
                        Toast.LENGTH_SHORT).show();

                blurSeekBar.setOnSeekBarChangeListener(motionBlurListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                // Moving the bar to 2 redraws the GPU blur at size 2, replacing the size-12 render
                // above whenever the value changes.
                blurSeekBar.setProgress(2);
                brushMode = false;
                break;

            // The contrast case mirrors the blur case: a GPU render at a fixed level first, then
            // SharpenSeekListener redraws from the slider.
            case R.id.grunge4:
                // GPU filter
                gpuImage = new GPUImage(context);
                gpuImage.setImage(scaledBitmap);

                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                // The value 20 lasts only until setProgress(5) below, which triggers
                // SharpenSeekListener to redraw with contrast 5.
                contrastFilter.setContrast(20);

                gpuImage.setFilter(contrastFilter);

                drawingView.init(gpuImage.getBitmapWithFilterApplied());
                Toast.makeText(this, "Set intensity to Blur",
                        Toast.LENGTH_SHORT).show();

                blurSeekBar.setOnSeekBarChangeListener(sharpenListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(5);
                brushMode = false;
                break;

            // GaussianBlurTask reads blurSeekBar's progress when its runnable runs on the UI
            // thread, not at the moment of the click.
            case R.id.grunge1:
                // Do the normal blur task
                new GaussianBlurTask().execute();
                Toast.makeText(this, "Set intensity to Blur",
                        Toast.LENGTH_SHORT).show();
                // Later moves of the slider call BlurUtils.blur on scaledBitmap directly through
                // GaussianSeekListener.
                blurSeekBar.setOnSeekBarChangeListener(blurListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                brushMode = false;
                break;

            // PixelateTask renders with whatever the slider holds when its runnable runs.
            // PixelateSeekListener handles later moves.
            case R.id.grunge2:
                // Do the pixelate task
                new PixelateTask().execute();
                Toast.makeText(this, "Set intensity to Blur",
                        Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(pixelateListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                brushMode = false;
                break;

            // Invert, Effect, Brush, Overlay and withText only switch panels. They install no
            // slider listener.
            case R.id.invert:
                // Invert Color
                showInvertPanel();
                break;

            case R.id.Effect:
                // Reset to the original image
                showEffectPanel();
                break;

            case R.id.Brush:
                //show brush settings panel
                showBrushPanel();
                break;

            case R.id.Overlay:
                showOverlayPanel();
                break;
            case R.id.withText:
                showWithTextPanel();
                break;

            default:
                break;
        } // Main switch
    } // Click Overriding method

    /**
     * Builds the screen and loads the image. It leaves early, after a toast and finish(), when the
     * image cannot be read, so in that case scaledBitmap and the second slider's listener are
     * never set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bitmap backgroundBitmap = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_effect);

        // Free up memory
        System.gc();

        // Stored so that the dialog builder and GPUImage can be given a Context from inside
        // listeners and inner classes.
        context = this;

        // Initializing layout components
        overlayLabel = (TextView) findViewById(android.support.v7.appcompat.R.id.top);
        invertLabel = (TextView) findViewById(R.id.topPanel);
        brushLabel = (TextView) findViewById(R.id.txt1);
        effectLabel = (TextView) findViewById(R.id.txt2);
        withTextLabel = (TextView) findViewById(R.id.txt3);

        brushButton = (ImageButton) findViewById(R.id.Brush);
        blurSeekBar = (SeekBar) findViewById(R.id.blurbar);
        rightSidePanel = (RelativeLayout) findViewById(android.support.v7.appcompat.R.id.right_side);

        drawingView = (SignatureView) findViewById(R.id.drawing);
        brushSizeSeekBar = (SeekBar) findViewById(R.id.motionblur);
        secondBlurSeekBar = (SeekBar) findViewById(R.id.blurbar1);
        brushSizePanel = (RelativeLayout) findViewById(R.id.brush_size);
        brushSettingsPanel = (RelativeLayout) findViewById(R.id.setbrush);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        doneButton = (ImageView) findViewById(R.id.done);
        withTextButton = (ImageButton) findViewById(R.id.withText);
        overlayButton = (ImageButton) findViewById(R.id.Overlay);
         effectButton = (ImageButton) findViewById(R.id.Effect);
        invertButton = (ImageButton) findViewById(R.id.invert);
        titleImage = (ImageView) findViewById(R.id.title_template);
        grungeScroll = (HorizontalScrollView) findViewById(R.id.grunge_Scroll);

        intensityText = (TextView) findViewById(R.id.setIntensity);
        intensityLabel = (TextView) findViewById(android.support.v7.appcompat.R.id.select_dialog_listview);

        intensityText.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        grungeScroll.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.refreshDrawableState();
        blurSeekBar.refreshDrawableState();

        final Resources resources = getResources();
        final int screenWidth = resources.getDisplayMetrics().widthPixels;

        withTextButton.setOnClickListener(this);
       brushButton.setOnClickListener(this);

        // Starts each new screen with brushMode off, because the static value may still hold a
        // setting from an earlier instance.
        brushMode = false;

        // Brush-size slider. Each move, whether by the user or by code, passes the raw progress to
        // drawingView.setStrokeWidth as the stroke width.
        brushSizeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                       // Reads the slider again rather than using progress. The two are equal
                       // inside this callback.
                       drawingView.setStrokeWidth(brushSizeSeekBar
                                .getProgress());

                    }
                });

        doneButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        invertButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);

        grungeScroll.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);

        // The image location arrives in the "image_Uri" string extra of the starting Intent.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        if (imageUri != null) {

            InputStream imageStream = null;
            // A FileNotFoundException from openInputStream is an IOException, so it is caught here
            // and leaves backgroundBitmap null.
            try {
                imageStream = getContentResolver()
                        .openInputStream(imageUri);
                // BitmapFactory.decodeStream returns null for data it cannot decode, which the
                // null check below also catches.
                backgroundBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An image that cannot be opened or decoded leaves nothing to edit.
            if (backgroundBitmap == null) {
                Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Adjust size of drawing zone (canvas) so that it is square View
            RelativeLayout.LayoutParams drawingLayoutParams = (RelativeLayout.LayoutParams) drawingView
                    .getLayoutParams();

            // Makes the drawing view a square as wide as the screen. For example, a
            // 1080-pixel-wide screen gives 1080×1080 whatever the image's own aspect ratio.
            drawingLayoutParams.height = screenWidth;
            drawingLayoutParams.width = screenWidth;

            // Stretches the image to exactly screenWidth × screenWidth. A 4000×3000 photo on a
            // 1080-wide screen becomes 1080×1080, so its aspect ratio is not kept.
            sourceBitmap = Bitmap
                    .createScaledBitmap(backgroundBitmap,
                            screenWidth,
                            screenWidth, true);

            // resize canvas to the required image size centered in screen
            drawingView.setLayoutParams(drawingLayoutParams);

            // Relative Layout view
            canvasLayoutParams = new RelativeLayout.LayoutParams(screenWidth,
                    screenWidth);
            // Centres the square panel inside its parent, using the same screenWidth size as the
            // drawing view.
            canvasLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rightSidePanel.setLayoutParams(canvasLayoutParams);

            // Passes the source bitmap together with both its own size and the panel size. Here
            // both sizes equal screenWidth.
            drawingView.setImageBounds(sourceBitmap,
                    sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    canvasLayoutParams.width, canvasLayoutParams.height);

            // create editable bitmap from the loaded image
            scaledBitmap = Bitmap
                    .createScaledBitmap(sourceBitmap,
                            screenWidth,
                            screenWidth, true);

            // Attached here, after scaledBitmap exists, because each change queues a
            // MotionBlurTask that filters scaledBitmap.
            secondBlurSeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        // Every change, including the setProgress(10) in the grunge3 case, stores
                        // the value in blurProgress and then queues a new MotionBlurTask.
                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                            // get blur Progress.
                            blurProgress = progress;
                            new MotionBlurTask().execute();

                        }
                    });
        }

    }

    /**
     * Shows a dialog, waits the number of seconds given in params[0] on a worker thread, then
     * opens the editor on the UI thread and dismisses the dialog.
     */
    private class SleepThenEditTask extends AsyncTask<String, String, String> {
        private String resultMessage;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
                // Seconds are turned into milliseconds: "5" becomes 5000. If the text is not a
                // number, the Exception branch records the message and skips the wait, and the
                // editor still opens.
                Thread.sleep(Integer.parseInt(params[0]) * 1000);
                resultMessage = "Slept for " + params[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resultMessage = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resultMessage = e.getMessage();
            }
            // Posted before doInBackground returns, so openEditor is queued on the main thread
            // ahead of onPostExecute. The editor starts before the dialog is dismissed.
            ImageEffect.this.runOnUiThread(new OpenEditorRunnable());
            return resultMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, where the dialog created in onPreExecute can be
            // dismissed.
            dismissDialog(result);
        }

        @Override
        protected void onPreExecute() {

            // Created on the UI thread in onPreExecute, before the worker starts, so
            // progressDialog is set by the time dismissDialog reads it.
            progressDialog = ProgressDialog.show(ImageEffect.this,
                    "Please wait", "Image is getting processed");

        }

        @Override
        protected void onProgressUpdate(String... values) {
            showProgressText(values);
        }

        protected void showProgressText(String... values) {

        }

        protected void dismissDialog(String result) {
            progressDialog.dismiss();
        }

        /**
         * Wraps openEditor so the worker thread can hand it to runOnUiThread, since the editor
         * launch and drawingView's capture are UI work.
         */
        class OpenEditorRunnable implements Runnable {
            @Override
            public void run() {
                openEditor(); // This is accessing UI thread
            }
        }
    }

    /**
     * Shows a progress dialog while the motion blur is applied
     */
    private class MotionBlurProgressTask extends
            AsyncTask<String, String, String> {
        private String resultMessage;
        ProgressDialog progressDialog;

        /**
         * Does the same timed wait as SleepThenEditTask but opens nothing afterwards. It only
         * keeps the dialog up for the given number of seconds.
         */
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
                // With "4" from the grunge3 case this sleeps 4000 ms. A non-numeric argument skips
                // the sleep and the dialog closes at once.
                Thread.sleep(Integer.parseInt(params[0]) * 1000);
                resultMessage = "Slept for " + params[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resultMessage = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resultMessage = e.getMessage();
            }
            return resultMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissDialog(result);
        }

        @Override
        protected void onPreExecute() {

            // The dialog is shown over this activity and is closed by dismissDialog once the sleep
            // ends.
            progressDialog = ProgressDialog.show(ImageEffect.this,
                    "Motion Blur process",
                    "The Motion Blur Process takes time to apply ");
        }

        @Override
        protected void onProgressUpdate(String... values) {
            showProgressText(values);
        }

        protected void showProgressText(String... values) {

        }

        /**
         * Dismisses the dialog from onPostExecute on the UI thread. The result string is not used.
         */
        protected void dismissDialog(String result) {
            progressDialog.dismiss();
        }

    }

    /**
     * Applies the motion blur with the current blur progress
     */

    public class MotionBlurTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Runtime.getRuntime().gc();
            super.onPreExecute();
        }

        /**
         * Does no filtering itself. It posts the render to the UI thread, so the motion blur and
         * drawingView.init both run there.
         */
        protected Void doInBackground(Void... params) {

            ImageEffect.this.runOnUiThread(new MotionBlurRunnable());
            return null;
        }

        class MotionBlurRunnable implements Runnable {
            @Override
            public void run() {
                // Reads blurProgress when the runnable executes. If several tasks are queued, each
                // uses the latest stored value. A progress of 10 produces a motion blur of level
                // 10.
                drawingView.init(ImageFilter.applyFilter(scaledBitmap,
                        ImageFilter.Filter.MOTION_BLUR, blurProgress,
                        0, 0));
            }

        }
    }

    /**
     * Diamond pattern seek listener
     */
    class DiamondSeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Redraws the diamond pattern with the slider value as the first diamond's angle and that
         * value plus 20 as the second's. Progress 2 gives angles 2 and 22.
         */
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromUser) {

            // Always built from scaledBitmap, so moving the slider back restores the earlier look
            // instead of compounding the pattern.
            drawingView
                    .init(PatternFilter.apply(scaledBitmap, new PatternLayer.Builder(PatternLayer.Shape.Diamond)
                                            .size(48).angle(progress)
                                            .build(),

                                    new PatternLayer.Builder(PatternLayer.Shape.Diamond)
                                            .size(48).offsetX(24)
                                            .angle((progress + 20)).build(),

                                    new PatternLayer.Builder(PatternLayer.Shape.Circle)
                                            .size(8).angle(6).build()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
        }
    }

    /**
     * Circle pattern seek listener
     */
    class CircleSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromUser) {

            // Used as the horizontal offset of both circle layers. Progress 2 shifts each by 2,
            // while the initial render from the click case used 10.
            int option = seekbar.getProgress();

            drawingView.init(PatternFilter.apply(scaledBitmap, new PatternLayer.Builder(PatternLayer.Shape.Circle)
                    .size(24).offsetX(option).build(),

                    new PatternLayer.Builder(PatternLayer.Shape.Circle)
                            .size(24).angle(9).offsetX(option).build()));

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
        }
    }

    /**
     * Square and circle pattern seek listener
     */
    class SquareCircleSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromUser) {

            // A single value drives the offsets of the second, third and fourth layers and the
            // angle of the small circle. At 10 the result matches the layers the grunge8 case
            // draws first.
            int bottomOption = seekbar.getProgress();

            drawingView.init(PatternFilter.apply(scaledBitmap, new PatternLayer.Builder(PatternLayer.Shape.Square)
                    .size(32).build(),

                    new PatternLayer.Builder(PatternLayer.Shape.Circle)
                            .size(32).offsetX(bottomOption).build(),

                    new PatternLayer.Builder(PatternLayer.Shape.Square)
                            .size(32).offsetX(0).offsetY(bottomOption).build(),

                    new PatternLayer.Builder(PatternLayer.Shape.Circle)
                            .size(16).angle(bottomOption).offsetX(0)
                            .offsetY(bottomOption).build()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
        }
    }

    /**
     * Main blur seek listener
     */
    class GaussianSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromUser) {

            // Passes the slider value straight to BlurUtils.blur as its strength, always applied
            // to the unfiltered scaledBitmap.
            int option = seekbar.getProgress();
            drawingView.init(BlurUtils.blur(scaledBitmap, option));

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
        }
    }

    /**
     * Pixelate seek listener
     */
    class PixelateSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromUser) {

            // Used directly as the PIXELATE strength. At the starting progress of 2 the call is
            // applyFilter(scaledBitmap, PIXELATE, 2).
            int bottomOption = seekbar.getProgress();

            drawingView
                    .init(ImageFilter.applyFilter(scaledBitmap,
                            ImageFilter.Filter.PIXELATE,
                            bottomOption));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
        }
    }

    /**
     * GPU filter seek listener
     */
    class MotionBlurSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromUser) {

            // The slider value becomes the GPU Gaussian blur size. Progress 2 gives
            // setBlurSize(2), compared with the fixed 12 of the first render.
            int blurSize = seekbar.getProgress();

            // A new GPUImage is built on every change, then given scaledBitmap and the filter
            // before the result is read back.
            gpuImage = new GPUImage(context);
            gpuImage.setImage(scaledBitmap);

            GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
            filter.setBlurSize(blurSize);

            gpuImage.setFilter(filter);
            drawingView.init(gpuImage.getBitmapWithFilterApplied());

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
        }
    }

    /**
     * GPU filter seek listener
     */
    class SharpenSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromUser) {

            // Passed as the contrast value, so progress 5 gives setContrast(5). The starting
            // render used 20.
            int contrast = seekbar.getProgress();

            gpuImage = new GPUImage(context);
            gpuImage.setImage(scaledBitmap);

            GPUImageContrastFilter filter = new GPUImageContrastFilter();
            filter.setContrast(contrast);

            gpuImage.setFilter(filter);
            drawingView.init(gpuImage.getBitmapWithFilterApplied());

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
        }
    }

    /**
     * Background thread for Gaussian Blur
     */
    private class GaussianBlurTask extends AsyncTask<Void, Void, Void> {

        /**
         * Only posts the work. BlurUtils.blur and drawingView.init both run on the main thread
         * through runOnUiThread.
         */
        protected Void doInBackground(Void... params) {

            ImageEffect.this.runOnUiThread(new GaussianBlurRunnable());
            return null;
        }

        class GaussianBlurRunnable implements Runnable {
            @Override
            public void run() {
                // The initial blur uses the slider's current value. Slider changes then recompute
                // from scaledBitmap through GaussianSeekListener instead of reusing this bitmap.
                cachedBlurBitmap = BlurUtils
                        .blur(scaledBitmap, blurSeekBar.getProgress());
                // The same bitmap is kept in cachedBlurBitmap and shown in drawingView.
                drawingView.init(cachedBlurBitmap);
            }
        }

    }

    /**
     * Background thread for Pixelate
     */
    private class PixelateTask extends AsyncTask<Void, Void, Void> {

        /**
         * Like GaussianBlurTask, this only posts the runnable, so the pixelate filter and
         * drawingView.init run on the main thread.
         */
        protected Void doInBackground(Void... params) {
            ImageEffect.this.runOnUiThread(new PixelateRunnable());
            return null;
        }

        class PixelateRunnable implements Runnable {
            @Override
            public void run() {
                // The strength is read from blurSeekBar when the runnable executes, and
                // scaledBitmap is again the source.
                drawingView
                        .init(ImageFilter.applyFilter(
                                scaledBitmap,
                                ImageFilter.Filter.PIXELATE, blurSeekBar.getProgress()));
            }

        }
    } //PixelateTask Class

    // Free up memory when leaving
    @Override
    protected void onDestroy() {
        // super.onDestroy is called first, then the runtime is asked to collect garbage. The
        // static bitmaps editBitmap and cachedBlurBitmap keep their references after this.
        super.onDestroy();
        Runtime.getRuntime().gc();

    }
}
