/*
 * Static helpers for files: checking and appending files under external storage, caching strings
 * in the app's private storage, splitting paths into name and extension, sizing files, and turning
 * a file into Base64. The methods keep no state. read pairs with write on the same file name. Most
 * I/O failures are printed and become a false, empty or null result rather than an exception.
 */
package com.torsazo.itv.widget;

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
	
	/*
	 * 判断是否存在
	 */
	public static boolean isFileExist(String baseurl,String url){
		
		String dir = Environment.getExternalStorageDirectory() + File.separator + baseurl +File.separator;  
		File file = new File(dir, url);
		return file.exists();
	}

	
	//缓存文件
	public static void write(Context context, String fileName, String content) {
		if (content == null)
			content = "";

		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any earlier content, and getBytes uses the default charset,
			// the same one readInStream decodes with.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) try { fos.close(); } catch (IOException e) { }
		}
	}

	public static String read(Context context, String fileName) {
		// Stays "" when the file cannot be opened, and becomes null if readInStream hits an
		// IOException while reading.
		String res = "";
		try {
			FileInputStream fin = context.openFileInput(fileName);
			res = readInStream(fin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Copies the stream into memory in 512-byte chunks and decodes it as a String; the finally
	 * block closes the stream on every path.
	 */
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
			return outStream.toString();
		} catch (IOException e) {
		} finally {
			try { inStream.close(); } catch (IOException e) { }
		}
		return null;
	}
	
	/**
	 * Only the folder is created; the returned File itself is not created on disk.
	 */
	public static File createFile(String folderPath, String fileName) {
		File destDir = new File(folderPath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		return new File(folderPath, fileName);
	}
	
	/**
	 * 创建目录
	 * 
	 * @param folderPath
	 */
	public static boolean createPath(String folderPath) {
		// True only when the folder was missing and mkdirs created it; an existing folder gives
		// false.
		boolean flag = false;
		File destDir = new File(folderPath);
		if (!destDir.exists()) {
			flag = destDir.mkdirs();
		}
		return flag;
	}
	
	/// <summary>
	/// 写文件到SD卡
	/// </summary>
	/// <param name="buffer">要写的数据</param>
	/// <param name="folder">文件夹</param>
	/// <param name="fileName">包括扩展名的文件名</param>
	public static boolean writeFile(byte[] buffer, String folder, String fileName) {
		boolean writeSucc = false;

		// Without mounted external storage nothing is written and false is returned.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		String folderPath = "";
		if (sdCardExist) {
			folderPath = Environment.getExternalStorageDirectory() + File.separator + folder + File.separator;
			
		} else {
			return writeSucc;
		}

		File fileDir = new File(folderPath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		File file = new File(folderPath + fileName);
		FileOutputStream out = null;
		try {
			// Append mode, so repeated calls add to the end of an existing file.
			out = new FileOutputStream(file, true);
			out.write(buffer);
			writeSucc = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return writeSucc;
	}
	
	public static String getFileName(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return "";
        }
        // "/sdcard/a/b.mp4" gives "b.mp4"; with no separator lastIndexOf gives -1 and the whole
        // string is returned.
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    public static String getFileNameNoFormat(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return "";
        }
        // Expects a '.' after the last separator, e.g. "/sdcard/a/b.mp4" gives "b"; without one
        // the end index -1 makes substring throw.
        int point = filePath.lastIndexOf('.');
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1, point);
    }

    public static String getFileFormat(String fileName) {
        if (StringUtils.isBlank(fileName)) {
            return "";
        }
        // "b.mp4" gives "mp4"; with no '.' the index is -1 and the whole name comes back.
        int point = fileName.lastIndexOf('.');
        return fileName.substring(point + 1);
    }

    public static long getFileSize(String filePath) {
        long size = 0;
        File file = new File(filePath);
        if (file != null && file.exists()) {
            size = file.length();
        }
        return size;
    }

    /**
     * Example: 1536 bytes gives temp 1.5 and "1.5K"; 3145728 bytes gives temp 3072, which reaches
     * 1024, so "3M"; zero or negative sizes give "0".
     */
    public static String getFileSize(long size) {
        String fileSize = "0";
        if (size <= 0) {
            return fileSize;
        }
        DecimalFormat df = new DecimalFormat("##.##");
        float temp = (float) size / 1024;
        if (temp >= 1024) {
            fileSize = df.format(temp / 1024) + "M";
        } else {
            fileSize = df.format(temp) + "K";
        }
        return fileSize;
    }
    
    
    public static byte[] toBytes(InputStream in) throws IOException
	{
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    int ch;
	    // Reads one byte at a time; in is not closed here, so the caller keeps ownership of it.
	    while ((ch = in.read()) != -1)
	    {
	        out.write(ch);
	    }
	    byte buffer[] = out.toByteArray();
	    out.close();
	    return buffer;
	}

	//设置图片Base64编码
	public static String getPicBase64(String picPath)
	{
		String content = null ;
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(picPath);
		    byte[] b=toBytes(fis);
		    fis.close();
		    // content stays null if the file cannot be read; Base64.DEFAULT inserts line breaks in
		    // long output.
		    content = Base64.encodeToString(b, Base64.DEFAULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fis != null) try { fis.close(); } catch (IOException e) { }
		}
		return content;
	}
    
}
