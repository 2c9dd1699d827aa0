/*
 * A rating dialog that loads its layout, reads the stored "rate_ft" count from default
 * preferences, finds its views and wires four listeners, each of which holds this dialog and reads
 * its public fields. It opens at three stars with the matching label. The rating-bar listener then
 * restyles it for each star count, while the close, share and submit buttons dismiss, share or
 * rate. An analytics event is logged as soon as the dialog is constructed, whether or not it is
 * ever shown.
 */
package app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnotia.supervpnmaster.R;

public class RateUsDialog extends Dialog {
    public FirebaseAnalytics analytics;
    public RelativeLayout animationView;
    public final Context context;
    public ImageView emojiView;
    public ImageView closeView;
    public TextView okView;
    public TextView shareView;
    public RatingBar ratingBar;
    public TextView reviewView;
    public SharedPreferences prefs;
    /**
     * The value is copied once here, so RateSubmitListener compares against the count as it stood
     * when this dialog was built.
     */
    public int rateCount;
    /**
     * RatingBarListener indexes this array 0 to 4 for one to five stars, and the constructor uses
     * index 2 for the opening three-star state.
     */
    public String[] ratingLabels = {"Bad", "Not Good", "Okay", "Very Good", "Grate !!!"};

    public RateUsDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.rate_us);
        // A transparent window background leaves only the layout's own background showing.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.rateCount = this.prefs.getInt("rate_ft", 0);
        this.animationView = (RelativeLayout) findViewById(R.id.rl_animationView);
        this.ratingBar = (RatingBar) findViewById(R.id.rating_1);
        this.emojiView = (ImageView) findViewById(R.id.iv_stra_emoji);
        this.closeView = (ImageView) findViewById(R.id.tv_close);
        this.okView = (TextView) findViewById(R.id.tv_ok);
        this.shareView = (TextView) findViewById(R.id.tv_share);
        TextView textView = (TextView) findViewById(R.id.tv_review);
        this.reviewView = textView;
        // The label and rating are set before the listener is attached. The initial 3.0 therefore
        // does not run onRatingChanged, and the opening colours are those of the layout.
        textView.setText(this.ratingLabels[2]);
        this.ratingBar.setRating(3.0f);
        this.ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));
        this.closeView.setOnClickListener(new RateDismissListener(this));
        this.shareView.setOnClickListener(new RateShareListener(this));
        this.okView.setOnClickListener(new RateSubmitListener(this));
        this.analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // The event is logged with an empty bundle, so it carries only its name.
        this.analytics.logEvent("Connected_Act", bundle);
    }
}
