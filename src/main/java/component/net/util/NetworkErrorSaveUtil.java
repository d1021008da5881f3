package component.net.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import component.toolkit.utils.App;

/**
 * Network error and playback logs, kept in one directory of the app's files; AboutActivity zips
 * that directory and uploads it.
 */
public class NetworkErrorSaveUtil {
    private static final NetworkErrorSaveUtil instance = new NetworkErrorSaveUtil();
    private final Config config = new Config();

    public static NetworkErrorSaveUtil getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public String getLogDir() {
        return config.getDirectoryPath();
    }

    /** Appends msg as one line to the file at path. A failed write is dropped. */
    public synchronized void writeLog(String path, String msg) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(msg + "\n");
        } catch (IOException ignored) {
        }
    }

    public void deleteDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) deleteDirectory(file.getPath());
                else file.delete();
            }
        }
        new File(path).delete();
    }

    public void deleteFile(String path) {
        new File(path).delete();
    }

    public static class Config {
        public String getDirectoryPath() {
            return new File(App.getInstance().context.getFilesDir(), "net_error").getPath();
        }

        public String getZipFilePath() {
            return getDirectoryPath() + ".zip";
        }
    }
}
