/*
 * Abstract message list for a camera, loaded asynchronously. bindView opens a progress dialog and
 * calls cleanNotifile, initData calls getDates, and the subclass then reports the result by
 * sending SUCCESS, FAIL or NODATE to handler. On SUCCESS the list is grouped by day. The day,
 * month and year tabs then regroup it by calling the matching getAllDateBy method and building a
 * new MessageAdapter over fileList. The tabs do nothing until the first SUCCESS arrives, or while
 * isDelete is true.
 */
package com.melvetra.base.camera.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.base.camera.adapter.MessageAdapter;
import com.melvetra.base.camera.bean.MessageBean;
import com.melvetra.base.camera.bean.MessageListBean;
import com.melvetra.base.camera.util.CameraFile;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProgressDialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageActivity extends BaseActivity {

    protected  CameraFile files;
    private static final int DAY = 1;
    private static final int MONTH = 2;
    private static final int YEAR = 3;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * results sent from worker threads run on the UI thread. FAIL and NODATE only close the dialog
     * and show a toast, which leaves isGetDate false and the tabs inert.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    getDateSuccess();
                    break;
                case FAIL:
                    ProgressDialogUtils.dismiss();
                    toast("获取消息失败，请重试");
                    break;
                case NODATE:
                    ProgressDialogUtils.dismiss();
                    toast("当前没有消息");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Values of msg.what that handler recognises. Any other value is ignored.
     */
    public static final int SUCCESS = 10000; // 请求消息成功
    public static final int FAIL = 10001; // 请求消息失败
    public static final int NODATE = 10002;
    public List<MessageBean> listBean = new ArrayList<MessageBean>();
    public SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public MessageBean bean;
    public MessageListBean messageListBean;
	ImageView back,arrowImageView, dateSelect;
	View day, year, month, day_line, cancel, change, delete;
	TextView title;
	LinearLayout back_layout;
	/**
	 * While true, tab taps are ignored. It is also passed to each new MessageAdapter.
	 */
	boolean isDelete = false;
	/**
	 * The list each MessageAdapter is built over, read right after the grouping method runs.
	 */
	protected List<MessageListBean> fileList = new ArrayList<MessageListBean>();
	MessageAdapter listAdapter;
	ListView listView;
	/**
	 * The grouping last shown: DAY, MONTH or YEAR. It is handed to the adapter.
	 */
	int nowType;
	/**
	 * Set by the first SUCCESS. Until then, setAdapterType returns without doing anything.
	 */
	boolean isGetDate = false;

	@Override
	protected int getLayoutId() {
		return R.layout.ys_list_screenshot;
	}

	@Override
	public void bindView() {
		super.bindView();
		// Runs first in bindView, ahead of the progress dialog and cleanNotifile.
		getInstents();
		back = (ImageView) findViewById(R.id.more_icon);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.ym_any_back);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("消息");
		arrowImageView = (ImageView) findViewById(R.id.arrow_imageview);
		dateSelect = (ImageView) findViewById(R.id.date_select);
		change = findViewById(R.id.change);
		delete = findViewById(R.id.delect);
		cancel = findViewById(R.id.ys_cancel);
		day_line = findViewById(R.id.day_line);
		day = findViewById(R.id.ys_screenshot_day);
		month = findViewById(R.id.ys_screenshot_month);
		year = findViewById(R.id.ys_screenshot_year);
		listView = (ListView) findViewById(R.id.ys_screenshot_lv);
		change.setVisibility(View.GONE);
		// The dialog stays up until handler receives one of its three codes, and each of them
		// dismisses it.
		ProgressDialogUtils.show(this, "正在获取消息", true);
		cleanNotifile();
	}

	@Override
	public void initData() {
		super.initData();
		getDates();
	
		
	}
	
	
	public abstract void cleanNotifile();
	public abstract void getDates() ;
	public abstract void getInstents();
	public abstract void getAllDateByDay();
	public abstract void getAllDateByMonth();
	public abstract void getAllDateByYear();

	/**
	 * isGetDate must be set before setAdapterType, or the first day view would be skipped.
	 */
	protected void getDateSuccess() {
		isGetDate = true;
		ProgressDialogUtils.dismiss();
		setAdapterType(DAY);
	}

	@Override
	public void setListener() {
		super.setListener();
		back_layout.setOnClickListener(this);
		change.setOnClickListener(this);
		delete.setOnClickListener(this);
		cancel.setOnClickListener(this);
		day.setOnClickListener(this);
		month.setOnClickListener(this);
		year.setOnClickListener(this);
	}

	/**
	 * Example: after data arrives, tapping month sets nowType to 2, calls getAllDateByMonth, then
	 * builds an adapter with type 2. An unknown type still records nowType and rebuilds the
	 * adapter, but without regrouping.
	 */
	private void setAdapterType(int type) {
		if (isGetDate) {
			nowType = type;
			switch (type) {
			case DAY:
				getAllDateByDay();
				break;
			case MONTH:
				getAllDateByMonth();
				break;
			case YEAR:
				getAllDateByYear();
				break;
			default:
				break;
			}
			// A new adapter is made on each switch, rather than updating the existing one.
			listAdapter = new MessageAdapter(this.getBaseContext(), fileList, nowType,
					isDelete);
			listView.setAdapter(listAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.ys_screenshot_day:
			if (!isDelete) {
				setAdapterType(DAY);
				// The tab icon changes even before data has loaded, because only setAdapterType
				// checks isGetDate.
				dateSelect.setImageResource(R.drawable.ys_date_day);
			}
			break;
		case R.id.ys_screenshot_month:
			if (!isDelete) {
				setAdapterType(MONTH);
				dateSelect.setImageResource(R.drawable.ys_date_month);
			}
			break;
		case R.id.ys_screenshot_year:
			if (!isDelete) {
				setAdapterType(YEAR);
				dateSelect.setImageResource(R.drawable.ys_date_year);
			}
			break;
		default:
			break;
		}
	}

}
