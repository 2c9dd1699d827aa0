/*
 * Drives the app like a device from one JUnit test under Robolectric. run starts the backend, sets
 * up the device, opens the launch activity and then alternates taps with follow. follow advances
 * time in 200 ms steps and moves activity controllers on and off a stack to mirror starts,
 * finishes and results. After each step print compares the top activity and its showing dialogs
 * with the last print and writes the screen's texts only when they differ; find and texts walk the
 * same windows that draw draws.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as a device would. It starts the backend replacement, launches the
 * manifest's launcher activity (the application class comes from the manifest), lets time pass,
 * follows each activity the app starts or finishes, and prints each screen it reaches: the
 * activity's name and its visible texts. -Dtaps=id,id,... taps those views (or "back") in turn,
 * as a user would, once the screen before has settled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAffinityActivity.class)
public class Start {
    /**
     * Controllers of the activities the run holds, head first; the head is the activity in front,
     * and an empty stack means the app has closed.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Text of the last printed screen, so an identical screen is printed once.
     */
    private String lastScreen = "";
    /**
     * The top activity and its showing dialogs at the last print, compared with equals to detect a
     * new screen.
     */
    private Object lastKey;
    /**
     * How many toasts have been printed so far; a higher shown count means new ones.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Started first so the backend URL properties exist before any app code runs.
        System.out.println("backend: " + Device.startBackend());
        Device.install(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open(launch);
        print(true);
        follow(Duration.ofSeconds(15));
        String taps = System.getProperty("taps", "");
        // An absent or empty property means no taps; "-Dtaps=connect,back" taps the view with id
        // connect and then presses back, each followed by 8 s of following.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            // Once the app has closed there is no screen to tap, so the remaining taps are
            // dropped.
            if (stack.isEmpty()) {
                break;
            }
            System.out.println("-- tap " + tap);
            if (tap.equals("back")) {
                stack.peek().get().onBackPressed();
            } else {
                View view = find(tap);
                if (view == null) {
                    System.out.println("   (no view " + tap + " on this screen)");
                } else {
                    view.performClick();
                }
            }
            follow(Duration.ofSeconds(8));
        }
        System.out.println(stack.isEmpty() ? "== the app has closed" : "== end of run");
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component, and the named class must be an Activity or asSubclass
        // throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so it is already in front
        // when pushed.
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Lets time pass, following the activities the app starts and finishes, and prints each new screen. */
    private void follow(Duration time) throws ClassNotFoundException {
        // A 15 s follow is at most 75 steps of 200 ms, and it stops as soon as the stack empties.
        for (long ms = 0; ms < time.toMillis() && !stack.isEmpty(); ms += 200) {
            Device.run(Duration.ofMillis(200));
            Activity top = stack.peek().get();
            draw(top);
            // Takes the oldest start the top made and removes it from the shadow's record; one
            // start is handled per step, and any others wait for later steps.
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                System.out.println("   (opens outside the app: " + next.intent.getAction() + " " + next.intent.getDataString() + ")");
                // Activity.startActivity passes request code -1, so only starts made for a result
                // get an answer.
                if (next.requestCode >= 0) {
                    // A system screen asking the user (such as the VPN consent): the user accepts.
                    shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, null);
                }
            } else if (next != null) {
                // As on a device: the old screen pauses, the new one comes up, then the old one stops.
                ActivityController<? extends Activity> previous = stack.peek();
                previous.pause();
                open(next.intent);
                previous.stop();
                // An activity that finished right after starting the next one is taken from
                // beneath the new top and destroyed.
                if (top.isFinishing()) {
                    stack.remove(previous);
                    previous.destroy();
                }
            } else if (top.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause();
                if (((ShadowAffinityActivity) shadowOf(top)).finishedAffinity) {
                    // finishAffinity(): the activities beneath it in the task finish too.
                    stack.forEach(below -> below.get().finish());
                }
                // Pops every activity that is already finishing from the top; after finishAffinity
                // this is the whole stack.
                while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                    stack.pop().destroy();
                }
                if (!stack.isEmpty()) {
                    // Hands the finished activity's result code and data to the new top, matched
                    // by the intent that started the finished one, before the new top restarts and
                    // resumes.
                    shadowOf(stack.peek().get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    stack.peek().restart().resume();
                }
                // Stopped and destroyed only after the activity beneath has resumed, the order a
                // device uses.
                done.stop().destroy();
            }
            // Unsettled, so it prints only when the top activity or its dialogs changed.
            print(false);
        }
        // Settled, so the texts are compared even if the same windows are up, and a change within
        // a screen shows at the end.
        print(true);
    }

    /** What a frame gives on a device: the windows draw, so a slide in progress (a drawer's) moves on and settles. */
    private static void draw(Activity top) {
        java.util.List<View> windows = new java.util.ArrayList<>();
        // The activity's window goes first, then every dialog still showing, in the order they
        // stack on screen.
        windows.add(top.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        for (View window : windows) {
            // A window not laid out yet has zero size, and a zero-size bitmap cannot be created,
            // so it is skipped.
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                // Drawing into a throwaway bitmap runs the views' draw pass; the pixels are
                // discarded.
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Prints the screen when the activity or its dialogs change, or when asked and its texts changed. */
    private void print(boolean settled) {
        // Toasts print even after the app has closed; only the latest text is read, so two toasts
        // in one step print just the second, while the count moves by two.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (stack.isEmpty()) {
            return;
        }
        Activity top = stack.peek().get();
        java.util.List<Object> key = new java.util.ArrayList<>();
        key.add(top);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                key.add(dialog);
            }
        }
        // A settled call never returns here, so it always rebuilds the text.
        if (!settled && key.equals(lastKey)) {
            return;
        }
        // Recorded even when the text turns out the same and nothing prints.
        lastKey = key;
        StringBuilder screen = new StringBuilder("== " + top.getClass().getSimpleName() + "\n");
        texts(top.getWindow().getDecorView(), screen);
        // The LinkedHashSet drops a dialog listed twice and keeps the listing order.
        for (Dialog dialog : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                screen.append("   [dialog]\n");
                texts(dialog.getWindow().getDecorView(), screen);
            }
        }
        // Only the text decides printing: a new dialog with the same texts as before prints
        // nothing.
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            System.out.print(lastScreen);
        }
    }

    private static void texts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses print too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private View find(String name) {
        Activity top = stack.peek().get();
        // Resolves the id name in the app's own package; an unknown name gives 0.
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        // Dialogs are searched before the activity, so an id present in both resolves to the
        // dialog's view, the one on top.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return top.findViewById(id);
    }
}
