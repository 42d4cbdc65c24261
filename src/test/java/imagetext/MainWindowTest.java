package imagetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainWindowTest {
    private static MainWindow window;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        Main.main(new String[0]);
        waitFor(() -> find(Window.getWindows(), MainWindow.class) != null, "main window");
        window = (MainWindow) find(Window.getWindows(), MainWindow.class);
    }

    @Test
    public void imageToTextAndBack() throws Exception {
        File png = picture();
        press("Image to Text", png, true);
        waitFor(() -> MainWindow.jTextArea1.getText().endsWith("(/*+IT+*)"), "text in the upper area");
        String text = MainWindow.jTextArea1.getText();
        assertTrue(text.startsWith("View This Image at"));
        String list = text.substring(text.indexOf("(*+IT+*)") + 8, text.indexOf("(/*+IT+*)"));
        assertTrue(list.startsWith("-1:-40:"));
        String[] s = list.split(":");
        byte[] b = new byte[s.length];
        for (int i = 0; i < s.length; i++) {
            b[i] = Byte.parseByte(s[i]);
        }
        assertSize(ImageIO.read(new ByteArrayInputStream(b)));

        SwingUtilities.invokeAndWait(() -> MainWindow.jTextArea2.setText(text));
        press("Text to Image", new File(dir.getRoot(), "back"), true);
        waitFor(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame.isShowing() && "Image View".equals(frame.getTitle())) {
                    return true;
                }
            }
            return false;
        }, "Image View");
        assertSize(ImageIO.read(new File(dir.getRoot(), "back.jpg")));
    }

    @Test
    public void cancelChangesNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> MainWindow.jTextArea1.setText("kept"));
        press("Image to Text", picture(), false);
        waitForConverters();
        assertEquals("kept", MainWindow.jTextArea1.getText());

        File out = new File(dir.getRoot(), "out");
        press("Text to Image", out, false);
        waitForConverters();
        assertFalse(out.exists());
        assertFalse(new File(dir.getRoot(), "out.jpg").exists());
    }

    private File picture() throws Exception {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.fillOval(100, 100, 300, 200);
        g.dispose();
        File png = dir.newFile("picture.png");
        ImageIO.write(image, "png", png);
        return png;
    }

    private static void assertSize(BufferedImage image) {
        assertEquals(320, image.getWidth());
        assertEquals(240, image.getHeight());
    }

    // presses the button, then selects the file in the chooser it opens and approves or cancels
    private void press(String label, File file, boolean approve) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(window, label)).doClick());
        JFileChooser[] chooser = new JFileChooser[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    chooser[0] = (JFileChooser) find(((JDialog) w).getContentPane(), JFileChooser.class);
                }
            }
            return chooser[0] != null;
        }, "file chooser");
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
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(e -> e.getClassName().equals(TextFromImage.class.getName())
                        || e.getClassName().equals(ImageFromText.class.getName())), "converters to finish");
    }

    private static void waitFor(BooleanSupplier done, String what) throws Exception {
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
        if (key.equals(c.getClass()) || c instanceof AbstractButton && key.equals(((AbstractButton) c).getText())) {
            return c;
        }
        return c instanceof Container ? find(((Container) c).getComponents(), key) : null;
    }
}
