/*
 * Builds a plain-text share intent. Its subject is the app name, and its text is the share
 * message, a blank line and the app's Play Store details link built from the package name. The
 * intent is opened through a chooser titled "Share Link".
 */
package app.screens;

import android.content.Intent;
import android.view.View;

import com.evnotia.supervpnmaster.R;

public class RateShareListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public RateShareListener(RateUsDialog rateUsDialog) {
        this.dialog = rateUsDialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", this.dialog.context.getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", this.dialog.context.getString(R.string.share_msg) + "\n\n" + ("https://play.google.com/store/apps/details?id=" + this.dialog.context.getPackageName()));
        // The dialog stays open after sharing, since only the close and submit listeners dismiss
        // it.
        this.dialog.context.startActivity(Intent.createChooser(intent, "Share Link"));
    }
}
