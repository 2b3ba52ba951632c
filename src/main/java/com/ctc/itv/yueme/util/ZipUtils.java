/*
 * Writes one source file into a new zip archive as a single entry, copying it in 8 KB chunks. Both
 * streams are closed in the finally block, even when a read or write fails.
 */
package com.ctc.itv.yueme.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /** Packs one file into a new zip file. */
    public static void zip(File source, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        InputStream in = null;
        try {
            in = new FileInputStream(source);
            // The entry name is the bare file name, so no directory path is stored.
            out.putNextEntry(new ZipEntry(source.getName()));
            byte[] buffer = new byte[8192];
            int n;
            // An empty source gives an empty entry.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        } finally {
            // in is still null when opening the source throws.
            if (in != null) {
                in.close();
            }
            out.close();
        }
    }
}
