/*
 * Remote-control screen where each key either sends a stored infrared code or, if no code is
 * stored for that key, starts learning one. Codes for the current control are read from the local
 * database into learnedCodes and matched by key name in sendKeyCode. Missing codes go through
 * startStudy to BoxStudyController, whose success callback hands the learned code to CodeAddTask.
 * Add and clear results come back through listener callbacks posted to the UI thread, which
 * rebuild the icons from a fresh query and close the dialog. Subclasses supply the layout, title,
 * listeners and sub-views.
 */
package com.smart.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnBLBoxClearListener;
import com.smart.interfaces.OnBLBoxCodeAddListener;
import com.smart.interfaces.OnBLBoxStudyListener;
import com.smart.model.BaseModel;
import com.smart.model.DBLocalCodeModel;
import com.smart.togic.CodeAddTask;
import com.smart.togic.CodeClearTask;
import com.smart.togic.BoxStudyController;
import com.smart.togic.DeviceTypeUtil;
import com.smart.ui.dialog.StudyDialog;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import java.util.List;

public abstract class BLInfraredBoxStudyActivity extends BLInfraredBoxActivity implements OnBLBoxClearListener,
        OnBLBoxCodeAddListener, OnBLBoxStudyListener, StudyDialog.StudyListener {
    private final String tag = BLInfraredBoxStudyActivity.class.getSimpleName();

    /**
     * Title-bar view with id complete, relabelled and shown in initExtras; tapping it reaches
     * clearAllCodes through onClick.
     */
    TextView clearButton;
    ImageView rightIcon;
    /**
     * Controller for the study in progress, kept so onCancel and studyCodeFailure can stop it; it
     * is replaced on each startStudy call.
     */
    BoxStudyController studyTask;
    /**
     * Codes stored for controlUrlId, reloaded by loadLearnedCodes; it is null until the first
     * load, and sendKeyCode only sees the codes present at the last reload.
     */
    protected List<DBLocalCodeModel> learnedCodes;

    @Override
    protected void setupBoxCode() {
        // Codes are loaded before subclass listeners are attached, so sendKeyCode finds a list
        // rather than null.
        loadLearnedCodes();
        setupListeners();
    }

    protected abstract void setupListeners();

    @Override
    protected void initExtras() {
        clearButton = (TextView) findViewById(R.id.complete);
        clearButton.setText("清除");
        clearButton.setVisibility(View.VISIBLE);
        // This activity is the click listener, so the tap is routed through onClick to
        // clearAllCodes.
        clearButton.setOnClickListener(this);

        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightIcon.setVisibility(View.GONE);

        // Icons are painted from the database before subclasses set up their own sub-views.
        updateIcons();
        setupSubViews();
    }

    protected abstract void setupSubViews();

    @Override
    public void onClick(View v) {
        // The parent's handler runs first for every click; the switch then maps each key view to
        // its key name.
        super.onClick(v);
        switch (v.getId()) {
            // The image and text views of each digit map to the same key name; for example, both
            // zero views send HD0 through sendKeyCode.
            case R.id.iv_number0:
            case R.id.tv_number0:
                sendKeyCode("HD0");
                break;
            case R.id.iv_number1:
            case R.id.tv_number1:
                sendKeyCode("HD1");
                break;
            case R.id.iv_number2:
            case R.id.tv_number2:
                sendKeyCode("HD2");
                break;
            case R.id.iv_number3:
            case R.id.tv_number3:
                sendKeyCode("HD3");
                break;
            case R.id.iv_number4:
            case R.id.tv_number4:
                sendKeyCode("HD4");
                break;
            case R.id.iv_number5:
            case R.id.tv_number5:
                sendKeyCode("HD5");
                break;
            case R.id.iv_number6:
            case R.id.tv_number6:
                sendKeyCode("HD6");
                break;
            case R.id.iv_number7:
            case R.id.tv_number7:
                sendKeyCode("HD7");
                break;
            case R.id.iv_number8:
            case R.id.tv_number8:
                sendKeyCode("HD8");
                break;
            case R.id.iv_number9:
            case R.id.tv_number9:
                sendKeyCode("HD9");
                break;
            case R.id.iv_power:
                sendKeyCode("开关");
                break;
            case R.id.iv_more:
                sendKeyCode("more");
                break;
            // Oval and plain volume buttons share key names, so a code learned from one is also
            // sent by the other.
            case R.id.iv_sounddown_oval:
                sendKeyCode("音量减");
                break;
            case R.id.iv_soundup_oval:
                sendKeyCode("音量加");
                break;
            case R.id.iv_soundup:
                sendKeyCode("音量加");
                break;
            case R.id.iv_sounddown:
                sendKeyCode("音量减");
                break;
            case R.id.iv_programup_oval:
                sendKeyCode("频道加");
                break;
            case R.id.iv_programdown_oval:
                sendKeyCode("频道减");
                break;
            case R.id.iv_tvav:
                sendKeyCode("TVTV_AV");
                break;
            case R.id.iv_direction_up:
                sendKeyCode("上");
                break;
            case R.id.iv_direction_down:
                sendKeyCode("下");
                break;
            case R.id.iv_direction_left:
                sendKeyCode("左");
                break;
            case R.id.iv_direction_right:
                sendKeyCode("右");
                break;
            case R.id.iv_direction_middle:
                sendKeyCode("ok");
                break;
            case R.id.iv_lookback:
                sendKeyCode("TVBACK");
                break;
            // The relabelled title-bar view clears all codes instead of sending a key.
            case R.id.complete:
                clearAllCodes();
                break;
            default:
                break;
        }
    }

    /**
     * Re-queries the database, then marks each stored code type as learned; with an empty or null
     * result, every icon is set to unlearned. When the list is non-empty, icons of keys not in it
     * keep whatever image they already had.
     */
    protected void updateIcons() {
        loadLearnedCodes();
        if (learnedCodes != null && learnedCodes.size() > 0) {
            for (int index = 0; index < learnedCodes.size(); index++) {
                DBLocalCodeModel model = learnedCodes.get(index);
                showLearnedIcon(model.code_type);
            }
        } else {
            showUnlearnedIcons();
        }
    }

    /**
     * Maps one stored code type to its view and sets the learned image; an unknown type changes
     * nothing. Each view is null-checked, so a layout lacking that button is skipped.
     */
    protected void showLearnedIcon(String codeType) {
        if ("ok".equals(codeType)) {
            if (directionMiddle != null) {
                directionMiddle.setImageResource(R.drawable.bg_smart_box_direction_middle_learn);
            }
        } else if ("下".equals(codeType)) {
            if (directionDown != null) {
                directionDown.setImageResource(R.drawable.bg_smart_box_direction_down_learn);
            }
        } else if ("左".equals(codeType)) {
            if (directionLeft != null) {
                directionLeft.setImageResource(R.drawable.bg_smart_box_direction_left_learn);
            }
        } else if ("右".equals(codeType)) {
            if (directionRight != null) {
                directionRight.setImageResource(R.drawable.bg_smart_box_direction_right_learn);
            }
        } else if ("上".equals(codeType)) {
            if (directionUp != null) {
                directionUp.setImageResource(R.drawable.bg_smart_box_direction_up_learn);
            }
        } else if ("TVBACK".equals(codeType)) {
            if (lookback != null) {
                lookback.setImageResource(R.drawable.bg_smart_box_lookback_learn_oval);
            }
        } else if ("more".equals(codeType)) {
            if (more != null) {
                more.setImageResource(R.drawable.bg_smart_box_more_learn);
            }
        } else if ("HD0".equals(codeType)) {
            if (numberLabel0 != null) {
                numberLabel0.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("HD1".equals(codeType)) {
            if (numberLabel1 != null) {
                numberLabel1.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("HD2".equals(codeType)) {
            if (numberLabel2 != null) {
                numberLabel2.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("HD3".equals(codeType)) {
            if (numberLabel3 != null) {
                numberLabel3.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("HD4".equals(codeType)) {
            if (numberLabel4 != null) {
                numberLabel4.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("HD5".equals(codeType)) {
            if (numberLabel5 != null) {
                numberLabel5.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("HD6".equals(codeType)) {
            if (numberLabel6 != null) {
                numberLabel6.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("HD7".equals(codeType)) {
            if (numberLabel7 != null) {
                numberLabel7.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("HD8".equals(codeType)) {
            if (numberLabel8 != null) {
                numberLabel8.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("HD9".equals(codeType)) {
            if (numberLabel9 != null) {
                numberLabel9.setBackgroundResource(R.drawable.bg_smart_box_learn_round);
            }
        } else if ("频道减".equals(codeType)) {
            if (programDownOval != null) {
                programDownOval.setImageResource(R.drawable.bg_smart_box_sounddown_learn_oval);
            }
        } else if ("频道加".equals(codeType)) {
            if (programUpOval != null) {
                programUpOval.setImageResource(R.drawable.bg_smart_box_soundup_learn_oval);
            }
        } else if ("音量减".equals(codeType)) {
            if (soundDownOval != null) {
                soundDownOval.setImageResource(R.drawable.bg_smart_box_sounddown_learn_oval);
            }
        } else if ("音量加".equals(codeType)) {
            if (soundUpOval != null) {
                soundUpOval.setImageResource(R.drawable.bg_smart_box_soundup_learn_oval);
            }
        } else if ("开关".equals(codeType)) {
            if (power != null) {
                power.setImageResource(R.drawable.bg_smart_box_power_learn2);
            }
        } else if ("TVTV_AV".equals(codeType)) {
            if (tvAv != null) {
                tvAv.setImageResource(R.drawable.bg_smart_box_tvav_learn_oval);
            }
        }
    }

    /**
     * Resets every known key view to its unlearned image, skipping views that are null in the
     * current layout.
     */
    protected void showUnlearnedIcons() {
        if (more != null) {
            more.setImageResource(R.drawable.bg_smart_box_more_unlearn);
        }
        if (power != null) {
            power.setImageResource(R.drawable.bg_smart_box_power_unlearn);
        }
        if (directionUp != null) {
            directionUp.setImageResource(R.drawable.bg_smart_box_direction_up_unlearn);
        }
        if (directionDown != null) {
            directionDown.setImageResource(R.drawable.bg_smart_box_direction_down_unlearn);
        }
        if (directionLeft != null) {
            directionLeft.setImageResource(R.drawable.bg_smart_box_direction_left_unlearn);
        }
        if (directionRight != null) {
            directionRight.setImageResource(R.drawable.bg_smart_box_direction_right_unlearn);
        }
        if (directionMiddle != null) {
            directionMiddle.setImageResource(R.drawable.bg_smart_box_direction_middle_unlearn);
        }
        if (soundUpOval != null) {
            soundUpOval.setImageResource(R.drawable.bg_smart_box_soundup_unlearn_oval);
        }
        if (soundDownOval != null) {
            soundDownOval.setImageResource(R.drawable.bg_smart_box_sounddown_unlearn_oval);
        }
        if (programUpOval != null) {
            programUpOval.setImageResource(R.drawable.bg_smart_box_soundup_unlearn_oval);
        }
        if (programDownOval != null) {
            programDownOval.setImageResource(R.drawable.bg_smart_box_sounddown_unlearn_oval);
        }
        if (tvAv != null) {
            tvAv.setImageResource(R.drawable.bg_smart_box_tvav_unlearn_oval);
        }
        if (lookback != null) {
            lookback.setImageResource(R.drawable.bg_smart_box_lookback_unlearn);
        }
        if (numberLabel0 != null) {
            numberLabel0.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
        if (numberLabel1 != null) {
            numberLabel1.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
        if (numberLabel2 != null) {
            numberLabel2.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
        if (numberLabel3 != null) {
            numberLabel3.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
        if (numberLabel4 != null) {
            numberLabel4.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
        if (numberLabel5 != null) {
            numberLabel5.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
        if (numberLabel6 != null) {
            numberLabel6.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
        if (numberLabel7 != null) {
            numberLabel7.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
        if (numberLabel8 != null) {
            numberLabel8.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
        if (numberLabel9 != null) {
            numberLabel9.setBackgroundResource(R.drawable.bg_smart_box_unlearn_round);
        }
    }

    /**
     * When controlUrlId is -1, nothing happens and no dialog opens. Otherwise a progress dialog is
     * shown, which codeClearSuccess or codeClearFailure dismisses once CodeClearTask reports back.
     */
    protected void clearAllCodes() {
        if (controlUrlId != -1) {
            ProgressDialogUtils.show(BLInfraredBoxStudyActivity.this, "", false);
            CodeClearTask clearTask = new CodeClearTask(controlUrlId, this);
            clearTask.operation();
        }
    }

    /**
     * Starts learning a code for one key. A blank key name or a missing controlModel returns
     * without opening a dialog; otherwise the model gets the key as code_type, the study dialog
     * opens, and BoxStudyController runs with this activity as the listener for studyCodeSuccess
     * or studyCodeFailure.
     */
    protected void startStudy(String codeType) {
        DBLocalCodeModel codeModel = buildCodeModel();
        if (StringUtils.isBlank(codeType) || codeModel == null) {
            return;
        }
        codeModel.code_type = codeType;
        showLoading();
        // The device type string is derived from the model built just above, which carries the
        // control and device ids.
        String typeStr = DeviceTypeUtil.getDeviceType(codeModel);
        studyTask = new BoxStudyController(this, codeModel, typeStr, deviceMac, this);
        studyTask.operation();
    }

    /**
     * Returns a new record carrying only the control and device ids of controlModel, or null when
     * controlModel is null. Its code_type and code_infrared are filled later by startStudy and
     * studyCodeSuccess.
     */
    protected DBLocalCodeModel buildCodeModel() {
        if (controlModel == null) {
            return null;
        }
        DBLocalCodeModel codeModel = new DBLocalCodeModel();
        codeModel.control_url_id = controlModel.control_url_id;
        codeModel.device_url_id = controlModel.device_url_id;
        return codeModel;
    }

    /**
     * The study dialog is created once and reused for later studies; this activity receives its
     * cancel event in onCancel.
     */
    protected void showLoading() {
        if (helper == null) {
            helper = new StudyDialog(this, this);
        }
        helper.create(true);
        helper.show();
    }


    /**
     * Filters the local table by control_url_id, passing the id as a string; for example, id 12
     * queries for "12".
     */
    protected void loadLearnedCodes() {
        int controlId = controlUrlId;
        learnedCodes = DbQuery.query(DBLocalCodeModel.class, "control_url_id", "" + controlId);
    }

    /**
     * Looks for a stored code whose code_type equals key. The first match's code_infrared goes to
     * sendKey; with no match, the key is learned via startStudy instead. Example: tapping the zero
     * digit passes HD0; if learnedCodes holds an HD0 record its code is sent, otherwise study
     * starts for HD0.
     */
    protected void sendKeyCode(String key) {
        Log.i("dawn",tag+" check code type = "+key);
        // A null list or a blank key does nothing, neither sending nor learning.
        if (learnedCodes == null || StringUtils.isBlank(key)) {
            Log.e("dawn",tag+" check code type == null");
            return;
        }
        String code = "";
        boolean find = false;
        for (int index = 0; index < learnedCodes.size(); index++) {
            DBLocalCodeModel codeModel = learnedCodes.get(index);
            if (key.equals(codeModel.code_type)) {
                code = codeModel.code_infrared;
                find = true;
                break;
            }
        }
        if (find) {
            sendKey(code);
        } else {
            startStudy(key);
        }
    }

    /**
     * Cancel callback of the study dialog; stops the controller both as a task and as a study.
     */
    @Override
    public void onCancel() {
        if (studyTask != null) {
            studyTask.cancel();
            studyTask.cancelStudy();
        }
    }

    /**
     * 学习发送码失败
     */
    @Override
    public void studyCodeFailure() {
        studyTask.cancelStudy();
        // The toast and dialog are handled on the UI thread, where the dialog is closed and the
        // study stopped once more if a controller exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("学习发送码失败");
                if (helper != null) {
                    helper.dismiss();
                }
                if (studyTask != null) {
                    studyTask.cancelStudy();
                }
            }
        });
    }

    /**
     * 学习发送码成功
     */
    @Override
    public void studyCodeSuccess(final BaseModel model, final String code) {
        // A blank code is dropped here, and the study dialog stays open.
        if (StringUtils.isBlank(code)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a DBLocalCodeModel can be stored; the learned code is written into it, and
                // CodeAddTask saves it, reporting to codeAddSuccess or codeAddFailure.
                if (model == null || !(model instanceof DBLocalCodeModel)) {
                    return;
                }
                DBLocalCodeModel codeModel = (DBLocalCodeModel) model;
                codeModel.code_infrared = code;
                CodeAddTask task = new CodeAddTask(codeModel, BLInfraredBoxStudyActivity.this);
                task.operation();
            }
        });
    }

    @Override
    public void tokenError() {
        // Token errors are handed to the parent's TokenError handler.
        TokenError();
    }

    @Override
    public void codeClearFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                toast("清除发送码失败");
            }
        });
    }

    @Override
    public void codeClearSuccess() {
        // The progress dialog from clearAllCodes is closed, and the icons and learnedCodes are
        // rebuilt from a fresh query.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                toast("清除发送码成功");
                updateIcons();
            }
        });
    }

    @Override
    public void codeAddFailure() {
        // On a failed save, the same toast as a failed study is shown and the dialog is closed,
        // leaving learnedCodes unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("学习发送码失败");
                if (helper != null) {
                    helper.dismiss();
                }
            }
        });
    }

    @Override
    public void codeAddSuccess() {
        // Icons and learnedCodes are rebuilt from a fresh query, so the next tap of the key finds
        // any code saved by CodeAddTask instead of starting a new study.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateIcons();
                if (helper != null) {
                    helper.dismiss();
                }
            }
        });
    }

}
