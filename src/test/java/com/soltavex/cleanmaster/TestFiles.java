package com.soltavex.cleanmaster;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Files the tests lay on the device storage.
 */
public final class TestFiles {

    private TestFiles() {
    }

    /** Writes size zero bytes to path under root, making the folders on the way. */
    public static File write(File root, String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /** Writes a width by height PNG to path under root. */
    public static File png(File root, String path, int width, int height) throws IOException {
        File file = write(root, path, 0);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
