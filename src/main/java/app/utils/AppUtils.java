/*
 * Builds implicit intents for sharing, rating and the privacy policy and starts them from the
 * given activity. None of them names a component, so under Start they are reported as opening
 * outside the app. rateApp and shareApp use the same store URL, built from the package name.
 */
package app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evnotia.supervpnmaster.R;

/**
 * Drawer, settings and exit-dialog actions: share the store link, open the store page (Rate) and
 * open the privacy policy.
 */
public class AppUtils {

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_msg) + "\n\n" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser wraps the send intent, so the user picks the target each time.
        activity.startActivity(Intent.createChooser(intent, "Share Link"));
    }

    public static void rateApp(Activity activity) {
        open(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static void openPrivacyPolicy(Activity activity) {
        open(activity, activity.getString(R.string.privacy_policy));
    }

    private static void open(Activity activity, String url) {
        // Throws ActivityNotFoundException when no app handles the URL; the callers shown do not
        // catch it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
