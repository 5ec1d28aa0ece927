/*
 * Builds the theme list from two parallel string-array resources and hands it, together with a
 * native ad, to a RecommendAdapter that fills the RecyclerView. onCreate starts loading the ad,
 * and the same NativeAd object is later read by onBackPressed, so both depend on onCreate having
 * run first. The Apply button checks the keyboard package named in resources: if it is not
 * installed it opens the store page, and if it is installed but not active it runs InactiveState.
 * When it is installed and active, tapping Apply does nothing.
 */
package com.bralerix.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.plugin.models.Theme;
import com.bralerix.plugin.state.InactiveState;
import com.bralerix.plugin.utils.AppUtils;
import com.bralerix.plugin.views.adapters.RecommendAdapter;
import com.bralerix.plugin.views.widgets.AdDialog;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the recommended themes and the Apply button, which sends the user to set up the keyboard.
 */
public class MainActivity extends Activity {

    /**
     * Shared by the adapter and onBackPressed; it is null until onCreate assigns it.
     */
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String[] packages = getResources().getStringArray(R.array.theme_packages);
        String[] icons = getResources().getStringArray(R.array.theme_icons);
        List<Theme> themes = new ArrayList<>();
        // The loop runs over packages, so theme_icons needs at least as many entries; the i-th
        // icon belongs to the i-th package.
        for (int i = 0; i < packages.length; i++) {
            Theme theme = new Theme();
            theme.packageName = packages[i];
            theme.icon = icons[i];
            themes.add(theme);
        }
        RecommendAdapter adapter = new RecommendAdapter(this);
        adapter.setData(themes);
        RecyclerView recommendList = (RecyclerView) findViewById(R.id.rv_recommend);
        recommendList.setLayoutManager(new LinearLayoutManager(this));
        recommendList.setAdapter(adapter);

        nativeAd = new NativeAd(this, getString(R.string.ad_placement_id));
        // The adapter gets the ad right after loading starts, whether or not anything has loaded
        // yet.
        nativeAd.loadAd();
        adapter.setNativeAd(nativeAd);

        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imePkgName = getString(R.string.ime_package);
                // The else-if makes the checks exclusive: an activation check is made only for an
                // installed package.
                if (!AppUtils.isPackageInstalled(MainActivity.this, imePkgName)) {
                    AppUtils.gotoGooglePlay(MainActivity.this, imePkgName);
                } else if (!AppUtils.isImeActivated(MainActivity.this, imePkgName)) {
                    new InactiveState(imePkgName).action(MainActivity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no loaded ad, back behaves as usual. Otherwise a dialog opens instead, and the
        // activity finishes only when the dialog calls the listener below.
        if (!nativeAd.isAdLoaded()) {
            super.onBackPressed();
            return;
        }
        new AdDialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar, R.layout.ad_dialog,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show(nativeAd, false);
    }
}
