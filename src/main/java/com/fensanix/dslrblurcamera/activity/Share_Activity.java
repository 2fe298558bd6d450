/*
 * Shows the image last saved by Image_Edit_Activity and lets the user send it to other apps or go
 * back to the start screen. bindViews wires every button to onClick and loads the preview from the
 * static Image_Edit_Activity.savedImagePath, which must already hold a path before this screen
 * opens. onCreate then builds and preloads a full-screen interstitial, loads the banner and calls
 * the rate-dialog helper. Every share button sends an ACTION_SEND intent that carries the same
 * file Uri and caption. The per-app buttons pin one target package, while Share More lets the user
 * choose through a chooser.
 */
package com.fensanix.dslrblurcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fensanix.dslrblurcamera.R;
import com.fensanix.dslrblurcamera.a.GalleryScanner;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class Share_Activity extends Activity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView whatsappButton;
    ImageView shareImage;
    private ImageView instagramButton;
    private ImageView facebookButton;
    private ImageView shareMoreButton;
    private ImageView homeButton;

    private AdView adView;
    /**
     * Created once in onCreate and reloaded by its own listener after each close, so a later
     * showInterstitialAd call can find a loaded ad.
     */
    private InterstitialAd interstitialAd;

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.ic_back);
        backButton.setOnClickListener(this);

        shareImage = (ImageView) findViewById(R.id.imgshare);
        // Glide loads the file in the background, so the view stays empty until decoding finishes.
        Glide.with(this)
                .load(Image_Edit_Activity.savedImagePath)
                .into(shareImage);

        homeButton = (ImageView) findViewById(R.id.home);
        homeButton.setOnClickListener(this);

        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);

        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);

        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);

        shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
    }

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Reloading in onAdClosed keeps one ad ready for the next show; the other two overrides
        // have empty bodies.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {

            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // When no ad has finished loading this does nothing, so navigation never waits for an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    public void onClick(View v) {
        // Built on every click, including back and home, though only the three per-app cases below
        // read it.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, GalleryScanner.filePrefix + " Created By : " + GalleryScanner.storeUrl);
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(Image_Edit_Activity.savedImagePath)));

        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.home:
                Intent intent = new Intent(this, Start_activity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // Start_activity becomes the only screen and the ToHome extra travels with it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("ToHome", true);
                startActivity(intent);
                // The ad is shown after the start screen has been launched, and this activity
                // finishes straight after.
                showInterstitialAd();
                finish();

                break;
            case R.id.iv_whatsapp:
                try {
                    // setPackage limits the intent to that single app; if it is not installed,
                    // startActivity throws, and the catch turns that into a toast.
                    sharingIntent.setPackage("com.whatsapp");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    sharingIntent.setPackage("com.instagram.android");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    sharingIntent.setPackage("com.facebook.katana");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.iv_Share_More:
                // Share More builds its own intent rather than reusing sharingIntent, and wraps it
                // in a chooser so any app that accepts images can be picked.
                Intent shareImage = new Intent(android.content.Intent.ACTION_SEND);
                shareImage.setType("image/*");
                shareImage.putExtra(android.content.Intent.EXTRA_TEXT, GalleryScanner.filePrefix + " Create By : " + GalleryScanner.storeUrl);
                shareImage.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(Image_Edit_Activity.savedImagePath)));
                startActivity(Intent.createChooser(shareImage, "Share Image using"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        bindViews();
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        // The banner request is made right after initialization with the banner id string.
        MobileAds.initialize(this,getString(R.string.Admob_banner) );
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        com.marcoscg.ratedialog.b.a(this);
    }
}
