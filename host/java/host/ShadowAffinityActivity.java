/*
 * Shadows Activity.finishAffinity to record that it was called, then runs Robolectric's own
 * version; Start reads the flag when the finishing activity leaves its stack.
 */
package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * finishAffinity() as the start needs it: Robolectric finishes only the calling activity, so the
 * call is recorded here and Start finishes the activities beneath it in the task, as a device does.
 */
@Implements(Activity.class)
public class ShadowAffinityActivity extends ShadowActivity {
    /**
     * Set once and never cleared; Start reads it by casting the activity's shadow.
     */
    boolean finishedAffinity;

    @Implementation
    @Override
    protected void finishAffinity() {
        finishedAffinity = true;
        super.finishAffinity();
    }
}
