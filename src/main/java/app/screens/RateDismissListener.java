/*
 * Dismisses the rate dialog it was built with when the tapped view is clicked, and does nothing
 * else.
 */
package app.screens;

import android.view.View;

public class RateDismissListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public RateDismissListener(RateUsDialog rateUsDialog) {
        this.dialog = rateUsDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
