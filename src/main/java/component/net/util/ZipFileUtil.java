/*
 * Writes the regular files of one directory into a single zip archive through one shared instance.
 * zipFiles lists the directory and hands the array to add, which walks it depth-first, naming each
 * entry by its path below dir with '/' separators.
 */
package component.net.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFileUtil {
    private static final ZipFileUtil instance = new ZipFileUtil();

    public static ZipFileUtil getInstance() {
        return instance;
    }

    /**
     * Zips the files of dir (and of its sub-directories when recursive) into zipPath.
     * Returns false when there is nothing to zip.
     */
    public boolean zipFiles(String dir, String zipPath, boolean recursive) throws IOException {
        File[] files = new File(dir).listFiles();
        // A missing, unreadable or empty directory returns false before zipPath is created or
        // overwritten.
        if (files == null || files.length == 0) return false;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(zip, files, "", recursive);
        }
        return true;
    }

    private void add(ZipOutputStream zip, File[] files, String prefix, boolean recursive) throws IOException {
        byte[] buffer = new byte[8192];
        for (File file : files) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                // Without recursive, sub-directories are skipped; an empty one never gets an entry
                // either way.
                if (recursive && children != null) add(zip, children, prefix + file.getName() + "/", true);
                continue;
            }
            zip.putNextEntry(new ZipEntry(prefix + file.getName()));
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) > 0; ) zip.write(buffer, 0, n);
            }
            zip.closeEntry();
        }
    }
}
