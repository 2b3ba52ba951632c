/*
 * Zips a folder recursively, naming each entry by its path from the folder itself, e.g. folder
 * logs holding a.txt and sub/b.txt yields entries logs/a.txt and logs/sub/b.txt.
 */
package com.melvetra.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	/** Where the smart-home backup is kept (its .Melvetra folder). */
	public static String path = FileUtils.getStorageRoot();

	/**
	 * zip
	 * 
	 * @throws IOException
	 */
	public static void zipFolder(File folder, File zipFile) throws IOException {
		// Uses a 1 MB output buffer; the stream is closed in finally so the file handle is
		// released even when adding fails.
		ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile),
				1024 * 1024));
		try {
			addToZip(folder, zipOut, "");
		} finally {
			zipOut.close();
		}
	}

	private static void addToZip(File file, ZipOutputStream zipOut, String parent) throws FileNotFoundException,
			IOException {
		// An empty parent marks the top level, so the folder's own name starts every path with no
		// leading separator.
		String name = parent + (parent.trim().length() == 0 ? "" : File.separator) + file.getName();
		// The name is used as-is for entries and children.
		String new_name = name;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// Only files become entries, so a directory with no files adds nothing to the archive.
			for (File subFile : files) {
				addToZip(subFile, zipOut, new_name);
			}
		} else {
			byte[] buff = new byte[1024 * 1024];
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), 1024 * 1024);
			try {
				// Entry是文件（夹）,指的是zip中的文件名
				zipOut.putNextEntry(new ZipEntry(new_name));
				int read = -1;
				while (true) {
					read = in.read(buff);
					if (read != -1) {
						zipOut.write(buff, 0, read);
					} else {
						break;
					}
				}
			} finally {
				in.close();
			}
			zipOut.flush();// 清空缓存
			// 开启下一个压缩文件的写入
			zipOut.closeEntry();
		}
	}
}
