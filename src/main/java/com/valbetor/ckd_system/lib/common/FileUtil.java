package com.valbetor.ckd_system.lib.common;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

/**
 * Android file manager
 */
public class FileUtil
{
    /**
     * write a file
     *
     * @param filename filename
     * @param path file path
     * @param content content
     * @throws IOException IOException
     */
    public static void writeFile(String filename, String path, String content) throws IOException {
        try
        {
            File file = new File(path, filename);
            Log.d("BTA500", "Write to file " + file.getAbsolutePath());
            Log.d("BTA500", "data: " + content);
            // The file is overwritten, not appended to, and written in the platform default
            // charset. The writer is closed even if write throws.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(file.getAbsoluteFile()))) {
                bw.write(content);
            }
        }
        catch (IOException ex)
        {
            // The catch only rethrows, so an IOException reaches the caller unchanged.
            throw ex;
        }
    }

    /**
     * read a file
     *
     * @param filename file name
     * @param path target path
     * @return string data
     */
    public static String readFile(String filename, String path) throws IOException {
        Log.d("BTA500", "read file:" + path + "/" + filename);
        StringBuilder stringBuilder = new StringBuilder();
        try (FileInputStream fis = new FileInputStream(new File(path, filename));
             BufferedReader reader = new BufferedReader(new InputStreamReader(Objects.requireNonNull(fis)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, ends with the platform line separator, and the
                // original line endings are not kept.
                stringBuilder.append(line).append(System.getProperty("line.separator"));
            }
        }
        return stringBuilder.toString();
    }

    public static String readTextFromUri(Uri uri, ContentResolver contentResolver) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream =
                 contentResolver.openInputStream(uri);
             BufferedReader reader = new BufferedReader(
                 new InputStreamReader(Objects.requireNonNull(inputStream)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append(System.getProperty("line.separator"));
            }
        }
        return stringBuilder.toString();
    }

    public static void alterDocumentUri(Uri uri, ContentResolver resolver, String string) throws IOException {
        try {
            // Mode "wt" truncates the existing content, so a shorter string leaves no old bytes
            // behind it. pfd can be null, and errors are passed on to the caller.
            ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "wt");
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
            fileOutputStream.write(string.getBytes());
            fileOutputStream.close();
            pfd.close();
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
    }
}
