/*
 * Runs the photo editing screen, which shows the bitmap from ImageEffect.capturedBitmap inside a
 * frame where the user can layer a theme image, an overlay image and stickers, change brightness,
 * or open the text screen. Toolbar taps arrive in onClick, which shows and hides the picker lists
 * using the three panel flags, and most tool taps first hide the sticker handles through the ids
 * kept in stickerViewIds. Saving captures the whole frame from its drawing cache, crops away
 * transparent margins and writes a JPEG under external storage. It then opens the share screen and
 * shows an interstitial ad if one has loaded. onCreate must create the ad object before loading
 * it, and both happen before initViews wires the views.
 */
package com.fensanix.dslrblurcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.fensanix.dslrblurcamera.MyTouch.ImageEffect;
import com.fensanix.dslrblurcamera.MyTouch.ImageTouchListener;
import com.fensanix.dslrblurcamera.R;
import com.fensanix.dslrblurcamera.SubFile.HorizontalListView;
import com.fensanix.dslrblurcamera.a.GalleryScanner;
import com.fensanix.dslrblurcamera.a.ResourcePair;
import com.fensanix.dslrblurcamera.b.ImageGridAdapter;
import com.fensanix.dslrblurcamera.b.StickerAdapter;
import com.fensanix.dslrblurcamera.c.StickerListeners;
import com.fensanix.dslrblurcamera.c.StickerView;
import com.fensanix.dslrblurcamera.sticker.StickerLayout;
import com.google.android.gms.ads.AdListener;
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
    private ImageView backButton;
    private ImageView effectButton;
    private ImageView overlayButton;
    private ImageView brightnessButton;
    private ImageView textButton;

    private LinearLayout themeSelectLayout;
    private SeekBar brightnessSeekBar;
    private RelativeLayout mainFrame;
    private ImageView photoView;
    private ImageView frameView;
    private ImageView overlayView;
    /**
     * Static so that the static setPreviewBitmap can reach it. It is null until initViews assigns
     * it, so calling setPreviewBitmap before then throws a NullPointerException.
     */
    static StickerLayout stickerLayout;
    private ImageView themeView;

    /**
     * Each flag is true while its picker is hidden, and onClick flips it when the matching button
     * shows or hides that list.
     */
    private Boolean brightnessPanelClosed = true;
    private Boolean overlayPanelClosed = true;
    private Boolean themePanelClosed = true;
    private Boolean effectApplied = false;
    /**
     * Holds the cropped frame from the last saveAndShare call and is assigned before the write is
     * tried, so it is set even when saving fails.
     */
    public static Bitmap savedBitmap;

    LinearLayout stickerPanel;
    LinearLayout seekLayout;

    ArrayList<ResourcePair> themeItems;
    private ImageGridAdapter gridAdapter;

    private HorizontalListView overlayList;
    private HorizontalListView themeList;
    private ArrayList<ResourcePair> overlayItems;
    /**
     * Full path of the last file saveBitmap tried to write. It is assigned before the write, so it
     * holds a path even when saveBitmap returns false.
     */
    public static String savedImagePath;

    /* Sticker Section */
    private HorizontalListView stickerList;
    /**
     * Thirty sticker drawable ids. The position tapped in the sticker list is used directly as the
     * index into this list.
     */
    private ArrayList<Integer> stickerResIds;
    private StickerAdapter stickerAdapter;
    /**
     * The view, drawable and id of the most recently added sticker; each pick replaces all three.
     */
    private StickerView currentSticker;
    private int currentStickerRes;
    private int stickerId;
    private ImageView saveButton;
    private InterstitialAd interstitialAd;
    /**
     * A four-by-five color matrix that starts as the identity. Entries 4, 9 and 14 are the
     * constants added to red, green and blue, and applyBrightness rewrites them; the alpha row is
     * never changed.
     */
    public float[] colorMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };
    /**
     * Ids of every sticker view added to mainFrame, in the order added. Nothing removes entries,
     * so hideStickerControls walks all of them.
     */
    ArrayList<Integer> stickerViewIds = new ArrayList<>();

    /**
     * Passed to each new StickerView. Whenever a sticker reports a change, the handles of all
     * stickers are hidden.
     */
    private StickerListeners.StickerChangeListener stickerEditListener = new StickerListeners.StickerChangeListener() {
        @Override
        public void onStickerChange() {
            hideStickerControls();
        }
    };

    /**
     * Looks up and wires every view. The list listeners set up by the helper calls only read
     * themeView, overlayView and mainFrame when an item is tapped, and by then all three are
     * assigned. setupOverlays overwrites the gridAdapter field that setupThemes stored, but each
     * list keeps the adapter it was given.
     */
    private void initViews() {
        stickerLayout = (StickerLayout) findViewById(R.id.sticker_layout);
        stickerLayout.setZoomRes(R.mipmap.ic_resize);
        stickerLayout.setRemoveRes(R.mipmap.ic_remove);
        stickerLayout.setRotateRes(R.mipmap.ic_rotate);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        themeSelectLayout = (LinearLayout) findViewById(R.id.ll_Select_Theme);
        effectButton = (ImageView) findViewById(R.id.iv_effect);
        effectButton.setOnClickListener(this);
        overlayButton = (ImageView) findViewById(R.id.iv_overlay);
        overlayButton.setOnClickListener(this);
        brightnessButton = (ImageView) findViewById(R.id.iv_brightness);
        brightnessButton.setOnClickListener(this);
        textButton = (ImageView) findViewById(R.id.iv_text);
        textButton.setOnClickListener(this);
        themeView = (ImageView) findViewById(R.id.iv_Theme);
        stickerPanel = (LinearLayout) findViewById(R.id.ll_sticker);
        stickerPanel.setOnClickListener(this);
        seekLayout = (LinearLayout) findViewById(R.id.ll_seek);
        setupThemes();
        overlayView = (ImageView) findViewById(R.id.iv_Overlay);
        setupOverlays();
        setupStickers();
        mainFrame = (RelativeLayout) findViewById(R.id.main_frm);
        // Every touch on the frame asks stickerLayout for its preview. Returning false leaves the
        // event unconsumed, so the frame's own touch handling still runs.
        mainFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stickerLayout.getPreview();
                return false;
            }
        });

        photoView = (ImageView) findViewById(R.id.iv_img);
        photoView.setOnClickListener(this);
        // Shows the shared bitmap taken from ImageEffect, and ImageTouchListener then handles
        // touches on the photo.
        photoView.setImageBitmap(ImageEffect.capturedBitmap);
        photoView.setOnTouchListener(new ImageTouchListener());
        frameView = (ImageView) findViewById(R.id.iv_frm);
        saveButton = (ImageView) findViewById(R.id.ivSave);
        saveButton.setOnClickListener(this);

        brightnessSeekBar = (SeekBar) findViewById(R.id.seek_brightness);
        // Stays hidden until the brightness button opens it.
        brightnessSeekBar.setVisibility(View.GONE);

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is raised by 100 here and applyBrightness subtracts 255, so the net
                // offset is progress minus 155. For example, progress 0 gives -155, progress 155
                // leaves colors unchanged and progress 255 gives +100.
                int brightness = progress + 100;
                applyBrightness(photoView, brightness);
                brightnessSeekBar.setVisibility(View.VISIBLE);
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
     * Lets other code drop a bitmap onto the sticker layer. It works only after initViews has run.
     */
    public static void setPreviewBitmap(Bitmap bmp) {
        stickerLayout.addSticker(bmp);
    }

    /**
     * Writes one offset into the red, green and blue translation slots of the shared matrix and
     * installs a new filter built from it. The filter adds the offset to each channel value and
     * clamps the result to 0-255. For example, brightness 200 gives an offset of -55, so a channel
     * value of 180 becomes 125.
     */
    private void applyBrightness(ImageView photoView, int brightness) {
        // offset applied to the red, green and blue channels
        int offset = brightness - 255;
        colorMatrix[4] = offset;
        colorMatrix[9] = offset;
        colorMatrix[14] = offset;
        photoView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * Looks up each recorded id under mainFrame. An id that no longer matches a view gives null,
     * which fails the instanceof test and is skipped.
     */
    private void hideStickerControls() {
        for (int i = 0; i < stickerViewIds.size(); i++) {
            View stickerView = this.mainFrame.findViewById(stickerViewIds.get(i));
            if (stickerView instanceof StickerView) {
                ((StickerView) stickerView).setControlItemsHidden(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates a folder named after GalleryScanner.appName under the external storage root; mkdirs
     * also returns normally when the folder already exists. The file name is filePrefix plus a
     * timestamp plus ".jpeg". That name matches the prefix and extension tests in
     * GalleryScanner.collectImages, which also requires the file to be larger than 1 KB.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        OutputStream output;
        File storageRoot = Environment.getExternalStorageDirectory();
        File dir = new File(storageRoot.getAbsolutePath()
                + "/" + GalleryScanner.appName);
        dir.mkdirs();
        // The timestamp only goes down to the second. Two saves in the same second produce the
        // same name, and the later FileOutputStream overwrites the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = GalleryScanner.filePrefix + timeStamp + ".jpeg";
        File file = new File(dir, imageFileName);

        file.renameTo(file);
        savedImagePath = storageRoot.getAbsolutePath()
                + "/" + GalleryScanner.appName + "/" + imageFileName;
        try {
            output = new FileOutputStream(file);
            // compress tells of a failed write, such as a full storage, by returning false.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // The stream is flushed and closed before the compress result is checked, so it is
            // closed whether compress succeeded or not.
            output.flush();
            output.close();
            if (!written) return false;

            // Asks the media scanner to index the new file so that gallery apps can list it. This
            // is reached only after compress succeeds.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            // A failed write returns false, and saveAndShare then opens no share screen.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The add order sets the list positions: position 0 is sticker1 and position 29 is sticker30.
     */
    private void loadStickerResources() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.sticker1);
        stickerResIds.add(R.drawable.sticker2);
        stickerResIds.add(R.drawable.sticker3);
        stickerResIds.add(R.drawable.sticker4);
        stickerResIds.add(R.drawable.sticker5);
        stickerResIds.add(R.drawable.sticker6);
        stickerResIds.add(R.drawable.sticker7);
        stickerResIds.add(R.drawable.sticker8);
        stickerResIds.add(R.drawable.sticker9);
        stickerResIds.add(R.drawable.sticker10);
        stickerResIds.add(R.drawable.sticker11);
        stickerResIds.add(R.drawable.sticker12);
        stickerResIds.add(R.drawable.sticker13);
        stickerResIds.add(R.drawable.sticker14);
        stickerResIds.add(R.drawable.sticker15);
        stickerResIds.add(R.drawable.sticker16);
        stickerResIds.add(R.drawable.sticker17);
        stickerResIds.add(R.drawable.sticker18);
        stickerResIds.add(R.drawable.sticker19);
        stickerResIds.add(R.drawable.sticker20);
        stickerResIds.add(R.drawable.sticker21);
        stickerResIds.add(R.drawable.sticker22);
        stickerResIds.add(R.drawable.sticker23);
        stickerResIds.add(R.drawable.sticker24);
        stickerResIds.add(R.drawable.sticker25);
        stickerResIds.add(R.drawable.sticker26);
        stickerResIds.add(R.drawable.sticker27);
        stickerResIds.add(R.drawable.sticker28);
        stickerResIds.add(R.drawable.sticker29);
        stickerResIds.add(R.drawable.sticker30);
    }

    /**
     * Each tap in the sticker list builds a new StickerView, so the same sticker can be placed
     * many times.
     */
    private void setupStickers() {
        loadStickerResources();
        stickerList = (HorizontalListView) findViewById(R.id.sticker_list);
        stickerAdapter = new StickerAdapter(this, this.stickerResIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerList.setVisibility(View.INVISIBLE);
                currentSticker = new StickerView(Image_Edit_Activity.this, stickerEditListener);
                currentStickerRes = stickerResIds.get(position);
                currentSticker.setImageResource(currentStickerRes);
                // nextInt can be negative, and subtracting twice the value negates it, so -7
                // becomes 7. Integer.MIN_VALUE has no positive counterpart in int, so it stays
                // negative.
                stickerId = new Random().nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (2 * stickerId);
                }
                currentSticker.setId(stickerId);
                // Recording the id lets hideStickerControls find this view later.
                stickerViewIds.add(stickerId);
                // Tapping a sticker that is already placed shows its handles again.
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                // Adding the sticker to mainFrame puts it inside the area that
                // captureCroppedBitmap draws, so it appears in the saved image.
                mainFrame.addView(currentSticker);
                stickerList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Position 0 is the "none" entry built by loadOverlayItems, and picking it clears the overlay
     * with resource 0. Any other position clears the overlay and then shows the full image paired
     * with that thumbnail.
     */
    private void setupOverlays() {
        loadOverlayItems();
        overlayList = (HorizontalListView) findViewById(R.id.grid_overlay);
        gridAdapter = new ImageGridAdapter(this, overlayItems);
        overlayList.setAdapter(gridAdapter);
        overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    overlayView.setImageResource(0);
                } else {
                    overlayView.setImageResource(0);
                    overlayView.setImageResource(overlayItems.get(position).getImageRes());
                }
            }
        });
    }

    /**
     * Works the same way as setupOverlays, but applies the chosen image to themeView. Position 0
     * clears the theme.
     */
    private void setupThemes() {
        loadThemeItems();
        themeList = (HorizontalListView) findViewById(R.id.grid_Theme);
        gridAdapter = new ImageGridAdapter(this, themeItems);
        themeList.setAdapter(gridAdapter);
        themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    themeView.setImageResource(0);
                } else {
                    themeView.setImageResource(0);
                    themeView.setImageResource(themeItems.get(position).getImageRes());
                }
            }
        });
    }

    /**
     * Index 0 pairs the "none" icon with itself. Indices 1 to 15 pair each tt thumbnail with the
     * o_ image of the same number.
     */
    private void loadOverlayItems() {
        overlayItems = new ArrayList<>();
        overlayItems.add(new ResourcePair(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        overlayItems.add(new ResourcePair(R.drawable.tt1, R.drawable.o_1));
        overlayItems.add(new ResourcePair(R.drawable.tt2, R.drawable.o_2));
        overlayItems.add(new ResourcePair(R.drawable.tt3, R.drawable.o_3));
        overlayItems.add(new ResourcePair(R.drawable.tt4, R.drawable.o_4));
        overlayItems.add(new ResourcePair(R.drawable.tt5, R.drawable.o_5));
        overlayItems.add(new ResourcePair(R.drawable.tt6, R.drawable.o_6));
        overlayItems.add(new ResourcePair(R.drawable.tt7, R.drawable.o_7));
        overlayItems.add(new ResourcePair(R.drawable.tt8, R.drawable.o_8));
        overlayItems.add(new ResourcePair(R.drawable.tt9, R.drawable.o_9));
        overlayItems.add(new ResourcePair(R.drawable.tt10, R.drawable.o_10));
        overlayItems.add(new ResourcePair(R.drawable.tt11, R.drawable.o_11));
        overlayItems.add(new ResourcePair(R.drawable.tt12, R.drawable.o_12));
        overlayItems.add(new ResourcePair(R.drawable.tt13, R.drawable.o_13));
        overlayItems.add(new ResourcePair(R.drawable.tt14, R.drawable.o_14));
        overlayItems.add(new ResourcePair(R.drawable.tt15, R.drawable.o_15));
    }

    /**
     * Index 0 is the "none" entry. Indices 1 to 15 pair each t_ thumbnail with the e image of the
     * same number.
     */
    private void loadThemeItems() {
        themeItems = new ArrayList<>();
        themeItems.add(new ResourcePair(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        themeItems.add(new ResourcePair(R.drawable.t_1, R.drawable.e1));
        themeItems.add(new ResourcePair(R.drawable.t_2, R.drawable.e2));
        themeItems.add(new ResourcePair(R.drawable.t_3, R.drawable.e3));
        themeItems.add(new ResourcePair(R.drawable.t_4, R.drawable.e4));
        themeItems.add(new ResourcePair(R.drawable.t_5, R.drawable.e5));
        themeItems.add(new ResourcePair(R.drawable.t_6, R.drawable.e6));
        themeItems.add(new ResourcePair(R.drawable.t_7, R.drawable.e7));
        themeItems.add(new ResourcePair(R.drawable.t_8, R.drawable.e8));
        themeItems.add(new ResourcePair(R.drawable.t_9, R.drawable.e9));
        themeItems.add(new ResourcePair(R.drawable.t_10, R.drawable.e10));
        themeItems.add(new ResourcePair(R.drawable.t_11, R.drawable.e11));
        themeItems.add(new ResourcePair(R.drawable.t_12, R.drawable.e12));
        themeItems.add(new ResourcePair(R.drawable.t_13, R.drawable.e13));
        themeItems.add(new ResourcePair(R.drawable.t_14, R.drawable.e14));
        themeItems.add(new ResourcePair(R.drawable.t_15, R.drawable.e15));
    }

    /**
     * The success toast and the share screen follow only a written file; a failed write shows a
     * failure toast instead. The interstitial is shown only if it has already loaded.
     */
    private void saveAndShare() {
        savedBitmap = captureCroppedBitmap();
        if (!saveBitmap(savedBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Your Image is Save", Toast.LENGTH_SHORT).show();
        Intent shareIntent = new Intent(this, Share_Activity.class);
        // The share screen starts before showAd runs, and the ad appears only if one has already
        // loaded.
        startActivity(shareIntent);
        showAd();
    }

    /**
     * Copies mainFrame's drawing cache into a new bitmap before the cache is disabled, then trims
     * the transparent edges. Every pixel is read with getPixel, so the work grows with width times
     * height.
     */
    private Bitmap captureCroppedBitmap() {
        Bitmap bitmap;
        mainFrame.setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrame.setDrawingCacheEnabled(false);
        // top and left start at the far edge and shrink to the first non-transparent row and
        // column. right and bottom keep the smallest distance, measured as width minus x or height
        // minus y, from that edge to any non-transparent pixel. A pixel counts only if its ARGB
        // value is not 0.
        int top = bitmap.getHeight();
        int bottom = bitmap.getHeight();
        int left = bitmap.getWidth();
        int right = bitmap.getWidth();
        // find the bounds of the non-transparent pixels
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if (x < left) {
                        left = x;
                    }
                    if (bitmap.getWidth() - x < right) {
                        right = bitmap.getWidth() - x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (bitmap.getHeight() - y < bottom) {
                        bottom = bitmap.getHeight() - y;
                    }
                }
            }
        }
        // Worked example: with width 100 and non-transparent columns 10 to 89, left is 10 and
        // right is 100 - 89 = 11. The crop width is then 100 - 10 - 11 + 1 = 80, which covers
        // exactly columns 10 through 89; height works the same way. If no pixel is
        // non-transparent, left and right both stay at the width, so the computed width is 1 minus
        // the width.
        return Bitmap.createBitmap(bitmap, left, top, (bitmap.getWidth() - left) - right + 1, (bitmap.getHeight() - top) - bottom + 1);
    }

    /**
     * Builds the interstitial with its unit id taken from string resources. Its listener requests
     * a fresh ad each time one is closed.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        // loadAd() requests a new ad, so one can be ready for the next save.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }
        });
        return interstitial;
    }

    /**
     * Reads the interstitialAd field, so it must run after createInterstitial has assigned it, as
     * onCreate does.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * If no ad has loaded yet, nothing is shown and this call does not retry.
     */
    private void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Order matters: first the ad object, then the first ad request, then the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__edit);
        interstitialAd = createInterstitial();
        loadAd();
        initViews();
    }

    /**
     * Every tool case except back and the sticker panel first hides sticker handles and asks
     * stickerLayout for its preview. Each then hides the lists that its tool does not use.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The effect button toggles the theme list.
            case R.id.iv_effect:
                hideStickerControls();
                stickerLayout.getPreview();
                seekLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                if (themePanelClosed) {
                    themeList.setVisibility(View.VISIBLE);
                    themePanelClosed = false;
                } else {
                    themeList.setVisibility(View.GONE);
                    themePanelClosed = true;
                }
                brightnessSeekBar.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                break;
            // Toggles the overlay list and hides the theme list.
            case R.id.iv_overlay:
                hideStickerControls();
                stickerLayout.getPreview();
                seekLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                if (overlayPanelClosed) {
                    overlayList.setVisibility(View.VISIBLE);
                    overlayPanelClosed = false;
                } else {
                    overlayList.setVisibility(View.GONE);
                    overlayPanelClosed = true;
                }
                brightnessSeekBar.setVisibility(View.GONE);
                themeList.setVisibility(View.GONE);
                break;
            // Opens TextActivity without changing any panel flag.
            case R.id.iv_text:
                hideStickerControls();
                stickerLayout.getPreview();
                stickerList.setVisibility(View.GONE);
                seekLayout.setVisibility(View.GONE);
                startActivity(new Intent(getApplicationContext(), TextActivity.class));
                break;
            case R.id.iv_brightness:
                hideStickerControls();
                stickerLayout.getPreview();
                seekLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                // Closing brightness also resets themePanelClosed, so the next effect tap opens the
                // themes again.
                if (brightnessPanelClosed) {
                    seekLayout.setVisibility(View.VISIBLE);
                    brightnessSeekBar.setVisibility(View.VISIBLE);
                    themeList.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    brightnessPanelClosed = false;
                } else {
                    seekLayout.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(View.GONE);
                    themeList.setVisibility(View.GONE);
                    brightnessPanelClosed = true;
                    themePanelClosed = true;
                }
                break;
            // Shows the sticker list without a toggle. Picking a sticker hides the list again.
            case R.id.ll_sticker:
                stickerList.setVisibility(View.VISIBLE);
                seekLayout.setVisibility(View.GONE);
                hideStickerControls();
                break;
            // Sticker handles are hidden and the lists closed before saveAndShare reads the
            // frame's drawing cache.
            case R.id.ivSave:
                hideStickerControls();
                stickerLayout.getPreview();
                themeList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                saveAndShare();
                break;
        }
    }
}
