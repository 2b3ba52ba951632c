/*
 * Runs one DLNA control-point request on its own thread through the native Ctrlptjni calls and
 * reports the outcome. A caller sets eventType and whichever of arg1, argstr1, argstr2 and context
 * the event needs, then starts the thread; run reads those fields. Most events end in
 * DlnaCotroller.sendDlnaMessageToListener(eventType, errorCode, arg), with errorCode 0 for success
 * and any result as a string in arg. The media-info and program-detail events report through
 * sendDlnaMessageToGetListener instead, and the bind event only logs. An exception is logged and
 * then reported through the common listener with whatever errorCode had been set.
 */
package com.ctc.melvetra.itv.engine;

import android.content.Context;

import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.widget.AppLog;
import com.zalvafen.mihuatv.Ctrlptjni;

public class CtrlPointThread extends Thread {

    /**
     * Integer input. It is the play count for PLAY when no URI is queued, the mute value, the
     * volume, or the SEEK flag where 1 means relative.
     */
    private int arg1;

    private int arg2;

    /**
     * String input: the seek target, order text, product base URL, media info, or the model serial
     * number for binding.
     */
    private String argstr1;

    /**
     * Holds the server UDN on input for binding. GETPOSITIONINFO and GETPRODUCTINFO overwrite it
     * with the native result string.
     */
    private String argstr2;

    /**
     * Read only by the program-detail event, which passes it to the HTTP request.
     */
    private Context context;

    private int eventType;

    public int getArg1() {
        return arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public String getArgstr1() {
        return argstr1;
    }

    public String getArgstr2() {
        return argstr2;
    }

    public Context getContext() {
        return context;
    }

    public int getEventType() {
        return eventType;
    }

    @Override
    public void run() {
        // Stays -1 unless a case assigns it, so an unmatched event or an early exception is
        // reported as failure.
        int errorCode = -1;
        String arg = null;
        try
        {
            switch (eventType)
            {
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_PLAY: {

                    // A URI queued by dlnaSetUri is played once with the fixed "video/mpeg" type
                    // and a count of 1, then cleared. A later PLAY with no new URI takes the else
                    // branch and passes arg1.
                    if (DlnaCtrlPoint.getCurUri() != null)
                    {
                        errorCode = Ctrlptjni.CtrlPointPlay(DlnaCtrlPoint.getCurUri(), "video/mpeg", null, 1, 0);
                        DlnaCtrlPoint.setCurUri(null);
                    }
                    else
                    {
                        errorCode = Ctrlptjni.CtrlPointPlay(null, null, null, arg1, 0);
                    }
                    // arg keeps the raw native value, and any positive value is then folded to 0.
                    // For example, 3 is reported as errorCode 0 with arg "3", while a negative
                    // value stays an error.
                    arg = Integer.toString(errorCode);
                    if (errorCode > 0)
                    {
                        errorCode = 0;
                    }
                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_PAUSE: {
                    errorCode = Ctrlptjni.CtrlPointPause(1);

                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_STOP: {
                    errorCode = Ctrlptjni.CtrlPointStop();
                    break;
                }
                // Makes no native call. dlnaSetUri has already queued the URI for the next PLAY,
                // so this event only reports success.
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_SETTRANSPORTURL: {

                    errorCode = 0;
                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_SETMUTE: {
                    errorCode = Ctrlptjni.CtrlPointSetMute(arg1);

                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_SETVOLMUE: {

                    errorCode = Ctrlptjni.CtrlPointSetVolume(arg1);
                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_SEEK: {

                    // Seek reuses the play call with argstr1 as the target. arg1 == 1 passes 0 as
                    // the last argument, and any other value passes 1.
                    errorCode = Ctrlptjni.CtrlPointPlay(null, null, argstr1, 1, arg1 == 1 ? 0 : 1);
                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_ORDER: {
                    errorCode = Ctrlptjni.CtrlPointOrder(argstr1);
                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETMUTE: {

                    errorCode = Ctrlptjni.CtrlPointGetMute();
                    // A negative result stays as the error code with a null arg. Otherwise it is a
                    // mute flag: nonzero becomes "true", and the event reports success.
                    if (errorCode < 0)
                    {
                        break;
                    }
                    arg = errorCode == 0 ? "false" : "true";
                    errorCode = 0;

                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETPOSITIONINFO: {
                    // A null result gives errorCode -1 and a null arg. Otherwise
                    // "pvalue=1&TrackDurationValue=00:00:51&RelTime=00:00:05&AbsTime=00:00:05" is
                    // reported as "00:00:05-00:00:05-00:00:51".
                    argstr2 = Ctrlptjni.CtrlPointGetPositionInfo();
                    if (argstr2 == null)
                    {
                        errorCode = -1;
                    }
                    else
                    {
                        errorCode = 0;
                    }
                    arg = DlnaCtrlPoint.ConvertPostionStr(argstr2);
                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETTRANSPORINFO: {

                    // Whatever the native call returns, negatives included, becomes arg, and the
                    // event reports errorCode 0.
                    errorCode = Ctrlptjni.CtrlPointGetTransportState();
                    arg = Integer.toString(errorCode);
                    errorCode = 0;

                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETVOLUME: {

                    errorCode = Ctrlptjni.CtrlPointGetVolume();
                    // Only exactly -1 counts as failure. Any other value, including other
                    // negatives, becomes arg with errorCode 0.
                    if (errorCode == -1)
                    {
                        break;
                    }
                    arg = Integer.toString(errorCode);
                    errorCode = 0;

                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETPRODUCTINFO: {
                    // Waits three seconds before the query. The reply rebuilds
                    // DlnaCtrlPoint.products, and errorCode becomes 0 only for a non-null reply;
                    // otherwise -1 stands.
                    sleep(3000);
                    argstr2 = Ctrlptjni.CtrlPointGetProductInfo(argstr1);
                    DlnaCtrlPoint.GenerateProductInfo(argstr2);
                    if (argstr2 != null)
                    {
                        errorCode = 0;
                    }
                    break;
                }
                case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETMEDIAINFO: {
                    // Reports through the get-listener and returns, so the common report at the
                    // end is skipped.
                    errorCode = 1;
                    DlnaCotroller.sendDlnaMessageToGetListener(eventType, errorCode,
                            DlnaCtrlPoint.GetMediaInfoUri(null));
                    return;
                }
                case DlnaCtrlPoint.EVENT_GET_PROGRAMDETAIL_BY_MEDIAINFO: {
                    // 根据 Mediainfo的信息命中http请求
                    Program program = DlnaCtrlPoint.DoGetProgramByMediaInfo(argstr1, context);
                    // Sends the Program, or null when the request or parse fails, always with code
                    // 0, and skips the common report.
                    DlnaCotroller.sendDlnaMessageToGetListener(eventType, 0, program);
                    return;
                }
                case DlnaCtrlPoint.EVENT_DLNA_SET_BIND_DEVICE: {
                    // The native connect status is only logged, and the early return means no
                    // listener is notified.
                    errorCode = Ctrlptjni.CtrlPointSetBindDevice(argstr1, argstr2);
                    AppLog.error("DLNA", "argstr1 = " + argstr1);
                    AppLog.error("DLNA", "Current Device Connect Status is " + errorCode);
                    return;
                }
                default: {
                    AppLog.error("engine", "event has no response operate");
                    break;
                }

            }
        }
        catch (Exception e)
        {
            AppLog.error("engine", "errorCode:  " + eventType);
            AppLog.error("engine", e.toString());
        }

        // The common report, reached by every event that did not return early, including any that
        // threw.
        DlnaCotroller.sendDlnaMessageToListener(eventType, errorCode, arg);
    }

    public void setArg1( int arg1 ) {
        this.arg1 = arg1;
    }

    public void setArg2( int arg2 ) {
        this.arg2 = arg2;
    }

    public void setArgstr1( String argstr1 ) {
        this.argstr1 = argstr1;
    }

    public void setArgstr2( String argstr2 ) {
        this.argstr2 = argstr2;
    }

    public void setContext( Context context ) {
        this.context = context;
    }

    public void setEventType( int eventType ) {
        this.eventType = eventType;
    }
}
