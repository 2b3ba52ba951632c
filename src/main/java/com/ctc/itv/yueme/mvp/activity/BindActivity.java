/*
 * Drives the serial-number binding flow in three stages. First a Wi-Fi check either starts the
 * presenter's device search or asks the user to open Wi-Fi settings. Then a confirmation screen
 * shows a cycling three-dot animation, and finally a result screen. The presenter reports back
 * through onDeviceInfo, onBindSuccess, onBindFailed and onUnbindResult, and each stage swaps the
 * whole content view, so view fields are only valid for the layout that last assigned them. When
 * the device is already bound, a change-bind dialog collects input, onCallback sends it to the
 * presenter, and a successful unbind re-runs binding at once.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.http.timing.DelayScheduler;
import com.ctc.itv.yueme.http.timing.ResultCallback;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.dialog.ChangeBindDialog;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.presenter.BindPresenter;
import com.ctc.itv.yueme.mvp.view.BindView2;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * sn绑定页面
 * 1.显示扫描情况
 * 2.显示绑定信息确认
 * 3.显示绑定结果
 */
public class BindActivity extends MVPActivity implements View.OnClickListener, BindView2 {

  private ImageView pointOne;
  private ImageView pointTwo;
  private ImageView pointThree;
  /**
   * Counter whose value modulo 3 picks the lit dot; it only grows, one step per 500 ms tick.
   */
  private int pointIndex = 0;
  /**
   * Keeps a second self-rescheduling animation chain from starting when the confirm screen is
   * shown again, for example after a forced unbind.
   */
  private boolean pointAnimating = false;
  /**
   * Set only by onBindSuccess and cleared by startBinding; onBackPressed reads it to decide
   * whether to post the bindSuccess event.
   */
  private boolean bindDone = false;
  /**
   * Created when the change-bind confirm button is pressed; onUnbindResult dismisses it or
   * forwards errors to it, so it must exist before an unbind result arrives.
   */
  private ChangeBindDialog changeBindDialog;
  private RelativeLayout bindConfirmLayout;
  private RelativeLayout bindingLayout;
  private RelativeLayout bindSuccessLayout;
  private RelativeLayout bindFailLayout;
  private LinearLayout changeBindLayout;
  private Button failButton;
  @BindView(R.id.tv_pic_des)
  TextView mTvPicDes;
  @BindView(R.id.rl_search)
  RelativeLayout rl_search;
  @BindView(R.id.rl_no_wifi)
  RelativeLayout rl_no_wifi;

  @Override
  protected void initData() {

  }


  @Override
  protected BasePresenter createPresenter() {
    return openInstallSettings();
  }

  @Override
  protected void initView() {
    // Runs once against the initial layout; an already connected Wi-Fi starts the device search
    // immediately.
    updateWifiView(((BindPresenter) presenter).isWifiConnected());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_sninfo;
  }

  /**
   * Toggles between the search panel and the no-Wi-Fi panel; only the connected branch starts the
   * search, the other waits for the user to come back from Wi-Fi settings.
   */
  public void updateWifiView(boolean wifiConnected) {

    if (wifiConnected) {
      rl_search.setVisibility(View.VISIBLE);
      rl_no_wifi.setVisibility(View.GONE);
      ((BindPresenter) presenter).startSearch();
    } else {
      rl_search.setVisibility(View.GONE);
      rl_no_wifi.setVisibility(View.VISIBLE);
    }
  }

  protected BindPresenter openInstallSettings() {

    return new BindPresenter(this);
  }

  /*--------------------确认WiFi设置----------------------*/
  @OnClick(R.id.confirmBtn)
  public void confirmBtn(View v) {

    try {
      // The request code 0xca is matched in onActivityResult to recheck Wi-Fi on return; the catch
      // keeps the screen alive if no activity handles the settings intent.
      startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 0xca);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.cancelBtn)
  public void cancelBtn(View v) {
    finish();
  }

  @OnClick(R.id.tv_pic_des)
  public void onPinTvDesClick() {
    pushFragment("tywg:fragment_elink_des");
  }

  /*--------------------确认绑定页面----------------------*/
  @Override
  public void onDeviceInfo(boolean success, String macInfo) {

    // Three outcomes: failure means device info could not be fetched; success with an empty MAC is
    // still treated as a failure; only success with a MAC moves on to confirmation. Both failures
    // use result 2, which shows the plain fail button.
    if (success) {

      if (TextUtils.isEmpty(macInfo)) {

        showBindResult(2, "获取设备信息失败，请稍后重试");

        Analytics.onEvent(this, "LB_Bind_MacNULL_Failed", "绑定MAC为空");

      } else {

        showBindConfirm();
        Analytics.onEvent(this, "LB_Bind_Scoket_Succ", "getSinInfo成功");
      }

    } else {

      showBindResult(2, "当前未连入智能网关WiFi，请连入后重试。");

      Analytics.onEvent(this, "LB_Bind_Scoket_Failed", "getSinInfo失败");
    }
  }

  private void showBindConfirm() {

    // Replaces the whole content view, so the search panels and any earlier result views are
    // discarded; the fields assigned below point into this layout.
    setContentView(R.layout.yueme_bindconfirm);

    TextView dialogTitle = (TextView) findViewById(R.id.text_bind);
    // Without a device name from the presenter, the layout's default title text is kept.
    if (!StringUtil.isEmpty(((BindPresenter) presenter).deviceName)) {
      dialogTitle.setText("是否绑定到" + ((BindPresenter) presenter).deviceName + "？");
    }
    bindConfirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm_bind);
    bindingLayout = (RelativeLayout) findViewById(R.id.rl_binding);

    pointOne = (ImageView) findViewById(R.id.point1);
    pointTwo = (ImageView) findViewById(R.id.point2);
    pointThree = (ImageView) findViewById(R.id.point3);
    if (!pointAnimating) {
      pointAnimating = true;
      startPointAnimation();
    }

    TextView confirmBtn = (TextView) findViewById(R.id.confirmBtn_2);
    TextView cancelBtn = (TextView) findViewById(R.id.cancelBtn_2);

    confirmBtn.setOnClickListener(this);
    cancelBtn.setOnClickListener(this);
  }

  private void startPointAnimation() {

    // Each tick waits 500 ms and then reschedules itself, so the dots advance continuously; for
    // example pointIndex 4 gives 4 % 3 = 1 and lights only the second dot.
    DelayScheduler.schedule(500, new ResultCallback() {

      @Override
      public void onSuccess(Object data) {
        // The scheduler hands back an Object; it is cast to Long and routed to the typed overload
        // below.
        Long time = (Long) data;
        onSuccess(time);
      }

      public void onSuccess(Long aLong) {

        // The only stop condition: once the activity is finishing, the chain ends and the flag is
        // cleared; switching layouts does not stop it.
        if (BindActivity.this.isFinishing()) {
          pointAnimating = false;
          return;
        }

        switch (pointIndex % 3) {
          case 0: {

            pointOne.setEnabled(true);
            pointTwo.setEnabled(false);
            pointThree.setEnabled(false);
          }
          break;

          case 1: {

            pointOne.setEnabled(false);
            pointTwo.setEnabled(true);
            pointThree.setEnabled(false);
          }
          break;

          case 2: {

            pointOne.setEnabled(false);
            pointTwo.setEnabled(false);
            pointThree.setEnabled(true);
          }
          break;
          default:
            break;
        }
        pointIndex++;
        startPointAnimation();
      }
    });
  }

  /*--------------------显示绑定结果----------------------*/
  private void showBindResult(int result, String reason) {

    // Same full layout replacement as the confirm screen; listeners go on every button even though
    // only one panel is visible.
    setContentView(R.layout.bind_result);
    bindSuccessLayout = (RelativeLayout) findViewById(R.id.rl_bind_success);
    bindFailLayout = (RelativeLayout) findViewById(R.id.rl_bind_fail);
    changeBindLayout = (LinearLayout) findViewById(R.id.ll_changebind);

    TextView tip = (TextView) findViewById(R.id.bind_tips);

    Button nextBtn = (Button) findViewById(R.id.next_btn);
    TextView cancelBtn = (TextView) findViewById(R.id.cancelBtn_3);
    TextView confirmBtn = (TextView) findViewById(R.id.confirmBtn_3);
    failButton = (Button) findViewById(R.id.fail_btn);

    nextBtn.setOnClickListener(this);
    failButton.setOnClickListener(this);
    cancelBtn.setOnClickListener(this);
    confirmBtn.setOnClickListener(this);

    // Result 1 is success and persists isBind; any other value is a failure showing the reason
    // text. -18 swaps the fail button for the change-bind choice, so the user can force an unbind
    // instead of only closing.
    if (result == 1) {

      bindSuccessLayout.setVisibility(View.VISIBLE);
      bindFailLayout.setVisibility(View.GONE);

      PrefUtil2.putBoolean("isBind", true);

    } else {

      bindSuccessLayout.setVisibility(View.GONE);
      bindFailLayout.setVisibility(View.VISIBLE);

      tip.setText(reason);

      if (result == -18) {
        failButton.setVisibility(View.GONE);
        changeBindLayout.setVisibility(View.VISIBLE);
      } else {

        failButton.setVisibility(View.VISIBLE);
        changeBindLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onBindSuccess() {
    showBindResult(1, "");
    // Set after the result screen is built, so a back press from it still posts bindSuccess.
    bindDone = true;
  }

  @Override
  public void onBindFailed(int errorCode, String reason) {
    // Every code except -18 collapses to result 2, so showBindResult never receives other error
    // codes.
    if (errorCode == -18) {//设备已被绑定时提示用户进行操作
      showBindResult(-18, reason);
    } else {
      showBindResult(2, reason);
    }
  }

  @Override
  public void onUnbindResult(boolean success, int resultCode, Object data) {

    // Pairs with the showLoading in onCallback that started the change-bind request.
    hideLoading();

    if (success) {

      Analytics.onEvent(this, "LB_ForceUnbind_Success", "设备强制解绑成功");

      // The local bind flag and the stored server URL are cleared, and listeners get an unbind
      // event before rebinding starts.
      PrefUtil2.putBoolean("isBind", false);
      PrefUtil2.putString("SERVERURL1", "");

      EventBus.getDefault().post(new EventMessage("unbind", ""));

      // startBinding needs the confirm layout's fields, so the confirm screen is rebuilt first;
      // binding then begins without the user pressing confirm again.
      showBindConfirm();
      startBinding();

      changeBindDialog.dismiss();

    } else if (resultCode == -26) {

      // Codes -26 and -25 go to the dialog, which stays open; any other failure only shows a
      // toast.
      changeBindDialog.onRequestError(resultCode, data);

    } else if (resultCode == -25) {

      changeBindDialog.onRequestError(resultCode, data);

    } else {
      ToastUtil.show(this, "解绑失败");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    LogUtil.log("requestCode = " + requestCode + ",resultCode = " + resultCode);
    // Only a cancelled return from the Wi-Fi settings request is handled; if Wi-Fi is still off,
    // the no-Wi-Fi panel simply stays shown.
    if (requestCode == 0xca && resultCode == RESULT_CANCELED) {
      LogUtil.log("RESULT_CANCELED = " + RESULT_CANCELED);
      if (((BindPresenter) presenter).isWifiConnected()) {

        rl_search.setVisibility(View.VISIBLE);
        rl_no_wifi.setVisibility(View.GONE);
        ((BindPresenter) presenter).startSearch();
      }
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.confirmBtn_2:
        startBinding();
        break;
      case R.id.cancelBtn_2:
        finish();
        break;
      case R.id.cancelBtn_3:
        finish();
        break;
      case R.id.confirmBtn_3:
        Analytics.onEvent(this, "LB_ForceUnbind_Click", "设备强制解绑进入");
        // The tag 4019L given here is the one onCallback checks to recognise this dialog's answer.
        changeBindDialog = ChangeBindDialog.newInstance(4019L, "", ((BindPresenter) presenter).typeValue,
                getSupportFragmentManager());
        break;
      case R.id.fail_btn:
        finish();
        break;
      case R.id.next_btn:
        // Next posts bindSuccess before closing, whereas the fail and cancel buttons close without
        // posting.
        EventBus.getDefault().post(new EventMessage("bindSuccess", ""));
        finish();
        break;
      default:
        break;
    }
  }

  /**
   * Precondition: showBindConfirm must have run, since it assigns both layouts used here. Clearing
   * bindDone keeps an earlier success from being reported while this attempt runs.
   */
  public void startBinding() {
    bindDone = false;
    bindConfirmLayout.setVisibility(View.GONE);
    bindingLayout.setVisibility(View.VISIBLE);
    ((BindPresenter) presenter).bindDevice();
  }

  @Override
  public void onCallback(long tag, boolean success, Object data) {
    super.onCallback(tag, success, data);
    // Only the change-bind dialog's tag with a positive answer is acted on; its data is cast to
    // String for requestChangeBind, whose outcome returns through onUnbindResult.
    if (tag == 4019L) {

      if (success) {
        showLoading();
        ((BindPresenter) presenter).requestChangeBind((String) data);
      }
    }
  }

  // 如果绑定成功，按键时触发事件
  @Override
  public void onBackPressed() {
    // A user leaving the success screen with the back key notifies listeners the same way the next
    // button does.
    if (bindDone) {
      EventBus.getDefault().post(new EventMessage("bindSuccess", ""));
    }
    super.onBackPressed();
  }
}
