// Stand-in for the colour-picker library's dialog builder: keeps title, start colour, wheel type,
// density and listeners; a() builds an AlertDialog whose content is a colour wheel the user
// touches to pick a colour, and Ok hands that colour to the a_2 listener.
package com.c.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.c.a.ColorWheelView;

public class b {
    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private com.c.a.c_2.a_2 wheelType = com.c.a.c_2.a_2.FLOWER;
    private int density = 12;
    private com.c.a.d changedListener;
    private com.c.a.e selectedListener;
    private String okText;
    private a_2 okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        this.title = title;
        return this;
    }

    public b a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public b a(com.c.a.c_2.a_2 wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /**
     * Number of steps from the centre to the rim of the wheel.
     */
    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(com.c.a.d changedListener) {
        this.changedListener = changedListener;
        return this;
    }

    public b a(com.c.a.e selectedListener) {
        this.selectedListener = selectedListener;
        return this;
    }

    public b a(String okText, a_2 okListener) {
        this.okText = okText;
        this.okListener = okListener;
        return this;
    }

    public b a(String cancelText, DialogInterface.OnClickListener cancelListener) {
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        return this;
    }

    public AlertDialog a() {
        final ColorWheelView wheel = new ColorWheelView(context, initialColor, density,
                changedListener, selectedListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheel);
        if (okText != null) {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (okListener != null) {
                        int color = wheel.getSelectedColor();
                        okListener.onClick(dialog, color, new Integer[]{color});
                    }
                }
            });
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        return builder.create();
    }
}
