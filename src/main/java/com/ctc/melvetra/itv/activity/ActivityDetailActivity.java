/*
 * Detail screen for one event. It shows the event title and a large poster from the ActivitiesInfo
 * extra, and handles joining and entering a lottery phone number. The poster loads through
 * loadImage, which calls loadComplete to hide the loading dialog and reveal the poster area. The
 * join button opens NewGuideActivity with request code 3. Its result decides whether the joined
 * badge or the phone entry and lottery button appear. Submitting the phone number, from the button
 * or the keyboard's Go action, only checks its length before finishing.
 */
package com.ctc.melvetra.itv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper.OnLoadBigImageListener;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.io.Serializable;

public class ActivityDetailActivity extends BaseActivity implements TextView.OnEditorActionListener,
		OnLoadBigImageListener
{

	/**
	 * Set only when the extra is present; the join click reads its id.
	 */
	private ActivitiesInfo activityInfo;

	/**
	 * Cancelled, if set, when the bind-lottery warning dialog is confirmed.
	 */
	Dialog dialog;

	private ImageView joinedBadge;
	private ImageView poster;
	private Button joinBtn;

	private EditText phoneNo;
	private TextView titleTxt;

	private TextView lotteryTips;

	private RelativeLayout phoneLayout;

	private Button goLottery;


	@Override
	protected int getContentView()
	{
		return LayoutIds.tv_activity_detail_activity;
	}

	@Override
	public void doInitFindView()
	{
		joinedBadge = (ImageView) findViewById(ViewIds.tv_image_joined_badge);
		poster = (ImageView) findViewById(ViewIds.tv_activity_big_poster);
		joinBtn = (Button) findViewById(ViewIds.tv_join_btn);
		phoneNo = (EditText) findViewById(ViewIds.tv_et_phone_number);
		titleTxt = (TextView) findViewById(ViewIds.tv_title_text);
		lotteryTips = (TextView) findViewById(ViewIds.tv_lottery_tip);
		phoneLayout = (RelativeLayout) findViewById(ViewIds.tv_phone_layout);
		goLottery = (Button) findViewById(ViewIds.tv_go_lottery);
	}

	@Override
	public void requestData()
	{
		// Here only shows the progress indicator.
		showProgress();
	}

	@Override
	public void doInit(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		Serializable info = intent.getSerializableExtra("activityInfo");

		if (info != null)
		{
			activityInfo = (ActivitiesInfo) info;
			titleTxt.setVisibility(View.VISIBLE);
			findViewById(ViewIds.tv_btn_back).setVisibility(View.VISIBLE);
			titleTxt.setText(activityInfo.activityName);

			// The poster URL is the stored base URL plus the file name; a default drawable shows
			// meanwhile, and this activity gets the loadComplete callback.
			if (StringUtils.isNotEmpty(activityInfo.activityDetailPosterFile))
			{
				showTipsDialog(getString(StringIds.tv_loading_wait));
				loadImage(poster, SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY)
						+ activityInfo.activityDetailPosterFile, DrawableIds.tv_today_point_pic_default, this);
			}

			// With a set-top box id, the join button is hidden.
			if (StringUtils.isNotEmpty(AppData.stbId))
			{
				//显示是否参与状态
				joinBtn.setVisibility(View.GONE);
				requestData();
			}

			findViewById(ViewIds.tv_btn_back).setOnClickListener(this);
			joinBtn.setOnClickListener(this);
            phoneNo.setOnEditorActionListener(this);
            goLottery.setOnClickListener(this);
		} else
		{
			// With no extra, no click or editor listeners are set, so neither back nor join
			// responds.
			AppLog.error(ActivityDetailActivity.class, "activityInfo null");
		}

	}

	@Override
	public void loadComplete()
	{
		hideTipsDialog();
		findViewById(ViewIds.tv_layout_poster).setVisibility(View.VISIBLE);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Result from NewGuideActivity, handled only when a set-top box id is set; null data
			// counts as not joined.
			case 3:
				if (StringUtils.isNotEmpty(AppData.stbId))
				{
					if(data != null && data.getBooleanExtra("join", false))
					{
						// Joined: show the badge and hide the join, tip and phone views.
						joinedBadge.setVisibility(View.VISIBLE);
						joinBtn.setVisibility(View.GONE);
						lotteryTips.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.GONE);
					}
					else
					{
						// Not joined: show the lottery tip, phone field and lottery button
						// instead.
						joinBtn.setVisibility(View.GONE);
						lotteryTips.setVisibility(View.VISIBLE);
						phoneLayout.setVisibility(View.VISIBLE);
                        goLottery.setVisibility(View.VISIBLE);
					}
				}

				break;

			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == ViewIds.tv_join_btn)
		{
			// The "activityBind" marker and activity id go to NewGuideActivity; request code 3
			// matches onActivityResult.
			Bundle bundle = new Bundle();
			bundle.putString("activityBind","activityBind");
			bundle.putInt("activityId",activityInfo.id);
			openActivity(NewGuideActivity.class, bundle, 3);
		}
		else
		{
			if (id == ViewIds.tv_go_lottery)
			{
				gotoLottery();
			}
			// Also reached after gotoLottery, so the base class sees lottery clicks as well as
			// back.
			super.onClick(v);
		}
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		switch (actionId)
		{
			case EditorInfo.IME_ACTION_GO:
                gotoLottery();
					break;
			default:
				break;
		}
		return true;
	}

	private void gotoLottery(){
        // Only the length is checked: 10 characters shows the input tip and stays, 11 shows the
        // sent tip and closes the screen.
        if( phoneNo.getText().toString().length() != 11){
            makeToast(getString(StringIds.tv_input_phone_tips));
        }else{
            makeToast(getString(StringIds.tv_send_phone_tips));
            finish();
        }
	}

    @Override
    public void onWarningDialogOK(int viewId,Bundle data)
    {
        // The bind-lottery dialog only cancels the stored dialog; every other id goes to
        // BaseActivity.
        if (viewId == ViewIds.tv_dialog_bind_lottery)
        {
			if (dialog != null)
			{
				dialog.cancel();
			}
        }
        else {
			super.onWarningDialogOK(viewId,data);
        }
    }
}
