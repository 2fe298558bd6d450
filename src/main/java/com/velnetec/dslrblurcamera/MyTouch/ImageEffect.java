/*
 * Runs a photo-effect screen: it loads the image named by the "image_Uri" string extra, squares it
 * to the screen width and shows it in a SignatureView. Every effect takes the shared scaledBitmap
 * as input and hands its output to drawingView.initPaints, so effects do not stack; each one
 * starts again from the same image. Tool buttons switch panels and highlight themselves. The
 * effect-strip buttons apply a first result and then bind one of the listener objects to
 * blurSeekBar, so dragging that bar recomputes the chosen effect; motion blur instead uses
 * secondBlurSeekBar and the blurProgress field. The done button waits five seconds behind a
 * progress dialog, then exports the view into the static editResultBitmap and starts
 * Image_Edit_Activity.
 */
package com.velnetec.dslrblurcamera.MyTouch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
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
import com.velnetec.dslrblurcamera.activity.Image_Edit_Activity;
import com.velnetec.dslrblurcamera.signature.SignatureView;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import net.alhazmy13.imagefilter.ImageFilter;
import pattern.shape.core.PatternFilter;
import pattern.shape.core.PatternLayer;

public class ImageEffect extends Activity implements View.OnClickListener{

    static {
        // Loads the native library once, when the class is first initialised; if it cannot be
        // found, initialisation fails before any activity code runs.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Static, so one value is shared by all instances and outlives this activity. The text panel
     * sets it true, every other panel and effect sets it false, and nothing in this class reads
     * it.
     */
    public static boolean previewEnabled = true;
    boolean invertActive;
    GPUImage gpuImage;
    Context context;

    RelativeLayout brushSizeLayout;
    TextView textLabel1, textLabel2, textLabel3;
    TextView topPanelText;
    RelativeLayout rightSideLayout;
    TextView headerText;
    SeekBar brushSizeSeekBar;
    private RelativeLayout.LayoutParams previewLayoutParams;
    RelativeLayout brushLayout;
    SeekBar blurSeekBar , secondBlurSeekBar;
    /**
     * Filled by openEditor just before Image_Edit_Activity is started, so the exported picture is
     * handed over in this static field rather than in the Intent.
     */
    public static Bitmap editResultBitmap;
    TextView intensityText , intensityLabel;
    ImageView titleTemplateView;
    int shapeSize;
    ImageView backButton, doneButton;
    ImageButton overlayButton, brushButton, effectButton, textButton, invertButton;
    /**
     * Holds the radius-15 blur made by GaussianBlurTask; being static, the reference is kept
     * beyond this activity until it is replaced.
     */
    static Bitmap blurredBitmap;
    SignatureView drawingView;
    Bitmap sourceBitmap;
    /**
     * The w-by-w image that every effect, the invert and the effect-panel reset take as their
     * input.
     */
    public  Bitmap scaledBitmap;
    HorizontalScrollView effectScrollView;

    /**
     * Built once and swapped onto blurSeekBar by the effect cases in onClick, so that one bar
     * drives whichever effect was chosen last.
     */
    SeekBar.OnSeekBarChangeListener pixelateListener = new ImageEffect.PixelateProgressListener();
    SeekBar.OnSeekBarChangeListener blurListener = new ImageEffect.BlurProgressListener();

    SeekBar.OnSeekBarChangeListener diamondListener = new ImageEffect.DiamondShapeListener();
    SeekBar.OnSeekBarChangeListener circleListener = new ImageEffect.CircleShapeListener();
    SeekBar.OnSeekBarChangeListener tileListener = new ImageEffect.ShapeTileListener();
    SeekBar.OnSeekBarChangeListener gpuEffectListener = new ImageEffect.GpuEffectIntensityListener();
    SeekBar.OnSeekBarChangeListener gpuFilterListener = new ImageEffect.GpuFilterIntensityListener();
    /**
     * Last progress of secondBlurSeekBar; written by its listener before a MotionBlurTask starts
     * and read when that task's runnable runs on the main thread.
     */
    int blurProgress = 0;
    Uri imageUri = null;

    /**
     * Used by both the on-screen back button and the system back key. YES finishes the activity;
     * NO only closes the dialog and keeps the current edits.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Do you want to exit");
        builder.setMessage("You will loose the current Process.\nClick Yes to go back else click No");
        builder.setPositiveButton("YES",
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        builder.setNegativeButton("NO",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        builder.show();
    }

    /**
     * Called from EditRunnable on the main thread. The snapshot is stored before the editor is
     * started, so the static field is already set when Image_Edit_Activity launches.
     */
    public void openEditor() {
        editResultBitmap = drawingView.exportSignature();
        startActivityForResult(new Intent(this, Image_Edit_Activity.class), 2);
    }

    // Shows a progress dialog for a fixed delay, then opens the editor.
    private class EditLaunchTask extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute on the main thread and dismissed in onPostExecute, so it covers
         * the whole wait.
         */
        ProgressDialog dialog;
        private String resultText;

        /**
         * Runs on the background thread; times[0] is a count of seconds. A non-numeric argument
         * makes parseInt throw, the second catch takes it and the wait is skipped. In every case
         * the editor is posted to the main thread before returning, so it is queued ahead of
         * onPostExecute dismissing the dialog.
         */
        protected String sleepSeconds(String... times) {
            publishProgress("Sleeping...");
            try {
                // The done button passes "5", which gives 5 * 1000 = 5000 ms.
                Thread.sleep(Integer.parseInt(times[0]) * 1000);
                resultText = "Slept for " + times[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resultText = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resultText = e.getMessage();
            }

            // Moves openEditor onto the main thread, because the background thread may not touch
            // the drawing view.
            runOnUiThread(new EditRunnable());

            return resultText;
        }

        protected void dismissDialog(String result) {
            // If the activity is already finishing, the dismiss is skipped.
            if (!isFinishing()) dialog.dismiss();
        }

        /**
         * The published progress text is ignored, so the dialog message stays fixed.
         */
        protected void onProgressText(String... progress) {
        }

        @Override
        protected String doInBackground(String... params) {
            return sleepSeconds(params);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissDialog(result);
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ImageEffect.this, "Please wait", "Image is getting processed");
        }

        @Override
        protected void onProgressUpdate(String... values) {
            onProgressText(values);
        }

        class EditRunnable implements Runnable {
            @Override
            public void run() {
                // Skips the editor when the activity is already finishing, for example after the
                // user confirmed exit during the wait.
                if (!isFinishing()) openEditor();
            }
        }
    }

    /**
     * The filter itself runs on the main thread: doInBackground only posts MotionBlurRunnable back
     * with runOnUiThread. Each change of secondBlurSeekBar starts a new task.
     */
    public class MotionBlurTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Requests a garbage collection on the main thread before every run.
            Runtime.getRuntime().gc();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            runOnUiThread(new MotionBlurRunnable());
            return null;
        }

        class MotionBlurRunnable implements Runnable {
            @Override
            public void run() {
                // Reads blurProgress when the runnable runs, not when the task was created, so
                // runs queued during a fast drag use the latest value.
                drawingView.initPaints(ImageFilter.applyFilter(scaledBitmap, ImageFilter.Filter.MOTION_BLUR, blurProgress, 0, 0));
            }
        }
    }

    // Shows a progress dialog for a fixed delay while the motion blur is applied.
    private class MotionBlurDialogTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        private String resultText;

        /**
         * Unlike EditLaunchTask, this posts nothing afterwards. The motion blur was already drawn
         * by the grunge3 click, so the dialog only covers a fixed wait of 4 seconds there.
         */
        protected String sleepSeconds(String... times) {
            publishProgress("Sleeping...");
            try {
                Thread.sleep(Integer.parseInt(times[0]) * 1000);
                resultText = "Slept for " + times[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resultText = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resultText = e.getMessage();
            }
            return resultText;
        }

        protected void dismissDialog(String result) {
            dialog.dismiss();
        }

        protected void onProgressText(String... progress) {
        }

        @Override
        protected String doInBackground(String... params) {
            return sleepSeconds(params);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissDialog(result);
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ImageEffect.this, "Motion Blur process", "The Motion Blur Process takes time to apply ");
        }

        @Override
        protected void onProgressUpdate(String... values) {
            onProgressText(values);
        }
    }

    /**
     * Follows the same pattern as MotionBlurTask: the background part only posts the blur to the
     * main thread.
     */
    private class GaussianBlurTask extends AsyncTask<Void, Void, Void> {

        protected Void postGaussianBlur(Void... params) {
            runOnUiThread(new GaussianBlurRunnable());
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return postGaussianBlur(params);
        }

        class GaussianBlurRunnable implements Runnable {
            @Override
            public void run() {
                // The radius is fixed at 15. BlurProgressListener later replaces this result as
                // the bar moves.
                blurredBitmap = BlurUtils.blur(scaledBitmap, 15);
                drawingView.initPaints(blurredBitmap);
            }
        }
    }

    /**
     * Bound to blurSeekBar by the grunge1 case.
     */
    class BlurProgressListener implements SeekBar.OnSeekBarChangeListener {
        BlurProgressListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar's current progress becomes BlurUtils' second argument, so the initial
            // setProgress(2) gives blur(scaledBitmap, 2). The input is always scaledBitmap, so
            // moving the bar back lowers the blur instead of adding more.
            drawingView.initPaints(BlurUtils.blur(scaledBitmap, seekBar.getProgress()));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Same pattern as GaussianBlurTask, with a fixed pixelate amount.
     */
    private class PixelateTask extends AsyncTask<Void, Void, Void> {

        protected Void postPixelate(Void... params) {
            runOnUiThread(new ImageEffect.PixelateTask.PixelateRunnable());
            return null;
        }

        protected Void doInBackground(Void... params) {
            return postPixelate(params);
        }

        class PixelateRunnable implements Runnable {
            @Override
            public void run() {
                // The amount is fixed at 10; the slider then replaces it through
                // PixelateProgressListener.
                drawingView.initPaints(ImageFilter.applyFilter(scaledBitmap, ImageFilter.Filter.PIXELATE, 10));
            }
        }
    }

    /**
     * Bound to blurSeekBar by the grunge2 case.
     */
    class PixelateProgressListener implements SeekBar.OnSeekBarChangeListener {

        PixelateProgressListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The raw progress is the PIXELATE amount, so setProgress(2) from the click gives
            // amount 2.
            int pixelateValue = seekBar.getProgress();
            drawingView.initPaints(ImageFilter.applyFilter(scaledBitmap, ImageFilter.Filter.PIXELATE, pixelateValue));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Bound to blurSeekBar by the grunge4 case.
     */
    class GpuEffectIntensityListener implements SeekBar.OnSeekBarChangeListener {

        GpuEffectIntensityListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Builds a new GPUImage and renders on the main thread for every change. The int
            // progress is used directly as the contrast, so progress 5 gives contrast 5.0.
            gpuImage = new GPUImage(context);
            gpuImage.setImage(scaledBitmap);
            GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
            contrastFilter.setContrast(progress);
            gpuImage.setFilter(contrastFilter);
            drawingView.initPaints(gpuImage.getBitmapWithFilterApplied());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Bound to blurSeekBar by the grunge6 case.
     */
    class GpuFilterIntensityListener implements SeekBar.OnSeekBarChangeListener {
        GpuFilterIntensityListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Works like the contrast listener, but the progress sets the Gaussian blur size, so
            // progress 2 gives blur size 2.0.
            gpuImage = new GPUImage(context);
            gpuImage.setImage(scaledBitmap);
            GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
            blurFilter.setBlurSize(progress);
            gpuImage.setFilter(blurFilter);
            drawingView.initPaints(gpuImage.getBitmapWithFilterApplied());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Bound to blurSeekBar by the grunge5 case.
     */
    class DiamondShapeListener implements SeekBar.OnSeekBarChangeListener {
        DiamondShapeListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Combines three layers: two size-48 diamonds, the second shifted 24 along x and
            // turned 20 more than the first, plus a fixed small circle layer. Progress 2 gives
            // angles 2 and 22. The grunge5 click first draws a version with no angle on the second
            // diamond, which the first change here replaces.
            drawingView.initPaints(PatternFilter.apply(scaledBitmap,
                    new PatternLayer.Builder(PatternLayer.Shape.Diamond).size(48).angle(progress).build(),
                    new PatternLayer.Builder(PatternLayer.Shape.Diamond).size(48).offsetX(24).angle(progress + 20).build(),
                    new PatternLayer.Builder(PatternLayer.Shape.Circle).size(8).angle(6).build()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Bound to blurSeekBar by the grunge7 case.
     */
    class CircleShapeListener implements SeekBar.OnSeekBarChangeListener {
        CircleShapeListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is the x offset of both size-24 circle layers; the second is also turned by
            // 9. setProgress(2) from the click gives offset 2, replacing the 10 the click drew
            // first.
            int shape = seekBar.getProgress();
            PatternLayer bt_1 = new PatternLayer.Builder(PatternLayer.Shape.Circle).size(24).offsetX(shape).build();
            PatternLayer bt_2 = new PatternLayer.Builder(PatternLayer.Shape.Circle).size(24).angle(9).offsetX(shape).build();
            drawingView.initPaints(PatternFilter.apply(scaledBitmap, bt_1, bt_2));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Bound to blurSeekBar by the grunge8 case.
     */
    class ShapeTileListener implements SeekBar.OnSeekBarChangeListener {
        ShapeTileListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress drives the circle's x offset, the second square's y offset, and both the y
            // offset and the angle of the small circle. At progress 10 this builds exactly the
            // four layers the grunge8 click draws, so its setProgress(10) redraws the same
            // picture.
            int shapeProgress = seekBar.getProgress();
            PatternLayer shape1 = new PatternLayer.Builder(PatternLayer.Shape.Square).size(32).build();
            PatternLayer shape2 = new PatternLayer.Builder(PatternLayer.Shape.Circle).size(32).offsetX(shapeProgress).build();
            PatternLayer shape3 = new PatternLayer.Builder(PatternLayer.Shape.Square).size(32).offsetX(0).offsetY(shapeProgress).build();
            PatternLayer shape4 = new PatternLayer.Builder(PatternLayer.Shape.Circle).size(16).angle(shapeProgress).offsetX(0).offsetY(shapeProgress).build();
            drawingView.initPaints(PatternFilter.apply(scaledBitmap, shape1, shape2, shape3, shape4));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Finds the views, hides the sliders and the effect strip, then decodes the picture named by
     * the "image_Uri" extra. The square layout, scaledBitmap and the motion-blur listener are set
     * up only after a bitmap was decoded; otherwise a toast is shown and the activity finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_effect);
        System.gc();
        // Kept for the dialogs and for the GPUImage instances built in the listeners and click
        // cases.
        context=this;
        headerText = (TextView)findViewById(android.support.v7.appcompat.R.id.top);
        topPanelText = (TextView)findViewById(R.id.topPanel);
        textLabel1 = (TextView)findViewById(R.id.txt1);
        textLabel2 = (TextView)findViewById(R.id.txt2);
        textLabel3 = (TextView)findViewById(R.id.txt3);
        brushButton = (ImageButton)findViewById(R.id.Brush);
        blurSeekBar = (SeekBar) findViewById(R.id.blurbar);

        rightSideLayout = (RelativeLayout)findViewById(android.support.v7.appcompat.R.id.right_side);
        drawingView = (SignatureView)findViewById(R.id.drawing);
        brushSizeSeekBar = (SeekBar)findViewById(R.id.motionblur);
        secondBlurSeekBar = (SeekBar)findViewById(R.id.blurbar1);

        brushSizeLayout =(RelativeLayout)findViewById(R.id.brush_size);
        brushLayout = (RelativeLayout)findViewById(R.id.setbrush);
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(this);
        doneButton = (ImageView)findViewById(R.id.done);
        textButton = (ImageButton)findViewById(R.id.withText);
        overlayButton = (ImageButton)findViewById(R.id.Overlay);
        effectButton =(ImageButton)findViewById(R.id.Effect);
        invertButton =(ImageButton)findViewById(R.id.invert);
        titleTemplateView = (ImageView)findViewById(R.id.title_template);
        effectScrollView = (HorizontalScrollView)findViewById(R.id.grunge_Scroll);
        intensityText = (TextView)findViewById(R.id.setIntensity);
        intensityLabel = (TextView)findViewById(android.support.v7.appcompat.R.id.select_dialog_listview);
        intensityText.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        effectScrollView.setVisibility(View.INVISIBLE);

        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.refreshDrawableState();
        blurSeekBar.refreshDrawableState();

        // w is the screen width in pixels and becomes both sides of the preview and of the
        // bitmaps; on a 1080-pixel-wide screen everything is 1080 by 1080.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int w = displaymetrics.widthPixels;

        textButton.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        previewEnabled = false;
        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is used directly as the stroke width, so progress 0 passes a width
                // of 0 to the view.
                drawingView.setStrokeWidth(brushSizeSeekBar.getProgress());
            }
        });

        doneButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        invertButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        effectScrollView.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);

        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));

        if(imageUri != null) {
            InputStream is = null;
            try {
                is = this.getContentResolver().openInputStream(imageUri);
                sourceBitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (sourceBitmap == null) {
                Toast.makeText(this, "The image could not be opened", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawingView.getLayoutParams();
            // The aspect ratio is not kept: a 4000 by 3000 photo on a 1080-pixel screen becomes
            // 1080 by 1080, shrunk more across than down.
            layoutParams.width = layoutParams.height = w;
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, w, w, true);
            drawingView.setLayoutParams(layoutParams);
            // The right-side container gets the same w-by-w square, centred in its parent.
            previewLayoutParams = new RelativeLayout.LayoutParams(w, w);
            previewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rightSideLayout.setLayoutParams(previewLayoutParams);
            drawingView.fitBitmap(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), w, w);
            // Made at the same w-by-w size; this is the image every effect reads.
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, w, w, true);

            // Registered only after a bitmap was decoded. Each change stores the progress in
            // blurProgress and starts a new MotionBlurTask; setProgress(10) in grunge3 does this
            // once if the bar held another value.
            secondBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    blurProgress = progress;
                    new MotionBlurTask().execute();
                }
            });
        }
    }

    // Inverts the RGB channels and keeps alpha.
    private Bitmap invertBitmap(Bitmap src) {
        // Each colour row is -1 times its own channel plus 255, and the alpha row passes alpha
        // through. An opaque pixel with R 200, G 50, B 0 becomes R 55, G 205, B 255, alpha
        // unchanged.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, -1.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, -1.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        // The output is a new ARGB_8888 bitmap of the source's size; src is only drawn from.
        Bitmap bitmapResult = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvasResult = new Canvas(bitmapResult);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        // Drawing at the origin with the filtered paint converts every pixel in one pass.
        canvasResult.drawBitmap(src, 0.0f, 0.0f, paint);
        return bitmapResult;
    }

    /**
     * Requests a garbage collection after teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * Effect tool: highlights its own button and label and hides every slider and the strip. It
     * hands the unfiltered scaledBitmap back to the drawing view, so it clears whatever effect or
     * invert was showing.
     */
    private void showEffectPanel() {
        effectButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        textButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        headerText.setTextColor(Color.WHITE);
        topPanelText.setTextColor(Color.WHITE);
        textLabel1.setTextColor(Color.WHITE);
        textLabel3.setTextColor(Color.WHITE);
        textLabel2.setTextColor(Color.parseColor("#6DE2D4"));
        previewEnabled = false;
        drawingView.initPaints(scaledBitmap);
        effectScrollView.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        intensityText.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        secondBlurSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles the brush-size bar and intensityText, each by its own visibility. Both start hidden
     * and every other panel hides both, so they are shown or hidden together. This panel leaves
     * the other sliders, intensityLabel and the image as they are.
     */
    private void toggleBrushPanel() {
        brushButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        textButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        headerText.setTextColor(Color.WHITE);
        topPanelText.setTextColor(Color.WHITE);
        textLabel3.setTextColor(Color.WHITE);
        textLabel2.setTextColor(Color.WHITE);
        textLabel1.setTextColor(Color.parseColor("#6DE2D4"));
        effectScrollView.setVisibility(View.INVISIBLE);
        if (brushSizeSeekBar.getVisibility() == View.INVISIBLE) {
            brushSizeSeekBar.setVisibility(View.VISIBLE);
        } else {
            brushSizeSeekBar.setVisibility(View.INVISIBLE);
        }
        if (intensityText.getVisibility() == View.INVISIBLE) {
            intensityText.setVisibility(View.VISIBLE);
        } else {
            intensityText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The only place previewEnabled becomes true. Hides every control and leaves the image
     * unchanged.
     */
    private void showTextPanel() {
        textButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        headerText.setTextColor(Color.WHITE);
        topPanelText.setTextColor(Color.WHITE);
        textLabel1.setTextColor(Color.WHITE);
        textLabel2.setTextColor(Color.WHITE);
        textLabel3.setTextColor(Color.parseColor("#6DE2D4"));
        previewEnabled = true;
        intensityText.setVisibility(View.INVISIBLE);
        effectScrollView.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        secondBlurSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles the effect strip and hides the other sliders; each effect case hides the strip again
     * once an effect is chosen.
     */
    private void showOverlayPanel() {
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        intensityText.setVisibility(View.INVISIBLE);
        overlayButton.setColorFilter(Color.parseColor("#6DE2D4"));
        textButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        invertButton.setColorFilter(Color.WHITE);
        textLabel3.setTextColor(Color.WHITE);
        topPanelText.setTextColor(Color.WHITE);
        textLabel1.setTextColor(Color.WHITE);
        textLabel2.setTextColor(Color.WHITE);
        headerText.setTextColor(Color.parseColor("#6DE2D4"));
        if (effectScrollView.getVisibility() == View.INVISIBLE) {
            effectScrollView.setVisibility(View.VISIBLE);
        } else {
            effectScrollView.setVisibility(View.INVISIBLE);
        }
        intensityLabel.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        secondBlurSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides every control, shows a hint and gives the drawing view an inverted copy of
     * scaledBitmap. The input is always scaledBitmap, so pressing again draws the same inverted
     * image instead of undoing it.
     */
    private void applyInvert() {
        invertButton.setColorFilter(Color.parseColor("#6DE2D4"));
        overlayButton.setColorFilter(Color.WHITE);
        effectButton.setColorFilter(Color.WHITE);
        brushButton.setColorFilter(Color.WHITE);
        textButton.setColorFilter(Color.WHITE);
        headerText.setTextColor(Color.WHITE);
        textLabel3.setTextColor(Color.WHITE);
        textLabel1.setTextColor(Color.WHITE);
        textLabel2.setTextColor(Color.WHITE);
        topPanelText.setTextColor(Color.parseColor("#6DE2D4"));
        previewEnabled = false;
        effectScrollView.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setVisibility(View.INVISIBLE);
        intensityText.setVisibility(View.INVISIBLE);
        intensityLabel.setVisibility(View.INVISIBLE);
        secondBlurSeekBar.setVisibility(View.INVISIBLE);
        Toast.makeText(this, "Touch and Draw invert Image", Toast.LENGTH_SHORT).show();

        drawingView.initPaints(invertBitmap(scaledBitmap));
        invertActive = true;
    }

    /**
     * super is not called, so the back key alone never closes the screen; only YES in the dialog
     * does.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Dispatches by view id. The grunge1 to grunge8 cases share one pattern: draw a first result,
     * bind that effect's listener to a bar, then call setProgress. The listener must be bound
     * first, because setProgress calls the bound listener only when the value actually changes; if
     * the bar already holds that value, the first result stays.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                showExitDialog();
                return;
            case R.id.done:
                // Starts the five-second wait that ends in openEditor.
                new ImageEffect.EditLaunchTask().execute(new String[]{String.valueOf(5)});
                return;

            case R.id.Overlay:
                showOverlayPanel();
                return;

            case R.id.Effect:
                showEffectPanel();
                return;

            case R.id.withText:
                showTextPanel();
                return;

            case R.id.Brush:
                toggleBrushPanel();
                return;

            case R.id.invert:
                applyInvert();
                return;

            case R.id.grunge1:
                // The radius-15 blur is posted to the main thread, which is busy in this handler.
                // It therefore runs only after this handler returns, which is after any listener
                // call that setProgress(2) below triggers.
                new ImageEffect.GaussianBlurTask().execute(new Void[0]);
                Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(blurListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                previewEnabled = false;
                return;

            case R.id.grunge2:
                // Follows the same order as grunge1: the fixed amount-10 pixelate runs after this
                // handler returns.
                new ImageEffect.PixelateTask().execute(new Void[0]);
                Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(pixelateListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                previewEnabled = false;
                return;

            case R.id.grunge3:
                // Draws a motion blur of strength 20 on the main thread, then shows the 4-second
                // dialog. This case uses secondBlurSeekBar, whose listener from onCreate is never
                // swapped.
                drawingView.initPaints(
                        ImageFilter.applyFilter(scaledBitmap, ImageFilter.Filter.MOTION_BLUR, 20, 0, 0));
                new ImageEffect.MotionBlurDialogTask().execute(new String[]{String.valueOf(4)});
                Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                secondBlurSeekBar.setVisibility(View.VISIBLE);
                secondBlurSeekBar.setProgress(10);
                intensityLabel.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                previewEnabled = false;
                return;

            case R.id.grunge4:
                // Draws contrast 20 first; setProgress(5) then switches to contrast 5.0 through
                // gpuEffectListener.
                gpuImage = new GPUImage(context);
                gpuImage.setImage(scaledBitmap);
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                contrastFilter.setContrast(20);
                gpuImage.setFilter(contrastFilter);
                drawingView.initPaints(gpuImage.getBitmapWithFilterApplied());
                Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(gpuEffectListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(5);
                previewEnabled = false;
                return;

            case R.id.grunge5:
                // Draws the diamond pattern first; diamondListener takes over once the bar value
                // changes.
                drawingView.initPaints(PatternFilter.apply(scaledBitmap,
                        new PatternLayer.Builder(PatternLayer.Shape.Diamond).size(48).angle(shapeSize).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Diamond).size(48).offsetX(24).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(8).angle(6).build()));
                Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(diamondListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                previewEnabled = false;
                return;

            case R.id.grunge6:
                // Draws blur size 12 first; setProgress(2) then switches to size 2.0 through
                // gpuFilterListener.
                gpuImage = new GPUImage(context);
                gpuImage.setImage(scaledBitmap);
                GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
                blurFilter.setBlurSize(12);
                gpuImage.setFilter(blurFilter);
                drawingView.initPaints(gpuImage.getBitmapWithFilterApplied());
                Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(gpuFilterListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                previewEnabled = false;
                return;

            case R.id.grunge7:
                // Draws the circles at offset 10; setProgress(2) then redraws them at offset 2
                // through circleListener.
                drawingView.initPaints(PatternFilter.apply(scaledBitmap,
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(24).offsetX(10).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(24).angle(9).offsetX(10).build()));
                Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(circleListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(2);
                previewEnabled = false;
                return;

            case R.id.grunge8:
                // These four layers match what tileListener builds at progress 10, which
                // setProgress(10) below sets.
                drawingView.initPaints(PatternFilter.apply(scaledBitmap,
                        new PatternLayer.Builder(PatternLayer.Shape.Square).size(32).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(32).offsetX(10).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Square).size(32).offsetX(0).offsetY(10).build(),
                        new PatternLayer.Builder(PatternLayer.Shape.Circle).size(16).angle(10).offsetX(0).offsetY(10).build()));
                Toast.makeText(this, "Set intensity to Blur", Toast.LENGTH_SHORT).show();
                blurSeekBar.setOnSeekBarChangeListener(tileListener);
                blurSeekBar.setVisibility(View.VISIBLE);
                intensityLabel.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                blurSeekBar.setProgress(10);
                previewEnabled = false;
                return;

            // Any other clicked id is ignored.
            default:
                return;
        }
    }
}
