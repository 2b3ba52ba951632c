/*
 * Starts playback of a stored file on the control point, reusing a download URL cached by file id.
 * On a cache miss it fetches the URL through an async task, plays it there and stores it once the
 * task finishes. On a hit it plays at once.
 */
package com.zalvafen.mihuatv;

import android.content.Context;

import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.zalvafen.smart.utils.AsyncTaskUtil;
import com.zalvafen.smart.utils.MyLogUtil;

import java.util.Map;

public class ThrowScreenPlayUtil {
	
	
	public static void playThrowScreen(Context context,final long fileID, final int mediaType, final Map<Long,String> cacheUrl){
		
		// A null entry, whether missing or stored as null, takes the fetch path.
		String url = cacheUrl.get(fileID);
		if(url == null){
			AsyncTaskUtil.startAsyncTask(context, new AsyncTaskUtil.AsyncTaskListener() {
				@Override
				public void onAsyncTaskFinish(Object object) {
					
					// A null result from a failed URL lookup is not cached, so the next call
					// fetches again.
					if(object!=null){
							String myurl  = (String) object;
							cacheUrl.put(fileID, myurl);
					}
				}
				
				@Override
				public Object onAsyncTask(PlatformService platformService) {
					String myurl = null;
					try{
						myurl = platformService.getFileDownloadUrl(fileID);
						
						String media = "video/*";
						if(mediaType == 1){
							media = "image/*";
						}else if(mediaType == 2){
							media ="audio/*";
						}
						MyLogUtil.i(" myurl = "+myurl);
						MyLogUtil.i(" mediaType = "+media);
	
						ThrowScreenPlayManager.getInstance().play(myurl, media, "00:00:00",0);		
					}catch(Exception e){
						e.printStackTrace();
					}
					
					return myurl;
				}
			});
		}else{
			String media = "video/*";
			if(mediaType == 1){
				media = "image/*";
			}else if(mediaType == 2){
				media = "audio/*";
			}
			MyLogUtil.i(" url = " + url);
			MyLogUtil.i(" mediaType = " + media);

			ThrowScreenPlayManager.getInstance().play(url, media, "00:00:00",0);
		}
	}
}
