/*
 * Installs zipped plug-in packages under the app's files directory and builds an HTML page from
 * the installed plug-ins. An install copies the zip into mplug/installplug (from the app assets or
 * from external storage), extracts it into mplug/<folder>, reads info.xml with DOMParse, deletes
 * any database row whose pmp_nameid equals the folder name, and inserts a fresh PlugInfo row.
 * WriteHtml later finds each plug-in's plug.html through the stored nameid. Reinstalls replace the
 * old row, and pages resolve, only when the nameid in info.xml matches the folder name. fileRead
 * and getStrings do the text loading.
 */
package com.smart.router.utils;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.util.Log;

import com.garrevan.lib.util.ZipExtractor;
import com.smart.router.database.PlugDbHelper;
import com.smart.router.database.DefaultStyleDao;
import com.smart.router.database.PlugInfo;
import com.smart.router.entity.net_PlugItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class PlugUtils {
    /**
     * Copies the trimmed text of each recognized top-level tag into a new net_PlugItem and ignores
     * unknown tags; if a tag repeats, the later value wins. On an IO or parse error the stack
     * trace is printed and the partly filled, possibly empty, item is still returned, so callers
     * never receive null.
     */
    private static net_PlugItem DOMParse(Activity activity, String path_xml) {
        InputStream inputStream = null;
        net_PlugItem item = new net_PlugItem();
        try {
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();
            // never load external entities referenced by the plug-in file
            dombuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // An empty source makes every external entity reference resolve to no content,
                    // so the parse neither fails nor reads anything beyond the file.
                    return new InputSource(new StringReader(""));
                }
            });

            File files = new File(path_xml);
            Log.v("tag", "文件名" + path_xml);
            inputStream = new FileInputStream(files);
            // Only direct children of the root are examined, so a name nested one level deeper is
            // not read; whitespace text nodes are visited too but match no tag name.
            NodeList books = dombuilder.parse(inputStream).getDocumentElement().getChildNodes();
            for (int i = 0; i < books.getLength(); i++) {
                Node book = books.item(i);
                if (book.getNodeName().equals("name")) {
                    item.name = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }
                if (book.getNodeName().equals("nameid")) {
                    item.nameid = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }
                if (book.getNodeName().equals("ios")) {
                    item.ios = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }
                if (book.getNodeName().equals("android")) {
                    item.android = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }
                if (book.getNodeName().equals("appname")) {
                    item.appname = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }

                if (book.getNodeName().equals("appintent")) {
                    item.appintent = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }
                if (book.getNodeName().equals("height")) {
                    item.height = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }
                if (book.getNodeName().equals("app_url_android")) {
                    // The XML tag app_url_android fills the field spelled app_url_andiroid, which
                    // the install methods pass to setAppUrl.
                    item.app_url_andiroid = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }

                if (book.getNodeName().equals("app_url_ios")) {
                    item.app_url_ios = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }

                if (book.getNodeName().equals("css")) {
                    item.css = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }

                if (book.getNodeName().equals("js")) {
                    item.js = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }

                if (book.getNodeName().equals("plugpass")) {
                    item.plugpass = book.getTextContent().toString().trim();
                    Log.v("tag", "add:" + book.getTextContent().toString().trim());
                }
            }

            inputStream.close();

        } catch (IOException ex) {

            ex.printStackTrace();
        } catch (SAXException ex) {

            ex.printStackTrace();
        } catch (ParserConfigurationException ex) {

            ex.printStackTrace();

        } finally {

            // This covers the error paths; on success the stream was already closed above, and
            // closing a FileInputStream a second time has no further effect.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }

        return item;
    }

    /**
     * The name is the downloaded zip's file name including its extension; the folder drops only
     * the last extension, e.g. "weather.zip" gives "weather", "a.b.zip" gives "a.b" and "plain"
     * stays "plain".
     */
    public static void InstallNewDownPlug(String name,Activity activity) {
        int dotIndex = name.lastIndexOf(".");
        String floder = dotIndex >= 0 ? name.substring(0, dotIndex) : name;
        String path=activity.getFilesDir() + "/mplug/" + floder;
        String back_path =android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/WenjianInfoCollect/" + name;

        File tmp;
        String path_zip = activity.getFilesDir() + "/mplug/installplug";
        tmp = new File(path_zip);
        // mkdir creates only the installplug level, so it succeeds only when mplug already exists.
        if (!tmp.exists())
            tmp.mkdir();
        copyFile(back_path,tmp.getAbsolutePath()+"/"+name);
        File del=new File(back_path);
        // The downloaded original is removed only when the copy has the same length, so a failed
        // or short copy leaves the source in place for another attempt.
        if(del.exists() && new File(tmp, name).length() == del.length())
        {
            del.delete();
        }

        try {
            // A failed extraction returns before the database is touched, so any earlier row for
            // this plug-in stays.
            ZipExtractor.unzipFile(activity.getFilesDir() + "/mplug/installplug/" + name, path);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        int i=0;
        if (fileisExists(path + "/" + "info.xml") == true)
        {
            i++;
        }
        if (fileisExists(path + "/" +"plug.html") == true)
        {
            i++;
        }

            DOMParse(activity, path + "/" + "info.xml");
            PlugDbHelper pdb = new PlugDbHelper(activity);
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it,
            // e.g. weather becomes pmp_nameid = 'weather'.
            String sql = "pmp_nameid = " + DatabaseUtils.sqlEscapeString(floder);
            int j = pdb.count(sql);
            // Deleting first keeps a single row per plug-in across reinstalls, provided the folder
            // name equals the nameid inserted below.
            if (j > 0) {
                pdb.delete(sql);
            }
        net_PlugItem m_d = DOMParse(activity, path + "/info.xml");
            PlugInfo pr = new PlugInfo();
            // New rows are enabled with priority 99 and version "2"; main_search gets main 0 and
            // every other plug-in gets 1.
            pr.setPriority(99);
            pr.setEnabled(1);
            pr.setName(m_d.name);
            pr.setNameId(m_d.nameid);
            pr.setAppUrl(m_d.app_url_andiroid);
            pr.setHeight(net_plugUtil.parseFloat(m_d.height));
            pr.setVersion("2");
            if ("main_search".equals(m_d.nameid)) {
                pr.setMain(0);
            } else {
                pr.setMain(1);
            }

            pdb.insert(pr);


    }

    /**
     * Here the name has no extension: "weather" reads the asset weather.zip and extracts into
     * mplug/weather; the remaining steps match InstallNewDownPlug.
     */
    public static void InstallPlug(String name,Activity pactivity) {
        String path = pactivity.getFilesDir() + "/mplug/" + name;
        String back_path = pactivity.getFilesDir() + "/mplug/installplug";
        copyTo(name + ".zip", back_path,pactivity);
        try {
            ZipExtractor.unzipFile(pactivity.getFilesDir() + "/mplug/installplug/" + name + ".zip", path);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        int i = 0;
        if (fileisExists(path + "/" + "info.xml") == true) {
            i++;
        }
        if (fileisExists(path + "/" + "plug.html") == true) {
            i++;
        }
        DOMParse(pactivity, path + "/" + "info.xml");
        PlugDbHelper pdb = new PlugDbHelper(pactivity);
        // The escaped name is compared with pmp_nameid, so a reinstall replaces the row only when
        // info.xml carries the same nameid.
        String sql = "pmp_nameid = " + DatabaseUtils.sqlEscapeString(name);
        int j = pdb.count(sql);
        if (j > 0) {
            pdb.delete(sql);
        }

        net_PlugItem m_d = DOMParse(pactivity, path + "/info.xml");
        PlugInfo pr = new PlugInfo();
        pr.setPriority(99);
        pr.setEnabled(1);
        pr.setName(m_d.name);
        pr.setNameId(m_d.nameid);
        pr.setAppUrl(m_d.app_url_andiroid);
        pr.setHeight(net_plugUtil.parseFloat(m_d.height));
        pr.setVersion("2");
        if ("main_search".equals(m_d.nameid)) {
            pr.setMain(0);
        } else {
            pr.setMain(1);
        }
        pdb.insert(pr);

    }

    /**
     * Appends each plug-in's plug.html to the header in list order, then the closing tags, writes
     * the bytes at the file's current position and closes out, so the caller must not write to it
     * afterwards. A null or empty list writes only the header and closing tags.
     */
    public static void WriteHtml(List<PlugInfo> items, String header, RandomAccessFile out,Activity activity) throws IOException {
        if (items != null && items.size() > 0) {
            for (PlugInfo item : items) {
                String path = item.getNameId();
                // fileRead returns an empty string when plug.html is missing or unreadable, so
                // such a plug-in adds nothing to the page.
                String html = fileRead(activity.getFilesDir() + "/mplug/" + path + "/plug.html");
                header = header + html;
            }
        }
        header += "</body></html>";
        out.write(header.getBytes());
        out.close();
    }

    /**
     * Overwrites newPath with the bytes of oldPath in 1444-byte chunks; when the source is missing
     * nothing is written, and errors are only printed.
     */
    private static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        outStream.write(buffer, 0, byteread);
                    }
                } finally {
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                    } finally {
                        inStream.close();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }


    /**
     * Copies the named asset into path/name, creating any missing parent directories with mkdirs;
     * errors are printed and may leave a partial file.
     */
    public static void copyTo(String name, String path,Activity pactivity) {
        InputStream myInput;
        OutputStream myOutput;
        File tmp = new File(path);
        if (!tmp.exists())
            Log.i("create dir", String.valueOf(tmp.mkdirs()));
        //将文件复制到目录下
        try {
            myInput = pactivity.getResources().getAssets().open(name);
            byte[] buffer = new byte[myInput.available()];
            String outFileName = tmp + "/" + name;
            myOutput = new FileOutputStream(outFileName);
            BufferedInputStream bis = new BufferedInputStream(myInput);
            BufferedOutputStream bos = new BufferedOutputStream(myOutput);
            // The loop reads until read returns -1, so an asset larger than one buffer is still
            // copied in full.
            int l = bis.read(buffer);
            while (l != -1) {
                bos.write(buffer, 0, l);
                l = bis.read(buffer);
            }
            // Closing the buffered output flushes its remaining bytes to the file before the
            // underlying streams are closed.
            bis.close();
            bos.close();
            myInput.close();
            myOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the last row stored under the key ps_defult, reading each row after
     * refresh, or the text "NO" when no row exists.
     */
    public static String defultSytle(Context activity)
    {
        DefaultStyleDao daodb=new DefaultStyleDao(activity);
        String tmpstr="";
        List<PlugInfo> result=new ArrayList<>();
         result= daodb.findByKey("ps_defult");
        if(result != null && result.size() > 0) {
            for (PlugInfo pi : result) {
                pi.refresh();
                tmpstr=pi.getValue();
            }
            return tmpstr;
        }
        else return "NO";
    }

    /**
     * Decodes the file as UTF-8 and returns "" on any failure, so a missing file and an empty one
     * look the same to callers.
     */
    public static  String fileRead(String name) {
        String str = "";
        try {
            FileInputStream inStream = new FileInputStream(name);
            InputStreamReader reader = new InputStreamReader(inStream, "UTF-8");
            str = getStrings(new BufferedReader(reader));
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reports false both when the file is absent and when the check itself throws.
     */
    private static boolean fileisExists(String filename) {
        boolean bool = false;
        try {

            File file = new File(filename);
            if (file.exists()) {

                bool = true;
            }

        } catch (Exception e) {

        }
        return bool;
    }


    /**
     * Joins the reader's lines with "\n" after each one, so the result always ends with a newline
     * unless it is empty and Windows line breaks become "\n".
     */
    private static String getStrings(BufferedReader reader) {
        Log.v("str", "---开始---");
        BufferedReader bf = new BufferedReader(reader);
        String content = "";
        StringBuffer sb = new StringBuffer();
        try {
            while ((content = bf.readLine()) != null) {
                String unicode = content;
                byte[] utf8bom = unicode.getBytes();
                if (utf8bom.length > 2) {
                    // Every line longer than two bytes is checked, not only the first: when its
                    // first three bytes match the pattern named utf8bom they are dropped and the
                    // rest is decoded as UTF-8.
                    if (-17 == utf8bom[0] && -69 == utf8bom[1] && -65 == utf8bom[2]) {
                        String result = new String(utf8bom, 3, utf8bom.length - 3, "UTF-8");
                        content = result;
                    } else {
                        String result = new String(utf8bom, "UTF-8");
                        content = result;
                    }
                }
                sb.append(content);
                Log.v("str", "-" + content.toString());
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
