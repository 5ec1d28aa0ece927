/*
 * A dialog that shows one native ad. The constructor inflates the given layout, finds the ad views
 * by fixed ids and sizes the window relative to the screen. show(NativeAd, boolean) later fills
 * those views from the ad and displays the dialog. The layout must have a LinearLayout root and
 * contain every id looked up here.
 */
package com.bralerix.plugin.views.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.bralerix.plugin.R;

public class AdDialog extends Dialog {
    private Context context;
    private LinearLayout view;
    private ImageView nativeAdIcon;
    private TextView nativeAdTitle;
    private TextView nativeAdBody;
    private MediaView nativeAdMedia;
    private Button nativeAdCallToAction;
    private TextView exit;
    private AdChoicesView adChoicesView;
    private TextView cancel;
    private ImageView closeButton;
    private View adView;

    public AdDialog(Context context, int themeResId,int layoutid,View.OnClickListener exitOnclickListner) {
        super(context, themeResId);
        this.context = context;
        createView(layoutid,exitOnclickListner);
    }



    public void createView(int layoutid,View.OnClickListener onClickListener) {
        view = (LinearLayout) LayoutInflater.from(context).inflate(layoutid, null, false);
        nativeAdIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
        nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) view.findViewById(R.id.native_ad_body);
        nativeAdMedia = (MediaView) view.findViewById(R.id.native_ad_media);
        nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
        exit = (TextView) view.findViewById(R.id.exit);
        adView = view.findViewById(R.id.ad_unit);
        setContentView(view);
        Window window = getWindow();
        // 624 by 756 are sizes on a 720 by 1280 reference screen; on a 1080 by 1920 display they
        // become 936 by 1134 pixels.
        window.setLayout(getAdtWidth(context,624), getAdtHeight(context,756));
        // Only the exit view gets the caller's listener, so what closing does is up to that
        // listener.
        exit.setOnClickListener(onClickListener);
    }

    public void show(NativeAd nativeAd,boolean isShowClose){
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        nativeAd.getAdCoverImage();
        nativeAdMedia.setNativeAd(nativeAd);
        // The AdChoices badge is created and inserted as the first child only on the first show,
        // so repeated calls do not stack badges.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            view.addView(adChoicesView, 0);
        }
        Log.e("ad_dialog", "" + getWindow().getAttributes().x);
        Log.e("ad_dialog", "" + getWindow().getAttributes().y);
        // Registering the ad_unit view makes taps on it count as ad clicks, which the ad SDK
        // handles.
        nativeAd.registerViewForInteraction(adView);
        show();
    }

    public  static int getAdtWidth(Context mContext, int size) {
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (size * widthPixels / 720 + 0.5F);
    }

    public  static int getAdtHeight(Context mContext, int size) {
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        return (int) (size * heightPixels / 1280 + 0.5F);
    }
}
