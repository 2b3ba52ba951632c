/*
 * Lets the user pick channels to add to favourites, leaving out channels passed in under
 * "backuped_channel". requestData fetches the full list, and Task2 removes the passed-in channels
 * in the background and appends the rest to the adapter's list. Item clicks toggle each channel's
 * isLabel flag. The complete button runs Task, which collects the flagged ids, submits them with
 * RadioActivity.addChannelFavBack and closes the screen.
 */
package com.torsazo.itv.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.ChannelCheckAdapter;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.Channel;
import com.torsazo.itv.http.callback.ChannelListCallback;
import com.torsazo.itv.http.json.ChannelListParser;
import com.torsazo.itv.http.opensource.ScaleListView;
import com.torsazo.itv.http.request.BaseRequest;
import com.torsazo.itv.listener.OnChannelListGetListener;
import com.torsazo.itv.widget.AppLog;

import java.util.ArrayList;

/**
 * @ClassName: AllChannelActivity
 */
public class AllChannelActivity extends BaseActivity implements OnChannelListGetListener, AdapterView.OnItemClickListener {
	
	/** 频道列表 */
	private ListView channelList;
	/** 频道列表适配器 */
	private ChannelCheckAdapter adapter;
	/** 频道集合 */
	private ArrayList<Channel> channels = new ArrayList<Channel>();
	/** 频道列表请求 */
	private BaseRequest<ChannelListParser> channelListRequest;
	/** 已存在的频道集合，不再在列表中显示 */
	private ArrayList<Channel> existChannels = null;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_all_channel;
	}

	@Override
	public void doInitFindView() {
		ScaleListView view = (ScaleListView)findViewById(R.id.channel_list);
		channelList = view.getScaleableView();
		View head = getLayoutInflater().inflate(R.layout.include_listview_head, null);
		// 为listview添加header和footer
	    channelList.addHeaderView(head);
	    // The footer reuses the header layout. Both extra rows report a negative id and are
	    // skipped in onItemClick.
	    channelList.addFooterView(getLayoutInflater().inflate(R.layout.include_listview_head, null));
	    channelList.setOnItemClickListener(this);
	    findViewById(R.id.complete).setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doInit(Bundle savedInstanceState) {
	    // A missing key leaves existChannels null. A failed cast is caught and also leaves it
	    // null, in which case Task2 filters nothing.
	    Bundle extras = getIntent().getExtras();
        if(extras != null){
            try {
                existChannels = (ArrayList<Channel>)extras.getSerializable("backuped_channel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		// 初始化列表
		adapter = new ChannelCheckAdapter(this, channels);
		channelList.setAdapter(adapter);
		requestData();
	}

	@Override
	public void requestData() {
		// 显示进度条
		showProgress();
		// 隐藏错误提示
		hiddeErrTip();
		// 请求频道集合
		channelListRequest = RequestController.channelList(new ChannelListCallback(this));
	}

	@Override
	public void eventChannelListGet(boolean isSuccess, ArrayList<Channel> datas) {
		hiddeProgress();
		if(isSuccess){
		    new Task2(datas).execute();
		} else {
			showErrTip();
		}

	}
	
	
	/** 从获取到的频道中去掉已存在的频道，再刷新列表 */
	class Task2 extends AsyncTask<Void, Void, Void>{
	    private ArrayList<Channel> channel;
	    public Task2(ArrayList<Channel> datas){
	        this.channel = datas;
	    }
        @Override
        protected Void doInBackground(Void... params) {
            // After a removal, i steps back so the element shifted into slot i is tested, and
            // break stops at the first match. For fetched ids [5, 7, 9] and existing [7], slot 1
            // is removed and 9 is tested next, leaving [5, 9].
            if (existChannels != null) {
                for (int i = 0; i < channel.size(); i++) {
                    for (int j = 0; j < existChannels.size(); j++) {
                        if (channel.get(i).channelId == existChannels.get(j).channelId) {
                            channel.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // The filtered channels are copied into the adapter's list, and the callback's list is
            // then emptied.
            channels.addAll(channel);
            channel.clear();
            adapter.notifyDataSetChanged();
        }
	    
	    
	}
	
	

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.complete){
			new Task().execute();
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(id < 0){
			return;
		}
		// The id, not the position, indexes the adapter, because the header row shifts every
		// position by one.
		Channel channel = adapter.getItem((int)id);
		channel.isLabel = !channel.isLabel;
		ImageView imgCheck = (ImageView)view.getTag(R.id.tag_holder_position);
		imgCheck.setSelected(channel.isLabel);
	}
	
	/** 收集选中频道的id并添加收藏 */
	class Task extends AsyncTask<Void, Void, ArrayList<Integer>>{
		
		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected ArrayList<Integer> doInBackground(Void... params) {
			ArrayList<Integer> ids = null;
			// channels is null only after finish, and then no ids are returned.
			if(channels == null){
				ids = null;
			} else {
				ids = new ArrayList<Integer>();
				for(int i=0; i<channels.size(); i++){
					Channel channel = channels.get(i);
					if(channel.isLabel){
						AppLog.error(AllChannelActivity.class, "channelName:  "+ channel.channelName);
						ids.add(channel.channelId);
					}
				}
			}
			return ids;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Integer> result) {
			hiddeProgress();
			// Favourites are submitted only when at least one channel is flagged; the screen
			// closes either way.
			if(result != null && result.size() > 0){
				RequestController.channelFavAdd(result, RadioActivity.addChannelFavBack);
			}
			finish();
		}
	}
	
	@Override
	public void finish() {
		//提前释放所有请求
		RequestController.cancelRequest(channelListRequest);
		// Clearing the list also empties the adapter's data before the field is dropped.
		if(channels != null){
			channels.clear();
			channels = null;
		}
		super.finish();
	}
	
    /**
     * Sorts the array ascending in place and returns the same array. For {3, 1, 2}, the first pass
     * swaps twice to give {1, 2, 3} and the second pass swaps nothing. An empty or one-element
     * array is returned untouched.
     */
    public static int[] sort(int[] source){
        for(int i = 0; i < source.length -1; i++){
            for(int j = 0; j < source.length - i - 1; j++){
                if(source[j] > source[j+1]){
                    int temp = source[j];
                    source[j] = source[j+1];
                    source[j+1] = temp;
                }
            }
        }
        return source;
    }
	
}
