/*
 * Keeps one drawable, its matrix and the current gesture's state, and turns touches into matrix
 * changes that onDraw renders. ACTION_DOWN picks a mode from where the touch lands; when controls
 * are shown, the remove, rotate and resize handles win over the sticker's body. Each move then
 * rebuilds the matrix from the snapshot taken at that down. Placement waits until the view has a
 * size, so a sticker set before layout is centred later from onSizeChanged.
 */
package com.fensanix.dslrblurcamera.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fensanix.dslrblurcamera.R;

/**
 * A sticker drawn through its own matrix inside a view that fills its parent. A drag moves it, a
 * pinch scales and turns it, the resize and rotate handles scale and turn it about its centre,
 * and the remove handle takes the view out of its parent. Touches that miss the sticker (and its
 * shown handles) return false, so views beneath get them.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int PINCH = 2;
    private static final int RESIZE = 3;
    private static final int ROTATE = 4;
    private static final int REMOVE = 5;

    /**
     * May be null; it is checked before each call.
     */
    private final StickerListeners.StickerChangeListener listener;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 30 dp: the icon size, the base of the hit radius (0.75 of it), and the fallback sticker size
     * (4 times it) for drawables without an intrinsic size.
     */
    private final float handleSize;
    /**
     * How far the first finger may wander before a drag stops counting as a tap.
     */
    private final int touchSlop;

    private Drawable sticker;
    private Drawable removeIcon;
    private Drawable resizeIcon;
    private Drawable rotateIcon;
    private boolean controlsHidden = false;
    /**
     * Set once place has centred the sticker; it stops a later size change from recentring a
     * sticker the user has already moved.
     */
    private boolean placed = false;

    private int mode = NONE;
    /**
     * True once the first finger has gone farther than touchSlop from the down point; a drag that
     * never did counts as a click on ACTION_UP.
     */
    private boolean moved;
    private float downX;
    private float downY;
    /**
     * Sticker centre at the down; resize and rotate both pivot about this point.
     */
    private float centerX;
    private float centerY;
    /**
     * Finger spacing and angle when a pinch began; each move scales by the spacing ratio and turns
     * by the angle difference.
     */
    private float oldDist;
    private float oldAngle;

    public StickerView(Context context, StickerListeners.StickerChangeListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        handleSize = 30 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        setControlIcons(R.mipmap.ic_remove, R.mipmap.ic_resize, R.mipmap.ic_rotate);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageResource(int resId) {
        setSticker(getResources().getDrawable(resId));
    }

    public void setImageBitmap(Bitmap bitmap) {
        setSticker(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Icons of the remove, resize and rotate handles; 0 keeps the current icon.
     */
    public void setControlIcons(int removeRes, int resizeRes, int rotateRes) {
        if (removeRes != 0) {
            removeIcon = getResources().getDrawable(removeRes);
        }
        if (resizeRes != 0) {
            resizeIcon = getResources().getDrawable(resizeRes);
        }
        if (rotateRes != 0) {
            rotateIcon = getResources().getDrawable(rotateRes);
        }
        invalidate();
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    private void setSticker(Drawable drawable) {
        sticker = drawable;
        // A drawable with no intrinsic size, such as a colour, gets a square 4 x handleSize (120
        // dp) wide so it can still be seen and hit.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) (4 * handleSize);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) (4 * handleSize);
        sticker.setBounds(0, 0, w, h);
        // Clearing placed lets a new drawable be centred again; if the view has no size yet, place
        // returns and onSizeChanged retries.
        placed = false;
        place();
        invalidate();
    }

    /**
     * Centres the sticker in the view, shrunk to at most 60% of the view's smaller side.
     */
    private void place() {
        if (placed || sticker == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float w = sticker.getBounds().width();
        float h = sticker.getBounds().height();
        // Example: a 1000 x 500 bitmap in a 1080 x 1920 view gives 0.6 x 1080 / 1000 = 0.648, so
        // it draws at 648 x 324, offset by (216, 798). The cap at 1 means small stickers are never
        // enlarged.
        float scale = Math.min(1f, 0.6f * Math.min(getWidth(), getHeight()) / Math.max(w, h));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** The sticker's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = sticker.getBounds().width();
        float h = sticker.getBounds().height();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        // mapPoints rewrites the array in place, so the local coordinates become view coordinates.
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sticker == null) {
            return;
        }
        canvas.save();
        // The sticker is drawn at its bounds (0, 0, w, h) through the matrix; restoring afterwards
        // keeps the border and handles out of that transform, so they never scale.
        canvas.concat(matrix);
        sticker.draw(canvas);
        canvas.restore();
        if (controlsHidden) {
            return;
        }
        float[] c = corners();
        Path border = new Path();
        border.moveTo(c[0], c[1]);
        border.lineTo(c[2], c[3]);
        border.lineTo(c[4], c[5]);
        border.lineTo(c[6], c[7]);
        border.close();
        canvas.drawPath(border, borderPaint);
        // Handles sit on three corners only, with none at bottom-left; ACTION_DOWN tests them in
        // the same corner order.
        drawHandle(canvas, removeIcon, c[0], c[1]);
        drawHandle(canvas, rotateIcon, c[2], c[3]);
        drawHandle(canvas, resizeIcon, c[4], c[5]);
    }

    private void drawHandle(Canvas canvas, Drawable icon, float x, float y) {
        if (icon == null) {
            return;
        }
        int half = (int) (handleSize / 2);
        icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        icon.draw(canvas);
    }

    private boolean nearPoint(float x, float y, float px, float py) {
        // The hit radius is 0.75 x handleSize, a little wider than the icon's half-width, so a
        // corner icon is easy to grab.
        return Math.hypot(x - px, y - py) <= handleSize * 0.75f;
    }

    private boolean insideSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted leaves no way to map the touch back, so the touch
        // counts as outside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        // Mapping the touch into drawable coordinates makes the hit test follow rotation, not just
        // an axis-aligned box.
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= sticker.getBounds().width() && p[1] <= sticker.getBounds().height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sticker == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before the body and in a fixed order, so where a handle
                // overlaps the sticker, the handle wins.
                if (!controlsHidden && nearPoint(x, y, c[0], c[1])) {
                    mode = REMOVE;
                } else if (!controlsHidden && nearPoint(x, y, c[2], c[3])) {
                    mode = ROTATE;
                } else if (!controlsHidden && nearPoint(x, y, c[4], c[5])) {
                    mode = RESIZE;
                } else if (insideSticker(x, y)) {
                    mode = DRAG;
                } else {
                    mode = NONE;
                    // Returning false on ACTION_DOWN means this view gets nothing more of the
                    // gesture, which then goes to the views beneath, such as another sticker.
                    return false;
                }
                if (listener != null) {
                    listener.onStickerChange();
                }
                // This runs after the listener, which in StickerLayout hides every sticker's
                // controls, so only the touched sticker ends up showing its own.
                setControlItemsHidden(false);
                // Every mode rebuilds from this snapshot on each move, so offsets and angles are
                // totals since the down.
                savedMatrix.set(matrix);
                downX = x;
                downY = y;
                moved = false;
                // The midpoint of opposite corners is the centre even when the sticker is rotated.
                centerX = (c[0] + c[4]) / 2;
                centerY = (c[1] + c[5]) / 2;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only during a body drag; during a handle gesture
                // it is ignored.
                if (mode == DRAG && event.getPointerCount() > 1) {
                    oldDist = spacing(event);
                    if (oldDist > 10f) {
                        oldAngle = angle(event);
                        savedMatrix.set(matrix);
                        mode = PINCH;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the first pointer's position.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                } else if (mode == PINCH && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        float scale = newDist / oldDist;
                        float midX = (event.getX(0) + event.getX(1)) / 2;
                        float midY = (event.getY(0) + event.getY(1)) / 2;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, midX, midY);
                        // Example: fingers 100 px apart at 0 degrees when the pinch began, then
                        // 200 px apart at 30 degrees, give scale 2 and a 30 degree turn, both
                        // about the fingers' current midpoint.
                        matrix.postRotate(angle(event) - oldAngle, midX, midY);
                    }
                } else if (mode == RESIZE) {
                    // The scale is the finger's distance from the centre now over its distance at
                    // the down, so 100 px then 150 px gives 1.5. Distances of 1 px or less are
                    // skipped so the ratio never divides by about zero.
                    float oldRadius = (float) Math.hypot(downX - centerX, downY - centerY);
                    float newRadius = (float) Math.hypot(x - centerX, y - centerY);
                    if (oldRadius > 1f && newRadius > 1f) {
                        float scale = newRadius / oldRadius;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, centerX, centerY);
                    }
                } else if (mode == ROTATE) {
                    // Turns by the angle the finger has swept around the centre since the down;
                    // atan2 gives radians, which postRotate needs as degrees.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)
                            - Math.atan2(downY - centerY, downX - centerX));
                    matrix.set(savedMatrix);
                    matrix.postRotate(degrees, centerX, centerY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Ending a pinch drops to NONE, so the remaining finger moves nothing until a new
                // down.
                if (mode == PINCH) {
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Removal needs the finger to lift while still on the remove handle, checked
                // against the current corners; sliding off first cancels it.
                if (mode == REMOVE) {
                    float[] corner = corners();
                    ViewParent parent = getParent();
                    if (nearPoint(x, y, corner[0], corner[1]) && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(this);
                    }
                } else if (mode == DRAG && !moved) {
                    // A body drag that stayed within touchSlop is a tap, reported through
                    // performClick to any click listener.
                    performClick();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Every event after an accepted down is consumed.
        return true;
    }

    private float spacing(MotionEvent event) {
        // Reads only pointers 0 and 1; callers check the pointer count first.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private float angle(MotionEvent event) {
        // The angle, in degrees, of the line from pointer 0 to pointer 1.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
