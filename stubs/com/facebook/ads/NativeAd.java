/*
 * Stand-in for the Audience Network ad service's NativeAd, which cannot be reached here. There is
 * no ad server: loadAd() loads only the ad that a caller put in beforehand with putAd; with none,
 * the ad stays not loaded.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class NativeAd {

    private static String[] nextAd;
    private String[] ad;

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Puts in the ad that the next loadAd() loads. Null title clears it.
     */
    public static void putAd(String title, String body, String callToAction, String iconUrl, String coverUrl) {
        nextAd = title == null ? null : new String[]{title, body, callToAction, iconUrl, coverUrl};
    }

    public void loadAd() {
        ad = nextAd;
    }

    public boolean isAdLoaded() {
        return ad != null;
    }

    public String getAdTitle() {
        return ad[0];
    }

    public String getAdBody() {
        return ad[1];
    }

    public String getAdCallToAction() {
        return ad[2];
    }

    public Image getAdIcon() {
        return new Image(ad[3]);
    }

    public Image getAdCoverImage() {
        return new Image(ad[4]);
    }

    /**
     * Clicks on the view count as clicks on the ad.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> Log.i("NativeAd", "ad clicked: " + ad[0]));
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        Glide.with(imageView.getContext()).load(image.url).into(imageView);
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
