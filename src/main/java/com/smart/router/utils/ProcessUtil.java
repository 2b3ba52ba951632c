/*
 * Keeps one loading dialog for the whole app in static fields. showProgressDialog builds or reuses
 * it, gives it a fresh layout, sizes it to the configured screen size, starts the image animation
 * and shows it. dismissProgressdialog closes it and forgets it. The owning context is remembered,
 * so a call from another context replaces the old dialog.
 */
package com.smart.router.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;

/**
 * 自定义ProgressDialog
 * 显示取消提示框
 * 显示和取消此对话框UI在自己类中调用:showProgressDialog()，dismissProgressdialog()
 */
public class ProcessUtil {
    /**
     * The single dialog shared by all callers; null means none exists or it was dropped because
     * its Activity was finishing.
     */
    private static Dialog mProgressDialog=null;
    /**
     * Context the current dialog was last built for, compared by reference in showProgressDialog.
     */
    public static Context mcontext;
    /**
     * Views from the most recently inflated layout, replaced on every show call.
     */
    public static TextView txt;
    public static ImageView img;

    /**
     * 取消此对话框
     */
    public static void dismissProgressdialog(){
        if(mProgressDialog!=null) {
            Log.e("222","=====dismis====s");
            mProgressDialog.dismiss();
            // Clearing the field makes the next show call create a new Dialog instead of reusing a
            // dismissed one.
            mProgressDialog=null;
        }
    }


    /**
     * 显示等待提示对话框。可配置是否不允许取消提示框
     * @param mcontext
     * @param msg 显示的提示文字
     * @param Cancel 为true时提示框不可取消
     * @return 显示的对话框，Activity正在结束时为null
     */
    public static Dialog showProgressDialog(Context mcontext, String msg, boolean Cancel){
        Log.e("222", "--ProcessDialog-0-" + mcontext);

        // A dialog is tied to the context it was built with, so a call from a different context
        // dismisses the old one and a new one is created below; with the same context the existing
        // dialog is reused.
        if(ProcessUtil.mcontext!=mcontext){
            dismissProgressdialog();
        }
        
        if(mProgressDialog==null){
            mProgressDialog=new Dialog(mcontext , R.style.progress_dialog);
        }

        // A new layout is inflated on every call and replaces the dialog's content, so txt and img
        // always point at the current view.
        View view= LayoutInflater.from(mcontext).inflate(R.layout.progress_dialog,null);
        img=(ImageView) view.findViewById(R.id.progress_dialog_img);
        txt=(TextView)view.findViewById(R.id.progress_dialog_txt);
        txt.setTextSize(16);
        mProgressDialog.setContentView(view);

        // Width and height come from AppConfig, so the window takes that size rather than wrapping
        // its content.
        WindowManager.LayoutParams lay=mProgressDialog.getWindow().getAttributes();
        lay.width = AppConfig.screenWidth ;
        lay.height = AppConfig.screenHeight;
        mProgressDialog.getWindow().setAttributes(lay);

        if (Cancel){
            mProgressDialog.setCancelable(false);
        } else {
            mProgressDialog.setCancelable(true);
        }
        
        Animation anim = AnimationUtils.loadAnimation(mcontext, R.anim.progressbar);
        img.setAnimation(anim);

        txt.setText(msg);
        // The context must be an Activity or this cast throws. If the Activity is finishing, the
        // dialog is never shown and is forgotten, so the caller gets null.
        if (((Activity) mcontext).isFinishing()){
            mProgressDialog=null;
        }else{
            mProgressDialog.show();
            Log.e("222","--ProcessDialog--");
        }
        // Recorded even when nothing was shown, so a later call from the same context skips the
        // dismiss step.
        ProcessUtil.mcontext=mcontext;
        return mProgressDialog;
    }



}
