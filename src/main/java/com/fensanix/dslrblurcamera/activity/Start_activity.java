/*
 * Acts as the home screen: it asks for storage permissions, shows ads and drives the pick, crop
 * and edit flow for a photo. openGallery starts an image picker with request code 20. If the
 * manufacturer string is not exactly "samsung", onActivityResult shrinks the picked image through
 * scaleAndSaveUri and saveBitmap into a PNG under Temp_images, then hands the Uri to the crop
 * library. A successful crop (code 203) goes to ImageEffect as a string extra. The menu and exit
 * dialog share the rate and store-page helpers, and XmlParseTask parses a file from external
 * storage at startup.
 */
package com.fensanix.dslrblurcamera.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensanix.dslrblurcamera.MyTouch.ImageEffect;
import com.fensanix.dslrblurcamera.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Start_activity extends AppCompatActivity implements View.OnClickListener {
    TextView titleText;
    /**
     * Set from Build.MANUFACTURER in onCreate; onActivityResult compares it to "samsung" to decide
     * whether to rescale.
     */
    String manufacturer;
    LinearLayout creationsLayout;
    LinearLayout moreLayout;
    LinearLayout startLayout;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Set once in onCreate from the display height in pixels.
     */
    int screenHeight;

    Bitmap bitmap;
    /**
     * Static, so the Temp_images directory last set by saveBitmap is shared by every instance of
     * this class.
     */
    static File tempDir;
    /**
     * The PNG most recently written by saveBitmap.
     */
    File blurFile;

    /**
     * XmlParseTask replaces this with an array sized to the number of application elements, with
     * every entry null; it stays null if parsing fails.
     */
    String[] applications = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item returns true to consume the selection; any other id goes to the
        // superclass.
        if (id == R.id.share) {
            shareApp();
            return true;
        } else if (id == R.id.rate_us) {
            rateApp();
            return true;
        } else if (id == R.id.more) {
            openDeveloperPage();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // insertImage decodes the banner drawable and adds it to the shared media store, so each
        // share adds another copy to the gallery; it returns null when the store fails, which the
        // check below handles.
        String bannerPath = MediaStore.Images.Media.insertImage(getContentResolver(),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.banner), null, null);
        if (bannerPath == null) {
            Toast.makeText(this, "The image could not be shared", Toast.LENGTH_SHORT).show();
            return;
        }
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(bannerPath));
        startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
    }

    private void rateApp() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.fensanix.dslrblurcamera");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // If no app can open the link, startActivity throws ActivityNotFoundException, which is
        // turned into a toast.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void openDeveloperPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_start:
                openGallery(v);
                break;
            case R.id.ll_creations:
                Intent intent = new Intent(getApplicationContext(), MyWorkActivity.class);
                startActivity(intent);
                // The creations screen is started first; the interstitial then shows over it only
                // if one is already loaded.
                showInterstitialAd();
                break;
            case R.id.ll_more:
                openDeveloperPage();
                break;
        }


    }

    @Override
    public void onBackPressed() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Confirm Exit..!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Are you sure,You want to exit");
        // Not cancelable, so back presses and outside taps cannot dismiss it; the dialog closes
        // only through one of its three buttons, and only Yes finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });


        builder.setNeutralButton("Rate Me", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rateApp();
            }
        });

        builder.create().show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        readScreenHeight();

        // The interstitial is created and starts loading before MobileAds.initialize is called,
        // and the banner loads right after initialization.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        MobileAds.initialize(getApplicationContext(), getString(R.string.Admob_banner));
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        startLayout.setOnClickListener(this);

        creationsLayout = (LinearLayout) findViewById(R.id.ll_creations);
        creationsLayout.setOnClickListener(this);

        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.text2);

        manufacturer = Build.MANUFACTURER;
        // Both requests are sent back to back with different codes and their return values are
        // ignored; only code 51 is handled when the answers arrive.
        requestWritePermission(51);
        requestReadPermission(1);
        System.out.println("manufacturer" + manufacturer);

        // Starts the XML parse on a background thread; onCreate does not wait for it.
        loadApplicationsXml();

    }

    boolean storageWritable = false;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only a granted write request (code 51) sets storageWritable; a denial, or the read
        // request with code 1, leaves the flag false.
        switch (requestCode) {
            case 51:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory().canWrite();
                    storageWritable = true;
                }
        }
    }

    private boolean requestWritePermission(int requestCode) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Runtime permissions apply from API 23; below that, true is returned without asking. A
        // false result only means a request was sent, because the answer comes later in
        // onRequestPermissionsResult.
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            int perm = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (perm == PackageManager.PERMISSION_GRANTED) {
                return true;//permission granted!
            } else {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                return false; //failed to get permission
            }
        } else {
            return true;//permission granted!
        }
    }

    private boolean requestReadPermission(int requestCode) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            int perm = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            if (perm == PackageManager.PERMISSION_GRANTED) {
                return true;//permission granted!
            } else {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
                return false; //failed to get permission
            }
        } else {
            return true;//permission granted!
        }
    }

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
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
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public Uri saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }

        Uri selectedImage = null;
        tempDir = new File(Environment.getExternalStorageDirectory() + "/Temp_images");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The name is Blur_ plus a number from 0 to 999, so there are at most 1000 names. For
        // example, n = 42 gives Blur_42.png, and an older file with that name is deleted and
        // recreated before the write replaces it.
        Random generator = new Random();
        int n = generator.nextInt(1000);

        String fname = String.format("%s_%d.png", "Blur", n);
        blurFile = new File(tempDir, fname);
        if (blurFile.exists()) {
            if (blurFile.delete()) {
                try {
                    blurFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            FileOutputStream bufferFos = new FileOutputStream(blurFile);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferFos);
            bufferFos.close();
            // The row records the file path in the DATA column so the image appears in the media
            // store; the method returns the file Uri, not the content Uri that insert gives back.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp_images");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, blurFile.getAbsolutePath());
            selectedImage = Uri.fromFile(blurFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp_images");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, blurFile.getAbsolutePath());
            selectedImage = Uri.fromFile(blurFile.getAbsoluteFile());

        } catch (Throwable e) {
            return selectedImage;
        }

        return selectedImage;
    }

    /**
     * Decodes the image behind uri, shrinks it toward screen size when it is well larger, then
     * saves it through saveBitmap. If decoding yields no bitmap, the original uri is returned
     * unchanged.
     */
    public Uri scaleAndSaveUri(Uri uri) throws FileNotFoundException {
        InputStream inputStream = null;
        bitmap = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) return uri;

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        // Shrink by 20% steps until the image fits roughly within the screen
        if (originalWidth >= widthPixels + 100 && originalHeight >= heightPixels + 100) {
            // Only images at least 100 px larger than the screen in both dimensions get here. A
            // portrait image is checked by width against screen width; otherwise height is checked
            // against screen height. For example, on a 1080 by 1920 screen, 3000 by 4000
            // qualifies: width truncates 3000, 2400, 1920, 1536, 1228, 982 (stopping below 1180),
            // while height reaches 1310, giving 982 by 1310.
            if (originalWidth < originalHeight) {
                while (originalWidth >= widthPixels + 100) {
                    originalWidth = (int) (originalWidth * .8);
                    originalHeight = (int) (originalHeight * .8);
                }
            } else {
                while (originalHeight >= heightPixels + 100) {
                    originalWidth = (int) (originalWidth * .8);
                    originalHeight = (int) (originalHeight * .8);
                }
            }
            // With filter set to false, scaling samples the nearest pixel without smoothing.
            bitmap = Bitmap.createScaledBitmap(bitmap, originalWidth, originalHeight, false);
        }

        // This runs even when no scaling happened, so every decodable pick is written out again as
        // a new PNG.
        return saveBitmap(bitmap);

    }

    public void readScreenHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        System.out.println("height_adLayout2_screen_height" + screenHeight);
    }

    public void loadApplicationsXml() {
        new XmlParseTask().execute();
    }

    // Parses the applications XML file from external storage
    public class XmlParseTask extends AsyncTask<String, Void, NodeList> {
        @Override
        protected NodeList doInBackground(String... xmlpath) {

            // The execute arguments are ignored; the file name is fixed and is resolved against
            // the external storage root in parseXml.
            return parseXml("2131099701Demo.xml");
        }

        protected NodeList parseXml(String path) {
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);

                DocumentBuilder db = dbf.newDocumentBuilder();
                String path2 = (new File(Environment.getExternalStorageDirectory(), path)).getPath();
                InputStream inputStream = new FileInputStream(path2);

                InputSource is = new InputSource(inputStream);
                Document doc = db.parse(is);
                inputStream.close();

                doc.getDocumentElement().normalize();
                // Only the number of application elements is used here: it sizes the new
                // applications array, whose entries stay null.
                NodeList nodeLst = doc.getElementsByTagName("application");
                System.out.println("Node" + nodeLst.getLength());
                applications = new String[nodeLst.getLength()];

                return nodeLst;
            } catch (Exception e) {
                System.out.println("XML Pasing Excpetion = " + e);
            }
            return null;
        }

        /**
         * Receives the node list, or null, on the main thread through onPostExecute; its body is
         * empty, so the result goes no further.
         */
        protected void onXmlParsed(NodeList nodeList) {

        }

        @Override
        protected void onPostExecute(NodeList result) {
            onXmlParsed(result);
        }
    }

    /**
     * Shows a modal progress dialog, sleeps on a worker thread for the number of seconds given as
     * its first argument, then dismisses the dialog; the result string is passed on but never
     * displayed.
     */
    private class SleepTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        private String result;

        protected String sleepInBackground(String... params) {
            publishProgress("Sleeping...");
            try {
                // For example, "5" gives 5000 ms. A non-numeric or missing argument falls into the
                // generic catch, and its message becomes the result.
                int time = Integer.parseInt(params[0]) * 1000;
                Thread.sleep(time);
                result = "Slept for " + params[0] + " seconds";

            } catch (InterruptedException e) {
                e.printStackTrace();
                result = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                result = e.getMessage();
            }
            return result;
        }

        protected void updateProgress(String... progress) {
        }

        protected void dismissProgress(String result) {
            progressDialog.dismiss();

        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog already exists when
            // dismissProgress needs it.
            progressDialog = ProgressDialog.show(Start_activity.this, "Please wait", "The Image is getting processed ");
        }

        @Override
        protected String doInBackground(String... params) {
            return sleepInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress(result);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }
    }

    public void openGallery(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picker is pointed at the public Pictures directory path, and request code 20 ties
        // its reply to onActivityResult.
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(intent, 20);
        showInterstitialAd();
    }

    /**
     * Kept across activity recreation under the picUri key in the saved instance state.
     */
    private Uri pictureUri = null;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picUri", pictureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20 && resultCode == RESULT_OK) {
            // A RESULT_OK reply from the picker carries the chosen image's Uri.
            Uri selectedImageUri = data.getData();
            // The comparison is exact, so a manufacturer string in any other case still takes the
            // rescaling path.
            if (!manufacturer.equals("samsung")) {
                try {
                    // The task only shows the wait dialog for five seconds on its own thread;
                    // scaleAndSaveUri runs right here on the main thread and does not wait for it.
                    SleepTask sleep_task = new SleepTask();
                    String sleep_time = String.valueOf(5);
                    sleep_task.execute(sleep_time);
                    selectedImageUri = scaleAndSaveUri(selectedImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Scaled or not, the Uri goes to the crop screen with guidelines, center crop, a fixed
            // aspect ratio and a requested output size of 600 by 600 pixels.
            CropImage.activity(selectedImageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setScaleType(CropImageView.ScaleType.CENTER_CROP)
                    .setRequestedSize(600, 600)
                    .setFixAspectRatio(true)
                    .start(this);
        }
        // 203: result of the crop activity, 204: crop error
        if (requestCode == 203) {
            // The crop outcome is read out of data before the result code is checked.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Intent intent = new Intent(this, ImageEffect.class);
                // ImageEffect receives the cropped image as a Uri string under the image_Uri key.
                intent.putExtra("image_Uri", resultUri.toString());
                startActivity(intent);
                showInterstitialAd();
                // Hides the status bar on this activity's window after the edit screen has been
                // launched.
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (resultCode == 204) {
                result.getError();
            }
        }
    }
}
