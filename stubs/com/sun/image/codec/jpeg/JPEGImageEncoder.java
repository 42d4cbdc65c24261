// Stand-in for the retired com.sun.image.codec.jpeg API (removed in JDK 7): only what TextFromImage calls.
// The encoding itself is done by the JDK's JPEG writer in javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {
    private final OutputStream dest;

    JPEGImageEncoder(OutputStream dest) {
        this.dest = dest;
    }

    public void encode(BufferedImage bi) throws IOException, ImageFormatException {
        if (!ImageIO.write(bi, "jpeg", dest)) {
            throw new ImageFormatException("No JPEG writer takes this image");
        }
    }
}
