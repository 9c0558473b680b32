import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs the MIDlet in MicroEmulator's headless host, in this JVM, as the phone would, and drives it
 * through the host's event queue, the thread that also paints.
 */
final class Phone {
    static ZombievsPets midlet;
    static main canvas;
    /** What the MIDlet handed to the platform, as the host reports it. */
    static final List<String> platformRequests = new Vector<>();

    static void start() {
        // Registered before the host starts, so no message from start-up is missed. Every message
        // text is kept, and tests match by suffix.
        Message.addListener((level, title, text, cause) -> platformRequests.add(text));
        // The system class loader lets the tests cast to main and ZombievsPets. Records are kept
        // in memory. The 400x240 screen matches the frames painted here.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "400", "240", "ZombievsPets"});
        waitFor("the game's canvas", () -> {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            return m instanceof ZombievsPets && Display.getDisplay(m).getCurrent() instanceof main;
        });
        midlet = (ZombievsPets) MIDletBridge.getCurrentMIDlet();
        canvas = (main) Display.getDisplay(midlet).getCurrent();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void press(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        // The empty call runs after the queued key events, so the key has been handled when press
        // returns.
        onEventThread(() -> { });
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        onEventThread(() -> { });
    }

    static void show(int screen) {
        onEventThread(() -> canvas.GameScreen = screen);
    }

    /** Runs between two of the host's events, so no frame of the game runs meanwhile. */
    static void onEventThread(Runnable action) {
        Throwable[] thrown = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                // Carried back so a failure in the game fails the test instead of being printed by
                // the host.
                thrown[0] = t;
            }
            done.countDown();
        });
        try {
            // A 5-second bound, so a blocked event thread fails the test instead of hanging it.
            assertTrue("the host's event thread is stuck", done.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    /** Paints the current screen once, failing on any exception that the host would only print. */
    static Image frame() {
        // Same size as the device screen, so pixel positions agree with taps.
        Image image = Image.createImage(400, 240);
        onEventThread(() -> canvas.paint(image.getGraphics()));
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped so results compare with 0xRRGGBB constants.
        return rgb[0] & 0xFFFFFF;
    }

    /** The canvas thread repaints every 100 ms; a state is waited for, within a bound. */
    static void waitFor(String what, BooleanSupplier done) {
        // Polled every 10 ms for at most 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
