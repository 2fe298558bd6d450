/*
 * Robolectric tests of the home screen activity Start_activity: its tiles and ad view, the storage
 * permission request made at start, the background read of an applications XML file from external
 * storage, the menu and More tile intents, and the dialog shown on back. Each test builds a fresh
 * activity through start(), which drops the permission request intents queued during setup, so
 * later getNextStartedActivity calls see only what the test triggered. Intents, toasts and dialogs
 * posted to the main looper appear only after it is idled, so the helpers idle it before reading
 * results.
 */
package com.fensanix.dslrblurcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensanix.dslrblurcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Expected data URI of the store page opened by Rate us and by the back dialog's neutral
     * button; it is compared exactly with getDataString.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.fensanix.dslrblurcamera";
    /**
     * Expected data URI of the developer page, which both the More menu item and the More tile
     * must open.
     */
    private static final String DEVELOPER = "https://play.google.com/store/apps/developer?id=Example+Developer";

    /**
     * setup() runs create, start and resume, so the permission request intents are already queued
     * and must be cleared before a test reads its own started activities.
     */
    private static Start_activity start() {
        Start_activity activity = Robolectric.buildActivity(Start_activity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities(); // the permission requests
        return activity;
    }

    /** Waits for the XML task: AsyncTask's serial executor runs a marker only after the tasks queued before it. */
    private static void awaitBackground() throws InterruptedException {
        // Count of one: the marker counts down once, when the serial executor reaches it after
        // every AsyncTask queued earlier.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails rather than hanging if the queue does not drain within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // A finished AsyncTask delivers its result on the main looper, so idling it lets that
        // result land before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each tile is a ViewGroup whose second child is its label TextView; the casts fail if the
     * layout changes that order.
     */
    private static String tileText(Start_activity activity, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /**
     * Idles first so a start posted by a click is recorded, then pops the oldest unread started
     * intent, or null if there is none.
     */
    private static Intent started(Start_activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsHomeScreenAsksPermissionsAndReadsApplicationsXml() throws Exception {
        // Built without start() so the permission request intents it queued can still be read.
        Start_activity plain = Robolectric.buildActivity(Start_activity.class).setup().get();
        List<String> asked = new ArrayList<>();
        // Drains every started intent and collects the permission names each request carries under
        // the platform's request-permissions extra.
        for (Intent i; (i = shadowOf(plain).getNextStartedActivity()) != null; ) {
            asked.addAll(Arrays.asList(i.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        }
        // One request at a time: Android answers the READ request that follows at once (same storage group).
        assertTrue(asked.toString(), asked.contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        assertEquals("Start", tileText(plain, R.id.ll_start));
        assertEquals("My Creations", tileText(plain, R.id.ll_creations));
        assertEquals("More", tileText(plain, R.id.ll_more));
        assertNotNull(plain.findViewById(R.id.adView));
        // No applications file: the start goes on and nothing is read.
        awaitBackground();
        assertNull(plain.applications);

        // Written under the external storage root with the name the activity reads; the first
        // activity above was started before it existed.
        File xml = new File(Environment.getExternalStorageDirectory(), "2131099701Demo.xml");
        try (FileWriter out = new FileWriter(xml)) {
            out.write("<applications><application name=\"a\"/><application name=\"b\"/>"
                    + "<application name=\"c\"/></applications>");
        }
        // A new activity is built so that its start finds the file.
        Start_activity withXml = start();
        awaitBackground();
        assertNotNull(withXml.applications);
        // Three application elements in the XML give an array of length three.
        assertEquals(3, withXml.applications.length);
    }

    @Test
    public void optionsMenuSharesRatesAndOpensDeveloperPage() {
        Start_activity activity = start();

        // Share must wrap an ACTION_SEND in a chooser; the inner intent is read back from
        // EXTRA_INTENT.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri banner = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared banner must be a URI the media store handed out, so it starts with the
        // external images URI.
        assertTrue(banner.toString(), banner.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.rate_us));
        Intent rate = started(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        // The More menu item and the ll_more tile must lead to the same developer page.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.more));
        assertEquals(DEVELOPER, started(activity).getDataString());

        activity.findViewById(R.id.ll_more).performClick();
        Intent more = started(activity);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(DEVELOPER, more.getDataString());

        // No store app installed: Rate us shows a toast instead of crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.rate_us));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // No intent may be recorded when the store page could not be opened.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The media store refuses the banner: Share app says so instead of crashing.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The image could not be shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExitYesClosesNoStaysRateMeOpensStore() {
        Start_activity activity = start();

        // Back does not finish at once; it shows the dialog, and the negative button must leave
        // the activity running.
        activity.onBackPressed();
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The neutral button opens the store page and also keeps the activity.
        clickLatestDialog(DialogInterface.BUTTON_NEUTRAL);
        Intent rate = started(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Only the positive button finishes the activity.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Idles so the dialog shown by onBackPressed is up, clicks the given button, then idles again
     * so the dismissal lands; the dialog must be closed after any of the three buttons.
     */
    private static void clickLatestDialog(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
