/*
 * On submit, this listener marks the first rating in preferences, shows a thanks toast, opens the
 * app's Play Store page and then closes the dialog.
 */
package app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class RateSubmitListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public RateSubmitListener(RateUsDialog rateUsDialog) {
        this.dialog = rateUsDialog;
    }

    @Override
    public void onClick(View view) {
        RateUsDialog rateUsDialog = this.dialog;
        // rateCount is the "rate_ft" value read when the dialog was built. Only a count below 1 is
        // written back as count + 1, so a stored 0 becomes 1, and later submits leave the key
        // alone.
        if (rateUsDialog.rateCount < 1) {
            SharedPreferences.Editor edit = rateUsDialog.prefs.edit();
            edit.putInt("rate_ft", this.dialog.rateCount + 1);
            edit.commit();
        }
        Toast.makeText(this.dialog.context, "Thanks For Rating", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent("android.intent.action.VIEW");
        // The store page address is built from the running package name, so it follows whatever
        // package the app is installed under.
        intent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", this.dialog.context.getPackageName())));
        this.dialog.context.startActivity(intent);
        this.dialog.dismiss();
    }
}
