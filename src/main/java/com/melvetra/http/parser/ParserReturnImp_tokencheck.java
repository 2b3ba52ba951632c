/*
 * Handles a token check reply. An access_token is saved through SharePrefUtils and reported as
 * message what 1. An error key, a reply without the token, or any exception while parsing reports
 * empty message 2 instead.
 */
package com.melvetra.http.parser;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;

import org.json.JSONObject;

@NBSInstrumented
public class ParserReturnImp_tokencheck implements ParserInterface {
		private Handler	handler;
		
		public ParserReturnImp_tokencheck(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Always returns 0; success or failure reaches the caller only through the handler.
		 */
		@Override
		public int parser(String methodName, String returnDate) {
			// the response carries the access token, so it is not logged
			LogUtils.debug("tags", "U--");

			try {

				JSONObject result = NBSJSONObjectInstrumentation.init(returnDate);
				// error is checked first, so a reply carrying both error and access_token counts
				// as a failure and the token is not saved.
				if (result.has("error")) {
					handler.sendEmptyMessage(2);
				} else if (result.has("access_token")) {
					String access_token = result.getString("access_token");
					SharePrefUtils.putString3("access_token", access_token);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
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
	}
