/*
 * Extracts each entry of a zip archive under a target directory, creating directories as needed
 * and copying file contents through a 1 KB buffer. Entries whose canonical path falls outside the
 * target directory are skipped. The archive and every stream are closed in finally blocks, so an
 * IOException still releases them before it reaches the caller.
 */
package com.hikvision.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {  
	  /** 
	     * 解压缩文件 
	     *  
	     * @param zipPath 
	     *            想要解压的文件  
	     * @param descDir 
	     *            指定解压目录  
	     */  
	    @SuppressWarnings("rawtypes")  
	    public static void unZipFile(String zipPath, String descDir)  
	            throws IOException {  
	 
	        ZipFile zf = new ZipFile(zipPath);  
	        try {
	        for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {  
	            ZipEntry entry = ((ZipEntry) entries.nextElement());  
	            String zipEntryName = entry.getName();  
	            String outPath = descDir + "/" + zipEntryName;  

	            // 跳过解压到目标目录之外的条目
	            if (!new File(outPath).getCanonicalPath().startsWith(
	                    new File(descDir).getCanonicalPath() + File.separator)) {
	                // Appending File.separator means a sibling such as /out2 does not match /out.
	                // An entry that resolves to descDir itself is skipped too.
	                continue;
	            }
	 
	            // 判断路径是否存在,不存在则创建文件路径  
	            if (entry.isDirectory()) {//文件夹  
	                System.out.println("正在创建解压目录 - " + zipEntryName);  
	       	 	
	       	 	File file = new File(outPath);   
	   		 	
	   		 	if (!file.exists()) {  
	   		 		file.mkdirs();  
	   		 	}  
	   		 	
	                continue;  
	            } else {
	                System.out.println("正在创建解压文件 - " + zipEntryName);  
	                String outEntryPath = outPath.substring(0,outPath.lastIndexOf("/"));  
	       	 	
	       	 	File entryfile = new File(outEntryPath);   
	   		 	
	   		 	if (!entryfile.exists()) {  
	   		 		entryfile.mkdirs();  
	   		 	}  
	       	 	
	       	 	BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(descDir+"/"+zipEntryName));  
	       	 	try {
	       	 	BufferedInputStream bis = new BufferedInputStream(zf.getInputStream(entry));              
	       	 	try {
	       	 	byte[] buf = new byte[1024];     
	       	 	int len;		             
	       	 	
	       	 	// read returns -1 at the end of the entry. Only the len bytes filled by each read
	       	 	// are written.
	       	 	while((len=bis.read(buf))!=-1) {
	       		 	 bos.write(buf,0,len);//向目标文件写入字节  
	       	 	}
	       		 
	       	 	} finally {
	       	 		bis.close();
	       	 	}
	       	 	} finally {
	       	 		bos.close();
	       	 	}
	            }  
	        }
	        } finally {
	        zf.close();
	        }
	    }  
}
