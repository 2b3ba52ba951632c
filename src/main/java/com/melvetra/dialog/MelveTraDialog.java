/*
 * Runs as a dialog-styled activity that shows one of many fixed prompts, chosen by the string
 * extra "type". When the confirm button is tapped, it hands a numeric result code back to the
 * starting activity and finishes. onCreate reads the type; setupViews then picks the title,
 * optional button label and icon visibility and sizes the content; setupListeners finally attaches
 * the confirm handler. The same type string drives both the text shown and the code returned in
 * onClick, so adding a prompt means adding a branch in both places.
 */
package com.melvetra.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;

public  class MelveTraDialog extends BaseActivity  implements View.OnClickListener{
    private Button confirmButton;
    private TextView titleText;
    /**
     * Holds the exact, case-sensitive key from the starting intent. It is null when the intent or
     * the extra is missing.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        // Layout whose views setupViews looks up by id.
        return R.layout.ym_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside does not close it, so the user leaves only through the confirm button or
        // back.
        setFinishOnTouchOutside(false);
        // Order matters: setupViews reads type, and setupListeners relies on setupViews having
        // found the confirm button.
        readType(getIntent());
        setupViews();
        setupListeners();
    }

    /**
     * Only the type is read here. Extras such as net_name and renameFile are read later from
     * getIntent() by the branches that need them.
     */
    private void readType(Intent intent){
        if (intent != null){
            type = intent.getStringExtra("type");
        }
    }

    public void setupViews() {
        // A missing type closes the activity before any view lookup. That leaves confirmButton
        // null, so setupListeners attaches nothing and onClick, which reads type, is never
        // reached.
        if(type == null){
            finish();
            return;
        }
        this.confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
        ImageView contentTagView = (ImageView) findViewById(R.id.content_tag);
        this.titleText = (TextView) findViewById(R.id.promptdialog_title);
        // The two separate if-chains share no type strings, so at most one branch applies. A type
        // found in neither chain keeps the layout's default title and button text.
        if (type.equals("CF_UNBINDER")){
            String net_name = getIntent().getStringExtra("net_name");
            titleText.setText("是否确认要解绑" + net_name);
        }else if(type.equals("GateWayPlug")){
            titleText.setText(getResources().getString(R.string._1002));
        }else if(type.equals("pingfail")){
            titleText.setText("请确保天翼网关可正常上网且工作于路由模式，详情请点击。");
            // Some types also relabel the confirm button; the rest keep the layout's label.
            confirmButton.setText("确定");
        }else if(type.equals("otherWifi")){
            titleText.setText("请连接在进行开通的网关WiFi下");
        }else if(type.equals("renameFile")){
            String fileName = getIntent().getStringExtra("renameFile");
            // An empty or missing file name shows a toast and finishes. finish does not end this
            // method, so the sizing below still runs.
            if (TextUtils.isEmpty(fileName)){
                toast("未选择文件或文件夹，请选择盘符下，目录里文件或文件夹进行删除！");
                finish();
            }else
            titleText.setText("确定需要删除" + fileName + "吗?");
        }else if(type.equals("CONNECT_PLUG_TIMEOUT")){
            this.titleText.setText("连接超时,请重试");
            this.confirmButton.setText("重试");
        }else if(type.equals("DIFFERENTWIFI")){
            this.titleText.setText(R.string.smart_home_different_wifi);
        }else if(type.equals("HASBIND")){
            this.titleText.setText("您的网关已和当前账号绑定 无法再次绑定");
        }else if(type.equals("ECoder")){
            this.titleText.setText("二维码不正确，请手动连接WiFi");
            confirmButton.setText("下一步");
        }else if(type.equals("WIFI_NOT_CONNECT_E8C")){
            titleText.setText("请确保您的手机已经连入网络，是否设置");
        }else if(type.equals("NETWORKERR")){
            this.titleText.setText("连接服务器超时，请稍后重试");
        }else if(type.equals("PLUGNETWORKERR")){
            this.titleText.setText("网关连接到插件服务器超时");
        }else if(type.equals("TOKENERR")){
            // The tag icon is made visible only for TOKENERR, TOKENERR2, PowerLevel and GuestWiFi;
            // other types leave it as the layout sets it.
            contentTagView.setVisibility(View.VISIBLE);
            this.titleText.setText("您的账号已在其他地方登录，请重新登录");
        }else if(type.equals("TOKENERR2")){
            contentTagView.setVisibility(View.VISIBLE);
            this.titleText.setText("您的账号长时间未登录，请重新输入密码登录");
        }else if(type.equals("DATAPARSERERR")){
            this.titleText.setText("未知错误");
        }else if(type.equals("DELETE_FILE")){
            titleText.setText(R.string.wantodelete);
        }else if(type.equals("TIMEOUT")){
            this.titleText.setText("连接服务器超时，请稍后重试");
        }

        // CFZ_UNBINDER is a separate key from CF_UNBINDER in the first chain and shows a fixed
        // prompt without a network name.
        if (type.equals("CFZ_UNBINDER")){
            this.titleText.setText("解除网关绑定后将不能对该网关进行操作，确定要解除绑定？");
        }else if(type.equals("LIJIU")){
            titleText.setText("您使用的是非智能网关,请换智能网关后重新绑定!");
        }else if (type.equals("QR_CODE_ERROR")){
            titleText.setText("请使用正确的二维码");
            confirmButton.setText("继续");
        }else if (type.equals("accountauthfailed")){
            titleText.setText("您的宽带账号错误!");
        }else if (type.equals("SAOYISAO")){
            titleText.setText(R.string.net_string_dialog_gateway);
        }else if (type.equals("zuwangPlugin")){
            titleText.setText("您的天翼网关尚未安装智能组网插件，因此无法使用组网设备满足您的WiFi覆盖要求。请前往应用中心选择下载插件并安装。");
        }else if (type.equals("authfailed")){
            titleText.setText("请重新登录");
            confirmButton.setText("确定");
        }else if (type.equals("GetSameWifiFail")){
            titleText.setText("一键组网状态获取失败,请重试");
        }else if (type.equals("GetSameStatusFail")){
            titleText.setText("一键开关状态获取失败,请重试");
        }else if (type.equals("SetSameWifiSuc")){
            titleText.setText("修改一键组网状态将在30秒左右生效，请稍候查看组网设备状态。");
        }else if (type.equals("SetSameStatusSuc")){
            titleText.setText("修改一键开关状态将在30秒左右生效，请稍候查看组网设备状态。");
        }else if (type.equals("ReverseError")){
            titleText.setText("获取网关信息失败，请刷新");
        }else if (type.equals("GetWifiFail")){
            titleText.setText("子WiFi设备信息获取失败,请重试");
        }else if (type.equals("chongqi")){
            this.confirmButton.setText("确定");
            titleText.setText("网关重启，请稍后重试");
        }else if (type.equals("ClientStateListView")){
            titleText.setText("在线设备列表信息获取失败,请重试");
        }else if (type.equals("register_error")){
            titleText.setText("宽带识别码不正确请重新输入");
        }else if(type.equals("isIntelligence")){
            this.titleText.setText("操作失败，请确认手机已连接天翼网关WiFi并重新进行绑定！");
        }else if (type.equals("openDeviceTimeout")){
            titleText.setText("开通超时，请重新进行开通");
            confirmButton.setText("确定");
        } else if (type.equals("NoData")) {
            titleText.setText("无法获取数据，如需帮助请关注“天翼网关”微信公众号咨询详情");
        }else if(type.equals("CF_REBOOT")){
            titleText.setText("您的网关将会重启，是否重启，请确定");
        } else if (type.equals("DATAPARSERERR2")){
			titleText.setText("绑定失败，请联系微信客服处理（微信公众号“天翼网关”）");
        } else if (type.equals("ReBoot")){
            titleText.setText("网关正在重启,请稍后进行绑定");
            this.confirmButton.setText("确定");
        }else if(type.equals("WIFI_ERROR")){
            titleText.setText("WiFi连接失败,请使用\n“手动连接WiFi”");
            confirmButton.setText("下一步");
        }else if(type.equals("unRegister")){
            titleText.setText("该账户未注册，是否前往快速注册？");
        }else if (type.equals("closeWiFi")){
            setFinishOnTouchOutside(false);
            titleText.setText("您的手机连接在网关WiFi下，关闭WiFi后则需要使用其他网络开启，确认关闭？");
        }else if (type.equals("alreadyBinded")){
            titleText.setText("当前设备已被其他账号绑定，需解绑后才可重新绑定");
            setFinishOnTouchOutside(false);
        }else if (type.equals("GATENETWORKERR")){
            titleText.setText("连接服务器超时，请稍后重试");
            setFinishOnTouchOutside(false);
        }else if (type.equals("PowerLevel")){
            contentTagView.setVisibility(View.VISIBLE);
            titleText.setText("调节辐射强度后WiFi信号将重启，请稍后重新尝试连接");
        }else if (type.equals("pic_list_del")){
            // Reads the same "renameFile" extra as the renameFile type, but without the empty
            // check, so the name is concatenated as given.
            String name = getIntent().getStringExtra("renameFile");
            titleText.setText("确定需要删除 " + name);
        }else if (type.equals("GuestWiFi")){
            contentTagView.setVisibility(View.VISIBLE);
            titleText.setText("访客WiFi正在打开，请等待1分钟后尝试连接");
        }

        // Size the dialog relative to the screen dimensions
        int w = AppConfig.screenWidth;
        int h = AppConfig.screenHeight;
        // The resize changes the container's existing LayoutParams object in place, and the two
        // log lines record its size before and after. For a 720x1280 screen the result is 540x384.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        LogUtils.info("tags", params.height + "========w="+params.width);
        params.width  = (w/4)*3;
        params.height =(h/10)*3;
        LogUtils.info("tags", params.height + "========w="+params.width);
    }

    public void setupListeners() {
        if (this.confirmButton != null) {
            this.confirmButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the confirm button is registered with this listener, so any other id falls through
        // and nothing happens.
        if (viewId == R.id.promptdialog_confirmBtn){
            // The number each caller expects is set here. Several types share a code: 1002 for
            // the unbind types and 110 for the fetch failures. A type with no case finishes
            // without setting a code, so the caller gets RESULT_CANCELED.
            if(type.equals("CFZ_UNBINDER") || type.equals("CF_UNBINDER")){
			    setResult(1002);
            }else if(type.equals("TIMEOUT")){
              setResult(34);
            }else if(type.equals("ECoder")){
                setResult(253);
            }else if(type.equals("otherWifi")){
                setResult(500);
            }else if(type.equals("renameFile")){
                setResult(22);
            }else if(type.equals("CONNECT_PLUG_TIMEOUT")){
                setResult(999);
            }else if(type.equals("CF_REBOOT")){
                setResult(1003);
            }else if(type.equals("HASBIND")){
                setResult(1004);
            }else if(type.equals("TOKENERR") || type.equals("TOKENERR2")){
                // Token errors call reLogin instead of setting a code, and the activity still
                // finishes afterwards.
                reLogin();
            }else if(type.equals("DELETE_FILE")){
                setResult(5004);
            }else if (type.equals("LIJIU")){
                setResult(4004);
            }else if (type.equals("zuwangPlugin")){
                setResult(81);
            }else if (type.equals("UNBINDER")){
                setResult(1002);
            }else if (type.equals("QR_CODE_ERROR")){
                setResult(1221);
            }else if (type.equals("authfailed")){
               reLogin();
            }else if (type.equals("GetSameWifiFail")){
                setResult(110);
            }else if (type.equals("GetSameStatusFail")){
                setResult(110);
            }else if (type.equals("accountauthfailed")){
                setResult(2001);
            }else if (type.equals("ReverseError")){
                setResult(80);
            }else if (type.equals("GetWifiFail")){
                setResult(110);
            }else if (type.equals("ClientStateListView")){
                setResult(110);
            }else if (type.equals("NoData")) {
                setResult(110);
            }else if (type.equals("register_error")) {
                setResult(2101);
            }else if (type.equals("WIFI_ERROR")){
                setResult(221);
            }else if (type.equals("unRegister")){
                setResult(1009);
            }else if (type.equals("alreadyBinded")){
                setResult(31);
            }else if (type.equals("pingfail")){
                setResult(49);
            }else if (type.equals("closeWiFi")){
                setResult(1010);
            }else if (type.equals("GATENETWORKERR")){
                setResult(1011);
            }else if (type.equals("pic_list_del")){
                setResult(256);
            }


            // Every confirm tap ends the activity, whether or not a code was set.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes without calling setResult, so even types that have a confirm code return
        // none this way.
        finish();
        super.onBackPressed();
    }
}
