/*
 * Manages the router's DDNS entries. GET_DDNS loads them into a list, and each row can be toggled
 * with SET_DDNS, removed with DELETE_DDNS, or opened in DDNSSetActivity for editing. After a load,
 * ddnsList and the adapter's DDNSList refer to the same list, so the delete and toggle callbacks
 * change ddnsList and then call refreshListView to redraw. A response is used only when its
 * transport error is 100, its "Result" passes checkCode, and the body decoded with Decode64 has
 * Status "0". DDNSSetActivity is started with request code 100 from both the add button and a row;
 * its result 77 reloads the list and 110 closes this screen.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.GetDDNSDT;
import com.melvetra.bean.router.GetDDNSDT.DDNSListDT;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DDNSActivity extends BaseActivity {
    private LinearLayout addLayout;
    private ListView listView;
    private DDNSListAdapter adapter;
    /**
     * Stays null until the first successful load, and the add button treats null as having no
     * entries.
     */
    private ArrayList<DDNSListDT> ddnsList = null;
    /**
     * Passed to checkCode by every response callback. -1000 and -2 go to the token-error paths,
     * and any other code is reported through errorCode.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1000:
                    TokenError2();
                    break;
                case -2:
                    TokenError();
                    break;
                default:
                    errorCode(DDNSActivity.this, msg.what);
                    break;
            }
        }
    };

    @Override
    public void bindView() {
        initViews();
        initList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ddns_home;
    }

    private void initViews() {
        setTitle(R.drawable.ym_any_back, "动态域名", 0);
        addLayout = (LinearLayout) findViewById(R.id.ddns_add);
        listView = (ListView) findViewById(R.id.ddns_list);
    }

    private void initList() {
        requestDdnsList();
    }

    private void requestDdnsList() {
        ProgressDialogUtils.show(this, "", false);
        // The body comes from getType with just the command name, unlike the other two requests,
        // which add fields to HttpParams.getJSONObject.
        String data = getType("GET_DDNS");
        MyRequest myRequest = new MyRequest();
        myRequest.jsonPost(this, GetGenelUrl(), data, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String url, int error, String result) {
                LogUtils.info("result ---" + result);
                ProgressDialogUtils.dismiss();
                if (error == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Result")) {
                            int resultCode = jsonObject.getInt("Result");
                            if (checkCode(resultCode, handler)) {
                                String json = Decode64(result);
                                GetDDNSDT getDDNS = new Gson().fromJson(json, GetDDNSDT.class);
                                // An empty list replaces ddnsList and clears the adapter's rows.
                                // ddnsList stays null only until the first list is loaded.
                                if (getDDNS.Status.equals("0")) {
                                    // A non-empty list gets a fresh adapter each time, so after
                                    // this the adapter holds the same list object as ddnsList.
                                    if (getDDNS.DDNSList.size() > 0) {
                                        ddnsList = getDDNS.DDNSList;
                                        adapter = new DDNSListAdapter(DDNSActivity.this, ddnsList);
                                        listView.setAdapter(adapter);
                                    } else {
                                        ddnsList = getDDNS.DDNSList;
                                        if (adapter != null)
                                            adapter.refreshListView(ddnsList);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("加载失败");
                    }
                } else {
                    // The failure toast is skipped when the activity is already finishing.
                    if (!isFinishing())
                        toast("加载失败");
                }
            }
        });
    }

    /**
     * The entry is identified to the router by provider, domain name and host name only.
     */
    private void deleteDdns(final DDNSListDT ddns) {
        ProgressDialogUtils.show(this, "", false);
        JSONObject jsonObject = HttpParams.getJSONObject(this);
        try {
            jsonObject.put("CmdType", "DELETE_DDNS");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("DDNSProvider", ddns.DDNSProvider);
            jsonObject.put("DDNSDomainName", ddns.DDNSDomainName);
            jsonObject.put("DDNSHostName", ddns.DDNSHostName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        LogUtils.info(data);

        MyRequest myRequest = new MyRequest();
        myRequest.jsonPost(this, GetGenelUrl(), data, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String url, int error, String result) {
                LogUtils.info("result ---" + result);
                ProgressDialogUtils.dismiss();

                if (error == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Result")) {
                            int resultCode = jsonObject.getInt("Result");
                            if (checkCode(resultCode, handler)) {
                                String json = Decode64(result);
                                CMDBaseDT cmdBaseDT = new Gson().fromJson(json, CMDBaseDT.class);
                                if (cmdBaseDT.Status.equals("0")) {
                                    toast("删除成功");
                                    // Removes the same object the row was bound to. Because
                                    // ddnsList and the adapter share the list, refreshListView
                                    // then redraws it without this row.
                                    ddnsList.remove(ddns);
                                    adapter.refreshListView(ddnsList);
                                } else {
                                    toast("删除失败");
                                }
                            } else {
                                toast("删除失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("删除失败");
                    }
                } else {
                    toast("删除失败");
                }
            }
        });
    }

    /**
     * position is the row index, and it matches ddnsList because the adapter renders that same
     * list.
     */
    private void toggleDdns(final DDNSListDT ddns, final int position) {

        JSONObject jsonObject = HttpParams.getJSONObject(this);
        try {
            jsonObject.put("CmdType", "SET_DDNS");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            // The request asks for the opposite state: a current "1" sends "0", and any other
            // value sends "1".
            jsonObject.put("DDNSCfgEnabled", ddns.DDNSCfgEnabled.equals("1") ? "0" : "1");
            jsonObject.put("DDNSProvider", ddns.DDNSProvider);
            jsonObject.put("Username", ddns.Username);
            // A null password is sent as an empty string.
            jsonObject.put("Password", ddns.Password == null ? "" : ddns.Password);
            jsonObject.put("ServicePort", ddns.ServicePort);
            jsonObject.put("DDNSDomainName", ddns.DDNSDomainName);
            jsonObject.put("DDNSHostName", ddns.DDNSHostName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog opens only after the body is built, and the callback dismisses it
        // before looking at the result.
        ProgressDialogUtils.show(this, "", false);
        // The request carries the DDNS password, so it is not logged
        String data = jsonObject.toString();

        MyRequest myRequest = new MyRequest();
        myRequest.jsonPost(this, GetGenelUrl(), data, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String url, int error, String result) {
                LogUtils.info("result ---" + result);
                ProgressDialogUtils.dismiss();
                if (error == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Result")) {
                            int resultCode = jsonObject.getInt("Result");

                            if (checkCode(resultCode, handler)) {
                                String json = Decode64(result);
                                CMDBaseDT cmdBaseDT = new Gson().fromJson(json, CMDBaseDT.class);
                                if (cmdBaseDT.Status.equals("0")) {
                                    toast("操作成功");
                                    // Flips the local value to match what was sent, so "0" becomes
                                    // "1" and "1" becomes "0". The list is then redrawn rather
                                    // than reloaded from the router.
                                    if ("0".equals(ddns.DDNSCfgEnabled)) {
                                        ddnsList.get(position).DDNSCfgEnabled = "1";
                                    } else {
                                        ddnsList.get(position).DDNSCfgEnabled = "0";
                                    }

                                    adapter.refreshListView(ddnsList);
                                } else {
                                    toast("操作失败");
                                }
                            } else {
                                toast("操作失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("操作失败");
                    }
                } else {
                    toast("操作失败");
                }
            }
        });
    }

    @Override
    public void leftIconAction(View view) {
        // finish is called before the superclass action runs.
        finish();
        super.leftIconAction(view);
    }

    @Override
    public void setListener() {
        addLayout.setOnClickListener(this);

        super.setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ddns_add:
                // Before any list has loaded, adding is allowed. After a load at most 5 entries
                // are allowed, so with 5 rows the tap shows a toast instead of opening
                // DDNSSetActivity.
                if (ddnsList == null) {
                    Intent intent = new Intent();
                    intent.setClass(this, DDNSSetActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    if (ddnsList.size() < 5) {
                        Intent intent = new Intent();
                        intent.setClass(this, DDNSSetActivity.class);
                        startActivityForResult(intent, 100);
                    } else {
                        toast("最多添加5个DDNS");
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Result 77 reloads the list from the router, and result 110 closes this screen too;
            // other results change nothing.
            if (resultCode == 77) {
                requestDdnsList();
            } else if (resultCode == 110) {
                finish();
            }
        }
    }

    /**
     * Binds each DDNSListDT to a row showing name, host and domain text. Each row also has a
     * toggle or error icon, a delete control and a tap-to-edit area, and all of them call back
     * into the activity's request methods.
     */
    public class DDNSListAdapter extends BaseAdapter {
        private Context mContext;
        public ArrayList<DDNSListDT> DDNSList = null;
        /**
         * Holds the message set by setDDNSStatus. The error icon sets it from its own entry and
         * toasts this value.
         */
        private String errs = "";

        public DDNSListAdapter(Context context, ArrayList<DDNSListDT> DDNSList) {
            super();
            this.mContext = context;
            this.DDNSList = DDNSList;
        }

        @Override
        public int getCount() {
            return DDNSList.size();
        }

        @Override
        public Object getItem(int position) {
            return DDNSList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        final class DDNSItemViewHolder {
            RelativeLayout layout;
            TextView nameText, hostnameText, domainText, deleteButton;
            ImageView toggleButton, errorIcon;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DDNSItemViewHolder holder;

            // A new row inflates item_ddnslist and caches its views in a holder stored as the tag;
            // a recycled row reuses that holder.
            if (convertView == null) {
                holder = new DDNSItemViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ddnslist, null);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
                holder.nameText = (TextView) convertView.findViewById(R.id.ddns_name);
                holder.hostnameText = (TextView) convertView.findViewById(R.id.ddns_hostname);
                holder.domainText = (TextView) convertView.findViewById(R.id.ddns_yu);
                holder.deleteButton = (TextView) convertView.findViewById(R.id.delete);
                holder.toggleButton = (ImageView) convertView.findViewById(R.id.client_image);
                holder.errorIcon = (ImageView) convertView.findViewById(R.id.client_image_err);
                convertView.setTag(holder);
            } else {
                holder = (DDNSItemViewHolder) convertView.getTag();
            }

            // A recycled row may still be scrolled sideways from its previous use, so it is reset
            // to the start before new data is bound.
            if (convertView.getScrollX() != 0) {
                convertView.scrollTo(0, 0);
            }

            final DDNSListDT ddns = DDNSList.get(position);
            // The row's main layout is forced to the screen width stored in AppConfig.screenWidth.
            holder.layout.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.nameText.setText("DDNS: " + ddns.Username);
            holder.hostnameText.setText("主机名: " + ddns.DDNSHostName);
            holder.domainText.setText("域名: " + ddns.DDNSDomainName);
            // A DDNSCfgEnabled of "0" shows the on image. In that case a DDNSStatus of "0" keeps
            // the toggle visible, while any other status hides the toggle, shows the error icon
            // and refreshes errs from this entry. Any other enabled value shows the off image and
            // no error icon.
            if ("0".equals(ddns.DDNSCfgEnabled)) {
                holder.toggleButton.setImageResource(R.drawable.ym_any_toggle_on);
                if ("0".equals(ddns.DDNSStatus)) {
                    holder.toggleButton.setVisibility(View.VISIBLE);
                    holder.errorIcon.setVisibility(View.GONE);
                } else {
                    holder.toggleButton.setVisibility(View.GONE);
                    holder.errorIcon.setVisibility(View.VISIBLE);
                    setDDNSStatus(ddns.DDNSStatus);
                }
            } else {
                holder.toggleButton.setImageResource(R.drawable.ym_any_toggle_off);
                holder.toggleButton.setVisibility(View.VISIBLE);
                holder.errorIcon.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind because recycled rows must act on the entry
            // and position they now show.
            holder.toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleDdns(ddns, position);
                }
            });
            holder.errorIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDDNSStatus(ddns.DDNSStatus);
                    toast(errs);
                }
            });
            // Deletion is sent straight away, with no confirmation step.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    deleteDdns(ddns);
                }
            });

            // Tapping the row opens DDNSSetActivity with this entry under "DDNSDT" and request
            // code 100.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(DDNSActivity.this, DDNSSetActivity.class);
                    intent.putExtra("DDNSDT", ddns);
                    startActivityForResult(intent, 100);
                }
            });

            return convertView;
        }

        public void refreshListView(ArrayList<DDNSListDT> list) {
            // The passed list replaces the old reference rather than being copied into it, so
            // later changes to that list show up on the next redraw.
            DDNSList = list;
            notifyDataSetChanged();
        }

        /**
         * Codes "1" to "5" map to fixed messages, and any other value, null included, gets the
         * general error message.
         */
        private void setDDNSStatus(String DDNSStatus) {
            LogUtils.error("DDNSStatus---" + DDNSStatus);
            if ("1".equals(DDNSStatus)) {
                errs = "配置未启动";
            } else if ("2".equals(DDNSStatus)) {
                errs = "配置信息不全";
            } else if ("3".equals(DDNSStatus)) {
                errs = "连接DDNS服务商平台失败";
            } else if ("4".equals(DDNSStatus)) {
                errs = "DDNS账号在服务商平台认证失败";
            } else if ("5".equals(DDNSStatus)) {
                errs = "服务商平台认证中";
            } else {
                errs = "其他错误";
            }
        }

    }

}
