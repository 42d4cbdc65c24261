/*
 * Shows the image file named by ImageFromText.f in a frame titled "Image View". The constructor
 * first builds the layout, a single centered label that stretches to fill the frame, and then
 * loads the file with ImageIO and sets it as the label's icon. If reading fails, the error is
 * logged and the label stays empty. The frame is centered on the screen and disposed when closed.
 */
package imagetext;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ShowImage extends JFrame {
    private JLabel jLabel1;

    public ShowImage() {
        try {
            initComponents();
            jLabel1.setIcon(null);
            jLabel1.repaint();
            jLabel1.validate();
            // The file is read when the window is built, so ImageFromText.f must already name the
            // saved image.
            jLabel1.setIcon(new ImageIcon(ImageIO.read(ImageFromText.f)));
            jLabel1.repaint();
            jLabel1.validate();
        } catch (IOException ex) {
            Logger.getLogger(ShowImage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Image View");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label starts at 629 wide and can grow to Short.MAX_VALUE, so it fills the frame and
        // the centered icon stays in the middle.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                );
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 637 by 421 frame; on a 1920 by 1080 screen, x = (1920 - 637) / 2 = 641 and y =
        // (1080 - 421) / 2 = 329.
        setBounds((screenSize.width - 637) / 2, (screenSize.height - 421) / 2, 637, 421);
    }

    private void formWindowClosing(WindowEvent evt) {

        // Removes the frame's child components as it closes; DISPOSE_ON_CLOSE then releases the
        // window.
        removeAll();


    }

    /**
     * Opens the viewer by itself on the event dispatch thread, showing whatever ImageFromText.f
     * names at that time.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ShowImage().setVisible(true);
            }
        });
    }
}
