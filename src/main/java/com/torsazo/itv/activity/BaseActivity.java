/*
 * Base activity that the screens extend, giving them shared layout overlays, click routing,
 * dialogs and DLNA media lookup. onCreate sets the subclass layout, adds the corner, error-tip and
 * progress overlays, fills clickResponseMaps, then calls preInitView, doInitFindView and doInit in
 * that order. onClick handles fixed ids itself and passes any other id to the response registered
 * in clickResponseMaps. The TV-status click starts a chain: getMediaInfo registers this activity
 * as listener, results come back through sendDlnaMessage onto dlnaHandler, eventDlnaGetMediaInfo
 * asks for the program, and eventGetMediaInfoProgram opens ProgramDetailActivity. The
 * canGetMediaInfo flag blocks overlapping requests until that chain ends, while handler runs
 * delayed card-back, session refresh and Weibo results.
 */
package com.torsazo.itv.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.ChannelProgramAdapter;
import com.torsazo.itv.controller.DlnaCotroller;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.LocalServer;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.ProgramDao;
import com.torsazo.itv.database.ServerManager;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.http.callback.ClientRegistCallback;
import com.torsazo.itv.http.callback.FastRegistCallback;
import com.torsazo.itv.listener.BodyClick;
import com.torsazo.itv.listener.MenuFavClick;
import com.torsazo.itv.listener.OnBehaviorCollectListener;
import com.torsazo.itv.listener.OnClickListenerResponse;
import com.torsazo.itv.listener.OnDeviceSearchListener;
import com.torsazo.itv.listener.OnDialogEventListener;
import com.torsazo.itv.listener.OnDlnaGetListener;
import com.torsazo.itv.listener.OnDlnaThrowErrorListener;
import com.torsazo.itv.listener.OnGetLiveUrlCompleteListener;
import com.torsazo.itv.listener.OnItemBodyThrowListener;
import com.torsazo.itv.listener.OnLoadingListener;
import com.torsazo.itv.service.LiveProgramRemindService;
import com.torsazo.itv.thirdpart.tysx.TysxInterface;
import com.torsazo.itv.thirdpart.weibo.SinaSendMessage;
import com.torsazo.itv.widget.AppLog;
import com.torsazo.itv.widget.CommonUtils;
import com.torsazo.itv.widget.CustomDialogFragment;
import com.torsazo.itv.widget.ImageLoaderHelper;
import com.torsazo.itv.widget.StringUtils;
import com.zalvafen.mihuatv.Ctrlptjni;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作为所有Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity implements OnItemBodyThrowListener.onItemThrowedListener,
View.OnClickListener, OnDialogEventListener,OnDeviceSearchListener,
OnDlnaGetListener,OnItemBodyThrowListener.onItemLeftThrowedListener,OnGetLiveUrlCompleteListener,OnBehaviorCollectListener,
OnDlnaThrowErrorListener,OnLoadingListener{
	
	/**
	 * 返回
	 */
	public static final int ACTION_CARD_BACK = 2;
	/**
	 * 刷新间隔时间
	 */
	public static final int RATE_REFRESH_SESSION = 20 * 60 * 1000;
	/**
	 * 抛卡情况下封面页返回默认耗时
	 */
	public static final int CARD_BACK_DURATION = 500;
	/**
	 * 刷新session
	 */
	public static final int SESSION = 3;
	public static final int KALAOK_COMMON_ERROR = 501;
	public static final int KALAOK_NOT_ORDER = 724;
	public static final int KALAOK_NO_PERMISSION = 721;
	public static final int KALAOK_OPER_SUCCESS = 0;
	public static final String KALAOK_RECEIVER_ACTION = "com.zalvafen.mihuatv";
	public static final int KALAOK_UPLOAD_PLAYLIST = 66;
	public static final int REQUEST_BINDBYCODE = 1;
	public static final int REQUEST_CAPTURE = 2;
	public static final int REQUEST_GUIDER = 3;
	/**唯一标识*/
	private String TAG;
	/**当前正被抛出的Pager*/
	public ViewPager currentPager;
	/**dialog fragment*/
	CustomDialogFragment dialogFragment;
	public static final int UPDATE_SLIPSTATE = 4;
	public static String code;
	public static final int USER_CENTER = 5;
	public static final int SELECT_PIC_BY_TACK_PHOTO=6;
	public static final int SELECT_PIC_BY_PICK_PHOTO=7;
	public static final int SAVE_PATH=8;
	public static final int UPDATE_NICKNAME=9;
	public static final int SELECT_PHOTO=10;
	public static final int COMMAN_PAGE=11;
	public static final int SHARE=12;
	public static final int REQUEST_MEDIA=13;
	/**sina接口授权token*/
	public static Oauth2AccessToken accessToken;
	/**提示对话框*/
	private ProgressDialog tipsDialog;
	/**分享微博的内容*/
	protected String shareContent;
	/**错误提示*/
	private TextView errTip;
	/**节目回退找回*/
	public static final int SHOW_HAVEDFAV_TOAST = 24;
	/**绑机成功*/
	public static final int BIND_SUCCESS = 10;
	/**访问网络加载*/
	public RelativeLayout progressLayout;
	
	/**
	 * Cleared when TvStatusClick starts a request and set back to true on each ending path: no
	 * device, search error, empty or failed media info, and eventGetMediaInfoProgram.
	 */
	private boolean canGetMediaInfo = true;

	/**发送微博信息*/
	public static final int SINA_SEND = 107;
	/**微博上传成功*/
	public static final int SINA_UPLOAD_OK = 108;
	/**微博上传失败*/
	public static final int SINA_UPLOAD_ERROR = 109;
	/**微博发送返回*/
	public final int SINA_SEND_RESULT = 3;

	public final String mimeType = "video/mpeg";

	protected boolean hasShowGuide = false;
	
	/**请求媒体信息时间计算*/
	public long requstStart = 0;
	
	/**tv状态点击*/
	private class TvStatusClick extends OnClickListenerResponse{

		@Override
		public void execute(View view) {
			// While a request is in flight the flag is false, so further TV-status taps do
			// nothing.
			if(canGetMediaInfo){
				//检测抛送条件是否成立
				if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
					// With no usable set-top box for AppData.stbId the bind dialog is shown; its
					// OK button opens NewGuideActivity.
					showCustomDialog(R.id.dialog_warning_tobind,getString(R.string.bind_warning) ,R.string.ok);
				}else{
					
					// The start time is stored and the flag cleared before the request, so a
					// second tap cannot start a second chain.
					requstStart = System.currentTimeMillis();
					showTipsDialog(getString(R.string.getting_media_info));	
					canGetMediaInfo = false;
					getMediaInfo();
				}
			}
		}

	}

    
	/**
	 * Created while the activity is constructed on the UI thread, so its messages run there and
	 * may touch views.
	 */
	public Handler handler =new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case ACTION_CARD_BACK:
				//返回主界面
				if(currentPager!=null){
					currentPager.setVisibility(View.VISIBLE);
					currentPager.setCurrentItem(1,true);
                }
				break;
				
			case SESSION:
				AppLog.error("session-refresh", "刷新session");
				// Removing any queued SESSION message before posting the next one keeps at most
				// one refresh pending, so the cycle of 20*60*1000 = 1,200,000 ms does not
				// multiply.
				handler.removeMessages(SESSION);
				RequestController.fastRegister(getApplicationContext(), new FastRegistCallback(null));
				handler.sendEmptyMessageDelayed(SESSION, RATE_REFRESH_SESSION);
				break;
				
			case SHOW_HAVEDFAV_TOAST:
				hideTipsDialog();
				makeToast(R.string.program_has_backuped);
				break;
				
           case SINA_SEND:
        	   showCustomDialog(R.id.dialog_warning_share_weibo, getString(R.string.share_weibo_tips), R.string.ok);
				break;
				
			// Both upload outcomes share this branch: the text in msg.obj is toasted, so obj must
			// not be null, SINA_SEND_RESULT (3) is set as the result and the activity closes.
			case SINA_UPLOAD_ERROR:
			case SINA_UPLOAD_OK:
				hideTipsDialog();
				makeToast(msg.obj.toString());
				setResult(SINA_SEND_RESULT);
				finish();
				
				break;
				
			default:
				break;
				
			}
    	};
	};
	
    /**处理dlna事件*/
    public Handler dlnaHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
			// arg1 of 0 counts as success, and any other value counts as failure.
			boolean isOK = msg.arg1 == 0 ? true : false;
    		
    		switch (msg.what) {
			// 128 passes arg1 on to throwError as the error code; 15 carries the media URI string;
			// 16 carries the Program.
			case 128:
				throwError(msg.arg1);
				break;
				
			case 15:
				String result = (String) msg.obj;
				eventDlnaGetMediaInfo(isOK, result);
				break;
				
			case 16:
				eventGetMediaInfoProgram(isOK, (Program)msg.obj);
				break;
			}
    	};
    };
    
	@Override
	public void sendDlnaMessage(int eventId, int isOK, Object result){
		Message message = new Message();
		message.what = eventId;
		message.arg1 = isOK;
		message.obj = result;
		
		dlnaHandler.sendMessage(message);
	}
	
	/**按钮id对应的点击响应*/
    @SuppressLint("UseSparseArrays") 
    protected Map<Integer, OnClickListenerResponse> clickResponseMaps = new HashMap<Integer, OnClickListenerResponse>();
    
    private ImageLoaderHelper imageLoaderHelper;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**获得当前activity的唯一标识*/
		TAG = getLocalClassName().replace("activity.", " ");
		/**初始化加载图片方法引用*/
		imageLoaderHelper = new ImageLoaderHelper();
			// A subclass returning -1 gets no layout and no overlays, so errTip and progressLayout
			// stay null and the error-tip and progress helpers would throw for it.
			if (getContentView() != -1) {
				
				setContentView(getContentView());
				/**为所有继承BaseActivity的布局添加四个角图片*/
				View view = getWindow().getDecorView().findViewById(android.R.id.content);
				if(view instanceof ViewGroup){
					// Corner images are skipped when the parent activity is a MainTabActivity.
					if(!(getParent() instanceof MainTabActivity)){
						((ViewGroup) view).addView(getLayoutInflater().inflate(R.layout.include_corners,null));	
					}

                    //错误提示
					((ViewGroup) view).addView(getLayoutInflater().inflate(R.layout.include_error_tip,null));
                    //进度条
					((ViewGroup) view).addView(getLayoutInflater().inflate(R.layout.include_progress_small,null));
					
					// The error tip is clickable, and onClick answers it by calling requestData to
					// retry.
					errTip = (TextView) findViewById(R.id.err_tip);
					errTip.setOnClickListener(this);
					progressLayout = (RelativeLayout) findViewById(R.id.progress_small);
				}
			
		}
		/**组合点击命令for按钮*/
		compositeCommandForClickListener();
		/**初始化View*/
		preInitView();
		// doInitFindView runs before doInit, so doInit can use the views found there.
		doInitFindView();
		
		doInit(savedInstanceState);
	}
    
    /**启动activity
     * @param pClass 所要启动的activity
     * @param pBundle 参数
     * @param requestCode  请求码*/
	public void openActivity(Class<?> pClass, Bundle pBundle,int requestCode){
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		
		// A requestCode of 0 or less starts the activity without a result; a positive one, such as
		// REQUEST_GUIDER (3), asks for a result.
		if(requestCode > 0){
			startActivityForResult(intent, requestCode);
		}else{
			startActivity(intent);
		}

	}

	/**组合点击命令for按钮*/
	private void compositeCommandForClickListener() {
		// These ids are served by onClick's default branch through this map; a later put with the
		// same id replaces the earlier response.
		clickResponseMaps.put(R.id.tv_status, new TvStatusClick());
		
		clickResponseMaps.put(R.id.body, new BodyClick(this));
		clickResponseMaps.put(R.id.menu_add_fav,new MenuFavClick(this));
	}
    
    @Override
	public void onClick(View v) {
    	/**处理默认点击事件*/
    	switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.err_tip:
			requestData();
			break;
			
		case R.id.go_play_layout:
        case R.id.btn_play:
            //获取直播地址后播放
            Program program = (Program)v.getTag();
            // The flag is set before the live-URL request, so that onComplete opens the player
            // when the URL arrives.
            toPlayView = true;
            TysxInterface.getTysxLiveUrl(this,program,toPlayView );
            break;

		case R.id.iv_melvetra_stantard_search:
			openActivity(SearchActivity.class, null, 0);
			
		default:
			/**处理非默认点击事件*/
			OnClickListenerResponse r = clickResponseMaps.get(v.getId());
			if (r != null) {
				r.execute(v);
			}
			
			break;

        // There is no break here, so after the reminder is toggled the menu_cancel case also runs
        // and schedules the card back.
        case R.id.menu_chase:
             menuChaseClick(v);
		case R.id.menu_cancel:
			sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
			break;
		}
	}



    /**
     * 菜单预约（或删除）
     * @param v
     */
    private void menuChaseClick(View v) {
        // The button's tags tell the state: unremind is set when the program already has a
        // reminder, and remind is set when it has none. The adapter tag must be present in both
        // cases.
        Program unremind = (Program) v.getTag(R.id.tag_holder_unremind);
        Program remind = (Program) v.getTag(R.id.tag_holder_remind);
        ProgramDao dao = new ProgramDao(v.getContext());
        ImageView iv = (ImageView) v;
        //判断当前的状态
        ChannelProgramAdapter adapter = (ChannelProgramAdapter) v.getTag(R.id.tag_holder_adapter);
        // With a reminder already set it is removed from the database and from AppData.remindList;
        // otherwise the program is saved and added, and the icon swaps to match.
        if(unremind != null){
            dao.delete(unremind);
            AppData.remindList.remove(unremind);
            iv.setImageResource(R.drawable.menu_chase);
            adapter.notifyDataSetChanged();
            Toast.makeText(v.getContext(),R.string.unremind_succeed, Toast.LENGTH_SHORT).show();
        }else{
            dao.save(remind);
            AppData.remindList.add(remind);
            iv.setImageResource(R.drawable.menu_chase_cancel);
            adapter.notifyDataSetChanged();
            Toast.makeText(v.getContext(),R.string.remind_suuceed, Toast.LENGTH_SHORT).show();
            //启动预约提醒service
            if(!CommonUtils.isServiceRunning(this,LiveProgramRemindService.class.getName())){
                Intent intent = new Intent(this,LiveProgramRemindService.class);
                startService(intent);
            }
        }

    }

    /**隐藏显示错误信息*/
    public void hiddeErrTip(){
    	// Hides only from VISIBLE; an INVISIBLE tip is left as it is.
    	if (errTip.getVisibility() == View.VISIBLE) {
			errTip.setVisibility(View.GONE);
    	}
    	
    }
    
    
    /**显示错误信息*/
    public void showErrTip(){
		// Shows only from GONE, so a tip set INVISIBLE stays invisible.
		if (errTip.getVisibility() == View.GONE) {
			errTip.setVisibility(View.VISIBLE);
    	}
    }
    
    public void setErrTipText(String content){
    	
    	errTip.setText(content);
    }
    
    public void showProgress(){
		// Like showErrTip, this changes nothing when the layout is INVISIBLE.
		if (progressLayout.getVisibility() == View.GONE) {
			progressLayout.setVisibility(View.VISIBLE);
    	}
    }
    
    public void hiddeProgress(){
		if (progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(View.GONE);
    	}
    }
    
	/**加入消息队列*/
	public void sendMessage(int what, int duration) {

		// The delay is in milliseconds; for example, sendMessage(ACTION_CARD_BACK, 500) restores
		// the pager half a second later.
		Message msg = handler.obtainMessage(what);
		handler.sendMessageDelayed(msg, duration);
	}

	public void removeMessage(int what) {

		handler.removeMessages(what);
	}

	protected boolean toPlayView = false;
	
	/**显示提示对话框*/
	public void showTipsDialog(String content) {
		
		// Any earlier dialog is dismissed first, so only one tips dialog is open at a time.
		if(tipsDialog != null){
			tipsDialog.dismiss();
			tipsDialog = null;
		}

		// The dialog is indeterminate and can be cancelled; cancelling only dismisses it, and
		// tipsDialog still refers to it until hideTipsDialog or the next show.
		tipsDialog = ProgressDialog.show(this, "", content, true, true,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});

	}
	/**隐藏提示对话框*/
	public void hideTipsDialog() {
		if(tipsDialog != null){
			tipsDialog.dismiss();
			tipsDialog = null;
		}
	}
	
	/**
	 * -1 means no item has been thrown left yet, so the first onItemLeftThrowed call restores
	 * nothing.
	 */
	private int currentPos = -1;
	
	@Override
	public void onItemThrowed(int selection,ViewPager pager) {
		// A pager tagged with tag_holder_video is not stored as currentPager, so later card-backs
		// leave it alone.
		String fromPlayer = (String) pager.getTag(R.id.tag_holder_video);
		if(StringUtils.isEmpty(fromPlayer)){
			currentPager = pager;
		}
		
		AppLog.info(TAG, "stbId: "+AppData.stbId);
		
		
		//检测抛送条件是否成立
		if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
			// Both branches schedule the card back after 500 ms. A bound box opens
			// ProgramDetailActivity with the program from tag_holder_program and isThrow set to
			// "throw".
			sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
			showCustomDialog(R.id.dialog_warning_tobind,getString(R.string.bind_warning) ,R.string.ok);
		}else{
			sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
			Bundle bundle = new Bundle();
			bundle.putSerializable("currentProgram", (Program) pager.getTag(R.id.tag_holder_program));
			bundle.putString("isThrow", "throw");
			openActivity(ProgramDetailActivity.class, bundle, 0);
		}
	}
	
	@Override
	public void onItemLeftThrowed(int selection, ViewPager pager) {
		// When a different position is thrown, the pager thrown before is restored to page 1
		// before the new one is tracked; the same position leaves it as it is.
		if( currentPager != null && currentPos != selection){
			currentPager.setVisibility(View.VISIBLE);
			currentPager.setCurrentItem(1,true);
		}
		currentPos = selection;
		currentPager = pager;
		
	}
	
	public abstract void doInit(Bundle savedInstanceState);
	public abstract void requestData();
	public abstract void doInitFindView();
	/**
	 * Empty hook that runs after click registration and before doInitFindView.
	 */
	public void preInitView() {
		
	};


	public void makeToast(int content) {
		makeToast(getString(content));
	}

	public void makeToast(String content) {
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Layout resource for the subclass, or -1 for no layout and no overlays.
	 */
	protected abstract int getContentView() ;

	@Override
	public void onWarningDialogCancel(int id) {
		
		// Cancelling the bind warning only returns the card; the other dialog ids are ignored.
		switch (id) {
		case R.id.dialog_warning_tobind:
			sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	public void onWarningDialogOK(int id, Bundle bundle) {
		switch (id) {
		case R.id.dialog_warning_tobind:
			
			sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
			openActivity(NewGuideActivity.class, null, REQUEST_GUIDER);
			break;
			
		case R.id.dialog_warning_exit:
			// The control point's HTTP side is shut down first, then the control point, and then
			// the process exits.
			Ctrlptjni.CtrlPointHttpFinish();
			Ctrlptjni.CtrlPointFinish();
			System.exit(0);
			break;
			
		case R.id.dialog_warning_share_weibo:
			showTipsDialog(getString(R.string.sina_sending));
  	  		// The tips dialog shown here is hidden by the SINA_UPLOAD_OK and SINA_UPLOAD_ERROR
  	  		// cases of handler, which is passed in.
  	  		SinaSendMessage.sendMessageToWeibo(BaseActivity.this,handler,shareContent,accessToken);
			break;
			
		default:
			break;
		}
		
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void loadImage(ImageView imageView, String url, int defaultPic, ImageLoaderHelper.OnLoadBigImageListener listener){
        imageLoaderHelper.loadImage(imageView,url,defaultPic,listener);

    }
	
	@Override
	protected void onPause() {
		System.gc();
        MobclickAgent.onPause(this);
		// A pager left away from page 1 is scheduled to go back when the activity pauses.
		if(currentPager != null && currentPager.getCurrentItem() != 1){
			
			sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
		}
		super.onPause();
	}
	
	/**dlna获取数据的开始*/
	private void getMediaInfo(){
		//绑定事件监听器
		DlnaCotroller.setDlnaGetListener(BaseActivity.this);
		DlnaCotroller.setThrowErrorListener(this);
		
		AppLog.error(TAG,getString(R.string.search_device_success)); 
		//请求数据
		DlnaCotroller.getMediaInfo(BaseActivity.this);
	}
	
	@Override
	public void onNewDeviceFound() {
		AppLog.error(TAG,getString(R.string.search_device_success)); 
	}


	@Override
	public void onNoDeviceFound() {
		// Ends the chain: hides the dialog and allows a new TV-status request.
		hideTipsDialog();
		AppLog.error(TAG,getString(R.string.search_device_failed)); 
		canGetMediaInfo = true;

		makeToast(R.string.search_device_failed);
	}

	@Override
	public void onSearchDeviceError() {
		hideTipsDialog();
		AppLog.error(TAG,getString(R.string.search_device_error)); 
		canGetMediaInfo = true;
	
		makeToast(R.string.search_device_error);
	}
	
	
	@Override
	public void eventDlnaGetMediaInfo(boolean isOk, String uri) {
		AppLog.info(BaseActivity.class,"eventDlnaGetMediaInfo: isOk="+isOk+",uri="+uri);
		// Three outcomes: success with a URI goes on to the program request, while an empty URI or
		// a failure ends the chain with a toast.
		if(isOk){
			if(!StringUtils.isEmpty(uri)){
				//请求节目数据
				DlnaCotroller.getMediaProgram(uri, BaseActivity.this);
			}else{
				hideTipsDialog();
				canGetMediaInfo = true;
				DlnaCotroller.setDlnaGetListener(null);
				makeToast(R.string.media_info_get_null);
			}
		}else{
			hideTipsDialog();
			canGetMediaInfo = true;
			DlnaCotroller.setDlnaGetListener(null);
			makeToast(R.string.media_info_get_failed);
		}
		
	}

	@Override
	public void eventGetMediaInfoProgram(boolean isOk, Program data) {
		AppLog.info(BaseActivity.class,"eventGetMediaInfoProgram: isOk="+isOk+",Program="+data);
		// Every result ends the chain, and only success opens the detail page.
		hideTipsDialog();
		canGetMediaInfo = true;
		DlnaCotroller.setDlnaGetListener(null);
		if(isOk){
					Bundle bundle = new Bundle();
					bundle.putSerializable("currentProgram", data);
					// "recover" marks a program taken from the box, while onItemThrowed sends
					// "throw".
					bundle.putString("isThrow", "recover");
					openActivity(ProgramDetailActivity.class,bundle,0);
		}else{
			makeToast(R.string.media_info_get_failed);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
        // Subclass hook, called after analytics resume.
        resumeHandler();
	}
	
	protected void resumeHandler(){
		
	}
	
	@Override
	public void onComplete(boolean isOk, Program program) {
		
		// Only acts while the tips dialog is still showing; if the user cancelled it, isShowing is
		// false and the result is dropped. A player is opened only when toPlayView is set and the
		// live URL is not empty.
		if(tipsDialog != null && tipsDialog.isShowing()){
			hideTipsDialog();
			if(toPlayView){
				if(StringUtils.isEmpty(AppData.tysxLiveUrl)){
					makeToast(getString(R.string.url_empty));
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("program", program);
					openActivity(MediaPlayerActivity.class,bundle,REQUEST_MEDIA);
				}
			}
		}
	}
	
	public void showCustomDialog(int id,String content,int okBtn){
		FragmentTransaction fs = getSupportFragmentManager().beginTransaction();
		// Any fragment tagged "dialog" is removed before the new one is shown under that tag.
		dialogFragment = (CustomDialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");

		if (dialogFragment != null) {
			fs.remove(dialogFragment);
		}
		fs.commit();
		
		dialogFragment = CustomDialogFragment.newInstance(id,content,okBtn,this);
		dialogFragment.show(getSupportFragmentManager(), "dialog");
	}

	public void hideCustomDialog(){
		
		// Only the latest fragment kept in dialogFragment is dismissed.
		if(dialogFragment != null && !dialogFragment.isHidden()){
			dialogFragment.dismiss();
		}
	}

	@Override
	public void eventBehaviorCollect(boolean isOk) {
		
	}

	@Override
	public void throwError(int errorCode) {
		// 501 is ignored. 502 clears the stored box binding (stb info, stbId, accounts, user
		// agent) and asks the user to bind again.
		switch (errorCode) {
		case 501:

			break;
			
		case 502:
			//清除本地存储
			SharedPreferManager.setStbInfo(getApplicationContext(), "");
			AppData.stbId = "";
			SharedPreferManager.setAppDataInfo(C.str.STBACCOUNTS_KEY, "");
			SharedPreferManager.setAppDataInfo(C.str.STBUSERAGENT_KEY, "");
			
			showCustomDialog(R.id.dialog_warning_tobind,getString(R.string.throw_failed_bind_warning) ,R.string.ok);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void eventClientRegist(boolean isOk) {
		
	}

	@Override
	public void eventCheckVersion(boolean isOk) {
		
	}

	@Override
	public void eventFastRegist(boolean isOk) {
		// On success the user info is saved and the screen reloads through requestData.
		if(isOk){
			SharedPreferManager.setUserInfo();
			requestData();
		}else{
			makeToast("客户端注册失败");
		}
	}

	@Override
	public void eventLocalServerGet(boolean isOk) {
		if(isOk){
			// Fast registration runs only when the stored user id is 0 or the session id is empty;
			// client registration runs in every success case.
			if(SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) == 0 || TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))){
				AppData.meId = SharedPreferManager.getStrUserInfo("MEID");
    			RequestController.fastRegister(this,new FastRegistCallback(this));
			}
			RequestController.clientRegister(this, new ClientRegistCallback(this));
			
			// The server list is stored in the background, then read back. The default entry is
			// marked checked and becomes AppData.localServer, which then gets the full list; with
			// no default, the list goes onto the previous localServer.
			new Thread(){
				public void run() {
					ServerManager saveData = new ServerManager(getApplicationContext());
					saveData.insert(AppData.localServer.serverList);
					List<LocalServer> servers = saveData.queryAll();
					ArrayList<LocalServer> arrSer = new ArrayList<LocalServer>();
					for (LocalServer ls : servers) {
						if(ls.isDefault){
							ls.isCheck = true;
							AppData.localServer = ls;
						}
						arrSer.add(ls);
					}
					
					AppData.localServer.serverList = arrSer;
				};
			}.start();
			
		}else{
			makeToast("获取服务器数据失败");
		}
		
	}
	
	/**在后台查找控件，完成后初始化*/
	private class Task extends AsyncTask<Void, Void, String[]>{
    	
    	Bundle bundle;
    	
    	public Task(Bundle savedInstanceState){
    		this.bundle = savedInstanceState;
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		
    	}
    	
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				doInitFindView();
			} catch (Exception e) {
				AppLog.error("doInitFindView", e.toString());
			}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			
			doInit(bundle);
		}
		
	}
    
}
