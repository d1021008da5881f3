package com.lanvezo.ott.utils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the TV platform SDK's file helper (not served): the two members ConfigUtils calls. */
public class FileUtils {
    public static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static BufferedOutputStream getOutputStream(String path) throws IOException {
        return new BufferedOutputStream(new FileOutputStream(path));
    }
}
