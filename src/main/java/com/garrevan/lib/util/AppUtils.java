/*
 * Static helpers used across the app: unit conversion and screen size, toasts through one cached
 * Toast, regex checks and character filtering for user input, MD5 hashing and AES-then-hex
 * encoding, JSON building and filtering, time-tag formatting, and device, account and foreground
 * checks. Many methods read process-wide state instead of parameters: MessageHub.context and its
 * locale, UserSession.currentUser, DeviceManager's device list and ProductCatalog's loaded tree.
 * That state must be set up before those methods are called. bindInputFilter hooks
 * filterInvalidChars into an EditText, and formatTimeTag hands the text between its '#' marks to
 * formatDuration.
 */
package com.garrevan.lib.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.garrevan.lib.action.DvidInfo;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.DeviceConfigLoader;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.widget.Config;
import com.garrevan.tools.core.AesCipher;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.HexEncoder;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.BaseDevice;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app工具类
 *
 */
@SuppressLint("NewApi")
public class AppUtils {
    /**
     * Tag passed to Logger so errors from these helpers can be told apart in the log.
     */
    private static final String logTag = AppUtils.class.getSimpleName();

    @SuppressWarnings("unused")
    public static int dpToPx(Context ctx, int dp) {
        // Rounds half away from zero by adding 0.5 with the sign of dp before truncating. With
        // density 1.5, dp 3 gives 4.5 + 0.5 = 5, and dp -3 gives -4.5 - 0.5 = -5.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f * (dp >= 0 ? 1 : -1));
    }

    public static int dip2px(float dp) {
        // Uses MessageHub.context instead of a parameter and always adds 0.5, so only non-negative
        // dp values are rounded to nearest.
        return (int) (dp * MessageHub.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display, so the height is that display's current pixel height.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取资源下的字符串
     *
     * @param id 资源id
     * @return 资源信息
     */
    public static String getString2(int id) {
        // Resolves through the shared MessageHub.context, so it works only once that context has
        // been set.
        return MessageHub.context.getString(id);
    }

    /**
     * One Toast shared by every showToast overload. Later calls change its text and duration
     * instead of stacking new toasts.
     */
    private static Toast toast;

    /**
     * 显示toast 短时间显示
     *
     * @param ctx 上下文
     * @param msg 信息
     */
    public static void showToast(Context ctx, String msg) {
        showToast(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        showToast(MessageHub.context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        showToast(MessageHub.context, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context ctx, int resid) {
        showToast(ctx, resid, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resid) {
        showToast(MessageHub.context, resid, Toast.LENGTH_SHORT);
    }

    /**
     * 显示toast 自定义显示时间
     *
     * @param ctx      上下文
     * @param msg      信息
     * @param duration 持续时间
     */
    public static void showToast(Context ctx, String msg, int duration) {
        // The first call builds the toast on the application context, so the cached instance does
        // not hold on to the Context that was passed in. Later calls reuse it, and a new message
        // replaces one that is still showing.
        if (toast == null) {
            toast = Toast.makeText(ctx.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showToast(Context ctx, int resid, int duration) {
        showToast(ctx, ctx.getResources().getString(resid), duration);
    }

    /**
     * 判断是否是合理的手机号
     */
    public static boolean isPhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        // Allows an optional "+86" or "86" prefix, then a 1 followed by exactly 10 digits. For
        // example "8612345678901" matches, while "12345" does not.
        Pattern pattern = Pattern.compile("^((\\+86)|(86))?1\\d{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 判断是否是数字
     */
    public static boolean isDigits(String numStr) {
        if (numStr == null) {
            return false;
        }
        // The '*' also matches an empty string, so "" returns true.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(numStr);
        return m.matches();
    }

    /**
     * 判断是否是数值
     */
    public static boolean isNumber(String phone) {
        if (phone == null) {
            return false;
        }
        // An optional minus sign, at least one digit, then any run of dots and any digits. "-3.5"
        // and "42" match, while ".5" and "1e5" do not.
        Pattern pattern = Pattern.compile("-?[0-9]+\\.*[0-9]*");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 验证邮箱地址是否正确
     */
    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        }
        String RULE_EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        //正则表达式
        Pattern p = Pattern.compile(RULE_EMAIL);
        //进行验证
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 四舍五入取整
     */
    public static int roundToInt(float number) {
        // The float is turned into text so isNumber can check it. Text such as "NaN", "Infinity"
        // or "1.0E10" fails the pattern and gives 0. For 2.5f the text "2.5" passes and HALF_UP
        // rounds it to 3; -2.5f gives -3.
        if (isNumber(number + "")) {
            BigDecimal b = new BigDecimal(number);
            return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } else {
            Logger.error(logTag, "illeagle number to round:" + number);
            return 0;
        }
    }

    /**
     * 获取文件md5
     *
     * @param file 文件
     * @return md5信息
     */
    public static String fileMd5(File file) {

        // Returns null for a missing path or a directory. Any read or digest error below also
        // returns null.
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }

        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks and feeds only the bytes actually read into the digest.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();

        } catch (Exception e) {
            return null;
        }
        // Signum 1 keeps the 16 digest bytes positive. toString(16) drops leading zero nibbles, so
        // a digest starting 0x0a yields 31 characters and the loop below prepends one "0".
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String md5 = bigInt.toString(16);
        // 前补0至32位
        for (int i = 32 - md5.length(); i > 0; i--) {
            md5 = "0" + md5;
        }
        return md5;
    }

    /**
     * 将传入的字符转成MD5加密的字符,截取其中的16位或32位
     *
     * @param inStr 原文
     * @return md5后的文本
     */
    public static String md5(String inStr, int pos) {
        String retStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on devices with different defaults.
            byte[] byteArray = inStr.getBytes();
            byte[] md5Bytes = md5.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masks to 0..255 and pads values under 16 with a zero, so every byte becomes two
                // hex characters and the full string is 32 long.
                int val = ((int) md5Bytes[i]) & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            // pos 16 keeps hex characters 8 to 23, the middle 16. Any pos other than 16 or 32
            // leaves retStr null. A null inStr throws inside the try and also returns null.
            if (pos == 16) {
                retStr = hexValue.toString().substring(8, 24);
            } else if (pos == 32) {
                retStr = hexValue.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;

    }


    /**
     * 加密
     * 取key的后16位同时作为两个16位秘钥
     */
    public static String decrypt(byte[] buff, String key) {
        // The key must be exactly 32 characters, because only its second half (characters 16 to
        // 31) is used.
        if (buff == null || key == null || key.length() != 32) {
            Logger.error(logTag, "加密输入信息有误.");
            return null;
        }
        try {
            // The same 16 characters produce both k1 and k2, so AesCipher.encrypt receives
            // identical byte arrays for both key parameters.
            String s1 = key.substring(16, 32); // 第一个16位秘钥
            byte[] k1 = s1.getBytes();
            byte[] k2 = s1.getBytes(); // 第二个16位秘钥
            byte[] encrypt = AesCipher.encrypt(buff, k1, k2);
            // The AesCipher.encrypt output is returned as text via HexEncoder. Any exception
            // returns null.
            return HexEncoder.encode(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据xml容器获取dvid信息
     *
     * @param xmlContainer xml容器对象
     * @param dvid         dvid
     * @return dvid信息
     */
    public static DvidInfo getDvidInfo(XmlContainer xmlContainer, String dvid) {
        DvidInfo dvidInfo = null;

        // The container's own lookup comes first. The device config loaded by page name is used
        // only when that lookup returns null.
        if (xmlContainer != null) { // 从xml容器中获取
            dvidInfo = xmlContainer.getDvidInfo(dvid);

            if (dvidInfo != null)
                return dvidInfo;
        }

        if (xmlContainer != null && xmlContainer.getPageName() != null) { // 获取该设备的配置文件
            // The config is found by the container's page name. With no config the result is null,
            // and with a null container the method returns null without any lookup.
            Config config = DeviceConfigLoader.getConfigByDevice(xmlContainer.getPageName());

            if (config == null) { // 配置文件为空
                return null;
            }
            dvidInfo = config.getDvid(dvid);
        }
        return dvidInfo;
    }

    /**
     * 键值对转json
     *
     * @param key   键
     * @param value 值
     * @return json串
     */
    public static String buildJson(String[] key, Object[] value) {
        // key and value are parallel arrays, and mismatched lengths give null. Entries with a null
        // value are skipped, so keys {"a","b"} with values {1,null} give {"a":1}.
        if (key.length != value.length) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < key.length; i++) {
                if (value[i] != null) {
                    json.put(key[i], value[i]);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json.toString();
    }

    /**
     * 获取格式化时间段
     *
     * @param value 输入
     * @return 格式化时间段
     */
    private static String formatDuration(String value) {
        // The first character is a unit flag and the rest is a count of seconds. Only the digits
        // are parsed.
        String ds = value.substring(1);
        if (isDigits(ds)) {
            long duration = Long.parseLong(ds);
            long hour = duration / 3600;
            long min = (duration % 3600) / 60;
            long sec = duration % 60;
            StringBuilder sb = new StringBuilder();
            // "H" gives hh:mm:ss, "M" gives mm:ss, and any other flag gives only seconds. "H3725"
            // becomes "01:02:05". "M3725" becomes "02:05", because min is taken after removing
            // whole hours.
            if (value.startsWith("H")) {
                if (hour < 10) {
                    sb.append("0");
                }
                sb.append(hour).append(":");

                if (min < 10) {
                    sb.append("0");
                }
                sb.append(min).append(":");
            }

            if (value.startsWith("M")) {
                if (min < 10) {
                    sb.append("0");
                }
                sb.append(min).append(":");
            }

            if (sec < 10) {
                sb.append("0");
            }
            sb.append(sec);
            return sb.toString();
        } else {
            // Text that is not all digits is returned without its flag character.
            return ds;
        }
    }

    /**
     * 格式化时间段
     *
     * @param timeTag timeTag
     * @return 时间段
     */
    public static String formatTimeTag(String timeTag) {
        String value = null;

        // Only tags wrapped in '#' on both ends are formatted, so "#H3725#" becomes "01:02:05".
        // Any other text is returned unchanged.
        if (timeTag.startsWith("#") && timeTag.endsWith("#")) {
            value = timeTag.substring(1, timeTag.length() - 1);
            timeTag = formatDuration(value);
        }

        return timeTag;
    }

    /**
     * 将传入的日期按给定的格式格式化
     *
     * @param date    日期（long标识）
     * @param pattern 格式
     * @return 格式化时间
     */
    public static String formatDate(long date, String pattern) {
        // A new SimpleDateFormat is made on each call, using the locale from MessageHub. The date
        // argument is epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, MessageHub.getLocale());
        return sdf.format(new Date(date));
    }

    /**
     * 通用 设置view控件的背景
     *
     * @param view
     * @param drawable
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // 版本低于16使用旧接口
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // View.setBackground only exists from API 16, so older versions take the deprecated
            // call.
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * 去图片扩展名
     */
    public static String stripImageExtension(String path) {
        if (path == null) {
            return null;
        }
        // Requires a dot after position 0, then cuts at the first ".png", or failing that the
        // first ".jpg". "icons/a.png" becomes "icons/a", and other extensions stay as they are.
        if (path.indexOf(".") > 0) {
            if (path.contains(".png")) {
                path = path.substring(0, path.indexOf(".png"));
            } else if (path.contains(".jpg")) {
                path = path.substring(0, path.indexOf(".jpg"));
            }
        }
        return path;
    }

    /**
     * 当前程序是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        //获取activity管理类实例
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取正在运行程序
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        // 程序名
        String appName = context.getPackageName();
        // The process whose name equals the package name decides the result. If no process
        // matches, the result is false.
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            // 寻找对应程序
            if (procInfo.processName.equals(appName)) {
                // 前台运行
                return procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /***
     * 判断是否有主账号
     * @param userArray 子账号信息
     * @return 是否有主账号
     */
    public static boolean hasHostUser(JSONArray userArray) {
        // Returns true once any entry has the current user's uid and host equal to 1. An entry
        // that fails to parse is logged and skipped, and the loop goes on.
        if (userArray != null) {
            //遍历数组
            for (int i = 0; i < userArray.length(); i++) {
                JSONObject childUser;
                try {
                    //获取对应json对象
                    childUser = userArray.getJSONObject(i);
                    //子账号与当前账号uid相同且host为1，返回true
                    if (UserSession.currentUser.getUid().equals(childUser.optString("uid"))
                            && childUser.getInt("host") == 1) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * 是否有同名设备
     *
     * @param deviceName 设备名称
     * @return 是否有同名设备
     */
    public static boolean hasDeviceNamed(String deviceName) {
        // Exact, case-sensitive comparison against every device DeviceManager holds.
        List<Device> dl = DeviceManager.getInstance().getDevices();
        for (int i = 0; i < dl.size(); i++) {
            if (dl.get(i).getName().equals(deviceName)) return true;
        }
        return false;
    }

    /**
     * 通过正则去除特殊符号，以及去首尾空格
     *
     * @param name       名称
     * @param filterType 过滤类型 0:匹配所有字母数字汉字; 1:匹配字母数字 2：邮箱
     * @return
     */
    public static String filterInvalidChars(String name, int filterType) {
        String regEx;
        switch (filterType) {
            case 0:
                regEx = "[^a-zA-Z0-9\u4e00-\u9fa5]";
                break;
            case 1:
                regEx = "[^a-zA-Z0-9]";
                break;
            case 2:
                regEx = "[^a-zA-Z0-9FA5_@.]";
                break;
            default:
                regEx = null;
                break;
        }

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        return m.replaceAll("").trim();
    }

    /**
     * 绑定输入过滤
     *
     * @param editText EditText对象
     * @param type     过滤类型
     */
    public static void bindInputFilter(final EditText editText, final int type) {
        if (editText == null) return;

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is filtered again, not just the inserted characters.
                String oldStr = editText.getText().toString();
                String newStr = filterInvalidChars(oldStr.toString(), type);
                // setText fires this listener again. The filtered text is already clean, so the
                // second pass finds no change and the loop ends. The cursor is moved to the end
                // because setText resets it.
                if (!oldStr.equals(newStr)) {
                    editText.setText(newStr);
                    editText.setSelection(newStr.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * 判断设备是否支持
     *
     * @param device 设备
     */
    public static boolean isSupportedProduct(BaseDevice device) {
        if (device == null) {
            return false;
        }
        String product = device.getProduct();
        boolean isSupported = false;
        // Supported if an entry in Constants.deviceModels equals the device model, or equals the
        // type key ProductCatalog gives for its modelId. The product "040" check sits inside the
        // loop, so it takes effect only when deviceModels has at least one entry.
        for (int i = 0; i < Constants.deviceModels.length; i++) {
            if (Constants.deviceModels[i].equals(device.getModel())
                    || Constants.deviceModels[i]
                    .equals(ProductCatalog.getInstance().getTypeKey(
                            device.getModelId()))
                    || "040".equals(product)) {
                isSupported = true;
                break;
            }
        }
        return isSupported;
    }

    /**
     * 按照发布标志过滤json
     *
     * @param categoryArray
     * @param publishFlag   发布标志
     * @return 过滤后的json
     */
    public static JSONArray filterByPublishFlag(JSONArray categoryArray, int publishFlag) {

        // Null or empty input gives null rather than an empty array. The recursive call relies on
        // this to leave "children" out.
        if (categoryArray == null || categoryArray.length() == 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < categoryArray.length(); i++) {
            try {
                JSONObject category = categoryArray.getJSONObject(i);
                JSONObject json = new JSONObject();
                // Only entries whose publishFlag equals the argument are copied. name, desc, id
                // and icon are required: if one is missing, a JSONException is thrown and that
                // entry is logged and dropped. The other keys are copied when present.
                if (publishFlag == category.getInt("publishFlag")) {
                    json.put("name", category.getString("name"));
                    json.put("desc", category.getString("desc"));
                    json.put("id", category.getInt("id"));
                    json.put("icon", category.getString("icon"));
                    if (category.has("addType")) {
                        json.put("addType", category.getString("addType"));
                    }
                    if (category.has("firm")) {
                        json.put("firm", category.getString("firm"));
                    }
                    if (category.has("model")) {
                        json.put("model", category.getString("model"));
                    }
                    if (category.has("modelId")) {
                        json.put("modelId", category.getString("modelId"));
                    }
                    if (category.has("product")) {
                        json.put("product", category.getString("product"));
                    }
                    if (category.has("children")) {
                        // Children are filtered with the same flag. An empty or null child list
                        // returns null, so the key is omitted.
                        JSONArray children = filterByPublishFlag(category.getJSONArray("children"), publishFlag);
                        if (children != null) {
                            json.put("children", children);
                        }
                    }
                    array.put(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }
}
