/*
 * Stores and reads text files in the application's cache directory, which is looked up again
 * through the Context on every call, so no state is shared between the three static methods. Each
 * method first checks for a non-empty file name, a non-null Context and an existing cache
 * directory. If any check fails, it quietly does nothing, returns null or returns false. I/O
 * errors are only logged, so callers learn about a failure only through a null or missing result.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;

import br.org.fenletix.guiauol.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CacheManager {

    private static final String LOG_TAG = CacheManager.class.getSimpleName();

    private static final int READER_BUFFER_SIZE = 1000;
    private static final int WRITER_BUFFER_SIZE = 1000;

    /**
     * Saves the provided content to a file with the given name in the application cache folder.
     * 
     * @param fileName
     * @param fileContent
     */
    public static void saveCacheFile(String fileName, String fileContent, Context context) {
        // Empty content is treated like invalid input, so an empty cache file is never written and
        // any existing file keeps its old content.
        if (fileName != null && fileName.length() > 0 && fileContent != null
                && fileContent.length() > 0 && context != null) {

            File cacheFolder = context.getCacheDir();
            // A missing cache directory is not created here, and the save is silently skipped.
            if (cacheFolder.exists() && cacheFolder.isDirectory()) {

                BufferedWriter writer = null;

                try {
                    File cacheFile = new File(cacheFolder, fileName);
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }

                    // FileWriter opened without append mode truncates the file, so each save
                    // replaces the previous content instead of adding to it.
                    writer = new BufferedWriter(new FileWriter(cacheFile), WRITER_BUFFER_SIZE);

                    writer.write(fileContent);

                } catch (IOException e) {
                    // The caller is not told about the failure, and a file created just before the
                    // error stays on disk.
                    Log.d(LOG_TAG, "Error saving file to cache: " + e.getMessage());
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            Log.d(LOG_TAG, "Error saving file to cache: " + e.getMessage());
                            // Close flushes the buffered characters, so a failure here can leave a
                            // partly written file; deleting it keeps later reads from returning
                            // incomplete content.
                            new File(cacheFolder, fileName).delete();
                        }
                    }
                }
            }
        }
    }

    public static String readFileContent(String fileName, Context context) {

        // Stays null for invalid input, a missing file or a read error, so null means "nothing
        // usable" rather than "empty".
        String fileContent = null;

        if (fileName != null && fileName.length() > 0 && context != null) {

            File cacheFolder = context.getCacheDir();
            if (cacheFolder.exists() && cacheFolder.isDirectory()) {
                BufferedReader reader = null;

                try {
                    StringBuilder sb = new StringBuilder();
                    File cacheFile = new File(cacheFolder, fileName);
                    if (!cacheFile.exists()) {
                        // Returning from inside the try still runs the finally block, where the
                        // reader is still null and nothing is closed.
                        return fileContent;
                    }

                    reader = new BufferedReader(new FileReader(cacheFile), READER_BUFFER_SIZE);

                    String line = reader.readLine();
                    String lineBreak = System.getProperty("line.separator");
                    while (line != null) {
                        // Every line, including the last, gets the platform separator, so "a\r\nb"
                        // read on a "\n" platform comes back as "a\nb\n", not byte-identical to
                        // what was saved.
                        sb.append(line + lineBreak);
                        line = reader.readLine();
                    }

                    // An empty file yields an empty string here, not null.
                    fileContent = sb.toString();
                } catch (IOException e) {
                    Log.d(LOG_TAG, "Error reading file content from cache: " + e.getMessage());
                } finally {
                    if (reader != null) {
                        try {
                            // A close failure is ignored, and the content already collected is
                            // still returned.
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                    
                }

            }
        }

        return fileContent;
    }
    
    
    /**
     * Checks only that the file is present in an existing cache directory, not that it is readable
     * or non-empty.
     */
    public static boolean cacheFileExists(String fileName, Context context) {

        if (fileName != null && fileName.length() > 0 && context != null) {

            File cacheFolder = context.getCacheDir();
            if (cacheFolder.exists() && cacheFolder.isDirectory()) {
                    File cacheFile = new File(cacheFolder, fileName);
                    if (cacheFile.exists()) {
                        return true;
                    }
            }
        }

        
        return false;
    }
    
}
