/*
 * Copies one file's bytes into another in 8 KB chunks.
 */
package component.toolkit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** Copies src over dest; false when reading or writing fails. */
    public static boolean copyFile(File src, File dest) {
        // dest is truncated on opening, so a failed copy can leave it empty or partly written;
        // both streams close either way.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
