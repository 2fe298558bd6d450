/*
 * An Android photo-editing screen that layers theme and overlay images, a brightness filter and
 * draggable stickers over the edited bitmap held in ImageEffect.editResultBitmap. onCreate
 * inflates the layout, creates and loads an interstitial ad, then initViews finds every view and
 * wires the pickers, the seek bar and the toolbar buttons to this activity's onClick. Three
 * Boolean toggle fields remember which bottom panel the next tap should open or close, and
 * stickerViewIds lets any step hide the controls of every placed sticker. Saving captures
 * mediaContainer, crops its transparent border, writes a JPEG to external storage, opens
 * Share_Activity and then shows the ad if one is ready.
 */
package com.velnetec.dslrblurcamera.activity;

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

import com.fensanix.dslrblurcamera.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velnetec.dslrblurcamera.MyTouch.ImageEffect;
import com.fensanix.dslrblurcamera.MyTouch.ImageTouchListener;
import com.fensanix.dslrblurcamera.b.ImageGridAdapter;
import com.fensanix.dslrblurcamera.b.StickerAdapter;
import com.fensanix.dslrblurcamera.a.GalleryScanner;
import com.velnetec.dslrblurcamera.common.OverlayItem;
import com.fensanix.dslrblurcamera.sticker.StickerLayout;
import com.fensanix.dslrblurcamera.c.StickerView;
import com.fensanix.dslrblurcamera.c.StickerListeners.StickerChangeListener;
import com.fensanix.dslrblurcamera.SubFile.HorizontalListView;
import com.fensanix.dslrblurcamera.activity.Share_Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Acts as the click listener for every toolbar button, so each button's behaviour lives in one
 * switch on the view id.
 */
public class Image_Edit_Activity extends Activity implements
        View.OnClickListener {

    /**
     * Absolute path of the last JPEG written by saveBitmapToFile; it is set before the write is
     * attempted, so it also holds the path when saving fails.
     */
    public static String savedFilePath;
    /**
     * Cropped bitmap from the last save attempt, stored before the file write so it is set even
     * when writing fails.
     */
    public static Bitmap savedBitmap;

    private LinearLayout themeSelector;
    private HorizontalListView overlayGrid, themeGrid, stickerList;
    private ArrayList<com.fensanix.dslrblurcamera.a.ResourcePair> overlayItems;
    private ImageView saveButton, backButton, effectButton, overlayButton,
            brightnessButton, textButton, overlayImage, themeImage, imageView,
            frameView;
    private SeekBar brightnessSeekBar;
    /**
     * Each flag is true while its panel is closed, so the next tap on its button opens the panel
     * and flips the flag to false; isProcessing is not read anywhere in this class.
     */
    private Boolean brightnessVisible = true, overlayVisible = true,
			effectVisible = true, isProcessing = false;
	/**
	 * Shared by both pickers: initThemePicker assigns it first and initOverlayPicker then replaces
	 * it, so afterwards it holds the overlay grid's adapter.
	 */
	private ImageGridAdapter gridAdapter;
    
	private StickerView currentSticker;
	private RelativeLayout mediaContainer;
	/**
	 * Static so that showBitmap can reach it; it stays null until initViews has run in onCreate.
	 */
	static StickerLayout imageEditor;
	LinearLayout startLayout,stickerPanel;
	ArrayList<com.fensanix.dslrblurcamera.a.ResourcePair> themeItems;

	private InterstitialAd interstitialAd;
    /**
     * Row-major 4x5 ColorMatrix that starts as the identity. Indices 4, 9 and 14 are the constant
     * offsets added to red, green and blue, which applyBrightness overwrites, and the alpha row is
     * left unchanged.
     */
    public float[] colorMatrix = {1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}; // image color matrix
    
    
    private ArrayList<Integer> stickerResIds;
   
    private StickerAdapter stickerAdapter;
    
    private int nextViewId;
    private int selectedStickerRes;
   
    
    /**
     * Ids of every sticker added to mediaContainer, in the order they were added;
     * hideStickerControls uses them to look each sticker up again.
     */
    ArrayList<Integer> stickerViewIds = new ArrayList<>();

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * activity_image__edit layout.
     */
    private void initViews() {

        imageEditor = (StickerLayout) findViewById(android.support.v7.appcompat.R.id.start);
        imageEditor.setZoomRes(R.mipmap.ic_resize);
        imageEditor.setRemoveRes(R.mipmap.ic_remove);
        imageEditor.setRotateRes(R.mipmap.ic_rotate);


        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        themeSelector = (LinearLayout) findViewById(R.id.ll_Select_Theme);

        effectButton = (ImageView) findViewById(R.id.iv_effect);
        effectButton.setOnClickListener(this);
        overlayButton = (ImageView) findViewById(R.id.iv_overlay);
        overlayButton.setOnClickListener(this);
        brightnessButton = (ImageView) findViewById(R.id.iv_brightness);
        brightnessButton.setOnClickListener(this);
        textButton = (ImageView) findViewById(R.id.iv_text);
        textButton.setOnClickListener(this);
        themeImage = (ImageView)findViewById(R.id.iv_Theme);
        stickerPanel = (LinearLayout)findViewById(R.id.lstFonts1);
        stickerPanel.setOnClickListener(this);
        startLayout = (LinearLayout)findViewById(R.id.ll_start);

        // Theme must be set up before overlay: both pickers assign gridAdapter, and the overlay
        // picker's adapter is the one left in the field.
        initThemePicker();
        // Overlay picker
        overlayImage = (ImageView) findViewById(R.id.iv_Overlay);
        initOverlayPicker();
        
        //Initialize Sticker Resources
        initStickerPicker();

        mediaContainer = (RelativeLayout) findViewById(R.id.media_actions);
        // Returning false leaves the touch unconsumed, so the stickers and views inside the
        // container still get the event after getPreview is called.
        mediaContainer.setOnTouchListener(new View.OnTouchListener() {
        	@Override
			public boolean onTouch(View view, MotionEvent event) {
        		
        		imageEditor.getPreview();
				return false;
			}
		});
        
        
        imageView = (ImageView) findViewById(R.id.iv_img);
        imageView.setOnClickListener(this);
        // Shows the bitmap prepared by ImageEffect before this screen opened; the
        // ImageTouchListener below handles touch gestures on it.
        imageView.setImageBitmap(ImageEffect.editResultBitmap);
        imageView.setOnTouchListener(new ImageTouchListener());


        frameView = (ImageView) findViewById(R.id.iv_frm);
        saveButton = (ImageView) findViewById(R.id.ivSave);
        saveButton.setOnClickListener(this);

        brightnessSeekBar = (SeekBar) findViewById(R.id.search_voice_btn);
        // Hidden until the brightness button opens the panel.
        brightnessSeekBar.setVisibility(View.GONE);
        brightnessSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Adds 100 so the seek bar's lowest position still maps to a value of 100,
                        // which applyBrightness turns into an offset of -155.
                        applyBrightness(imageView, progress + 100);
                        // Keeps the bar on screen while it is being dragged, even if another path
                        // hid it.
                        brightnessSeekBar.setVisibility(View.VISIBLE);
                    }
                });

    }
    
    /**
     * Places a bitmap on the editor as a sticker. It can only be called after this activity's
     * initViews has set the static imageEditor.
     */
    public static void showBitmap(final Bitmap resultBit) {
		imageEditor.addSticker(resultBit);
	}

    /**
     * Converts value into a single offset applied to each colour channel. For example, value 255
     * gives offset 0 and leaves the image unchanged, while value 100 gives -155 and darkens every
     * channel by 155. Because the filter is set on the ImageView and does not change its bitmap,
     * it appears in the drawing-cache capture at save time.
     */
    private void applyBrightness(ImageView which, int value) {

        float offset = value - 255;
        colorMatrix[4] = offset;
        colorMatrix[9] = offset;
        colorMatrix[14] = offset;
        which.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }
    
    /**
     * findViewById returns null for an id that is no longer in mediaContainer, and the instanceof
     * check skips it, so stale ids in stickerViewIds are harmless.
     */
    private void hideStickerControls() {
		for (int i = 0; i < stickerViewIds.size(); i++) {
			View stickerView = mediaContainer.findViewById(stickerViewIds.get(i));
			if (stickerView instanceof StickerView) {
				((StickerView) stickerView).setControlItemsHidden(true);
			}
		}
	}

    /**
     * Returns true only when the JPEG was fully written. It returns false if compress reports
     * failure or if opening, writing, flushing or closing the stream throws. The media-scan
     * broadcast afterwards makes the new file visible to gallery apps.
     */
    private boolean saveBitmapToFile(Bitmap bitmap) {
        File sd = Environment.getExternalStorageDirectory();
        String appFolderPath = sd.getAbsolutePath() + "/" + GalleryScanner.appName;
        File dir = new File(appFolderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names have one-second resolution. Two saves within the same second produce the same file
        // name, and the FileOutputStream replaces the earlier file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = dateFormat.format(new Date());
        String photoFile = GalleryScanner.filePrefix + date + ".jpeg";

        File file = new File(dir, photoFile);
        file.renameTo(file);
        String filepath = sd.getAbsolutePath() + "/" + GalleryScanner.appName + "/" + photoFile;
        savedFilePath = sd.getAbsolutePath() + "/" + GalleryScanner.appName + "/" + photoFile;

        try {
            OutputStream outFile = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality. The stream is flushed and closed before the
            // result is checked, so it is released on this path even when compress fails.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
            outFile.flush();
            outFile.close();
            if (!written) return false;
            this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                    filepath))));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

	/**
	 * Order matters: the adapter shows stickers in this order, and onItemClick maps the tapped
	 * position straight back into this list.
	 */
	private void initStickerResIds() {
		stickerResIds = new ArrayList<>();

		stickerResIds.add(R.drawable.share);
		stickerResIds.add(R.drawable.sticker19);
		stickerResIds.add(R.drawable.sticker29);
		stickerResIds.add(R.drawable.sticker30);
		stickerResIds.add(R.drawable.sticker4);
		stickerResIds.add(R.drawable.sticker5);
		stickerResIds.add(R.drawable.sticker6);
		stickerResIds.add(R.drawable.sticker7);
		stickerResIds.add(R.drawable.sticker8);
		stickerResIds.add(R.drawable.sticker1);
		stickerResIds.add(R.drawable.sticker10);
		stickerResIds.add(R.drawable.sticker11);
		stickerResIds.add(R.drawable.sticker12);
		stickerResIds.add(R.drawable.sticker13);
		stickerResIds.add(R.drawable.sticker14);
		stickerResIds.add(R.drawable.sticker15);
		stickerResIds.add(R.drawable.sticker16);
		stickerResIds.add(R.drawable.sticker17);
		stickerResIds.add(R.drawable.sticker18);
		stickerResIds.add(R.drawable.sticker2);
		stickerResIds.add(R.drawable.sticker20);
		stickerResIds.add(R.drawable.sticker21);
		stickerResIds.add(R.drawable.sticker22);
		stickerResIds.add(R.drawable.sticker23);
		stickerResIds.add(R.drawable.sticker24);
		stickerResIds.add(R.drawable.sticker25);
		stickerResIds.add(R.drawable.sticker26);
		stickerResIds.add(R.drawable.sticker27);
		stickerResIds.add(R.drawable.sticker28);
		stickerResIds.add(R.drawable.sticker3);

	}

	/**
	 * Any change reported by a sticker hides the controls of every sticker, including the one that
	 * changed.
	 */
	private StickerChangeListener stickerListener = new StickerChangeListener() {
		@Override
		public void onStickerChange() {
			hideStickerControls();
		}
	};

	private void initStickerPicker() {
		initStickerResIds();
		stickerList = (HorizontalListView) findViewById(R.id.status_bar_latest_event_content);
		stickerAdapter = new StickerAdapter(this, stickerResIds);
		stickerList.setAdapter(stickerAdapter);
		stickerList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Hidden as soon as a sticker is tapped, and set to GONE once the new
						// sticker has been added, so the strip gives up its layout space.
						stickerList.setVisibility( View.INVISIBLE);
						currentSticker = new StickerView(Image_Edit_Activity.this, stickerListener);
						selectedStickerRes = stickerResIds.get(position);
				        currentSticker.setImageResource(selectedStickerRes);
						Random generator = new Random();
				        // Random ints may be negative; the next step negates them. For example, -7
				        // becomes -7 - (-14) = 7.
				        nextViewId = generator.nextInt();
				        
				        // make the view id non-negative
				        if(nextViewId<0)
				            nextViewId=nextViewId-nextViewId*2;
				        
				        currentSticker.setId(nextViewId);
				        // Recording the id is what lets hideStickerControls find this sticker
				        // again later.
				        stickerViewIds.add(nextViewId);
				        // Tapping a placed sticker shows only its own controls; the other stickers
				        // keep their current state.
				        currentSticker.setOnClickListener(new View.OnClickListener() {
				        	@Override
				        	public void onClick(View view) {
				        		((StickerView) view).setControlItemsHidden(false);
				        	}
				    	});
				        
				        // add sticker to the editing layout
				        mediaContainer.addView(currentSticker);
				        stickerList.setVisibility( View.GONE);
					}
				});
	}

	
	private void initOverlayPicker() {
        loadOverlayItems();
        overlayGrid = (HorizontalListView) findViewById(R.id.grid_overlay);
        gridAdapter = new ImageGridAdapter(this, overlayItems);
        overlayGrid.setAdapter(gridAdapter);
        overlayGrid
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Position 0 is the first entry added in loadOverlayItems and acts as "no
                        // overlay".
                        if (position == 0) {
                            // Resource id 0 clears the overlay image.
                            overlayImage.setImageResource(0);
                        } else {
                            // Clears the old overlay before the new one is set, so no earlier
                            // drawable remains if loading the new resource fails.
                            overlayImage.setImageResource(0);
                            overlayImage.setImageResource(overlayItems.get(position)
                                    .getImageRes());

                        }


                    }
                });
    }

    /**
     * theme
     */
    private void initThemePicker() {
        loadThemeItems();
        themeGrid = (HorizontalListView) findViewById(R.id.grid_Theme);
        gridAdapter = new ImageGridAdapter(this, themeItems);
        themeGrid.setAdapter(gridAdapter);
        themeGrid
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // for none theme
                        if (position == 0) {
                            // Resource id 0 removes any theme image.
                            themeImage.setImageResource(0);
                        } else {
                            themeImage.setImageResource(0);
                            themeImage.setImageResource(themeItems.get(position)
                                    .getImageRes());

                        }
                    }
                });
    }

    /**
     * The first entry has to stay at index 0, because the click handler treats position 0 as
     * "clear" and never reads that item's resource.
     */
    private void loadOverlayItems() {
        overlayItems = new ArrayList<>();
        overlayItems.add(new OverlayItem(R.drawable.ic_overlay,
                R.drawable.ic_overlay));

        overlayItems.add(new OverlayItem(android.support.v7.appcompat.R.drawable.tooltip_frame_light,
                android.support.v7.appcompat.R.drawable.notify_panel_notification_icon_bg));

        overlayItems.add(new OverlayItem(R.drawable.tt15, R.drawable.o_15));
        overlayItems.add(new OverlayItem(R.drawable.tt2, R.drawable.o_2));
        overlayItems.add(new OverlayItem(R.drawable.tt3, R.drawable.o_3));
        overlayItems.add(new OverlayItem(R.drawable.tt4, R.drawable.o_4));

        overlayItems.add(new OverlayItem(R.drawable.tt5, R.drawable.o_5));
        overlayItems.add(new OverlayItem(R.drawable.tt6, R.drawable.o_6));
        overlayItems.add(new OverlayItem(R.drawable.tt7, R.drawable.o_7));
        overlayItems.add(new OverlayItem(R.drawable.tt8, R.drawable.o_8));

        overlayItems.add(new OverlayItem(R.drawable.tt1, R.drawable.o_1));
        overlayItems.add(new OverlayItem(R.drawable.tt10, R.drawable.o_10));
        overlayItems.add(new OverlayItem(R.drawable.tt11, R.drawable.o_11));
        overlayItems.add(new OverlayItem(R.drawable.tt12, R.drawable.o_12));

        overlayItems.add(new OverlayItem(R.drawable.tt13, R.drawable.o_13));
        overlayItems.add(new OverlayItem(R.drawable.tt14, R.drawable.o_14));

    }

    /**
     * As with overlays, index 0 is the "none" slot that the click handler clears instead of
     * reading.
     */
    private void loadThemeItems() {
        themeItems = new ArrayList<>();
        themeItems.add(new OverlayItem(R.drawable.ic_overlay,
                R.drawable.ic_overlay));

        themeItems.add(new OverlayItem(R.drawable.sticker9,
                R.drawable.delete));

        themeItems.add(new OverlayItem(R.drawable.t_15, R.drawable.e15));
        themeItems.add(new OverlayItem(R.drawable.t_2, R.drawable.e2));
        themeItems.add(new OverlayItem(R.drawable.t_3, R.drawable.e3));
        themeItems.add(new OverlayItem(R.drawable.t_4, R.drawable.e4));

        themeItems.add(new OverlayItem(R.drawable.t_5, R.drawable.e5));
        themeItems.add(new OverlayItem(R.drawable.t_6, R.drawable.e6));
        themeItems.add(new OverlayItem(R.drawable.t_7, R.drawable.e7));
        themeItems.add(new OverlayItem(R.drawable.t_8, R.drawable.e8));

        themeItems.add(new OverlayItem(R.drawable.t_1, R.drawable.e1));
        themeItems.add(new OverlayItem(R.drawable.t_10, R.drawable.e10));
        themeItems.add(new OverlayItem(R.drawable.t_11, R.drawable.e11));
        themeItems.add(new OverlayItem(R.drawable.t_12, R.drawable.e12));

        themeItems.add(new OverlayItem(R.drawable.t_13, R.drawable.e13));
        themeItems.add(new OverlayItem(R.drawable.t_14, R.drawable.e14));

    }

    

    /**
     * Steps run in this order: capture and crop, save, show a toast, then open Share_Activity. The
     * ad is shown only after that screen has been started, and a failed save stops before
     * navigation.
     */
    private void saveAndShare() {
    	Bitmap bitmapToSave = captureCroppedBitmap();
    	savedBitmap = bitmapToSave;
    	if (!saveBitmapToFile(bitmapToSave)) {
            Toast.makeText(this,"Image could not be saved",Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this,"Your Image is Save",Toast.LENGTH_SHORT).show();
        Intent intent=new Intent(Image_Edit_Activity.this,Share_Activity.class);
        startActivity(intent);
        showAd();

    }

    private Bitmap captureCroppedBitmap(){
        mediaContainer.setDrawingCacheEnabled(true);
        // The copy gives a mutable ARGB_8888 bitmap of its own, so it stays valid after the
        // drawing cache is disabled below.
        Bitmap bitmap = mediaContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        mediaContainer.setDrawingCacheEnabled(false);
        
        // crop away the fully transparent borders
        int minX, minY, maxX, maxY;
        // Starting the bounds at the full width and height means any non-transparent pixel found
        // will pull them inward.
        minY = maxY = bitmap.getHeight();
        minX = maxX = bitmap.getWidth();
        // maxX and maxY hold distances from the right and bottom edges, not coordinates. For
        // example, with width 100 and non-zero pixels only in columns 10 to 89, minX is 10, maxX
        // is 100 - 89 = 11 and the cropped width is 100 - 10 - 11 + 1 = 80.
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if ((x + 0) < minX)
                        minX = x + 0;
                    if ((bitmap.getWidth() - x) < maxX)
                        maxX = bitmap.getWidth() - x;
                    if ((y + 0) < minY)
                        minY = y + 0;
                    if ((bitmap.getHeight() - y) < maxY)
                        maxY = bitmap.getHeight() - y;
                }
        int image_width = bitmap.getWidth() - minX - maxX + 1;
        int image_height = bitmap.getHeight() - minY - maxY + 1;
        // Cuts out the bounding box of the non-transparent pixels as a new bitmap.
        bitmap = Bitmap.createBitmap(bitmap, minX, minY, image_width, image_height);

        return bitmap;
    }

    
    /**
     * The ad unit id comes from a string resource. Requesting a new ad when one is closed means a
     * later save can show another ad.
     */
    private InterstitialAd createInterstitialAd() {
		InterstitialAd ad = new InterstitialAd(Image_Edit_Activity.this);
		ad.setAdUnitId(getString(R.string.interstitial_full_screen));

		ad.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestAd();
			}

			@Override
			public void b() {

			}

			@Override
			public void c() {

			}
		});
		return ad;
	}
    
    /**
     * Requires interstitialAd to be set; onCreate assigns it before the first call.
     */
    private void requestAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

    /**
     * If no ad has finished loading, nothing is shown and the save flow goes on without waiting.
     */
    private void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

    	// Every panel button first hides the sticker controls and calls getPreview, then hides the
    	// start layout and the sticker list before changing its own panel.
    	switch (v.getId()) {
		case R.id.iv_brightness:
			hideStickerControls();
			imageEditor.getPreview();
			startLayout.setVisibility(View.GONE);
			stickerList.setVisibility(View.GONE);
			
			// Opening brightness also closes the theme and overlay grids and resets
			// overlayVisible, so the next overlay tap opens that grid instead of closing it.
			if (brightnessVisible) {
				startLayout.setVisibility(View.VISIBLE);
				brightnessSeekBar.setVisibility(View.VISIBLE);
				themeGrid.setVisibility(View.GONE);
				overlayGrid.setVisibility(View.GONE);
				brightnessVisible = false;
				overlayVisible = true;
			} else {
				startLayout.setVisibility(View.GONE);
				brightnessSeekBar.setVisibility(View.GONE);
				themeGrid.setVisibility(View.GONE);
				// Closing brightness also resets effectVisible, so the next effect tap opens the
				// theme grid.
				brightnessVisible = true;
				effectVisible = true;
			} 
				break;
		case R.id.iv_effect:
			hideStickerControls();
			imageEditor.getPreview(); 
			startLayout.setVisibility(View.GONE);
			stickerList.setVisibility(View.GONE);
			
			// The effect button toggles the theme grid; it always closes the brightness bar and
			// the overlay grid.
			if (effectVisible) {
				themeGrid.setVisibility(View.VISIBLE);
				effectVisible = false;
			} else {
				themeGrid.setVisibility(View.GONE);
				effectVisible = true;
			}
			
			brightnessSeekBar.setVisibility(View.GONE);
			overlayGrid.setVisibility(View.GONE);
			overlayVisible = true;
			break;
		case R.id.iv_overlay:
			hideStickerControls();
			imageEditor.getPreview();
			startLayout.setVisibility(View.GONE);
			stickerList.setVisibility(View.GONE);
			
			if (overlayVisible) {
				overlayGrid.setVisibility(View.VISIBLE);
				overlayVisible = false;
			} else {
				overlayGrid.setVisibility(View.GONE);
				overlayVisible = true;
			}
			
			brightnessSeekBar.setVisibility(View.GONE);
			themeGrid.setVisibility(View.GONE);
			break;
		case R.id.iv_text:
			hideStickerControls();
			imageEditor.getPreview();
			stickerList.setVisibility(View.GONE);
			startLayout.setVisibility(View.GONE);
			// Opens TextActivity as a separate screen, on top of this one.
			startActivity(new Intent(getApplicationContext(),
					TextActivity.class));
			break;

		case R.id.back:

			onBackPressed();
            break;

        case R.id.ivSave:
        	// Sticker controls are hidden and the grids closed before saving, because the capture
        	// reads whatever mediaContainer currently draws.
        	hideStickerControls();
        	imageEditor.getPreview();
            themeGrid.setVisibility(View.GONE);
            overlayGrid.setVisibility(View.GONE);
            overlayVisible = true;
            saveAndShare();
            break;
            
        // Tapping the sticker panel shows the sticker strip; the strip hides itself again once a
        // sticker is chosen.
        case R.id.lstFonts1:
            stickerList.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            hideStickerControls();
            break;
        default:
			break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image__edit);

        // The ad is created and loading starts before the views are set up, which gives it the
        // whole editing session to finish loading before the first save.
        interstitialAd=createInterstitialAd();
        requestAd();
        
        initViews();
    }


	@Override
    protected void onResume() {
        super.onResume();

    }

}
