/*
 * Shows one prompt dialog whose title, button labels and button actions are picked by the string
 * in the launching intent's "type" extra, and sizes its window from the screen size in AppConfig.
 * onCreate inflates the layout and calls initView, which stores the type, fills the title and
 * hides or relabels buttons. Click listeners are attached only after that. A confirm or cancel
 * press then runs onClick, which maps the same type to a result code for the launching activity or
 * to a jump to another screen. Back presses and onStop also branch on the stored type.
 */
package com.smart.router.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.BaseActivity;
import com.ctc.itv.melvetra.BindActivity2;
import com.ctc.itv.melvetra.LoginActivity;
import com.ctc.itv.melvetra.MenuActivity;
import com.ctc.itv.melvetra.R;
import com.smart.router.data.AccessTokenFetcher;
import com.melvetra.config.AppConfig;
import com.smart.router.root.BaseApplication;
import com.smart.router.utils.DebugLog;

/**
 * Each dialog type is a case-sensitive string literal compared in initView, onClick, onBackPressed
 * and onStop, so a type only behaves as intended where its spelling matches exactly.
 */
public class MelveTraDialog extends BaseActivity {

    /**
     * Assigned once in initView from the "type" extra. It is null only when that extra is missing,
     * and in that case initView finishes the activity before any view is looked up.
     */
    private String dialogType;
    /**
     * Looked up in initView, where some types replace its label. Its clicks reach onClick under
     * R.id.promptdialog_confirmBtn.
     */
    private Button confirmButton;
    /**
     * An ImageView, not a Button. Many types hide it with GONE, and when it is clicked it only
     * finishes the dialog, without setting a result.
     */
    private ImageView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close the dialog, so it closes through its buttons,
        // the back key, onStop or the screen switches in onClick.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.ym_melvetra_dialog);
        // initView has to run before addListener, because it assigns dialogType and both button
        // fields, which addListener and onClick read.
        initView();
        // When the type extra is missing, initView has already called finish and returned before
        // the buttons were found, so the button fields are still null and this guard keeps
        // addListener from using them.
        if (dialogType != null)
            addListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // "stag" hands back 1002 on back, the same code its confirm button returns, so the caller
        // sees the same outcome either way.
        if (dialogType.equals("stag")) {
            MelveTraDialog.this.setResult(1002);
            finish();
        }
        // For each type except UNREGISTERED the dialog finishes here. For UNREGISTERED this method
        // makes no finish call of its own and leaves the back key's effect to the superclass
        // handler below.
        if(!dialogType.equals("UNREGISTERED")){
            MelveTraDialog.this.finish();
        }
        // Reached for every type, after any finish call above.
        super.onBackPressed();
    }
    @Override
    protected void onStop() {
        DebugLog.i("tags", "=========onStop()====");
        // A SAOYISAO dialog finishes as soon as the activity stops, for example when another
        // screen covers it, so it is gone when the user comes back.
        if (dialogType.equals("SAOYISAO")) {
            finish();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Three view ids are handled: the confirm button, the cancel button and R.id.auto_focus.
        // Any other id falls out of the switch and nothing happens.
        switch (v.getId()) {
            // The first matching branch of this else-if chain wins. Each setResult code is the
            // resultCode the launching activity receives, for example "ECoder" gives 0xfd (253)
            // and "otherWifi" gives 0x1f4 (500). A type that matches no branch leaves the dialog
            // open with nothing done.
            case R.id.promptdialog_confirmBtn:
                // These two share code 1002 with "stag", "openDevice" and "UNBINDER", so the
                // caller cannot tell these types apart by the code alone.
                if (dialogType.equals("CFZ_UNBINDER") || dialogType.equals("CF_UNBINDER")) {
                    MelveTraDialog.this.setResult(1002);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("stag")) {
                    MelveTraDialog.this.setResult(1002);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("ECoder")) {
                    MelveTraDialog.this.setResult(0xfd);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("otherWifi")) {
                    MelveTraDialog.this.setResult(0x1f4);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("renameFile")) {
                    MelveTraDialog.this.setResult(22);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("CONNECT_PLUG_TIMEOUT")) {
                    // initView relabels this type's confirm button as a retry button, and pressing
                    // it returns 999.
                    MelveTraDialog.this.setResult(999);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("CF_REBOOT")) {
                    MelveTraDialog.this.setResult(1003);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("WIFI_NOT_CONNECT_E8C")) {
                    // Opens the system Wi-Fi settings screen, then closes without setting a
                    // result, so the caller gets the default canceled code.
                    MelveTraDialog.this.startActivity(new Intent(
                            Settings.ACTION_WIFI_SETTINGS));
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("HASBIND")) {
                    MelveTraDialog.this.setResult(1004);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("NETWORKERR")) {
                    // NETWORKERR, PLUGNETWORKERR and DATAPARSERERR close without setResult, which
                    // leaves the default canceled result in place.
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("PLUGNETWORKERR")) {
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("TOKENERR")) {
                    // TOKENERR returns 2005. Its cancel button is hidden in initView, so this
                    // button or the back key are the ways out.
                    MelveTraDialog.this.setResult(2005);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("DATAPARSERERR")) {
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("CF_SET_OFFLINE")) {
                    // CF_SET_OFFLINE returns 1004, the same code as HASBIND.
                    MelveTraDialog.this.setResult(1004);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("REGISTERED")) {
                    // REGISTERED returns 1013 and UNREGISTERED returns 1015, so the caller
                    // separates them by code.
                    MelveTraDialog.this.setResult(1013);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("UNREGISTERED")) {
                    MelveTraDialog.this.setResult(1015);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("DELETE_FILE")) {
                    MelveTraDialog.this.setResult(5004);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("LIJIU")) {
                    MelveTraDialog.this.setResult(4004);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("openDevice")) {
                    MelveTraDialog.this.setResult(1002);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("UNBINDER")) {
                    MelveTraDialog.this.setResult(1002);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("QR_CODE_ERROR")){
                    MelveTraDialog.this.setResult(1221);
                    MelveTraDialog.this.finish();
                } else if (dialogType.equals("REBOOT")) {
                    // REBOOT returns 1003, the same code as CF_REBOOT, so the caller gets one
                    // reboot code for both.
                    MelveTraDialog.this.setResult(1003);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("")){
                    MelveTraDialog.this.startActivity(new Intent(
                            Settings.ACTION_WIFI_SETTINGS));
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("authfailed")){
                    //重新登录,清楚token,返回到登陆界面，清楚sqlite

                    new AccessTokenFetcher(this).saveTokenInfo("", "",
                            "", "");
                    // 清空数据库
                    BaseApplication.getHelper().clearTables();
                    // After the saved token fields are overwritten with empty strings and the
                    // tables are cleared, the helper's cache is cleared too.
                    BaseApplication.getHelper().clearCache();
                    // Code that reads AppConfig.currentGateway sees null from here on. The login
                    // screen is then opened through skipActivity, and this branch makes no finish
                    // or setResult call of its own.
                    AppConfig.currentGateway = null;
                    //跳转到登陆界面
                    skipActivity(this,LoginActivity.class);

                }else if(dialogType.equals("failed")){
                    MelveTraDialog.this.setResult(1018);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("noopen")){
                    MelveTraDialog.this.setResult(1017);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("accountauthfailed")){
                    MelveTraDialog.this.setResult(2001);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("timeout")){
                    MelveTraDialog.this.setResult(1016);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("kaitongshibai")||dialogType.equals("chongqi")){
                    //跳转到页面
                    BaseApplication.getShares().edit().putBoolean("isbind",false).commit();
                     // The isbind flag is committed as false before MenuActivity is opened through
                     // skipActivity with 100. No setResult or finish is called here.
                     skipActivity(this, MenuActivity.class,100);
                }else if(dialogType.equals("IDCODE")){
                    // IDCODE returns 2100 from the confirm button, while its auto_focus branch
                    // below returns 2101.
                    MelveTraDialog.this.setResult(2100);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("register_error")){
                    MelveTraDialog.this.setResult(2101);
                    MelveTraDialog.this.finish();
                }
                // This chain continues the one above, so CF_REBOOT and WIFI_NOT_CONNECT_E8C, which
                // appear in both, are handled once by the first.
                else if (dialogType.equals("AAA")){
                    // AAA and isIntelligence only close the dialog, with the default result.
                    MelveTraDialog.this.finish();
                }else if (dialogType.equals("isIntelligence")){
                    MelveTraDialog.this.finish();
                }else if (dialogType.equals("CF_REBOOT")) {
                    MelveTraDialog.this.setResult(1003);
                    MelveTraDialog.this.finish();
                }else if (dialogType.equals("WIFI_NOT_CONNECT_E8C")) {
                    MelveTraDialog.this.startActivity(new Intent(
                            Settings.ACTION_WIFI_SETTINGS));
                    MelveTraDialog.this.finish();
                }
                else if(dialogType.equals("OPEN")){
                    // OPEN opens BindActivity2 through skipActivity, while LOID below uses
                    // showActivity and then calls finish itself.
                    MelveTraDialog.this.skipActivity(this, BindActivity2.class);
                }else if(dialogType.equals("LOID")){
                    MelveTraDialog.this.showActivity(this, BindActivity2.class);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("ReBoot")){
                    // "ReBoot" is a different type from "REBOOT", because equals is
                    // case-sensitive. It closes with no code, while REBOOT returns 1003.
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("WIFI_ERROR")){
                    // WIFI_ERROR returns 221. initView labels this type's confirm button as the
                    // next step and hides its cancel button.
                    MelveTraDialog.this.setResult(221);
                    MelveTraDialog.this.finish();
                }
                else if (dialogType.equals("KAITONGCHENGGONG")){
                    MelveTraDialog.this.setResult(2021);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("guanggonglv")){
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("REOPENZ")){
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("unRegister")){
                    // unRegister returns 1009, separate from UNREGISTERED's 1015, again because
                    // the comparison is case-sensitive.
                    MelveTraDialog.this.setResult(1009);
                    MelveTraDialog.this.finish();
                }else if (dialogType.equals("alreadyBinded")){
                    MelveTraDialog.this.setResult(31);
                    MelveTraDialog.this.finish();
                }else if (dialogType.equals("closeWiFi")){
                    MelveTraDialog.this.setResult(1010);
                    MelveTraDialog.this.finish();
                }else if ("isPon".equals(dialogType)){
                    // Writes a debug line under tag ZXX, then closes with the default result.
                    Log.d("ZXX","ispon----1024");
                    MelveTraDialog.this.finish();
                }
                else if(dialogType.equals("GATENETWORKERR")){
                    MelveTraDialog.this.setResult(1011);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("DATAPARSERERR2")||dialogType.equals("openDeviceTimeout")){
                    // commit() writes each edit synchronously, so both flags are stored before the
                    // result is set and the dialog closes.
                    BaseApplication.getShares().edit().putBoolean("isbind",false).commit();
                    // Both edits are committed. The caller receives 2013 for both
                    // DATAPARSERERR2 and openDeviceTimeout.
                    BaseApplication.getShares().edit().putBoolean("openOutTime",true).commit();

                    MelveTraDialog.this.setResult(2013);
                    finish();
                }
                break;
            case R.id.promptdialog_cancelBtn:
                // Closes with no setResult of its own, so the caller receives the default canceled
                // code unless one was set earlier.
                MelveTraDialog.this.finish();
                break;
            // This id has its own code table. For example, "timeout" gives 2102 here but 1016 from
            // confirm, "failed" gives 2105 versus 1018, "noopen" gives 2104 versus 1017, and
            // "register_error" gives 2109 versus 2101.
            case R.id.auto_focus:
                if (dialogType.equals("IDCODE")) {
                    MelveTraDialog.this.setResult(2101);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("timeout")){
                    MelveTraDialog.this.setResult(2102);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("numfailed")){
                    MelveTraDialog.this.setResult(2103);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("noopen")){
                    MelveTraDialog.this.setResult(2104);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("failed")){
                    MelveTraDialog.this.setResult(2105);
                    MelveTraDialog.this.finish();
                }else if(dialogType.equals("register_error")){
                    MelveTraDialog.this.setResult(2109);
                    MelveTraDialog.this.finish();
                }else if (dialogType.equals("UNBINDER")){
                    MelveTraDialog.this.finish();
                }else {
                    MelveTraDialog.this.setResult(1001);
                    MelveTraDialog.this.finish();
                }
                break;
        }
    }

    @Override
    public void addListener() {
        // Both buttons share this activity as their listener, so their clicks arrive in onClick
        // and are told apart by view id.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 初始化Ui控制
     */
    @Override
    public void initView() {
        // This value selects every branch below and every branch in onClick.
        dialogType = getIntent().getStringExtra("type");
        String LOID = getIntent().getStringExtra("LOID");
        // Both variables read the same "LOID" extra, so the LOID and LOIDS types show the same
        // passed value.
        String LOIDS = getIntent().getStringExtra("LOID");
        // Holds the promptdialog_linearLayout1 container, which is resized at the end of this
        // method.
        LinearLayout relativeLayout;
        if (dialogType == null) {
            // With no type there is nothing to show, so the activity finishes and the views are
            // never looked up. This is why onCreate checks for null before calling addListener.
            finish();
            return;
        }
        confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
        ImageView signi = ((ImageView) findViewById(R.id.content_tag));
        // The content_tag image is made visible for every type that gets this far.
        signi.setVisibility(View.VISIBLE);
        cancelButton = (ImageView) findViewById(R.id.promptdialog_cancelBtn);
        TextView tagView = (TextView) findViewById(R.id.promptdialog_title);
        // This first chain and the second chain further down are independent, so a type listed in
        // both runs through both and the second text wins. REGISTERED keeps the cancel button
        // hidden by the first chain but shows the second chain's text. CF_REBOOT gets the same
        // text twice and its cancel button is hidden by the second chain.
        if (dialogType.equals("CF_UNBINDER")) {
            String netname = getIntent().getStringExtra("net_name");
            tagView.setText("是否确认要解绑" + netname);
        }else if (dialogType.equals("stag")) {
            tagView.setText("网关重启,正在尝试连接...");
        }  else if (dialogType.equals("otherWifi")) {
            tagView.setText("请连接在进行开通的网关WiFi下");
        } else if (dialogType.equals("renameFile")) {
            // The "renameFile" extra is placed inside the title. Confirming this type returns 22.
            tagView.setText("确定需要删除" + getIntent().getStringExtra("renameFile")
                    + "文件吗?");
        } else if (dialogType.equals("CF_REBOOT")) {

            tagView.setText("您的网关将会重启，是否重启，请确定");
        } else if (dialogType.equals("CONNECT_PLUG_TIMEOUT")) {
            tagView.setText("连接超时,请重试");
            // The new label matches the action: confirming returns 999 to the caller.
            confirmButton.setText("重试");
            cancelButton.setVisibility(View.GONE);
        } else if (dialogType.equals("HASBIND")) {
            tagView.setText("您的网关已和当前账号绑定 无法再次绑定");
            cancelButton.setVisibility(View.GONE);
        } else if (dialogType.equals("ECoder")) {
            tagView.setText("二维码不正确，请手动连接WiFi");
            confirmButton.setText("下一步");
        } else if (dialogType.equals("WIFI_NOT_CONNECT_E8C")) {
            tagView.setText("请确保您的手机已经连入网络，是否设置");
        }  else if (dialogType.equals("NETWORKERR")) {
            tagView.setText("连接超时，请重试");
            cancelButton.setVisibility(View.GONE);
        } else if (dialogType.equals("PLUGNETWORKERR")) {
            tagView.setText("网关连接到插件服务器超时");
            cancelButton.setVisibility(View.GONE);
        } else if (dialogType.equals("TOKENERR")) {
            tagView.setText("您的账号已在其他设备上登录，请重新登录");
            cancelButton.setVisibility(View.GONE);
        } else if (dialogType.equals("DATAPARSERERR")) {
            tagView.setText("未知错误");
            cancelButton.setVisibility(View.GONE);
        } else if (dialogType.equals("openDevice")) {

            tagView.setText("开通成功");
            cancelButton.setVisibility(View.GONE);
        } else if (dialogType.equals("CF_SET_OFFLINE")) {
            String netname = getIntent().getStringExtra("net_name");
            tagView.setText("是否确认要强制下线" + netname);
        }else if(dialogType.equals("REGISTERED")){
            tagView.setText("当前网关已经开通！");
            cancelButton.setVisibility(View.GONE);
        }else if(dialogType.equals("UNREGISTERED")){
            tagView.setText("您当前的网关还未开通！");
            cancelButton.setVisibility(View.GONE);
        }else if(dialogType.equals("DELETE_FILE")){
            // DELETE_FILE takes its title from a string resource instead of a literal. Confirming
            // it returns 5004.
            tagView.setText(R.string.wantodelete);
        }

            // The second chain starts here and runs for every type, whether or not the first chain
            // matched.
            if (dialogType.equals("CFZ_UNBINDER")) {
                tagView.setText("解除绑定网关后将不能对该网关进行操控，是否确定解除绑定？");
            } else if (dialogType.equals("LIJIU")) {
                tagView.setText("您使用的是非悦me网关,请换悦me网关后重新绑定!");
            } else if (dialogType.equals("REBOOT")) {
                tagView.setText("您将重启网关，是否现在重启？");
            }else if(dialogType.equals("QR_CODE_ERROR")){
                tagView.setText("请使用正确的二维码");
                // QR_CODE_ERROR relabels the confirm button, and confirming it returns 1221.
                confirmButton.setText("继续");
            }else if(dialogType.equals("accountauthfailed")){
                tagView.setText("您的宽带账号错误!");
            } else if (dialogType.equals("SAOYISAO")) {
                // This type's dialog also finishes itself in onStop.
                tagView.setText(R.string.net_string_dialog_gateway);
            }else if(dialogType.equals("OPENDIVVICE")){
                tagView.setText("请接入需要开通网关的WiFi下,点击确定进入扫面二维码连接WiFi，点击取消可以退出");
            }else if(dialogType.equals("REGISTERED")){
                tagView.setText("注册成功,下发业务成功,网关需要重启,请等待...");
            }else if(dialogType.equals("authfailed")){
                tagView.setText("请重新登录");
                // authfailed's confirm press clears the stored login data and opens the login
                // screen.
                confirmButton.setText("确定");
            }else if(dialogType.equals("failed")){
                tagView.setText("查询失败,请重试");
            }else if(dialogType.equals("noopen")){
                tagView.setText("未查询到您的宽带业务信息");
            }else if(dialogType.equals("timeout")){
                tagView.setText("请求超时，请重试");
            }else if(dialogType.equals("numfailed")){
                tagView.setText("您的身份证号码格式错误!");
            }else if(dialogType.equals("chongqi")){
                cancelButton.setVisibility(View.GONE);
                confirmButton.setText("确定");
                tagView.setText("网关重启，请稍后重试");
            }else if(dialogType.equals("kaitongshibai")){
                cancelButton.setVisibility(View.GONE);
                confirmButton.setText("开通绑定");
                // This type's confirm press, like chongqi's, resets isbind and opens MenuActivity.
                tagView.setText("开通失败。\n请联系10000\n或重新进行开通绑定");
            }else if(dialogType.equals("IDCODE")){
                // keeps the layout's default text
            }
            else if (dialogType.equals("register_error")){
                // register_error returns 2101 from confirm and 2109 from auto_focus.
                tagView.setText("宽带识别码不正确请重新输入");
            }else if (dialogType.equals("AAA")){
                cancelButton.setVisibility(View.GONE);
                tagView.setText("是否确认要解绑,您的网关将会重启，是否重启，请确定");
            }else if (dialogType.equals("isIntelligence")){
                cancelButton.setVisibility(View.GONE);
                tagView.setText("您使用的是非悦me网关,请换悦me网关后重新绑定!");
            }else if (dialogType.equals("openDeviceTimeout")){
                // openDeviceTimeout shares the confirm path of DATAPARSERERR2, which commits two
                // flags and returns 2013.
                cancelButton.setVisibility(View.GONE);

                tagView.setText("开通超时，请重新进行开通");
                confirmButton.setText("确定");
            }else if (dialogType.equals("REOPENZ")){
                cancelButton.setVisibility(View.GONE);
                tagView.setText("您的网关已成功开通");
            }else if (dialogType.equals("CF_REBOOT")){
                tagView.setText("您的网关将会重启，是否重启，请确定");
                cancelButton.setVisibility(View.GONE);
            }else if (dialogType.equals("DATAPARSERERR2")){
                tagView.setText("绑定失败，请手动重启网关后再次绑定。");
                cancelButton.setVisibility(View.GONE);

            }else if (dialogType.equals("KAITONGCHENGGONG")){
                tagView.setText("开通成功，请重新绑定网关");
                cancelButton.setVisibility(View.GONE);
                confirmButton.setText("确定");
            }else if(dialogType.equals("OPEN")) {
                tagView.setText("网关开通成功，点击确定进入网关绑定界面");
                cancelButton.setVisibility(View.GONE);
            }else if(dialogType.equals("guanggonglv")){
                tagView.setText("经检查光链路不满足条件，请检查光纤是否插好");
                cancelButton.setVisibility(View.GONE);
            }else if (dialogType.equals("LOID")){
                // The LOID extra sits between two fixed text lines, and an empty value stays
                // empty. Confirming this type opens BindActivity2 and closes the dialog.
                tagView.setText("您身份证号所对应的宽带识别码为:\n"+("".equals(LOID)?"":LOID)+",\n点击 \"下一步\" 继续开通绑定网关。");
                confirmButton.setText("下一步");
                cancelButton.setVisibility(View.GONE);
            } else if (dialogType.equals("ReBoot")){
                tagView.setText("网关正在重启,请稍后进行绑定");
                confirmButton.setText("确定");
                cancelButton.setVisibility(View.GONE);
            }else if(dialogType.equals("WIFI_ERROR")){
                tagView.setText("WiFi连接失败,请使用\n“手动连接WiFi”");
                confirmButton.setText("下一步");
                cancelButton.setVisibility(View.GONE);
            }else if (dialogType.equals("LOIDS")){
                cancelButton.setVisibility(View.GONE);
                // Builds the same text as the LOID type, using the value read from the "LOID"
                // extra.
                tagView.setText("您身份证号所对应的宽带识别码为:\n"+("".equals(LOIDS)?"":LOIDS)+",\n点击 \"下一步\" 继续开通绑定网关。");
                confirmButton.setText("下一步");
            }else if ("isPon".equals(dialogType)){
                tagView.setText("请将光纤与悦me网关连接好");
                confirmButton.setText("确定");
                cancelButton.setVisibility(View.GONE);
            } else if (dialogType.equals("unRegister")){
                // unRegister keeps its cancel button, and confirming returns 1009.
                tagView.setText("该账户未注册，是否前往快速注册？");
            }else if (dialogType.equals("closeWiFi")){
                MelveTraDialog.this.setFinishOnTouchOutside(false);
                // closeWiFi keeps its cancel button, and confirming returns 1010.
                tagView.setText("您的手机连接在网关WiFi下，关闭WiFi后则需要使用其他网络开启，确认关闭？");
            }else if (dialogType.equals("alreadyBinded")) {
                // alreadyBinded returns 31 when confirmed.
                tagView.setText("网关已经被其它用户绑定");
                cancelButton.setVisibility(View.GONE);
                MelveTraDialog.this.setFinishOnTouchOutside(false);
            }else if (dialogType.equals("closeWiFi")){
                tagView.setText("您的手机连接在网关WiFi下，关闭WiFi后则需要使用其他网络开启，确认关闭？");
            }else if (dialogType.equals("GATENETWORKERR")) {
                // GATENETWORKERR shows a timeout text and returns 1011 when confirmed.
                tagView.setText("请求超时，请重试");
                cancelButton.setVisibility(View.GONE);
                MelveTraDialog.this.setFinishOnTouchOutside(false);
            }

        // The screen size comes from AppConfig fields. If they are 0, the container below gets a
        // width and height of 0.
        int screenwidth = AppConfig.screenWidth;

        int screenheigh = AppConfig.screenHeight;
        relativeLayout = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // Logs the height and width before and after the change under tag "tags".
        DebugLog.i("tags", params.height + "========w=" + params.width);
        // Integer division runs before the multiplication. A 1080-pixel width gives 1080/6 = 180,
        // times 5 = 900. A 1081-pixel width also gives 900, because the remainder is dropped.
        params.width = screenwidth / 6 * 5;
        // Two fifths of the height: 1920/5 = 384, times 2 = 768. The values are written into the
        // container's existing layout params object.
        params.height = screenheigh / 5 * 2;
        DebugLog.i("tags", params.height + "========w=" + params.width);
    }

}
