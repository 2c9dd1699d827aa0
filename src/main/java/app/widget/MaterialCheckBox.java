/*
 * A check box that can tint its button from Material theme colours. The constructor wraps the
 * context in a theme overlay, applies an explicit buttonTint if one is given, and records
 * useMaterialThemeColors. When the box is attached to a window with that flag on and no tint
 * present, it builds a four-state tint from colorControlActivated, colorSurface and colorOnSurface
 * and caches it. setUseMaterialThemeColors switches that tint on or clears it at any time.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.evnotia.supervpnmaster.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialCheckBox extends AppCompatCheckBox {
    /**
     * Each row pairs by index with colors[0..3] below. ColorStateList uses the first row whose
     * states all match, and a negative id means that state must be absent.
     */
    public static final int[][] enabledCheckedStates = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialTintList;
    public boolean useMaterialColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        // The overlay has to be applied inside the super call because Java requires super first.
        // getContext() afterwards returns the themed context, which is why the attributes are read
        // from it.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);
        Context themedContext = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, com.google.android.material.R.styleable.MaterialCheckBox, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // The tint is set only when buttonTint is present, so the superclass's own tint stays
        // otherwise.
        if (attributes.hasValue(com.google.android.material.R.styleable.MaterialCheckBox_buttonTint)) {
            setButtonTintList(MaterialResources.getColorStateList(themedContext, attributes, com.google.android.material.R.styleable.MaterialCheckBox_buttonTint));
        }
        this.useMaterialColors = attributes.getBoolean(com.google.android.material.R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // The TypedArray is recycled after the last read and must not be used afterwards.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The tint is built once and cached, so a later change to the theme colours does not reach
        // this instance.
        if (this.materialTintList == null) {
            int[][] states = enabledCheckedStates;
            int[] colors = new int[states.length];
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            // layer draws the second colour over colorSurface at the given alpha. Checked-enabled
            // gets the activated colour at full strength, unchecked-enabled gets colorOnSurface at
            // 54%, and both disabled states use 38%, so disabled looks the same checked or not.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialTintList = new ColorStateList(states, colors);
        }
        return this.materialTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because a non-null tint blocks this, a tint set from XML or code wins over the theme
        // colours.
        if (this.useMaterialColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Passing null removes the tint list rather than restoring an earlier one.
            setButtonTintList(null);
        }
    }
}
