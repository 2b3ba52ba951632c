/*
 * Drives a generic air conditioner whose codes are learned instead of generated: a switch key
 * above a list of custom modes, both stored as code rows for this control. A tap sends a stored
 * code straight through SmartStudyAndSendCode, or, when none exists, shows StudyDialog and starts
 * learning with replies to AirconditionCommonReceiver. The receiver saves a learned code on a
 * worker thread, and its completion message makes the handler close the dialog, clear busy and
 * reload codeList. Mode rows have key_id -1 and switch rows any other key_id. Long presses offer
 * deletion, and the add button opens a screen whose result reloads the list.
 */
package com.ctc.itv.melvetra;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.DeviceAddListener;
import com.melvetra.dialog.StudyDialog;
import com.melvetra.utils.SmartStudyAndSendCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用空调遥控页面
 */
public class SmartControlAirconditionCommonActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, DeviceAddListener
{
    
    private ListView listView;
    
    private ImageView sourceImage, addImage;
    
    private TextView temperatureText;
    
    private AirconditionCommonAdapter adapter;
    
    /**
     * Control name from the control row; getCode sets it before initViews reads it, and null or
     * "null" falls back to a string resource.
     */
    private String title;
    
    /**
     * Both come from the launching intent, -1 when absent, and scope every database query and
     * learning request here.
     */
    int deviceUrlId, controlUrlId;
    
    private AirconditionCommonReceiver receiver;
    
    private String mac;
    
    /**
     * Filled by prefillLog with twenty numbered entries.
     */
    private ArrayList<String> logList = new ArrayList();
    
    private int refreshCount = 0;
    
    /**
     * Mode rows the adapter reads through the activity each time; loadEntityList swaps in a new
     * list object, so holding a reference to an old list would show stale rows.
     */
    List<EntityCode> codeList = new ArrayList<EntityCode>();
    
    /**
     * Set while a code request is outstanding so only one runs at a time. It is cleared by the
     * handler on a send result or save, by the receiver on failure, by onStudyDialogCancel, or at once
     * when a stored code is sent directly.
     */
    boolean busy = false;
    
    SmartStudyAndSendCode irSender;
    
    DeviceDao dbHelper;
    
    /**
     * Progress dialog shown while a code is being learned; its cancel comes back through
     * onStudyDialogCancel.
     */
    StudyDialog commandSender;
    
    /**
     * Send success and failure clear busy only when arg1 is AT_BROADLINK_SEND. A finished save
     * always clears it, closes the dialog and reloads the modes with their stored codes.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            if (msg.what == AmuseValues.MESSAGE_SEND_SUCCESS)
            {
                int requestId = msg.arg1;
                if (AmuseValues.AT_BROADLINK_SEND == requestId)
                {
                    busy = false;
                    commandSender.dismissDialog();
                }
            }
            else if (msg.what == AmuseValues.MESSAGE_SEND_FAILURE)
            {
                int requestId = msg.arg1;
                if (AmuseValues.AT_BROADLINK_SEND == requestId)
                {
                    busy = false;
                    commandSender.dismissDialog();
                }
            }
            else if (msg.what == AmuseValues.MESSAGE_SAVE_CODE_SUCCESS)
            {
                // reloadList re-queries codeList so a newly learned mode appears in the list.
                busy = false;
                commandSender.dismissDialog();
                reloadList();
            }
        };
    };
    
    /**
     * Used by the switch key, whose view id serves as the key id. A stored code for that key is
     * sent and busy cleared at once; otherwise the dialog opens and learning starts with code id
     * -1 and this key id, leaving busy set until the receiver or handler clears it.
     */
    private void sendKeyCode(int keyId)
    {
        if (!busy)
        {
            busy = true;
            String cachedCode = findStoredCode(keyId);
            if (null != cachedCode && !"".equals(cachedCode))
            {
                irSender.SendCode(mac, cachedCode);
                busy = false;
            }
            else
            {
                commandSender.showDialog();
                irSender.studyCode("com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver",
                        deviceUrlId,
                        -1,
                        mac,
                        keyId);
            }
        }
    }
    
    /**
     * On a worker thread, updates the row matching this control and code id with the new code and
     * key id, or inserts a row carrying device, control, code and key ids. It then posts
     * MESSAGE_SAVE_CODE_SUCCESS so the UI thread clears busy and reloads.
     */
    final void saveCode(String code, int keyId, int codeId)
    {
        Log.i("dawn", "save code");
        if (null != dbHelper)
        {
            new Thread()
            {
                public void run()
                {
                    EntityCode entity = null;
                    List<EntityCode> entityList = dbHelper.queryCodes("control_url_id = ? and code_id = ?",
                            new String[] {
                                    controlUrlId + "",
                                    codeId + ""
                            });
                    if (null != entityList && entityList.size() > 0)
                    {
                        entity = entityList.get(0);
                    }
                    if (null != entity)
                    {
                        entity.setInfrared_code(code);
                        entity.setKey_id(keyId);
                        dbHelper.updateCode(entity, "control_url_id = ? and code_id = ?",
                                new String[] {controlUrlId + "", codeId + ""});
                    }
                    else
                    {
                        entity = new EntityCode();
                        entity.setDevice_url_id(deviceUrlId);
                        entity.setControl_url_id(controlUrlId);
                        entity.setCode_id(codeId);
                        entity.setKey_id(keyId);
                        entity.setInfrared_code(code);
                        dbHelper.insertCode(entity);
                    }
                    handler.sendEmptyMessage(AmuseValues.MESSAGE_SAVE_CODE_SUCCESS);
                }
            }.start();
        }
    }
    
    /**
     * Mode values 0 to 4 pick an icon; any other value leaves whatever icon the row view already
     * shows.
     */
    private void setModeIcon(AirconditionCommonViewHolder holder, int mode)
    {
        switch (mode)
        {
            case 0:
                holder.modeImage.setImageResource(R.drawable.net_control_aircondition_mode_auto_study);
                break;
            case 1:
                holder.modeImage.setImageResource(R.drawable.net_control_aircondition_mode_cold_study);
                break;
            case 2:
                holder.modeImage.setImageResource(R.drawable.net_control_aircondition_mode_wet_study);
                break;
            case 3:
                holder.modeImage.setImageResource(R.drawable.net_control_aircondition_mode_wind_study);
                break;
            case 4:
                holder.modeImage.setImageResource(R.drawable.net_control_aircondition_mode_hot_study);
                break;
        }
    }
    
    /**
     * Unlike sendKeyCode it skips the stored-code lookup and always learns the key, passing code
     * id -1.
     */
    final void sendKeyRequest(int keyId)
    {
        if (!busy)
        {
            busy = true;
            commandSender.showDialog();
            irSender.studyCode("com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver",
                    deviceUrlId,
                    -1,
                    mac,
                    keyId);
        }
    }
    
    /**
     * Learns the code for the mode at position by its code id, with key id -1; a null list, a
     * position at or past the size, or a busy request is ignored.
     */
    final void sendEntityCode(List<EntityCode> list, int position)
    {
        if (null != list && list.size() > position && !busy)
        {
            busy = true;
            commandSender.showDialog();
            int keyId = list.get(position).getCode_id();
            irSender.studyCode("com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver",
                    deviceUrlId,
                    keyId,
                    mac,
                    -1);
        }
    }
    
    /**
     * A tap on a mode row. Example: a row with a stored code and temperature 26 sends that code,
     * shows "26°" and clears busy at once; a row with a null or empty code opens the dialog and
     * learns by its code id instead.
     */
    private void sendListCode(List<EntityCode> list, int position)
    {
        if (null != list && list.size() > position && !busy)
        {
            busy = true;
            String code = list.get(position).getInfrared_code();
            int keyId = list.get(position).getCode_id();
            if (null != code && !"".equals(code))
            {
                irSender.SendCode(mac, code);
                busy = false;
                int temperature = list.get(position).getTemp();
                temperatureText.setText(temperature + "" + "°");
            }
            else
            {
                commandSender.showDialog();
                irSender.studyCode("com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver",
                        deviceUrlId,
                        keyId,
                        mac,
                        -1);
            }
        }
    }
    
    /**
     * Returns the infrared code of the first row matching the key id and this control; null when
     * there is none or no dbHelper, which makes sendKeyCode learn.
     */
    private String findStoredCode(int keyId)
    {
        String cachedCode = null;
        if (null != dbHelper)
        {
            List<EntityCode> entityList = dbHelper.queryCodes("key_id = ? and control_url_id = ?",
                    new String[] {
                            keyId + "",
                            controlUrlId + ""
                    });
            if (null != entityList && entityList.size() > 0)
            {
                cachedCode = entityList.get(0).getInfrared_code();
            }
        }
        return cachedCode;
    }
    
    /**
     * Inserts the entity on a worker thread, then posts MESSAGE_SEND_FAILURE as an empty message;
     * its arg1 is 0, not AT_BROADLINK_SEND, so the handler leaves busy and the dialog as they are.
     */
    private void startSaveTask(EntityCode entity)
    {
        new Thread()
        {
            public void run()
            {
                if (null != dbHelper)
                {
                    dbHelper.insertCode(entity);
                }
                handler.sendEmptyMessage(AmuseValues.MESSAGE_SEND_FAILURE);
            }
        }.start();
    }
    
    /**
     * Confirms, then deletes the rows matching this control and the code id of the mode at
     * position, and reloads the list.
     */
    final void confirmDelete(int position)
    {
        if (null != codeList)
        {
            final EntityCode entity = codeList.get(position);
            if (null != entity && null != dbHelper)
            {
                new AlertDialog.Builder(this).setTitle("确定要删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dbHelper.deleteCodes("control_url_id = ? and code_id = ?",
                                        new String[] {controlUrlId + "", entity.getCode_id() + ""});
                                reloadList();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        })
                        .create()
                        .show();
            }
        }
    }
    
    /**
     * Offers to remove the switch's key codes (rows with a key_id other than -1) for this control.
     */
    private void confirmDeleteSwitchCode()
    {
        if (null != dbHelper)
        {
            new AlertDialog.Builder(this).setTitle("确定要删除吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dbHelper.deleteCodes("control_url_id = ? and key_id != ?",
                                    new String[] {controlUrlId + "", -1 + ""});
                            // Re-queries so the switch image reflects whether any key codes
                            // remain.
                            updateSwitchBackground();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        }
    }
    
    /**
     * Must run before initViews and loadEntityList: it sets the ids, database, sender and dialog,
     * and getCode fills the mac and title they read.
     */
    private void initData()
    {
        deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
        controlUrlId = getIntent().getIntExtra("control_url_id", -1);
        dbHelper = DeviceDao.getInstance(this);
        irSender = new SmartStudyAndSendCode(this, handler);
        commandSender = new StudyDialog(this);
        commandSender.setListener(this);
        getCode();
    }
    
    /**
     * Listens for the same action name that every studyCode call passes; on TIRAMISU and later the
     * receiver is registered as not exported. onDestroy unregisters it.
     */
    private void registerCodeReceiver()
    {
        receiver = new AirconditionCommonReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(receiver, filter);
        }
    }
    
    private void initViews()
    {
        
        if (null != title && !"".equals(title) && !"null".equals(title))
        {
            setTitle(title,
                    R.drawable.ym_any_back,
                    0);
        }
        else
        {
            setTitle(getResources().getString(R.string.smart_aircondition_other),
                    R.drawable.ym_any_back,
                    0);
        }
        back_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        listView = (ListView)findViewById(R.id.listview);
        sourceImage = (ImageView)findViewById(R.id.image_source);
        addImage = (ImageView)findViewById(R.id.image_add);
        temperatureText = (TextView)findViewById(R.id.txt_temperature);
        
        // Passes the view's own id as the key id, so switch codes are stored and found under that
        // id.
        sourceImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendKeyCode(v.getId());
            }
        });
        // A long press offers to delete the stored switch codes.
        sourceImage.setOnLongClickListener(new View.OnLongClickListener()
        {
            
            @Override
            public boolean onLongClick(View v)
            {
                confirmDeleteSwitchCode();
                return true;
            }
        });
        
        addImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openAddActivity();
            }
        });
        // The adapter reads codeList from this activity, so it shows the mode rows loaded later in
        // onCreate.
        adapter = new AirconditionCommonAdapter(this, this);
        listView.setAdapter(adapter);
    }
    
    /**
     * Takes the mac and title from the first control row for controlUrlId; with no row both stay
     * null.
     */
    private void getCode()
    {
        List<EntityControl> entityList = dbHelper.queryControls("control_url_id = ?",
                new String[] {
                        controlUrlId + ""
                });
        if (null != entityList && entityList.size() > 0)
        {
            EntityControl entity = entityList.get(0);
            mac = entity.getDevice_mac();
            title = entity.getControl_name();
        }
    }
    
    /**
     * Creates and attaches an adapter on first use, otherwise redraws the rows from the current
     * codeList.
     */
    final void refreshAdapter()
    {
        if (null == adapter)
        {
            adapter = new AirconditionCommonAdapter(this, this);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }
    
    final void sendRefreshBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction("com.EquipmentListFragment.HomeReceiver");
        intent.putExtra("command", "refresh");
        sendBroadcast(intent);
    }
    
    final void openAddActivity()
    {
        Intent intent = new Intent(this, SmartAddAirconditionCommonActivity.class);
        intent.putExtra("device_url_id", deviceUrlId);
        intent.putExtra("control_url_id", controlUrlId);
        startActivityForResult(intent, 4369);
    }
    
    /**
     * Shows one switch image when any key code row (key_id not -1) exists for this control and
     * another when none does.
     */
    final void updateSwitchBackground()
    {
        if (null != dbHelper)
        {
            List<EntityCode> srcList = dbHelper.queryCodes("control_url_id = ? and key_id != ?",
                    new String[] {
                            controlUrlId + "",
                            -1 + ""
                    });
            if (null != srcList && srcList.size() > 0)
            {
                sourceImage.setImageResource(R.drawable.net_control_box_zhongxing_switch_bg);
            }
            else
            {
                sourceImage.setImageResource(R.drawable.net_control_box_other_switch_bg);
            }
        }
    }
    
    /**
     * Appends twenty entries numbered from refreshCount + 1; from 0 it adds cnt 1 to cnt 20 and
     * leaves refreshCount at 20.
     */
    private void prefillLog()
    {
        for (int i = 0; i != 20; i++)
        {
            logList.add("refresh cnt " + (++refreshCount));
        }
    }
    
    /**
     * Clears the old list, then replaces the field with a new query of this control's mode rows;
     * if the query returns null, getCount treats the list as empty.
     */
    final void loadEntityList()
    {
        codeList.clear();
        codeList = dbHelper.queryCodes("control_url_id = ? and key_id = ?",
                new String[] {
                        controlUrlId + "", -1 + ""
                });
    }
    
    /**
     * An existing adapter is notified so the rows redraw from the new codeList.
     */
    private void reloadList()
    {
        loadEntityList();
        if (null == adapter)
        {
            adapter = new AirconditionCommonAdapter(this, this);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    public void onResult(String code)
    {
        
    }
    
    public void onComplete()
    {
        // Posts what 65539 to the handler.
        handler.sendEmptyMessage(65539);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    /**
     * Cancelling the dialog frees busy and pauses learning so a new request can start.
     */
    @Override
    public void onStudyDialogCancel()
    {
        commandSender.dismissDialog();
        busy = false;
        irSender.studyCodePause();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the add screen's request 4369 when it answers 69906.
        if (4369 == requestCode)
        {
            if (69906 == resultCode)
            {
                Log.i("dawn", "activity result ");
                reloadList();
            }
        }
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        sendRefreshBroadcast();
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aircondition_commond);
        // initData comes first because initViews and loadEntityList use the ids, database and
        // title it sets; updateSwitchBackground needs sourceImage from initViews.
        initData();
        initViews();
        registerCodeReceiver();
        loadEntityList();
        prefillLog();
        updateSwitchBackground();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerCodeReceiver in onCreate.
        unregisterReceiver(receiver);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only logs; row taps are handled by the listeners getView puts on each row.
        Log.e("SmartControlAirconditionCommonActivity", "onItemClick position=" + (position - 1));
    }
    

    /** What the screen's handler is told: a code sent or not (arg1 names the sender), a code saved. */
    static final class AmuseValues
    {
        static final int MESSAGE_SEND_SUCCESS = 65536;
        
        static final int MESSAGE_SEND_FAILURE = 65537;
        
        static final int MESSAGE_SAVE_CODE_SUCCESS = 65540;
        
        static final int AT_BROADLINK_SEND = 1;
    }
    
    /** A row of the custom modes: its mode icon and name. */
    static class AirconditionCommonViewHolder
    {
        ImageView modeImage;
        
        TextView nameText;
    }
    
    /**
     * The custom modes (codeList): a tap sends the mode's code, or learns it when it has none; a
     * long press offers to delete it.
     */
    static class AirconditionCommonAdapter extends BaseAdapter
    {
        private final Context context;
        
        private final SmartControlAirconditionCommonActivity activity;
        
        /**
         * The context is used only to inflate row views.
         */
        AirconditionCommonAdapter(Context context, SmartControlAirconditionCommonActivity activity)
        {
            this.context = context;
            this.activity = activity;
        }
        
        @Override
        public int getCount()
        {
            return null == activity.codeList ? 0 : activity.codeList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return activity.codeList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        /**
         * Reuses row views through the holder kept in the tag; click and long-press listeners are
         * set again on each bind so a recycled row acts on its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            AirconditionCommonViewHolder holder;
            if (null == convertView)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.aircondition_common_item, parent, false);
                holder = new AirconditionCommonViewHolder();
                holder.modeImage = (ImageView)convertView.findViewById(R.id.img_mode);
                holder.nameText = (TextView)convertView.findViewById(R.id.txt_name);
                convertView.setTag(holder);
            }
            else
            {
                holder = (AirconditionCommonViewHolder)convertView.getTag();
            }
            EntityCode entity = activity.codeList.get(position);
            holder.nameText.setText(entity.getCode_name());
            activity.setModeIcon(holder, entity.getMode());
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    activity.sendListCode(activity.codeList, position);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    activity.confirmDelete(position);
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * Answers learning requests: getCodeSuccess saves the infraredCode with its keyId and codeId
     * (each -1 when absent), while getCodeFailure clears busy and closes the dialog. Any other
     * command is ignored.
     */
    public static class AirconditionCommonReceiver extends
            BroadcastReceiver
    {
        final SmartControlAirconditionCommonActivity activity;
    
        public AirconditionCommonReceiver(
                SmartControlAirconditionCommonActivity activity)
        {
            super();
            this.activity = activity;
        }
    
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String command = intent.getStringExtra("command");
            if ("getCodeSuccess".equals(command))
            {
                Log.i("dawn", "get code success");
                String code = intent.getStringExtra("infraredCode");
                int keyId = intent.getIntExtra("keyId", -1);
                int codeId = intent.getIntExtra("codeId", -1);
                activity.saveCode(code, keyId, codeId);
            }
            else if ("getCodeFailure".equals(command))
            {
                Log.i("dawn", "get code failure");
                activity.busy = false;
                activity.commandSender.dismissDialog();
            }
        }
    }
}
