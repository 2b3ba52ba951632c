/*
 * Shows one message passed as a serialized Msg under the "msgInfo" extra. processLogic branches on
 * the message's level. Device messages show a title, time and text body. Official notices show a
 * title and time, then either send a cloud request with the duser value, load a URL into the
 * WebView, or show plain text. After rendering, the message is marked read and, for device
 * messages with a type, code 9029 is sent on the hub. The WebView is paused, resumed and destroyed
 * along with the activity.
 */
package com.garrevan.sdk;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garrevan.lib.R;
import com.garrevan.lib.domain.OfficialDetail;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.lib.util.WebViewHelper;
import com.garrevan.lib.view.BaseActivity;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.Msg;

public class MsgDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = MsgDetailActivity.class.getSimpleName();
    
    private TextView contentText;
    private TextView titleText;
    private TextView timeText;
    private WebView contentWeb;
    private View backLayout;
    
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
        // 9044 carries an OfficialDetail to render; 9045 hands its payload, possibly null, to
        // showErrorMsg.
        case 9044:    //公告详情获取成功
            if (msg.obj != null) {
                showOfficialDetail((OfficialDetail) msg.obj);
            }
            break;
        case 9045:
            showErrorMsg(msg.obj);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.layout_msg_detail);
    }
    
    @Override
    protected void findViewById() {
        contentText = (TextView) findViewById(R.id.content_txt);
        // Scrolling movement lets long plain text scroll inside the text view.
        contentText.setMovementMethod(new ScrollingMovementMethod());
        titleText = (TextView) findViewById(R.id.title_txt);
        timeText = (TextView) findViewById(R.id.time_txt);
        contentWeb = (WebView) findViewById(R.id.content_web);
        backLayout = findViewById(R.id.user_back_layout);
    }


    @Override
    protected void setListener() {
        backLayout.setOnClickListener(this);
        contentWeb.getSettings().setDefaultTextEncodingName("UTF-8");
        contentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void processLogic() throws Exception {
        final Msg msg = (Msg)getIntent().getSerializableExtra("msgInfo");
        if (msg != null && msg.getLevel() != null) {
            if ("typeDevice".equals(msg.getLevel()) && msg.getOfficialId() != null) {
                String dataStr = "";
                if (msg.getDevice() != null) {
                	// getDevice holds the time. A value containing "T" only has it swapped for a
                	// space; any other value must parse as epoch milliseconds for HH:mm, or
                	// processLogic throws NumberFormatException.
                	if (msg.getDevice().contains("T")) {
                		dataStr = msg.getDevice().replace("T", " ");
                	}
                	else {
                		dataStr = AppUtils.formatDate(Long.parseLong(msg.getDevice()), "HH:mm");
                	}
                }
                // Notify-level ids and "5" or "6" take the description as title, and "levelFault"
                // takes the content. Any other id leaves the layout's title text unchanged.
                if ("levelNotify".equals(msg.getOfficialId()) || "5".equals(msg.getOfficialId()) || "6".equals(msg.getOfficialId())) {
                    titleText.setText(msg.getDescription());     //如果是通知类型
                }
                else if ("levelFault".equals(msg.getOfficialId())) {
                    titleText.setText(msg.getContent());
                }
                timeText.setText(dataStr);
                contentWeb.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                // In this branch the plain text view is always used, with getReceiveTime as the
                // body.
                contentText.setText(msg.getReceiveTime());
            }
            else if ("typeOfficial".equals(msg.getLevel()) && msg.getOfficialId() != null) {
                titleText.setText(msg.getDescription());
                String dataStr = "";
                if (msg.getDevice() != null) {
                    if (msg.getDevice().contains("T")) {
                        dataStr = msg.getDevice().replace("T", " ");
                    }
                    else {
                        dataStr = AppUtils.formatDate(Long.parseLong(msg.getDevice()), "HH:mm");
                    }
                }
                timeText.setText(dataStr);
                if ("levelOfficialNormal".equals(msg.getOfficialId())) {    //如果是公告消息，状态为普通类型
                    Logger.debug(TAG, "----LEVEL_NORMAL----:" + msg.getDuser());
                    contentWeb.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    // The cloud request is posted to run after processLogic returns; the body text
                    // is set only by showOfficialDetail, when a 9044 reply arrives.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            CloudCommands.sendNameRequest(msg.getDuser());
                        }
                    });
                }
                else if ("levelOfficialUrl".equals(msg.getOfficialId())) {    //如果是公告消息，状态为URL类型
                    Logger.debug(TAG, "----LEVEL_URL----" + msg.getReceiveTime());
                    contentText.setVisibility(View.GONE);
                    contentWeb.setVisibility(View.VISIBLE);
                    // For URL notices getReceiveTime is the address loaded into the WebView.
                    contentWeb.loadUrl(msg.getReceiveTime());
                }
                else if (!TextUtils.isEmpty(msg.getReceiveTime())) {
                    contentWeb.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(msg.getReceiveTime());
                }
            }
        }
        else {
            contentWeb.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText("消息不存在");
        }
        // Only a null message stops here; one with a null level shows the placeholder and is still
        // marked read.
        if (msg == null) {
            return;
        }
        // The title serves as the stored message id, and 9029 passes it on so DeviceActivity can
        // refresh the device type if that message names its device.
        MessageStore.markRead(msg.getTitle());
        if ("typeDevice".equals(msg.getLevel()) && msg.getType() != null) {
            MessageHub.sendMessage(9029, msg.getTitle());
        }
    }
    
    /**
     * 返回上一个页面
     */
    public void back(View view) {
        // Same effect as the back layout click in onClick.
        finish();
    }
    
    /**
     * 显示公告详情内容
     */
    private void showOfficialDetail(final OfficialDetail detail) {
        titleText.setText(detail.getTitle());
        // "&amp;" is removed outright, and the other entities are matched without their ampersand.
        // For example, "&amp;lt;b&amp;gt;" becomes "lt;bgt;" and then "<b>" before Html parses it.
        String html = detail.getContent().replaceAll("&amp;", "")
                .replaceAll("quot;", "\"").replaceAll("lt;", "<")
                .replaceAll("gt;", ">");
        contentText.setText(Html.fromHtml(html));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_back_layout) {
            finish();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        WebViewHelper.resumeWebView(contentWeb);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Focus is cleared before the WebView is paused; onResume resumes it through the same
        // helper.
        contentWeb.clearFocus();
        WebViewHelper.pauseWebView(contentWeb);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the superclass teardown.
        contentWeb.destroy();
    }
}
