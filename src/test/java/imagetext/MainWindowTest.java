/*
 * Drives the program through its real Swing windows: Main.main builds the window, press clicks a
 * button found by its label and answers the file chooser that opens, and waitFor polls a condition
 * every 50 ms for up to 20 seconds. The single test runs its steps in order over shared state. The
 * text made from a picture is fed back to make a picture again, and then cancelled and malformed
 * inputs must leave the upper area and the output files unchanged. The end of background work is
 * detected by scanning all thread stacks for converter frames. Failures are counted through a
 * handler on the imagetext logger.
 */
package imagetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainWindowTest {
    /**
     * Gives the test a fresh directory that is deleted after it runs.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    // Image to Text and back through the main window as Main builds it, then Cancel in either chooser,
    // then text without the markers or with bytes that are no picture, and a file that is no picture
    @Test
    public void convertsBothWaysAndCancelOrBadInputChangesNothing() throws Exception {
        Main.main(new String[0]);
        File png = dir.newFile("picture.png");
        // A black 640 by 480 picture; assertSize expects 320 by 240 after each conversion, which
        // is half of each side.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", png);
        press("Image to Text", png, true);
        // The text is filled in on the converter thread, and waiting for the closing marker
        // ensures the whole payload has arrived before it is read.
        waitFor(() -> MainWindow.jTextArea1.getText().endsWith("(/*+IT+*)"), "text in the upper area");
        String text = MainWindow.jTextArea1.getText();
        assertTrue(text.startsWith("View This Image at"));
        String[] s = text.substring(text.indexOf("(*+IT+*)") + 8, text.indexOf("(/*+IT+*)")).split(":");
        byte[] b = new byte[s.length];
        for (int i = 0; i < s.length; i++) {
            b[i] = Byte.parseByte(s[i]);
        }
        // -40 is 0xD8 as a signed byte, the second byte of the JPEG start-of-image marker FF D8.
        assertEquals(-40, b[1]);
        assertSize(ImageIO.read(new ByteArrayInputStream(b)));

        SwingUtilities.invokeAndWait(() -> MainWindow.jTextArea2.setText(text));
        // The chosen name has no extension, and the check below reads back.jpg, so ".jpg" is
        // expected to be appended.
        press("Text to Image", new File(dir.getRoot(), "back"), true);
        waitFor(() -> Arrays.stream(Frame.getFrames())
                .anyMatch(f -> f.isShowing() && "Image View".equals(f.getTitle())), "Image View");
        assertSize(ImageIO.read(new File(dir.getRoot(), "back.jpg")));

        SwingUtilities.invokeAndWait(() -> MainWindow.jTextArea1.setText("kept"));
        press("Image to Text", png, false);
        // A cancel changes nothing visible, so the test waits for the converter threads to leave
        // instead of waiting for text.
        waitForConverters();
        assertEquals("kept", MainWindow.jTextArea1.getText());
        File out = new File(dir.getRoot(), "out");
        press("Text to Image", out, false);
        waitForConverters();
        assertFalse(out.exists() || new File(dir.getRoot(), "out.jpg").exists());

        // Records are published from converter threads while the test thread reads the list, hence
        // a copy-on-write list.
        List<LogRecord> logged = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record);
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger log = Logger.getLogger("imagetext");
        log.addHandler(handler);
        // The three inputs are text with no markers, a payload with a token that is not a number,
        // and numbers that form no picture; each must fail without writing out or out.jpg.
        for (String bad : new String[] {"no markers", "(*+IT+*)1:x(/*+IT+*)", "(*+IT+*)1:2(/*+IT+*)"}) {
            SwingUtilities.invokeAndWait(() -> MainWindow.jTextArea2.setText(bad));
            press("Text to Image", out, true);
            waitForConverters();
        }
        // newFile creates an empty file, so it carries a .png name but is no picture.
        press("Image to Text", dir.newFile("notes.png"), true);
        waitForConverters();
        log.removeHandler(handler);
        // Four records are expected, one for each failed conversion: three from text and one from
        // the image.
        assertEquals(4, logged.size());
        assertEquals("kept", MainWindow.jTextArea1.getText());
        assertFalse(out.exists() || new File(dir.getRoot(), "out.jpg").exists());
    }

    private static void assertSize(BufferedImage image) {
        assertEquals(320, image.getWidth());
        assertEquals(240, image.getHeight());
    }

    // presses the button, then selects the file in the chooser it opens and approves or cancels
    private static void press(String label, File file, boolean approve) throws Exception {
        // The click runs on the event thread; find searches every window depth first for a button
        // with this label.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(Window.getWindows(), label)).doClick());
        JFileChooser[] chooser = new JFileChooser[1];
        // The chooser opens inside a dialog once the converter thread shows it; the one-element
        // array carries the result out of the lambda.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    chooser[0] = (JFileChooser) find(((JDialog) w).getContentPane(), JFileChooser.class);
                }
            }
            return chooser[0] != null;
        }, "file chooser");
        // Approving or cancelling closes the dialog and lets the converter thread continue with
        // the choice.
        SwingUtilities.invokeAndWait(() -> {
            chooser[0].setSelectedFile(file);
            if (approve) {
                chooser[0].approveSelection();
            } else {
                chooser[0].cancelSelection();
            }
        });
    }

    private static void waitForConverters() throws Exception {
        // Work counts as finished when no frame of either converter class remains in any live
        // thread's stack.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(e -> e.getClassName().equals(TextFromImage.class.getName())
                        || e.getClassName().equals(ImageFromText.class.getName())), "converters to finish");
    }

    private static void waitFor(BooleanSupplier done, String what) throws Exception {
        // After 20000 ms the wait fails with an AssertionError that names what it was waiting for.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    // the first component, depth first, that is of the class or a button with the label
    private static Component find(Component[] components, Object key) {
        for (Component c : components) {
            Component found = find(c, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Component find(Component c, Object key) {
        // The key is either a Class, matched exactly and not by subclass, or a button label; &&
        // binds tighter than ||.
        if (key.equals(c.getClass()) || c instanceof AbstractButton && key.equals(((AbstractButton) c).getText())) {
            return c;
        }
        // The search recurses into a container's children, and any other component ends that
        // branch with null.
        return c instanceof Container ? find(((Container) c).getComponents(), key) : null;
    }
}
