/*
 * Groups the typed reply envelopes for the app's HTTP calls. Each nested static class extends
 * BaseResponse20 and adds a public payload field, usually named info, whose declared type fixes
 * how that reply's body is read. The classes are static, so they are created without any
 * ReceiveData instance, and a caller picks the class that matches the call it made. Many replies
 * share one payload type, and those whose body carries nothing further declare info as
 * BaseResponse20 itself. A few add a second field beside info, such as me, drawing_map, menu,
 * cloud_year_party and banner.
 */
package com.vellevan.ewalking.pro.network;

import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.entity.EntityCompeteSmartList;
import com.vellevan.ewalking.pro.entity.EntityDepartmentInfo;
import com.vellevan.ewalking.pro.entity.EntityTodayRankDetailItem;
import com.vellevan.ewalking.pro.model.TeamProblem;
import com.vellevan.ewalking.pro.model.UserInfo;
import com.vellevan.ewalking.pro.model.UserInfoSimple;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.ActionResponse;
import com.vellevan.ewalking.pro.model.net.AlbumBean;
import com.vellevan.ewalking.pro.model.net.AlbumResponse;
import com.vellevan.ewalking.pro.model.net.AssociationDetailBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.CommentResponse;
import com.vellevan.ewalking.pro.model.net.DrawListResponse;
import com.vellevan.ewalking.pro.model.net.GOBadgeUserBean;
import com.vellevan.ewalking.pro.model.net.GOComProListResponse;
import com.vellevan.ewalking.pro.model.net.GODailyDetailQuestionResponse;
import com.vellevan.ewalking.pro.model.net.GODailyQuestionDetailResultResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapDrawResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapMatchMenuResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapMatchResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;
import com.vellevan.ewalking.pro.model.net.GOLotteryUserBean;
import com.vellevan.ewalking.pro.model.net.GOMapRuleResponse;
import com.vellevan.ewalking.pro.model.net.GOMatchesRankResponse;
import com.vellevan.ewalking.pro.model.net.GOMyHealthDataBean;
import com.vellevan.ewalking.pro.model.net.GOOperateNoticeResponse;
import com.vellevan.ewalking.pro.model.net.GOPayHistoryBean;
import com.vellevan.ewalking.pro.model.net.GORankHeadInfoResponse;
import com.vellevan.ewalking.pro.model.net.GOScoreMyBean;
import com.vellevan.ewalking.pro.model.net.GOScoreRankItemResponse;
import com.vellevan.ewalking.pro.model.net.GOShopAddressResponse;
import com.vellevan.ewalking.pro.model.net.GOShoppingLuckDrawResponse;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoBean;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoMyHistoryBean;
import com.vellevan.ewalking.pro.model.net.GOSportDataBean;
import com.vellevan.ewalking.pro.model.net.GOTodayMatchDataResponse;
import com.vellevan.ewalking.pro.model.net.GOWinListItemResponse;
import com.vellevan.ewalking.pro.model.net.GetCerResponse;
import com.vellevan.ewalking.pro.model.net.GoBannerUrlResponse;
import com.vellevan.ewalking.pro.model.net.GoCompanyCustomResponse;
import com.vellevan.ewalking.pro.model.net.GoDetailMessageListResponse;
import com.vellevan.ewalking.pro.model.net.GoFeedDetailResponse;
import com.vellevan.ewalking.pro.model.net.GoFeedListResponse;
import com.vellevan.ewalking.pro.model.net.GoGetConfigResponse;
import com.vellevan.ewalking.pro.model.net.GoHistoryDataHoursResponse;
import com.vellevan.ewalking.pro.model.net.GoHistoryDataResponse;
import com.vellevan.ewalking.pro.model.net.GoHistoryDayResponse;
import com.vellevan.ewalking.pro.model.net.GoHistoryMonthResponse;
import com.vellevan.ewalking.pro.model.net.GoHistoryRankItemResponse;
import com.vellevan.ewalking.pro.model.net.GoMatchQuestionAnswerResponse;
import com.vellevan.ewalking.pro.model.net.GoMessageCountResponse;
import com.vellevan.ewalking.pro.model.net.GoMyCerResponse;
import com.vellevan.ewalking.pro.model.net.GoMyPrizeResponse;
import com.vellevan.ewalking.pro.model.net.GoStartInfoResponse;
import com.vellevan.ewalking.pro.model.net.GoTimeDoorQuestionResponse;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldDetailResponse;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldModuleNewResponse;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldModuleResponse;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldRecordResponse;
import com.vellevan.ewalking.pro.model.net.GoWanStepResponse;
import com.vellevan.ewalking.pro.model.net.HomeFitnessListResponse;
import com.vellevan.ewalking.pro.model.net.HwHistoryWeightBean;
import com.vellevan.ewalking.pro.model.net.HwHistoryWeightYearBean;
import com.vellevan.ewalking.pro.model.net.LotteryHistoryRecordResponse;
import com.vellevan.ewalking.pro.model.net.QrCodeBean;
import com.vellevan.ewalking.pro.model.net.TeamInfo;
import com.vellevan.ewalking.pro.model.net.TeamUserBean;
import com.vellevan.ewalking.pro.model.net.TodayRankResponse;
import com.vellevan.ewalking.pro.network.model.CheckVersionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Http传送数据的总类
 */
public class ReceiveData extends BaseResponse20 {
    /**
     * 检查版本
     */
    public static class CheckVersionResponse extends BaseResponse20 {
        /**
         * Only the payload is declared here; every other field of the reply is inherited from
         * BaseResponse20.
         */
        public CheckVersionModel info;
    }
    public static class UpdateUserInfoResponse extends BaseResponse20 {
        /**
         * The payload is the simplified user type, unlike LoginResponse near the end, which reads
         * the full UserInfo.
         */
        public UserInfoSimple info;
    }
    public static class MatchListResponse extends BaseResponse20 {
        /**
         * The field has no initializer, so it stays null, not an empty list, until something
         * assigns it; callers iterating it need a null check. The same holds for every list and
         * map payload below.
         */
        public List<EntityCompeteList> info;
    }
    public static class MatchListSmartResponse extends BaseResponse20 {
        /**
         * Same shape as MatchListResponse but with the smart-list entity, so the two replies are
         * not interchangeable.
         */
        public List<EntityCompeteSmartList> info;
    }
    /**
     * 获取历史记录按天
     */
    public static class GoHistoryDaysResponse extends BaseResponse20 {
        /**
         * Day-based history payload; the month-based variant just below differs only in its
         * payload type.
         */
        public GoHistoryDayResponse info;
    }
    /**
     * 获取历史记录按月
     */
    public static class GoHistoryMonthsResponse extends BaseResponse20 {
        public GoHistoryMonthResponse info;
    }
    /**
     * 排行榜
     */
    public static class GoTodayRankResponse extends BaseResponse20 {
        public TodayRankResponse info;
    }
    /**
     * 获取系统消息个数
     */
    public static class GoSystemMessageNumberResponse extends BaseResponse20 {
        /**
         * Reads the nested MessageCountInfo type, the same payload GoMessageCount declares at the
         * end of the file, so both classes parse an identical body.
         */
        public GoMessageCountResponse.MessageCountInfo info;
    }
    /**
     * 搜索比赛结果
     */
    public static class GoMatchSearchResponse extends BaseResponse20 {
        /**
         * Inside ReceiveData the simple name GoMatchSearchResponse resolves to this nested class,
         * which shadows the model class of that name, so the model's SearchInfo has to be written
         * with its full package path.
         */
        public com.vellevan.ewalking.pro.model.net.GoMatchSearchResponse.SearchInfo info;
    }
    /**
     * 比赛信息
     */
    public static class GOMatchesInfoResponse extends BaseResponse20 {
        public GOMatchesRankResponse info;
    }
    /**
     * 系统消息
     */
    public static class GoMessageSystemResponse extends BaseResponse20 {
        /**
         * Fully qualified for the same reason: the nested class named GoMessageSystemResponse
         * hides the model class of that name.
         */
        public com.vellevan.ewalking.pro.model.net.GoMessageSystemResponse.TempMessageSystemInfo info;
    }
    /**
     * 评论消息
     */
    public static class GoMessageCommentResponse extends BaseResponse20 {
        /**
         * Again written out in full, because the simple name would resolve to this nested class,
         * not to the model.
         */
        public com.vellevan.ewalking.pro.model.net.GoMessageCommentResponse.TempMessageSystemInfo info;
    }
    /**
     * 点赞消息
     */
    public static class GoMessageZanResponse extends BaseResponse20 {
        /**
         * Declares the very payload type of GoMessageCommentResponse, so like messages and comment
         * messages are read with one structure.
         */
        public com.vellevan.ewalking.pro.model.net.GoMessageCommentResponse.TempMessageSystemInfo info;
    }
    /**
     * 今日排名
     */
    public static class TodayRankList extends BaseResponse20 {
        /**
         * Ranking entries for the listed users.
         */
        public List<EntityTodayRankDetailItem> info;
        /**
         * A separate entry read from its own key beside info, so the caller gets this single item
         * without searching the list.
         */
        public EntityTodayRankDetailItem me;
    }
    /**
     * 获取圈子首页的排名
     */
    public static class GORankHeadResponse extends BaseResponse20 {
        public GORankHeadInfoResponse info;
    }
    /**
     * 消息点赞
     */
    public static class ZanResponse extends BaseResponse20 {
        /**
         * ZanResponse, FeedList, DoComment and FeedListZan all declare this same payload type, so
         * a like, a comment and a list fetch are parsed into the same structure.
         */
        public GoFeedListResponse.TempMessageSystemInfo info;
    }
    /**
     * 获取圈子列表的信息
     */
    public static class FeedList extends BaseResponse20 {
        public GoFeedListResponse.TempMessageSystemInfo info;
    }
    /**
     * 执行评论
     */
    public static class DoComment extends BaseResponse20 {
        public GoFeedListResponse.TempMessageSystemInfo info;
    }
    /**
     * 获取每日问题的详情
     */
    public static class GODailyQuestionResponse extends BaseResponse20 {
        public GODailyDetailQuestionResponse info;
    }
    /**
     * 获取每日问题的结果
     */
    public static class GODailyQuestionResult extends BaseResponse20 {
        public GODailyQuestionDetailResultResponse info;
    }
    /**
     * 圈子列表点赞操作
     */
    public static class FeedListZan extends BaseResponse20 {
        public GoFeedListResponse.TempMessageSystemInfo info;
    }
    /**
     * 圈子列表评论消息
     */
    public static class GoDetailMessageInfoResponse extends BaseResponse20 {
        public GoDetailMessageListResponse info;
    }
    /**
     * 圈子消息列表评论
     */
    public static class CommentList extends BaseResponse20 {
        /**
         * The payload type shares its inner name with the feed-list one but belongs to
         * GoFeedDetailResponse, so the two are distinct types and cannot be assigned to each
         * other.
         */
        public GoFeedDetailResponse.TempMessageSystemInfo info;
    }
    /**
     * 获取一周的运动数据
     */
    public static class SportsOneWeekDataResponse extends BaseResponse20 {
        /**
         * TreeMap iterates keys in ascending String order, not numeric order: with keys "9" and
         * "10", "10" comes first because '1' sorts before '9'.
         */
        public TreeMap<String, Long> info;
    }
    /**
     * 获取验证码
     */
    public static class GetVcodeResponse extends BaseResponse20 {
        /**
         * The payload is another BaseResponse20, so the nested object has the envelope's own
         * fields. BindDevice, CommitRegisterInfo, UploadDeviceToken, JoinTeamResponse,
         * CommonResponse, LogoutResponse and others below follow this pattern.
         */
        public BaseResponse20 info;
    }
    /**
     * 绑定设备
     */
    public static class BindDevice extends BaseResponse20 {
        public BaseResponse20 info;
    }
    /**
     * 提交注册信息
     */
    public static class CommitRegisterInfo extends BaseResponse20 {
        public BaseResponse20 info;
    }
    /**
     * 上传token
     */
    public static class UploadDeviceToken extends BaseResponse20 {
        public BaseResponse20 info;
    }
    /**
     * 自定义比赛的评论和回复的数据
     */
    public static class GOCommentProblemResponse extends BaseResponse20 {
        /**
         * Declared as a concrete ArrayList, so only an ArrayList can be assigned here; a List of
         * another implementation will not compile against this field.
         */
        public ArrayList<GOComProListResponse> info;
    }
    /**
     * 上传增加评论
     */
    public static class SnsAddResponse extends BaseResponse20 {
        public BaseResponse20 info;
    }
    /**
     * 反馈
     */
    public static class FeedbackResponse extends BaseResponse20 {
        public BaseResponse20 info;
    }
    /**
     * 获取上帝之眼的赛事信息
     */
    public static class GodMapResponse extends BaseResponse20 {
        public GOGodMapResponse info;
        /**
         * A second payload beside info whose snake_case name is kept as written; a mapper that
         * binds by field name would look for exactly this key.
         */
        public GOGodMapDrawResponse drawing_map;
    }
    /**
     * 获取赛事的运营的信息
     */
    public static class GOGodMapDataResponse extends BaseResponse20{
        /**
         * Detail payload for one item, unlike GodMapResponse above, which carries both info and
         * drawing_map.
         */
        public GOGodMapDetailResponse info;
    }
    public static class GOGodMapRuleDataResponse extends BaseResponse20{
        /**
         * Rule payload, kept in its own class so it can be parsed apart from the detail reply
         * above.
         */
        public GOMapRuleResponse info;
    }
    /**
     * 获取上帝之眼的赛事信息
     */
    public static class GodMapMatchResponse extends BaseResponse20 {
        /**
         * Item list for this reply.
         */
        public ArrayList<GOGodMapMatchResponse> info;
        /**
         * A second list read beside info; nothing here ties its length or order to info's.
         */
        public ArrayList<GOGodMapMatchMenuResponse> menu;
    }
    /**
     * 获取运营消息
     */
    public static class OperateNoticeDataResponse extends BaseResponse20{
        public ArrayList<GOOperateNoticeResponse> info;
    }
    public static class GoScoreRankResponse extends BaseResponse20 {
        /**
         * Score ranking as a flat list of items.
         */
        public ArrayList<GOScoreRankItemResponse> info;
    }
    /**
     * 获取当日运营数据
     */
    public static class TodayMatchDataResponse extends BaseResponse20{
        public GOTodayMatchDataResponse info;
    }
    /**
     * 获取历史的运营信息
     */
    public static class HistoryDataResponse extends BaseResponse20{
        public GoHistoryDataResponse info;
    }
    /**
     * 获取当天的运营信息
     */
    public static class HistoryDataHoursResponse extends BaseResponse20{
        public GoHistoryDataHoursResponse info;
    }
    /**
     * 获取部门的信息
     */
    public static class DepartmentInfoResponse extends BaseResponse20{
        public ArrayList<EntityDepartmentInfo> info;
    }
    /**
     * 获取Walk金币模块
     */
    public static class WalkGoldModuleResponse extends BaseResponse20{
        public ArrayList<GoWalkGoldModuleResponse> info;
        /**
         * An extra object beside the module list, read from its own snake_case key.
         */
        public GoWalkGoldModuleNewResponse cloud_year_party;

    }
    /**
     * 获取WalKGold详情
     */
    public static class WalkGoldDetailResponse extends BaseResponse20{
        public GoWalkGoldDetailResponse info;
    }
    /**
     * 获取Walk金币的记录
     */
    public static class WalkGoldRecordResponse extends BaseResponse20{
        public ArrayList<GoWalkGoldRecordResponse> info;
    }
    /**
     * 获取启动信息
     */
    public static class AppStartInfoResponse extends BaseResponse20{
        public GoStartInfoResponse info;
    }
    /**
     * 获取公司自定信息
     */
    public static class CompanyCustomInfoResponse extends BaseResponse20{
        public GoCompanyCustomResponse info;
    }
    /**
     * 获取万步挑战的信息
     */
    public static class WanStepInfoResponse extends BaseResponse20{
        public GoWanStepResponse info;
    }
    /**
     * 我的奖品列表
     */
    public static class MyPrizeListResponse extends BaseResponse20{
        public ArrayList<GoMyPrizeResponse> info;
    }
    /**
     * 获取赛事的历史排行
     */
    public static class MatchHistoryRankResponse extends BaseResponse20{
        public ArrayList<GoHistoryRankItemResponse> info;
    }
    /**
     * 获取奖牌的个人信息
     */
    public static class GetCerInfoResponse extends BaseResponse20{
        public GetCerResponse info;
    }
    /**
     * 获取云健部分数据
     */
    public static class HomeFitnessListInfoResponse extends BaseResponse20{
        public HomeFitnessListResponse info;
    }
    /**
     * 时光门的问题
     */
    public static class TimeDoorQuestionResponse extends BaseResponse20{
        public ArrayList<GoTimeDoorQuestionResponse> info;
    }
    /**
     * 时光门的回答情况
     */
    public static class TimeDoorAnswerResponse extends BaseResponse20{
        /**
         * HashMap keeps no key order, and get returns null for a missing key, so unboxing that
         * result straight into an int throws NullPointerException.
         */
        public HashMap<String,Integer> info;
    }
    /**
     * Match赛事的问答界面
     */
    public static class QuestionMatchAnswerResponse extends BaseResponse20{
        public GoMatchQuestionAnswerResponse info;
    }
    /**
     * 获取个人的所获得的奖牌
     */
    public static class MyCerListResponse extends BaseResponse20{
        public ArrayList<GoMyCerResponse> info;
    }
    /**
     * 获取活动店铺地址的信息
     */
    public static class ShopAddressListData extends BaseResponse20{
        public ArrayList<GOShopAddressResponse> info;
    }
    public static class ShopAddressData extends BaseResponse20{
        /**
         * The single-item form of ShopAddressListData above, reusing the same element type.
         */
        public GOShopAddressResponse info;
    }
    /**
     * 获取队伍列表
     */
    public static class TeamListResponse extends BaseResponse20{
        public TeamInfo info;
    }
    /**
     * 加入队伍
     */
    public static class JoinTeamResponse extends BaseResponse20{
        public BaseResponse20 info;
    }
    /**
     * 获取队伍信息
     */
    public static class TeamDetailsReponse extends BaseResponse20{
        public AssociationDetailBean info;
    }
    /**
     * 获取队伍的头像信息
     */
    public static class TeamUsersResponse extends BaseResponse20{
        public TeamUserBean info;
    }
    /**
     * 获取活动的bean
     */
    public static class ActionListResponse extends BaseResponse20{
        public ActionResponse info;
    }
    /**
     * 获取活动的bean
     */
    public static class ActionDetailResponse extends BaseResponse20{
        public ActionBean info;
    }
    /**
     * 获取相册的信息
     */
    public static class AlbumListResponse extends BaseResponse20{
        public AlbumResponse info;
    }
    /**
     * 获取相册的部分信息
     */
    public static class AlbumDetailResponse extends BaseResponse20{
        public AlbumBean info;
    }
    /**
     * 获取评论
     */
    public static class AlbumCommentListResponse extends BaseResponse20{
        public CommentResponse info;
    }

    /**
     * 拿到comment的信息
     */
    public static class CommentTeamFaq extends BaseResponse20{
        public TeamProblem info;
    }
    /**
     * 获取二维码的信息
     */
    public static class SignQrcodeResponse extends BaseResponse20{
        public QrCodeBean info;
    }
    /**
     * 获取运动数据
     */
    public static class SportDataResponse extends BaseResponse20{
        public ArrayList<GOSportDataBean> info;
        /**
         * Banner data read beside the sport list.
         */
        public GoBannerUrlResponse banner;
    }

    /**
     * 签到
     */
    public static class SignInInfoResponse extends BaseResponse20{
        public GOSignInInfoBean info;
    }
    /**
     * 我的签到历史
     */
    public static class SignInIMyHistoryResponse extends BaseResponse20{
        public GOSignInInfoMyHistoryBean info;
    }
    /**
     * 获取历史支付信息
     */
    public static class PayHistoryResponse extends BaseResponse20{
        public ArrayList<GOPayHistoryBean> info;
    }
    /**
     * 获取我的健康信息
     */
    public static class MyHealthDataResponse extends BaseResponse20{
        public GOMyHealthDataBean info;
    }
    /**
     * 通用
     */
    public static class CommonResponse extends BaseResponse20{
        public BaseResponse20 info;
    }
    /**
     * 获取历史记录
     */
    public static class HwHistoryResponse extends BaseResponse20 {
        /**
         * History payload by one span; the yearly variant below differs only in its bean type.
         */
        public HwHistoryWeightBean info;
    }
    public static class HwHistoryYearResponse extends BaseResponse20 {
        public HwHistoryWeightYearBean info;
    }
    /**
     * 按关卡获取获得奖章的用户
     */
    public static class BadgeUsersByGateNumberResponse extends BaseResponse20{
        public ArrayList<GOBadgeUserBean> info;
    }
    public static class LotteryUsersByGateNumberResponse extends BaseResponse20{
        /**
         * Sits beside the badge-user reply and mirrors it with the lottery-user element type.
         */
        public ArrayList<GOLotteryUserBean> info;
    }
    /**
     * 获取我的积分
     */
    public static class ScoreMatchResponse extends BaseResponse20 {
        public ArrayList<GOScoreMyBean> info;
    }
    /**
     * 获取我的抽奖信息
     */
    public static class LotteryHistoryInfoResponse extends BaseResponse20{
        public LotteryHistoryRecordResponse info;
    }

    public static class LoginResponse extends BaseResponse20 {
        /**
         * Carries the full UserInfo model, where UpdateUserInfoResponse carries only
         * UserInfoSimple.
         */
        public UserInfo info;
    }

    public static class LogoutResponse extends BaseResponse20 {
        public BaseResponse20 info;
    }

    public static class GoSummaryDayResponse extends BaseResponse20 {
        /**
         * The nested name GoSummaryDayResponse shadows the model class here as well, so its
         * TodayStepInfo is written with its full package path. Entries are keyed by String and
         * come back in no set order.
         */
        public HashMap<String, com.vellevan.ewalking.pro.model.net.GoSummaryDayResponse.TodayStepInfo> info;
    }

    public static class XmMisfitPacerThreeDayStepNumber extends BaseResponse20 {
        /**
         * Declares exactly the map type of GoSummaryDayResponse above, so the two replies parse
         * the same body.
         */
        public HashMap<String, com.vellevan.ewalking.pro.model.net.GoSummaryDayResponse.TodayStepInfo> info;
    }

    public static class UploadPace extends BaseResponse20 {
        public BaseResponse20 info;
    }

    public static class UploadCrashLog extends BaseResponse20 {
        public BaseResponse20 info;
    }

    public static class ActiveRequestSynceDataNotify extends BaseResponse20 {
        public BaseResponse20 info;
    }

    public static class DoDraw extends BaseResponse20 {
        /**
         * The draw result uses its own payload type rather than a bare BaseResponse20.
         */
        public GOShoppingLuckDrawResponse info;
    }

    public static class UnbindDevice extends BaseResponse20 {
        public BaseResponse20 info;
    }

    public static class CheckMamboSN extends BaseResponse20 {
        public BaseResponse20 info;
    }

    public static class UpdateConfig extends BaseResponse20 {
        /**
         * The payload is the nested ConfigInfo type, not the enclosing GoGetConfigResponse.
         */
        public GoGetConfigResponse.ConfigInfo info;
    }

    public static class LuckDrawList extends BaseResponse20 {
        /**
         * List of draw entries.
         */
        public ArrayList<DrawListResponse> info;
    }

    public static class WinningListData extends BaseResponse20 {
        public ArrayList<GOWinListItemResponse> info;
    }

    public static class GoMessageCount extends BaseResponse20 {
        /**
         * Same payload type as GoSystemMessageNumberResponse near the top, so either class reads
         * this reply.
         */
        public GoMessageCountResponse.MessageCountInfo info;
    }
}
