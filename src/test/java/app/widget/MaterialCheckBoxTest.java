/*
 * Checks that MaterialCheckBox takes its button tint from the theme only when
 * useMaterialThemeColors is true and no buttonTint is given. Each box is built from a Robolectric
 * attribute set and added to the settings screen's content view. Its tint list is then probed for
 * the checked and the unchecked enabled states.
 */
package app.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.evnotia.supervpnmaster.AppTest;
import com.evnotia.supervpnmaster.R;
import com.evnotia.supervpnmaster.Setting_Act;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class MaterialCheckBoxTest extends AppTest {
    @Test
    public void tintedFromThemeUnlessTintGiven() {
        Activity screen = launch(Setting_Act.class);
        MaterialCheckBox themed = box(screen, "true", null);
        MaterialCheckBox red = box(screen, "true", "#ffff0000");
        MaterialCheckBox plain = box(screen, "false", null);
        TypedValue activated = new TypedValue();
        screen.getTheme().resolveAttribute(R.attr.colorControlActivated, activated, true);
        int[] checked = {android.R.attr.state_enabled, android.R.attr.state_checked};
        assertEquals(activated.data, themed.getButtonTintList().getColorForState(checked, 0));
        // The themed tint must differ between checked and unchecked, so the activated colour
        // applies only to the checked state.
        assertNotEquals(activated.data, themed.getButtonTintList().getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(0xffff0000, red.getButtonTintList().getColorForState(checked, 0));
        // With the flag false and no tint, no tint list is set at all.
        assertNull(plain.getButtonTintList());
    }

    private static MaterialCheckBox box(Activity screen, String material, String tint) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, material);
        MaterialCheckBox box = new MaterialCheckBox(screen, tint == null ? attrs.build() : attrs.addAttribute(R.attr.buttonTint, tint).build());
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(box);
        return box;
    }
}
