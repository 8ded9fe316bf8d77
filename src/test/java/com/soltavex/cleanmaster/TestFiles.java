package com.soltavex.cleanmaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
}
