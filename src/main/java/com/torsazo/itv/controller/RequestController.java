/*
 * Builds and queues the app's server calls. Each public static method pairs a body builder, whose
 * make() result becomes the POST body (or, in one case, the GET URL), with a parser and the
 * caller's callback inside an anonymous BaseRequest subclass. It adds that request to the shared
 * queue from VolleyRequestManage and returns it. Most calls go to the address stored under
 * C.str.DEFAULT_URL_KEY, read afresh on every call; the central-server, behaviour, karaoke,
 * authorisation, live-source and family-app calls use their own endpoints. The returned handle
 * lets a screen cancel the call later through cancelRequest. Three methods can return null without
 * queueing anything, so callers that keep the handle must allow for that.
 */
package com.torsazo.itv.controller;

import android.content.Context;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.BehaviorData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.http.callback.ActivityCallback;
import com.torsazo.itv.http.callback.BackupCallback;
import com.torsazo.itv.http.callback.BehaviorCollectCallback;
import com.torsazo.itv.http.callback.CentralServerCallback;
import com.torsazo.itv.http.callback.ChannelFavListCallback;
import com.torsazo.itv.http.callback.ChannelListCallback;
import com.torsazo.itv.http.callback.ChannelProgramCallback;
import com.torsazo.itv.http.callback.CheckVersionCallback;
import com.torsazo.itv.http.callback.ClientRegistCallback;
import com.torsazo.itv.http.callback.CommentListCallback;
import com.torsazo.itv.http.callback.CommentSendCallback;
import com.torsazo.itv.http.callback.DlnaBindCallback;
import com.torsazo.itv.http.callback.DlnaUnBindCallback;
import com.torsazo.itv.http.callback.FastRegistCallback;
import com.torsazo.itv.http.callback.FeedbackListCallback;
import com.torsazo.itv.http.callback.FilterConditionCallback;
import com.torsazo.itv.http.callback.KaLaOkActorDetailCallback;
import com.torsazo.itv.http.callback.KaLaOkHotSingerCallback;
import com.torsazo.itv.http.callback.KaLaOkMySongsCallback;
import com.torsazo.itv.http.callback.KaLaOkSongDetailsCallback;
import com.torsazo.itv.http.callback.KaLaOkUploadMySongsCallback;
import com.torsazo.itv.http.callback.LiveProgramListCallback;
import com.torsazo.itv.http.callback.MarkCallback;
import com.torsazo.itv.http.callback.MidAutumnActivityCallback;
import com.torsazo.itv.http.callback.MovieCategoyNormalCallback;
import com.torsazo.itv.http.callback.MovieCategoyRecommendCallback;
import com.torsazo.itv.http.callback.MovieListCallback;
import com.torsazo.itv.http.callback.MyFamilyAppListCallback;
import com.torsazo.itv.http.callback.OauthCallback;
import com.torsazo.itv.http.callback.ProgramDetailCallback;
import com.torsazo.itv.http.callback.ProgramFavListCallback;
import com.torsazo.itv.http.callback.RelevantVideoCallback;
import com.torsazo.itv.http.callback.SearchKeywordCallback;
import com.torsazo.itv.http.callback.SearchProgramCallback;
import com.torsazo.itv.http.callback.SubProgramListCallback;
import com.torsazo.itv.http.callback.TodayPointListCallback;
import com.torsazo.itv.http.callback.TysxLiveUrlCallback;
import com.torsazo.itv.http.callback.UserInfoCallback;
import com.torsazo.itv.http.callback.kaLaOkRecommendCallback;
import com.torsazo.itv.http.json.AddChannelFavoriteRequest;
import com.torsazo.itv.http.json.AddProgramFavoriteRequest;
import com.torsazo.itv.http.json.AllActivityListParser;
import com.torsazo.itv.http.json.AllActivityListRequest;
import com.torsazo.itv.http.json.AllLiveProgramParser;
import com.torsazo.itv.http.json.AllLiveProgramRequest;
import com.torsazo.itv.http.json.AllProgramListParser;
import com.torsazo.itv.http.json.AllProgramListRequest;
import com.torsazo.itv.http.json.AllRecommendListParser;
import com.torsazo.itv.http.json.AllRecommendListRequest;
import com.torsazo.itv.http.json.BackupResultParser;
import com.torsazo.itv.http.json.BehaviorCollectParser;
import com.torsazo.itv.http.json.BehaviorCollectRequest;
import com.torsazo.itv.http.json.BindParser;
import com.torsazo.itv.http.json.BindRequest;
import com.torsazo.itv.http.json.CancelChannelFavoriteRequest;
import com.torsazo.itv.http.json.CancelProgramFavoriteRequest;
import com.torsazo.itv.http.json.ChannelFavoriteParser;
import com.torsazo.itv.http.json.ChannelFavoriteRequest;
import com.torsazo.itv.http.json.ChannelListParser;
import com.torsazo.itv.http.json.ChannelListRequest;
import com.torsazo.itv.http.json.ChannelProgramParser;
import com.torsazo.itv.http.json.ChannelProgramRequest;
import com.torsazo.itv.http.json.CheckMoneyParser;
import com.torsazo.itv.http.json.CheckMoneyRequest;
import com.torsazo.itv.http.json.CheckVersionParser;
import com.torsazo.itv.http.json.CheckVersionRequest;
import com.torsazo.itv.http.json.ClientRegistParser;
import com.torsazo.itv.http.json.ClientRegistRequest;
import com.torsazo.itv.http.json.CommentListParser;
import com.torsazo.itv.http.json.CommentListRequest;
import com.torsazo.itv.http.json.CommentParser;
import com.torsazo.itv.http.json.CommentRequest;
import com.torsazo.itv.http.json.FastRegisterParser;
import com.torsazo.itv.http.json.FastRegisterRequest;
import com.torsazo.itv.http.json.FeedbackListParser;
import com.torsazo.itv.http.json.FeedbackListRequest;
import com.torsazo.itv.http.json.FeedbackRequest;
import com.torsazo.itv.http.json.FilterConditionParser;
import com.torsazo.itv.http.json.FilterConditionRequest;
import com.torsazo.itv.http.json.HotKeyParser;
import com.torsazo.itv.http.json.HotKeyRequest;
import com.torsazo.itv.http.json.KaLaOkActorDetailsParser;
import com.torsazo.itv.http.json.KaLaOkGetMySongsRequst;
import com.torsazo.itv.http.json.KaLaOkHotSingerParser;
import com.torsazo.itv.http.json.KaLaOkLoadSongsByAidRequst;
import com.torsazo.itv.http.json.KaLaOkLoadSongsByCidRequst;
import com.torsazo.itv.http.json.KaLaOkSearchByActorRequst;
import com.torsazo.itv.http.json.KaLaOkSearchByNameRequst;
import com.torsazo.itv.http.json.KaLaOkSongDetailsParser;
import com.torsazo.itv.http.json.KaLaOkUploadMySongsParser;
import com.torsazo.itv.http.json.KaLaOkUploadMySongsRequst;
import com.torsazo.itv.http.json.LocalUrlParser;
import com.torsazo.itv.http.json.MayLikeVideoParser;
import com.torsazo.itv.http.json.MayLikeVideoRequst;
import com.torsazo.itv.http.json.MidautumnParser;
import com.torsazo.itv.http.json.MidautumnRequest;
import com.torsazo.itv.http.json.MyFamilyAppListParser;
import com.torsazo.itv.http.json.MyFamilyAppListRequst;
import com.torsazo.itv.http.json.OauthParser;
import com.torsazo.itv.http.json.OauthRequest;
import com.torsazo.itv.http.json.ProgramDetailParser;
import com.torsazo.itv.http.json.ProgramDetailRequest;
import com.torsazo.itv.http.json.ProgramFavoriteParser;
import com.torsazo.itv.http.json.ProgramFavoriteRequest;
import com.torsazo.itv.http.json.ProgramSearchRequest;
import com.torsazo.itv.http.json.SearchResultParser;
import com.torsazo.itv.http.json.SubProgramListParser;
import com.torsazo.itv.http.json.SubProgramListequest;
import com.torsazo.itv.http.json.TodayPointParser;
import com.torsazo.itv.http.json.TodayPointRequst;
import com.torsazo.itv.http.json.TysxLiveUrlParser;
import com.torsazo.itv.http.json.TysxLiveUrlRequest;
import com.torsazo.itv.http.json.UnbindParser;
import com.torsazo.itv.http.json.UnbindRequest;
import com.torsazo.itv.http.json.UpdateUserInfoParser;
import com.torsazo.itv.http.json.UpdateUserInfoRequest;
import com.torsazo.itv.http.json.VideoLibraryParser;
import com.torsazo.itv.http.json.VideoLibraryRequest;
import com.torsazo.itv.http.json.kaLaOkRecommendParser;
import com.torsazo.itv.http.json.kaLaOkRecommendRequst;
import com.torsazo.itv.http.request.BaseRequest;
import com.torsazo.itv.http.request.MyFamilyBaseRequest;
import com.torsazo.itv.thirdpart.volley.VolleyRequestManage;
import com.torsazo.itv.utils.AppLog;
import com.torsazo.itv.utils.DESUtils;
import com.torsazo.itv.utils.OauthUtils;
import com.torsazo.itv.widget.StringUtils;

import java.util.List;

/**
 * Every member is static and no field is declared, so nothing here needs an instance; the state
 * these calls depend on lives in SharedPreferManager, AppData and the shared queue.
 */
public class RequestController {

	// 获得中心节点服务器地址
	public static BaseRequest<LocalUrlParser> centralServerRequest(CentralServerCallback mCallback) {
		// Uses a fixed address and a null body, so unlike most methods below it does not read
		// DEFAULT_URL_KEY and works before any server address has been stored. The trailing braces
		// create an anonymous subclass of BaseRequest, a pattern every factory in this class
		// repeats.
		BaseRequest<LocalUrlParser> mVolleyStringRequest = new BaseRequest<LocalUrlParser>(BaseRequest.Method.POST, "http://loc.tvservice.example:8080/locateServer.do", null, new LocalUrlParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		// The returned object is the same instance already added to the queue, so passing it to
		// cancelRequest cancels this exact call.
		return mVolleyStringRequest;
	}

	// 行为采集
	public static BaseRequest<BehaviorCollectParser> behavioCollect(String action, BehaviorData behavior, BehaviorCollectCallback mCallback) {

		// Starts as null so that, when collection is switched off, nothing is queued and the
		// caller receives null instead of a request.
		BaseRequest<BehaviorCollectParser> mVolleyStringRequest = null;
		// The stored status flag under C.str.BEHAVIORCOLLECT gates the whole call. The
		// BehaviorCollectRequest body is built only when the flag is true, so a disabled flag also
		// skips make().
		if (SharedPreferManager.getAppDataStatusInfo(C.str.BEHAVIORCOLLECT)) {
			mVolleyStringRequest = new BaseRequest<BehaviorCollectParser>(BaseRequest.Method.POST, AppData.BEHAVIOR_URL, new BehaviorCollectRequest(action, behavior).make(), new BehaviorCollectParser(), mCallback){};
		}
		// Here the null check does real work: it keeps a disabled collection from reaching the
		// queue.
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// 获取最新/历史活动列表
	public static BaseRequest<AllActivityListParser> activityRequest(boolean isNew, ActivityCallback mCallback) {
		// isNew reaches the server only through AllActivityListRequest; this method does not
		// branch on it. The target address is looked up on each call, so a newly stored default
		// address is used by the next request.
		BaseRequest<AllActivityListParser> mVolleyStringRequest = new BaseRequest<AllActivityListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AllActivityListRequest(isNew).make(), new AllActivityListParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// 更改用户信息
	public static BaseRequest<UpdateUserInfoParser> updateUserInfo(String nickName, String imageBase64, UserInfoCallback mCallback) {
		// imageBase64 is passed through exactly as given, with no encoding, decoding or size check
		// here, so any conversion has to happen before the call.
		BaseRequest<UpdateUserInfoParser> mVolleyStringRequest = new BaseRequest<UpdateUserInfoParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new UpdateUserInfoRequest(nickName, imageBase64).make(), new UpdateUserInfoParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// 积分查询
	public static BaseRequest<CheckMoneyParser> mark(MarkCallback mCallback) {
		// The body comes entirely from an argument-less CheckMoneyRequest, so this method adds
		// nothing caller-specific to it.
		BaseRequest<CheckMoneyParser> mVolleyStringRequest = new BaseRequest<CheckMoneyParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CheckMoneyRequest().make(), new CheckMoneyParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// 意见反馈列表查询
	public static BaseRequest<FeedbackListParser> feedbackList(int page, int pageCount, FeedbackListCallback mCallback) {
		// page and pageCount are forwarded unchanged, with no range check in this method.
		BaseRequest<FeedbackListParser> mVolleyStringRequest = new BaseRequest<FeedbackListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new FeedbackListRequest(page, pageCount).make(), new FeedbackListParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// 提交意见反馈建议
	public static BaseRequest<FeedbackListParser> feedbackSend(String content, FeedbackListCallback mCallback) {
		// Sending feedback reuses FeedbackListParser and FeedbackListCallback, so the send result
		// arrives through the same parser and callback type as the list query.
		BaseRequest<FeedbackListParser> mVolleyStringRequest = new BaseRequest<FeedbackListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new FeedbackRequest(content).make(), new FeedbackListParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// dlna绑定接口
	public static BaseRequest<BindParser> bind(String bindCode, DlnaBindCallback mCallback) {
		// bindCode goes into BindRequest as given; a null or empty code is not rejected here.
		BaseRequest<BindParser> mVolleyStringRequest = new BaseRequest<BindParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new BindRequest(bindCode).make(), new BindParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// 中秋活动接口
	public static BaseRequest<MidautumnParser> midAutumn(int pid, String phone, boolean isLogin, MidAutumnActivityCallback mCallback) {
		// pid, phone and isLogin are all forwarded to MidautumnRequest; nothing here validates the
		// phone string or checks the login flag.
		BaseRequest<MidautumnParser> mVolleyStringRequest = new BaseRequest<MidautumnParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new MidautumnRequest(pid, phone, isLogin).make(), new MidautumnParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// 解绑接口
	public static BaseRequest<UnbindParser> unbind(DlnaUnBindCallback mCallback) {
		// As with mark, the body is built without any caller arguments, so this method passes
		// nothing that names a particular binding.
		BaseRequest<UnbindParser> mVolleyStringRequest = new BaseRequest<UnbindParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new UnbindRequest().make(), new UnbindParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// 本日积分累计接口
	public static BaseRequest<TodayPointParser> todayPoint(TodayPointListCallback mCallback) {
		// Same shape as mark: an argument-less TodayPointRequst body posted to the stored default
		// address.
		BaseRequest<TodayPointParser> mVolleyStringRequest = new BaseRequest<TodayPointParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new TodayPointRequst().make(), new TodayPointParser(), mCallback){};
		if (mVolleyStringRequest != null) {
			VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
		}
		return mVolleyStringRequest;
	}

	// 查询频道收藏列表
	public static BaseRequest<ChannelFavoriteParser> channelFavList(ChannelFavListCallback callback) {
		// A read-only query; the parsed favourites reach the caller only through callback, never
		// through the return value.
		BaseRequest<ChannelFavoriteParser> request = new BaseRequest<ChannelFavoriteParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ChannelFavoriteRequest().make(), new ChannelFavoriteParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 查询所有直播频道列表
	public static BaseRequest<ChannelListParser> channelList(ChannelListCallback callback) {
		// Requests the whole channel list at once; unlike the programme-favourite or comment
		// queries, there is no paging parameter.
		BaseRequest<ChannelListParser> request = new BaseRequest<ChannelListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ChannelListRequest().make(), new ChannelListParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 添加频道到频道收藏列表
	public static BaseRequest<BackupResultParser> channelFavAdd(List<Integer> cid, BackupCallback callback) {
		// Takes a list of channel ids so several channels can be added in one request. The list is
		// handed to AddChannelFavoriteRequest as is, so an empty list is not filtered out here.
		BaseRequest<BackupResultParser> request = new BaseRequest<BackupResultParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AddChannelFavoriteRequest(cid).make(), new BackupResultParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 查询节目收藏列表
	public static BaseRequest<ProgramFavoriteParser> programFavList(int start, int count, ProgramFavListCallback callback) {
		// start and count are forwarded unchanged into ProgramFavoriteRequest.
		BaseRequest<ProgramFavoriteParser> request = new BaseRequest<ProgramFavoriteParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ProgramFavoriteRequest(start, count).make(), new ProgramFavoriteParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 添加节目到节目收藏列表
	public static BaseRequest<BackupResultParser> programFavAdd(int contentType, int pid, BackupCallback callback) {
		// The four favourite add and delete methods all parse with BackupResultParser and report
		// through BackupCallback, so one callback implementation can serve any of them.
		BaseRequest<BackupResultParser> request = new BaseRequest<BackupResultParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AddProgramFavoriteRequest(contentType, pid).make(), new BackupResultParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 从频道收藏列表中删除某个频道
	public static BaseRequest<BackupResultParser> channelFavDel(int id, BackupCallback callback) {
		// Deletes by a single int id, while channelFavAdd takes a list, so removing several
		// channels takes one call per id.
		BaseRequest<BackupResultParser> request = new BaseRequest<BackupResultParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CancelChannelFavoriteRequest(id).make(), new BackupResultParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 从节目收藏列表中删除某个节目
	public static BaseRequest<BackupResultParser> programFavDel(int id, int type, BackupCallback callback) {
		// Parameters come as id then type, the reverse of programFavAdd's contentType then pid.
		// Both are int, so a swapped call compiles without warning.
		BaseRequest<BackupResultParser> request = new BaseRequest<BackupResultParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CancelProgramFavoriteRequest(id, type).make(), new BackupResultParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 查询所有直播节目列表
	public static BaseRequest<AllLiveProgramParser> livePogramList(LiveProgramListCallback callback) {
		// Argument-less body; the full live programme list comes back through callback in one
		// response.
		BaseRequest<AllLiveProgramParser> request = new BaseRequest<AllLiveProgramParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AllLiveProgramRequest().make(), new AllLiveProgramParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 查询影视列表
	public static BaseRequest<VideoLibraryParser> movieList(MovieListCallback callback) {
		// Argument-less VideoLibraryRequest; the caller passes no filter or paging values here.
		BaseRequest<VideoLibraryParser> request = new BaseRequest<VideoLibraryParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new VideoLibraryRequest().make(), new VideoLibraryParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 快速注册
	public static BaseRequest<FastRegisterParser> fastRegister(Context context, FastRegistCallback callback) {
		// context is handed to FastRegisterRequest, and make() runs on the calling thread before
		// queueing. Any work it does with the context therefore happens synchronously inside this
		// call.
		BaseRequest<FastRegisterParser> request = new BaseRequest<FastRegisterParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new FastRegisterRequest(context).make(), new FastRegisterParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 客户端注册
	public static BaseRequest<ClientRegistParser> clientRegister(Context context, ClientRegistCallback callback) {
		// Same shape as fastRegister, but with its own request, parser and callback types.
		BaseRequest<ClientRegistParser> request = new BaseRequest<ClientRegistParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ClientRegistRequest(context).make(), new ClientRegistParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 检查新版本
	public static BaseRequest<CheckVersionParser> checkVersion(final String sysVersion, CheckVersionCallback callback) {
		// sysVersion is the only caller input and goes into CheckVersionRequest unchanged.
		BaseRequest<CheckVersionParser> request = new BaseRequest<CheckVersionParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CheckVersionRequest(sysVersion).make(), new CheckVersionParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 影视分类列表查询
	public static BaseRequest<AllProgramListParser> categoryNormalMovieList(int type, int start, int count, int contentType, MovieCategoyNormalCallback callback) {
		// Four ints are forwarded in the order type, start, count, contentType. Swapping start and
		// count at a call site would not be caught, because all four are int.
		BaseRequest<AllProgramListParser> request = new BaseRequest<AllProgramListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AllProgramListRequest(type, start, count, contentType).make(), new AllProgramListParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 影视推荐列表查询
	public static BaseRequest<AllRecommendListParser> categoryRecommendMovieList(int contentType, int pageNo, int pageCount, MovieCategoyRecommendCallback callback) {
		// Here contentType comes first and paging is expressed as pageNo and pageCount.
		// categoryNormalMovieList instead puts contentType last and uses start and count.
		BaseRequest<AllRecommendListParser> request = new BaseRequest<AllRecommendListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AllRecommendListRequest(contentType, pageNo, pageCount).make(), new AllRecommendListParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 查询频道节目单
	public static BaseRequest<ChannelProgramParser> channelProgram(int cid, ChannelProgramCallback callback) {
		// cid picks the channel whose schedule is requested; it is passed to ChannelProgramRequest
		// without checking.
		BaseRequest<ChannelProgramParser> request = new BaseRequest<ChannelProgramParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ChannelProgramRequest(cid).make(), new ChannelProgramParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 发表评论
	public static BaseRequest<CommentParser> commentSend(int sid, String content, CommentSendCallback callback) {
		// content is sent as given, with no length or emptiness check here; sid is forwarded
		// alongside it.
		BaseRequest<CommentParser> request = new BaseRequest<CommentParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CommentRequest(sid, content).make(), new CommentParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 查询话题列表
	public static BaseRequest<CommentListParser> commentList(int type, int sid, int start, int count, CommentListCallback callback) {
		// Same all-int style as categoryNormalMovieList, forwarded in the order type, sid, start,
		// count.
		BaseRequest<CommentListParser> request = new BaseRequest<CommentListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CommentListRequest(type, sid, start, count).make(), new CommentListParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 搜索关键词查询
	public static BaseRequest<HotKeyParser> hotKey(String keyword, SearchKeywordCallback callback) {
		// keyword goes into HotKeyRequest unchanged, so an empty keyword is still sent.
		BaseRequest<HotKeyParser> request = new BaseRequest<HotKeyParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new HotKeyRequest(keyword).make(), new HotKeyParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 节目搜索
	public static BaseRequest<SearchResultParser> programSearch(String keyword, int tab, int type, int page, SearchProgramCallback callback) {
		// keyword, tab, type and page are forwarded in that order; the three ints are not
		// range-checked.
		BaseRequest<SearchResultParser> request = new BaseRequest<SearchResultParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ProgramSearchRequest(keyword, tab, type, page).make(), new SearchResultParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 节目详情
	public static BaseRequest<ProgramDetailParser> programDetail(int pID, int programType, boolean Isshow, int topicStart, int counts, ProgramDetailCallback callback) {
		// All five values go to ProgramDetailRequest in the order received, and this method does
		// no checking of them.
		BaseRequest<ProgramDetailParser> request = new BaseRequest<ProgramDetailParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ProgramDetailRequest(pID, programType, Isshow, topicStart, counts).make(), new ProgramDetailParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 猜你喜欢
	public static BaseRequest<MayLikeVideoParser> relevantVideo(int flag, int id, RelevantVideoCallback callback) {
		// flag and id go to MayLikeVideoRequst. The response is parsed by MayLikeVideoParser even
		// though the callback type is RelevantVideoCallback.
		BaseRequest<MayLikeVideoParser> request = new BaseRequest<MayLikeVideoParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new MayLikeVideoRequst(flag, id).make(), new MayLikeVideoParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 过滤条件查询
	public static BaseRequest<FilterConditionParser> filterCondition(FilterConditionCallback callback) {
		// Argument-less body; the filter options come back through callback.
		BaseRequest<FilterConditionParser> request = new BaseRequest<FilterConditionParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new FilterConditionRequest().make(), new FilterConditionParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 天翼视讯直播源查询地址接口
	public static BaseRequest<TysxLiveUrlParser> tysxLiveUrl(String programId, TysxLiveUrlCallback callback) {
		// Stays null when no URL can be built below; in that case nothing is queued and null is
		// returned.
		BaseRequest<TysxLiveUrlParser> request = null;
		// Unlike the other factories, make() here yields the full request URL rather than a body.
		String url = new TysxLiveUrlRequest(programId).make();
		// Only a non-empty URL leads to a request; an empty result from make() ends the call with
		// null.
		if (StringUtils.isNotEmpty(url)) {
			// Sent as a GET to the built URL with an empty string body, independent of the stored
			// default address.
			request = new BaseRequest<TysxLiveUrlParser>(BaseRequest.Method.GET, url, "", new TysxLiveUrlParser(), callback){};
		}
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 子节目信息接口
	public static BaseRequest<SubProgramListParser> subProgramList(int uID, int start, int count, SubProgramListCallback callback) {
		// uID, start and count are forwarded unchanged to the SubProgramListequest builder.
		BaseRequest<SubProgramListParser> request = new BaseRequest<SubProgramListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new SubProgramListequest(uID, start, count).make(), new SubProgramListParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 鉴权接口
	public static BaseRequest<OauthParser> doOauthRequest(OauthCallback callback) {
		// Stays null for any OauthStatus outside 1 to 5; then nothing is queued and null is
		// returned.
		BaseRequest<OauthParser> request = null;
		// AppData.OauthStatus is shared static state read at call time, so code driving the
		// authorisation steps must set it before each call. One method yields a different request
		// for each value.
		switch (AppData.OauthStatus) {
		// Cases 1 to 4 are GET requests that carry all parameters in the URL and send a null body.
		case 1:
			request = new BaseRequest<OauthParser>(BaseRequest.Method.GET, "http://203.0.113.18:8082/EDS/jsp/AuthenticationURL?Action=Login&UserID=00000000000&return_type=1", null, new OauthParser(), callback){};
			break;
		case 2:
			request = new BaseRequest<OauthParser>(BaseRequest.Method.GET, "http://203.0.113.17:8082/EPG/oauth/v2/authorize?response_type=EncryToken&client_id=YOUR_CLIENT_ID&userid=00000000000", null, new OauthParser(), callback){};
			break;
		case 3:
			// The authinfo value is computed now by OauthUtils.getAuthInfo with two empty strings.
			// It is appended to the URL with no further encoding in this method.
			request = new BaseRequest<OauthParser>(BaseRequest.Method.GET, "http://203.0.113.17:8082/EPG/oauth/v2/token?grant_type=EncryToken&client_id=YOUR_CLIENT_ID&UserID=00000000000&DeviceType=client_app&DeviceVersion=app210&authinfo=" + OauthUtils.getAuthInfo("", ""), null, new OauthParser(), callback){};
			break;
		case 4:
			// AppData.mRefreshToken is read when this case runs and concatenated into the URL, so
			// it must already hold a token from an earlier step. If it is null, Java string
			// concatenation appends the text "null".
			request = new BaseRequest<OauthParser>(BaseRequest.Method.GET, "http://203.0.113.17:8082/EPG/oauth/v2/token?grant_type=refresh_token&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&refresh_token=" + AppData.mRefreshToken, null, new OauthParser(), callback){};
			break;
		case 5:
			// The only POST step: its parameters come from OauthRequest.make() as the body rather
			// than from the URL.
			request = new BaseRequest<OauthParser>(BaseRequest.Method.POST, "http://203.0.113.17:8082/EPG/interEpg/user/default/authorize", new OauthRequest().make(), new OauthParser(), callback){};
			break;
		// Any other status falls through here and leaves request null.
		default:
			break;
		}
		// This null check is what skips queueing when the status is unknown.
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 我的亲友APP
	public static MyFamilyBaseRequest<MyFamilyAppListParser> myFamilyAppList(MyFamilyAppListCallback callback) {
		// Stays null if encryption throws; the request is then still built and queued with that
		// null body.
		String param = null;
		try {
			// The MyFamilyAppListRequst body is DES-encrypted by DESUtils before sending, so the
			// server receives ciphertext rather than the raw output of make().
			param = DESUtils.encryptDES(new MyFamilyAppListRequst().make());
		} catch (Exception e) {
			// The exception is only printed and the method carries on, so a failed encryption is
			// not reported to the callback here.
			e.printStackTrace();
		}
		// Logs the encrypted parameter, or the text "null" when encryption failed.
		AppLog.info(RequestController.class, "param=" + param);
		// An address stored under APPMNG_PATH_KEY takes precedence over the built-in
		// AppData.APPMNG_PATH.
		String mAppmngPath = SharedPreferManager.getAppDataInfo(C.str.APPMNG_PATH_KEY);
		if (mAppmngPath != null && mAppmngPath.length() > 0 && !mAppmngPath.equals("")) {
			mAppmngPath = "http://" + mAppmngPath + AppData.APPLIST_URL;

		} else {
			mAppmngPath = AppData.APPMNG_PATH + AppData.APPLIST_URL;
		}
		// Uses MyFamilyBaseRequest rather than BaseRequest, but with the same method constant and
		// the same shared queue as every other call here.
		MyFamilyBaseRequest<MyFamilyAppListParser> request = new MyFamilyBaseRequest<MyFamilyAppListParser>(BaseRequest.Method.POST, mAppmngPath, param, new MyFamilyAppListParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 卡拉ok推荐列表查询
	public static BaseRequest<kaLaOkRecommendParser> kaLaOkRecommendList(int pageNo, kaLaOkRecommendCallback callback) {
		// All karaoke calls post to one fixed endpoint instead of the stored default address.
		// Which operation is meant is carried only by the request body each builder makes.
		BaseRequest<kaLaOkRecommendParser> request = new BaseRequest<kaLaOkRecommendParser>(BaseRequest.Method.POST, "http://203.0.113.5:8083/JsonServlet.do", new kaLaOkRecommendRequst(pageNo).make(), new kaLaOkRecommendParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 卡拉ok推荐列表下的歌曲信息列表查询
	public static BaseRequest<KaLaOkSongDetailsParser> kaLaOkLoadSongsByCommendId(int typeId, int pageNo, KaLaOkSongDetailsCallback callback) {
		// The builder takes (pageNo, typeId), the reverse of this method's (typeId, pageNo). Both
		// are int, so a swap at this line would compile silently.
		BaseRequest<KaLaOkSongDetailsParser> request = new BaseRequest<KaLaOkSongDetailsParser>(BaseRequest.Method.POST, "http://203.0.113.5:8083/JsonServlet.do", new KaLaOkLoadSongsByCidRequst(pageNo, typeId).make(), new KaLaOkSongDetailsParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 卡拉ok某一演唱歌手下的歌曲信息列表查询
	public static BaseRequest<KaLaOkSongDetailsParser> kaLaOkLoadSongsByActorId(int actorId, int pageNo, KaLaOkSongDetailsCallback callback) {
		// Same reversal as the previous method: the builder receives pageNo first and actorId
		// second.
		BaseRequest<KaLaOkSongDetailsParser> request = new BaseRequest<KaLaOkSongDetailsParser>(BaseRequest.Method.POST, "http://203.0.113.5:8083/JsonServlet.do", new KaLaOkLoadSongsByAidRequst(pageNo, actorId).make(), new KaLaOkSongDetailsParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;
	}

	// 卡拉ok搜索界面 获得热门演唱歌手
	public static BaseRequest<KaLaOkHotSingerParser> kaLaOkSearchHotSinger(String name, int typeId, int areaId, int justCount, KaLaOkHotSingerCallback callback) {
		// Builds exactly the same KaLaOkSearchByActorRequst as kaLaOkSearchByActor. Only the
		// parser and callback differ, so here the response is read as a hot-singer list.
		BaseRequest<KaLaOkHotSingerParser> request = new BaseRequest<KaLaOkHotSingerParser>(BaseRequest.Method.POST, "http://203.0.113.5:8083/JsonServlet.do", new KaLaOkSearchByActorRequst(name, typeId, areaId, justCount).make(), new KaLaOkHotSingerParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;

	}

	// 卡拉ok搜索界面 以歌手方式查询
	public static BaseRequest<KaLaOkActorDetailsParser> kaLaOkSearchByActor(String name, int typeId, int areaId, int justCount, KaLaOkActorDetailCallback callback) {
		// Same body as kaLaOkSearchHotSinger, but parsed with KaLaOkActorDetailsParser and
		// delivered to a KaLaOkActorDetailCallback.
		BaseRequest<KaLaOkActorDetailsParser> request = new BaseRequest<KaLaOkActorDetailsParser>(BaseRequest.Method.POST, "http://203.0.113.5:8083/JsonServlet.do", new KaLaOkSearchByActorRequst(name, typeId, areaId, justCount).make(), new KaLaOkActorDetailsParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;

	}

	// 卡拉ok搜索界面 以歌曲方式查询
	public static BaseRequest<KaLaOkSongDetailsParser> kaLaOkSearchByName(String songName, int pageNo, KaLaOkSongDetailsCallback callback) {
		// The builder takes (pageNo, songName), the reverse of this method's parameter order.
		BaseRequest<KaLaOkSongDetailsParser> request = new BaseRequest<KaLaOkSongDetailsParser>(BaseRequest.Method.POST, "http://203.0.113.5:8083/JsonServlet.do", new KaLaOkSearchByNameRequst(pageNo, songName).make(), new KaLaOkSongDetailsParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;

	}

	// 获得我的歌曲列表
	public static BaseRequest<KaLaOkSongDetailsParser> kaLaOkGetMySongs(KaLaOkMySongsCallback callback) {
		// Shares KaLaOkSongDetailsParser with the song-list queries above but reports through its
		// own KaLaOkMySongsCallback type.
		BaseRequest<KaLaOkSongDetailsParser> request = new BaseRequest<KaLaOkSongDetailsParser>(BaseRequest.Method.POST, "http://203.0.113.5:8083/JsonServlet.do", new KaLaOkGetMySongsRequst().make(), new KaLaOkSongDetailsParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;

	}

	// 上传我的歌曲列表
	public static BaseRequest<KaLaOkUploadMySongsParser> kaLaOkUploadMySongs(String playlist, KaLaOkUploadMySongsCallback callback) {
		// playlist is sent as a single string exactly as given; this method does no serialising or
		// validation of its contents.
		BaseRequest<KaLaOkUploadMySongsParser> request = new BaseRequest<KaLaOkUploadMySongsParser>(BaseRequest.Method.POST, "http://203.0.113.5:8083/JsonServlet.do", new KaLaOkUploadMySongsRequst(playlist).make(), new KaLaOkUploadMySongsParser(), callback){};
		if (request != null) {
			VolleyRequestManage.getRequestQueue().add(request);
		}
		return request;

	}

	/**
	 * 取消请求
	 */
	public static void cancelRequest(BaseRequest<?> request) {
		// Accepts null, so a handle from behavioCollect, tysxLiveUrl or doOauthRequest can be
		// passed straight in even when those methods returned null. What cancelling a finished
		// request does is left to the request's own cancel().
		if (request != null) {
			request.cancel();
		}
	}
}
