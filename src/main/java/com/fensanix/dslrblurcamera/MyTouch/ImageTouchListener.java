/*
 * Turns one finger's touches into a pan and two fingers' touches into a zoom, using the view's
 * image matrix. ACTION_DOWN copies the view's current matrix into a snapshot and starts a drag. A
 * second finger more than 10 px away switches to a zoom about the two fingers' midpoint. Each move
 * rebuilds the matrix from that snapshot plus the offset or scale since the gesture began, and the
 * result is set back on the view after every event. The mode, snapshot and start point live in the
 * listener, so one instance follows one gesture at a time.
 */
package com.fensanix.dslrblurcamera.MyTouch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the touched ImageView's picture with one finger and pinch-scales it with two, through the
 * view's image matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private int mode = NONE;
    /**
     * Finger spacing when the zoom began; each move's scale is the new spacing divided by this.
     */
    private float oldDist = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener must only be set on ImageViews; any other view makes this cast throw
        // ClassCastException.
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first touch switches to MATRIX keeping the picture where the scale type
                // had drawn it.
                matrix.set(view.getImageMatrix());
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                }
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers 10 px apart or closer would make the later scale's divisor nearly zero,
                // so the gesture stays a drag.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Rebuilding from the snapshot makes each offset the total since ACTION_DOWN,
                    // so successive moves do not add up.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        // Example: fingers 100 px apart at the second touch and 150 px apart now
                        // give scale 1.5 about the stored midpoint.
                        float scale = newDist / oldDist;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any finger lifting ends the gesture, so a remaining finger moves nothing until a
                // new ACTION_DOWN.
                mode = NONE;
                break;
        }
        view.setImageMatrix(matrix);
        // Returning true claims the gesture, so the view keeps receiving its later events.
        return true;
    }

    private float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
