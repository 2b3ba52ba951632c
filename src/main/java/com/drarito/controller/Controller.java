/*
 * Runs a remote-control screen that turns this device into a touch pad and mouse for a server
 * found by IP, by a UDP broadcast, or passed in the launching intent. onCreate starts a command
 * thread that owns sockRunnableHandler; every command and connect request is queued on it, so all
 * socket writes happen on that one thread and in the order they were queued. The connection state
 * is held in static fields and shared with the static send helpers: a TCP socket with object
 * streams, or a UDP address and socket. A connect handshake sends a hello packet and stores the
 * server's screen size, then broadcasts BC_CONNECTED so the receiver registered in onCreate
 * updates the UI on the main thread.
 */
package com.drarito.controller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarito.svr.pt.PtLocalInfo;
import com.drarito.svr.pt.PtLocalInfoClick;
import com.drarito.svr.pt.PtLocalInfoHi;
import com.drarito.svr.pt.PtLocalInfoInput;
import com.drarito.svr.pt.PtLocalInfoKey;
import com.drarito.svr.pt.PtLocalInfoMode;
import com.drarito.svr.pt.PtLocalInfoMove;
import com.drarito.svr.pt.PtLocalInfoMulti;
import com.drarito.svr.pt.PtLocalInfoNote;
import com.drarito.svr.pt.PtLocalInfoRaw;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class Controller extends Activity implements Runnable {
	/**
	 * Log tag shared by every log call in the class, including the ones made from the command
	 * thread and the discovery task.
	 */
	public static final String TAG = Controller.class.getSimpleName();
	/** Server's listen port */
	private static final int PORT = 9999;

    /**
     * Chooses the transport for the handshake and all later commands; the launching intent's
     * "conn" extra selects it, 0 meaning TCP and anything else UDP.
     */
    public enum ConnectionType {
    	CONN_TCP,
    	CONN_UDP
    }
	/**
	 * TCP connection state is static, so the static send helpers and isServerAvailable can reach
	 * it without an instance; connectServerByTcp replaces all three fields and onDestroy closes
	 * and clears them.
	 */
	private static Socket socket = null;
	private static ObjectOutputStream oos = null;
	private static ObjectInputStream ois = null;

    /**
     * Built and registered in onCreate and unregistered in onDestroy; it routes the action strings
     * below back onto the main thread.
     */
    private BroadcastReceiver accReceiver;
    /**
     * Released once by run() after sockRunnableHandler exists; onCreate waits on it so nothing
     * queues a command to a null handler.
     */
    private final CountDownLatch cmdReady = new CountDownLatch(1);
    private Looper cmdLooper = null;

    public static final String BC_POSITION = "com.drarito.controller.Position";
    public static final String BC_MOVE = "com.drarito.controller.Move";
    public static final String BC_DOWN = "com.drarito.controller.Down";
    public static final String BC_UP = "com.drarito.controller.Up";
    public static final String BC_CLICK = "com.drarito.controller.Click";
    public static final String BC_MOTIONEVENT = "com.drarito.controller.MotionEvent";
    public static final String BC_SHAKE = "com.drarito.controller.Shake";
    public static final String BC_FILE = "com.drarito.controller.File";
    public static final String BC_FINISH = "com.drarito.controller.Finish";
    public static final String BC_CONNECTED = "com.drarito.controller.Connected";

    /**
     * Screen sizes start at 1 so they are nonzero before a handshake replaces them with real pixel
     * sizes; serverOrientation is 0 for a wide server screen and 1 for a tall one.
     */
    public static int clientWidth = 1;
    public static int clientHeight = 1;
    public static int serverWidth = 1;
    public static int serverHeight = 1;
    public static int serverOrientation = 0;

    /**
     * Resource ids looked up by name at runtime in initRes rather than through generated
     * constants; onCreate calls initRes before setContentView, which needs res_controller_main.
     */
    public static int res_controller_main;
    public static int res_controller_btnSend;
    public static int res_controller_editBox;
    public static int res_controller_TextView01;
    public static int res_controller_myTouchViewId;
    public static int res_controller_indicator;
    public static int res_controller_imgview_indicator;
    public static int res_controller_touch_point;
    public static int res_controller_hand_small;
    public static int res_controller_hand_small_red;
    public static int res_controller_editbox;
    public static int res_controller_sendlayout;
    public static int res_controller_backgroundLayout;
    public static int res_controller_modeTouch;
    public static int res_controller_modeMouse;
    public static int res_controller_TextMode;

    private Button btnSend;
    
    /**
     * Handler used to post failure toasts from the command thread; sockRunnableHandler is created
     * inside run() and stays null until cmdReady is counted down.
     */
    public static Handler mHandler = new Handler();
	public static Handler sockRunnableHandler = null;
    private static final int FILE_SELECT_CODE = 189;

	private PopupWindow popupMenu;
    private ShakeListener mShakerListener = null;
    /**
     * Server IP set from the edit box, the intent or discovery, and read by both connect methods;
     * the UDP pair is filled in by connectServerByUdp and closed in onDestroy.
     */
    public static String strServerIp = null;
    public static InetAddress mUdpServerAddr = null;
    public static DatagramSocket mUdpServerSocket = null;
    
    /**
     * 0 means full touch and 1 means mouse, or move-and-click; touchModeChange flips between
     * exactly these two values.
     */
    public static int touchMode = 0;	// full touch mode
    /**
     * UDP is the default when no intent, or an intent without a "conn" extra, picks the transport.
     */
    private static ConnectionType mConnType = ConnectionType.CONN_UDP;
    private static final int UDP_PORT = 7777;

    /**
     * Each field gets its id from MResource by resource type and name; res_controller_editBox and
     * res_controller_editbox are looked up by the same name, so both resolve to one view id.
     */
    private void initRes() {
    	res_controller_main = MResource.getIdByName(this, "layout", "controller_main");
    	res_controller_btnSend = MResource.getIdByName(this, "id", "controller_btnSend");
    	res_controller_editBox = MResource.getIdByName(this, "id", "controller_editBox");
    	res_controller_TextView01 = MResource.getIdByName(this, "id", "controller_TextView01");
    	res_controller_myTouchViewId = MResource.getIdByName(this, "id", "controller_myTouchViewId");
    	res_controller_indicator = MResource.getIdByName(this, "layout", "controller_indicator");
    	res_controller_imgview_indicator = MResource.getIdByName(this, "id", "controller_imgview_indicator");
    	res_controller_touch_point = MResource.getIdByName(this, "drawable", "controller_touch_point");
    	res_controller_hand_small = MResource.getIdByName(this, "drawable", "controller_hand_small");
    	res_controller_hand_small_red = MResource.getIdByName(this, "drawable", "controller_hand_small_red");
    	res_controller_editbox = MResource.getIdByName(this, "id", "controller_editBox");
    	res_controller_sendlayout = MResource.getIdByName(this, "id", "controller_sendLayout");
    	res_controller_TextMode = MResource.getIdByName(this, "id", "controller_TextMode");
    	res_controller_backgroundLayout = MResource.getIdByName(this, "id", "controller_backgroundLayout");
    	res_controller_modeTouch = MResource.getIdByName(this, "string", "controller_modeTouch");
    	res_controller_modeMouse = MResource.getIdByName(this, "string", "controller_modeMouse");
    }

    /** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate sets up the window and widgets, registers the receiver, starts the command and
        // file threads, then connects using the intent's IP or starts a broadcast search for the
        // server.
        super.onCreate(savedInstanceState);
        initRes();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(res_controller_main);
        // Tries to switch Wi-Fi on; any exception from the service is swallowed so the screen
        // still opens.
        try {
	        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	        wifiManager.setWifiEnabled(true);
        }
        catch(Exception e) {
        }
        

		// A short press connects when the text looks like a dotted IPv4 address and otherwise
		// sends the text as a note; a long press sends the text as typed input.
		btnSend = (Button) findViewById(res_controller_btnSend);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editText = (EditText) findViewById(res_controller_editBox);
				String strEdit = editText.getText().toString();
                editText.clearFocus();
                editText.setSelected(false);
                InputMethodManager inputMgr = (InputMethodManager)
                		getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(editText.getWindowToken(),
                		InputMethodManager.HIDE_NOT_ALWAYS);
                if (strEdit.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
                	strServerIp = strEdit;
                	Controller.this.connectServer();
                		// connectServer only queues the connect on other threads, so this check
                		// reads whatever connection state exists right now; the BC_CONNECTED
                		// broadcast refreshes the same labels once the handshake really completes.
                		if (isServerAvailable()) {	//success
    	                	strEdit = "Connecting with " + strEdit;
    	                	Toast.makeText(Controller.this, strEdit, Toast.LENGTH_SHORT).show();
    	                	TextView txtView = ((TextView) findViewById(res_controller_TextView01));
    	                	if (touchMode == 0) {
        	        			strEdit += " => FULL TOUCH MODE";
        	        		} else {
        	        			strEdit += " => MOVE&CLICK MODE";
        	        		}
        	                txtView.setText(strEdit);
        	                setSendLayoutVisibility(false);
                		}
                }
                else {	//Send as note
    				sendNote(strEdit);
                }
			}

		});
		// Long click returns true so the short-click handler does not also run and treat the text
		// as an IP or a note.
		btnSend.setLongClickable(true);
		btnSend.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EditText editText = (EditText) findViewById(res_controller_editbox);
				String strEdit = editText.getText().toString();
                editText.clearFocus();
                editText.setSelected(false);
                InputMethodManager inputMgr = (InputMethodManager)
                		getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(editText.getWindowToken(),
                		InputMethodManager.HIDE_NOT_ALWAYS);
				sendInput(strEdit);
            	Toast.makeText(Controller.this, "Text sent!", Toast.LENGTH_SHORT).show();
				return true;
			}

		});

        //show popup menu
        final Button btnHint= (Button) findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnHint"));
        btnHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(btnHint);
			}

		});
        //show popup menu2
        final Button btnMore = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnMore"));
        btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(btnMore);
			}
		});
        // new design when the hint button is hidden
        if (btnHint.getVisibility()==View.GONE) {
        	// The popup layout depends on whether the layout hides the hint button: hidden uses
        	// the five-entry quickbar2 menu, shown uses the four-button quickbar menu.
        	initPopupMenu2();
        }
        else {
        	initPopupMenu();
        }


        // register broadcast receiver
		accReceiver = new BroadcastReceiver() {
			// Every branch runs on the main thread, which is why the UI is touched here and not on
			// the command thread that sends BC_CONNECTED.
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d(TAG, "onReceive"+intent.getAction());
				// Actions are compared by string; an intent with no action is ignored.
				if (intent != null && intent.getAction() != null) {
					if (intent.getAction().equals(BC_MOTIONEVENT)){
						// Missing extras default to 0, so a bare BC_MOTIONEVENT is still forwarded
						// as action 0 at point (0,0).
						int action = intent.getIntExtra("action", 0);
						float x = intent.getFloatExtra("x", 0);
						float y = intent.getFloatExtra("y", 0);
						int metaState = intent.getIntExtra("metastate", 0);
						sendMotionEvent2Server(action, x, y, metaState);
					}
					else if (intent.getAction().equals(BC_FINISH)) {
						Controller.this.finish();
					}
					else if (intent.getAction().equals(BC_SHAKE)) {
						TextView txtView = ((TextView) findViewById(res_controller_TextView01));
						TextView modeText = ((TextView) findViewById(res_controller_TextMode));
						String strEdit = "Connect with " + strServerIp;

						// Only modes 0 and 1 update the labels; any other touchMode leaves the
						// mode text unchanged but still sets the status line without a suffix.
						if (touchMode == 0) {
    	                	strEdit += " => FULL TOUCH MODE";
                        	modeText.setText(res_controller_modeTouch);
    	        		} else if(touchMode == 1) {
    	                	strEdit += " => MOUSE MODE";
                        	modeText.setText(res_controller_modeMouse);
    	        		}
    	                txtView.setText(strEdit);
					}
					else if (intent.getAction().equals(BC_FILE)) {
						// The file thread reports a null or empty path for a failed fetch and the
						// literal "no" for a full store; any other value is decoded and set as the
						// background image.
						String filePath = intent.getStringExtra("path");
						if (filePath != null && filePath.length() > 0) {
							if (!filePath.equals("no")) {
				            	Bitmap bm = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
				            	BitmapDrawable bd = new BitmapDrawable(bm);
				            	RelativeLayout rl=(RelativeLayout)findViewById(res_controller_backgroundLayout);
				            	rl.setBackgroundDrawable(bd);
				            	rl.invalidate();
				            	Toast.makeText(Controller.this, "File save to: " + filePath, Toast.LENGTH_SHORT).show();
							}
							else {
				            	Toast.makeText(Controller.this, "Storage full!", Toast.LENGTH_SHORT).show();
							}
						}
						else {
			            	Toast.makeText(Controller.this, "Get failed!", Toast.LENGTH_SHORT).show();
						}
					}
					else if (intent.getAction().equals(BC_CONNECTED)){
						// Runs after a handshake on either transport; it hides the send bar and
						// resets the indicator without syncing the pointer.
						if (isServerAvailable()) {	//success
		                	String strEdit = "Connecting with " + strServerIp;
		                	Toast.makeText(Controller.this, strEdit, Toast.LENGTH_SHORT).show();
		                	TextView txtView = ((TextView) findViewById(res_controller_TextView01));
		                	if (touchMode == 0) {
	        	                strEdit += " => FULL TOUCH MODE";
	        	        	} else {
	        	        		strEdit += " => MOUSE MODE";
	        	        	}
	                	    txtView.setText(strEdit);
	        	            setSendLayoutVisibility(false);
	        	            setTouchIndicator(false);
		                }

					}
				}
			}
		
		};
		// The filter lists exactly the five actions the receiver handles; on API 33 and later the
		// receiver is registered not-exported, so only this app's broadcasts reach it.
		IntentFilter accFilter = new IntentFilter();
		accFilter.addAction(BC_MOTIONEVENT);
		accFilter.addAction(BC_FINISH);
		accFilter.addAction(BC_FILE);
		accFilter.addAction(BC_SHAKE);
		accFilter.addAction(BC_CONNECTED);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(accReceiver, accFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(accReceiver, accFilter);
		}

		// The activity itself is the Runnable; run() builds the command looper and handler on this
		// new thread.
		Thread cmdThread = new Thread(this);
		cmdThread.start();
		try {
			// Blocks the main thread until run() counts down, so sockRunnableHandler is set before
			// connectServer or any send below can use it; an interrupt restores the flag and goes
			// on.
			cmdReady.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		FileTransferThread fileThread = new FileTransferThread(this);
		fileThread.start();

        // Shakes call shakeListener.onShake, which flips the touch mode and broadcasts BC_SHAKE.
        mShakerListener = new ShakeListener(this);
        mShakerListener.setOnShakeListener(new shakeListener());
        
        // Starts in the state that matches touchMode, before any handshake.
        setTouchIndicator(false);
        // Get Server IP from paras
        Intent tent = getIntent();
        // An intent "ip" extra that passes the dotted-quad check skips discovery; otherwise a
        // broadcast search fills in the IP and connects when a server answers.
        if (tent != null) {
        	String ip = tent.getStringExtra("ip");
            if(ip!=null&&ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
            	strServerIp = ip;
            	// "mode" defaults to 0 (full touch); "conn" defaults to 1, which falls into the
            	// UDP branch.
            	touchMode = tent.getIntExtra("mode", 0);	// use default full touch mode
	        	int conn = tent.getIntExtra("conn", 1);
	        	if (conn == 0) {	
	        		mConnType = ConnectionType.CONN_TCP;
	        	} else {
	        		mConnType = ConnectionType.CONN_UDP;
	        	}
            	
	            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	            Log.d(TAG, "wifi info: " + wifiInfo.toString() + ",ssid: " + wifiInfo.getSSID() + ",router mac: " + wifiInfo.getBSSID());
	            // The Wi-Fi log above only reports the network; the connect itself runs on the
	            // command thread.
	            connectServer();
            } else {
            	sendBroadcastForServerAddr();
            }
            Log.d(TAG, "IP_: " + ip);
        } else {
            sendBroadcastForServerAddr();
        }
    }

    void sendBroadcastForServerAddr() {
		new AsyncTask<Integer, Void, String>(){
			@Override
			protected String doInBackground(Integer... params) {
				String result = null;
				DatagramSocket clientSock = null;
				try {
					clientSock = new DatagramSocket();
					// The same buffer is reused to receive the reply, so only the reply's first
					// few bytes are kept; only its sender address is used.
					byte[] sndBuff = "rjh".getBytes("utf-8");
					DatagramPacket clientPack = new DatagramPacket(sndBuff, sndBuff.length,
										InetAddress.getByName("255.255.255.255"), 18900);
					// Broadcast must be enabled before sending to the all-ones address, and the
					// 1000 ms timeout makes receive throw instead of waiting forever when no
					// server answers.
					clientSock.setBroadcast(true);
					clientSock.send(clientPack);
					DatagramPacket respPack = new DatagramPacket(sndBuff, sndBuff.length);
					clientSock.setSoTimeout(1000);
					clientSock.receive(respPack);
					InetAddress hostAddr = respPack.getAddress();
					if (hostAddr instanceof Inet4Address) {
						result = hostAddr.getHostAddress().toString();
					}
					clientSock.disconnect();
					clientSock.close();
				} catch (Exception ex){
					Log.d(TAG, "Server discovery failed: " + ex);
					
				} finally {
					if (clientSock != null) {
						clientSock.close();
					}
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread, so the edit box can be changed here directly.
				if (result != null) {
					EditText editText = (EditText) findViewById(res_controller_editbox);
					strServerIp = result;
					editText.setText(strServerIp);
					connectServer();
				}
			}
			
		}.execute(0);
    }

    void sendMulticastForServerAddr(){
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi drops multicast packets unless a multicast lock is held; it is released after the
        // try block, including when the socket throws.
        WifiManager.MulticastLock multicastLock = wifiManager.createMulticastLock("multicast.rjh");
    	
        multicastLock.acquire();
        
    	int port = 2189;
    	try {
			MulticastSocket mSocket = new MulticastSocket(port);
			InetAddress group = InetAddress.getByName("239.0.0.1");
    	    // Packets from a loopback address are also skipped below, so this device's own traffic
    	    // is not taken for a server.
    	    mSocket.setLoopbackMode(true);
    	    Log.d(TAG, "before joinGroup");
    	    mSocket.joinGroup(group);  
    	    Log.d(TAG, "after joinGroup");
    	    mSocket.setTimeToLive(4);
    	    
    	    byte[] sndBuff = "rjh".getBytes("utf-8");
    	    byte[] rcvData = new byte[10];
    	    DatagramPacket rcvPacket = new DatagramPacket(rcvData, rcvData.length, group, port);
    	    Log.d(TAG, "before receive");
    	    mSocket.receive(rcvPacket);
    	    Log.d(TAG, "after receive");
    	    
    	    InetAddress hostAddr = rcvPacket.getAddress();
    	    Log.d(TAG, "addr: " + hostAddr.getHostAddress().toString());
    	    if (!hostAddr.isLoopbackAddress()) {
    	    	if (hostAddr instanceof Inet4Address) {
    	    		EditText editText = (EditText) findViewById(res_controller_editbox);
    	    		strServerIp = hostAddr.getHostAddress().toString();
    	    		editText.setText(strServerIp);
    	    		connectServer();
    	    	}
    	    }

    	    mSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	

    	multicastLock.release();

    }
    
    /**
     * Builds the four-button quick bar: app manager, push a chosen file, toggle the send bar and
     * fetch a screenshot. Each button closes the popup after its action.
     */
    @SuppressLint("ResourceAsColor")
	@TargetApi(8)
	private void initPopupMenu()
    {
        //background
    	LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(MResource.getIdByName(getApplication(), "layout", "controller_quickbar"), null);
        Drawable bk = this.getResources().getDrawable(MResource.getIdByName(getApplication(), "drawable", "controller_quickbarbk"));
        view.setBackgroundDrawable(bk);
        popupMenu = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(view.getBackground());
        popupMenu.setOutsideTouchable(true);  
        
        //setOutsideTouchable 必须和 setBackgroundDrawable 同时使用
        popupMenu.setAnimationStyle(android.R.style.Animation_Dialog);
        popupMenu.setTouchable(true);
        popupMenu.setFocusable(true);
        popupMenu.update();
        
    	// The buttons are found in the inflated popup view, not the activity, so view.findViewById
    	// is needed here.
    	Button[] btns = new Button[4];
        btns[0] = (Button) view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnApp"));
        btns[0].setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		startActivity(new Intent(Controller.this, AppMan.class));
        		popupMenu.dismiss();
        	}
        });

        btns[1] = (Button) view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnCastPic"));
        btns[1].setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		showFileChooser();
        		popupMenu.dismiss();
        	}
        });
        btns[2] = (Button) view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnToggle"));
        btns[2].setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		toggleSendLayoutVisibility();
        		popupMenu.dismiss();
        	}
        });
        btns[3] = (Button) view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnScreenshot"));
        btns[3].setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		getScreenFromServer();
        		popupMenu.dismiss();
        	}
        });
    }
    /**
     * Builds the five-entry menu used when the hint button is hidden: a folder entry that only
     * closes the menu, mode switch, screenshot, restore the default background, and close the
     * activity.
     */
    private void initPopupMenu2()
    {
        //background
    	LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(MResource.getIdByName(getApplication(), "layout", "controller_quickbar2"), null);
        Drawable bk = this.getResources().getDrawable(MResource.getIdByName(getApplication(), "drawable", "controller_more_bg"));
        view.setBackgroundDrawable(bk);
        popupMenu = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(view.getBackground());
        popupMenu.setOutsideTouchable(true);  
        
        //setOutsideTouchable 必须和 setBackgroundDrawable 同时使用
        popupMenu.setAnimationStyle(android.R.style.Animation_Dialog);
        popupMenu.setTouchable(true);
        popupMenu.setFocusable(true);
        popupMenu.update();
        
        // As in initPopupMenu, entries are looked up in the popup's own view.
        LinearLayout[] layoutClicks = new LinearLayout[5];
        layoutClicks[0] = (LinearLayout) view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_layout_folder"));
        layoutClicks[0].setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		popupMenu.dismiss();
        	}
        });
        //change mode
        layoutClicks[1] = (LinearLayout) view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_modeSwitch"));
        // touchModeChange flips touchMode before the label is chosen, so the text shows the new
        // mode, for example 0 becomes 1 and the label reads mouse mode.
        layoutClicks[1].setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		TextView modeText = ((TextView) findViewById(res_controller_TextMode));

        		touchModeChange();
        		if(touchMode == 1) {
        			modeText.setText(res_controller_modeMouse);
        		} else {
        			modeText.setText(res_controller_modeTouch);
        		}

        		popupMenu.dismiss();
        	}
        });
        layoutClicks[2] = (LinearLayout) view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_screenshot"));
        layoutClicks[2].setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		getScreenFromServer();
        		popupMenu.dismiss();
        	}
        });
        layoutClicks[3] = (LinearLayout) view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_backgroundRestore"));
        layoutClicks[3].setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		RelativeLayout rr=(RelativeLayout)findViewById(res_controller_backgroundLayout);
        		rr.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "controller_bg"));
        		popupMenu.dismiss();
        	}
        });
        layoutClicks[4] = (LinearLayout) view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_backLayout"));
        layoutClicks[4].setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		popupMenu.dismiss();
        		Controller.this.finish();
        	}
        });
    }

    /**
     * Flips touchMode between 0 and 1, updates the indicator with a pointer sync and queues a
     * PtLocalInfoMode so the server switches too; any value other than 0 becomes 0.
     */
    void touchModeChange() {
		if (touchMode == 0) {
			touchMode = 1;
		} else {
			touchMode = 0;
		}
		setTouchIndicator(true);
		PtLocalInfoMode ptMode = new PtLocalInfoMode();
		ptMode.mode = touchMode;
		sendModeChange2Server(ptMode);
	}

	/**
	 * In full touch mode the indicator is hidden; in mouse mode it is shown with the small hand
	 * image and, when syncPointer is true, myTouchView.syncPointer is called.
	 */
	void setTouchIndicator(boolean syncPointer) {
    	myTouchView touchView = (myTouchView) findViewById(res_controller_myTouchViewId);
    	ImageView indImgView = (ImageView) touchView.indicatorView.findViewById(res_controller_imgview_indicator);
		if (touchMode == 0) {
			touchView.indicatorView.setVisibility(View.INVISIBLE);
			indImgView.setImageResource(res_controller_hand_small_red);
		} else {
			indImgView.setImageResource(res_controller_hand_small);
			touchView.indicatorView.setVisibility(View.VISIBLE);
			if (syncPointer) {
				touchView.syncPointer();
			}
		}
	}
    
    
    // 文件选择  
    private void showFileChooser() {  
        // Asks any app that can return openable content of any type; the chosen file arrives in
        // onActivityResult under FILE_SELECT_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
        intent.setType("*/*");  
        intent.addCategory(Intent.CATEGORY_OPENABLE);  
      
        // With no app able to handle the chooser, a toast is shown instead of crashing.
        try {  
            startActivityForResult(  
                    Intent.createChooser(intent, "Select a file to push"),  
                    FILE_SELECT_CODE);  
        } catch (ActivityNotFoundException ex) {  
            Toast.makeText(this, "Please install a File Manager.",  
                    Toast.LENGTH_SHORT).show();  
        }  
    }  

    /**
     * Opens the popup at the top-right of the window holding the anchor view; a second tap while
     * it is open does nothing here.
     */
    private void showPopupWindow(View view)
    {
        if (!popupMenu.isShowing()) {
        	popupMenu.showAtLocation(view, Gravity.TOP|Gravity.RIGHT, 0, 0);
        }
    }
    
    /**
     * For TCP the socket must exist, be connected and still accept output. For UDP it only checks
     * that both fields are set, and connectServerByUdp sets them before the handshake reply
     * arrives.
     */
    private static boolean isServerAvailable() {
    	boolean ret = true;
    	if (mConnType == ConnectionType.CONN_UDP) {
            if (mUdpServerAddr == null || mUdpServerSocket == null) {
            	ret = false;
            }
        } else {
        	if (socket == null || !socket.isConnected() || socket.isOutputShutdown()) {
        		ret = false;
        	}
        }
    	return ret;
    }
    
    //--------------- internal use ---------------
    static void sendCommand(PtLocalInfo ptInfo) {
    	// Queues the packet as message 1 on the command thread, where run()'s handler writes it
    	// with the current transport; packets go out in the order they were queued.
    	Message msg = sockRunnableHandler.obtainMessage(1, ptInfo);
    	sockRunnableHandler.sendMessage(msg);
    }
    //--------------- end of internal use ---------------
    public void sendNote(String strEdit) {
        // The device model is appended so the server can tell which phone sent the note.
        strEdit += "[from "+Build.MODEL+"]";
		PtLocalInfoNote note = new PtLocalInfoNote();
		note.note = strEdit;
		sendCommand(note);
	}
	public void sendNoteDirectly(String strEdit) {
        // Writes on the calling thread instead of queueing, so it is meant for code already on the
        // command thread, such as the connect methods.
        if (!isServerAvailable()) {
        	Log.d(TAG, "What's happened? + "+ socket);
        } else {
        	strEdit += "[from "+Build.MODEL+"]";
    		PtLocalInfoNote note = new PtLocalInfoNote();
    		note.note = strEdit;
    		// On TCP a write failure is only logged; on UDP sendObject2ServerByUdp checks
    		// availability again.
    		switch (mConnType) {
    		case CONN_TCP:
	    		try {
	    			oos.writeObject(note);
	   				oos.flush();
	            } catch (Exception ex) {
	            	Log.d(TAG, ex.getMessage());
	            }
	    		break;
    		case CONN_UDP:
    			sendObject2ServerByUdp(note);
    			break;
    		default:
    		}
        }
	}
	/**
	 * Queues the text as a PtLocalInfoInput, unlike sendNote, which adds the device model and
	 * sends a note.
	 */
	public void sendInput(String input) {
		PtLocalInfoInput ptInput = new PtLocalInfoInput();
		ptInput.input = input;
		sendCommand(ptInput);
    }
		
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}
	

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}
	
	
	/**
	 * Consumes every key press, so Back and the other hardware keys never reach the activity's
	 * default handling; leaving is done through the menu or a BC_FINISH broadcast.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Queues a single key code for the server; like the other static senders it needs
	 * sockRunnableHandler to exist.
	 */
	public static void sendKey2Server(int keyCode) {
		PtLocalInfoKey ptKey = new PtLocalInfoKey();
		ptKey.key = keyCode;
		sendCommand(ptKey);
	}

	/**
	 * Hidden uses INVISIBLE rather than GONE, so the send bar keeps its space in the layout.
	 */
	public void setSendLayoutVisibility(boolean bVisible) {
		RelativeLayout ll = (RelativeLayout) findViewById(res_controller_sendlayout);
		if(bVisible) {
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	{  
	    // Only FILE_SELECT_CODE results are handled; other codes go straight to the superclass.
	    switch (requestCode)  
	    {  
	        case FILE_SELECT_CODE:  
	        // A cancelled chooser or a URI that FileUtils cannot turn into a path sends nothing.
	        if (resultCode == RESULT_OK)  
	        {  
	            //获得的文件根据URI获取文件路径  
	            Uri uri = data.getData();  
	            //获得文件的真实路径  
	            String path = FileUtils.getPath(this, uri);  
	            Log.d(TAG, "Activity result in path: " + path);  
	            if(path != null)  
	            {  
	                // Builds a one-entry list in the format the file thread reads: keys from
	                // FileTransferThread.mFrom at indexes 1, 2 and 4 hold the path, an empty
	                // string and the file length in bytes.
	                File file = new File(path);  
	                ArrayList<Map<String, Object>> selectedFile = new ArrayList<Map<String, Object>>();
	                Map<String, Object> fileObj = new HashMap<String, Object>();
	                fileObj.put(FileTransferThread.mFrom[1], path);
	                fileObj.put(FileTransferThread.mFrom[2], "");
	                fileObj.put(FileTransferThread.mFrom[4], file.length());
	                selectedFile.add(fileObj);
	                // Message 1 on the file thread's handler takes the list; 0, 2 and 4 are used
	                // elsewhere for connect, screenshot and shutdown.
	                Message msg = FileTransferThread.workingThreadHandler.obtainMessage(1, selectedFile);
	                FileTransferThread.workingThreadHandler.sendMessage(msg);
	            }  
	        }  
	        break;  
	          
	    }  
	    super.onActivityResult(requestCode, resultCode, data);  
	}
	// VISIBLE <=> INVISIBLE
	public void toggleSendLayoutVisibility() {
		// Anything other than VISIBLE, including GONE, is treated as hidden and made visible.
		RelativeLayout ll = (RelativeLayout) findViewById(res_controller_sendlayout);
		int visible = ll.getVisibility();
		if(visible == ll.VISIBLE) {
			ll.setVisibility(View.INVISIBLE);
		} else {
			ll.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Message 2 asks the file thread for a screenshot; the result comes back as a BC_FILE
	 * broadcast handled in onCreate's receiver.
	 */
	public void getScreenFromServer(){
    	FileTransferThread.workingThreadHandler.sendEmptyMessage(2);
    }
    
    /**
     * Both channels reconnect: message 0 makes the command thread run the TCP or UDP handshake and
     * makes the file thread do its own connect.
     */
    public void connectServer() {
    	sockRunnableHandler.sendEmptyMessage(0);
    	FileTransferThread.workingThreadHandler.sendEmptyMessage(0);
	}
 
    /**
     * Only forwards to the superclass; the window is not rebuilt here, and orientation is set from
     * the server's shape during the handshake.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Packs one raw touch sample into a PtLocalInfoRaw and queues it; called for BC_MOTIONEVENT
     * broadcasts as well as directly.
     */
    public static void sendMotionEvent2Server(int action, float x, float y,
            int metaState) {
		PtLocalInfoRaw ptInfoRaw = new PtLocalInfoRaw();
		ptInfoRaw.action = action;
		ptInfoRaw.x = x;
		ptInfoRaw.y = y;
		ptInfoRaw.metaState = metaState;
		sendCommand(ptInfoRaw);
    }

    /**
     * These helpers queue already-built packets unchanged, keeping every packet type on the same
     * ordered command queue.
     */
    public static void sendMultiMotionEvent2Server(PtLocalInfoMulti ptInfoMulti) {
		sendCommand(ptInfoMulti);
    }
    
    public static void sendMoveOnly2Server(PtLocalInfoMove ptInfoMove) {
        sendCommand(ptInfoMove);
    }
    
    public static void sendClick2Server(PtLocalInfoClick ptInfoClick) {
        sendCommand(ptInfoClick);
    }
    
    public static void sendModeChange2Server(PtLocalInfoMode ptInfoMode) {
        sendCommand(ptInfoMode);
    }
    
    /**
     * Runs on the command thread for message 0 with TCP. It replaces any old socket, connects to
     * strServerIp on PORT with a 10 second timeout, trades hello packets and saves the server's
     * size and the client's own screen size. Any failure is caught and shown as a toast posted
     * through mHandler.
     */
    public void connectServerByTcp() {
		try {
			// An old socket is closed first so a reconnect does not leave the previous connection
			// open; a close error is ignored.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
			socket = new Socket();
			SocketAddress remoteAddr = new InetSocketAddress(strServerIp, PORT);
			socket.connect(remoteAddr, 10000);
			Log.d(TAG, "LINGER TIME: " + socket.getSoLinger() + " sendbuffsize: " + socket.getSendBufferSize() + " recvbuffsize: " + socket.getReceiveBufferSize());
			// No-delay sends each small touch packet at once instead of holding it back to join
			// later ones.
			socket.setTcpNoDelay(true);
			socket.setKeepAlive(true);
	   		// The output stream is built first: ObjectInputStream's constructor blocks until it
	   		// reads the peer's stream header, so creating the input first on both ends would stall
	   		// both.
	   		oos = new ObjectOutputStream(socket.getOutputStream());
	   		// The input stream only resolves classes in the com.drarito.svr.pt package, so a reply
	   		// naming any other class fails with an exception.
	   		ois = newPtInputStream(socket.getInputStream());
	   		
	   		// The hello tells the server the current touch mode; the server's hello reply carries
	   		// its width and height.
	   		PtLocalInfoHi ptInfoHi = new PtLocalInfoHi();
	   		ptInfoHi.mode = touchMode;	//myMode
	   		oos.writeObject(ptInfoHi);
	   		oos.flush();
	   		
	   		//read server info
	   		PtLocalInfoHi ptInfoHi1 = (PtLocalInfoHi) ois.readObject();
	   		// Orientation 0 asks for landscape and 1 for portrait; a 1920x1080 server gives 1920 >
	   		// 1080, so 0.
	   		serverWidth = ptInfoHi1.width;
	   		serverHeight = ptInfoHi1.height;
	   		serverOrientation = (serverWidth > serverHeight) ? 0 : 1;
	   		this.setRequestedOrientation(serverOrientation);
	   		Log.d(TAG, "Server, width,height,orient: " + serverWidth + "," + serverHeight + "," + serverOrientation);
	   		//get self geometry data
	   		DisplayMetrics dm = new DisplayMetrics();
	        WindowManager winMan = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        winMan.getDefaultDisplay().getMetrics(dm);
	   		// The client size is read after the orientation request, from this display's current
	   		// metrics.
	   		clientWidth = dm.widthPixels;
	   		clientHeight = dm.heightPixels;
	   		Log.d(TAG, "Client, width,height,orient: " + serverWidth + "," + serverHeight + "," + serverOrientation);
	   		

            // Sent directly because this already runs on the command thread; BC_CONNECTED then
            // lets the main thread update the status line.
            sendNoteDirectly("Connected~");

            Intent connIntent = new Intent(BC_CONNECTED);
            sendBroadcast(connIntent);
        } catch (Exception e) {
			e.printStackTrace();
			// The toast is posted rather than shown here because this code runs on the command
			// thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Controller.this, "Connect " + strServerIp
								+" timeout in 10s. Pls check network", Toast.LENGTH_LONG).show();
				}
			});
        }
        return;
    }

    /**
     * Runs on the command thread for message 0 with UDP. It serializes a hello to a byte array,
     * sends it to UDP_PORT, waits up to 10 seconds for one reply datagram of at most 2048 bytes
     * and reads the server's size from it. The steps after the reply match connectServerByTcp.
     */
    public void connectServerByUdp() {
		PtLocalInfoHi ptInfoHi = new PtLocalInfoHi();
   		ptInfoHi.mode = touchMode;	//myMode

    	try {
    		// The address is stored before the send, so it stays set when the handshake later
    		// fails.
    		mUdpServerAddr = InetAddress.getByName(strServerIp);
	    	// Each datagram gets its own ObjectOutputStream and therefore its own stream header,
	    	// so the server can decode every packet alone.
	    	ByteArrayOutputStream byteArrayOutputStreamUdp = new ByteArrayOutputStream();
	   		ObjectOutputStream objOutputStreamUdp = new ObjectOutputStream(byteArrayOutputStreamUdp);
	   		objOutputStreamUdp.writeObject(ptInfoHi);
	   		objOutputStreamUdp.flush();
    		byte[] udpBuff = byteArrayOutputStreamUdp.toByteArray();
    		DatagramPacket udpServerPack = new DatagramPacket(udpBuff, udpBuff.length, mUdpServerAddr, UDP_PORT);
    		
    		// A previous UDP socket is closed before a new one is made.
    		if (mUdpServerSocket != null) {
    			mUdpServerSocket.close();
    		}
    		mUdpServerSocket = new DatagramSocket();
    		// Without this timeout receive would wait forever on a server that never replies.
    		mUdpServerSocket.setSoTimeout(10000);
			mUdpServerSocket.send(udpServerPack);
			byte[] rcvBuffUdp = new byte[2048];
			DatagramPacket packetRcvFromServer = new DatagramPacket(rcvBuffUdp, rcvBuffUdp.length);
			mUdpServerSocket.receive(packetRcvFromServer);
			// The whole 2048-byte buffer is wrapped; deserialization stops at the end of the
			// object, so trailing unused bytes do not matter.
			ByteArrayInputStream byteArrayInputStreamFromServer = new ByteArrayInputStream(packetRcvFromServer.getData());
			ObjectInputStream oisFromServer = newPtInputStream(byteArrayInputStreamFromServer);

	   		//read server info
	   		ptInfoHi = (PtLocalInfoHi) oisFromServer.readObject();
	   		Log.d("UDP", "width: " + ptInfoHi.width + "; height: " + ptInfoHi.height);

	   		// Same size-to-orientation rule as TCP: wider than tall gives 0, otherwise 1, and
	   		// equal sizes give 1.
	   		serverWidth = ptInfoHi.width;
	   		serverHeight = ptInfoHi.height;
	   		serverOrientation = (serverWidth > serverHeight) ? 0 : 1;
	   		this.setRequestedOrientation(serverOrientation);
	   		Log.d(TAG, "Server, width,height,orient: " + serverWidth + "," + serverHeight + "," + serverOrientation);
	   		//get self geometry data
	   		DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	   		clientWidth = dm.widthPixels;
	   		clientHeight = dm.heightPixels;
	   		Log.d(TAG, "Client, width,height,orient: " + serverWidth + "," + serverHeight + "," + serverOrientation);
	   		
	   		
            // Sent directly on the command thread, then BC_CONNECTED triggers the UI update.
            sendNoteDirectly("Connected~");

            Intent connIntent = new Intent(BC_CONNECTED);
            sendBroadcast(connIntent);
		} catch (Exception e) {
			e.printStackTrace();
			// On a timeout or decode failure the UDP socket and address stay set.
			Toast.makeText(this, "Connect " + strServerIp
					+" timeout in 10s. Pls check network", Toast.LENGTH_LONG).show();
		}
    }
    
    /**
     * Wraps a stream so resolveClass rejects any class whose name does not start with
     * "com.drarito.svr.pt." by throwing InvalidClassException before the class is loaded; both TCP
     * and UDP replies are read through it.
     */
    static ObjectInputStream newPtInputStream(InputStream in) throws IOException {
    	return new ObjectInputStream(in) {
    		@Override
    		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
    			if (!desc.getName().startsWith("com.drarito.svr.pt.")) {
    				throw new InvalidClassException(desc.getName(), "unexpected class");
    			}
    			return super.resolveClass(desc);
    		}
    	};
    }

    /**
     * Serializes one packet into one datagram addressed to mUdpServerAddr on UDP_PORT; when
     * isServerAvailable is false nothing is sent, and an IO error is only printed.
     */
    public void sendObject2ServerByUdp(PtLocalInfo ptInfo) {
		if (isServerAvailable()) {
	    	ByteArrayOutputStream byteArrayOutputStream;
			try {
				byteArrayOutputStream = new ByteArrayOutputStream();
		   		ObjectOutputStream objOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		   		objOutputStream.writeObject(ptInfo);
	   			objOutputStream.flush();
	    		byte[] udpBuff = byteArrayOutputStream.toByteArray();
	    		DatagramPacket udpServerPack = new DatagramPacket(udpBuff, udpBuff.length, mUdpServerAddr, UDP_PORT);
	    		mUdpServerSocket.send(udpServerPack);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Shake handler: the mode flips first, then BC_SHAKE makes the receiver relabel the screen for
     * the new mode.
     */
    private class shakeListener implements ShakeListener.OnShakeListener {
		@Override
		public void onShake() {
			touchModeChange();
			Intent intent = new Intent(BC_SHAKE);
			sendBroadcast(intent);
			Log.d(TAG, "SHAKE SHAKE SHAKE SHAKE SHAKE SHAKE SHAKE");
		}
    }
    
    /**
     * Body of the command thread: makes a looper, builds sockRunnableHandler on it, releases the
     * latch and then loops until onDestroy quits cmdLooper. Message 0 connects and message 1 sends
     * msg.obj with the current transport.
     */
    @Override
    public void run() {
    	Looper.prepare();
    	cmdLooper = Looper.myLooper();

    	// Deal with message queue
    	sockRunnableHandler = new Handler(Looper.myLooper()) {
    		@Override
    		public void handleMessage(Message msg) {
    			// Each message is handled fully before the next one, so a connect started by
    			// message 0 finishes before later sends run.
    			switch(msg.what) {
    			case 0:
    				switch (mConnType) {
    				case CONN_TCP:
    					connectServerByTcp();
    					break;
    				case CONN_UDP:
    					connectServerByUdp();
    					break;
    				default:
    				}
    				break;
    			// On TCP the send is skipped while oos is null, that is before any successful
    			// connect; a write error is printed and the message is dropped.
    			case 1:
    				switch (mConnType) {
    				case CONN_TCP:
	    				if (oos != null) {
	    					try {
	    						oos.writeObject(msg.obj);
	    				   		oos.flush();
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
	    				}
	    				break;
    				case CONN_UDP:
    					sendObject2ServerByUdp((PtLocalInfo) msg.obj);
    					break;
    				default:
    				}
    				break;
    			// Any other message code is only logged.
    			default:
    				Log.d(TAG, "Who give me rubbish message?");
    				break;
    			}
    		}
    	};
    	
    	// Counted down after the handler is assigned, so onCreate's await sees a non-null
    	// sockRunnableHandler.
    	cmdReady.countDown();
    	Looper.loop();
    }

	/**
	 * Closes everything in this order: receiver, TCP streams and socket, UDP socket, then the file
	 * thread (message 4) and the command looper. The indicator view is then removed from the
	 * window manager.
	 */
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		unregisterReceiver(accReceiver);
		try {
			// Closing oos also closes the socket's output; socket is cleared in finally even if a
			// close throws.
			if (oos != null) {
				oos.close();
				oos = null;
			}
			if(socket!=null) {
				socket.close();
				socket = null;
			}
		} catch(Exception e) {
		} finally {
			socket = null;
		}
		if (mUdpServerSocket != null) {
			mUdpServerSocket.close();
			mUdpServerSocket = null;
		}
		FileTransferThread.workingThreadHandler.sendEmptyMessage(4);
		// cmdLooper is set in run(); quitting it ends Looper.loop and lets the command thread
		// finish.
		if (cmdLooper != null) {
			cmdLooper.quit();
		}
		
		// The indicator is held by myTouchView; it is removed from the window manager before the
		// activity is destroyed.
		myTouchView view = (myTouchView)findViewById(res_controller_myTouchViewId);
		WindowManager mWndMngr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mWndMngr.removeView((View)(view.indicatorView));
		super.onDestroy();
	}
	
}
