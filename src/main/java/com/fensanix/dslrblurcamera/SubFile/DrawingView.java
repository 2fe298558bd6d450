/*
 * A custom Android view that shows a source bitmap and lets the user paint strokes onto it, with
 * pinch zoom and PNG export. Each stroke is drawn through drawCanvas, which is backed by
 * sourceBitmap, so finished strokes become part of the bitmap rather than being redrawn from a
 * list. The stroke paint may carry a BitmapShader, so a stroke can reveal another image instead of
 * a flat colour. setSourceBitmap must run before the first layout, because onSizeChanged resizes
 * the bitmap from its width and height.
 */
package com.fensanix.dslrblurcamera.SubFile;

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

import com.fensanix.dslrblurcamera.MyTouch.ImageEffect;
import com.fensanix.dslrblurcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class DrawingView extends View {

	private Bitmap sourceBitmap;
	// canvas
	private Canvas drawCanvas;

	/**
	 * Static, so every DrawingView instance shares this list; initPaints and setShaderBitmap
	 * replace it.
	 */
	public static ArrayList<Path> savedPaths;
	private Paint strokePaint;
	private Path currentPath;

	Bitmap outputBitmap;

	int width, height;
	int saveMode = 0;
	int strokeWidth = 20;
	private Paint bitmapPaint;
	Rect clipBounds;
	/**
	 * Touch coordinates start off-screen at -100 until the first event maps a real position.
	 */
	float startX = 0, startY = 0;
	int touchX = -100;
	int touchY = -100;
	private ScaleGestureDetector scaleDetector;

	/**
	 * Sets scale to the inverse of the detector's last frame factor; for example, a factor of 2
	 * gives a scale of 0.5.
	 */
	public void updateScale() {
		scale = scaleDetector.getScaleFactor();
		scale = 1.0f / scale;
		invalidate();
	}

	public void setStrokeWidth(int strokeWidth) {

		this.strokeWidth = strokeWidth;
	}

	public DrawingView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		initPaints();
	}

	public DrawingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		scaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleListener());
		initPaints();
	}

	float lastPointX, lastPointY;
	/**
	 * Also draws the empty path to drawCanvas right away, so a tap with no movement still goes
	 * through the paint.
	 */
	private void startStroke(float x, float y) {

		currentPath = new Path();
		currentPath.reset();
		currentPath.moveTo(x, y);
		lastPointX = x;
		lastPointY = y;
		drawCanvas.drawPath(currentPath, strokePaint);
	}

	/**
	 * Movements under 2 pixels on both axes are ignored. For example, going from (10,10) to
	 * (11,13) gives dy = 3, so the path curves to the midpoint (10.5,11.5) and then lines to
	 * (11,13).
	 */
	private void continueStroke(float x, float y) {

		float dx = Math.abs(x - lastPointX);
		float dy = Math.abs(y - lastPointY);
		if (dx >= 2 || dy >= 2) {
			// quadTo() adds a quadratic bezier from the last point to the midpoint
			currentPath.quadTo(lastPointX, lastPointY, (x + lastPointX) / 2,
					(y + lastPointY) / 2);
			lastPointX = x;
			lastPointY = y;
			currentPath.lineTo(lastPointX, lastPointY);
			drawCanvas.drawPath(currentPath, strokePaint);
		}
	}

	/**
	 * Finishes the stroke into the backing bitmap, then starts a fresh empty path and stores it in
	 * savedPaths, so onDraw shows no stale live stroke.
	 */
	private void finishStroke() {
		currentPath.lineTo(lastPointX, lastPointY);
		drawCanvas.drawPath(currentPath, strokePaint);
		currentPath = new Path();
		savedPaths.add(currentPath);
		currentPath.reset();
	}

	private void initPaints() {

		setFocusable(true);
		setFocusableInTouchMode(true);
		currentPath = new Path();
		strokePaint = new Paint();
		strokePaint.setColor(paintColor);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		bitmapPaint = new Paint();
		savedPaths = new ArrayList<Path>();
		savedPaths.add(currentPath);
	}

	public void setSourceBitmap(Bitmap src, int imgWidth, int imgHeight,
			int screenWidth, int screenHeight) {
		sourceBitmap = src;
		if (imgWidth < screenHeight && imgHeight < screenWidth) {
			height = imgWidth;
			width = imgHeight;
		} else if (imgWidth > screenHeight && imgHeight > screenWidth) {
			height = screenHeight - 1;
			width = screenWidth - 1;
		} else if (imgHeight > screenWidth) {
			height = imgWidth;
			width = screenWidth - 1;
		} else {
			height = screenHeight - 1;
			width = imgHeight;
		}
	}

	/**
	 * Rebuilds the paint and path list, then sets a CLAMP shader, so strokes outside the shader
	 * bitmap repeat its edge pixels. White is used as the colour so the shader alone decides what
	 * the stroke shows.
	 */
	public void setShaderBitmap(Bitmap bmp) {

		currentPath = new Path();
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		bitmapPaint = new Paint();
		savedPaths = new ArrayList<Path>();
		savedPaths.add(currentPath);
		strokePaint.setColor(paintColor);
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setShader(shader);

	}

	/**
	 * Renders the whole view into outputBitmap, writes it as PNG to sign.png on external storage,
	 * and returns it. A failed write is only printed, and the bitmap is still returned.
	 * outputBitmap must already exist, which exportImage ensures.
	 */
	public Bitmap saveImage() {
		SystemClock.sleep(1000);
		this.setDrawingCacheEnabled(true);
		this.buildDrawingCache();
		this.setDrawingCacheEnabled(false);
		draw(new Canvas(outputBitmap));
		try {
			FileOutputStream out = new FileOutputStream(new File(Environment
					.getExternalStorageDirectory() + "/sign.png"));
			outputBitmap.compress(
					Bitmap.CompressFormat.PNG,
					100,
					out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		saveMode = 0;
		return outputBitmap;

	}

	/**
	 * Switches onDraw into export mode and allocates an ARGB bitmap of width by height before
	 * saving.
	 */
	public Bitmap exportImage() {
		saveMode = 1;
		updateScale();
		outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		return saveImage();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		// While pinching, zoom is centred on the gesture focus; otherwise it uses the last stored
		// pivot.
		float scaleFromCenterX;
		float scaleFromCenterY;
		if (scaleDetector.isInProgress()) {
			scaleFromCenterX = scaleDetector.getFocusX();
			scaleFromCenterY = scaleDetector.getFocusY();
		} else {
			scaleFromCenterX = pivotX;
			scaleFromCenterY = pivotY;

		}

		canvas.scale(scale, scale, scaleFromCenterX, scaleFromCenterY);
		
		canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
		// draw canvas bitmap
		clipBounds = canvas.getClipBounds();
		if (saveMode == 1) {
			canvas.drawBitmap(sourceBitmap, clipBounds.left, clipBounds.top,
					null);
		}
		// display current brush stroke
		canvas.drawPath(currentPath, strokePaint);
		canvas.restore();
	

	}

	public boolean drawEnabled = false;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Resizes the source to width+1 by height+1 and wraps it in drawCanvas, so strokes are
		// drawn onto this resized copy.
		sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width + 1,
				height + 1, true);
		drawCanvas = new Canvas(sourceBitmap);
	}

	/**
	 * Scales 0..255 alpha down to 0..40; for example, 255 gives 40 and 128 gives round(20.08) =
	 * 20.
	 */
	public int getPaintAlpha()
	{
		return Math.round((float) paintAlpha / 255 * 40);
	}
	/*
	 *
	 * DRAWING TOUCH
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (scale == 1) {
			touchX = (int) event.getX();
			touchY = (int) event.getY();
		} else {
			touchX = (int) (event.getX() / scale);
			touchY = (int) (event.getY() / scale);
		}
		// Maps view coordinates into bitmap coordinates. With scale 2, clip left 100 and x 300,
		// touchX becomes 250.
		touchX = (int) (event.getX() / scale + clipBounds.left);
		touchY = (int) (event.getY() / scale + clipBounds.top);

		// Applied on every event, so a new stroke width takes effect from the next touch.
		strokePaint.setStrokeWidth(strokeWidth);

		// While brushEnabled is set, no stroke is drawn and touches only feed zoom and pan
		// tracking below.
		if (ImageEffect.brushEnabled) {

		} else {
			switch (event.getAction() & event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(touchX, touchY);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				finishStroke();
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				continueStroke(touchX, touchY);
				invalidate();
				break;
			default:
				break;
			}
		}

		// This second pass feeds the scale detector and tracks one active pointer for panning,
		// independent of stroke drawing.
		scaleDetector.onTouchEvent(event);
		switch (event.getAction() & event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			if (scaleDetector.isInProgress()) {

				return true;
			}
			lastTouchX = event.getX();
			lastTouchY = event.getY();

			activePointerId = event.getPointerId(0);
			break;
		}

		case MotionEvent.ACTION_POINTER_DOWN: {
			if (scaleDetector.isInProgress()) {
				pivotX = scaleDetector.getFocusX();
				pivotY = scaleDetector.getFocusY();

				return true;
			}

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (scaleDetector.isInProgress()) {
				final float scaleFromCenterX = scaleDetector.getFocusX();
				final float scaleFromCenterY = scaleDetector.getFocusY();

				invalidate();

				pivotX = scaleFromCenterX;
				pivotY = scaleFromCenterY;

				break;
			}

			final int pointerIndex = event.findPointerIndex(activePointerId);

			final float x = event.getX(pointerIndex);
			final float y = event.getY(pointerIndex);

			final float dx = x - lastTouchX;
			final float dy = y - lastTouchY;

			// Pan offsets build up from the active pointer's movement between events.
			panX += dx;
			panY += dy;

			invalidate();

			lastTouchX = x;
			lastTouchY = y;

			break;
		}

		case MotionEvent.ACTION_UP:
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;

		case MotionEvent.ACTION_CANCEL:
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;

		// If the lifted pointer was the active one, tracking moves to the other of the first two
		// pointers, and lastTouch is reset to avoid a jump in pan.
		case MotionEvent.ACTION_POINTER_UP: {
			final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {

				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				lastTouchX = event.getX(newPointerIndex);
				lastTouchY = event.getY(newPointerIndex);

				activePointerId = event.getPointerId(newPointerIndex);
				break;
			}

			final int tempPointerIndex = event.findPointerIndex(activePointerId);
			lastTouchX = event.getX(tempPointerIndex);
			lastTouchY = event.getY(tempPointerIndex);

			break;
		}
		}

		return true;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;

	}

	private boolean zoomEnabled = false;
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private float pivotX;
	private float pivotY;
	private float panX;
	private float panY;
	private boolean pinching = false;
	boolean enabled = false;

	/**
	 * Multiplies the running scale by each frame's factor and clamps it to 1..10; for example, 1.5
	 * × 1.2 gives 1.8.
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale *= detector.getScaleFactor();
			scale = Math.max(1f, Math.min(scale, 10.0f));
			invalidate();
			return true;
		}
	}

	private float initialScaleX = 1f, initialScaleY = 1f, initialScaleZ = 1f;
	private float offsetX = 0.f, offsetY = 0.f;
	private float downX = -1, downY = -1;
	private boolean scrolling = false;
	private float scale = 1.f;

	Paint overlayPaint = new Paint();

	/**
	 * A string starting with '#' becomes a solid colour and clears any shader. Any other string
	 * paints with the tiled romance drawable, with white as the colour so the pattern shows
	 * unchanged.
	 */
	public void setColor(String newColor) {
		// use color string to update paint color
		BitmapShader shader = null;
		invalidate();
		if (newColor.startsWith("#")) {
			paintColor = Color.parseColor(newColor);
			strokePaint.setColor(paintColor);
			strokePaint.setShader(null);

		} else {
			int id = getResources().getIdentifier(newColor, "drawable",
					"com.example.drawingfun");
			Bitmap patternBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.romance);

			shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			strokePaint.setColor(Color.WHITE);
			strokePaint.setShader(shader);
		}

	}

	/**
	 * Alpha 0, so until setColor or a shader changes the paint, unshaded strokes are fully
	 * transparent.
	 */
	private int paintColor = 0x00FFFFFF;

	private int paintAlpha = 0xFF;

	private float lastTouchX;
	
	private float lastTouchY;
	
	public int screenWidth;
	
	public int screenHeight;
	
	Paint clearPaint = new Paint();
	
	public void setScreenWidth(int screenWidth )
	{
		this.screenWidth = screenWidth;
		
	}
	
	public void setScreenHeight( int screenHeight )
	{
		this.screenHeight = screenHeight;
	}

}
