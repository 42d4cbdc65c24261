/*
 * Rebuilds an image file from text: the user picks where to save, the text in
 * MainWindow.jTextArea2 is cut down to the part between the start and end markers, and that part
 * is split on ':' into decimal values, one per byte. The bytes are decoded with ImageIO and
 * written back out as JPEG, and then a ShowImage window opens. The chosen file sits in the static
 * f, which ShowImage reads, so it must be set before that window is built. Errors from parsing,
 * decoding and writing are logged and not passed on.
 */
package imagetext;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ImageFromText  implements Runnable{
    public static File f = null;

    public void run() {
        try {
            JFileChooser jfc = new JFileChooser();
            jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            FileNameExtensionFilter filter = new FileNameExtensionFilter("JPEG Image", "jpg");
            jfc.setFileFilter(filter);
            int result = jfc.showSaveDialog(jfc);
            switch (result) {
                case JFileChooser.APPROVE_OPTION:
                    // user selects a file
                    f = jfc.getSelectedFile();
                    
                    // keep only the byte list between the start and end markers
                    MainWindow.br=MainWindow.jTextArea2.getText();
                    // If the end marker is missing, indexOf gives -1 and substring throws
                    // IndexOutOfBoundsException, which the catch below logs.
                    MainWindow.br = MainWindow.br.substring(MainWindow.br.indexOf("(*+IT+*)") + "(*+IT+*)".length(), MainWindow.br.indexOf("(/*+IT+*)"));

                    byte b[] = null;
                    String[] s = MainWindow.br.split(":");
                    
                    int count = 0;
                    String li = "";
                    count = s.length;

                    b = new byte[count];
                    
                    for (int i=0 ; i<count ; i++) {
                        li = s[i].trim();
                        
                        // trim only cleans the ends, so these calls also drop line breaks and
                        // spaces inside a token, such as those left by wrapped text.
                        li = li.replaceAll("\r\n", "");
                        li = li.replaceAll("\r", "");
                        li = li.replaceAll("\n", "");
                        li = li.replaceAll(" ", "");
                        
                        // Each value is parsed as an int and narrowed to a byte, so "-1" and "255"
                        // both give 0xFF. An empty or non-numeric token throws
                        // NumberFormatException, a subclass of IllegalArgumentException, so the
                        // catch logs it.
                        b[i] = (byte) Integer.parseInt(li);
                    }

                    BufferedImage bi = ImageIO.read(new ByteArrayInputStream(b));
                    
                    // Adds the extension when it is missing, so "photo" is saved as "photo.jpg".
                    if(!f.getAbsolutePath().endsWith(".jpg")){
                        f=new File(f.getAbsolutePath()+".jpg");
                    }
                    
                    ImageIO.write(bi, "jpeg", f);
                    // The viewer reads the static f, so it shows the file just written; control
                    // then falls into the cancel case, whose break ends the switch.
                    new ShowImage().setVisible(true);

                case JFileChooser.CANCEL_OPTION:
                    // user cancels the operation
                    break;
            }
        } catch (IOException | IllegalArgumentException | IndexOutOfBoundsException ex) {
            Logger.getLogger(ImageFromText.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
