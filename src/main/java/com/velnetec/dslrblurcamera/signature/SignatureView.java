/*
 * Lets the user paint strokes onto a scaled copy of a source bitmap, with each stroke coloured by
 * a shader, and exports the result as a PNG. fitBitmap, setStrokeWidth and initPaints must run
 * before the view is sized and touched. onSizeChanged rescales the source bitmap and wraps it in
 * drawCanvas, and the stroke methods paint finished segments into drawCanvas permanently. onDraw
 * shows the bitmap and the live path under the pinch scale. onTouchEvent maps touches into bitmap
 * space, feeds them to the stroke methods, then passes them to the pinch detector to track pivot
 * and pan.
 */
package com.velnetec.dslrblurcamera.signature;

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
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.fensanix.dslrblurcamera.R;
import com.velnetec.dslrblurcamera.MyTouch.ImageEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SignatureView extends View {
	int strokeWidth, height, width;
	/**
	 * Set to 1 by exportSignature so onDraw also draws the source bitmap at the clip origin;
	 * saveToFile sets it back to 0.
	 */
	int exporting;
	Bitmap outputBitmap;
	/**
	 * Static, so every instance shares it; initPaints replaces the list and endStroke appends each
	 * fresh path.
	 */
	public static ArrayList<Path> paths;
	private Bitmap sourceBitmap;
	private Canvas drawCanvas;
	/**
	 * Captured in every onDraw and read by onTouchEvent, so it is null until the view has drawn
	 * once.
	 */
	Rect clipBounds;
	private Paint strokePaint, bitmapPaint;
	Path path;
	private float lastX;
	private float lastY;
	int touchX, touchY;
	private int strokeColor, alpha;

	private float scale = 1f; // scale factor, 1.f means no zoom
	private float panX, panY; // pan offset
	/**
	 * The pivot fields hold the last pinch focus, which onDraw uses as the zoom centre when no
	 * pinch is running.
	 */
	private float lastTouchX, lastTouchY, pivotX, pivotY;
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private ScaleGestureDetector scaleDetector;
	
    private boolean zoomEnabled = false; 

	public SignatureView(Context context) {
		super(context);
		// The listener does nothing; the code only asks the detector for its state, focus and
		// scale factor.
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener());
	}

	public void setZoomEnabled(boolean enabled) {
	    this.zoomEnabled = enabled;
	}
	 
	/**
	 * Replacing the path keeps earlier strokes, already painted into the bitmap, from being
	 * redrawn with the new one.
	 */
	private void startStroke(float x, float y) {
		path = new Path();
		path.reset();
		path.moveTo(x, y);
		this.lastX = x;
		this.lastY = y;
		drawCanvas.drawPath(path, strokePaint);
	}

	// Extends the stroke with a smoothed segment once the touch moved at least 2px
	private void continueStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if (dx >= 2 || dy >= 2) {
			// Curves to the midpoint with the old point as control, e.g. last (10,10) and touch
			// (14,10) curve to (12,10), then a line reaches (14,10); the whole path so far is
			// repainted into the bitmap.
			path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
			lastX = x;
			lastY = y;
			path.lineTo(lastX, lastY);
			drawCanvas.drawPath(path, strokePaint);
		}
	}

	// Finishes the current stroke and starts a new path
	private void endStroke() {
		// Painting the final path into drawCanvas makes the stroke persist after path is replaced.
		path.lineTo(lastX, lastY);
		drawCanvas.drawPath(path, strokePaint);
		path = new Path();
		this.paths.add(path);
		path.reset();
	}
	
	 /**
	  * Inverts the detector's last factor, e.g. 2 gives scale 0.5, which onDraw and the touch
	  * mapping then use.
	  */
	 public void applyScale() {
		 scale = scaleDetector.getScaleFactor();

		 scale = 1 / scale;

		 invalidate();
	   }

	public void setStrokeWidth(int width) {
		strokeWidth = width;
	}

	/**
	 * Strokes reveal the given image through a clamped shader; with a shader set, only the paint
	 * colour's alpha matters. This must run before any touch or draw, because strokePaint and path
	 * are created here.
	 */
	public void initPaints(Bitmap bitmapImage) {
		path = new Path();
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		bitmapPaint = new Paint();
		paths = new ArrayList<Path>();
		paths.add(path);
		Shader bitmapShader;
		strokePaint.setColor(strokeColor);
		bitmapShader = new BitmapShader(bitmapImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setShader(bitmapShader);
	}

	/**
	 * A bitmap smaller than the screen on both axes keeps its size, e.g. 800x1200 on 1080x1920.
	 * One larger on both becomes the screen minus 1, e.g. 2000x3000 gives 1079x1919. In the other
	 * cases one side is clamped to the screen minus 1 and the other keeps the bitmap's value.
	 */
	public void fitBitmap(Bitmap inputBitmap, int bitmap_h, int bitmap_w,
			int screen_w, int screen_h) {
		sourceBitmap = inputBitmap;
		if (bitmap_h < screen_h && bitmap_w < screen_w) {
			height = bitmap_h;
			width = bitmap_w;
		} else if (bitmap_h > screen_h && bitmap_w > screen_w) {
			height = screen_h - 1;
			width = screen_w - 1;
		} else if (bitmap_w > screen_w || bitmap_h < screen_h) {
			width = screen_w - 1;
			height = bitmap_h;
		} else {
			width = bitmap_w;
			height = screen_h - 1;

		}
	}

	/**
	 * Needs outputBitmap from exportSignature. It waits a second, renders the view through onDraw
	 * into that bitmap, and writes it as a PNG to the external storage root. A failed write is
	 * only logged, and the bitmap is returned either way.
	 */
	public Bitmap saveToFile() {
		final int DELAY_TIME = 1000;
		SystemClock.sleep(DELAY_TIME);
		this.setDrawingCacheEnabled(true);
		this.buildDrawingCache();
		this.setDrawingCacheEnabled(false);

		Canvas finalCanvas = new Canvas(outputBitmap);
		draw(finalCanvas);

		try {
			FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"));
			outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			 e.printStackTrace();
		}
		exporting = 0;
		return outputBitmap;
	}

	/**
	 * createBitmap throws if fitBitmap has not set a width and height above zero.
	 */
	public Bitmap exportSignature() {
		exporting = 1;
		applyScale();
		outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		return saveToFile();
	}

	/**
	 * Maps alpha 0..255 onto 0..40, e.g. 128 gives round(20.08) = 20.
	 */
	public int getPaintAlpha() {
		return Math.round((float) alpha / 255 * 40);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float focusX_, focusY_, scale_;
		canvas.save();
		// During a pinch the view zooms about the live focus; otherwise it zooms about the stored
		// pivot.
		if (scaleDetector.isInProgress()) {
			focusX_ = scaleDetector.getFocusX();
			focusY_ = scaleDetector.getFocusY();
			scale_ = this.scale;
		} else {
			focusX_ = pivotX;
			focusY_ = pivotY;
			scale_ = this.scale;
		}
		 canvas.scale(scale_,scale_, focusX_, focusY_);
		canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
		// After scaling, the clip is in bitmap coordinates, so its left/top give the bitmap point
		// at the view's origin.
		clipBounds = canvas.getClipBounds();
		if (exporting == 1) {
			canvas.drawBitmap(sourceBitmap, clipBounds.left,
					clipBounds.top, null);
		}
		// Only the current stroke is drawn live, because finished strokes already sit in
		// sourceBitmap.
		canvas.drawPath(path, strokePaint);
		canvas.restore();
	}

	/**
	 * Each fitted dimension is enlarged by 1, so a clamped 1079x1919 becomes 1080x1920, and
	 * drawCanvas then paints into that resized bitmap.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Resize to the fitted dimensions
		sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width + 1, height + 1, true);
		
		// Create canvas using resized bitmap
		drawCanvas = new Canvas(sourceBitmap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(scale == 1.0f)
        {
          touchX = (int)event.getX();
          touchY = (int)event.getY();
        }
        else
        {

          touchX = (int)(event.getX()/scale);
          touchY = (int)(event.getY()/scale);

        }
		// The final mapping divides by scale and adds the clip origin, e.g. scale 0.5, touch
		// (100,40), clip (20,10) gives (220,90).
		touchX = (int)(event.getX()/scale + clipBounds.left);
        touchY = (int)(event.getY()/scale + clipBounds.top);
       
		// Reapplying the width on each event lets setStrokeWidth take effect on the next touch.
		this.strokePaint.setStrokeWidth(strokeWidth);
		
		// Drawing Part
		if (!ImageEffect.previewEnabled) {
			// ANDing with the masked action keeps only the action bits, so stroke handling ignores
			// any pointer index.
			switch (event.getAction() & event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:

				startStroke(touchX, touchY);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				continueStroke(touchX, touchY);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				endStroke();
				invalidate();
				break;
			}
		}
		
		// Zoom and Pan Part
	    scaleDetector.onTouchEvent(event);

	    final int action=event.getAction();
	    float x, y;

	    switch (action & event.getActionMasked()) {
	        case MotionEvent.ACTION_DOWN: {
	            // A down that arrives during a pinch leaves the pan anchor unchanged.
	            if (scaleDetector.isInProgress())
	                break;
	            x = event.getX(); y = event.getY();
	            lastTouchX = x; lastTouchY = y;
	            activePointerId = event.getPointerId(0);
	            break;
	        }
	        case MotionEvent.ACTION_MOVE: {
	            if (scaleDetector.isInProgress()) {
	                float focusX = scaleDetector.getFocusX();
	                float focusY = scaleDetector.getFocusY();

	                invalidate();
	                pivotX = focusX; pivotY = focusY;
	            }
	            else {
	                // Pan offsets grow from the active pointer's movement since the previous
	                // event.
	                int pointerIndex = event.findPointerIndex(activePointerId);
	                x = event.getX(pointerIndex); y = event.getY(pointerIndex);
	                // Only move if the ScaleGestureDetector isn't processing a gesture.
	                float dx = x - lastTouchX;
	                float dy = y - lastTouchY;

	                panX += dx; panY += dy;

	                invalidate();
	                lastTouchX = x; lastTouchY = y;
	            }
	            break;
	        }
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL: {
	            activePointerId = MotionEvent.INVALID_POINTER_ID;
	            break;
	        }
	        case MotionEvent.ACTION_POINTER_DOWN: {
	            if (scaleDetector.isInProgress()) {
	                float focusX = scaleDetector.getFocusX();
	                float focusY = scaleDetector.getFocusY();

	                // Remember the focus as the new pivot
	                pivotX = focusX;
	                pivotY = focusY;
	            }
	            break;
	        }
	        case MotionEvent.ACTION_POINTER_UP: {
	            // This extracts the index of the pointer that was lifted from the action bits.
	            int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
	                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	            int pointerId = event.getPointerId(pointerIndex);

	            if (pointerId == activePointerId) {
	                // This was our active pointer going up. Choose a new
	                // active pointer and adjust accordingly.
	                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                // The other of the first two pointers becomes the anchor, so panning continues
	                // without a jump.
	                lastTouchX = event.getX(newPointerIndex);
	                lastTouchY = event.getY(newPointerIndex);
	                activePointerId = event.getPointerId(newPointerIndex);
	            }
	 
	            else {
	                // Indices can shift when a pointer lifts, so the active pointer's position is
	                // read again by its id.
	                final int tempPointerIndex = event.findPointerIndex(activePointerId);
	                lastTouchX = event.getX(tempPointerIndex);
	                lastTouchY = event.getY(tempPointerIndex);
	            }
	            break;
	        }
	    }

	    // Consuming every event keeps the rest of the gesture coming to this view.
	    return true;
	}

	/**
	 * A string starting with '#' sets a solid colour and clears the shader, and Color.parseColor
	 * throws on a malformed value. Any other string gives a repeating texture painted in white.
	 */
	public void setColor(String newColor) {
		BitmapShader bmpShader;
		invalidate();
		if (newColor.startsWith("#")) {
			strokeColor = Color.parseColor(newColor);
			strokePaint.setColor(strokeColor);
			bmpShader = null;
		} else {
			// The looked-up id is not used; the stroke always gets the same texture
			getResources().getIdentifier(newColor, "drawable",
					"com.example.drawingfun");
			Bitmap textureBitmap = BitmapFactory.decodeResource(SignatureView.this.getResources(),
					 R.drawable.remove);
			bmpShader = new BitmapShader(textureBitmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			strokePaint.setColor(Color.WHITE);
		}
		strokePaint.setShader(bmpShader);
	}

	public int screenWidth;

	public void setScreenWidth(int w) {
		screenWidth = w;
	}

	public int screenHeight;

	public void setScreenHeight(int h) {
		screenHeight = h;
	}

}
