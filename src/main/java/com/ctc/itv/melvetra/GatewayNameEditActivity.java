/*
 * Lets the user view and rename the current gateway. A single button toggles between display mode
 * (the name label) and edit mode (the input row). Saving a changed, non-empty name calls
 * changeName, which sends the rename request. When checkCode accepts the reply, it posts message
 * 4, and the handler writes the name into both views, broadcasts it, and saves it on
 * AppConfig.currentGateway through the helper. Input is capped at 10 characters and checked
 * character by character as it is typed.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.config.ApiConfig;
import com.melvetra.config.AppConfig;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class GatewayNameEditActivity extends BaseActivity{
    /**
     * True while the edit row is shown. Only toggleEditMode changes it.
     */
    boolean editing;
    private Button saveButton;
    private TextView nameText;
    private EditText nameEdit;
    private RelativeLayout gatewayLayout;
    /**
     * Holds the trimmed name from the last save attempt. Handler case 4 and the broadcast both
     * read it, so it must be set before changeName runs.
     */
    private String newName = "";
    private InputMethodManager inputMethodManager = null;
    
	/**
	 * Codes -2 and -1000 go to the token handlers, and 4 means the rename was accepted. Any other
	 * code is shown through errorCode unless the activity is finishing.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -2:
					TokenError();
					break;
				case -1000:
					TokenError2();
					break;
				case 4:
                    //更新当前网关的名称
                    try {
                        // When no gateway is selected, it is looked up by the user stored under
                        // "mobile_name".
                        if (AppConfig.currentGateway == null) {
                            String strMac = SharePrefUtils.getString("mobile_name", "");
                            AppConfig.currentGateway = BaseApplication.getHelper().queryGateway(strMac);
                        }
                        // Both the label and the input get newName, so a later edit starts from
                        // the saved value.
                        nameText.setText(newName);
                        nameEdit.setText(newName);
                        sendNameChangedBroadcast();
                        
                        AppConfig.currentGateway.setName(newName);
                        BaseApplication.getHelper().saveGateway(AppConfig.currentGateway);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
				default:
					if (isFinishing() == false) {
						errorCode(GatewayNameEditActivity.this, msg.what);
					}
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.drawable.ym_any_back, "网关名称修改", 0);
		initViews();
		
		refreshNameViews();
	}

	private void initViews() {
	    saveButton = (Button) findViewById(R.id.btn_save);
        nameText = (TextView) findViewById(R.id.tv_name);
        nameEdit = (EditText) findViewById(R.id.et_name);
        gatewayLayout = (RelativeLayout) findViewById(R.id.rl_gateway);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Caps the name at 10 characters as it is entered. Longer pasted text is cut to fit by the
        // filter.
        nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        
		nameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Looks at the character just before the cursor and removes it when isValidXmlChar
				// returns true (a character XML does not allow). The >= 0 test includes index 0. The
				// deletion triggers this callback again on the shorter text.
				int selectionStart = nameEdit.getSelectionStart() - 1;
				if (selectionStart >= 0
						&& StringUtils.isValidXmlChar(s.charAt(selectionStart))) {
					nameEdit.getText().delete(selectionStart, selectionStart + 1);
				}

			}
		});
	}
	
	private void refreshNameViews() {
	    // Loads both views from getGatewayName and returns to display mode. This also runs after
	    // every rename reply, whatever its outcome.
	    nameText.setText(getGatewayName());
		nameEdit.setText(getGatewayName());
		showDisplayMode();
	}

	@Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        onBackPressed();
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that reach the activity, meaning those not consumed by a child view, hide
		// the soft keyboard, and only on ACTION_DOWN. Returning super's result keeps the default
		// handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					// 隐藏键盘
					inputMethodManager
							.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

    private void sendNameChangedBroadcast() {
        Intent mIntent = new Intent();
        // Receivers of this action get the new name under "updategatename", with "GET" set to
        // "NameChanged".
        mIntent.setAction("com.ctc.itv.melvetra.xunleiService");
        mIntent.putExtra("GET", "NameChanged");
        mIntent.putExtra("updategatename", newName);
        sendBroadcast(mIntent);
    }
    
    public void btnSave(View view) {
        toggleEditMode();
    }
    
	/**
	 * 切换状态
	 */
	public void toggleEditMode() {
		if (!editing) {
			showEditMode();
			editing = !editing;
		} else {
			// The flag flips after validation. After the empty-name toast the edit views stay
			// open, and the next tap tries to save again.
			newName = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(newName)) {
				toast("名称不能为空");
				return;
			}
			editing = !editing;
			
			// The comparison uses the trimmed input, so "abc " matches a stored "abc". An
			// unchanged name sends no request and just returns to display mode.
			if (newName.equals(getGatewayName())) {
				showDisplayMode();
			} else {
				changeName(newName);
			}
		}

	}
	
	/**
	 * 显示编辑模式
	 */
	public void showEditMode() {
		nameText.setVisibility(View.GONE);
		gatewayLayout.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
	}
	
	/**
	 * 显示展示模式
	 */
	public void showDisplayMode() {
		nameText.setVisibility(View.VISIBLE);
		gatewayLayout.setVisibility(View.GONE);
		saveButton.setText("编辑");
	}
	
	public void changeName(final String name) {
	    try {
            // Same lookup as handler case 4, so the request has a gateway whose MAC it can read.
            if (AppConfig.currentGateway == null) {
                String strMac = SharePrefUtils.getString("mobile_name", "");
                AppConfig.currentGateway = BaseApplication.getHelper().queryGateway(strMac);
            }
            
            ProgressDialogUtils.show(this, "", true);
            Statistics.onEvent(this, "gateway_changeName");
            
            // The request parameters are the base map from HttpParams plus mac, name and NEWID.
            HashMap<String,String> params = HttpParams.getMap(GatewayNameEditActivity.this,true);
            params.put("mac", AppConfig.currentGateway.getMac());
            params.put("name", name);
            params.put("NEWID",DeviceUtils.getTimestampedId(this));                
            
            MyRequest.getIntance().get(GatewayNameEditActivity.this, ApiConfig.renameGatewayUrl, params, true, new OnJsonResponse() {
                
                @Override
                public void onJsonReceived(String tag, int resultCode, String resultString) {
                    LogUtils.info("jsonResult --" + resultString);
                    ProgressDialogUtils.dismiss();
                    
                    // 100 means a response arrived. A Result refused by checkCode and a body that
                    // fails to parse both show the rename-failed toast. Any other code shows the
                    // time-out string.
                    if (resultCode == 100) {
                        try {               
                            JSONObject jsonObject = new JSONObject(resultString);
                            if (jsonObject.has("Result")) {
                                int result = jsonObject.getInt("Result");
                                if (checkCode(result,handler)) {
                                    handler.sendEmptyMessage(4);
                                } else {
                                    toast("改名失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("改名失败");
                        }
                    } else {
                    	toast(getString(R.string.time_out_all));
                    }
                    
                    // Runs for every outcome and resets the views to the stored name in display
                    // mode. On success, handler case 4 then applies newName.
                    refreshNameViews();
                }
            });
            
        } catch (Exception e) {
            // Exceptions while building the request, such as calling getMac on a null gateway,
            // only log and dismiss the progress dialog.
            e.printStackTrace();
            ProgressDialogUtils.dismiss();
        }
        
	}
	
    @Override
    protected int getLayoutId() {
        return R.layout.activity_gateway_name_edit;
    }
}
