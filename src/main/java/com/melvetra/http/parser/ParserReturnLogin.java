/*
 * Handles a login reply. When access_token is present, it and the optional fields, each defaulting
 * to an empty string, are stored through SharePrefUtils, mobile_name and user_acct are copied into
 * AppConfig, and what 1 is posted. Otherwise what 2 is posted, with error_description as obj when
 * one is given. Returns -1 on JSONException and 0 otherwise.
 */
package com.melvetra.http.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.config.AppConfig;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ParserReturnLogin implements ParserInterface {
		private Context context;
		private Handler	handler;
		
		public ParserReturnLogin(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;
		}

		@Override
		public int parser(String methodName, String returnDate) {
			// the response carries tokens, so it is not logged
			LogUtils.debug("tags", "登录返回信息");
			try {
				JSONObject result = NBSJSONObjectInstrumentation.init(returnDate);
				Message msg = handler.obtainMessage();
				if(result.has("access_token"))
				{
					String access_token = result.getString("access_token");
					// Absent optional keys are still passed to putString3 below as empty strings
					// rather than skipped.
					String display_flag="";
					if(result.has("display_flag"))
					display_flag = result.getString("display_flag");
					String esurfing_token="";
					if(result.has("esurfing_token"))
					esurfing_token = result.getString("esurfing_token");
					String expire_in ="";
					if(result.has("expire_in"))
					expire_in = result.getString("expire_in");
					String flag ="";
					if(result.has("flag"))
					flag = result.getString("flag");
					// 手机型号
					String mobile_name="";
					if(result.has("mobile_name"))
					mobile_name = result.getString("mobile_name");
					String scope = "";
					if(result.has("scope"))
					scope = result.getString("scope");
					String userId="";
					if(result.has("userId"))
					userId = result.getString("userId");
					
					//ping地址
					if(result.has("ping"))
					{
						String ping=result.getString("ping");
						// Only a non-empty ping is passed on. A malformed one throws out of
						// saveping before any token below is stored.
						if (!"".equals(ping))
						{
							saveping(ping);
						}
					}
					String user_acct="";
					if (result.has("user_acct"))
							{
						user_acct=result.getString("user_acct");
							}
				    SharePrefUtils.putString3("access_token", access_token);
				    SharePrefUtils.putString3("display_flag", display_flag);
				    SharePrefUtils.putString3("esurfing_token", esurfing_token);
				    SharePrefUtils.putString3("expire_in", expire_in);
				    SharePrefUtils.putString3("flag", flag);
				    SharePrefUtils.putString3("mobile_name", mobile_name);
				    SharePrefUtils.putString3("userId", userId);
				    SharePrefUtils.putString3("scope", scope);
				    SharePrefUtils.putString3("user_acct", user_acct);
				    
				    // Preferences and AppConfig are updated before what 1 is posted, so the
				    // handler sees the new values.
				    AppConfig.mobileName=mobile_name;
				    AppConfig.userAccount=user_acct;
					msg.what = 1;
					handler.sendMessage(msg);
					LogUtils.warn("tags", "登陆成功");
				}else {
					msg.what = 2;
					if (result.has("error_description")) {
						  String errrr= result.getString("error_description").trim();
						  // One known timeout text is replaced by a localized prompt to log in
						  // again, and other descriptions pass through trimmed. With no
						  // error_description, obj stays null.
						  if (errrr.equals("The host did not accept the connection within timeout of 4000 ms".trim())) {
							  errrr="登录超时，请重新登录";
						}
						  msg.obj=errrr;
					}
				
					handler.sendMessage(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return -1;
			}

			return 0;
		}

		@Override
		public void setHandlerObj(Handler handler) {
			this.handler = handler;
		}

		@Override
		public Handler getHandlerObj() {
			return this.handler;
		}
		/**
		 * Input such as host|5|3 saves host as ping and 5 and 3 as the ints pingsec and pingtimes.
		 * The '|' is escaped because split takes a regex.
		 */
		private void saveping(String ping) {
			
			String[] pingarr=ping.split("\\|");
			SharePrefUtils.putString3("ping",pingarr[0]);
			SharePrefUtils.putInt3("pingsec", Integer.parseInt(pingarr[1]));
			SharePrefUtils.putInt3("pingtimes", Integer.parseInt(pingarr[2]));
			
		}
	}
