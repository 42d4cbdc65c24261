/*
 * Builds a window with two scrolling text areas stacked one above the other, each followed by a
 * button, and centres it on the screen at 600 by 480. Pressing a button starts a TextFromImage or
 * ImageFromText runnable on a new thread, so the event dispatch thread stays free while it works.
 * The text areas are public static fields, so other code reaches them without a window reference;
 * each window constructed assigns them again, and the last window built owns them.
 */
package imagetext;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class MainWindow extends JFrame {
    public static String br;
    /**
     * The upper area is jTextArea1 and the lower one is jTextArea2; both are assigned only when
     * initComponents runs.
     */
    public static JTextArea jTextArea1;
    public static JTextArea jTextArea2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton jButton1;
    private JButton jButton2;

    public MainWindow() {
        initComponents();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jScrollPane2 = new JScrollPane();
        jTextArea2 = new JTextArea();
        jButton1 = new JButton();
        jButton2 = new JButton();
        // Closing this window exits the whole JVM rather than only disposing the frame.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("ImageText");
        jScrollPane1.setViewportView(jTextArea1);
        jScrollPane2.setViewportView(jTextArea2);
        jButton1.setText("Image to Text");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jButton2.setText("Text to Image");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // All four components sit in one leading-aligned column between container gaps; the scroll
        // panes start 560 wide and may stretch without limit, while the buttons keep their
        // preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                        .addComponent(jButton1)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                        .addComponent(jButton2))
                    .addContainerGap())
                );
        // Each scroll pane starts 170 high and takes any extra height; a related gap separates
        // each pane from its button, and a wider unrelated gap separates the first button from the
        // second pane.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButton1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButton2)
                    .addContainerGap())
                );
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920 by 1080 screen this gives x = (1920 - 600) / 2 = 660 and y = (1080 - 480) / 2
        // = 300; a screen narrower than 600 gives a negative x.
        setBounds((screenSize.width - 600) / 2, (screenSize.height - 480) / 2, 600, 480);
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Each click starts its own thread, so a click made before an earlier conversion ends runs
        // beside it.
        new Thread(new TextFromImage()).start();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        new Thread(new ImageFromText()).start();
    }
}
