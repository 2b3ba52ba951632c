package com.garrevan.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.BaseDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The rules panels rest on: conditions and expressions as ConfigParser builds them, and the
 * product whitelist.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

    private XmlContainer container;

    @Before
    public void setUp() throws Exception {
        MessageHub.context = Robolectric.buildActivity(Activity.class).setup().get();
        String xml = "<root>"
                + "<relation>"
                + "<dvid id=\"1\" value=\"0\">"
                + "<if condition=\"{1} lt 10\"><change target=\"level\" text=\"low\"/></if>"
                + "<elseIf condition=\"{1} lt 20 and {2} eq on\"><change target=\"level\" text=\"mid\"/></elseIf>"
                + "<else><change target=\"level\" text=\"high\"/></else>"
                + "</dvid>"
                + "<dvid id=\"2\" value=\"off\"/>"
                + "</relation>"
                + "<text name=\"level\" text=\"?\"/>"
                + "</root>";
        container = new XmlContainer("dev9", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement(), false);
    }

    private String levelAfter(String one, String two) {
        container.getDvidInfo("2").setValue(two);
        container.getDvidInfo("1").updateValue(one);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) container.findView("level").getView()).getText().toString();
    }

    @Test
    public void conditionsRunTheFirstBranchThatHolds() {
        assertEquals("low", levelAfter("5", "off"));
        assertEquals("mid", levelAfter("15", "on"));
        assertEquals("high", levelAfter("15", "off"));
        assertEquals("high", levelAfter("25", "on"));
    }

    @Test
    public void expressionsWorkLeftToRightWithDvidsAndRounding() {
        container.getDvidInfo("1").setValue("4");
        assertEquals("18", ExpressionUtil.evaluateExpression(container, "{1} + 2 * 3", 0, "down"));
        assertEquals("10", ExpressionUtil.evaluateExpression(container, "{1} + ( 2 * 3 )", 0, "down"));
        assertEquals("1.33", ExpressionUtil.evaluateExpression(container, "{1} / 3", 2, "round"));
        assertEquals("0x10 ] 2", "4", ExpressionUtil.evaluateExpression(container, "0x10 ] 2", 0, "down"));
        assertNull(ExpressionUtil.evaluateExpression(container, "{1} / 0", 0, "down"));
    }

    private static BaseDevice device(String model, String product) {
        BaseDevice device = new BaseDevice();
        device.setModel(model);
        device.setProduct(product);
        return device;
    }

    @Test
    public void onlyWhitelistedProductsAreSupported() {
        assertTrue(AppUtils.isSupportedProduct(device("300SCT007P06", "001")));
        assertTrue(AppUtils.isSupportedProduct(device("other", "040")));
        assertFalse(AppUtils.isSupportedProduct(device("other", "001")));
        assertFalse(AppUtils.isSupportedProduct(null));
    }
}
