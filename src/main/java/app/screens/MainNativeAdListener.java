/*
 * When the ad library delivers a native ad, this listener puts it on the main screen. It destroys
 * the ad held in nativeAdOne, stores the new one and reveals the ad area on the first load. It
 * then inflates a fresh ad layout, binds and fills its icon, headline, body, media and
 * call-to-action views, and swaps that view into the placeholder. Every load runs the whole path,
 * so the activity keeps exactly one ad object, the latest.
 */
package app.screens;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import adsimpl.InternalNativeAd;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.evnotia.supervpnmaster.MainActivity;
import com.evnotia.supervpnmaster.R;

public final class MainNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivity mainActivity;

    public MainNativeAdListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd loadedAd) {
        // The old ad is destroyed before the field is overwritten, because after the assignment no
        // reference to it remains here.
        NativeAd previousAd = mainActivity.nativeAdOne;
        if (previousAd != null) {
            previousAd.destroy();
        }
        mainActivity.nativeAdOne = loadedAd;
        // The reveal runs only while the placeholder is GONE. Later loads therefore leave the
        // bottom, placeholder and temporary layouts as they are, and the temporary layout is
        // hidden in the same step.
        if (mainActivity.adPlaceholder.getVisibility() == View.GONE) {
            mainActivity.adBottomLayout.setVisibility(View.VISIBLE);
            mainActivity.adPlaceholder.setVisibility(View.VISIBLE);
            mainActivity.adTempLayout.setVisibility(View.GONE);
        }
        // A new view is inflated on every load, so nothing from the previous ad's view is reused.
        NativeAdView nativeAdView = (NativeAdView) mainActivity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // The media height is one fifth of the screen height, for example 2000 px gives 400 px.
        layoutParams.height = mainActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        // The icon is read through the InternalNativeAd cast. With no icon the view becomes GONE
        // and frees its space, unlike the body and call-to-action below, which turn INVISIBLE and
        // keep theirs.
        if (((InternalNativeAd) loadedAd).icon == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(((InternalNativeAd) loadedAd).icon.drawable);
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) nativeAdView.getHeadlineView()).setText(loadedAd.getHeadline());
        if (loadedAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(loadedAd.getBody());
        }
        if (loadedAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(loadedAd.getCallToAction());
        }
        // The ad is attached to the view only after every asset view is registered and filled.
        nativeAdView.setNativeAd(loadedAd);
        // The placeholder is cleared first so that it holds a single ad view.
        mainActivity.adPlaceholder.removeAllViews();
        mainActivity.adPlaceholder.addView(nativeAdView);
    }
}
