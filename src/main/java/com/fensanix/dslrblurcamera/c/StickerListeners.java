/*
 * Holds the callback a StickerView fires when a touch lands on the sticker or its handles.
 */
package com.fensanix.dslrblurcamera.c;

public class StickerListeners {

    /**
     * Told when a sticker is touched, before that sticker shows its own controls.
     */
    public interface StickerChangeListener {
        void onStickerChange();
    }
}
