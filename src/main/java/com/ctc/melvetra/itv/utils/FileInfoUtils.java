/*
 * Helpers for file paths and contents: creating directories and files, splitting a path string
 * into name and extension, giving a file's size in bytes or as K/M text, Base64-encoding a file,
 * reading and writing text in the app's private storage, and appending bytes under the external
 * storage root. The methods are static and share no state. read and write work as a pair over the
 * same private file name. getPicBase64 relies on toBytes to drain a stream, then closes that
 * stream itself.
 */
package com.ctc.melvetra.itv.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileInfoUtils {

	/**
	 * Creates the missing directory chain first so the returned File can be opened for writing;
	 * the file itself is not created here.
	 */
	public static File createFile(String PathName, String fileName) {
		File path = new File(PathName);
		if (!path.exists()) {
			path.mkdirs();
		}
		return new File(PathName, fileName);
	}

	/**
	 * Returns true only when this call created the directory; an existing directory or a failed
	 * mkdirs gives false.
	 */
	public static boolean createPath(String pathName) {
		boolean isCreate = false;
		File path = new File(pathName);
		if (!path.exists()) {
			isCreate = path.mkdirs();
		}

		return isCreate;
	}

	/**
	 * 获取文件格式
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileFormat(String filePath) {

		if (StringUtils.isBlank(filePath))
			return "";

		// Takes everything after the last dot; with no dot, lastIndexOf gives -1, so "a/readme"
		// comes back whole.
		return filePath.substring(filePath.lastIndexOf('.') + 1);
	}

	/**
	 * 获取文件名称
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath) {
		if (StringUtils.isBlank(filePath))
			return "";
		// Splits on the platform separator, so "/sdcard/a.jpg" gives "a.jpg"; a path with no
		// separator comes back whole.
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 获取文件名称[不含格式]
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileNameNoFormat(String filePath) {
		if (StringUtils.isBlank(filePath))
			return "";

		// The end index is the last dot, so "/sdcard/a.b.jpg" gives "a.b".
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1,
				filePath.lastIndexOf('.'));
	}

	/**
	 * 获取文件大小
	 */
	public static long getFileSize(String filePath) {
		long size = 0;
		File file = new File(filePath);
		// A missing path gives 0, the same as an empty file.
		if (file != null && file.exists()) {
			size = file.length();
		}

		return size;
	}

	/**
	 * 获取文件大小
	 */
	public static String getFileSize(long size) {
		String strSize = "0";
		if (size <= 0) {
			return strSize;
		}
		// Bytes become kilobytes, and kilobytes become megabytes at 1024K or more, with up to two
		// decimals: 1536 gives "1.5K", 1048576 gives "1M" and 3000000 gives "2.86M".
		DecimalFormat f = new DecimalFormat("##.##");
		float s = size / 1024.0f;
		if (s >= 1024) {
			s = s / 1024;
			strSize = f.format(s) + "M";
		} else {
			strSize = f.format(s) + "K";
		}

		return strSize;
	}

	/**
	 * 获取文件base64字符串
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getPicBase64(String filePath) {
		String pic = null;
		try {

			InputStream in = new FileInputStream(filePath);
			byte[] buffer = toBytes(in);
			in.close();
			// Base64.DEFAULT wraps the output lines, so the result contains newlines; any failure
			// leaves the result null.
			pic = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pic;
	}

	public static boolean isFileExist(String dirPath, String fileName) {
		// dirPath is resolved under the external storage root, not under the app's private files.
		String path = Environment.getExternalStorageDirectory()
				+ File.separator + dirPath + File.separator;
		File file = new File(path, fileName);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Reads a private file written by write; if opening fails the result is "", and if reading
	 * fails it is null.
	 */
	public static String read(Context context, String fileName) {
		String res = "";
		try {
			FileInputStream fin = context.openFileInput(fileName);
			res = readInStream(fin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	private static String readInStream(FileInputStream inStream) {
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int length = -1;
			while ((length = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}

			outStream.close();
			inStream.close();
			// Decodes with the platform default charset, the same charset getBytes uses in write.
			return outStream.toString();
		} catch (IOException e) {

		}
		return null;
	}

	public static byte[] toBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int ch;
		// Copies one byte per read call and leaves the stream open for the caller to close.
		while ((ch = in.read()) != -1) {
			out.write(ch);
		}
		byte buffer[] = out.toByteArray();
		out.close();
		return buffer;
	}

	public static void write(Context context, String fileName, String writestr) {
		try {
			if (writestr == null)
				writestr = "";
			// MODE_PRIVATE replaces any earlier content, and a null string writes an empty file.
			FileOutputStream fout = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			byte[] bytes = writestr.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在外部存储的指定目录下追加写入文件，存储未挂载或写入失败时返回false
	 * 
	 * @param result
	 * @param pathName
	 * @param fileName
	 */
	public static boolean writeFile(byte[] result, final String pathName,
			String fileName) {
		String sdCardExist = Environment.getExternalStorageState();

		boolean sdcardPath = false;

		// Gives false before any path work unless external storage is mounted with read and write
		// access.
		if (sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
			sdcardPath = true;
		}
		if (!sdcardPath) {
			return false;
		}
		String filePath = "";
		if (sdcardPath) {
			filePath = Environment.getExternalStorageDirectory()
					+ File.separator + pathName + File.separator;
		}
		File path = new File(filePath);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(filePath + fileName);
		FileOutputStream fos = null;

		try {
			// The true flag appends, so repeated calls grow the same file instead of replacing it.
			fos = new FileOutputStream(file, true);
			fos.write(result);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

}
