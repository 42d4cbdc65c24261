// Stand-in for the retired com.sun.image.codec.jpeg API (removed in JDK 7): only what TextFromImage calls.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}
