/*
 * Copies a raw resource byte for byte into a file, creating the file's directory first.
 */
package com.bralerix.dubking.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * 把 raw 资源 id 复制到 storagePath/fileName，目录不存在时先创建
     */
    public static void copyFilesFromRaw(Context context, int id, String fileName, String storagePath) {
        File dir = new File(storagePath);
        // The result is ignored: an existing directory is fine, and a failed creation shows up as
        // an exception from FileOutputStream.
        dir.mkdirs();
        try (InputStream in = context.getResources().openRawResource(id);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Log.e("FileUtils", "e = " + e.getMessage());
        }
    }
}
