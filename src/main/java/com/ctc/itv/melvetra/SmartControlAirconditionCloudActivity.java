/*
 * Drives an air conditioner whose infrared codes are generated by the CloudCondition library
 * instead of being learned. On create it reads the control row and the code row for control_url_id
 * from the device database, loads the allowed temperatures, wind speeds and modes from the code
 * file, then builds the views. Power and temperature taps edit the code row in memory, rebuild its
 * infrared code from state, mode, speed, temperature and a key number, and save the row on a
 * worker thread. Mode and wind are picked in child screens; their results also broadcast the new
 * code with the device mac. Toasts from loadConfig go through the main-thread handler.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.broadlink.cloudcondition.CloudCondition;

import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.melvetra.utils.SmartRequestBroadLinkPost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云空调控制页面
 */
public class SmartControlAirconditionCloudActivity extends BaseActivity
        implements SensorEventListener
{
    private TextView completeText;
    
    
    private SensorManager sensorManager;
    /**
     * True only while the listener added in onResume is registered; onPause checks it so it
     * unregisters once and then resets it.
     */
    boolean sensorRegistered;
    /**
     * Runs on the main thread and acts only on what 1234567, showing msg.obj as a short toast;
     * messages with any other what value are ignored.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            if (msg.what == 1234567)
            {
                String toastText = (String)msg.obj;
                
                Toast.makeText(SmartControlAirconditionCloudActivity.this, toastText, Toast.LENGTH_SHORT).show();
            }
        };
    };
    
    private ImageView airconditionerImage, decreaseImage, increaseImage, heatingImage, dehumidificationImage;
    
    private TextView modeText, windText, temperatureText;
    
    private TextView tipText;
    
    private RelativeLayout heatingLayout, dehumidificationLayout;
    
    /**
     * Taken from the launching intent, -1 when absent; it selects both the control row and the
     * code row, and saveCodeAsync updates by it.
     */
    private int controlUrlId;
    
    private EntityControl controlEntity;
    
    /**
     * Device mac from the control row, null when no control row matched; it goes into each
     * sendCode broadcast.
     */
    String mac;
    
    /**
     * Filled by loadConfig only when the library answers code 0; while temperatureList stays null
     * the temperature buttons do nothing.
     */
    private List<Integer> temperatureList, windList, modeList;
    
    /**
     * Each is the list size times 1000, e.g. three wind speeds give 3000.
     */
    private int windLimit, modeLimit;
    
    private CloudCondition cloudCondition;
    
    private DeviceDao dbHelper;
    
    /**
     * Current settings (state, mode, speed, temperature, code file path) and last infrared code;
     * replaced by getCode, edited in place by taps and results, and written back by saveCodeAsync.
     */
    EntityCode codeEntity;
    
    /**
     * Returns the data field of the JSON that getControlCode gives for the code file under the app
     * files directory, the row's current state, mode, speed and temperature, and the action key.
     * Callers pass 0 for power, 1 after a mode pick, 2 to raise, 3 to lower and 4 after a wind
     * pick. Returns null when codeEntity is null or the JSON cannot be parsed or lacks data.
     */
    private String buildInfraredCode(int action)
    {
        String airconditionCode = null;
        if (null != codeEntity)
        {
            String dfile = getFilesDir() + "/" + codeEntity.getFile_path();
            Log.i("dawn",
                    "code===code.getState=" + codeEntity.getState() + ",mode=" + codeEntity.getMode() + ",speed="
                            + codeEntity.getSpeed() + ",key=" + action + ",temp=" + codeEntity.getTemp());
            String ac = cloudCondition.getControlCode(dfile,
                    codeEntity.getState(),
                    codeEntity.getMode(),
                    codeEntity.getSpeed(),
                    action,
                    codeEntity.getTemp());
            try
            {
                JSONObject res = new JSONObject(ac);
                airconditionCode = res.getString("data");
                Log.i("dawn", "airconditionCode===" + airconditionCode);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return airconditionCode;
    }
    
    /**
     * Clears the given list, then appends each element cast to Integer and returns that same list;
     * an element that is not an Integer throws ClassCastException, which is not a JSONException.
     */
    private List<Integer> parseIntList(JSONArray array, List<Integer> list)
            throws JSONException
    {
        list.clear();
        for (int i = 0; i < array.length(); i++)
        {
            list.add((Integer)array.get(i));
        }
        return list;
    }
    
    /**
     * Asks the library for the code file's capabilities. Code 0 fills the temperature, wind and
     * mode lists from the info string; code 4 only calls the request helper's getInstance; any
     * other code posts the response's msg to the handler as a toast. A parse error posts the toast
     * message with a null obj.
     */
    private void loadConfig()
    {
        String dfile = getFilesDir() + "/" + codeEntity.getFile_path();
        Log.e("dawn", "dfile==" + dfile);
        String scjson = cloudCondition.getACInfoWithFilePath(dfile);
        Log.i("dawn", "scjson==" + scjson);
        Message message = new Message();
        try
        {
            JSONObject res = new JSONObject(scjson);
            int i = res.getInt("code");
            if (0 == i)
            {
                String info = res.getString("info");
                JSONObject infoObject = new JSONObject(info);
                JSONArray temperatureJson = infoObject.getJSONArray("temperature");
                JSONArray windJson = infoObject.getJSONArray("windspeed");
                JSONArray modeJson = infoObject.getJSONArray("mode");
                // The name is not kept, but a missing name still throws into the catch before any
                // list is set.
                infoObject.getString("name");
                
                // Fresh lists replace the old ones so the button bounds see the new ranges;
                // parseIntList then fills them in place.
                temperatureList = new ArrayList<Integer>();
                windList = new ArrayList<Integer>();
                modeList = new ArrayList<Integer>();
                
                temperatureList = parseIntList(temperatureJson, temperatureList);
                windList = parseIntList(windJson, windList);
                // Example: a windspeed array of four values gives windLimit 4000.
                windLimit = windList.size() * 1000;
                
                modeList = parseIntList(modeJson, modeList);
                modeLimit = modeList.size() * 1000;
            }
            else if (4 == i)
            {
                SmartRequestBroadLinkPost.getInstance(this);
            }
            else
            {
                String msg = res.getString("msg");
                message.obj = msg;
                message.what = 1234567;
                handler.sendMessage(message);
            }
        }
        catch (JSONException e1)
        {
            message.what = 1234567;
            handler.sendMessage(message);
        }
        
    }
    
    private void initViews()
    {
        // The default title is set first; a control name that is not empty or the text "null"
        // replaces it, cut to its first five characters when longer, so a seven-character name
        // shows five.
        setTitle("客厅空调", R.drawable.ym_any_back, 0);
        // 没有备注名称时显示默认标题
        if (null != controlEntity && null != controlEntity.getControl_name()
                && !"".equals(controlEntity.getControl_name()) && !"null".equals(controlEntity.getControl_name()))
        {
            if (controlEntity.getControl_name().length() > 5)
            {
                title.setText(controlEntity.getControl_name().substring(0, 5));
            }
            else
            {
                title.setText(controlEntity.getControl_name());
            }
        }
        else
        {
            title.setText("云空调");
        }
        
        back_layout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        completeText = (TextView)findViewById(R.id.complete);
        temperatureText = (TextView)findViewById(R.id.net_string_test_Temperature);
        
        tipText = (TextView)findViewById(R.id.temp_text);
        airconditionerImage = (ImageView)findViewById(R.id.net_airconditioner);
        
        decreaseImage = (ImageView)findViewById(R.id.net_control_s);
        
        increaseImage = (ImageView)findViewById(R.id.net_control_x);
        heatingImage = (ImageView)findViewById(R.id.net_heating);
        heatingLayout = (RelativeLayout)findViewById(R.id.ll_heating);
        dehumidificationLayout = (RelativeLayout)findViewById(R.id.ll_dehumidification);
        dehumidificationImage = (ImageView)findViewById(R.id.net_dehumidification);
        modeText = (TextView)findViewById(R.id.net_mode_text);
        windText = (TextView)findViewById(R.id.net_wind_text);
        
        // Runs before the listeners are attached, so the first frame already shows the stored
        // temperature, power, mode and speed.
        updateView();
        
        // Taps go to this activity's onClick, which routes by view id and ignores ids it has no
        // case for.
        completeText.setOnClickListener(this);
        decreaseImage.setOnClickListener(this);
        increaseImage.setOnClickListener(this);
        airconditionerImage.setOnClickListener(this);
        heatingLayout.setOnClickListener(this);
        dehumidificationLayout.setOnClickListener(this);
    }
    
    /**
     * Tells the home list receiver to refresh, so the device list reflects changes made here when
     * the user leaves.
     */
    final void sendRefreshBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction("com.EquipmentListFragment.HomeReceiver");
        intent.putExtra("command", "refresh");
        sendBroadcast(intent);
    }
    
    /**
     * Copies codeEntity onto the views; a state other than 0 or 1, a mode outside 0 to 4 or a
     * speed outside 0 to 3 leaves that view as it was.
     */
    final void updateView()
    {
        if (null != codeEntity)
        {
            temperatureText.setText(codeEntity.getTemp() + "" + "°");
        }
        if (null != codeEntity)
        {
            if (0 == codeEntity.getState())
            {
                airconditionerImage.setImageResource(R.drawable.net_airconditioner_off);
            }
            else if (1 == codeEntity.getState())
            {
                airconditionerImage.setImageResource(R.drawable.net_airconditioner_on);
            }
        }
        if (null != codeEntity)
        {
            // Modes 0 to 4 map to auto, cooling, dry, fan and heating, each with its own icon and
            // label.
            switch (codeEntity.getMode())
            {
                case 0:
                    heatingImage.setImageResource(R.drawable.net_control_aircondition_mode_auto_study);
                    modeText.setText("自动");
                    break;
                case 1:
                    heatingImage.setImageResource(R.drawable.net_control_aircondition_mode_cold_study);
                    modeText.setText("制冷");
                    break;
                case 2:
                    heatingImage.setImageResource(R.drawable.net_control_aircondition_mode_wet_study);
                    modeText.setText("除湿");
                    break;
                case 3:
                    heatingImage.setImageResource(R.drawable.net_control_aircondition_mode_wind_study);
                    modeText.setText("通风");
                    break;
                case 4:
                    heatingImage.setImageResource(R.drawable.net_control_aircondition_mode_hot_study);
                    modeText.setText("加热");
                    break;
                default:
                    break;
            }
        }
        
        if (null != codeEntity)
        {
            // Speeds 0 to 3 map to auto, low, medium and high.
            switch (codeEntity.getSpeed())
            {
                case 0:
                    dehumidificationImage.setImageResource(R.drawable.net_control_aircondition_wind_automatic);
                    windText.setText("自动");
                    break;
                case 1:
                    dehumidificationImage.setImageResource(R.drawable.net_control_aircondition_wind_low);
                    windText.setText("低速");
                    break;
                case 2:
                    dehumidificationImage.setImageResource(R.drawable.net_control_aircondition_wind_mediu);
                    windText.setText("中速");
                    break;
                case 3:
                    dehumidificationImage.setImageResource(R.drawable.net_control_aircondition_wind_high);
                    windText.setText("高速");
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Loads the first control row and first code row for controlUrlId. When none matches, each
     * field keeps a fresh empty entity, so codeEntity is non-null after this call whenever
     * dbHelper is set; mac stays null without a control row.
     */
    private void getCode()
    {
        if (null != dbHelper)
        {
            controlEntity = new EntityControl();
            List<EntityControl> dlist = dbHelper.queryControls("control_url_id = ?",
                    new String[] {
                        controlUrlId + ""
                    });
            if (null != dlist && dlist.size() > 0)
            {
                controlEntity = dlist.get(0);
                mac = controlEntity.getDevice_mac();
            }
            codeEntity = new EntityCode();
            List<EntityCode> codeList = dbHelper.queryCodes("control_url_id = ?", new String[] {
                    controlUrlId + ""
            });
            if (null != codeList && codeList.size() > 0)
            {
                codeEntity = codeList.get(0);
            }
        }
    }
    
    /**
     * Saves codeEntity on a new thread by updating the row for controlUrlId and inserting only
     * when no row was updated. The class-wide lock runs these saves one at a time, so a second
     * quick tap finds the row the first one inserted and updates it.
     */
    private void saveCodeAsync()
    {
        new Thread()
        {
            public void run()
            {
                if (null != dbHelper)
                {
                    synchronized (SmartControlAirconditionCloudActivity.class)
                    {
                        if (0 == dbHelper.updateCode(codeEntity, "control_url_id = ?", new String[] {controlUrlId + ""}))
                        {
                            dbHelper.insertCode(codeEntity);
                        }
                    }
                }
            }
        }.start();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    /**
     * Posts the code to the handler under what 65538.
     */
    public void onResult(String code)
    {
        Message message = new Message();
        message.what = 65538;
        message.obj = code;
        handler.sendMessage(message);
    }
    
    public void onComplete()
    {
        
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    /**
     * Both child screens use request 69905, so the result code tells them apart: 139810 is read as
     * a mode pick with a model extra, 209715 as a wind pick with a wind extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("dawn", "on activity result");
        if (69905 == requestCode)
        {
            if (139810 == resultCode)
            {
                Intent intent = new Intent();
                intent.setAction("com.BroadLinkService.BroadLinkReceiver");
                intent.putExtra("command", "sendCode");
                intent.putExtra("mac", mac);
                // With -1 (extra missing) nothing is broadcast, yet a code is still rebuilt from
                // the unchanged row and saved.
                int model = data.getIntExtra("model", -1);
                if (-1 != model)
                {
                    codeEntity.setMode(model);
                    // The code is built after setMode so it carries the new mode.
                    intent.putExtra("infraredCode", buildInfraredCode(1));
                    sendBroadcast(intent);
                }
                Log.i("dawn", "model=" + model);
                codeEntity.setInfrared_code(buildInfraredCode(1));
                saveCodeAsync();
                updateView();
            }
            else if (209715 == resultCode)
            {
                Intent intent = new Intent();
                intent.setAction("com.BroadLinkService.BroadLinkReceiver");
                intent.putExtra("command", "sendCode");
                intent.putExtra("mac", mac);
                int wind = data.getIntExtra("wind", -1);
                if (-1 != wind)
                {
                    // Speed is set before building so key 4's code carries the new wind speed.
                    codeEntity.setSpeed(wind);
                    intent.putExtra("infraredCode", buildInfraredCode(4));
                    sendBroadcast(intent);
                }
                Log.i("dawn", "wind=" + wind);
                codeEntity.setInfrared_code(buildInfraredCode(4));
                saveCodeAsync();
                updateView();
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
    public void onClick(View v)
    {
        Intent intent = getIntentIntance();
        switch (v.getId())
        {
            case R.id.net_airconditioner:
                if (null != codeEntity)
                {
                    // Any state other than 0 counts as on, so the tap turns it off; the image
                    // flips at once, and the code built with key 0 is saved but not broadcast.
                    if (0 == codeEntity.getState())
                    {
                        airconditionerImage.setImageResource(R.drawable.net_airconditioner_on);
                        codeEntity.setState(1);
                        codeEntity.setInfrared_code(buildInfraredCode(0));
                        saveCodeAsync();
                    }
                    else
                    {
                        airconditionerImage.setImageResource(R.drawable.net_airconditioner_off);
                        codeEntity.setState(0);
                        codeEntity.setInfrared_code(buildInfraredCode(0));
                        saveCodeAsync();
                    }
                }
                break;
            case R.id.net_control_s:
                // Lowers by one while above the list's first value; example: first value 16,
                // stored 17 becomes 16, and a stored 16 stays 16 but still rebuilds and saves a
                // key 3 code. Without a loaded list nothing happens.
                int tempL = codeEntity.getTemp();
                int templ = tempL;
                if (null != temperatureList && temperatureList.size() > 0)
                {
                    if (tempL > temperatureList.get(0))
                    {
                        tempL = tempL - 1;
                        codeEntity.setTemp(tempL);
                        codeEntity.setInfrared_code(buildInfraredCode(3));
                        saveCodeAsync();
                        temperatureText.setText(tempL + "" + "°");
                        tipText.setText("设置温度");
                    }
                    else
                    {
                        codeEntity.setInfrared_code(buildInfraredCode(3));
                        saveCodeAsync();
                        temperatureText.setText(templ + "" + "°");
                        tipText.setText("设置温度");
                    }
                }
                
                break;
            
            case R.id.net_control_x:
                // Raises by one while below the list's last value; at that value the temperature
                // stays but a key 2 code is still rebuilt and saved.
                int tempS = codeEntity.getTemp();
                int temps = tempS;
                if (null != temperatureList && temperatureList.size() > 0)
                {
                    if (tempS < temperatureList.get(temperatureList.size() - 1))
                    {
                        tempS = tempS + 1;
                        codeEntity.setTemp(tempS);
                        codeEntity.setInfrared_code(buildInfraredCode(2));
                        saveCodeAsync();
                        temperatureText.setText(tempS + "" + "°");
                        tipText.setText("设置温度");
                    }
                    else
                    {
                        codeEntity.setInfrared_code(buildInfraredCode(2));
                        saveCodeAsync();
                        temperatureText.setText(temps + "" + "°");
                        tipText.setText("设置温度");
                    }
                }
                
                break;
            
            // The mode screen answers through onActivityResult under request 69905.
            case R.id.ll_heating:
                intent.setClass(SmartControlAirconditionCloudActivity.this,
                        SmartAirconditionModelActivity.class);
                startActivityForResult(intent, 69905);
                break;
            
            case R.id.ll_dehumidification:
                intent.setClass(SmartControlAirconditionCloudActivity.this,
                        SmartAirConditionWindActivity.class);
                startActivityForResult(intent, 69905);
                break;
            
            default:
                break;
        }
        
    }
    
    /**
     * getCode must fill codeEntity before loadConfig reads its file path, and initViews comes last
     * so the title and updateView see both the control row and the lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cloudCondition = new CloudCondition();
        setContentView(R.layout.net_control_airconditioner_cloud);
        
        dbHelper = new DeviceDao(this);
        controlUrlId = this.getIntent().getIntExtra("control_url_id", -1);
        Log.i("dawn", "control_url_id=" + controlUrlId);
        
        getCode();
        Log.i("dawn", "code path=" + codeEntity.getFile_path());
        loadConfig();
        
        initViews();
    }
    
    @Override
    protected void onPause()
    {
        // Unregisters while paused so sensor events stop until onResume registers again.
        if (sensorRegistered)
        {
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Registers this listener on the first sensor of any type the device lists, at the fastest
        // rate; when the list is empty nothing is registered and sensorRegistered keeps its value.
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        Log.i("dawn", "sensorTYPE_TEMPERATURE温度==" + Sensor.TYPE_TEMPERATURE);
        Log.i("dawn", "sensorTYPE_ORIENTATION方向==" + Sensor.TYPE_ORIENTATION);
        Log.i("dawn", "sensor TYPE_GRAVITY重力==" + Sensor.TYPE_GRAVITY);
        Log.i("dawn", "sensor TYPE_LIGHT光==" + Sensor.TYPE_LIGHT);
        // Logs the type number of every sensor the device reports.
        for (Iterator iterator = sensors.iterator(); iterator.hasNext();)
        {
            Sensor sensor = (Sensor)iterator.next();
            Log.i("dawn", "sensors.name===" + sensor.getType());
        }
        if (sensors.size() > 0)
        {
            Sensor sensor = sensors.get(0);
            sensorRegistered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            Log.i("dawn", "booelan ==" + sensorRegistered);
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        
    }
    
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Only temperature-type readings are logged; events from any other sensor type are
        // ignored.
        if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE)
        {
            float value = event.values[0];
            Log.e("dawn", "temprature===" + value);
        }
    }

}
