/*
 * Creates a StickerView for each added bitmap, gives it the handle icons set earlier, and shares
 * one change listener among all the stickers. When any sticker is touched, that listener calls
 * getPreview to hide every sticker's controls. The touched sticker then shows its own again, so at
 * most one sticker has controls at a time.
 */
package com.fensanix.dslrblurcamera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fensanix.dslrblurcamera.c.StickerListeners;
import com.fensanix.dslrblurcamera.c.StickerView;

/**
 * Holds the text stickers, each a StickerView with this layout's handle icons. The layout itself
 * consumes no touch, so touches that miss its stickers reach the views beneath.
 */
public class StickerLayout extends FrameLayout {
    /**
     * Resource ids for new stickers' handles; 0, the value until a setter runs, makes a sticker
     * keep the icon its constructor loaded.
     */
    private int zoomRes;
    private int removeRes;
    private int rotateRes;

    /** Touching one text sticker hides the controls of the others. */
    private final StickerListeners.StickerChangeListener changeListener = new StickerListeners.StickerChangeListener() {
        @Override
        public void onStickerChange() {
            getPreview();
        }
    };

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomRes(int zoomRes) {
        this.zoomRes = zoomRes;
    }

    public void setRemoveRes(int removeRes) {
        this.removeRes = removeRes;
    }

    public void setRotateRes(int rotateRes) {
        this.rotateRes = rotateRes;
    }

    public void addSticker(Bitmap bitmap) {
        StickerView sticker = new StickerView(getContext(), changeListener);
        // Icons must be set before addSticker; stickers already added keep the ones they had.
        sticker.setControlIcons(removeRes, zoomRes, rotateRes);
        sticker.setImageBitmap(bitmap);
        // Each sticker fills the layout so it can be dragged anywhere in it; stickers added later
        // are drawn on top and are offered touches first.
        addView(sticker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Hides the border and handles of every sticker, e.g. before the frame is captured.
     */
    public void getPreview() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).setControlItemsHidden(true);
            }
        }
    }
}
