/*
 * Runs a photo edit screen that shows the bitmap held in ImageEffect.editBitmap and lets the user
 * change its brightness with a seek bar, lay a theme image and an overlay image on it, add movable
 * stickers from a horizontal picker, and open a text screen. onCreate prepares the interstitial ad
 * and then calls initViews, which wires the buttons to onClick and builds the three pickers.
 * onClick decides which picker or bar is visible, using three Boolean toggle flags, and hides
 * sticker controls first. Saving captures the mediaActions layout as a bitmap, crops it to its
 * non-transparent pixels, writes a JPEG and then starts Share_Activity, with the result left in
 * the static savedBitmap and savedImagePath fields.
 */
package com.melnotor.dslrblurcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.appcompat.R;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.melnotor.dslrblurcamera.MyTouch.ImageEffect;
import com.fensanix.dslrblurcamera.b.ImageGridAdapter;
import com.fensanix.dslrblurcamera.c.StickerListeners.StickerChangeListener;
import com.fensanix.dslrblurcamera.sticker.StickerLayout;
import com.fensanix.dslrblurcamera.activity.Share_Activity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class Image_Edit_Activity extends Activity implements View.OnClickListener {
    /**
     * Static and assigned in initViews, so each newly created instance replaces it;
     * setPreviewBitmap and the touch handler on mediaActions both go through it.
     */
    static StickerLayout preview;
    /**
     * Set by saveAndShare from captureEditedBitmap just before Share_Activity is started; public
     * and static so it can be read outside this instance.
     */
    public static Bitmap savedBitmap;
    public static String savedImagePath;
    private ImageView backButton;
    private ImageView textButton;
    private ImageView overlayButton;
    private LinearLayout themeLayout;
    private RelativeLayout mediaActions;
    private ArrayList<com.fensanix.dslrblurcamera.a.ResourcePair> overlayItems;
    private SeekBar brightnessBar;
    LinearLayout startLayout;
    /**
     * Shared by the theme and overlay grids; setupOverlayGrid runs after setupThemeGrid, so this
     * field ends up holding the overlay adapter, while each grid keeps the adapter it was given.
     */
    private ImageGridAdapter gridAdapter;
    /**
     * Holds the id of the most recently added sticker; it is overwritten on each picker click.
     */
    private int stickerId;
    private InterstitialAd interstitialAd;
    LinearLayout stickerPickerLayout;
    ArrayList<com.fensanix.dslrblurcamera.a.ResourcePair> themeItems;
    /**
     * Filled by loadStickerIds; its order is the order shown in the sticker picker and the order
     * used to map a clicked position to a drawable.
     */
    private ArrayList<Integer> stickerResIds;
    private com.fensanix.dslrblurcamera.c.StickerView currentSticker;
    private com.fensanix.dslrblurcamera.SubFile.HorizontalListView stickerGrid;
    private com.fensanix.dslrblurcamera.SubFile.HorizontalListView overlayGrid;
    private com.fensanix.dslrblurcamera.SubFile.HorizontalListView themeGrid;
    private com.fensanix.dslrblurcamera.b.StickerAdapter stickerAdapter;
    private int selectedStickerRes;
    private ImageView frameView;
    private ImageView imageView;
    private ImageView overlayImage;
    private ImageView saveButton;
    private ImageView themeImage;
    private ImageView brightnessButton;
    private ImageView effectButton;
    /**
     * Toggle flags: true means the next click on that button shows its panel, and false means the
     * next click hides it.
     */
    private Boolean brightnessVisible = true;
    private Boolean overlayVisible = true;
    private Boolean themeVisible = true;
    // identity color matrix; the brightness offset is written into its translation entries
    public float[] colorMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Holds the view id of each StickerView added to mediaActions, so hideStickerControls can find
     * the stickers again by id.
     */
    ArrayList<Integer> stickerViewIds = new ArrayList<>();
    /**
     * Given to each new StickerView; when any sticker reports a change, the controls of all
     * recorded stickers are hidden.
     */
    private StickerChangeListener stickerViewListener = new StickerChangeListener() {
        @Override
        public void onStickerChange() {
            Image_Edit_Activity.this.hideStickerControls();
        }
    };

    /**
     * Must run after setContentView, because every findViewById here resolves against that layout;
     * the grid click handlers use mediaActions only at click time, after this method has set it.
     */
    private void initViews() {
        preview = (StickerLayout) findViewById(R.id.start);
        preview.setZoomRes(com.fensanix.dslrblurcamera.R.mipmap.ic_resize);
        preview.setRemoveRes(com.fensanix.dslrblurcamera.R.mipmap.ic_remove);
        preview.setRotateRes(com.fensanix.dslrblurcamera.R.mipmap.ic_rotate);
        this.backButton = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.back);
        this.backButton.setOnClickListener(this);
        this.themeLayout = (LinearLayout) findViewById(com.fensanix.dslrblurcamera.R.id.ll_Select_Theme);
        this.effectButton = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.iv_effect);
        this.effectButton.setOnClickListener(this);
        this.overlayButton = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.iv_overlay);
        this.overlayButton.setOnClickListener(this);
        this.brightnessButton = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.iv_brightness);
        this.brightnessButton.setOnClickListener(this);
        this.textButton = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.iv_text);
        this.textButton.setOnClickListener(this);
        this.themeImage = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.iv_Theme);
        this.stickerPickerLayout = (LinearLayout) findViewById(com.fensanix.dslrblurcamera.R.id.lstFonts1);
        this.stickerPickerLayout.setOnClickListener(this);
        this.startLayout = (LinearLayout) findViewById(com.fensanix.dslrblurcamera.R.id.ll_start);
        setupThemeGrid();
        this.overlayImage = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.iv_Overlay);
        setupOverlayGrid();
        setupStickerGrid();
        this.mediaActions = (RelativeLayout) findViewById(com.fensanix.dslrblurcamera.R.id.media_actions);
        // Returning false leaves the touch unconsumed, so it still reaches the stickers and views
        // inside mediaActions.
        this.mediaActions.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Image_Edit_Activity.preview.getPreview();
                return false;
            }
        });
        this.imageView = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.iv_img);
        this.imageView.setOnClickListener(this);
        // The image starts as ImageEffect.editBitmap; brightness only changes the color filter on
        // this view and leaves that bitmap untouched.
        this.imageView.setImageBitmap(ImageEffect.editBitmap);
        this.imageView.setOnTouchListener(new com.fensanix.dslrblurcamera.MyTouch.ImageTouchListener());
        this.frameView = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.iv_frm);
        this.saveButton = (ImageView) findViewById(com.fensanix.dslrblurcamera.R.id.ivSave);
        this.saveButton.setOnClickListener(this);
        // The bar starts GONE and is shown by the brightness button in onClick.
        this.brightnessBar = (SeekBar) findViewById(com.fensanix.dslrblurcamera.R.id.search_voice_btn);
        this.brightnessBar.setVisibility(View.GONE);
        this.brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is shifted by 100 before use, so progress 155 gives 255 and an
                // offset of 0 (no change), while progress 0 gives 100 and an offset of -155.
                Image_Edit_Activity.this.applyBrightness(Image_Edit_Activity.this.imageView, progress + 100);
                Image_Edit_Activity.this.brightnessBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Static, so it depends on preview having been set by initViews in a created instance; while
     * preview is still null the call throws NullPointerException.
     */
    public static void setPreviewBitmap(Bitmap bitmap) {
        preview.addSticker(bitmap);
    }

    /**
     * Indices 4, 9 and 14 are the last column of the red, green and blue rows of the 4x5 matrix,
     * so the same offset is added to each color channel and the alpha row is left alone. Each call
     * overwrites the same three entries, so offsets do not add up: brightness 200 always gives
     * -55, whatever was applied before.
     */
    private void applyBrightness(ImageView imageView, int brightness) {
        int offset = brightness - 255;
        this.colorMatrix[4] = offset;
        this.colorMatrix[9] = offset;
        this.colorMatrix[14] = offset;
        imageView.setColorFilter(new ColorMatrixColorFilter(this.colorMatrix));
    }

    /**
     * Looks up each recorded id inside mediaActions only; an id that finds no view gives null,
     * which fails the instanceof check and is skipped, as is any view that is not a StickerView.
     */
    private void hideStickerControls() {
        for (int i = 0; i < this.stickerViewIds.size(); i++) {
            View stickerView = this.mediaActions.findViewById(this.stickerViewIds.get(i).intValue());
            if (stickerView instanceof com.fensanix.dslrblurcamera.c.StickerView) {
                ((com.fensanix.dslrblurcamera.c.StickerView) stickerView).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Writes the bitmap under the external storage directory in a folder named GalleryScanner.appName.
     * The file name is GalleryScanner.filePrefix, the save time and ".jpeg". It then asks the media
     * scanner to index the file. Returns false when the file could not be written.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File folder = new File(externalStorageDirectory.getAbsolutePath() + "/" + com.fensanix.dslrblurcamera.a.GalleryScanner.appName);
        // The result of mkdirs is ignored; if the folder cannot be created, the FileOutputStream
        // constructor throws and the catch returns false.
        folder.mkdirs();
        // The pattern has one-second resolution, so two saves within the same second get the same
        // name, and the later FileOutputStream replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = com.fensanix.dslrblurcamera.a.GalleryScanner.filePrefix + timeStamp + ".jpeg";
        File imageFile = new File(folder, fileName);
        imageFile.renameTo(imageFile);
        String fileUri = "file://" + externalStorageDirectory.getAbsolutePath() + "/" + com.fensanix.dslrblurcamera.a.GalleryScanner.appName + "/" + fileName;
        // This is assigned before the write, so it holds the new path even when the write below
        // fails and false is returned.
        savedImagePath = externalStorageDirectory.getAbsolutePath() + "/" + com.fensanix.dslrblurcamera.a.GalleryScanner.appName + "/" + fileName;
        try {
            OutputStream fileOutputStream = new FileOutputStream(imageFile);
            try {
                // JPEG stores no alpha channel, so transparency in the captured bitmap is not kept
                // in the file. compress reports a failed write, such as a full storage, by
                // returning false.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                    return false;
                }
                fileOutputStream.flush();
            } finally {
                // The finally closes the stream on every path, including the early return when
                // compress fails.
                fileOutputStream.close();
            }
            // Reached only after compress succeeded and the stream was flushed and closed, so the
            // scanner is asked to index a complete file.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(fileUri))));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the 30 sticker drawables in picker order; the first entry is the share drawable,
     * followed by the numbered stickers.
     */
    private void loadStickerIds() {
        this.stickerResIds = new ArrayList<>();
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.share));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker19));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker29));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker30));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker4));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker5));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker6));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker7));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker8));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker1));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker10));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker11));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker12));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker13));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker14));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker15));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker16));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker17));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker18));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker2));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker20));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker21));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker22));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker23));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker24));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker25));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker26));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker27));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker28));
        this.stickerResIds.add(Integer.valueOf(com.fensanix.dslrblurcamera.R.drawable.sticker3));
    }

    /**
     * Calls loadStickerIds first, because the adapter and the click handler both read
     * stickerResIds.
     */
    private void setupStickerGrid() {
        loadStickerIds();
        this.stickerGrid = (com.fensanix.dslrblurcamera.SubFile.HorizontalListView) findViewById(com.fensanix.dslrblurcamera.R.id.status_bar_latest_event_content);
        this.stickerAdapter = new com.fensanix.dslrblurcamera.b.StickerAdapter(this, this.stickerResIds);
        this.stickerGrid.setAdapter(this.stickerAdapter);
        this.stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid is hidden right away and set to GONE once the sticker has been added.
                Image_Edit_Activity.this.stickerGrid.setVisibility(View.INVISIBLE);
                Image_Edit_Activity.this.currentSticker = new com.fensanix.dslrblurcamera.c.StickerView(Image_Edit_Activity.this, Image_Edit_Activity.this.stickerViewListener);
                // The adapter is built from stickerResIds, so grid position maps directly to
                // stickerResIds.get(position).
                Image_Edit_Activity.this.selectedStickerRes = Image_Edit_Activity.this.stickerResIds.get(position).intValue();
                Image_Edit_Activity.this.currentSticker.setImageResource(Image_Edit_Activity.this.selectedStickerRes);
                // A negative draw is turned positive by subtracting twice its value: -7 gives -7 -
                // (-14) = 7.
                Image_Edit_Activity.this.stickerId = new Random().nextInt();
                if (Image_Edit_Activity.this.stickerId < 0) {
                    Image_Edit_Activity.this.stickerId = Image_Edit_Activity.this.stickerId - (Image_Edit_Activity.this.stickerId * 2);
                }
                // The same id is set on the view and recorded in stickerViewIds, and that pairing
                // is what lets hideStickerControls find this sticker later.
                Image_Edit_Activity.this.currentSticker.setId(Image_Edit_Activity.this.stickerId);
                Image_Edit_Activity.this.stickerViewIds.add(Integer.valueOf(Image_Edit_Activity.this.stickerId));
                // Tapping a sticker shows only its own controls; the other stickers stay as they
                // are until hideStickerControls runs.
                Image_Edit_Activity.this.currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        ((com.fensanix.dslrblurcamera.c.StickerView) view2).setControlItemsHidden(false);
                    }
                });
                // The sticker is placed inside mediaActions, the layout that captureEditedBitmap
                // draws, so placed stickers are part of the saved image.
                Image_Edit_Activity.this.mediaActions.addView(Image_Edit_Activity.this.currentSticker);
                Image_Edit_Activity.this.stickerGrid.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Calls initOverlayItems before building the adapter, because the adapter and the click
     * handler both index overlayItems by position.
     */
    private void setupOverlayGrid() {
        initOverlayItems();
        this.overlayGrid = (com.fensanix.dslrblurcamera.SubFile.HorizontalListView) findViewById(com.fensanix.dslrblurcamera.R.id.grid_overlay);
        this.gridAdapter = new ImageGridAdapter(this, this.overlayItems);
        this.overlayGrid.setAdapter(this.gridAdapter);
        this.overlayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 clears the overlay instead of applying its pair, so the first entry
                // of overlayItems acts as the no-overlay choice.
                if (position == 0) {
                    Image_Edit_Activity.this.overlayImage.setImageResource(0);
                    return;
                }
                Image_Edit_Activity.this.overlayImage.setImageResource(0);
                // The drawable applied is the getImageRes() value of the selected IntPair.
                Image_Edit_Activity.this.overlayImage.setImageResource(Image_Edit_Activity.this.overlayItems.get(position).getImageRes());
            }
        });
    }

    /**
     * Works like setupOverlayGrid, with themeItems and themeImage in place of the overlay list and
     * view.
     */
    private void setupThemeGrid() {
        initThemeItems();
        this.themeGrid = (com.fensanix.dslrblurcamera.SubFile.HorizontalListView) findViewById(com.fensanix.dslrblurcamera.R.id.grid_Theme);
        this.gridAdapter = new ImageGridAdapter(this, this.themeItems);
        this.themeGrid.setAdapter(this.gridAdapter);
        this.themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // As with overlays, position 0 clears the theme image instead of applying its
                // pair.
                if (position == 0) {
                    Image_Edit_Activity.this.themeImage.setImageResource(0);
                    return;
                }
                Image_Edit_Activity.this.themeImage.setImageResource(0);
                // Only getImageRes() of the clicked pair is applied to themeImage.
                Image_Edit_Activity.this.themeImage.setImageResource(Image_Edit_Activity.this.themeItems.get(position).getImageRes());
            }
        });
    }

    /**
     * Each pair is passed to ImageGridAdapter. The click handler applies the getImageRes() value of
     * the pair at the clicked position.
     */
    private void initOverlayItems() {
        this.overlayItems = new ArrayList<>();
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.ic_overlay, com.fensanix.dslrblurcamera.R.drawable.ic_overlay));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(R.drawable.tooltip_frame_light, R.drawable.notify_panel_notification_icon_bg));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt15, com.fensanix.dslrblurcamera.R.drawable.o_15));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt2, com.fensanix.dslrblurcamera.R.drawable.o_2));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt3, com.fensanix.dslrblurcamera.R.drawable.o_3));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt4, com.fensanix.dslrblurcamera.R.drawable.o_4));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt5, com.fensanix.dslrblurcamera.R.drawable.o_5));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt6, com.fensanix.dslrblurcamera.R.drawable.o_6));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt7, com.fensanix.dslrblurcamera.R.drawable.o_7));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt8, com.fensanix.dslrblurcamera.R.drawable.o_8));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt1, com.fensanix.dslrblurcamera.R.drawable.o_1));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt10, com.fensanix.dslrblurcamera.R.drawable.o_10));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt11, com.fensanix.dslrblurcamera.R.drawable.o_11));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt12, com.fensanix.dslrblurcamera.R.drawable.o_12));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt13, com.fensanix.dslrblurcamera.R.drawable.o_13));
        this.overlayItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.tt14, com.fensanix.dslrblurcamera.R.drawable.o_14));
    }

    /**
     * Holds 16 pairs; index 0 is only the clear choice in the theme click handler, and from index
     * 1 on, getImageRes() of each pair is what gets applied.
     */
    private void initThemeItems() {
        this.themeItems = new ArrayList<>();
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.ic_overlay, com.fensanix.dslrblurcamera.R.drawable.ic_overlay));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.sticker9, com.fensanix.dslrblurcamera.R.drawable.delete));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_15, com.fensanix.dslrblurcamera.R.drawable.e15));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_2, com.fensanix.dslrblurcamera.R.drawable.e2));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_3, com.fensanix.dslrblurcamera.R.drawable.e3));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_4, com.fensanix.dslrblurcamera.R.drawable.e4));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_5, com.fensanix.dslrblurcamera.R.drawable.e5));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_6, com.fensanix.dslrblurcamera.R.drawable.e6));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_7, com.fensanix.dslrblurcamera.R.drawable.e7));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_8, com.fensanix.dslrblurcamera.R.drawable.e8));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_1, com.fensanix.dslrblurcamera.R.drawable.e1));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_10, com.fensanix.dslrblurcamera.R.drawable.e10));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_11, com.fensanix.dslrblurcamera.R.drawable.e11));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_12, com.fensanix.dslrblurcamera.R.drawable.e12));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_13, com.fensanix.dslrblurcamera.R.drawable.e13));
        this.themeItems.add(new com.melnotor.dslrblurcamera.common.IntPair(com.fensanix.dslrblurcamera.R.drawable.t_14, com.fensanix.dslrblurcamera.R.drawable.e14));
    }

    /**
     * The save order matters: the bitmap is captured first, written second, and only on success is
     * the share screen started and the ad offered.
     */
    private void saveAndShare() {
        // savedBitmap and savedImagePath are both set before Share_Activity is started. A failed
        // save shows an error instead and opens no share screen.
        savedBitmap = captureEditedBitmap();
        if (!saveBitmap(savedBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Your Image is Save", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, Share_Activity.class));
        // Called after startActivity, so the ad, when one is loaded, is shown over the screen
        // being opened.
        showAdIfReady();
    }

    /**
     * Draws the whole mediaActions layout, including the image, theme, overlay and stickers,
     * through its drawing cache, and turns the cache off again after the copy has been taken.
     */
    private Bitmap captureEditedBitmap() {
        this.mediaActions.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(this.mediaActions.getDrawingCache());
        if (Build.VERSION.SDK_INT >= 19) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        this.mediaActions.setDrawingCacheEnabled(false);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int top = height;
        int bottom = top;
        int left = width;
        int right = left;
        // crop the capture to the bounds of its non-transparent pixels
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (width - x < right) {
                        right = width - x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (height - y < bottom) {
                        bottom = height - y;
                    }
                }
            }
        }
        // The loops leave right as width minus the largest non-empty x, and bottom as height minus
        // the largest non-empty y; the + 1 keeps that last column and row. If every pixel is 0,
        // left and right both stay at width, the computed width is below 1 and createBitmap throws.
        return Bitmap.createBitmap(bitmap, left, top, (width - left) - right + 1, (height - top) - bottom + 1);
    }

    /**
     * The ad unit id comes from a string resource; the ad is created once in onCreate and reused
     * for every later load and show.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(com.fensanix.dslrblurcamera.R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads as soon as the ad is closed, so a later save can show a fresh ad.
                Image_Edit_Activity.this.loadAd();
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }
        });
        return mInterstitialAd;
    }

    /**
     * Dereferences interstitialAd, so it may only run after createInterstitialAd has set the
     * field, which is why onCreate assigns the field first.
     */
    private void loadAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * An ad that is still loading, or failed to load, is skipped without waiting.
     */
    private void showAdIfReady() {
        // show() runs only when the field is set and isLoaded() returns true.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Does nothing beyond the base behaviour, which finishes this activity; the back button in the
     * layout also routes here through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no case, such as that of the main image
        // view, falls to default and does nothing.
        switch (view.getId()) {
            // Opening the sticker picker hides startLayout and all sticker controls, but leaves
            // the theme and overlay grids as they are.
            case com.fensanix.dslrblurcamera.R.id.lstFonts1:
                this.stickerGrid.setVisibility(View.VISIBLE);
                this.startLayout.setVisibility(View.GONE);
                hideStickerControls();
                return;
            default:
                return;
            case com.fensanix.dslrblurcamera.R.id.iv_effect:
                hideStickerControls();
                preview.getPreview();
                this.startLayout.setVisibility(View.GONE);
                this.stickerGrid.setVisibility(View.GONE);
                // Other buttons hide themeGrid without resetting themeVisible; if it was left
                // false, the next click here hides the grid (already hidden) and only sets the
                // flag back to true, so a second click is needed to show it.
                if (this.themeVisible.booleanValue()) {
                    this.themeGrid.setVisibility(View.VISIBLE);
                    this.themeVisible = false;
                } else {
                    this.themeGrid.setVisibility(View.GONE);
                    this.themeVisible = true;
                }
                this.brightnessBar.setVisibility(View.GONE);
                this.overlayGrid.setVisibility(View.GONE);
                return;
            case com.fensanix.dslrblurcamera.R.id.iv_overlay:
                hideStickerControls();
                preview.getPreview();
                this.startLayout.setVisibility(View.GONE);
                this.stickerGrid.setVisibility(View.GONE);
                // Follows the same toggle rule as the theme button, using overlayVisible and the
                // overlay grid.
                if (this.overlayVisible.booleanValue()) {
                    this.overlayGrid.setVisibility(View.VISIBLE);
                    this.overlayVisible = false;
                } else {
                    this.overlayGrid.setVisibility(View.GONE);
                    this.overlayVisible = true;
                }
                this.brightnessBar.setVisibility(View.GONE);
                this.themeGrid.setVisibility(View.GONE);
                return;
            case com.fensanix.dslrblurcamera.R.id.iv_brightness:
                hideStickerControls();
                preview.getPreview();
                this.startLayout.setVisibility(View.GONE);
                this.stickerGrid.setVisibility(View.GONE);
                // Showing brightness also shows startLayout, which holds the bar, and hides both
                // grids; the hide branch also sets themeVisible back to true but leaves
                // overlayVisible unchanged.
                if (this.brightnessVisible.booleanValue()) {
                    this.startLayout.setVisibility(View.VISIBLE);
                    this.brightnessBar.setVisibility(View.VISIBLE);
                    this.themeGrid.setVisibility(View.GONE);
                    this.overlayGrid.setVisibility(View.GONE);
                    this.brightnessVisible = false;
                } else {
                    this.startLayout.setVisibility(View.GONE);
                    this.brightnessBar.setVisibility(View.GONE);
                    this.themeGrid.setVisibility(View.GONE);
                    this.brightnessVisible = true;
                    this.themeVisible = true;
                }
                return;
            case com.fensanix.dslrblurcamera.R.id.iv_text:
                hideStickerControls();
                preview.getPreview();
                this.stickerGrid.setVisibility(View.GONE);
                this.startLayout.setVisibility(View.GONE);
                // Opens TextActivity with the application context, after closing the sticker
                // picker and startLayout.
                startActivity(new Intent(getApplicationContext(), TextActivity.class));
                return;
            // Sticker controls are set hidden and both grids hidden before saveAndShare captures
            // mediaActions.
            case com.fensanix.dslrblurcamera.R.id.ivSave:
                hideStickerControls();
                preview.getPreview();
                this.themeGrid.setVisibility(View.GONE);
                this.overlayGrid.setVisibility(View.GONE);
                saveAndShare();
                return;
            case com.fensanix.dslrblurcamera.R.id.back:
                onBackPressed();
                return;
        }
    }

    /**
     * The order is fixed: the layout must be set before initViews looks up its views, and
     * interstitialAd must be assigned before loadAd uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fensanix.dslrblurcamera.R.layout.activity_image__edit);
        this.interstitialAd = createInterstitialAd();
        loadAd();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
