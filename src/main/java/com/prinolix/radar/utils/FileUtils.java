package com.prinolix.radar.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the installed plugins: the folders under the app's data directory whose name starts
     * with "app_p", where RePlugin keeps them.
     */
    public static void delPlugin(String dataDir) {
        File[] files = new File(dataDir).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory() && file.getName().startsWith("app_p")) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
