package com.melvetra.http.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvetra.config.AppConfig;
import com.melvetra.dialog.FirstOpenDialog;
import com.melvetra.http.UrlUtil;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.http.parser.ParserReturnImp_sn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import gatewayservice.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gateway commands over TCP 17998 (at AppConfig.gatewayIp, nothing listening at 127.0.0.2), as the LOID registration sends them. */
@RunWith(RobolectricTestRunner.class)
public class RequestMessagerTest {
    private static final String REGISTER = "{\"CmdType\":\"REGISTER\",\"SequenceId\":\"1\",\"USERID\":\"loid0002\",\"PASSWORD\":\"123456\"}";
    private final List<Integer> answers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answers.add(msg.what);
        }
    };

    @Test
    public void theGatewaysReplyReachesTheParserWithItsKeyOnce() throws Exception {
        GatewayStandIn gateway = new GatewayStandIn(SSLContext.getDefault(), 0).start(17998);
        try {
            // Queued as OpenDevice2 queues it: UrlUtil has queued the event it returns already.
            Activity screen = screen();
            RequestMessager.addRequestEvent(screen, UrlUtil.getRequestEventTCP("REGISTER", screen, REGISTER, new ParserReturnImp_sn(handler)));
            waitForAnswer();
            assertEquals("REGISTER", gateway.lastCommand);
            assertEquals(0, (int) answers.get(0));
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, answers.size());
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void aGatewayThatDoesNotAnswerReachesTheHandlerAsAnError() throws Exception {
        String gatewayIp = AppConfig.gatewayIp;
        AppConfig.gatewayIp = "127.0.0.2";
        try {
            UrlUtil.getRequestEventTCP("REGISTER", screen(), REGISTER, new ParserReturnImp_sn(handler));
            waitForAnswer();
            assertEquals(ParserInterface.GET_DATA_ERROR, (int) answers.get(0));
        } finally {
            AppConfig.gatewayIp = gatewayIp;
        }
    }

    private static Activity screen() {
        return Robolectric.buildActivity(FirstOpenDialog.class).setup().get();
    }

    private void waitForAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("no answer", !answers.isEmpty());
    }
}
