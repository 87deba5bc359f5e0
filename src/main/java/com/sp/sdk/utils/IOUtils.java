/*
 * File helpers for the core plugin. copyCore installs the bundled asset at the destination path,
 * and writeToFile copies between two paths, such as from the temp path to the destination. Both go
 * through copy, which truncates and rewrites the target file in 4 KB chunks.
 */
package com.sp.sdk.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 核心插件文件: assets 中的 sp_core 安装到 files/sp_core, 热更先下载到 files/sp_core.tmp
 */
public class IOUtils {
    private static final String CORE_NAME = "sp_core";

    public static String getDestPath(Context context) {
        return new File(context.getFilesDir(), CORE_NAME).getAbsolutePath();
    }

    public static String getTempPath(Context context) {
        return new File(context.getFilesDir(), CORE_NAME + ".tmp").getAbsolutePath();
    }

    /**
     * Errors are printed, not thrown, so the caller cannot tell whether the copy succeeded, and a
     * failed copy may leave a partial file.
     */
    public static void copyCore(Context context) {
        try (InputStream in = context.getAssets().open(CORE_NAME)) {
            copy(in, getDestPath(context));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike copyCore, this throws IOException, so the caller decides what a failed copy means.
     */
    public static void writeToFile(String fromPath, String toPath) throws IOException {
        try (InputStream in = new FileInputStream(fromPath)) {
            copy(in, toPath);
        }
    }

    /**
     * Does not close in; each caller closes it with its own try-with-resources. FileOutputStream
     * truncates an existing target first.
     */
    private static void copy(InputStream in, String toPath) throws IOException {
        try (OutputStream out = new FileOutputStream(toPath)) {
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 at end of stream; only the len bytes read are written each pass.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Null is ignored, and a close error is printed instead of thrown.
     */
    public static void closeCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
