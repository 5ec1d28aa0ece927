/*
 * Robolectric tests that start MainActivity and check its theme rows, its store intents, the
 * Tracker log line, the ad row, the back-press dialog and both Apply branches. Whether an ad loads
 * depends on the static ad queued with NativeAd.putAd before start(), because onCreate calls
 * loadAd. tearDown clears that queue after each test, so every test begins with no ad unless it
 * queues one itself.
 */
package com.bralerix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.views.adapters.RecommendAdapter;
import com.bralerix.plugin.views.widgets.AdDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The keyboard package that the Apply tests expect in the intents MainActivity sends.
     */
    private static final String IME = "com.bralerix.ikeyboarduirestruct";
    /**
     * An asset URL, used for both the icon and the cover, so Glide reads the image from the APK's
     * assets.
     */
    private static final String ICON = "file:///android_asset/theme_first.png";

    @After
    public void tearDown() {
        // A null title clears the static queued ad. Without this, an ad queued by one test would
        // load in the next one's onCreate.
        NativeAd.putAd(null, null, null, null, null);
    }

    private static MainActivity start() {
        // setup() takes the activity through creation to a resumed, visible state, so the
        // RecyclerView has laid out its rows.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_recommend);
    }

    /** Glide decodes on its own threads and posts the result to the main looper. */
    private static Drawable loadedIcon(ImageView view) throws InterruptedException {
        // Polls at most 200 times with a 25 ms sleep, about five seconds. It stops once the view
        // holds a TransitionDrawable, which marks the loaded image as set. If the image never
        // arrives, the cast below throws and the test fails.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof TransitionDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Layer 1 of the transition is the image being faded to, the one Glide loaded.
        return ((TransitionDrawable) view.getDrawable()).getDrawable(1);
    }

    @Test
    public void startShowsEachThemesIconAndApply() throws Exception {
        // Glide keeps one instance, built on an earlier test's application whose folders are gone.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        // tearDown is static, so it is invoked with a null receiver.
        tearDown.invoke(null);
        MainActivity activity = start();
        RecyclerView list = list(activity);

        // No ad is queued, so every row is a theme row.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(loadedIcon((ImageView) list.getChildAt(i)) instanceof GlideBitmapDrawable);
        }
        assertEquals("Apply", ((TextView) activity.findViewById(R.id.btn_apply)).getText().toString());
    }

    @Test
    public void tappingAThemeOpensItsStorePageAndTracksIt() {
        MainActivity activity = start();
        // Without an ad, row 1 is the second theme. The tracked item_id is 2, one more than the
        // row index.
        list(activity).getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.bralerix.theme.second", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("plugin_apk guess_click {item_id=2}", ShadowLog.getLogsForTag("Tracker").get(0).msg);
    }

    @Test
    public void loadedAdTakesTheFirstRow() {
        // Queued before start() so the loadAd in onCreate picks it up.
        NativeAd.putAd("Title", "Body", "Install", ICON, ICON);
        MainActivity activity = start();
        RecyclerView list = list(activity);

        ViewGroup adRow = (ViewGroup) list.getChildAt(0);
        assertTrue(adRow.getChildAt(0) instanceof MediaView);
        assertTrue(adRow.getChildAt(1) instanceof AdChoicesView);
        assertTrue(adRow.hasOnClickListeners());
        // The ad takes row 0 and pushes the themes down by one, so row 1 opens the first theme.
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.bralerix.theme.first",
                shadowOf(activity).getNextStartedActivity().getDataString());

        ((RecommendAdapter) list.getAdapter()).setNativeAd(null);
        // Idling the main looper lets the list rebind after the ad is removed, so row 0 is the
        // first theme again.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.bralerix.theme.first",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheAdDialogWhoseExitFinishes() {
        NativeAd.putAd("Title", "Body", "Install", ICON, ICON);
        MainActivity activity = start();
        activity.onBackPressed();

        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Body", ((TextView) dialog.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("Install", ((TextView) dialog.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing truncates only once: a 720 px wide display gives 624 * 720 /
        // 720 = 624.
        assertEquals(624 * width / 720, dialog.getWindow().getAttributes().width);
        // The dialog alone does not finish the activity; only tapping its exit view does.
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutAnAdLeaves() {
        MainActivity activity = start();
        activity.onBackPressed();

        // No loaded ad means no dialog, and the default back handling finishes the activity.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyOpensTheStorePageWhileTheKeyboardIsMissing() {
        // Nothing installs the keyboard here, so Apply takes the branch for a missing package.
        MainActivity activity = start();
        activity.findViewById(R.id.btn_apply).performClick();

        assertEquals("market://details?id=" + IME, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void applyStartsTheKeyboardsNavigationWhileItIsInactive() {
        ComponentName navigation = new ComponentName(IME, IME + ".NavigationActivity");
        MainActivity activity = start();
        // Registering the navigation activity under the keyboard's package is enough to reach the
        // inactive branch, which starts that activity.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(navigation);
        activity.findViewById(R.id.btn_apply).performClick();

        assertEquals(navigation, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
