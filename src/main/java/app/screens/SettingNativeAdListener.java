/*
 * Puts a newly loaded native ad on the settings screen. It destroys the ad held in nativeAd,
 * stores the new one, and on the first load shows adContainer while hiding bigAdContainer. It then
 * inflates a fresh ad layout, binds and fills its icon, headline, body, media and call-to-action
 * views, and puts that view into adContainer in place of what was there. Each load repeats the
 * whole path, so only the latest ad object is held.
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
import com.evnotia.supervpnmaster.R;
import com.evnotia.supervpnmaster.Setting_Act;

public final class SettingNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final Setting_Act settingActivity;

    public SettingNativeAdListener(Setting_Act setting_Act) {
        this.settingActivity = setting_Act;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        Setting_Act setting_Act = this.settingActivity;
        NativeAd previousAd = setting_Act.nativeAd;
        // Destroying the earlier ad before replacing the field releases it while a reference still
        // exists.
        if (previousAd != null) {
            previousAd.destroy();
        }
        setting_Act.nativeAd = nativeAd;
        // The container switch happens only while adContainer is GONE, so later loads do not touch
        // either container's visibility.
        if (setting_Act.adContainer.getVisibility() == View.GONE) {
            setting_Act.adContainer.setVisibility(View.VISIBLE);
            setting_Act.bigAdContainer.setVisibility(View.GONE);
        }
        NativeAdView nativeAdView = (NativeAdView) setting_Act.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // The media height is a fifth of the screen height. Integer division truncates, so 1920 px
        // gives 384 px and 1999 px gives 399 px.
        layoutParams.height = setting_Act.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        // The icon comes from the InternalNativeAd cast. A missing icon makes its view GONE, while
        // a missing body or call-to-action below only turns INVISIBLE and keeps its space.
        if (((InternalNativeAd) nativeAd).icon == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(((InternalNativeAd) nativeAd).icon.drawable);
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The ad is set on the view only after all asset views are registered and filled.
        nativeAdView.setNativeAd(nativeAd);
        // The container is emptied first so that only one ad view sits in it.
        setting_Act.adContainer.removeAllViews();
        setting_Act.adContainer.addView(nativeAdView);
    }
}
