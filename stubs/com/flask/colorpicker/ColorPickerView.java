// Stand-in for the colour-picker library's wheel: a hue/saturation wheel (hue round the rim,
// white at the centre, full brightness) that picks the colour under the finger. Used by the
// stand-in ColorPickerDialogBuilder; WHEEL_TYPE names the wheel's look, and FLOWER, the one the
// callers ask for, is the only wheel the stand-in draws.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * The library's WHEEL_TYPE also has CIRCLE, but this stub offers FLOWER alone.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final int density;
    private final OnColorChangedListener changedListener;
    private final OnColorSelectedListener selectedListener;
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerRadius;
    private float hue;
    private float saturation;
    private int selectedColor;
    private float centerX;
    private float centerY;
    private float radius;

    /**
     * density: the number of steps from the centre (white) to the rim (pure hue) a pick snaps to;
     * 0 or less picks any saturation.
     */
    public ColorPickerView(Context context, int initialColor, int density,
                           OnColorChangedListener changedListener,
                           OnColorSelectedListener selectedListener) {
        super(context);
        this.density = density;
        this.changedListener = changedListener;
        this.selectedListener = selectedListener;
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        selectedColor = initialColor;
        markerRadius = 8 * getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(markerRadius / 3);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(wanted, widthMeasureSpec);
        int height = resolveSize(Math.min(width, wanted), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2f;
        centerY = h / 2f;
        radius = Math.min(w, h) / 2f - markerRadius;
        if (radius > 0) {
            huePaint.setShader(new SweepGradient(centerX, centerY, HUES, null));
            whitePaint.setShader(new RadialGradient(centerX, centerY, radius, Color.WHITE,
                    0x00FFFFFF, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, huePaint);
        canvas.drawCircle(centerX, centerY, radius, whitePaint);
        double angle = Math.toRadians(hue);
        float x = centerX + (float) Math.cos(angle) * saturation * radius;
        float y = centerY + (float) Math.sin(angle) * saturation * radius;
        markerPaint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, markerRadius, markerPaint);
        markerPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, markerRadius - markerPaint.getStrokeWidth(), markerPaint);
    }

    /**
     * Down and move pick the colour under the finger, telling d of each change; up picks the
     * last one and tells e.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pick(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                pick(event.getX(), event.getY());
                if (selectedListener != null) {
                    selectedListener.onColorSelected(selectedColor);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(float x, float y) {
        if (radius <= 0) {
            return;
        }
        float dx = x - centerX;
        float dy = y - centerY;
        float s = Math.min((float) Math.hypot(dx, dy) / radius, 1f);
        if (density > 0) {
            s = Math.round(s * density) / (float) density;
        }
        float h = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (h < 0) {
            h += 360f;
        }
        hue = h;
        saturation = s;
        int color = Color.HSVToColor(new float[]{h, s, 1f});
        invalidate();
        if (color != selectedColor) {
            selectedColor = color;
            if (changedListener != null) {
                changedListener.onColorChanged(color);
            }
        }
    }
}
