/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation. Each method only builds an unstarted Call, which the caller must enqueue or
 * execute. Most methods post form-encoded fields to a path under /api/mobile. The last segment of
 * that path is either fixed in the annotation or supplied by the caller through the func path
 * argument. A few methods instead upload multipart maps or GET an arbitrary URL. Nearly every form
 * request carries a vcode field that the caller passes in on each call, because the interface
 * holds no state of its own. Response bodies are turned into the declared bean types by whatever
 * converter the Retrofit instance was built with.
 */
package com.vellevan.ewalking.pro.network;

import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.AlbumBean;
import com.vellevan.ewalking.pro.model.net.AssociationDetailBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.GOActionPayAliBean;
import com.vellevan.ewalking.pro.model.net.GOActionPayBean;
import com.vellevan.ewalking.pro.model.net.GOMyHealthDataBean;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoBean;
import com.vellevan.ewalking.pro.model.net.GoMatchQuestionAnswerResponse;
import com.vellevan.ewalking.pro.model.net.GoWanStepResponse;
import com.vellevan.ewalking.pro.model.net.JoinAction;
import com.vellevan.ewalking.pro.model.net.UploadMultiplePics;
import com.vellevan.ewalking.pro.model.net.UploadPicResponse;
import com.vellevan.ewalking.pro.model.net.YiShengDataResponse;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * func fills the {func} segment and is URL-encoded, so it must be a single segment. For
     * example, "login" produces a POST to /api/mobile/login on the base URL's host, while a "/"
     * inside func would be escaped instead of adding a path level. The leading slash makes the
     * path start at the host root, dropping any path the base URL carries. force_unbind is a
     * primitive int, so it is always sent, for example 0 becomes "force_unbind=0".
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.LoginResponse> login(
            @Path("func") String func,
            @Field("username") String username,
            @Field("password") String password,
            @Field("device_id") String device_id,
            @Field("device_tokens") String device_tokens,
            @Field("force_unbind") int force_unbind);

    /**
     * Apart from func, only vcode is posted. The body is parsed as LogoutResponse.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.LogoutResponse> logout(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * Has the same field shape as logout but parses into BaseResponse20; which server action runs
     * depends only on the func string.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<BaseResponse20> cancel(
            @Path("func") String func,
            @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GetVcodeResponse> getVcode(
            @Path("func") String func,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("vcode") String vcode);

    /**
     * Adds a String token field between email and vcode. Every argument is a String, so swapping
     * two of them still compiles and silently sends the values under the wrong keys.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GetVcodeResponse> getVcode(
            @Path("func") String func,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("token") String token,
            @Field("vcode") String vcode);

    /**
     * token is an int here, so, unlike in the String overload, it can never be skipped as null;
     * every call sends it, for example 0 becomes "token=0". username and old_password are extra
     * keys that only this overload sends.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GetVcodeResponse> getVcode(
            @Path("func") String func,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("token") int token,
            @Field("username") String username,
            @Field("old_password") String old_password,
            @Field("vcode") String vcode);


    /**
     * password and password_confirmation go out exactly as given. Nothing in this declaration
     * compares them, so checking that they match is left to the caller or the server. phone or
     * email can be left out by passing null.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GetVcodeResponse> resetPwd(
            @Path("func") String func,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("token") String token,
            @Field("vcode") String vcode);

    /**
     * Unlike most form calls here, no vcode field is sent, only func and the four registration
     * fields under the names shown.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.CommitRegisterInfo> commitRegisterInfo(
            @Path("func") String func,
            @Field("name") String name,
            @Field("region") String region,
            @Field("contact_name") String contact_name,
            @Field("contact_phone") String contact_phone);

    //登陆后获取
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GetVcodeResponse> changePwd(
            @Path("func") String func,
            @Field("old_password") String old_password,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation,
            @Field("vcode") String vcode);

    /**
     * Posts only func and vcode. The func string picks the endpoint, and the body is read as
     * CheckVersionResponse.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.CheckVersionResponse> checkVersion(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * Same two-field shape as checkVersion, with the result parsed into UpdateConfig. A wrong func
     * would still send the request but would likely fail to map onto this type.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.UpdateConfig> updateConfig(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * type is an int and is always sent. code is a String, so it is dropped if null.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.CheckMamboSN> checkMamboSN(
            @Path("func") String func,
            @Field("type") int type,
            @Field("code") String code,
            @Field("vcode") String vcode);

    /**
     * next is always sent because it is an int. see_uid and telephone are dropped when null, which
     * lets one signature serve calls that filter by either value or by neither.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.FeedList> feedList(
            @Path("func") String func,
            @Field("next") int next,
            @Field("see_uid") String see_uid,
            @Field("telephone") String telephone,
            @Field("vcode") String vcode);

    /**
     * Puts device before code, while bindDevice below puts code before device. The wire keys are
     * what the server sees, so an argument list copied between the two must be reordered.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.UnbindDevice> unbindDevice(
            @Path("func") String func,
            @Field("device") String device,
            @Field("code") String code,
            @Field("vcode") String vcode);

    /**
     * Sends grant_type in addition to the code, device and vcode that unbindDevice sends.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.BindDevice> bindDevice(
            @Path("func") String func,
            @Field("grant_type") String grant_type,
            @Field("code") String code,
            @Field("device") String device,
            @Field("vcode") String vcode);

    /**
     * phone_type is an int and always sent. device_tokens is a String and is dropped if null.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.UploadDeviceToken> uploadDeviceToken(
            @Path("func") String func,
            @Field("device_tokens") String device_tokens,
            @Field("phone_type") int phone_type,
            @Field("vcode") String vcode);

    /**
     * paces is a single form field, so any structure inside it must already be serialized into one
     * string by the caller; form encoding only escapes its characters.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.UploadPace> uploadPace(
            @Path("func") String func,
            @Field("paces") String paces,
            @Field("device") String device,
            @Field("vcode") String vcode);

    /**
     * Posts only func and vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.ActiveRequestSynceDataNotify> activeRequestSynceDataNotify(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * This path has no leading slash, so it resolves relative to the base URL's path instead of
     * the host root. For example, with a base URL ending in /v1/ it would reach /v1/yqz/app/log.
     * No func segment and no vcode are involved, and type is always sent.
     */
    @FormUrlEncoded
    @POST("yqz/app/log")
    Call<ReceiveData.UploadCrashLog> uploadCrashLog(
            @Field("content") String content,
            @Field("type") int type);

    /**
     * fid is a String key. next is always sent because it is an int.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.CommentList> commentList(
            @Path("func") String func,
            @Field("fid") String fid,
            @Field("next") int next,
            @Field("vcode") String vcode);

    /**
     * at_user is dropped from the form when null, so a comment without a mention needs no separate
     * overload.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.DoComment> doComment(
            @Path("func") String func,
            @Field("fid") String fid,
            @Field("comment") String comment,
            @Field("at_user") String at_user,
            @Field("vcode") String vcode);

    /**
     * gate_id is declared after vcode. Form fields are keyed, so their order in the body does not
     * matter to the receiving side.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.DoDraw> doDraw(
            @Path("func") String func,
            @Field("id") String id,
            @Field("vcode") String vcode,
            @Field("gate_id") int gate_id);

    /**
     * Posts the question id together with the answer string. The result is parsed as
     * GODailyQuestionResult, which differs from dailyQuestion's response type.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GODailyQuestionResult> dailyQuestionResult(
            @Path("func") String func,
            @Field("id") String id,
            @Field("answer") String answer,
            @Field("vcode") String vcode);

    /**
     * type is an int and always sent. This call and deleteFeed below both parse into FeedListZan.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.FeedListZan> feedListZan(
            @Path("func") String func,
            @Field("fid") String fid,
            @Field("type") int type,
            @Field("vcode") String vcode);

    /**
     * Sends fid and vcode with no type field, parsing into the same FeedListZan bean as
     * feedListZan.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.FeedListZan> deleteFeed(
            @Path("func") String func,
            @Field("fid") String fid,
            @Field("vcode") String vcode);

    /**
     * Posts only func and vcode. luckDrawListById adds mid and type to the same request shape.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.LuckDrawList> luckDrawList(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * mid and type are both ints, so both are always sent. The variant further down swaps type for
     * gate_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.LuckDrawList> luckDrawListById(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid,
            @Field("type") int type);

    //新的
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.LuckDrawList> luckDrawListByIdNew(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid,
            @Field("gate_id") int gate_id);

    /**
     * This four-argument winList sends no type field at all. The five-argument overload below
     * always sends one because its type is an int, so calling this form is the only way to leave
     * type out.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.WinningListData> winList(
            @Path("func") String func,
            @Field("mid") String mid,
            @Field("next") int next,
            @Field("vcode") String vcode);

    /**
     * p_type is a String here, while feedListZan passes its type as an int. A null p_type is
     * therefore dropped rather than sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.ZanResponse> zan(
            @Path("func") String func,
            @Field("p_uid") String p_uid,
            @Field("p_type") String p_type,
            @Field("vcode") String vcode);

    /**
     * Sends the same fields as the overload above, plus an always-present int type.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.WinningListData> winList(
            @Path("func") String func,
            @Field("mid") String mid,
            @Field("next") int next,
            @Field("vcode") String vcode,
            @Field("type") int type);

    /**
     * Posts only func and vcode. The answer to the question goes back through dailyQuestionResult.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GODailyQuestionResponse> dailyQuestion(
            @Path("func") String func,
            @Field("vcode") String vcode);

    @Multipart
    @POST("/api/mobile/{func}")
    Call<ReceiveData.SnsAddResponse> snsAdd(
            @Path("func") String func,
            @PartMap Map<String, RequestBody> map);

    /**
     * Has a signature identical to snsAdd. Which server action runs depends on the func passed,
     * and the same SnsAddResponse type is parsed.
     */
    @Multipart
    @POST("/api/mobile/{func}")
    Call<ReceiveData.SnsAddResponse> snsAddNew(
            @Path("func") String func,
            @PartMap Map<String, RequestBody> map);

    /**
     * Uses the same multipart map contract as snsAdd, with the body parsed as FeedbackResponse.
     */
    @Multipart
    @POST("/api/mobile/{func}")
    Call<ReceiveData.FeedbackResponse> feedBack(
            @Path("func") String func,
            @PartMap Map<String, RequestBody> map);

    /**
     * Posts only func and vcode. getTodayOrgRankInfo below returns the same TodayRankList type but
     * adds org_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.TodayRankList> todayRank(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * org_id is an int, so it is always sent. There is no way through this method to request the
     * list without it.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.TodayRankList> getTodayOrgRankInfo(
            @Path("func") String func,
            @Field("org_id") int org_id,
            @Field("vcode") String vcode);

    /**
     * refresh is an int and always sent, for example 1 becomes "refresh=1". No overload omits it.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.TodayMatchDataResponse> getTodayMatchInfo(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("refresh") int refresh);

    /**
     * Uses the multipart map contract, so user fields and any image parts are all entries in the
     * map.
     */
    @Multipart
    @POST("/api/mobile/{func}")
    Call<ReceiveData.UpdateUserInfoResponse> updateUserInfo(
            @Path("func") String func,
            @PartMap Map<String, RequestBody> map);

    /**
     * Uses the multipart map contract, with the body parsed into UploadPicResponse.
     */
    @Multipart
    @POST("/api/mobile/{func}")
    Call<UploadPicResponse> uploadPic(
            @Path("func") String func,
            @PartMap Map<String, RequestBody> map);

    /**
     * Uses a fixed upload_images path with no func. The map is the whole payload, so any vcode
     * must be one of its entries.
     */
    @Multipart
    @POST("/api/mobile/upload_images")
    Call<UploadMultiplePics> uploadMultiplePics(
            @PartMap Map<String, RequestBody> map);

    /**
     * Posts only func and vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.AppStartInfoResponse> getAppStartInfo(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * Posts only func and vcode, parsed into OperateNoticeDataResponse.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.OperateNoticeDataResponse> getOperateNotice(
            @Path("func") String func,
            @Field("vcode") String vcode);

    //今日排名-头
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GORankHeadResponse> getTodaySelfRankInfo(
            @Path("func") String func,
            @Field("org_id") int org_id,
            @Field("vcode") String vcode);

    //今日排名-顶
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GORankHeadResponse> todayRankHead(
            @Path("func") String func,
            @Field("type") int type,
            @Field("vcode") String vcode);

    //历史天数
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoHistoryDaysResponse> historyDayInfo(
            @Path("func") String func,
            @Field("day") String day,
            @Field("vcode") String vcode);

    //历史月份
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoHistoryMonthsResponse> historyMonthInfo(
            @Path("func") String func,
            @Field("month") String month,
            @Field("vcode") String vcode);

    //小时详情
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.HistoryDataHoursResponse> historyDataHoursInfo(
            @Path("func") String func,
            @Field("day") String day,
            @Field("vcode") String vcode);

    //历史详情
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.HistoryDataResponse> historyDataInfo(
            @Path("func") String func,
            @Field("in_date") String in_date,
            @Field("vcode") String vcode);

    //近3日步数集合
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoSummaryDayResponse> threeDayStepNumber(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("day") int day);

    //近3日数据
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.XmMisfitPacerThreeDayStepNumber> xmMisfitPacerThreeDayStepNumber(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * mid and door_index are both ints and both always sent. Answers go back through
     * getTimeGateAnswerQuestion with the same two values.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.TimeDoorQuestionResponse> getTimeGateQuestionList(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid,
            @Field("door_index") int door_index);

    /**
     * Each map entry becomes one extra form field next to vcode, mid and door_index; for example,
     * {"q1": "B"} adds q1=B. If a map key repeats one of the fixed names, both pairs are sent. A
     * null key or value makes Retrofit throw while building the request.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.TimeDoorAnswerResponse> getTimeGateAnswerQuestion(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid,
            @Field("door_index") int door_index,
            @FieldMap Map<String, String> map);

    /**
     * Has the same response type as getTimeGateQuestionList but sends no door_index.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.TimeDoorQuestionResponse> getMatchQuestionList(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid);

    /**
     * Works like getTimeGateAnswerQuestion without door_index: fixed vcode and mid plus one form
     * field per map entry.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<GoMatchQuestionAnswerResponse> getAnswerMatchQuestion(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid,
            @FieldMap Map<String, String> map);

    /**
     * Parses into the same MatchListResponse as matchList, but sends no version or type.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.MatchListResponse> getTakePhotoMatchList(
            @Path("func") String func,
            @Field("vcode") String vcode);

    //互动地图信息
    @GET("{func}")
    Call<ReceiveData.GodMapResponse> map(
            @Path("func") String func);

    @GET
    Call<ReceiveData.GodMapResponse> mapNew(
            @Url String url);

    /**
     * mid is an int here, while mapRule below takes mid as a String.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GodMapMatchResponse> mapMatch(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid);

    /**
     * mid, page and rank_id are ints, so all three are always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GOGodMapDataResponse> mapMatchRank(
            @Path("func") String func,
            @Field("mid") int mid,
            @Field("page") int page,
            @Field("rank_id") int rank_id,
            @Field("vcode") String vcode);

    /**
     * version is a String and is dropped if null. type is always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.MatchListResponse> matchList(
            @Path("func") String func,
            @Field("version") String version,
            @Field("vcode") String vcode,
            @Field("type") int type);

    //获取关卡游戏详情
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GOGodMapRuleDataResponse> mapRule(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") String mid);

    /**
     * The two drawHistory overloads differ by the trailing int mid. This one sends no mid at all.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.LotteryHistoryInfoResponse> drawHistory(
            @Path("func") String func,
            @Field("next") int next,
            @Field("vcode") String vcode);

    /**
     * Adds an always-present int mid to the overload above.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.LotteryHistoryInfoResponse> drawHistory(
            @Path("func") String func,
            @Field("next") int next,
            @Field("vcode") String vcode,
            @Field("mid") int mid);

    /**
     * Fixed path with no func. Java tells this overload apart from the next by its (String, int,
     * int) parameters versus (String, String).
     */
    @FormUrlEncoded
    @POST("/api/mobile/lottery_record_me_new")
    Call<ReceiveData.MyPrizeListResponse> getMyPrizeRecordList(
            @Field("vcode") String vcode,
            @Field("mid") int mid,
            @Field("type") int type);

    /**
     * This overload posts only func and vcode to a caller-chosen path, with the same response type
     * as the fixed-path version above.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.MyPrizeListResponse> getMyPrizeRecordList(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * Posts only func and vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoTodayRankResponse> matchRankToday(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * way and mid are Strings and are dropped when null. type is always sent. No scope field is
     * sent by this overload.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GOMatchesInfoResponse> matchesRank(
            @Path("func") String func,
            @Field("way") String way,
            @Field("mid") String mid,
            @Field("type") int type,
            @Field("vcode") String vcode);

    /**
     * Same as the overload above, plus the "scope" field: 1, 2 or 3 for the small, medium or large
     * group ranking.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GOMatchesInfoResponse> matchesRank(
            @Path("func") String func,
            @Field("way") String way,
            @Field("mid") String mid,
            @Field("type") int type,
            @Field("scope") int scope,
            @Field("vcode") String vcode);

    /**
     * Fixed path. The parameter named token is sent under the vcode key.
     */
    @FormUrlEncoded
    @POST("/api/mobile/score_rank_list")
    Call<ReceiveData.GoScoreRankResponse> getScoreRankList(
            @Field("mid") int mid,
            @Field("vcode") String token);

    /**
     * Fixed path posting only vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/score_record_by_match")
    Call<ReceiveData.ScoreMatchResponse> getScoreMatchInfo(
            @Field("vcode") String vcode);

    /**
     * Fixed path. mid is always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/rank_list_record")
    Call<ReceiveData.MatchHistoryRankResponse> getMatchRankRecordList(
            @Field("vcode") String vcode,
            @Field("mid") int mid);

    /**
     * The second argument goes out as mid and the third as vcode, whatever their Java names say.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoMatchSearchResponse> oldMatchRank(
            @Path("func") String func,
            @Field("mid") String way,
            @Field("vcode") String mid);

    /**
     * Posts only func and vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoSystemMessageNumberResponse> systemMessageNumber(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * check_id and type are sent as Strings here, so a null for either drops that key.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.SportsOneWeekDataResponse> oneWeekData(
            @Path("func") String func,
            @Field("check_id") String idStr,
            @Field("type") String typeStr,
            @Field("vcode") String vcode);

    /**
     * Posts only func and vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoMessageCount> messageCount(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * The int parameter t is sent under the fid key.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoDetailMessageInfoResponse> msgDetail(
            @Path("func") String func,
            @Field("fid") int t,
            @Field("vcode") String vcode);

    /**
     * msgComment, msgZan and msgSystem share the (func, next, vcode) shape and differ only in
     * response type, so the func passed has to match the type being parsed.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoMessageCommentResponse> msgComment(
            @Path("func") String func,
            @Field("next") int next,
            @Field("vcode") String vcode);

    /**
     * Same shape as msgComment, with the result parsed into GoMessageZanResponse.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoMessageZanResponse> msgZan(
            @Path("func") String func,
            @Field("next") int next,
            @Field("vcode") String vcode);

    /**
     * Same shape as msgComment, with the result parsed into GoMessageSystemResponse.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GoMessageSystemResponse> msgSystem(
            @Path("func") String func,
            @Field("next") int next,
            @Field("vcode") String vcode);

    @GET
    Call<ReceiveData.MatchListSmartResponse> matchSmartSportList(
            @Url String type);

    /**
     * Posts only func and vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.WalkGoldDetailResponse> getWalkGoldDetail(
            @Path("func") String func,
            @Field("vcode") String vcode);

    /**
     * Posts only func and vcode, parsed into WalkGoldModuleResponse.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.WalkGoldModuleResponse> getWalkGoldModule(
            @Path("func") String func,
            @Field("vcode") String vcode);


    /**
     * type is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.WalkGoldRecordResponse> getWalkGoldRecord(
            @Path("func") String func,
            @Field("type") int type,
            @Field("vcode") String vcode);

    //单个证书详情
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GetCerInfoResponse> getCerInfo(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid);

    //单个证书详情
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GetCerInfoResponse> getCerInfo(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid,
            @Field("t") int showState);

    //单个证书详情--分享领取
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.GetCerInfoResponse> getCerInfoToShare(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid);

    //我的证书列表
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.MyCerListResponse> getMyCerList(
            @Path("func") String func,
            @Field("vcode") String vcode,
            @Field("mid") int mid);


    //部门信息
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.DepartmentInfoResponse> getDepartmentInfo(
            @Path("func") String func,
            @Field("vcode") String vcode);

    //自定义公司信息
    @FormUrlEncoded
    @POST("/api/mobile/{func}")
    Call<ReceiveData.CompanyCustomInfoResponse> getCompanyCustomInfo(
            @Path("func") String func,
            @Field("vcode") String vcode);


    /**
     * Makes a GET on a fixed .json file path at the host root with no parameters, parsed into
     * GOCommentProblemResponse.
     */
    @GET("/files/faq_android.json")
    Call<ReceiveData.GOCommentProblemResponse> getFAQData();


    /**
     * The parameter named gate_score is sent under the gate_number key.
     */
    @FormUrlEncoded
    @POST("/api/mobile/get_badge")
    Call<BaseResponse20> getBadge(
            @Field("vcode") String vcode,
            @Field("mid") int mid,
            @Field("gate_number") int gate_score);

    /**
     * Fixed path. mid is always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/my_badge_list_by_mid")
    Call<ReceiveData.BadgeUsersByGateNumberResponse> getMidBadgeInfo(
            @Field("vcode") String vcode,
            @Field("mid") int mid);

    /**
     * The parameter named badge_id is sent under the mid key.
     */
    @FormUrlEncoded
    @POST("/api/mobile/search_badge_users_by_id")
    Call<ReceiveData.BadgeUsersByGateNumberResponse> getBadgeByGateNumber(
            @Field("vcode") String vcode,
            @Field("mid") int badge_id,
            @Field("gate_number") int gate_number);

    /**
     * Has the same parameter mapping as getBadgeByGateNumber (badge_id goes out as mid) but posts
     * to a different path and parses a lottery response type.
     */
    @FormUrlEncoded
    @POST("/api/mobile/search_gate_users_by_id")
    Call<ReceiveData.LotteryUsersByGateNumberResponse> getMidLotteryInfo(
            @Field("vcode") String vcode,
            @Field("mid") int badge_id,
            @Field("gate_number") int gate_number);

    /**
     * 活动报名
     */
    @FormUrlEncoded
    @POST("/api/mobile/wechat_order")
    Call<GOActionPayBean> actionPay(@Field("vcode") String vcode,
                                    @Field("activity_id") int activity_id);

    /**
     * Takes the same two fields as actionPay but posts to a different fixed path and parses into
     * GOActionPayAliBean.
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_ali_order")
    Call<GOActionPayAliBean> actionPayAli(@Field("vcode") String vcode,
                                          @Field("activity_id") int activity_id);


    /**
     * The parameter orderID is sent under the order_num key.
     */
    @FormUrlEncoded
    @POST("/api/mobile/wechat_order_query_result")
    Call<BaseResponse20> actionPayResult(@Field("vcode") String vcode,
                                         @Field("order_num") String orderID);

    /**
     * 活动相关接口
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_sign_in")
    Call<BaseResponse20> doSign(@Field("vcode") String vcode,
                                @Field("activity_id") String activity_id);

    /**
     * search is dropped when null. next is always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_users")
    Call<ReceiveData.TeamUsersResponse> getActionUsers(@Field("vcode") String vcode,
                                                       @Field("activity_id") String activity_id,
                                                       @Field("search") String search,
                                                       @Field("next") int next);

    /**
     * users is one form field, so several users must be joined into a single string by the caller.
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_users_del")
    Call<BaseResponse20> delActionUsers(@Field("vcode") String vcode,
                                        @Field("activity_id") String activity_id,
                                        @Field("users") String users);

    //quit
    @FormUrlEncoded
    @POST("/api/mobile/team_user_quit")
    Call<BaseResponse20> doQuitTeam(@Field("vcode") String vcode,
                                    @Field("team_id") String teamID);

    /**
     * Fixed path. The teamID parameter is sent as team_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_join")
    Call<BaseResponse20> doJoinTeam(@Field("vcode") String vcode,
                                    @Field("team_id") String teamID);

    /**
     * Posts to the same team_user_quit path as doQuitTeam; the only difference is that the id goes
     * under activity_id instead of team_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_user_quit")
    Call<BaseResponse20> doQuitAction(@Field("vcode") String vcode,
                                      @Field("activity_id") String activity_id);

    /**
     * The result is parsed into JoinAction rather than BaseResponse20.
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_join")
    Call<JoinAction> doJoinAction(@Field("vcode") String vcode,
                                  @Field("activity_id") String activity_id);

    /**
     * Fixed path sending vcode and activity_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_del")
    Call<BaseResponse20> doDelAction(@Field("vcode") String vcode,
                                     @Field("activity_id") String activity_id);

    /**
     * users is a single joined string, as in delActionUsers.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_users_del")
    Call<BaseResponse20> doDelTeamUser(@Field("vcode") String vcode,
                                       @Field("team_id") String team_id,
                                       @Field("users") String users);

    //update
    @FormUrlEncoded
    @POST("/api/mobile/activity_update")
    Call<BaseResponse20> doUpdateAction(@Field("vcode") String vcode,
                                        @Field("id") String id,
                                        @Field("title") String title,
                                        @Field("icon_url") String icon_url,
                                        @Field("description") String description,
                                        @Field("address") String address,
                                        @Field("full_address") String full_address,
                                        @Field("max_users") String max_users,
                                        @Field("start_at") String start_at,
                                        @Field("end_at") String end_at,
                                        @Field("last_at") String last_at,
                                        @Field("inform") String inform,
                                        @Field("if_all_user") int if_all_user);

    /**
     * The parameters token and teamID are sent as vcode and activity_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_detail")
    Call<ActionBean> getActionDetail(@Field("vcode") String token,
                                     @Field("activity_id") String teamID);

    //create
    @FormUrlEncoded
    @POST("/api/mobile/activity_create")
    Call<BaseResponse20> doCreateActivity(@Field("vcode") String vcode,
                                          @Field("team_id") String team_id,
                                          @Field("title") String title,
                                          @Field("icon_url") String icon_url,
                                          @Field("description") String description,
                                          @Field("address") String address,
                                          @Field("full_address") String full_address,
                                          @Field("max_users") String max_users,
                                          @Field("start_at") String start_at,
                                          @Field("end_at") String end_at,
                                          @Field("last_at") String last_at,
                                          @Field("inform") String inform,
                                          @Field("if_all_user") int if_all_user,
                                          @Field("is_pay") int is_pay,
                                          @Field("price") String price,
                                          @Field("sign_mode") int sign_mode,
                                          @Field("max_distance") long max_distance,
                                          @Field("longitude") String longitude,
                                          @Field("latitude") String latitude);

    /**
     * Fixed path sending vcode and activity_id, parsed into GOSignInInfoBean.
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_location_sign_in_detail")
    Call<GOSignInInfoBean> actionSignInInfo(@Field("vcode") String vcode,
                                            @Field("activity_id") String activity_id);

    /**
     * Coordinates are passed as Strings, so the caller fixes their formatting and precision before
     * the call.
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_location_sign_in")
    Call<BaseResponse20> signIn(@Field("vcode") String vcode,
                                @Field("activity_id") String activity_id,
                                @Field("sign_in_address") String sign_in_address,
                                @Field("sign_in_longitude") String sign_in_longitude,
                                @Field("sign_in_latitude") String sign_in_latitude);

    /**
     * Fixed path posting only vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/activity_location_sign_in_list")
    Call<ReceiveData.SignInIMyHistoryResponse> mySignInInfo(@Field("vcode") String vcode);

    /**
     * Fixed path posting only vcode, parsed into GOMyHealthDataBean.
     */
    @FormUrlEncoded
    @POST("/api/mobile/health_my_data")
    Call<GOMyHealthDataBean> myHealthData(@Field("vcode") String vcode);

    /**
     * The parameter weight is sent as weight_data. Both data fields are Strings and are dropped
     * when null.
     */
    @FormUrlEncoded
    @POST("/api/mobile/health_weight_and_sleep_set")
    Call<ReceiveData.CommonResponse> uploadHealthData(@Field("vcode") String vcode,
                                                      @Field("weight_data") String weight,
                                                      @Field("sleep_data") String sleep_data);

    /**
     * weight and height are floats turned into their decimal string form, for example 65.5f
     * becomes "65.5". bmi is a String the caller computes.
     */
    @FormUrlEncoded
    @POST("/api/mobile/health_my_set")
    Call<ReceiveData.CommonResponse> setHealthData(@Field("vcode") String vcode,
                                                   @Field("weight") float weight,
                                                   @Field("height") float height,
                                                   @Field("bmi") String bmi,
                                                   @Field("date") String date);

    // start_date / end_date: yyyy-MM-dd
    @FormUrlEncoded
    @POST("/api/mobile/health_calendar_day")
    Call<ReceiveData.HwHistoryResponse> hwHealthDataHistory(@Field("vcode") String typeStr,
                                                            @Field("type") int type,
                                                            @Field("start_date") String start_date,
                                                            @Field("end_date") String end_date);

    /**
     * comment_id is dropped when null, so the same call serves comments with or without it.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_comment")
    Call<BaseResponse20> doAlbumComment(@Field("vcode") String vcode,
                                        @Field("photo_id") String photo_id,
                                        @Field("content") String content,
                                        @Field("comment_id") String comment_id);

    /**
     * Fixed path sending vcode and photo_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_praise")
    Call<BaseResponse20> doAlbumPraise(@Field("vcode") String vcode,
                                       @Field("photo_id") String photo_id);

    /**
     * next is always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_comment_list")
    Call<ReceiveData.AlbumCommentListResponse> getAlbumCommentList(@Field("vcode") String vcode,
                                                                   @Field("photo_id") String photo_id,
                                                                   @Field("next") int next);

    /**
     * Fixed path sending vcode and photo_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_photo_del")
    Call<BaseResponse20> doDelAlbumPhoto(@Field("vcode") String vcode,
                                         @Field("photo_id") String photo_id);


    /**
     * The detail is parsed into AlbumBean rather than a ReceiveData type.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_detail")
    Call<AlbumBean> getAlbumDetail(@Field("vcode") String vcode,
                                   @Field("photo_id") String photo_id);

    /**
     * Fixed path sending vcode and photo_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_share")
    Call<BaseResponse20> getAlbumShare(@Field("vcode") String vcode,
                                       @Field("photo_id") String photo_id);


    /**
     * Fixed path posting only vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_faq")
    Call<ReceiveData.CommentTeamFaq> getTeamFaq(@Field("vcode") String vcode);

    /**
     * address_id is a String and is dropped when null. is_checked is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/manage_address")
    Call<ReceiveData.ShopAddressData> addAddress(@Field("vcode") String vcode,
                                                 @Field("address_id") String address_id,
                                                 @Field("name") String name,
                                                 @Field("phone") String phone,
                                                 @Field("address_code") String address_code,
                                                 @Field("address_detail") String address_detail,
                                                 @Field("is_checked") int is_checked);

    /**
     * Sends address_id and record_id together in one request.
     */
    @FormUrlEncoded
    @POST("/api/mobile/bind_address")
    Call<BaseResponse20> bindShopAddress(@Field("vcode") String vcode,
                                         @Field("address_id") String address_id,
                                         @Field("record_id") String record_id);

    /**
     * Fixed path sending vcode and address_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/del_address")
    Call<BaseResponse20> deleteShopAddress(@Field("vcode") String vcode,
                                           @Field("address_id") String address_id);

    /**
     * Fixed path posting only vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/address_list")
    Call<ReceiveData.ShopAddressListData> getShowAddressList(@Field("vcode") String vcode);

    /**
     * next is always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_list")
    Call<ReceiveData.AlbumListResponse> getAlbumList(@Field("vcode") String vcode,
                                                     @Field("activity_id") String activity_id,
                                                     @Field("next") int next);

    /**
     * This method sends team_id to album_list_base.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_list_base")
    Call<ReceiveData.AlbumListResponse> getAlbumListOfAction(@Field("vcode") String vcode,
                                                             @Field("team_id") String team_id,
                                                             @Field("next") int next);

    /**
     * Uses the same album_list_base path as getAlbumListOfAction but sends the id under
     * activity_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_list_base")
    Call<ReceiveData.AlbumListResponse> getAlbumListOfTeam(@Field("vcode") String vcode,
                                                           @Field("activity_id") String activity_id,
                                                           @Field("next") int next);

    /**
     * This method and doUploatSinglePicOfAction share a path and signature, so the map contents
     * alone tell the two apart.
     */
    @Multipart
    @POST("/api/mobile/album_photo_create")
    Call<BaseResponse20> doUploatSinglePicOfTeam(@PartMap Map<String, RequestBody> map);

    /**
     * Same path and multipart contract as doUploatSinglePicOfTeam.
     */
    @Multipart
    @POST("/api/mobile/album_photo_create")
    Call<BaseResponse20> doUploatSinglePicOfAction(@PartMap Map<String, RequestBody> map);

    //create
    @FormUrlEncoded
    @POST("/api/mobile/album_create")
    Call<BaseResponse20> doCreateActionAlbum(@Field("vcode") String token,
                                             @Field("name") String name,
                                             @Field("description") String description,
                                             @Field("title") String title,
                                             @Field("album") String album,
                                             @Field("activity_id") String activity_id);

    /**
     * Differs from doCreateActionAlbum only in its last key, team_id instead of activity_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_create")
    Call<BaseResponse20> doCreateTeamAlbumCreate(@Field("vcode") String token,
                                                 @Field("name") String name,
                                                 @Field("description") String description,
                                                 @Field("title") String title,
                                                 @Field("album") String album,
                                                 @Field("team_id") String team_id);

    /**
     * The token parameter is sent as vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_list_admin")
    Call<ReceiveData.TeamListResponse> getTeamListAdmin(@Field("vcode") String token);

    /**
     * -----------------------活动部分------------------------------
     */

    @FormUrlEncoded
    @POST("/api/mobile/activity_list")
    Call<ReceiveData.ActionListResponse> getActionListOfTeam(@Field("vcode") String token,
                                                             @Field("team_id") String status,
                                                             @Field("next") int next);

    /**
     * team manager
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_users_verify")
    Call<BaseResponse20> getTeamUsersVerify(@Field("vcode") String vcode,
                                            @Field("team_id") String team_id,
                                            @Field("status") String status,
                                            @FieldMap Map<String, String> map);

    //join manager
    @FormUrlEncoded
    @POST("/api/mobile/activity_list")
    Call<ReceiveData.ActionListResponse> getActionListOfManager(@Field("vcode") String token,
                                                                @Field("type") String type,
                                                                @Field("status") String status,
                                                                @Field("next") int next);

    /**
     * The parameter named status is sent under the type key.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_list")
    Call<ReceiveData.TeamListResponse> getTeamListOfmanager(@Field("vcode") String token,
                                                            @Field("type") String status,
                                                            @Field("next") int next);

    /**
     * The first parameter, named status, is sent as vcode, and astatus is sent as status.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_list")
    Call<ReceiveData.TeamListResponse> getTeamListOfStatus(@Field("vcode") String status,
                                                           @Field("status") String astatus,
                                                           @Field("next") int next);

    /**
     * search is dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_users")
    Call<ReceiveData.TeamUsersResponse> getTeamUsers(@Field("vcode") String vcode,
                                                     @Field("team_id") String team_id,
                                                     @Field("search") String search,
                                                     @Field("next") int next);

    /**
     * Posts to the same team_users path as getTeamUsers, plus an always-present int status.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_users")
    Call<ReceiveData.TeamUsersResponse> getWaitCheckOfTeamUsers(@Field("vcode") String token,
                                                                @Field("team_id") String team_id,
                                                                @Field("search") String search,
                                                                @Field("status") int status,
                                                                @Field("next") int next);

    /**
     * Sends only vcode and next to the team_list path shared with the two methods above.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_list")
    Call<ReceiveData.TeamListResponse> getTeamList(@Field("vcode") String token,
                                                   @Field("next") int next);

    /**
     * Fixed path sending vcode and team_id, parsed into AssociationDetailBean.
     */
    @FormUrlEncoded
    @POST("/api/mobile/team_detail")
    Call<AssociationDetailBean> getTeamDetails(@Field("vcode") String vcode,
                                               @Field("team_id") String team_id);

    /**
     * Posts team_id to the album_list path that getAlbumList uses with activity_id.
     */
    @FormUrlEncoded
    @POST("/api/mobile/album_list")
    Call<ReceiveData.AlbumListResponse> getTeamAlbum(@Field("vcode") String vcode,
                                                     @Field("team_id") String team_id,
                                                     @Field("next") int next);


    // QR code

    @FormUrlEncoded
    @POST("/api/mobile/activity_qr_code")
    Call<ReceiveData.SignQrcodeResponse> getSignQrCode(@Field("vcode") String vcode,
                                                       @Field("activity_id") String activityid);


    /**
     * date is an int here, unlike the String dates in hwHealthDataHistory.
     */
    @FormUrlEncoded
    @POST("/api/mobile/health_calendar_year")
    Call<ReceiveData.HwHistoryYearResponse> hwHealthDataHistoryYear(@Field("vcode") String vcode,
                                                                    @Field("type") int type,
                                                                    @Field("date") int date);


    //活动报名列表
    @FormUrlEncoded
    @POST("/api/mobile/activity-order-list")
    Call<ReceiveData.PayHistoryResponse> payHistory(@Field("vcode") String vcode,
                                                    @Field("type") int type);

    //活动列表
    @FormUrlEncoded
    @POST("/api/mobile/activity_list")
    Call<ReceiveData.ActionListResponse> getActionList(@Field("vcode") String token,
                                                       @Field("type") String type,
                                                       @Field("next") int next);


    /**
     * page and pageSize are both ints and always sent. category is dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/mobile/fitness-list")
    Call<ReceiveData.HomeFitnessListInfoResponse> getFitnessList(@Field("vcode") String vcode,
                                                                 @Field("category") String category,
                                                                 @Field("page") int page,
                                                                 @Field("pageSize") int pageSize);

    /**
     * class_id is always sent.
     */
    @FormUrlEncoded
    @POST("/api/mobile/fitness-play")
    Call<BaseResponse20> getFitnessPlay(@Field("vcode") String vcode,
                                        @Field("class_id") int class_id);

    /**
     * Fixed path posting only vcode.
     */
    @FormUrlEncoded
    @POST("/api/mobile/wan-step-get-cert")
    Call<BaseResponse20> getWanStepGetCert(@Field("vcode") String vcode);

    /**
     * The declared type is a list, so the converter must build an ArrayList from the body itself
     * rather than from a wrapper object.
     */
    @FormUrlEncoded
    @POST("/api/mobile/wan-step-list")
    Call<ArrayList<GoWanStepResponse>> getWanStepGetCertList(@Field("vcode") String vcode);

    /**
     * Fixed path posting only vcode, parsed into a single GoWanStepResponse.
     */
    @FormUrlEncoded
    @POST("/api/mobile/wan-step-info")
    Call<GoWanStepResponse> getWanStepInfo(@Field("vcode") String vcode);

    //新闻列表
    @FormUrlEncoded
    @POST("/api/mobile/news_list")
    Call<ReceiveData.SportDataResponse> netSportData(@Field("vcode") String vcode,
                                                     @Field("type") int type,
                                                     @Field("pageSize") int pageSize);

    @GET
    Call<YiShengDataResponse> netYiShengUrl(@Url String url);
}
