/*
 * Gives Robolectric runs what the app would find on a device. startBackend spawns a separate JVM
 * once and publishes its URL as system properties, and install sets the VM name and the package's
 * signing certificate. run and waitFor drive the shared main looper: run advances its clock in 100
 * ms steps, while waitFor only runs what is already due. Start calls startBackend and then install
 * before it launches any activity.
 */
package host;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a device under Robolectric: the backend replacement on loopback, the
 * installed app's signing certificate, and a main looper that runs as time passes.
 */
public final class Device {
    /**
     * Cached backend URL, shared by every caller in the JVM; it stays null until a start succeeds,
     * so a failed start is tried again on the next call.
     */
    private static String backendUrl;

    /** Starts stubs/backend once per JVM on a free loopback port and points APIClient at it. */
    public static synchronized String startBackend() throws IOException {
        if (backendUrl == null) {
            // Uses the running JDK's own launcher; the source path is relative, so the working
            // directory must contain stubs/backend.
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process backend = new ProcessBuilder(java, "stubs/backend/Backend.java", "0").redirectErrorStream(true).start();
            // The hook destroys the child at JVM exit so the backend does not outlive the run.
            Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
            // Blocks until the child prints its first line (stderr is merged in), and is null if
            // the child ends with no output; only that line is read.
            String line = new BufferedReader(new InputStreamReader(backend.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (line == null || !line.contains("http://")) {
                throw new IOException("backend did not start: " + line);
            }
            backendUrl = line.substring(line.indexOf("http://")).trim();
        }
        System.setProperty("vpn.ads.url", backendUrl + "/firebase/api/");
        System.setProperty("vpn.servers.url", backendUrl + "/vpnservers/v2/");
        return backendUrl;
    }

    /**
     * Gives the app what it has when installed on a device: its signing certificate, and a VM that
     * reports itself as Android's (Retrofit then delivers callbacks on the main thread, as there).
     */
    public static void install(Context context) {
        System.setProperty("java.vm.name", "Dalvik");
        // Changes the package manager's own record for this package, so later package-info lookups
        // see the new signatures.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature("host-signing-certificate".getBytes(StandardCharsets.UTF_8))};
    }

    /** Lets the given time pass on the main looper, in small steps, so work on other threads can post back. */
    public static void run(Duration time) {
        // Each step sleeps 10 ms of real time for other threads, then advances the looper clock
        // 100 ms; a time that is not a multiple of 100 rounds up, so 250 ms runs three steps (300
        // ms).
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so every later sleep returns at once and the
                // loop goes on advancing the clock without real waits.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs what other threads post to the main looper, without letting time pass, until done holds (10 s at most). */
    public static boolean waitFor(java.util.function.BooleanSupplier done) {
        // 1000 rounds of 10 ms sleep give the 10 s cap; idle() runs only what is already due and
        // never moves the clock.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last idle and check, so a post made during the final sleep still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
