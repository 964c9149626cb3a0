package com.tf.common.filesystem.util;

/**
 * Where the program reads and writes files.
 */
public final class FileSystemUtils {

    private FileSystemUtils() {
    }

    /**
     * @return the directory files are opened from when none was used yet: the working directory.
     */
    public static String getDefaultDirectory() {
        return System.getProperty("user.dir");
    }
}
