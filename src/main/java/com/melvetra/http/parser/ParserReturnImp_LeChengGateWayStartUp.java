/*
 * Forwards the raw reply string to the Handler without parsing it, tagged with
 * Constant.LC_START_UP_GATEWAY and the model id given at construction. The receiver must parse the
 * text, and parser always returns 0.
 */
package com.melvetra.http.parser;

import android.os.Handler;
import android.os.Message;

import com.melvetra.content.Constant;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;

public class ParserReturnImp_LeChengGateWayStartUp implements ParserInterface
{
	private Handler handler;
	/**
	 * Copied into arg1 of every message sent. It has no setter, so it stays fixed for the life of
	 * the object.
	 */
	private int deviceModelId;
	
	public ParserReturnImp_LeChengGateWayStartUp(Handler handler , int model_id)
	{
		this.handler = handler;
		this.deviceModelId = model_id;
	}
	
	@Override
	public int parser(String func, String result_str)
	{
		LogUtils.info("dawn" , "start up lecheng gateway result str = " + result_str);
		Message msg = new Message();
		msg.what = Constant.LC_START_UP_GATEWAY;
		msg.obj = result_str;
		msg.arg1 = deviceModelId;
		handler.sendMessage(msg);
		return 0;
	}
	
	@Override
	public void setHandlerObj(Handler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public Handler getHandlerObj()
	{
		return handler;
	}
	
}
