/*
 * Stand-in for the JPEG codec that older JDKs carried under com.sun.image.codec.jpeg and Java 17
 * no longer has. Only what the editor calls: an encoder that writes a BufferedImage as JPEG,
 * through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {

    public static Encoder createJPEGEncoder(OutputStream out) {
        return new Encoder(out);
    }

    public static class Encoder {
        private final OutputStream out;

        Encoder(OutputStream out) {
            this.out = out;
        }

        /**
         * Writes with ImageIO's default settings; this stub offers none of the old codec's encode
         * parameters.
         */
        public void encode(BufferedImage image) throws IOException {
            if (!ImageIO.write(image, "jpeg", out)) {
                throw new IOException("No JPEG writer for this image");
            }
        }
    }
}
