package com.garrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.widget.custom.MyButton;
import com.garrevan.tools.core.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import cloudwindowservice.CloudApiServer;

/**
 * Weather on a device panel: the weather action asks the weather API for the client's address and
 * fills the weather dvids.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private static final String PANEL = "<root>"
            + "<relation><dvid id=\"20001\"><change target=\"temp\" text=\"{20001}\"/></dvid>"
            + "<dvid id=\"20016\"><change target=\"date\" text=\"{20016}\"/></dvid></relation>"
            + "<block name=\"panel\" x=\"360\" y=\"617\" w=\"720\" h=\"1234\">"
            + "<text name=\"temp\" x=\"100\" y=\"100\" w=\"100\" h=\"80\" text=\"-\"/>"
            + "<text name=\"date\" x=\"300\" y=\"100\" w=\"100\" h=\"80\" text=\"-\"/>"
            + "<button name=\"refresh\" x=\"360\" y=\"300\" w=\"300\" h=\"80\">"
            + "<listener type=\"click\"><weather/></listener>"
            + "</button></block></root>";

    private static final String WEATHER = "{\"error_code\":0,\"result\":{\"sk\":{\"temp\":\"21\"},"
            + "\"today\":{\"weather_id\":{\"fa\":\"01\"},\"weather\":\"cloudy\"},"
            + "\"future\":[{\"temperature\":\"12℃~20℃\",\"weather\":\"sunny\",\"weather_id\":{\"fa\":\"00\"},"
            + "\"week\":\"Monday\",\"date\":\"20261214\"}]}}";

    private final CloudApiServer api = new CloudApiServer();
    private HttpServer weatherApi;
    private String askedFor;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSession.saveLogin("13800000000", "k", "uid1", "token");
        api.addDevice("weather1", "Clock", "m3", true);
        api.start();
        Constants.apiUrl = api.getApiUrl();
        Constants.apiV2Url = Constants.apiUrl + "/v2.0";
        weatherApi = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        weatherApi.createContext("/weather/ip", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                askedFor = exchange.getRequestURI().getQuery();
                byte[] body = WEATHER.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        weatherApi.start();
        Constants.juheUrl = "http://127.0.0.1:" + weatherApi.getAddress().getPort();
        File folder = new File(Constants.cloudWindowDir, "f_p_m3");
        folder.mkdirs();
        FileWriter writer = new FileWriter(new File(folder, "main.xml"));
        writer.write(PANEL);
        writer.close();
    }

    @After
    public void tearDown() {
        api.stop();
        weatherApi.stop(0);
    }

    @Test
    public void fillsTheWeatherDvids() throws Exception {
        DeviceActivity activity = DevicePanelTest.openPanel("weather1", new SmartSdkTest.LinkedService());
        final android.view.View root = activity.getWindow().getDecorView();

        DevicePanelTest.find(root, MyButton.class, null).performClick();
        SmartSdkTest.await(new Callable<Boolean>() {
            public Boolean call() { return DevicePanelTest.find(root, TextView.class, "21") != null && DevicePanelTest.find(root, TextView.class, "20261214") != null; }
        });
        assertTrue(DevicePanelTest.find(root, TextView.class, "20261214") != null);
        assertEquals("ip=127.0.0.1&format=2", askedFor);
    }
}
