/*
 * Lets the user paint filtered versions of a photo onto a DrawingView. onCreate decodes the photo
 * named by the "image_Uri" extra, scales it to a square as wide as the screen and keeps it as
 * originalBitmap, which every effect reads and none writes, so effects never stack. Tool buttons
 * go through onClick to panel methods that move the highlight and show or hide controls. Effect
 * buttons build a filtered copy of originalBitmap, pass it to drawingView.setShaderBitmap and
 * attach a matching listener to blurSeekBar so the bar rebuilds the copy. The done button runs
 * SaveTask, which waits, stores the exported drawing in capturedBitmap and starts
 * Image_Edit_Activity.
 */
package com.fensanix.dslrblurcamera.MyTouch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.blur.util.BlurUtils;
import com.fensanix.dslrblurcamera.R;
import com.fensanix.dslrblurcamera.SubFile.DrawingView;
import com.fensanix.dslrblurcamera.activity.Image_Edit_Activity;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import net.alhazmy13.imagefilter.ImageFilter;
import pattern.shape.core.PatternFilter;
import pattern.shape.core.PatternLayer;

/**
 * Handles its own buttons through onClick, so each button's view id must have a case in that
 * switch to do anything.
 */
public class ImageEffect extends Activity implements View.OnClickListener {
    /**
     * Filled by openEditor from drawingView.exportImage() just before the edit activity starts;
     * being static, it can be reached without an instance of this activity.
     */
    public static Bitmap capturedBitmap;
    /**
     * Unfiltered square copy of the photo, the input of every effect; it is set once in onCreate
     * and stays null if the image could not be opened, in which case the activity finishes.
     */
    public Bitmap originalBitmap;
    /**
     * Static, so its value outlives this activity instance; this class only writes it: onCreate
     * sets it false, the zoom panel true, and the invert, effect and grunge choices false.
     */
    public static boolean brushEnabled = true;
    /**
     * Replaced by a new GPUImage each time a contrast or Gaussian effect is chosen or its bar
     * moves, so it only ever holds the latest filter run.
     */
    GPUImage gpuImage;

    SeekBar brushSizeSeekBar;
    SeekBar blurSeekBar;
    SeekBar motionBlurSeekBar;

    HorizontalScrollView grungeScroll;

    boolean inverted;
    DrawingView drawingView;
    Context context;
    ImageView topImage;
    RelativeLayout rootLayout;
    /**
     * Never assigned in this class, so the first diamond layer of the grunge5 effect is built with
     * the field's default angle of 0.
     */
    int diamondAngle;
    RelativeLayout intensityLayout;

    RelativeLayout brushSizeLayout;
    ImageButton brushButton;
    ImageButton invertButton;
    ImageButton overlayButton;
    ImageButton effectButton;
    ImageButton zoomButton;
    ImageView doneButton;
    ImageView backButton;

    TextView tabLabel1;
    TextView brushLabel;
    TextView tabLabel2;
    TextView tabLabel3;
    TextView tabLabel4;
    TextView tabLabel5;
    TextView intensityLabel;

    private RelativeLayout.LayoutParams canvasParams;
    Bitmap sourceBitmap;
    /**
     * Static holder of the last BlurTask result; BlurListener does not update it, so it keeps the
     * blur made when the effect was chosen.
     */
    static Bitmap blurredBitmap;

    /**
     * Holds the latest value from motionBlurSeekBar. ApplyMotionBlur reads it when the runnable
     * runs, not when the task was queued, so a run always uses the newest value.
     */
    int motionBlurProgress=0;
    Uri imageUri = null;

    static {
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size and leaves src untouched. The matrix
     * computes each colour channel as 255 minus its value, so a red of 200 becomes 55 and black
     * becomes white, while the last row copies alpha unchanged.
     */
    private Bitmap invertBitmap(Bitmap src) {
        // Negates the RGB channels and keeps alpha unchanged
        float[] inversion = new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 };

        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOut);

        Paint paint = new Paint();
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new ColorMatrix(inversion));
        paint.setColorFilter(filter);
        canvas.drawBitmap(src, 0.0f, 0.0f, paint);

        return bmOut;
    }

    /**
     * Highlights the overlay tab and shows or hides the strip of grunge effect buttons. It also
     * hides every slider and label, but leaves the current shader and brushEnabled as they are.
     */
    private void showOverlayPanel() {
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        brushLabel.setVisibility(View.INVISIBLE);
        overlayButton.setColorFilter(Color.parseColor("#6DE2D4"));
        zoomButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        tabLabel5.setTextColor(Color.WHITE);
        tabLabel2.setTextColor(Color.WHITE);
        tabLabel3.setTextColor(Color.WHITE);
        tabLabel4.setTextColor(Color.WHITE);
        tabLabel1.setTextColor(Color.parseColor("#6DE2D4"));

        // Toggles the strip, so a second press of the overlay button hides it again; any state
        // other than INVISIBLE is treated as shown and hidden.
        if (grungeScroll.getVisibility() == View.INVISIBLE) {
            grungeScroll.setVisibility(View.VISIBLE);
        } else {
            grungeScroll.setVisibility(View.INVISIBLE);
        }
        intensityLabel.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        motionBlurSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a fresh inverted copy of originalBitmap on every press, so pressing again after
     * another effect always inverts the unfiltered image, never the filtered one.
     */
    private void showInvertPanel() {
        invertButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        zoomButton.setColorFilter(Color.WHITE);
        tabLabel1.setTextColor(Color.WHITE);
        tabLabel5.setTextColor(Color.WHITE);
        tabLabel3.setTextColor(Color.WHITE);
        tabLabel4.setTextColor(Color.WHITE);
        tabLabel2.setTextColor(Color.parseColor("#6DE2D4"));
        brushEnabled = false;

        grungeScroll.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        brushLabel.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        motionBlurSeekBar.setVisibility(View.INVISIBLE);

        Toast.makeText(ImageEffect.this, "Touch and Draw invert Image", Toast.LENGTH_SHORT).show();

        drawingView.setShaderBitmap(invertBitmap(originalBitmap));
        inverted = true;
    }

    /**
     * Puts the unfiltered image back as the shader, replacing whatever effect was chosen before,
     * and hides every option control.
     */
    private void showEffectPanel() {
        effectButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        zoomButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        tabLabel1.setTextColor(Color.WHITE);
        tabLabel2.setTextColor(Color.WHITE);
        tabLabel3.setTextColor(Color.WHITE);
        tabLabel5.setTextColor(Color.WHITE);
        tabLabel4.setTextColor(Color.parseColor("#6DE2D4"));
        brushEnabled = false;
        drawingView.setShaderBitmap(originalBitmap);

        grungeScroll.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        brushLabel.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        motionBlurSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles the brush-size bar and its label separately; every other panel hides both together,
     * so they always flip in step. The blur bars and intensity label are left as they are.
     */
    private void showBrushPanel() {
        brushButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        zoomButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        tabLabel1.setTextColor(Color.WHITE);
        tabLabel2.setTextColor(Color.WHITE);
        tabLabel5.setTextColor(Color.WHITE);
        tabLabel4.setTextColor(Color.WHITE);
        tabLabel3.setTextColor(Color.parseColor("#6DE2D4"));

        grungeScroll.setVisibility(View.INVISIBLE);
        if (brushSizeSeekBar.getVisibility() == View.INVISIBLE) {
            brushSizeSeekBar.setVisibility(View.VISIBLE);
        } else {
            brushSizeSeekBar.setVisibility(View.INVISIBLE);
        }
        if (brushLabel.getVisibility() == View.INVISIBLE) {
            brushLabel.setVisibility(View.VISIBLE);
        } else {
            brushLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the other panels it sets brushEnabled to true and hides all option controls without
     * toggling anything.
     */
    private void showZoomPanel() {
        zoomButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        tabLabel1.setTextColor(Color.WHITE);
        tabLabel2.setTextColor(Color.WHITE);
        tabLabel3.setTextColor(Color.WHITE);
        tabLabel4.setTextColor(Color.WHITE);
        tabLabel5.setTextColor(Color.parseColor("#6DE2D4"));
        brushEnabled = true;
        brushLabel.setVisibility(View.INVISIBLE);

        grungeScroll.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        motionBlurSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the dialog on the context field, which onCreate sets, so it can only be used after
     * onCreate. YES finishes the activity and NO does nothing, which lets the dialog close.
     */
    public void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle("Do you want to exit");

        alertDialog.setMessage("You will loose the current Process.\nClick Yes to go back else click No");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    /**
     * The export must come before startActivityForResult so that capturedBitmap is already filled
     * when the edit activity starts; the request code is 2.
     */
    public void openEditor() {
        capturedBitmap = drawingView.exportImage();
        Intent intent = new Intent(ImageEffect.this, Image_Edit_Activity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Does not call super, so back never closes the activity directly; it closes only through the
     * dialog's YES.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Each grunge case first shows the effect with fixed values, then attaches that effect's
     * listener to blurSeekBar and only after that calls setProgress. setProgress notifies the
     * listener only when the value changes, so with the other order the previous effect's listener
     * would redraw.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoom:
                showZoomPanel();
                break;
            case R.id.back:
                showExitDialog();
                break;
            case R.id.Brush:
                showBrushPanel();
                break;
            case R.id.Overlay:
                showOverlayPanel();
                break;
            case R.id.Effect:
                showEffectPanel();
                break;
            case R.id.invert:
                showInvertPanel();
                break;
            case R.id.done:
                // The argument is a number of seconds: "5" makes SaveTask wait 5000 ms with its
                // dialog showing before it opens the editor.
                new SaveTask().execute("5");
                break;
            case R.id.grunge1:
                // BlurTask posts its work to the UI thread, so it runs after this case ends. If
                // the bar was not at 2, blurListener has already blurred at 2 by then, and the
                // same radius is applied twice.
                new BlurTask().execute();
                Toast.makeText(ImageEffect.this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(blurListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                brushEnabled = false;
                break;
            case R.id.grunge2:
                new PixelateTask().execute();
                Toast.makeText(ImageEffect.this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(pixelateListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                brushEnabled = false;
                break;
            case R.id.grunge3:
                // Shows a motion blur of 20 at once; the setProgress(10) below then replaces it
                // with a blur of 10 unless the bar was already at 10.
                drawingView.setShaderBitmap(ImageFilter.applyFilter(originalBitmap,
                        ImageFilter.Filter.MOTION_BLUR, 20, 0, 0));
                // MotionBlurProgressTask does no image work; with "4" it only keeps a progress
                // dialog open for 4 seconds.
                new MotionBlurProgressTask().execute("4");
                Toast.makeText(ImageEffect.this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                // motionBlurSeekBar keeps the listener set in onCreate. Each change starts a new
                // MotionBlurTask, so setProgress(10) applies blur 10 unless the bar already stands
                // at 10.
                motionBlurSeekBar.setVisibility(View.VISIBLE);
                motionBlurSeekBar.setProgress(10);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                brushEnabled = false;
                break;
            case R.id.grunge4:
                // Starts with contrast 20. Setting the bar to 5 then runs gpuFilterListener, which
                // redraws with contrast 5 unless the bar was already at 5.
                gpuImage = new GPUImage(context);
                gpuImage.setImage(originalBitmap);
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                contrastFilter.setContrast(20.0f);
                gpuImage.setFilter(contrastFilter);
                drawingView.setShaderBitmap(gpuImage.getBitmapWithFilterApplied());
                Toast.makeText(ImageEffect.this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(gpuFilterListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(5);
                brushEnabled = false;
                break;
            case R.id.grunge5:
                // Three stacked layers. After setProgress(2), diamondListener rebuilds them with
                // angles 2 and 22 for the two diamonds, so the fixed values here only remain if
                // the bar was already at 2.
                drawingView.setShaderBitmap(PatternFilter.apply(originalBitmap,
                        new PatternLayer.Builder(PatternLayer.Shape.Diamond).size(48.0f).angle(diamondAngle).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Diamond).size(48.0f).offsetX(24.0f).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(8.0f).angle(6.0f).build()
                ));
                Toast.makeText(ImageEffect.this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(diamondListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                brushEnabled = false;
                break;
            case R.id.grunge6:
                // Starts with a blur size of 12; gaussianListener then redraws at size 2 once the
                // bar moves to 2.
                gpuImage = new GPUImage(context);
                gpuImage.setImage(originalBitmap);
                GPUImageGaussianBlurFilter gaussianFilter = new GPUImageGaussianBlurFilter();
                gaussianFilter.setBlurSize(12.0f);
                gpuImage.setFilter(gaussianFilter);
                drawingView.setShaderBitmap(gpuImage.getBitmapWithFilterApplied());
                Toast.makeText(ImageEffect.this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(gaussianListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                brushEnabled = false;
                break;
            case R.id.grunge7:
                // Both circle layers start with an offset of 10; circleListener then uses the bar
                // value instead, so after setProgress(2) both offsets become 2.
                drawingView.setShaderBitmap(PatternFilter.apply(originalBitmap,
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(24.0f).offsetX(10.0f).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(24.0f).angle(9.0f).offsetX(10.0f).build()
                ));
                Toast.makeText(ImageEffect.this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(circleListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                brushEnabled = false;
                break;
            case R.id.grunge8:
                // These fixed values equal what squareCircleListener builds at 10: with shift 10
                // the second layer's offsetX, the third's offsetY and the fourth's angle and
                // offsetY are all 10. So the picture looks the same whether or not setProgress(10)
                // below fires the listener.
                drawingView.setShaderBitmap(PatternFilter.apply(originalBitmap,
                        new PatternLayer.Builder(PatternLayer.Shape.Square).size(32.0f).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(32.0f).offsetX(10.0f).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Square).size(32.0f).offsetX(0.0f).offsetY(10.0f).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(16.0f).angle(10.0f).offsetX(0.0f).offsetY(10.0f).build()
                ));
                Toast.makeText(ImageEffect.this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(squareCircleListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                grungeScroll.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(10);
                brushEnabled = false;
                break;
        }
    }

    /**
     * Finds the views, hides the option controls and wires listeners, then loads the image. The
     * motion-blur bar gets its listener only after the image has loaded, because that listener
     * reads originalBitmap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_effect);
        System.gc();

        context = ImageEffect.this;

        tabLabel1 = (TextView) findViewById(R.id.txt1);
        tabLabel2 = (TextView) findViewById(R.id.txt2);
        tabLabel3 = (TextView) findViewById(R.id.txt3);
        tabLabel4 = (TextView) findViewById(R.id.txt4);
        tabLabel5 = (TextView) findViewById(R.id.txt5);
        brushButton = (ImageButton) findViewById(R.id.Brush);
        blurSeekBar = (SeekBar) findViewById(R.id.blurbar);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        drawingView = (DrawingView) findViewById(R.id.drawing);

        // The brush-size bar is the view with id motionblur, and the motion-blur bar is the view
        // with id blurbar1.
        brushSizeSeekBar = (SeekBar) findViewById(R.id.motionblur);
        motionBlurSeekBar = (SeekBar) findViewById(R.id.blurbar1);

        brushSizeLayout = (RelativeLayout) findViewById(R.id.brush_size);
        intensityLayout = (RelativeLayout) findViewById(R.id.setintensity);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        doneButton = (ImageView) findViewById(R.id.done);

        zoomButton = (ImageButton) findViewById(R.id.zoom);
        overlayButton = (ImageButton) findViewById(R.id.Overlay);
        effectButton = (ImageButton) findViewById(R.id.Effect);
        invertButton = (ImageButton) findViewById(R.id.invert);
        topImage = (ImageView) findViewById(R.id.top);
        grungeScroll = (HorizontalScrollView) findViewById(R.id.grunge_Scroll);

        brushLabel = (TextView) findViewById(R.id.setbrush);
        intensityLabel = (TextView) findViewById(R.id.setIntensity);

        brushLabel.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        grungeScroll.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);

        brushSizeSeekBar.refreshDrawableState();
        blurSeekBar.refreshDrawableState();

        // Used as both width and height below, so the canvas and both bitmaps are square.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        zoomButton.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        brushEnabled = false;

        // This seek bar sets the brush stroke width
        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar value is used directly as the stroke width, so a value of 30 gives a
                // 30-pixel stroke.
                drawingView.setStrokeWidth(brushSizeSeekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        doneButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        invertButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        grungeScroll.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);

        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));

        if (imageUri != null) {
            InputStream inputStream = null;
            // If openInputStream or decodeStream fails, sourceBitmap stays null and is caught by
            // the check below.
            try {
                inputStream = getContentResolver().openInputStream(imageUri);
                sourceBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stops before any layout or scaling work touches a null bitmap; the return keeps the
            // rest of onCreate from running after finish().
            if (sourceBitmap == null) {
                Toast.makeText(this, "The image could not be opened", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawingView.getLayoutParams();
            params.height = screenWidth;
            params.width = screenWidth;
            // Scales to a square without keeping the aspect ratio: on a 1080-pixel-wide screen a
            // 4000x3000 photo becomes 1080x1080.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenWidth, true);

            drawingView.setLayoutParams(params);
            // Sizes the root layout to the same square and centres it in its parent, so the
            // drawing area and its container match.
            canvasParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rootLayout.setLayoutParams(canvasParams);
            drawingView.setSourceBitmap(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), screenWidth, screenWidth);
            // Scaled to the same square size as sourceBitmap, so every filtered copy made from it
            // lines up with the drawing pixel for pixel.
            originalBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenWidth, true);

            motionBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Stored before the task starts, because the task's runnable reads the field
                    // rather than taking the value as an argument.
                    motionBlurProgress = progress;
                    new MotionBlurTask().execute();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * doInBackground only posts ApplyMotionBlur to the UI thread and returns at once, so the
     * filter itself runs on the main thread, after the code that queued it has finished.
     */
    public class MotionBlurTask extends AsyncTask<Void, Void, Void> {
        protected Void applyMotionBlur(Void... params) {
            ImageEffect.this.runOnUiThread(new ApplyMotionBlur());
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return applyMotionBlur(params);
        }

        @Override
        protected void onPreExecute() {
            // Asks for a garbage collection on the UI thread before each run.
            Runtime.getRuntime().gc();
            super.onPreExecute();
        }

        class ApplyMotionBlur implements Runnable {
            @Override
            public void run() {
                drawingView.setShaderBitmap(ImageFilter.applyFilter(originalBitmap,
                        ImageFilter.Filter.MOTION_BLUR, motionBlurProgress, 0, 0));
            }
        }
    }

    /**
     * Like MotionBlurTask, the background step only hands the work to the UI thread; the blurred
     * result is kept in the static blurredBitmap and also set as the shader.
     */
    private class BlurTask extends AsyncTask<Void, Void, Void> {
        protected Void applyBlurInBackground(Void... params) {
            ImageEffect.this.runOnUiThread(new ApplyBlur());
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return applyBlurInBackground(params);
        }

        class ApplyBlur implements Runnable {
            @Override
            public void run() {
                // Uses the bar value, which onClick has already set, so the look matches the bar.
                blurredBitmap = BlurUtils.blur(originalBitmap, blurSeekBar.getProgress());
                drawingView.setShaderBitmap(blurredBitmap);
            }
        }
    }

    /**
     * Posts a pixelate pass to the UI thread, using the bar value as the filter amount at the time
     * the runnable runs.
     */
    private class PixelateTask extends AsyncTask<Void, Void, Void> {
        protected Void applyPixelateInBackground(Void... params) {
            ImageEffect.this.runOnUiThread(new ApplyPixelate());
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return applyPixelateInBackground(params);
        }

        class ApplyPixelate implements Runnable {
            @Override
            public void run() {
                drawingView.setShaderBitmap(ImageFilter.applyFilter(originalBitmap,
                        ImageFilter.Filter.PIXELATE, blurSeekBar.getProgress()));
            }
        }
    }

    /**
     * Each listener is created once, when the activity object is constructed, and then reused
     * whenever its effect is chosen again in onClick.
     */
    SeekBar.OnSeekBarChangeListener pixelateListener = new PixelateListener();
    SeekBar.OnSeekBarChangeListener blurListener = new BlurListener();
    SeekBar.OnSeekBarChangeListener diamondListener = new DiamondListener();
    SeekBar.OnSeekBarChangeListener circleListener = new CircleListener();
    SeekBar.OnSeekBarChangeListener squareCircleListener = new SquareCircleListener();
    SeekBar.OnSeekBarChangeListener gpuFilterListener = new GpuFilterIntensityListener();
    SeekBar.OnSeekBarChangeListener gaussianListener = new GaussianBlurListener();

    /**
     * Redraws with a pixelate filter whose amount equals the bar value, always starting from
     * originalBitmap.
     */
    class PixelateListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int pixelAmount = seekBar.getProgress();
            drawingView.setShaderBitmap(ImageFilter.applyFilter(originalBitmap,
                    ImageFilter.Filter.PIXELATE, pixelAmount));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Blurs originalBitmap with the bar value as the amount; a value of 0 is passed through to
     * BlurUtils as is.
     */
    class BlurListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int blurAmount = seekBar.getProgress();
            drawingView.setShaderBitmap(BlurUtils.blur(originalBitmap, blurAmount));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Turns both diamond layers with the bar: at 5 the first diamond is at angle 5 and the offset
     * one at 25, while the small circle layer stays at angle 6.
     */
    class DiamondListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            drawingView.setShaderBitmap(PatternFilter.apply(originalBitmap,
                    new PatternLayer.Builder(PatternLayer.Shape.Diamond).size(48.0f).angle(progress).build(),
                    new PatternLayer.Builder(PatternLayer.Shape.Diamond).size(48.0f).offsetX(24.0f).angle(20 + progress).build(),
                    new PatternLayer.Builder(PatternLayer.Shape.Circle).size(8.0f).angle(6.0f).build()
            ));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The bar value moves both circle layers sideways together; the second keeps its fixed angle
     * of 9.
     */
    class CircleListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float shift = seekBar.getProgress();
            drawingView.setShaderBitmap(PatternFilter.apply(originalBitmap,
                    new PatternLayer.Builder(PatternLayer.Shape.Circle).size(24.0f).offsetX(shift).build(),
                    new PatternLayer.Builder(PatternLayer.Shape.Circle).size(24.0f).angle(9.0f).offsetX(shift).build()
            ));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class SquareCircleListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // One value feeds the shift and angle arguments of the last three layers. The first
            // square layer stays fixed.
            float shift = seekBar.getProgress();
            drawingView.setShaderBitmap(PatternFilter.apply(originalBitmap,
                    new PatternLayer.Builder(PatternLayer.Shape.Square).size(32.0f).build(),
                    new PatternLayer.Builder(PatternLayer.Shape.Circle).size(32.0f).offsetX(shift).build(),
                    new PatternLayer.Builder(PatternLayer.Shape.Square).size(32.0f).offsetX(0.0f).offsetY(shift).build(),
                    new PatternLayer.Builder(PatternLayer.Shape.Circle).size(16.0f).angle(shift).offsetX(0.0f).offsetY(shift).build()
            ));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Shows a blocking dialog, sleeps in the background, then opens the editor. The editor opens
     * whether or not the sleep succeeds, and onPostExecute only closes the dialog.
     */
    private class SaveTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resultMessage;

        protected String sleepThenMessage(String... args) {
            publishProgress("Sleeping...");
            try {
                // The argument is a whole number of seconds; a value that is not a number throws
                // NumberFormatException, which the general catch turns into the result message.
                int duration = Integer.parseInt(args[0]) * 1000;
                Thread.sleep(duration);
                resultMessage = "Slept for " + args[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resultMessage = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resultMessage = e.getMessage();
            }
            // Posted after either outcome, so the export and the switch to the edit activity
            // happen on the UI thread while the dialog is still open.
            ImageEffect.this.runOnUiThread(new OpenEditor());
            return resultMessage;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateProgressText(values);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissDialog(result);
        }

        @Override
        protected String doInBackground(String... inputs) {
            return sleepThenMessage(inputs);
        }

        /**
         * Receives the "Sleeping..." text and does nothing with it, so the dialog keeps the
         * message set in onPreExecute.
         */
        protected void updateProgressText(String... progress) {
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so progressDialog is always set when
            // dismissDialog runs.
            progressDialog = ProgressDialog.show(ImageEffect.this, "Please wait", "Image is getting processed");
        }

        protected void dismissDialog(String result) {
            progressDialog.dismiss();
        }

        class OpenEditor implements Runnable {
            @Override
            public void run() {
                ImageEffect.this.openEditor();
            }
        }
    }

    /**
     * Same timed sleep as SaveTask but without opening the editor: it only keeps a dialog on
     * screen for the given number of seconds while the motion blur is applied elsewhere.
     */
    private class MotionBlurProgressTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resultMessage;

        @Override
        protected String doInBackground(String... input) {
            return sleepThenMessage(input);
        }

        protected String sleepThenMessage(String... args) {
            publishProgress("Sleeping...");
            try {
                int duration = Integer.parseInt(args[0]) * 1000;
                Thread.sleep(duration);
                resultMessage = "Slept for " + args[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resultMessage = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resultMessage = e.getMessage();
            }
            return resultMessage;
        }

        protected void updateProgressText(String... progress) {
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateProgressText(values);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissDialog(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ImageEffect.this, "Motion Blur process", "The Motion Blur Process takes time to apply ");
        }

        /**
         * The result string is ignored; all this does is close the dialog opened in onPreExecute.
         */
        protected void dismissDialog(String result) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a new GPUImage on every change and replaces the shared gpuImage field. The bar value
     * becomes the blur size, so 2 gives 2.0.
     */
    class GaussianBlurListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            gpuImage = new GPUImage(context);
            gpuImage.setImage(originalBitmap);
            GPUImageGaussianBlurFilter gaussianFilter = new GPUImageGaussianBlurFilter();
            gaussianFilter.setBlurSize(progress);
            gpuImage.setFilter(gaussianFilter);
            drawingView.setShaderBitmap(gpuImage.getBitmapWithFilterApplied());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Same pattern as the Gaussian listener but with a contrast filter; the contrast equals the
     * bar value, so 5 gives 5.0 and 0 gives 0.0.
     */
    class GpuFilterIntensityListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            gpuImage = new GPUImage(context);
            gpuImage.setImage(originalBitmap);
            GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
            contrastFilter.setContrast(progress);
            gpuImage.setFilter(contrastFilter);
            drawingView.setShaderBitmap(gpuImage.getBitmapWithFilterApplied());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
