/*
 * A touch-drawing view that paints strokes onto a scaled copy of a base bitmap, with a pinch
 * detector supplying zoom. Callers set the stroke width, call init with the bitmap the stroke
 * paint samples, and call setImageBounds before layout, since onSizeChanged scales the base bitmap
 * to those bounds and creates the canvas that strokes draw into. onTouchEvent maps touches into
 * bitmap space using the scale and the clip bounds stored by the last onDraw. createSignature
 * renders the view into a new bitmap and writes it as a PNG.
 */
package com.melnotor.dslrblurcamera.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.fensanix.dslrblurcamera.R;
import com.melnotor.dslrblurcamera.MyTouch.ImageEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SignatureView extends View {
    private int alpha;
    Bitmap exportBitmap;
    /**
     * Set by each onDraw and read by onTouchEvent, so it is null until the view has drawn once.
     */
    Rect clipBounds;
    /**
     * Static, so every instance shares one list; init replaces it and endStroke appends to it.
     */
    public static ArrayList<Path> paths;
    int       strokeWidth, exportMode;
    private   Canvas          drawCanvas;
    private   float           lastX, lastY, lastTouchX, lastTouchY;
    private   Paint           strokePaint, bitmapPaint;
    int       touchX, touchY, width, height;
    Path      currentPath;
    private   Bitmap          baseBitmap;
    private   int             activePointerId;
    private   int             paintColor;
    private   ScaleGestureDetector scaleDetector;
    /**
     * The canvas scale used by onDraw, where 1 means no zoom; updateScale stores the reciprocal of
     * the detector's factor.
     */
    private float scale = 1;
    private float translateX, translateY;
    private float pivotX, pivotY;

    public int screenWidth;
    public int screenHeight;
    private boolean zoomEnabled;


    /**
     * Records the start as the last point for moveStroke; drawCanvas must already exist, which
     * onSizeChanged arranges.
     */
    private void startStroke(float x, float y) {
        currentPath = new Path();
        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
        drawCanvas.drawPath(currentPath, strokePaint);
    }

    /**
     * Moves under 2 pixels on both axes are ignored, so going from (10,10) to (11,11.5) adds
     * nothing.
     */
    private void moveStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if(dx >= 2 || dy >= 2) {
            // The curve ends at the midpoint, then a line reaches the touch: last (0,0) and touch
            // (10,4) end the curve at (5,2).
            currentPath.quadTo(lastX, lastY, (lastX + x)/2, (lastY + y)/2);
            lastX = x;
            lastY = y;
            currentPath.lineTo(lastX, lastY);
            drawCanvas.drawPath(currentPath, strokePaint);
        }
    }

    /**
     * After the final draw, the finished path is replaced by a new empty one, which is appended to
     * paths and shown by onDraw.
     */
    private void endStroke() {
        currentPath.lineTo(lastX, lastY);
        drawCanvas.drawPath(currentPath, strokePaint);
        currentPath = new Path();
        paths.add(currentPath);
        currentPath.reset();
    }


    /**
     * A detector factor of 2 gives scale 0.5, and the touch mapping then divides by 0.5.
     */
    public void updateScale(){
        scale = scaleDetector.getScaleFactor();
        scale  = 1/scale;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    /**
     * Reads strokeWidth, so setStrokeWidth should come first, although onTouchEvent re-applies the
     * width on every event.
     */
    public void init(Bitmap originalImageBitmap){
        currentPath = new Path();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint();

        paths = new ArrayList<Path>();
        paths.add(currentPath);
        strokePaint.setColor(paintColor);

        // The shader makes strokes paint the given bitmap's own pixels, clamped at its edges, and
        // only the alpha of white still applies.
        BitmapShader shader = new BitmapShader(originalImageBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setShader(shader);
    }
    /**
     * Caps each side that exceeds the screen at the screen size minus one. A 600x800 image on a
     * 1080x1920 screen stays 600x800, and a 2000x1000 image gives 1079x1000.
     */
    public void setImageBounds(Bitmap bm, int origH, int origW, int scrW, int scrH){
        baseBitmap = bm;
        if((origH < scrH) && (origW < scrW)){
            height = origH;
            width = origW;
        }
        else if((origH > scrH) && (origW > scrW)){
            height = scrH - 1;
            width = scrW - 1;
        }
        else{
            if(origW > scrW){
                width = scrW - 1;
                height = origH;
            }
            else{
                width = origW;
                height = scrH - 1;
            }
        }
    }
    public SignatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The listener does nothing, so the view polls the detector for its factor, focus and
        // progress.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener());
    }

    /**
     * Blocks the calling thread for one second, then draws into exportBitmap, which
     * createSignature creates. It writes sign.png to external storage, and a failed write is only
     * printed.
     */
    public Bitmap saveSignature(){
        SystemClock.sleep(1000);
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        setDrawingCacheEnabled(false);
        Canvas canvas = new Canvas(exportBitmap);
        draw(canvas);
        try {
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"));
            exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        exportMode = 0;
        return exportBitmap;
    }

    /**
     * The output takes the width and height chosen by setImageBounds.
     */
    public Bitmap createSignature(){
        exportMode = 1;
        updateScale();
        exportBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return saveSignature();
    }

    /**
     * Scales alpha from 0..255 to 0..40: 255 gives 40, and 128 gives 20.08, which rounds to 20.
     */
    public int getPaintAlpha(){
        float maxPaintAlpha = 40;
        return Math.round((float) alpha / 255 * maxPaintAlpha);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        canvas.save();
        float scaleFactor, pX, pY;
        // Both branches use the same scale; the pivot is the live focus during a pinch and the
        // saved pivot otherwise.
        if(scaleDetector.isInProgress()) {
            scaleFactor = scale;
            pX = scaleDetector.getFocusX();
            pY = scaleDetector.getFocusY();
        }
        else{
            scaleFactor = scale;
            pX = pivotX;
            pY = pivotY;
        }

        canvas.scale(scaleFactor, scaleFactor, pX, pY);
        canvas.drawBitmap(baseBitmap, 0, 0, bitmapPaint);
        // In export mode the bitmap is drawn again at this clip origin, and onTouchEvent offsets
        // touches by it.
        clipBounds = canvas.getClipBounds();
        if(exportMode == 1)
            canvas.drawBitmap(baseBitmap, clipBounds.left, clipBounds.top, null);
        canvas.drawPath(currentPath, strokePaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH){
        super.onSizeChanged(w, h, oldW, oldH);
        // Scales the bitmap to the chosen size plus one in each dimension; the stroke methods draw
        // into this copy.
        baseBitmap = Bitmap.createScaledBitmap(baseBitmap, width + 1, height + 1, true);
        drawCanvas = new Canvas(baseBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(scale == 1) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        else{
            touchX = (int) (event.getX()/scale);
            touchY = (int) (event.getY()/scale);
        }
        // With scale 0.5 and clip left 100, a touch at x 40 maps to 40/0.5+100 = 180.
        touchX = (int) ((event.getX()/scale) + clipBounds.left);
        touchY = (int) ((event.getY()/scale) + clipBounds.top);
        strokePaint.setStrokeWidth(strokeWidth);

        // Strokes run only while ImageEffect.brushMode is false, but the pinch and pointer
        // tracking below always run.
        if (!ImageEffect.brushMode) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(touchX, touchY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveStroke(touchX, touchY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke();
                    invalidate();
                    break;
            }

        }

        // The detector sees every event, so its progress and focus follow the current gesture.
        scaleDetector.onTouchEvent(event);
        final int action1 = event.getAction();
        switch (action1 & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                if (!scaleDetector.isInProgress()) {
                    final float x = event.getX();
                    final float y = event.getY();

                    lastTouchX = x;
                    lastTouchY = y;
                    activePointerId = event.getPointerId(0);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // During a pinch the focus becomes the pivot, which onDraw keeps using after the
                // pinch ends.
                if (scaleDetector.isInProgress()) {
                    float gfocusX = scaleDetector.getFocusX();
                    float gfocusY = scaleDetector.getFocusY();
                    invalidate();
                    pivotX = gfocusX;
                    pivotY = gfocusY;
                    break;
                }

                final int pointerIndex = event.findPointerIndex(activePointerId);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                final float dx = x - lastTouchX;
                final float dy = y - lastTouchY;
                translateX += dx;
                translateY += dy;
                invalidate();
                lastTouchX = x;
                lastTouchY = y;
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                if (scaleDetector.isInProgress()) {
                    float focusX = scaleDetector.getFocusX();
                    float focusY = scaleDetector.getFocusY();
                    pivotX = focusX;
                    pivotY = focusY;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Takes the lifted pointer's index from the high byte of the action, e.g. 0x0106
                // gives index 1.
                final int pointerIndex = (action1 & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                } else {
                    final int tempPointerIndex = event.findPointerIndex(activePointerId);
                    lastTouchX = event.getX(tempPointerIndex);
                    lastTouchY = event.getY(tempPointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                break;
            }

        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /**
     * A value starting with # becomes a solid colour and clears the shader; any other value tiles
     * R.drawable.remove as the shader.
     */
    public void setColor(String newColor){
        invalidate();
        Shader shader = null;
        if(newColor.startsWith("#")) {
            paintColor = Color.parseColor(newColor);
            strokePaint.setColor(paintColor);
        }
        else{
            int drawableId = getResources().getIdentifier(newColor, "drawable", "com.example.drawingfun");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.remove);
            shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            strokePaint.setColor(Color.WHITE);
        }
        strokePaint.setShader(shader);
    }

    public void setScreenWidth(int w){
        screenWidth = w;
    }
    public void setScreenHeight(int h){
        screenHeight = h;
    }

    public void setZoomEnabled(boolean flag) {
        zoomEnabled = flag;
    }
}
