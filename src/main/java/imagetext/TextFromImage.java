/*
 * Turns an image into text. The user picks a jpg, gif or png file, which is loaded through
 * ImageIcon, scaled to 320 pixels wide with the same aspect ratio and drawn into an RGB buffer.
 * That buffer is encoded as JPEG with the com.sun JPEG codec, and every byte is written as a
 * signed decimal value. The values are joined by ':' and wrapped in the start and end markers that
 * ImageFromText looks for. The result goes to MainWindow.br and is shown in MainWindow.jTextArea1.
 */
package imagetext;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class TextFromImage implements Runnable{
    /**
     * Instance field, unlike the static file field in ImageFromText.
     */
    File f = null;

    public void run() {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Image Files", "jpg","gif","png");
        jfc.setFileFilter(filter);
        int result = jfc.showOpenDialog(jfc);
        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                // user selects a file
                f = jfc.getSelectedFile();
                Image image = new ImageIcon(f.getAbsolutePath()).getImage();

                double photoWidth = image.getWidth(null);
                double photoHeight = image.getHeight(null);
                // ImageIcon does not throw on a file it cannot load; the width comes back as -1,
                // so that is tested here, and break leaves the switch.
                if (photoWidth < 0) {
                    Logger.getLogger(TextFromImage.class.getName()).log(Level.SEVERE, "Cannot load {0} as an image", f);
                    break;
                }
                // scale the image to a width of 320, keeping the aspect ratio
                double rate = 320.0 / photoWidth;
                // For an 800 by 600 image the rate is 0.4, which gives 320 by 240. For 1000 by 333
                // the height is 106.56, which rounds to 107.
                Image imageResize = image.getScaledInstance(Math.round((float)(photoWidth*rate)), Math.round((float)(photoHeight*rate)), Image.SCALE_DEFAULT);
                // ImageIcon waits for the scaled image to finish loading, so the icon's width and
                // height are the real scaled size.
                ImageIcon imageIconResize = new ImageIcon(imageResize);
                int resizeWidth = imageIconResize.getIconWidth();
                int resizeHeight = imageIconResize.getIconHeight();

                // The buffer has no alpha channel, so the encoder gets plain RGB pixels.
                BufferedImage buffImage = new BufferedImage(resizeWidth, resizeHeight, BufferedImage.TYPE_INT_RGB);
                Graphics g = buffImage.getGraphics();
                g.drawImage(imageIconResize.getImage(), 0, 0, null);
                
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(os);
                try {
                    encoder.encode(buffImage);
                } catch (IOException ex) {
                    Logger.getLogger(TextFromImage.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ImageFormatException ex) {
                    Logger.getLogger(TextFromImage.class.getName()).log(Level.SEVERE, null, ex);
                }

                byte[] imagebyteArray = os.toByteArray();

                String[] bs = new String[imagebyteArray.length];

                // Each byte becomes signed decimal text, from -128 to 127. The statement after the
                // loop joins the values: Arrays.toString gives "[-1, -40]", commas become ':',
                // spaces are dropped and the outer brackets are cut, which leaves "-1:-40".
                for (int i=0 ; i< imagebyteArray.length;i++)
                {
                    bs[i]=""+imagebyteArray[i];
                }
                
                // join the bytes with ':' and wrap them in the start and end markers
                MainWindow.br = Arrays.toString(bs).replaceAll(",", ":").replaceAll(" ", "").substring(1, Arrays.toString(bs).replaceAll(",", ":").replaceAll(" ", "").length() - 1).trim();
                // The header goes before the start marker, so ImageFromText skips it, because it
                // keeps only the text between the markers.
                MainWindow.br = "View This Image at http://viewer.example\r\n" +
                        "------------\r\n" +
                        "(*+IT+*)" + MainWindow.br + "(/*+IT+*)";
                
                // ImageFromText reads jTextArea2, not this area.
                MainWindow.jTextArea1.setText(MainWindow.br);
            // The approve case falls through to here, and this break ends the switch.
            case JFileChooser.CANCEL_OPTION:
                // user cancels the operation
                break;
        }
    }
}
