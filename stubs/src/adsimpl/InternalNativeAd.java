// Stand-in for the ads SDK's internal native ad class the app casts to: texts naming the unit, no icon.
package adsimpl;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.nativead.NativeAd;

public class InternalNativeAd extends NativeAd {
    public Icon icon;
    private final String unit;

    public InternalNativeAd(String unit) {
        this.unit = unit;
    }

    public String getHeadline() {
        return "Ad " + unit;
    }

    public String getBody() {
        return "Stand-in ad for unit " + unit;
    }

    public Image getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }

    public static class Icon extends NativeAd.Image {
        public Drawable drawable;

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
