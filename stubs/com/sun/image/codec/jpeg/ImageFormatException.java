// Stand-in for the retired com.sun.image.codec.jpeg API (removed in JDK 7): only what TextFromImage calls.
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {
    public ImageFormatException(String message) {
        super(message);
    }
}
