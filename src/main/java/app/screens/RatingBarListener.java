/*
 * Maps each rating-bar value to one of six looks for the rate dialog. A look is a label from
 * ratingLabels (or empty at zero), a background colour for the animation area, an emoji image, and
 * a tint for filled and for empty stars. Values are bucketed to the nearest whole star, with
 * halves rounding up. Every branch sets all five properties, so no property keeps a value from the
 * previously shown bucket.
 */
package app.screens;

import android.content.res.ColorStateList;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;

import com.evnotia.supervpnmaster.R;

public class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    public final RateUsDialog dialog;

    public RatingBarListener(RateUsDialog rateUsDialog) {
        this.dialog = rateUsDialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only an exact 0 clears the label. A value above 0 but below 0.5 fails every bounded test
        // below and falls to the last branch, taking the five-star look.
        if (rating == 0.0d) {
            this.dialog.reviewView.setText("");
            RateUsDialog rateUsDialog = this.dialog;
            // The animation background is read through getResources().getColor, while the star
            // tints below use ContextCompat.
            rateUsDialog.animationView.setBackgroundColor(rateUsDialog.context.getResources().getColor(R.color.colorstar0));
            this.dialog.emojiView.setImageResource(R.drawable.star0);
            // The progress tint colours filled stars and the background tint colours empty ones.
            // Each bucket pairs colorstarN with colorstarNN.
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar0)));
            ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar00)));
        } else if (rating < 1.5d && rating >= 0.5d) {
            RateUsDialog labelDialog = this.dialog;
            labelDialog.reviewView.setText(labelDialog.ratingLabels[0]);
            RateUsDialog colorDialog = this.dialog;
            colorDialog.animationView.setBackgroundColor(colorDialog.context.getResources().getColor(R.color.colorstar1));
            this.dialog.emojiView.setImageResource(R.drawable.star1);
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar1)));
            ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar11)));
        } else if (rating < 2.5d && rating >= 1.5d) {
            RateUsDialog labelDialog = this.dialog;
            labelDialog.reviewView.setText(labelDialog.ratingLabels[1]);
            RateUsDialog colorDialog = this.dialog;
            colorDialog.animationView.setBackgroundColor(colorDialog.context.getResources().getColor(R.color.colorstar2));
            this.dialog.emojiView.setImageResource(R.drawable.star2);
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar2)));
            ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar22)));
        } else if (rating < 3.5d && rating >= 2.5d) {
            RateUsDialog labelDialog = this.dialog;
            labelDialog.reviewView.setText(labelDialog.ratingLabels[2]);
            RateUsDialog colorDialog = this.dialog;
            colorDialog.animationView.setBackgroundColor(colorDialog.context.getResources().getColor(R.color.colorstar3));
            this.dialog.emojiView.setImageResource(R.drawable.star3);
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar3)));
            ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar33)));
        } else if (rating < 4.5d && rating >= 3.5d) {
            RateUsDialog labelDialog = this.dialog;
            labelDialog.reviewView.setText(labelDialog.ratingLabels[3]);
            RateUsDialog colorDialog = this.dialog;
            colorDialog.animationView.setBackgroundColor(colorDialog.context.getResources().getColor(R.color.colorstar4));
            this.dialog.emojiView.setImageResource(R.drawable.star4);
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar4)));
            ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar44)));
        } else {
            RateUsDialog labelDialog = this.dialog;
            labelDialog.reviewView.setText(labelDialog.ratingLabels[4]);
            RateUsDialog colorDialog = this.dialog;
            colorDialog.animationView.setBackgroundColor(colorDialog.context.getResources().getColor(R.color.colorstar5));
            this.dialog.emojiView.setImageResource(R.drawable.star5);
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar5)));
            ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.dialog.context, R.color.colorstar55)));
        }
    }
}
