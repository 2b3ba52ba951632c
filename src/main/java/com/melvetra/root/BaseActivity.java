/*
 * Shared base for the app's screens: onCreate inflates the layout from getLayoutId, binds views,
 * runs the bindView, initData and setListener hooks in that order, and registers the screen with
 * BaseApplication's weak list so reLogin can finish every open screen. Navigation helpers build
 * intents through getIntentIntance and pass one argument under BUNDLE_KEY_PARAM. Toolbar and title
 * helpers fill shared header views. The rest turns server error codes into token dialogs or a
 * kick-out, and builds or decodes gateway plugin requests from the stored token and AppConfig's
 * current gateway and server.
 */
package com.melvetra.root;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.ctc.itv.melvetra.LoadingActivity;
import com.ctc.itv.melvetra.R;
import com.smart.operation.init.LogoutOperation;
import com.umeng.analytics.MobclickAgent;
import com.melvetra.config.AppConfig;
import com.melvetra.config.SessionManager;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.HttpUtil;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extras key used by both prepareParams overloads and both getters; an intent carries at most
     * one such argument, since a second prepareParams call overwrites the first.
     */
    protected static final String BUNDLE_KEY_PARAM = "bundle_key:param";
    /**
     * Set in onCreate and released in onDestroy before super.onDestroy.
     */
    private Unbinder mUnBinder;
    public long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView because it looks views up in the inflated layout; the
        // hooks run after it, so subclasses already see bound fields.
        mUnBinder = ButterKnife.bind(this);
        bindView();
        initData();
        setListener();
        // Held weakly so the application's list does not keep this screen alive after it is
        // destroyed.
        BaseApplication.getInstance().addActivity(new WeakReference<Activity>(this));
    }

    /**
     * Layout resource inflated by onCreate; every subclass must supply it.
     */
    protected abstract int getLayoutId();

    /**
     * Hooks called once from onCreate in the order bindView, initData, setListener; empty by
     * default.
     */
    public void bindView() {

    }

    public void initData() {

    }

    public void setListener() {

    }

    /**
     * One toast per screen, created on first use by toast_other and reused after that.
     */
    private Toast myToast;

    /**
     * Resolves a string resource id to its text.
     */
    public void setCommonToolbar(int title) {
        setCommonToolbar(getString(title));

    }

    /**
     * Defaults the up indicator to the back drawable.
     */
    public void setCommonToolbar(String title) {

        setCommonToolbar(R.drawable.ym_any_back, title);
    }

    /**
     * Uses the layout's toolbar as the action bar when one exists and hides the built-in title.
     * The text goes into toolbar_text, which the layout must contain because it is used without a
     * null check. resId becomes the up indicator, and taps on it reach onOptionsItemSelected.
     */
    public void setCommonToolbar(int resId, String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(resId);

        }
        TextView text_toolbar = (TextView) findViewById(R.id.toolbar_text);
        text_toolbar.setText(title);
    }

    /**
     * The up arrow set by setCommonToolbar arrives as android.R.id.home and closes the screen;
     * every item is still passed to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics SDKs time the screen between onResume and onPause, so these calls must
        // stay paired.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Without extras a new Bundle holding the array is attached; otherwise the entry is added to
     * the existing extras. Either way getParcelableParams finds it under BUNDLE_KEY_PARAM.
     */
    public void prepareParams(Parcelable[] parcelables, Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null) {
            b = new Bundle();
            b.putParcelableArray(BUNDLE_KEY_PARAM, parcelables);
            intent.putExtras(b);
        } else {
            intent.putExtra(BUNDLE_KEY_PARAM, parcelables);
        }
    }

    /**
     * Null when the intent has no extras or no array under the key.
     */
    public Parcelable[] getParcelableParams(Intent intent) {
        Parcelable[] p = null;
        Bundle b = intent.getExtras();
        if (b != null) {
            p = b.getParcelableArray(BUNDLE_KEY_PARAM);
        }
        return p;
    }

    public void prepareParams(Serializable serializable, Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null) {
            b = new Bundle();
            b.putSerializable(BUNDLE_KEY_PARAM, serializable);
            intent.putExtras(b);
        } else {
            intent.putExtra(BUNDLE_KEY_PARAM, serializable);
        }
    }

    /**
     * Null when there are no extras or no value under the key; the caller casts it to the expected
     * type.
     */
    public Serializable getSerializableParams(Intent intent) {
        Serializable s = null;
        Bundle b = intent.getExtras();
        if (b != null) {
            s = b.getSerializable(BUNDLE_KEY_PARAM);
        }
        return s;
    }

    /**
     * The target reads the argument back with getSerializableParams(getIntent()) and answers to
     * onActivityResult with requestCode.
     */
    public void onForwardActivityForResult(Class<?> clz, Serializable serializable, int requestCode) {
        Intent i = getIntentIntance().setClass(this, clz);
        prepareParams(serializable, i);
        startActivityForResult(i, requestCode);
    }


    /**
     * Each Class overload builds a fresh intent through getIntentIntance, which also replaces the
     * public intent field.
     */
    public void doActivity(Class<?> cls) {
        startActivity(getIntentIntance().setClass(this, cls));
    }

    public void doActivity(Class<?> cls, int RequestCode) {
        startActivityForResult(getIntentIntance().setClass(this, cls), RequestCode);
    }

    public void doActivity(Class<?> cls, int RequestCode, Bundle bundle) {
        startActivityForResult(getIntentIntance().setClass(this, cls).putExtras(bundle), RequestCode);
    }

    public void doActivity(Class<?> cls, Bundle bundle) {
        startActivity(getIntentIntance().setClass(this, cls).putExtras(bundle));
    }

    /**
     * The skip variants start the next screen and then finish this one, so this screen does not
     * stay in the back stack.
     */
    public void skipActivity(Class<?> cls) {
        doActivity(cls);
        finish();
    }

    public void skipActivity(Intent i) {
        doActivity(i);
        finish();
    }

    public void doActivity(Intent i) {
        startActivity(i);
    }

    public void doActivity(Intent i, int RequestCode) {
        startActivityForResult(i, RequestCode);
    }

    public void skipActivity(Intent i, int RequestCode) {
        doActivity(i, RequestCode);
        finish();
    }

    public void skipActivity(Class<?> cls, int requestCode) {
        doActivity(cls, requestCode);
        finish();
    }

    public void skipActivity(Class<?> cls, Bundle bundle) {
        doActivity(cls, bundle);
        finish();
    }

    public void skipActivity(Class<?> cls, Bundle b, int RequestCode) {
        doActivity(cls, RequestCode, b);
        finish();
    }

    /**
     * Starts the screen through the hosting parent activity, so it only works while this screen is
     * embedded in one; getParent() is null otherwise.
     */
    public void tabSkip(Intent i, Class<?> cls) {
        i.setClass(this, cls);
        getParent().startActivity(i);
    }

    public void tabSkip(Intent i, Class<?> cls, int RequestCode) {
        i.setClass(this, cls);
        getParent().startActivityForResult(i, RequestCode);
    }

    /**
     * The intent most recently made by getIntentIntance; each call replaces it.
     */
    public Intent intent;

    public Intent getIntentIntance() {
        intent = new Intent();
        return intent;
    }

    public boolean hasNetWork() {
        return HttpUtil.isNetworkAvailable(this) ? true : false;
    }

    public void toast(String str) {
        // Behaves like toast_short.
        toast_other(str, Toast.LENGTH_SHORT);
    }

    /** A long toast when longDuration is set, else a short one. */
    public void toast(String str, boolean longDuration) {
        toast_other(str, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void toast_short(String str) {
        toast_other(str, Toast.LENGTH_SHORT);
    }

    public void toast_long(String str) {
        toast_other(str, Toast.LENGTH_LONG);
    }

    /**
     * Posts to the UI thread, so any thread may call it. The toast is built on the application
     * context, so it does not hold this screen.
     */
    public void toast_other(final String str, final int duration) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Reuse a single toast so repeated messages replace each other
                if (myToast == null) {
                    myToast = Toast.makeText(getApplicationContext(), str, duration);
                } else {
                    myToast.setText(str);
                    myToast.setDuration(duration);
                }
                myToast.show();
            }
        });


    }

    /**
     * Empty so that subclasses can pass this as a click listener and override only what they
     * handle.
     */
    @Override
    public void onClick(View v) {

    }

    protected void onDestroy() {
        // The null check covers a destroy that arrives before onCreate has bound anything.
        if (mUnBinder != null) mUnBinder.unbind();
        super.onDestroy();
    }

    /**
     * -2 and -1000 open the token dialog with TOKENERR2 and TOKENERR respectively, -1002 is handed
     * to SessionManager.kickOut with the given activity, and any other code is only logged.
     */
    public void errorCode(Activity activity, int error) {
        LogUtils.info("--errorCode--" + error);
        switch (error) {

            case -2:
                TokenError();
                break;
            case -1000:
                TokenError2();
                break;
            case -1002:
                SessionManager.getInstance().kickOut(activity);
                break;
            default:
                break;
        }
    }

    public void TokenError() {

        TokenError3(-2);
    }

    public void TokenError2() {
        TokenError3(-1000);
    }

    /**
     * Any progress dialog is dismissed first so it does not stay over the token dialog. Only -2
     * gets TOKENERR2; for example TokenError2 passes -1000 and gets TOKENERR. The dialog is
     * started with request code 100, so its answer comes back to onActivityResult under 100.
     */
    public void TokenError3(int code) {
        ProgressDialogUtils.dismiss();
        Intent intent = getIntentIntance();
        intent.setClass(this, MelveTraDialog.class);
        if (code == -2)
            intent.putExtra("type", "TOKENERR2");
        else
            intent.putExtra("type", "TOKENERR");
        startActivityForResult(intent, 100);
    }

    /**
     * Header views, looked up again on each setTitle call.
     */
    public ImageView rightIcon;
    public TextView rightText;
    public ImageView leftIcon;
    public TextView titleText;

    /**
     * Empty handlers for the header views; subclasses override the ones they need.
     */
    public void leftIconAction(View v) {
    }

    public void rightIconAction(View v) {
    }

    public void rightTextAction(View v) {
    }

    public void titleTextAction(View v) {
    }

    public void afterDismiss() {

    }

    /**
     * Icon variant: a resource id of 0 leaves that icon's current image. When the layout has no
     * title_text view, a long toast warns instead; otherwise the right icon is shown, the right
     * text hidden and the title set.
     */
    public void setTitle(int leftResId, String mTitle, int rightResId) {
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.complete);

        if (rightResId != 0)
            rightIcon.setImageResource(rightResId);
        if (leftResId != 0)
            leftIcon.setImageResource(leftResId);

        if (titleText == null)
            toast_long("标题中不能传递null");
        else {
            rightIcon.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            titleText.setText(mTitle);

        }

    }

    /**
     * Text variant: the right icon is hidden and RightText is shown in white at size 16. A missing
     * title_text view or a null RightText gives the warning toast, and only the left icon changes.
     */
    public void setTitle(int leftResId, String mTitle, String RightText) {
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightText = (TextView) findViewById(R.id.complete);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        titleText = (TextView) findViewById(R.id.title_text);

        if (leftResId != 0) leftIcon.setImageResource(leftResId);

        if (titleText == null) toast_long("标题中不能传递null");
        else if (RightText == null) toast_long("标题中不能传递null");
        else {
            rightIcon.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            titleText.setText(mTitle);
            rightText.setText(RightText);
            rightText.setTextSize(16.0f);
            rightText.setTextColor(Color.WHITE);


        }

    }

    /**
     * Runs the logout operation, clears stored user info, gateway and preferences, and resets the
     * current gateway. It then starts the loading screen in a new task before finishing every
     * registered screen, so the user lands there with the old screens closed.
     */
    public void reLogin() {
        new LogoutOperation(this).operation();
        BaseApplication.getHelper().clearUserInfo();
        BaseApplication.getHelper().deleteGateway();
        SharePrefUtils.clear2();
        AppConfig.currentGateway = null;
        Intent in = new Intent();
        in.setClass(this, LoadingActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        BaseApplication.getInstance().finishAllActivities();
    }


    /**
     * Empty string when no token is stored.
     */
    public String GetToken() {
        return SharePrefUtils.getString("access_token", "");
    }

    public String GetGenelUrl() {
        return GetGenelUrl2(0, "");
    }

    /**
     * Returns null when no gateway is selected. A blank AppConfig.serverUrl is first filled from
     * the SERVERURL1 preference and kept for later calls. i == 0 builds the plain plugin URL, and
     * any other i builds the flagged form carrying index and "1". GetGenelUrl passes 0 and "", so
     * it gets the plain form.
     */
    public String GetGenelUrl2(int i, String index) {
        String url = null;
        String token = SharePrefUtils.getString("access_token", "");
        if (AppConfig.currentGateway == null) return null;
        if (StringUtils.isBlank(AppConfig.serverUrl))
            AppConfig.serverUrl = SharePrefUtils.getString("SERVERURL1", "");
        if (i == 0) {
            url = StringUtils.buildUrl("https://" + AppConfig.serverUrl + "/plugin/post",
                    token, AppConfig.currentGateway.getMac(), "", "1.0",
                    DeviceUtils.getTimestampedId(this));
        } else {
            url = StringUtils.buildUrlWithFlag("https://" + AppConfig.serverUrl + "/plugin/post",
                    token, AppConfig.currentGateway.getMac(), "", "1.0", index, "1",
                    DeviceUtils.getTimestampedId(this));
        }
        LogUtils.info("tags", "=====url======" + url);
        return url;
    }

    public String getNewIDUrl(String url) {
        // The query is appended with "?", so url must not already carry a query string.
        String uril = url + "?NEWID=" + DeviceUtils.getTimestampedId(this);
        LogUtils.info("uril----" + uril);
        return uril;

    }

    /**
     * Reads the return_Parameter field of the JSON reply.
     */
    public String Decode64(String str) throws Exception {
        return Decode64("return_Parameter", str);
    }

    /**
     * str is the field name and s the JSON text; s that is not JSON throws JSONException. A
     * present field is Base64-decoded, turned into a string with the platform charset and trimmed
     * by cutTail; an absent field yields "".
     */
    public String Decode64(String str, String s) throws Exception {
        String para = "";
        JSONObject j = new JSONObject(s);

        if (j.has(str)) {
            para = cutTail(new String(Base64.decode(j.getString(str).getBytes(), Base64.DEFAULT)));
        }
        LogUtils.info("tags", "para==" + para);
        return para;
    }

    // Drops anything that follows the last closing brace
    public String cutTail(String s) {
        // Example: "{a}zz" has its last } at index 2, so substring(0, 3) keeps "{a}". Text with no
        // } gives lastIndexOf -1 and returns "".
        if (s.endsWith("}")) {
            return s;
        } else {
            return s.substring(0, s.lastIndexOf("}") + 1);
        }
    }

    /**
     * Adds CmdType and a random SequenceId to the common request object from HttpParams and
     * returns it as JSON text. A JSONException is only printed, so the text may lack those fields.
     */
    public String getType(String str) {
        JSONObject j = HttpParams.getJSONObject(this);
        try {
            j.put("CmdType", str);
            j.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = j.toString();
        LogUtils.info("tags", "type == " + s);
        return s;
    }


    /**
     * Code 0 returns true and sends nothing. Any other code is sent to mHandler as an empty
     * message whose what equals the code, and false is returned, so mHandler must not be null
     * then.
     */
    public boolean checkCode(int code, Handler mHandler) {
        if (code == 0) return true;
        if (code == -2) mHandler.sendEmptyMessage(-2);
        else {
            mHandler.sendEmptyMessage(code);
        }
        return false;
    }

    public String getGatewayName() {
        String name = "";
        // Empty string when no gateway is selected.
        if (AppConfig.currentGateway != null) name = AppConfig.currentGateway.getName();
        return name;
    }

    /** Local time as yyyy-MM-dd_HH:mm:ss, the stamp the open-gateway records keep. */
    public String getTimestr() {
        // A new formatter is made on each call, in the device's default time zone and locale, so
        // no formatter state is shared between threads.
        return new java.text.SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new java.util.Date());
    }
}
