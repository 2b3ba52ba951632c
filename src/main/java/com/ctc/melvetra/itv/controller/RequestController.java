/*
 * Builds and dispatches HTTP requests: each public static factory pairs the make() output of a
 * request builder with a matching parser and the caller's callback, wraps them in a BaseRequest (a
 * named subclass from this package or an anonymous one), adds it to the shared VolleyRequestManage
 * queue and returns it so the caller can later pass it to cancelRequest. Most factories read the
 * target URL from SharedPreferManager under C.str.DEFAULT_URL_KEY at call time, while a few take
 * it from AppData or from the builder itself. behavioCollect, doOauthRequest and tysxLiveUrl can
 * return null without queuing anything.
 */
package com.ctc.melvetra.itv.controller;

import com.torsazo.itv.http.callback.KaLaOkActorDetailCallback;
import com.torsazo.itv.http.callback.KaLaOkHotSingerCallback;
import com.torsazo.itv.http.callback.KaLaOkMySongsCallback;
import com.torsazo.itv.http.callback.KaLaOkSongDetailsCallback;
import com.torsazo.itv.http.callback.KaLaOkUploadMySongsCallback;
import com.torsazo.itv.http.callback.kaLaOkRecommendCallback;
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
import com.torsazo.itv.http.json.kaLaOkRecommendParser;
import com.torsazo.itv.http.json.kaLaOkRecommendRequst;
import android.content.Context;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.BehaviorData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.ActivityCallback;
import com.ctc.melvetra.itv.http.callback.BackupCallback;
import com.ctc.melvetra.itv.http.callback.BehaviorCollectCallback;
import com.ctc.melvetra.itv.http.callback.CentralServerCallback;
import com.ctc.melvetra.itv.http.callback.ChannelFavListCallback;
import com.ctc.melvetra.itv.http.callback.ChannelListCallback;
import com.ctc.melvetra.itv.http.callback.ChannelProgramCallback;
import com.ctc.melvetra.itv.http.callback.ClientRegistCallback;
import com.ctc.melvetra.itv.http.callback.DlnaBindCallback;
import com.ctc.melvetra.itv.http.callback.DlnaUnBindCallback;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.http.callback.FilterConditionCallback;
import com.ctc.melvetra.itv.http.callback.LiveProgramListCallback;
import com.ctc.melvetra.itv.http.callback.MarkCallback;
import com.ctc.melvetra.itv.http.callback.MovieCategoyNormalCallback;
import com.ctc.melvetra.itv.http.callback.MovieCategoyRecommendCallback;
import com.ctc.melvetra.itv.http.callback.MovieListCallback;
import com.ctc.melvetra.itv.http.callback.ProgramDetailCallback;
import com.ctc.melvetra.itv.http.callback.ProgramFavListCallback;
import com.ctc.melvetra.itv.http.callback.RelevantVideoCallback;
import com.ctc.melvetra.itv.http.callback.SearchKeywordCallback;
import com.ctc.melvetra.itv.http.callback.SearchProgramCallback;
import com.ctc.melvetra.itv.http.callback.SubProgramListCallback;
import com.ctc.melvetra.itv.http.callback.TodayPointListCallback;
import com.ctc.melvetra.itv.http.callback.UserInfoCallback;
import com.ctc.melvetra.itv.http.json.AddChannelFavoriteRequest;
import com.ctc.melvetra.itv.http.json.AddProgramFavoriteRequest;
import com.ctc.melvetra.itv.http.json.AllActivityListParser;
import com.ctc.melvetra.itv.http.json.AllActivityListRequest;
import com.ctc.melvetra.itv.http.json.AllLiveProgramParser;
import com.ctc.melvetra.itv.http.json.AllLiveProgramRequest;
import com.ctc.melvetra.itv.http.json.AllProgramListParser;
import com.ctc.melvetra.itv.http.json.AllProgramListRequest;
import com.ctc.melvetra.itv.http.json.AllRecommendListParser;
import com.ctc.melvetra.itv.http.json.AllRecommendListRequest;
import com.ctc.melvetra.itv.http.json.AutoBindRequest;
import com.torsazo.itv.http.callback.CheckVersionCallback;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.torsazo.itv.http.callback.OauthCallback;
import com.torsazo.itv.http.callback.MyFamilyAppListCallback;
import com.torsazo.itv.http.json.MyFamilyAppListParser;
import com.torsazo.itv.http.json.MyFamilyAppListRequst;
import com.torsazo.itv.http.request.MyFamilyBaseRequest;
import com.ctc.melvetra.itv.utils.DESUtils;
import com.torsazo.itv.http.callback.TysxLiveUrlCallback;
import com.torsazo.itv.http.json.TysxLiveUrlParser;
import com.torsazo.itv.http.json.TysxLiveUrlRequest;
import com.torsazo.itv.http.json.OauthParser;
import com.torsazo.itv.http.json.OauthRequest;
import com.torsazo.itv.utils.OauthUtils;
import com.torsazo.itv.http.json.CheckVersionParser;
import com.torsazo.itv.http.json.CheckVersionRequest;
import com.torsazo.itv.http.callback.CommentListCallback;
import com.torsazo.itv.http.json.CommentListParser;
import com.torsazo.itv.http.json.CommentListRequest;
import com.torsazo.itv.http.json.CommentParser;
import com.torsazo.itv.http.json.CommentRequest;
import com.torsazo.itv.http.callback.CommentSendCallback;
import com.torsazo.itv.http.callback.FeedbackListCallback;
import com.torsazo.itv.http.json.FeedbackListParser;
import com.torsazo.itv.http.json.FeedbackListRequest;
import com.torsazo.itv.http.json.FeedbackRequest;
import com.ctc.melvetra.itv.http.json.MidautumnParser;
import com.ctc.melvetra.itv.http.json.MidautumnRequest;
import com.ctc.melvetra.itv.http.callback.MidAutumnActivityCallback;
import com.ctc.melvetra.itv.http.json.BackupResultParser;
import com.ctc.melvetra.itv.http.json.BehaviorCollectParser;
import com.ctc.melvetra.itv.http.json.BehaviorCollectRequest;
import com.ctc.melvetra.itv.http.json.BindParser;
import com.ctc.melvetra.itv.http.json.BindRequest;
import com.ctc.melvetra.itv.http.json.CancelChannelFavoriteRequest;
import com.ctc.melvetra.itv.http.json.CancelProgramFavoriteRequest;
import com.ctc.melvetra.itv.http.json.ChannelFavoriteParser;
import com.ctc.melvetra.itv.http.json.ChannelFavoriteRequest;
import com.ctc.melvetra.itv.http.json.ChannelListParser;
import com.ctc.melvetra.itv.http.json.ChannelListRequest;
import com.ctc.melvetra.itv.http.json.ChannelProgramParser;
import com.ctc.melvetra.itv.http.json.ChannelProgramRequest;
import com.ctc.melvetra.itv.http.json.CheckMoneyParser;
import com.ctc.melvetra.itv.http.json.CheckMoneyRequest;
import com.ctc.melvetra.itv.http.json.ClientRegistParser;
import com.ctc.melvetra.itv.http.json.ClientRegistRequest;
import com.ctc.melvetra.itv.http.json.FastRegisterParser;
import com.ctc.melvetra.itv.http.json.FastRegisterRequest;
import com.ctc.melvetra.itv.http.json.FilterConditionParser;
import com.ctc.melvetra.itv.http.json.FilterConditionRequest;
import com.ctc.melvetra.itv.http.json.HotKeyParser;
import com.ctc.melvetra.itv.http.json.HotKeyRequest;
import com.ctc.melvetra.itv.http.json.LocalUrlParser;
import com.ctc.melvetra.itv.http.json.MayLikeVideoParser;
import com.ctc.melvetra.itv.http.json.MayLikeVideoRequst;
import com.ctc.melvetra.itv.http.json.ProgramDetailParser;
import com.ctc.melvetra.itv.http.json.ProgramDetailRequest;
import com.ctc.melvetra.itv.http.json.ProgramFavoriteParser;
import com.ctc.melvetra.itv.http.json.ProgramFavoriteRequest;
import com.ctc.melvetra.itv.http.json.ProgramSearchRequest;
import com.ctc.melvetra.itv.http.json.SearchResultParser;
import com.ctc.melvetra.itv.http.json.SubProgramListParser;
import com.ctc.melvetra.itv.http.json.SubProgramListequest;
import com.ctc.melvetra.itv.http.json.TodayPointParser;
import com.ctc.melvetra.itv.http.json.TodayPointRequst;
import com.ctc.melvetra.itv.http.json.UnbindParser;
import com.ctc.melvetra.itv.http.json.UnbindRequest;
import com.ctc.melvetra.itv.http.json.UpdateUserInfoParser;
import com.ctc.melvetra.itv.http.json.UpdateUserInfoRequest;
import com.ctc.melvetra.itv.http.json.VideoLibraryParser;
import com.ctc.melvetra.itv.http.json.VideoLibraryRequest;
import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.ctc.melvetra.itv.thirdpart.volley.VolleyRequestManage;

import java.util.List;

/**
 * 负责管理网络请求的业务逻辑
 * 
 */
public class RequestController {

    /**
     * 轮播管理
     * 
     * @param loadMore
     * @param callback
     * @return
     */
    public static BaseRequest<AllActivityListParser> activityRequest(boolean loadMore, ActivityCallback callback) {
        // Method code 1, the URL stored under DEFAULT_URL_KEY and the body from
        // AllActivityListRequest(loadMore).make() go into the typed request; the URL is reread
        // from preferences on every call, so a changed server address applies from the next
        // request on, and most factories below follow this same pattern.
        ActivityListHttpRequest activityHttpRequest = new ActivityListHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AllActivityListRequest(loadMore).make(),
                new AllActivityListParser(), callback);
        if (activityHttpRequest != null) {
            // The request is only sent once it is added to the shared queue returned by
            // VolleyRequestManage; building it above does not dispatch it.
            VolleyRequestManage.getRequestQueue().add(activityHttpRequest);
        }
        // Returned so the caller can keep a handle and abort it later through cancelRequest.
        return activityHttpRequest;
    }

    /**
     * TV管理-查询是否需要自动帮绑定
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<MidautumnParser> midAutumn(int pid, String phone, boolean isLogin, MidAutumnActivityCallback mCallback) {
        // The trailing {} makes an anonymous subclass of BaseRequest, so no named request class is
        // needed; pid, phone and isLogin only shape the body built by MidautumnRequest, and
        // MidautumnParser and mCallback handle the reply.
        BaseRequest<MidautumnParser> mVolleyStringRequest = new BaseRequest<MidautumnParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new MidautumnRequest(pid, phone, isLogin).make(), new MidautumnParser(), mCallback){};
        if (mVolleyStringRequest != null) {
            VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
        }
        return mVolleyStringRequest;
    }

    public static BaseRequest<BindParser> autoBind(DlnaBindCallback callback) {
        // AutoBindRequest is built with no arguments, and the reply is parsed by BindParser, the
        // same parser type that bind uses, so one DlnaBindCallback type serves both flows.
        AutoBindHttpRequest autoBindHttpRequest = new AutoBindHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AutoBindRequest().make(), new BindParser(),
                callback);
        if (autoBindHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(autoBindHttpRequest);
        }
        return autoBindHttpRequest;
    }

    /**
     * 用户行为收集
     * 
     * @param sessionId
     * @param data
     * @param callback
     * @return
     */
    public static BaseRequest<BehaviorCollectParser> behavioCollect(String sessionId, BehaviorData data, BehaviorCollectCallback callback) {
        // Starts as null so that, when collection is switched off, the method returns null and
        // queues nothing; callers must accept a null handle, which cancelRequest tolerates.
        BehaviorCollectHttpRequest behaviorCollectHttpRequest = null;
        // The flag stored under C.str.BEHAVIORCOLLECT is checked on every call, so toggling it
        // takes effect on the next event; events reported while it is false are dropped here, not
        // kept for later.
        if (SharedPreferManager.getAppDataStatusInfo(C.str.BEHAVIORCOLLECT)) {
            // Behavior data goes to AppData.BEHAVIOR_URL rather than to the default server;
            // BehaviorCollectRequest turns sessionId and data into the body.
            behaviorCollectHttpRequest = new BehaviorCollectHttpRequest(1, AppData.BEHAVIOR_URL, new BehaviorCollectRequest(sessionId, data).make(), new BehaviorCollectParser(), callback);
        }
        // This check is false exactly when the collection flag above was off.
        if (behaviorCollectHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(behaviorCollectHttpRequest);
        }
        return behaviorCollectHttpRequest;
    }

    /**
     * TV管理-手动绑定
     * 
     * @param mobilePhones
     * @param callback
     * @return
     */
    public static BaseRequest<BindParser> bind(String mobilePhones, DlnaBindCallback callback) {
        // Manual binding: BindRequest carries the mobilePhones string in the body, and BindParser
        // reads the answer.
        BindHttpRequest bindHttpRequest = new BindHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new BindRequest(mobilePhones).make(), new BindParser(), callback);
        if (bindHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(bindHttpRequest);
        }
        return bindHttpRequest;
    }

    /**
     * 取消网络请求
     */
    public static void cancelRequest(BaseRequest<?> request) {
        // Null is accepted because several factories in this class can return null, such as
        // behavioCollect, doOauthRequest and tysxLiveUrl.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * 获取一般分类列表
     * 
     * @param type
     * @param num
     * @param nameType
     * @param order
     * @param callback
     * @return
     */
    public static BaseRequest<AllProgramListParser> categoryNormalMovieList(int type, int num, int nameType, int order, MovieCategoyNormalCallback callback) {
        // type, num, nameType and order are passed straight to AllProgramListRequest in that
        // order; no range check is done here.
        CategoryNormalMovieHttpRequest normalHttpRequest = new CategoryNormalMovieHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AllProgramListRequest(type, num, nameType, order)
                .make(), new AllProgramListParser(), callback);
        if (normalHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(normalHttpRequest);
        }
        return normalHttpRequest;
    }

    /**
     * 获取推荐分类列表
     * 
     * @param level
     * @param type
     * @param num
     * @param callback
     * @return
     */
    public static BaseRequest<AllRecommendListParser> categoryRecommendMovieList(int level, int type, int num, MovieCategoyRecommendCallback callback) {
        // level, type and num go unchanged, in that order, to AllRecommendListRequest;
        // AllRecommendListParser reads the reply for the MovieCategoyRecommendCallback.
        CategoryRecommendMovieHttpRequest recommendHttpRequest = new CategoryRecommendMovieHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AllRecommendListRequest(level, type, num)
                .make(), new AllRecommendListParser(), callback);
        if (recommendHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(recommendHttpRequest);
        }
        return recommendHttpRequest;
    }

    /**
     * 获取本地服务器URL
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<LocalUrlParser> centralServerRequest(CentralServerCallback callback) {
        // The lookup uses the fixed AppData.LOCATE_URL and passes a null body, unlike the
        // factories that read DEFAULT_URL_KEY.
        LocalUrlHttpRequest localUrlHttpRequest = new LocalUrlHttpRequest(1, AppData.LOCATE_URL, null, new LocalUrlParser(),
                callback);
        if (localUrlHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(localUrlHttpRequest);
        }
        return localUrlHttpRequest;
    }

    /**
     * 直播频道添加收藏
     * 
     * @param channels
     * @param callback
     * @return
     */
    public static BaseRequest<BackupResultParser> channelFavAdd(List<Integer> channels, BackupCallback callback) {
        // The whole channel list goes into one body built by AddChannelFavoriteRequest, so several
        // channels are added in one call, while channelFavDel takes a single channel id.
        ChannelFavAddHttpRequest channelFavAddHttpRequest = new ChannelFavAddHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AddChannelFavoriteRequest(channels).make(),
                new BackupResultParser(), callback);
        if (channelFavAddHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(channelFavAddHttpRequest);
        }
        return channelFavAddHttpRequest;
    }

    /**
     * 直播频道删除收藏
     * 
     * @param channel
     * @param callback
     * @return
     */
    public static BaseRequest<BackupResultParser> channelFavDel(int channel, BackupCallback callback) {
        // Removes one channel id per call, so deleting several channels takes one queued request
        // for each.
        ChannelFavDelHttpRequest channelFavDelHttpRequest = new ChannelFavDelHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CancelChannelFavoriteRequest(channel).make(),
                new BackupResultParser(), callback);
        if (channelFavDelHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(channelFavDelHttpRequest);
        }
        return channelFavDelHttpRequest;
    }

    /**
     * 直播频道获取收藏
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<ChannelFavoriteParser> channelFavList(ChannelFavListCallback callback) {
        // Fetching channel favorites takes no arguments; ChannelFavoriteRequest builds the body by
        // itself.
        ChannelFavoriteHttpRequest channelFavListHttpRequest = new ChannelFavoriteHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ChannelFavoriteRequest().make(),
                new ChannelFavoriteParser(), callback);
        if (channelFavListHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(channelFavListHttpRequest);
        }
        return channelFavListHttpRequest;
    }

    /**
     * 直播频道列表
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<ChannelListParser> channelList(ChannelListCallback callback) {
        // The channel list body likewise takes no arguments.
        ChannelListHttpRequest channelListHttpRequest = new ChannelListHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ChannelListRequest().make(),
                new ChannelListParser(), callback);
        if (channelListHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(channelListHttpRequest);
        }
        return channelListHttpRequest;
    }

    /**
     * 频道节目单
     * 
     * @param id
     * @param callback
     * @return
     */
    public static BaseRequest<ChannelProgramParser> channelProgram(int id, ChannelProgramCallback callback) {
        // The channel id is passed unchanged to ChannelProgramRequest.
        ChannelProgramHttpRequest channelProgramHttpRequest = new ChannelProgramHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ChannelProgramRequest(id).make(),
                new ChannelProgramParser(), callback);
        if (channelProgramHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(channelProgramHttpRequest);
        }
        return channelProgramHttpRequest;
    }

    /**
     * 机顶盒自动注册
     * 
     * @param that
     * @param callback
     * @return
     */
    public static BaseRequest<ClientRegistParser> clientRegister(Context that, ClientRegistCallback callback) {
        // The Context is handed to ClientRegistRequest to build the body; this method keeps no
        // reference to it after the call.
        ClientRegistHttpRequest clientRegistHttpRequest = new ClientRegistHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ClientRegistRequest(that).make(),
                new ClientRegistParser(), callback);
        if (clientRegistHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(clientRegistHttpRequest);
        }
        return clientRegistHttpRequest;
    }

    /**
     * 快速注册
     * 
     * @param that
     * @param callback
     * @return
     */
    public static BaseRequest<FastRegisterParser> fastRegister(Context that, FastRegistCallback callback) {
        // Same shape as clientRegister, but with FastRegisterRequest and FastRegisterParser.
        FastRegisterHttpRequest fastRegisterHttpRequest = new FastRegisterHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new FastRegisterRequest(that).make(),
                new FastRegisterParser(), callback);
        if (fastRegisterHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(fastRegisterHttpRequest);
        }
        return fastRegisterHttpRequest;
    }

    /**
     * 获取电影筛选条件
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<FilterConditionParser> filterCondition(FilterConditionCallback callback) {
        // The filter conditions body takes no arguments.
        FilterConditionHttpRequest filterConditionHttpRequest = new FilterConditionHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new FilterConditionRequest().make(),
                new FilterConditionParser(), callback);
        if (filterConditionHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(filterConditionHttpRequest);
        }
        return filterConditionHttpRequest;
    }

    /**
     * 服务器热词接口
     * 
     * @param mac
     * @param callback
     * @return
     */
    public static BaseRequest<HotKeyParser> hotKey(String mac, SearchKeywordCallback callback) {
        // The mac string is passed through to HotKeyRequest unchanged; its format is not checked
        // here.
        HotKeyHttpRequest hotKeyHttpRequest = new HotKeyHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new HotKeyRequest(mac).make(), new HotKeyParser(), callback);
        if (hotKeyHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(hotKeyHttpRequest);
        }
        return hotKeyHttpRequest;
    }

    /**
     * 获取直播列表
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<AllLiveProgramParser> livePogramList(LiveProgramListCallback callback) {
        // The live list body takes no arguments and is read by AllLiveProgramParser.
        LiveProgramListHttpRequest liveProgramListHttpRequest = new LiveProgramListHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AllLiveProgramRequest().make(),
                new AllLiveProgramParser(), callback);
        if (liveProgramListHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(liveProgramListHttpRequest);
        }
        return liveProgramListHttpRequest;
    }

    /**
     * 查询账户余额是否能够租赁
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<CheckMoneyParser> mark(MarkCallback callback) {
        // mark sends a CheckMoneyRequest body, parses the answer with CheckMoneyParser and reports
        // to the MarkCallback.
        CheckMoneyHttpRequest checkMoneyHttpRequest = new CheckMoneyHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CheckMoneyRequest().make(), new CheckMoneyParser(),
                callback);
        if (checkMoneyHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(checkMoneyHttpRequest);
        }
        return checkMoneyHttpRequest;
    }

    /**
     * 获取影片列表
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<VideoLibraryParser> movieList(MovieListCallback callback) {
        // The movie list body takes no arguments and is read by VideoLibraryParser.
        MovieListHttpRequest movieListHttpRequest = new MovieListHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new VideoLibraryRequest().make(), new VideoLibraryParser(),
                callback);
        if (movieListHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(movieListHttpRequest);
        }
        return movieListHttpRequest;
    }

    /**
     * 查看节目详情
     * 
     * @param videoid
     * @param cateId
     * @param isFavour
     * @param level
     * @param signType
     * @param callback
     * @return
     */
    public static BaseRequest<ProgramDetailParser> programDetail(int videoid, int cateId, boolean isFavour, int level, int signType, ProgramDetailCallback callback) {
        // All five selectors are forwarded in the order videoid, cateId, isFavour, level,
        // signType, so swapping two int arguments at a call site still compiles but requests
        // different details.
        ProgramDetailHttpRequest programDetailHttpRequest = new ProgramDetailHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ProgramDetailRequest(videoid, cateId, isFavour, level,
                signType).make(), new ProgramDetailParser(), callback);
        if (programDetailHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(programDetailHttpRequest);
        }

        return programDetailHttpRequest;
    }

    /**
     * 节目收藏添加收藏
     * 
     * @param videoId
     * @param cateId
     * @param callback
     * @return
     */
    public static BaseRequest<BackupResultParser> programFavAdd(int videoId, int cateId, BackupCallback callback) {
        // Uses the same videoId and cateId pair that programFavDel takes; both report through
        // BackupCallback with BackupResultParser, the types the channel favorite calls also use.
        ProgramFavAddHttpRequest programFavAddHttpRequest = new ProgramFavAddHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new AddProgramFavoriteRequest(videoId, cateId).make(),
                new BackupResultParser(), callback);
        if (programFavAddHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(programFavAddHttpRequest);
        }
        return programFavAddHttpRequest;
    }

    /**
     * 节目收藏删除收藏
     * 
     * @param videoId
     * @param cateId
     * @param callback
     * @return
     */
    public static BaseRequest<BackupResultParser> programFavDel(int videoId, int cateId, BackupCallback callback) {
        // Takes the same videoId and cateId pair as programFavAdd, built into the body by
        // CancelProgramFavoriteRequest.
        ProgramFavDelHttpRequest programFavDelHttpRequest = new ProgramFavDelHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CancelProgramFavoriteRequest(videoId, cateId)
                .make(), new BackupResultParser(), callback);
        if (programFavDelHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(programFavDelHttpRequest);
        }
        return programFavDelHttpRequest;
    }

    /**
     * 节目收藏获取收藏
     * 
     * @param level
     * @param type
     * @param callback
     * @return
     */
    public static BaseRequest<ProgramFavoriteParser> programFavList(int level, int type, ProgramFavListCallback callback) {
        // level and type are forwarded to ProgramFavoriteRequest in that order.
        ProgramFavListHttpRequest programFavListHttpRequest = new ProgramFavListHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ProgramFavoriteRequest(level, type).make(),
                new ProgramFavoriteParser(), callback);
        if (programFavListHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(programFavListHttpRequest);
        }
        return programFavListHttpRequest;
    }

    /**
     * 节目单搜索节目
     * 
     * @param keyword
     * @param level
     * @param startposition
     * @param offset
     * @param callback
     * @return
     */
    public static BaseRequest<SearchResultParser> programSearch(String keyword, int level, int startposition, int offset, SearchProgramCallback callback) {
        // keyword, level, startposition and offset go to ProgramSearchRequest unchanged; each call
        // builds and queues a new request, so a caller fetching another range calls again with new
        // values.
        ProgramSearchHttpRequest programSearchHttpRequest = new ProgramSearchHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new ProgramSearchRequest(keyword, level, startposition, offset)
                .make(), new SearchResultParser(), callback);
        if (programSearchHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(programSearchHttpRequest);
        }
        return programSearchHttpRequest;
    }

    /**
     * 可能喜欢的视频列表
     * 
     * @param id
     * @param num
     * @param callback
     * @return
     */
    public static BaseRequest<MayLikeVideoParser> relevantVideo(int id, int num, RelevantVideoCallback callback) {
        // id and num go to MayLikeVideoRequst unchanged, and MayLikeVideoParser reads the reply.
        RelevantVideoHttpRequest relevantVideoHttpRequest = new RelevantVideoHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new MayLikeVideoRequst(id, num).make(),
                new MayLikeVideoParser(), callback);
        if (relevantVideoHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(relevantVideoHttpRequest);
        }
        return relevantVideoHttpRequest;
    }

    /**
     * 获取子节目列表
     * 
     * @param programId
     * @param level
     * @param type
     * @param callback
     * @return
     */
    public static BaseRequest<SubProgramListParser> subProgramList(int programId, int level, int type, SubProgramListCallback callback) {
        // SubProgramListequest receives programId, level and type in that order.
        SubProgramListHttpRequest subProgramListHttpRequest = new SubProgramListHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new SubProgramListequest(programId, level, type)
                .make(), new SubProgramListParser(), callback);
        if (subProgramListHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(subProgramListHttpRequest);
        }
        return subProgramListHttpRequest;
    }

    /**
     * 获取今日积分
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<TodayPointParser> todayPoint(TodayPointListCallback callback) {
        // The today point body takes no arguments and is read by TodayPointParser.
        TodayPointHttpRequest todayPointHttpRequest = new TodayPointHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new TodayPointRequst().make(), new TodayPointParser(),
                callback);
        if (todayPointHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(todayPointHttpRequest);
        }
        return todayPointHttpRequest;
    }

    /**
     * 解除绑定业务
     * 
     * @param callback
     * @return
     */
    public static BaseRequest<UnbindParser> unbind(DlnaUnBindCallback callback) {
        // Unbinding takes no arguments and reports through DlnaUnBindCallback, alongside the
        // DlnaBindCallback used by bind and autoBind.
        UnbindHttpRequest unbindHttpRequest = new UnbindHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new UnbindRequest().make(), new UnbindParser(), callback);
        if (unbindHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(unbindHttpRequest);
        }
        return unbindHttpRequest;
    }

    /**
     * 更新用户信息
     * 
     * @param userId
     * @param jsessionId
     * @param callback
     * @return
     */
    public static BaseRequest<UpdateUserInfoParser> updateUserInfo(String userId, String jsessionId, UserInfoCallback callback) {
        // userId and jsessionId are passed to UpdateUserInfoRequest, which places them in the
        // body.
        UpdateUserInfoHttpRequest updateUserInfoHttpRequest = new UpdateUserInfoHttpRequest(1, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new UpdateUserInfoRequest(userId, jsessionId)
                .make(), new UpdateUserInfoParser(), callback);
        if (updateUserInfoHttpRequest != null) {
            VolleyRequestManage.getRequestQueue().add(updateUserInfoHttpRequest);
        }
        return updateUserInfoHttpRequest;
    }

    /**
     * Requests one page of feedback from page and pageCount. It shares FeedbackListParser and
     * FeedbackListCallback with feedbackSend, so one callback type handles both the list and the
     * send reply.
     */
    public static BaseRequest<FeedbackListParser> feedbackList(int page, int pageCount, FeedbackListCallback mCallback) {
        BaseRequest<FeedbackListParser> mVolleyStringRequest = new BaseRequest<FeedbackListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new FeedbackListRequest(page, pageCount).make(), new FeedbackListParser(), mCallback){};
        if (mVolleyStringRequest != null) {
            VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
        }
        return mVolleyStringRequest;
    }

    /**
     * Sends the content text through FeedbackRequest, and the same FeedbackListParser reads the
     * reply.
     */
    public static BaseRequest<FeedbackListParser> feedbackSend(String content, FeedbackListCallback mCallback) {
        BaseRequest<FeedbackListParser> mVolleyStringRequest = new BaseRequest<FeedbackListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new FeedbackRequest(content).make(), new FeedbackListParser(), mCallback){};
        if (mVolleyStringRequest != null) {
            VolleyRequestManage.getRequestQueue().add(mVolleyStringRequest);
        }
        return mVolleyStringRequest;
    }

    /**
     * Posts the sysVersion string, built into the body by CheckVersionRequest, to the default
     * server; CheckVersionParser reads the answer.
     */
    public static BaseRequest<CheckVersionParser> checkVersion(final String sysVersion, CheckVersionCallback callback) {
        BaseRequest<CheckVersionParser> request = new BaseRequest<CheckVersionParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CheckVersionRequest(sysVersion).make(), new CheckVersionParser(), callback){};
        if (request != null) {
            VolleyRequestManage.getRequestQueue().add(request);
        }
        return request;
    }

    /**
     * Posts the content for the given sid through CommentRequest, and CommentParser handles the
     * reply.
     */
    public static BaseRequest<CommentParser> commentSend(int sid, String content, CommentSendCallback callback) {
        BaseRequest<CommentParser> request = new BaseRequest<CommentParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CommentRequest(sid, content).make(), new CommentParser(), callback){};
        if (request != null) {
            VolleyRequestManage.getRequestQueue().add(request);
        }
        return request;
    }

    /**
     * type, sid, start and count go to CommentListRequest in that order.
     */
    public static BaseRequest<CommentListParser> commentList(int type, int sid, int start, int count, CommentListCallback callback) {
        BaseRequest<CommentListParser> request = new BaseRequest<CommentListParser>(BaseRequest.Method.POST, SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY), new CommentListRequest(type, sid, start, count).make(), new CommentListParser(), callback){};
        if (request != null) {
            VolleyRequestManage.getRequestQueue().add(request);
        }
        return request;
    }

    // 鉴权接口
    public static BaseRequest<OauthParser> doOauthRequest(OauthCallback callback) {
        // Stays null when AppData.OauthStatus matches no case; then nothing is queued and null is
        // returned.
        BaseRequest<OauthParser> request = null;
        // The step is chosen by the shared static AppData.OauthStatus at call time, not by an
        // argument, so it must be set before this call; only values 1 to 5 build a request.
        switch (AppData.OauthStatus) {
        case 1:
            // Step 1 is a GET to AppData.EPG_AUTH_URL with a fixed Login query string and no body.
            request = new BaseRequest<OauthParser>(BaseRequest.Method.GET, AppData.EPG_AUTH_URL + "?Action=Login&UserID=00000000000&return_type=1", null, new OauthParser(), callback){};
            break;
        case 2:
            // Step 2 is a GET to the authorize path under AppData.EPG_URL, with no body.
            request = new BaseRequest<OauthParser>(BaseRequest.Method.GET, AppData.EPG_URL + "/oauth/v2/authorize?response_type=EncryToken&client_id=YOUR_CLIENT_ID&userid=00000000000", null, new OauthParser(), callback){};
            break;
        case 3:
            // Step 3 GETs the token path and appends the result of OauthUtils.getAuthInfo as the
            // authinfo parameter.
            request = new BaseRequest<OauthParser>(BaseRequest.Method.GET, AppData.EPG_URL + "/oauth/v2/token?grant_type=EncryToken&client_id=YOUR_CLIENT_ID&UserID=00000000000&DeviceType=client_app&DeviceVersion=app210&authinfo=" + OauthUtils.getAuthInfo("", ""), null, new OauthParser(), callback){};
            break;
        case 4:
            // Step 4 refreshes: with OauthStatus 4 the URL is EPG_URL plus the token path with
            // grant_type=refresh_token, and AppData.mRefreshToken appended last, so that field
            // must hold the current refresh token.
            request = new BaseRequest<OauthParser>(BaseRequest.Method.GET, AppData.EPG_URL + "/oauth/v2/token?grant_type=refresh_token&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&refresh_token=" + AppData.mRefreshToken, null, new OauthParser(), callback){};
            break;
        case 5:
            // Step 5 is the only POST in this switch; it goes to the interEpg authorize path with
            // a body from OauthRequest.
            request = new BaseRequest<OauthParser>(BaseRequest.Method.POST, AppData.EPG_URL + "/interEpg/user/default/authorize", new OauthRequest().make(), new OauthParser(), callback){};
            break;
        default:
            break;
        }
        // Queued only when a case above built a request.
        if (request != null) {
            VolleyRequestManage.getRequestQueue().add(request);
        }
        return request;
    }

    // 天翼视讯直播源查询地址接口
    public static BaseRequest<TysxLiveUrlParser> tysxLiveUrl(String programId, TysxLiveUrlCallback callback) {
        BaseRequest<TysxLiveUrlParser> request = null;
        // Here make() yields the full request URL rather than a body, so the GET below carries an
        // empty string as its body.
        String url = new TysxLiveUrlRequest(programId).make();
        // When the builder gives no URL, no request is created and null is returned.
        if (StringUtils.isNotEmpty(url)) {
            request = new BaseRequest<TysxLiveUrlParser>(BaseRequest.Method.GET, url, "", new TysxLiveUrlParser(), callback){};
        }
        if (request != null) {
            VolleyRequestManage.getRequestQueue().add(request);
        }
        return request;
    }

    // 我的亲友APP
    public static MyFamilyBaseRequest<MyFamilyAppListParser> myFamilyAppList(MyFamilyAppListCallback callback) {
        // Starts null: if encryption throws, the exception is only printed, and the request below
        // still goes out with a null body.
        String param = null;
        try {
            // The JSON from MyFamilyAppListRequst is encrypted with DESUtils.encryptDES before it
            // is sent, so the body is not the builder's plain output.
            param = DESUtils.encryptDES(new MyFamilyAppListRequst().make());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The host stored under APPMNG_PATH_KEY takes priority over the built-in
        // AppData.APPMNG_PATH.
        String mAppmngPath = SharedPreferManager.getAppDataInfo(C.str.APPMNG_PATH_KEY);
        if (mAppmngPath != null && mAppmngPath.length() > 0) {
            mAppmngPath = "http://" + mAppmngPath + AppData.APPLIST_URL;
        } else {
            // A null or empty stored value falls back to AppData.APPMNG_PATH, which is used as is
            // with no scheme added.
            mAppmngPath = AppData.APPMNG_PATH + AppData.APPLIST_URL;
        }
        // Built as a MyFamilyBaseRequest rather than a BaseRequest, and always queued, since this
        // method has no null path.
        MyFamilyBaseRequest<MyFamilyAppListParser> request = new MyFamilyBaseRequest<MyFamilyAppListParser>(BaseRequest.Method.POST, mAppmngPath, param, new MyFamilyAppListParser(), callback){};
        VolleyRequestManage.getRequestQueue().add(request);
        return request;
    }

    // 卡拉ok推荐列表查询
    public static BaseRequest<kaLaOkRecommendParser> kaLaOkRecommendList(int pageNo, kaLaOkRecommendCallback callback) {
        // Each karaoke wrapper only picks a body builder and a parser; kaLaOk below builds and
        // queues the request.
        return kaLaOk(new kaLaOkRecommendRequst(pageNo).make(), new kaLaOkRecommendParser(), callback);
    }

    // 卡拉ok推荐列表下的歌曲信息列表查询
    public static BaseRequest<KaLaOkSongDetailsParser> kaLaOkLoadSongsByCommendId(int typeId, int pageNo, KaLaOkSongDetailsCallback callback) {
        // The builder takes pageNo first and typeId second, the reverse of this method's parameter
        // order.
        return kaLaOk(new KaLaOkLoadSongsByCidRequst(pageNo, typeId).make(), new KaLaOkSongDetailsParser(), callback);
    }

    // 卡拉ok某一演唱歌手下的歌曲信息列表查询
    public static BaseRequest<KaLaOkSongDetailsParser> kaLaOkLoadSongsByActorId(int actorId, int pageNo, KaLaOkSongDetailsCallback callback) {
        // Here too pageNo comes before actorId in the builder call.
        return kaLaOk(new KaLaOkLoadSongsByAidRequst(pageNo, actorId).make(), new KaLaOkSongDetailsParser(), callback);
    }

    // 卡拉ok搜索界面 获得热门演唱歌手
    public static BaseRequest<KaLaOkHotSingerParser> kaLaOkSearchHotSinger(String name, int typeId, int areaId, int justCount, KaLaOkHotSingerCallback callback) {
        // Hot singers and kaLaOkSearchByActor send the same KaLaOkSearchByActorRequst body; only
        // the parser differs, KaLaOkHotSingerParser here.
        return kaLaOk(new KaLaOkSearchByActorRequst(name, typeId, areaId, justCount).make(), new KaLaOkHotSingerParser(), callback);
    }

    // 卡拉ok搜索界面 以歌手方式查询
    public static BaseRequest<KaLaOkActorDetailsParser> kaLaOkSearchByActor(String name, int typeId, int areaId, int justCount, KaLaOkActorDetailCallback callback) {
        // Sends the same body as kaLaOkSearchHotSinger but reads the reply with
        // KaLaOkActorDetailsParser.
        return kaLaOk(new KaLaOkSearchByActorRequst(name, typeId, areaId, justCount).make(), new KaLaOkActorDetailsParser(), callback);
    }

    // 卡拉ok搜索界面 以歌曲方式查询
    public static BaseRequest<KaLaOkSongDetailsParser> kaLaOkSearchByName(String songName, int pageNo, KaLaOkSongDetailsCallback callback) {
        // The builder takes pageNo before songName.
        return kaLaOk(new KaLaOkSearchByNameRequst(pageNo, songName).make(), new KaLaOkSongDetailsParser(), callback);
    }

    // 获得我的歌曲列表
    public static BaseRequest<KaLaOkSongDetailsParser> kaLaOkGetMySongs(KaLaOkMySongsCallback callback) {
        // My songs reuse KaLaOkSongDetailsParser, the parser used for the song lists above.
        return kaLaOk(new KaLaOkGetMySongsRequst().make(), new KaLaOkSongDetailsParser(), callback);
    }

    // 上传我的歌曲列表
    public static BaseRequest<KaLaOkUploadMySongsParser> kaLaOkUploadMySongs(String playlist, KaLaOkUploadMySongsCallback callback) {
        // The playlist string is passed as given to KaLaOkUploadMySongsRequst, which builds the
        // body from it.
        return kaLaOk(new KaLaOkUploadMySongsRequst(playlist).make(), new KaLaOkUploadMySongsParser(), callback);
    }

    /** Posts a karaoke request to the karaoke server (AppData.KALAOK_URL). */
    private static <T extends JSONParser> BaseRequest<T> kaLaOk(String body, T parser, BaseCallback<T> callback) {
        // The type parameter T ties the parser and the callback to the same parser type, so each
        // wrapper gets a request typed for its own parser. All eight karaoke wrappers come through
        // here, so changing the method or URL on this line changes every karaoke call.
        BaseRequest<T> request = new BaseRequest<T>(BaseRequest.Method.POST, AppData.KALAOK_URL, body, parser, callback){};
        // Queued without any condition; unlike behavioCollect, no stored setting can switch
        // karaoke calls off.
        VolleyRequestManage.getRequestQueue().add(request);
        return request;
    }
}
