package com.smart.router.fragment;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.http.json.TodayPointParser;
import com.smart.router.database.PlugDbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old line's recommend page: the TV recommendations handed to its page, the plug-ins left in the download folder. */
@RunWith(RobolectricTestRunner.class)
public class CommendFragmentTest {
    private ActivityController<Activity> host;

    @After
    public void tearDown() {
        if (host != null) {
            host.destroy();
        }
        TodayPointParser.showDatas = null;
    }

    private CommendFragment show() {
        host = Robolectric.buildActivity(Activity.class).setup();
        CommendFragment page = new CommendFragment();
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /** Waits for the page's data task, which hands its list over after a second. */
    private static void awaitData(CommendFragment page) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!page.dataLoaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.dataLoaded);
    }

    private static File downloadFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "WenjianInfoCollect");
        folder.mkdirs();
        return folder;
    }

    @Test
    public void twoRecommendationsReachThePage() throws Exception {
        TodayPointParser.showDatas = new LinkedHashMap<String, Program>();
        for (String name : new String[] {"新闻联播", "天气预报"}) {
            Program program = new Program();
            program.programName = name;
            program.introShort = name + "简介";
            program.recommendPhoto = "http://127.0.0.1/" + name.length() + ".jpg";
            TodayPointParser.showDatas.put(name, program);
        }
        CommendFragment page = show();
        awaitData(page);
        page.webViewClient.onPageFinished(null, "file:///index.html");

        WebView web = (WebView) page.getView().findViewById(R.id.webview);
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:parameters('") && call.contains("天气预报"));
        assertEquals(View.GONE, page.noWifiLayout.getVisibility());
    }

    @Test
    public void aPlugInLeftInTheDownloadFolderIsInstalled() throws Exception {
        File zip = new File(downloadFolder(), "weather.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("info.xml"));
        out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><plug><name>天气</name><nameid>weather</nameid>"
                + "<height>0</height><app_url_android></app_url_android></plug>").getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("plug.html"));
        out.write("<div id=\"weather\"></div>".getBytes("UTF-8"));
        out.close();

        CommendFragment page = show();
        assertEquals(1, new PlugDbHelper(page.getActivity()).count("pmp_nameid = 'weather'"));
        assertTrue(!zip.exists());
        awaitData(page);
    }

    @Test
    public void aFileWithoutADotInTheDownloadFolderLeavesThePageWritten() throws Exception {
        File readme = new File(downloadFolder(), "readme");
        FileOutputStream out = new FileOutputStream(readme);
        out.write("x".getBytes("UTF-8"));
        out.close();

        CommendFragment page = show();
        File index = new File(page.getActivity().getFilesDir(), "mplug/index.html");
        assertTrue(index.length() > 0);
        awaitData(page);
    }
}
