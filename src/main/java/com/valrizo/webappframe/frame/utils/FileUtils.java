/*
 * Empties the app's cache folders by walking them depth-first and deleting each entry after its
 * children.
 */
package com.valrizo.webappframe.frame.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * Deletes everything inside the app's internal and external cache dirs; the dirs stay.
     */
    public static void clearAppCache(Context context) {
        deleteContents(context.getCacheDir());
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            deleteContents(externalCacheDir);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a folder that is missing or cannot be read, which quietly
        // ends that branch.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete removes a folder only when it is already
                // empty.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
