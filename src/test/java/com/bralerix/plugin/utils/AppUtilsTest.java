/*
 * Robolectric tests for AppUtils: package and keyboard queries against an installed package and a
 * missing one, and the store and browser fallbacks for opening links. Activity checking is turned
 * on before each test, so only intents that resolve to a registered activity are started and
 * recorded. The addActivity helper registers such activities for a given URI scheme.
 */
package com.bralerix.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.bralerix.plugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private static final String IME = "com.bralerix.ikeyboarduirestruct";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Intents that no activity resolves throw instead of being recorded, so a started intent
        // always shows which fallback was chosen.
        shadowOf(app).checkActivities(true);
    }

    /**
     * Registers a component with a VIEW and DEFAULT filter for one URI scheme, so view intents for
     * that scheme resolve to it.
     */
    private void addActivity(String pkg, String cls, String scheme) {
        ComponentName component = new ComponentName(pkg, cls);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void queriesAnInstalledKeyboard() {
        PackageInfo info = new PackageInfo();
        info.packageName = IME;
        // Read back by getPackageVersion.
        info.versionCode = 7;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = IME;
        info.applicationInfo.nonLocalizedLabel = "Keyboard";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Listing the keyboard as an input method is not enough to make it active; it counts as
        // active only once it is the default input method.
        InputMethodInfo ime = new InputMethodInfo(IME, IME + ".Ime", "Keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setInputMethodInfoList(Collections.singletonList(ime));

        assertTrue(AppUtils.isPackageInstalled(app, IME));
        assertEquals(7, AppUtils.getPackageVersion(app, IME));
        assertEquals("Keyboard", AppUtils.getApplicationName(app, IME));
        assertFalse(AppUtils.isImeActivated(app, IME));
        // Making the keyboard's id the default input method is what flips isImeActivated to true.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        assertTrue(AppUtils.isImeActivated(app, IME));
    }

    @Test
    public void queriesAMissingPackage() {
        // For a missing package the queries return false, 0, null and false.
        assertFalse(AppUtils.isPackageInstalled(app, IME));
        assertEquals(0, AppUtils.getPackageVersion(app, IME));
        assertNull(AppUtils.getApplicationName(app, IME));
        assertFalse(AppUtils.isImeActivated(app, IME));
    }

    @Test
    public void opensALinkInThePlayStoreElseTheBrowser() {
        String url = "https://example.com/theme";
        addActivity("com.android.browser", "com.android.browser.Browser", "https");
        // With only a browser registered, the link goes out as an implicit intent with no
        // component.
        AppUtils.startGooglePlayOrByBrowser(app, url);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNull(browser.getComponent());
        assertEquals(url, browser.getDataString());

        // Once a store activity can take https links, the same URL is sent explicitly to it.
        addActivity("com.android.vending", "com.android.vending.AssetBrowserActivity", "https");
        AppUtils.startGooglePlayOrByBrowser(app, url);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending.AssetBrowserActivity", store.getComponent().getClassName());
        assertEquals(url, store.getDataString());
    }

    @Test
    public void gotoGooglePlayFallsBackToAnyMarketThenToAToast() {
        // No activity handles market links yet, so neither call starts anything, and a toast shows
        // the no_market text.
        AppUtils.gotoGooglePlay(app, "");
        AppUtils.gotoGooglePlay(app, IME);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());

        // A market-scheme handler from another package makes the fallback resolve, and that intent
        // carries no package.
        addActivity("org.market", "org.market.Details", "market");
        AppUtils.gotoGooglePlay(app, IME);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertNull(market.getPackage());
        assertEquals("market://details?id=" + IME, market.getDataString());
    }
}
