/*
 * Shows recommended theme icons in a RecyclerView, optionally preceded by one native ad. When the
 * ad is loaded it takes position 0 and every theme shifts down by one. getItemCount,
 * getItemViewType, onBindViewHolder and the click handler all apply the same offset, driven by
 * isAdloaded. Tapping a theme opens its store page through AppUtils.gotoGooglePlay and records a
 * tracking event. setData does not notify the adapter; setNativeAd does.
 */
package com.bralerix.plugin.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.bralerix.plugin.R;
import com.bralerix.plugin.models.Theme;
import com.bralerix.plugin.utils.AppUtils;
import com.smartcross.app.Tracker;

import java.util.HashMap;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Theme> themes;
    /**
     * True only while a loaded ad is set; it decides whether position 0 is the ad slot.
     */
    private boolean isAdloaded;
    private NativeAd nativeAd;
    public static int VIEW_NORMAL = 0;
    public static int VIEW_AD = 1;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Theme> themes) {
        this.themes = themes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_NORMAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_theme, parent, false);
            holder = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_theme_ad, parent, false);
            holder = new AdViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Example: with the ad loaded and three themes there are four items, and position 2
            // maps to themes index 1.
            int i = isAdloaded ? position - 1 : position;
           // Glide loads the icon asynchronously, showing a placeholder meanwhile and an error
           // image on failure, and caches it on disk.
           Glide.with(context).load(themes.get(i).icon)
                    .placeholder(R.drawable.loading)
                   .error(R.drawable.failed_to_load)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((ViewHolder) holder).recommendIV);
        } else if (holder instanceof AdViewHolder) {
            //do nothing
        }
    }

    @Override
    public int getItemCount() {
        // With no data set the list is empty, even if an ad is loaded.
        return themes == null ? 0: (isAdloaded ? themes.size() + 1: themes.size());
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return isAdloaded ? (position == 0 ? VIEW_AD : VIEW_NORMAL) : VIEW_NORMAL;
    }

    /**
     * A null ad clears the flag; either way the adapter is notified.
     */
    public void setNativeAd(NativeAd nativeAd) {
        if (nativeAd == null) {
            // The previous nativeAd reference is kept, but with the flag false no ad slot is
            // counted or shown.
            this.isAdloaded = false;
        } else {
            this.nativeAd = nativeAd;
            // An ad that is not yet loaded is stored but leaves isAdloaded false.
            this.isAdloaded = nativeAd.isAdLoaded();
        }

        // A full refresh is needed because adding or removing the ad shifts the position of every
        // theme.
        notifyDataSetChanged();
    }

    
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView recommendIV;
        public ViewHolder(View itemView) {
            super(itemView);
            recommendIV = (ImageView) itemView.findViewById(R.id.iv_recommend);
            recommendIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the ad occupies position 0 when loaded
                    int index = isAdloaded ? getAdapterPosition() - 1 : getAdapterPosition();
                    Theme theme = themes.get(index);
                    if (!TextUtils.isEmpty(theme.packageName)) {
                        AppUtils.gotoGooglePlay(context, theme.packageName);
                        HashMap<String, String> extraInfo = new HashMap<>();
                        // item_id is the 1-based adapter position, so when the ad is shown the
                        // first theme reports 2.
                        extraInfo.put("item_id", String.valueOf(getAdapterPosition() + 1));
                        Tracker.onEvent(context, "plugin_apk", "guess_click", extraInfo);
                    }
                }
            });

        }

    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        MediaView mediaView;
        AdChoicesView adChoicesView;
        public AdViewHolder(View itemView) {
            super(itemView);
            mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
            // The ad is attached once, when the holder is created, from whatever nativeAd is set
            // at that moment. onBindViewHolder does nothing for this type, so a later ad does not
            // reach an existing holder.
            if (nativeAd != null) {
                nativeAd.getAdCoverImage();
                mediaView.setNativeAd(nativeAd);

                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(context, nativeAd, true);
                }
                ((FrameLayout) itemView).addView(adChoicesView);
                nativeAd.registerViewForInteraction(itemView);
            }

        }
    }
}
