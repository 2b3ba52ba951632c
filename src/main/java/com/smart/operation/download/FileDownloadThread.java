/*
 * Worker thread that downloads one DownloadInfo to path + fileName and reports the outcome through
 * DownloadListener2. prepare() copies the task's fields and slot index, then start() runs the
 * sequence: validate inputs, refuse names that resolve outside the target directory, and reuse an
 * existing file when its length matches and its recorded version is unchanged. Otherwise it opens
 * an HTTP stream and overwrites the file. A successful run stores sdkVersion in SDK preferences
 * under key + "_" + fileName, so later runs can detect a version change.
 */
package com.smart.operation.download;

import android.content.Context;
import android.util.Log;

import com.melvetra.utils.SdkPrefUtils;
import com.melvetra.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloadThread extends Thread {

    private DownloadListener2 listener;
    private String url;
    private String path;
    private String fileName;
    private long fileLength;
    private DownloadInfo info;
    private String logTag = "DownloadThread ";
    private int index;
    private String sdkVersion;
    private Context context;

    /**
     * The context is used only to read and write the per-file version in SDK preferences.
     */
    public FileDownloadThread(Context context) {
        this.context = context;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * Must be called before start(); index is the downloader's slot number and is passed back
     * unchanged in each callback.
     */
    public void prepare(DownloadInfo downloadInfo, int index) {
        this.info = downloadInfo;
        this.index = index;
        if (downloadInfo != null) {
            this.url = downloadInfo.getUrl();
            this.path = downloadInfo.getPath();
            this.fileName = downloadInfo.getFileName();
            this.fileLength = downloadInfo.getFileLength();
            this.sdkVersion = downloadInfo.getSdkVersion();
        }
    }

    @Override
    public void run() {
        super.run();
        InputStream in = null;
        Log.i("ops",logTag + "download file path = " + path + " name = " + fileName );
        if (!StringUtils.isBlank(url) && !StringUtils.isBlank(path) && !StringUtils.isBlank(fileName)) {

            // A name such as "../x" that escapes path fails here, before any directory or file is
            // created.
            if (!isInsideBase(path, fileName)) {
                Log.e("ops",logTag + "file name outside download path filename = " + fileName);
                info.setResult(-1);
                listener.onFailure(info, index);
                return;
            }

            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }

            File file = new File(path + fileName);
            if (file.exists()) {
                // A changed version or a length mismatch (e.g. 2048 expected, 1500 on disk) forces
                // a fresh download into an emptied file; an IOException here is only printed and
                // the download continues.
                if(isNewSdkVersion() || file.length() !=  fileLength){
                    try {
                        Log.i("ops",logTag + "has new version or file exist length different filename = " + fileName);
                        file.delete();
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Same length and no version change: success is reported without any network
                    // access, and the version is still recorded.
                    Log.i("ops",logTag + "file exist length same filename = " + fileName);
                    info.setResult(1);
                    SdkPrefUtils.putSdkValue(context,info.getKey()+ "_" + fileName, sdkVersion);
                    listener.onSuccess(info, index);
                    return;
                }
            } else {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            in = openStream(url);
            // The placeholder created above is removed so no empty file is left behind for a later
            // run to find.
            if (in == null) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                Log.i("ops",logTag + "input stream == null filename = " + fileName);
                info.setResult(-1);
                listener.onFailure(info, index);
                return;
            }

            File result = saveStream(path, fileName, in);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed copy may leave a partly written file, so it is removed before failure is
            // reported.
            if (result == null) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                Log.i("ops",logTag + "result file == null filename = " + fileName);
                info.setResult(-1);
                listener.onFailure(info, index);
            } else {
                Log.i("ops",logTag + "download file success filename = " + fileName);
                info.setResult(1);
                // The version is recorded only after a complete copy, so the next run's
                // isNewSdkVersion compares against it.
                SdkPrefUtils.putSdkValue(context,info.getKey() + "_" + fileName, sdkVersion);
                listener.onSuccess(info, index);
            }
        } else {
            if (this.listener != null) {
                info.setResult(-1);
                Log.e("ops",logTag + "urlstr = " + url + " path = " + path + " fileName = " + fileName);
                listener.onFailure(info, index);
            } else {
                Log.e("ops",logTag + "download thread listener == null");
            }
        }
    }

    /**
     * Returns null instead of throwing when the URL is malformed or the connection fails;
     * HttpURLConnection.getInputStream also throws for HTTP error statuses, so those end as null
     * too.
     */
    public static InputStream openStream(String urlstr) {
        InputStream in = null;
        try {
            URL url = new URL(urlstr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            in = conn.getInputStream();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return in;
    }

    /**
     * Copies in to path + fileName in 4 KB chunks, replacing any content. Returns null when the
     * name resolves outside path or when opening, reading or writing fails.
     */
    public static File saveStream(String path, String fileName, InputStream in) {
        if (!isInsideBase(path, fileName)) {
            return null;
        }
        File file = new File(path + fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] b = new byte[4 * 1024];
            int read = 0;
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer a
            // blocking read does not return 0.
            while ((read = in.read(b)) > 0) {
                out.write(b, 0, read);
            }
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * The base is the parent of path + "x", so for "/data/dl/" it is "/data/dl". Both sides are
     * canonicalised, which resolves ".." and symbolic links before the prefix test. Example:
     * "/data/dl/" + "../etc/f" becomes "/data/etc/f", which lacks the prefix "/data/dl/", so the
     * result is false. An IOException also gives false.
     */
    private static boolean isInsideBase(String path, String fileName) {
        try {
            File base = new File(path + "x").getAbsoluteFile().getParentFile();
            if (base == null) return false;
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) basePath += File.separator;
            return new File(path + fileName).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Compares the version stored for key + "_" + fileName with the task's version as numbers, so
     * "1.0" and "1" are equal. A missing or non-numeric value on either side throws inside the try
     * and yields false, so only a parseable, differing pair forces a re-download.
     */
    private boolean isNewSdkVersion() {
        if(info == null)return  false;
        boolean val = false;
        String sdkValue =  SdkPrefUtils.getSdkValue(context,info.getKey() + "_" + fileName);
        String sdk_version = info.getSdkVersion();
        Log.i("ops",logTag + "sdkVersioned = " + sdkValue + " sdkVersion = " + sdk_version);
        try{
            if(Double.parseDouble(sdkValue) != Double.parseDouble(sdk_version)){
                Log.i("ops",logTag + "url has new sdk version" );
                val = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return val;
    }

    /**
     * Callbacks run on the worker thread; info already has result 1 or -1, and num is the index
     * given to prepare().
     */
    public interface DownloadListener2 {
        public void onSuccess(DownloadInfo info, int num);

        public void onFailure(DownloadInfo info, int num);
    }
}
