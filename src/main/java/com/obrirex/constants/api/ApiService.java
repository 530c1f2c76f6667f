/*
 * Declares the app's HTTP API as a Retrofit interface: one method per server endpoint, each a POST
 * whose decoded reply arrives as an RxJava Observable of BaseResponse wrapping an
 * endpoint-specific bean, or a list of BaseDataBean when only success matters. Parameters are sent
 * in one of three ways: form fields under @FormUrlEncoded, multipart parts under @Multipart (with
 * @PartMap carrying uploaded files or extra parts), or an empty body when the method takes no
 * arguments. List endpoints page with page and num, and many add a cursor such as last_time or
 * last_id. Some paths are declared twice with different parameters or result types, so callers
 * pick the variant that matches the reply they expect.
 */
package com.obrirex.constants.api;

import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.ActiveAndTagBean;
import com.obrirex.bean.ActivityDetailBean;
import com.obrirex.bean.ActivityListBean;
import com.obrirex.bean.AppGridListBean;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.BrowseCourseLogListBean;
import com.obrirex.bean.CancellationAgreementBean;
import com.obrirex.bean.CastingPreEjectBean;
import com.obrirex.bean.CityListBean;
import com.obrirex.bean.CollectExerciseListBean;
import com.obrirex.bean.CollectTaskListBean;
import com.obrirex.bean.CollectionDetailBean;
import com.obrirex.bean.CollectionListBean;
import com.obrirex.bean.CollectionListByCourseIdBean;
import com.obrirex.bean.CombinationCardPreBean;
import com.obrirex.bean.CommentDetailBean;
import com.obrirex.bean.CommentListBean;
import com.obrirex.bean.CountDownEndBean;
import com.obrirex.bean.CountDownStartBean;
import com.obrirex.bean.CourseDetailBean;
import com.obrirex.bean.CourseListBean;
import com.obrirex.bean.CourseListByCollectionIdBean;
import com.obrirex.bean.DigitalPlateListBean;
import com.obrirex.bean.DiscoverListBean;
import com.obrirex.bean.DynamicDetailBean;
import com.obrirex.bean.DynamicsReleasePreBean;
import com.obrirex.bean.EditUserInfoBean;
import com.obrirex.bean.FettersGroupEditBean;
import com.obrirex.bean.FettersGroupListBean;
import com.obrirex.bean.FettersGroupToExamineListBean;
import com.obrirex.bean.FillReceivingAddressBean;
import com.obrirex.bean.FissionEditBean;
import com.obrirex.bean.GainListBean;
import com.obrirex.bean.GradeIdBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.GroupingListBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.LearningCardEditBean;
import com.obrirex.bean.LearningCardListBean;
import com.obrirex.bean.LearningCardSonWorkBean;
import com.obrirex.bean.LearningCardSonWorkListBean;
import com.obrirex.bean.MarketingActivityBean;
import com.obrirex.bean.MineUserInfoBean;
import com.obrirex.bean.MsgEggPlantListBean;
import com.obrirex.bean.MyFollowFansBean;
import com.obrirex.bean.MyMessageBean;
import com.obrirex.bean.MyNoticeListBean;
import com.obrirex.bean.MyProfitListBean;
import com.obrirex.bean.MyReceiveWorkBean;
import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.bean.MySoltListBean;
import com.obrirex.bean.NodeDetailBean;
import com.obrirex.bean.NodeListBean;
import com.obrirex.bean.PhoneLoginBean;
import com.obrirex.bean.PracticeEditBean;
import com.obrirex.bean.PracticeListBean;
import com.obrirex.bean.PraiseListBean;
import com.obrirex.bean.ProfitEditBean;
import com.obrirex.bean.ReceiveRewardBean;
import com.obrirex.bean.RecommendUserBean;
import com.obrirex.bean.RefreshTokenBean;
import com.obrirex.bean.RewardListBean;
import com.obrirex.bean.SearchCourseBean;
import com.obrirex.bean.SearchTagBean;
import com.obrirex.bean.SearchUserBean;
import com.obrirex.bean.SeasonBean;
import com.obrirex.bean.SecretMirrorEditBean;
import com.obrirex.bean.SecretMirrorListBean;
import com.obrirex.bean.SecretMirrorTaskEditBean;
import com.obrirex.bean.SecretMirrorTaskIntroductionEdit;
import com.obrirex.bean.SecretMirrorTaskIntroductionList;
import com.obrirex.bean.SecretMirrorTaskWorkEditBean;
import com.obrirex.bean.SecretMirrorTaskWorkListBean;
import com.obrirex.bean.ShareUrlBean;
import com.obrirex.bean.SystemPracticeListBean;
import com.obrirex.bean.TagDetailBean;
import com.obrirex.bean.TagListBean;
import com.obrirex.bean.ToExamineEditBean;
import com.obrirex.bean.ToExamineListBean;
import com.obrirex.bean.UnreadMsgBean;
import com.obrirex.bean.UpdateAppBean;
import com.obrirex.bean.UploadImgListBean;
import com.obrirex.bean.UserAgreementBean;
import com.obrirex.bean.UserBootBean;
import com.obrirex.bean.UserPoolListBean;
import com.obrirex.bean.UserTaskListBean;
import com.obrirex.bean.WorkEditBean;
import com.obrirex.bean.WorkListBean;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {

    /**
     * 1、用户接口
     */
    //  验证码登录
    @Multipart
    @POST("api/user/login")
    Observable<BaseResponse<PhoneLoginBean>> phone_login(@Part("phone") String phone, @Part("code") String code, @PartMap Map<String, RequestBody> params);

    //  刷新token
    @POST("api/user/refreshToken")
    Observable<BaseResponse<RefreshTokenBean>> refreshToken();

    //  首次启动接口
    @POST("api/user/newUserBoot")
    Observable<BaseResponse<UserBootBean>> newUserBoot();

    //  我的收藏-知识教程
    @FormUrlEncoded
    @POST("api/user/getMyCollectCourseList")
    Observable<BaseResponse<CourseListBean>> getMyCollectCourseList(@Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  我的收藏-知识收藏
    @FormUrlEncoded
    @POST("api/user/getMyCollectCollectionList")
    Observable<BaseResponse<CollectionListBean>> getMyCollectCollectionList(@Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  我的收藏-秘镜作品
    @FormUrlEncoded
    @POST("api/user/getMyCollectSecretMirrorTaskIntroductionList")
    Observable<BaseResponse<MySecretMirrorTaskIntroductionList>> getMyCollectSecretMirrorTaskIntroductionList(@Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  我的收藏-任务作品
    @FormUrlEncoded
    @POST("api/user/getMyCollectWorkList")
    Observable<BaseResponse<CollectTaskListBean>> getMyCollectWorkList(@Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  我的收藏-练习
    @FormUrlEncoded
    @POST("api/user/getMyCollectPracticeList")
    Observable<BaseResponse<CollectExerciseListBean>> getMyCollectPracticeList(@Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  我的收藏-动态
    @FormUrlEncoded
    @POST("api/user/getMyCollectDynamicList")
    Observable<BaseResponse<HomeFollowListBean>> getMyCollectDynamicList(@Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  用户的动态-我发布的
    @FormUrlEncoded
    @POST("api/user/getMyReleaseDynamicList")
    Observable<BaseResponse<HomeFollowListBean>> my_release(@Field("page") int page, @Field("num") int num, @Field("uid") int uid);

    //  用户的最近活动版块(最近浏览)
    @FormUrlEncoded
    @POST("api/dynamic/getBrowseDynamicLogList")
    Observable<BaseResponse<HomeFollowListBean>> getBrowseDynamicLogList(@Field("page") int page, @Field("num") int num);

    //  个人主页
    @FormUrlEncoded
    @POST("api/user_centre/personalHomepage")
    Observable<BaseResponse<MineUserInfoBean>> personalHomepage(@Field("uid") int uid);

    //  编辑资料
    @Multipart
    @POST("api/user_centre/editUserInfo")
    Observable<BaseResponse<EditUserInfoBean>> editInfo(@Part MultipartBody.Part avatar,
                                                        @Part("nickname") String nickname,
                                                        @Part("sex") int sex,
                                                        @Part("intro") String intro,
                                                        @Part("birthday") String birthday,
                                                        @Part("type") int type);

    //  系统推荐用户列表
    @FormUrlEncoded
    @POST("api/user/recommendUser")
    Observable<BaseResponse<RecommendUserBean>> recommendUser(@Field("page") int page, @Field("num") int num);

    //  用户关注与取消
    @FormUrlEncoded
    @POST("api/user/userFollow")
    Observable<BaseResponse<List<BaseDataBean>>> userFollow(@Field("source_type") String source_type, @Field("status") int status, @Field("source_id") int source_id);

    //  用户收藏与取消
    @FormUrlEncoded
    @POST("api/user/userCollect")
    Observable<BaseResponse<List<BaseDataBean>>> userCollect(@Field("source_type") String source_type, @Field("status") int status, @Field("source_id") int source_id);

    //  用户点赞与取消
    @FormUrlEncoded
    @POST("api/user/userPraise")
    Observable<BaseResponse<List<BaseDataBean>>> userPraise(@Field("source_type") String source_type, @Field("status") int status, @Field("source_id") int source_id);

    //  用户订阅与取消
    @FormUrlEncoded
    @POST("api/user/userSubscribe")
    Observable<BaseResponse<List<BaseDataBean>>> userSubscribe(@Field("source_type") String source_type, @Field("status") int status, @Field("source_id") int source_id);

    //  更新pushID
    @FormUrlEncoded
    @POST("api/user/updatePushId")
    Observable<BaseResponse<List<BaseDataBean>>> updatePushId(@Field("type") String type, @Field("id") String id);

    //  我的关注列表
    @FormUrlEncoded
    @POST("api/user/getMyFollowList")
    Observable<BaseResponse<MyFollowFansBean>> getMyFollowList(@Field("uid") int uid, @Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  我的粉丝列表
    @FormUrlEncoded
    @POST("api/user/getMyFansList")
    Observable<BaseResponse<MyFollowFansBean>> getMyFansList(@Field("uid") int uid, @Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  我的消息 - 待处理消息总数接口
    @POST("api/message/myUnreadMessageCount")
    Observable<BaseResponse<UnreadMsgBean>> myUnreadMessageCount();

    //  好友动态
    @FormUrlEncoded
    @POST("api/user/getMyFollowDynamicList")
    Observable<BaseResponse<HomeFollowListBean>> getMyFollowDynamicList(@Field("page") int page, @Field("num") int num, @Field("last_id") int last_id);

    //  我的评论列表--点击头像
    @FormUrlEncoded
    @POST("api/message/getMyReceivedCommentList")
    Observable<BaseResponse<PraiseListBean>> getMyReceivedCommentList(@Field("page") int page, @Field("num") int num, @Field("last_id") int last_id);

    //  我的点赞列表--点击头像
    @FormUrlEncoded
    @POST("api/message/getMyReceivedPraiseList")
    Observable<BaseResponse<PraiseListBean>> getMyReceivedPraiseList(@Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  我的茄子列表--点击头像
    @FormUrlEncoded
    @POST("api/message/getMyReceivedEggplantList")
    Observable<BaseResponse<MsgEggPlantListBean>> getMyReceivedEggplantList(@Field("page") int page, @Field("num") int num, @Field("last_id") int last_id);

    //  收到的作品批阅列表
    @FormUrlEncoded
    @POST("api/message/getMyReceivedCommentWorkList")
    Observable<BaseResponse<MyReceiveWorkBean>> getMyReceivedCommentWorkList(@Field("page") int page, @Field("num") int num, @Field("last_time") long last_time);

    //  通知-消息列表--点击头像
    @FormUrlEncoded
    @POST("api/message/getMyReceivedNoticeList")
    Observable<BaseResponse<MyNoticeListBean>> getMyReceivedNoticeList(@Field("page") int page, @Field("num") int num, @Field("uid") int uid);

    //  前往我的任务页确认消息已点击接口
    @FormUrlEncoded
    @POST("api/message/setNoticeClickCount")
    Observable<BaseResponse<List<BaseDataBean>>> setNoticeClickCount(@Field("notice_id") int notice_id);

    //  获取个人、系统、通知列表
    @FormUrlEncoded
    @POST("api/message/myMessage")
    Observable<BaseResponse<MyMessageBean>> myMessage(@Field("page") int page, @Field("num") int num, @Field("last_created_at") long last_created_at);

    /**
     * 2、公用接口
     */
    //  获取用户协议
    @POST("api/common/getUserAgreement")
    Observable<BaseResponse<UserAgreementBean>> getUserAgreement();

    //  获取隐私政策
    @POST("api/common/getPrivacyPolicy")
    Observable<BaseResponse<UserAgreementBean>> getPrivacyPolicy();

    //  上传文件
    @Multipart
    @POST("api/common/uploadImg")
    Observable<BaseResponse<UploadImgListBean>> uploadImg(@Part("source") int source, @PartMap Map<String, RequestBody> map);

    //  获取验证码
    @FormUrlEncoded
    @POST("api/common/getPhoneCode")
    Observable<BaseResponse<PhoneLoginBean>> getPhoneCode(@Field("phone") String phone, @Field("type") int type);

    //  检查版本更新
    @POST("api/common/checkVersion")
    Observable<BaseResponse<UpdateAppBean>> checkVersion();

    //  轮播图、广告位
    @FormUrlEncoded
    @POST("api/common/banner")
    Observable<BaseResponse<BannerBean>> banner(@Field("position_id") int position_id, @Field("source_id") int source_id);

    //  第三方第一次启动上报
    @POST("api/thirdParty/appFirstActive")
    Observable<BaseResponse<BaseDataBean>> appFirstActive();

    //  应用宫格列表
    @POST("api/appConfig/getAppGridsList")
    Observable<BaseResponse<AppGridListBean>> getAppGridsList();

    /**
     * 3、知识系统
     */
    //  能力列表接口
    @POST("api/KnowledgeSystem/getAbilityList")
    Observable<BaseResponse<AbilityListBean>> getAbilityList();

    //  课程-能力改变对应分类接口
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getGroupingList")
    Observable<BaseResponse<GroupingListBean>> getGroupingList(@Field("ability_id") int ability_id, @Field("course_grade_id") int course_grade_id);

    //  收藏列表接口
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getCollectionList")
    Observable<BaseResponse<CollectionListBean>> getCollectionList(@Field("ability_id") int ability_id, @Field("type") int type, @Field("page") int page, @Field("num") int num);

    //  核剂列表接口
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getCollectionListByCourseId")
    Observable<BaseResponse<CollectionListByCourseIdBean>> getCollectionListByCourseId(@Field("course_id") int course_id, @Field("type") int type, @Field("page") int page, @Field("num") int num);

    //  课程列表接口
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getCourseList")
    Observable<BaseResponse<CourseListBean>> getCourseList(@Field("ability_id") int ability_id, @Field("grouping_id") int grouping_id, @Field("course_grade_id") int course_grade_id, @Field("type") int type, @Field("page") int page, @Field("num") int num);

    //  核剂详情接口
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getCollectionDetail")
    Observable<BaseResponse<CollectionDetailBean>> getCollectionDetail(@Field("id") int id);

    //  搜索接口
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/searchCourse")
    Observable<BaseResponse<SearchCourseBean>> searchCourse(@Field("search_name") String search_name, @Field("page") int page, @Field("num") int num);

    //  设置访问记录（标记为已看）
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/setBrowseCourseLog")
    Observable<BaseResponse<List<BaseDataBean>>> setBrowseCourseLog(@Field("id") int id);

    //  获取访问日志列表
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getBrowseCourseLogList")
    Observable<BaseResponse<BrowseCourseLogListBean>> getBrowseCourseLogList(@Field("page") int page, @Field("num") int num);

    // 删除浏览记录日志
    @POST("api/KnowledgeSystem/delBrowseCourseLogList")
    Observable<BaseResponse<List<BaseDataBean>>> delBrowseCourseLogList();

    // 核剂详情-精选练习（练习列表）
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getPracticeList")
    Observable<BaseResponse<SystemPracticeListBean>>getSystemPracticeList(@Field("course_id") int course_id, @Field("page") int page, @Field("num") int num);

    //  获取核剂精选详情
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getCourseDetail")
    Observable<BaseResponse<CourseDetailBean>> getCourseDetail(@Field("id") int id, @Field("collection_id") int collection_id);

    //  根据能力获取用户课程等级id
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getUserCourseGradeIdByAbilityId")
    Observable<BaseResponse<GradeIdBean>> getUserCourseGradeIdByAbilityId(@Field("ability_id") int ability_id);

    //  获取课程等级列表
    @POST("api/KnowledgeSystem/getCourseGradeList")
    Observable<BaseResponse<GradeListBean>> getCourseGradeList();

    //  收藏对应的课程列表
    @FormUrlEncoded
    @POST("api/KnowledgeSystem/getCourseListByCollectionId")
    Observable<BaseResponse<CourseListByCollectionIdBean>> getCourseListByCollectionId(@Field("collection_id") int collection_id, @Field("page") int page, @Field("num") int num);


    /**
     * 4、活动话题
     */
    //  活动话题首页
    @FormUrlEncoded
    @POST("api/activity/hotActivityAndTag")
    Observable<BaseResponse<ActiveAndTagBean>> getActivityTagList(@Field("page") int page, @Field("num") int num);

    //  活动列表
    @FormUrlEncoded
    @POST("api/activity/getActivityList")
    Observable<BaseResponse<ActivityListBean>> getActivityList(@Field("page") int page, @Field("num") int num);

    //  我订阅的标签列表
    @FormUrlEncoded
    @POST("api/user/getMySubscribeTagList")
    Observable<BaseResponse<TagListBean>> getMySubscribeTagList(@Field("page") int page, @Field("num") int num, @Field("last_time") long last_time, @Field("type") long type);

    //  标签列表
    @FormUrlEncoded
    @POST("api/tag/getTagList")
    Observable<BaseResponse<TagListBean>> getTagList(@Field("page") int page, @Field("num") int num);

    //  标签详情
    @FormUrlEncoded
    @POST("api/tag/getTagDetail")
    Observable<BaseResponse<TagDetailBean>> getTagDetail(@Field("id") int id);

    //  活动详情
    @FormUrlEncoded
    @POST("api/activity/getActivityDetail")
    Observable<BaseResponse<ActivityDetailBean>> getActivityDetail(@Field("id") int id);

    //  首页-热门动态列表
    @FormUrlEncoded
    @POST("api/dynamic/hotListList")
    Observable<BaseResponse<HomeFollowListBean>> hotListList(@Field("page") int page, @Field("num") int num);

    //  首页-推荐动态列表
    @FormUrlEncoded
    @POST("api/dynamic/discovery")
    Observable<BaseResponse<DiscoverListBean>> discovery(@Field("display_type") int display_type, @Field("page") int page, @Field("num") int num, @Field("last_id") int last_id);

    //  标签动态列表
    @FormUrlEncoded
    @POST("api/dynamic/getTagDynamicList")
    Observable<BaseResponse<DiscoverListBean>> getTagDynamicList(@Field("id") int id, @Field("type") int type, @Field("page") int page, @Field("num") int num, @Field("last_id") int last_id);

    //  活动动态列表
    @FormUrlEncoded
    @POST("api/dynamic/getActivityDynamicList")
    Observable<BaseResponse<DiscoverListBean>> getActivityDynamicList(@Field("id") int id, @Field("type") int type, @Field("page") int page, @Field("num") int num, @Field("last_id") int last_id);

    //  删除动态浏览记录
    @POST("api/dynamic/delBrowseDynamicLogList")
    Observable<BaseResponse<List<BaseDataBean>>> delBrowseDynamicLogList();

    //  动态发布
    @Multipart
    @POST("api/dynamic/setDynamicsRelease")
    Observable<BaseResponse<List<BaseDataBean>>> setDynamicsRelease(@Part("ugc_content") String ugc_content,
                                                                    @Part("activity_id") int activity_id,
                                                                    @Part("tag_names") String tag_names,
                                                                    @PartMap Map<String, RequestBody> map);

    //  动态删除
    @FormUrlEncoded
    @POST("api/dynamic/delDynamic")
    Observable<BaseResponse<List<BaseDataBean>>> delContent(@Field("id") int id);

    //  成果列表
    @FormUrlEncoded
    @POST("api/work/getAchievementsList")
    Observable<BaseResponse<GainListBean>> getAchievementsList(@Field("type") int type, @Field("practice_id") int practice_id, @Field("last_time") long last_time, @Field("page") int page, @Field("num") int num);

    //  发布作品
    @Multipart
    @POST("api/work/setWorkRelease")
    Observable<BaseResponse<List<BaseDataBean>>> setWorkRelease(@Part("ugc_content") String ugc_content,
                                                                @Part("show_status") int show_status,
                                                                @Part("practice_id") int practice_id,
                                                                @Part("comment_status") int comment_status,
                                                                @PartMap Map<String, RequestBody> map);

    //  获取作品列表
    @FormUrlEncoded
    @POST("api/work/getList")
    Observable<BaseResponse<WorkListBean>> getWorkList(@Field("ability_id") int ability_id, @Field("course_grade_id") int course_grade_id, @Field("comment_status") int comment_status, @Field("page") int page, @Field("num") int num);

    //  获取作品列表编辑
    @FormUrlEncoded
    @POST("api/work/edit")
    Observable<BaseResponse<WorkEditBean>> getWorkEdit(@Field("id") int id);

    //  删除作品
    @FormUrlEncoded
    @POST("api/work/delWork")
    Observable<BaseResponse<List<BaseDataBean>>> delTask(@Field("id") int id);

    //  练习列表
    @FormUrlEncoded
    @POST("api/practice/getList")
    Observable<BaseResponse<PracticeListBean>> getPracticeList(@Field("name") String name, @Field("ability_id") int ability_id, @Field("course_grade_id") int course_grade_id, @Field("type") int type, @Field("page") int page, @Field("num") int num);

    //  练习详情
    @FormUrlEncoded
    @POST("api/practice/edit")
    Observable<BaseResponse<PracticeEditBean>> getPracticeEdit(@Field("id") int id);

    //  首页-动态详情
    @FormUrlEncoded
    @POST("api/dynamic/editDynamic")
    Observable<BaseResponse<DynamicDetailBean>> editDynamic(@Field("id") int id);

    //  评论列表
    @FormUrlEncoded
    @POST("api/comment/getList")
    Observable<BaseResponse<List<CommentListBean>>> getList(@Field("page") int page, @Field("num") int num, @Field("source_type") String source_type, @Field("source_id") int source_id);

    //  评论详情
    @FormUrlEncoded
    @POST("api/comment/edit")
    Observable<BaseResponse<CommentDetailBean>> edit(@Field("page") int page, @Field("num") int num, @Field("id") int id);

    //  评论发布
    @FormUrlEncoded
    @POST("api/comment/store")
    Observable<BaseResponse<List<BaseDataBean>>> store(@Field("source_type") String source_type, @Field("source_id") int source_id, @Field("content") String content);

    //  评论删除
    @FormUrlEncoded
    @POST("api/comment/delComment")
    Observable<BaseResponse<List<BaseDataBean>>> delComment(@Field("id") int id);

    //  作品批阅页
    @FormUrlEncoded
    @POST("api/work/setBrowseWorkCommentLog")
    Observable<BaseResponse<List<BaseDataBean>>> setBrowseWorkCommentLog(@Field("source_id") int source_id);

    //  任务
    @POST("api/task/getUserTaskList")
    Observable<BaseResponse<UserTaskListBean>> getUserTaskList();

    //  领取任务奖励
    @FormUrlEncoded
    @POST("api/task/receiveReward")
    Observable<BaseResponse<ReceiveRewardBean>> receiveReward(@Field("task_id") int task_id);

    //  奖励茄子
    @FormUrlEncoded
    @POST("api/eggplant/rewardEggplant")
    Observable<BaseResponse<List<BaseDataBean>>> rewardEggplant(@Field("source_type") String source_type,
                                                                @Field("eggplant") int eggplant,
                                                                @Field("source_id") int source_id);

    //  筛选任务
    @FormUrlEncoded
    @POST("api/node/getList")
    Observable<BaseResponse<NodeListBean>> getNodeList(@Field("ability_id") int ability_id,
                                                       @Field("course_grade_id") int course_grade_id,
                                                       @Field("page") int page,
                                                       @Field("num") int num);

    //  任务详情
    @FormUrlEncoded
    @POST("api/node/edit")
    Observable<BaseResponse<NodeDetailBean>> getNodeEdit(@Field("id") int id, @Field("type") int type);

    //  下载完成任务
    @POST("api/node/completeNodeByDownload")
    Observable<BaseResponse<List<BaseDataBean>>> completeNodeByDownload();

    //  真理磨盘（任务介绍列表）
    @FormUrlEncoded
    @POST("api/secret_mirror/getSecretMirrorTaskIntroductionList")
    Observable<BaseResponse<SecretMirrorTaskIntroductionList>> getSecretMirrorTaskIntroductionList(@Field("secret_mirror_task_id") int secret_mirror_task_id,
                                                                                                   @Field("source_type") String source_type,
                                                                                                   @Field("type") int type,
                                                                                                   @Field("display_type") int display_type,
                                                                                                   @Field("last_id") int last_id,
                                                                                                   @Field("page") int page,
                                                                                                   @Field("num") int num);

    //  真理磨盘（任务介绍发布）
    @Multipart
    @POST("api/secret_mirror/setSecretMirrorTaskIntroductionRelease")
    Observable<BaseResponse<List<BaseDataBean>>> setSecretMirrorTaskIntroductionRelease(@Part("secret_mirror_task_id") int secret_mirror_task_id,
                                                                                        @Part("source_type") String source_type,
                                                                                        @Part("type") int type,
                                                                                        @Part("title") String title,
                                                                                        @Part("ugc_content") String ugc_content);

    //  真理磨盘（任务介绍发布）
    @Multipart
    @POST("api/secret_mirror/setSecretMirrorTaskIntroductionRelease")
    Observable<BaseResponse<List<BaseDataBean>>> setVideoRelease(@Part("secret_mirror_task_id") int secret_mirror_task_id,
                                                                 @Part("source_type") String source_type,
                                                                 @Part("type") int type,
                                                                 @Part("title") String title,
                                                                 @Part("ugc_content") String ugc_content,
                                                                 @PartMap Map<String, RequestBody> map);

    //  删除真理磨盘（任务介绍、秘镜作品）
    @FormUrlEncoded
    @POST("api/secret_mirror/delSecretMirrorTaskWorkOrIntroduction")
    Observable<BaseResponse<List<BaseDataBean>>> delSecretMirrorTaskWorkOrIntroduction(@Field("id") int id, @Field("type") int type);

    //  秘镜列表接口
    @FormUrlEncoded
    @POST("api/secret_mirror/getList")
    Observable<BaseResponse<SecretMirrorListBean>> secretMirrorList(@Field("ability_id") int ability_id, @Field("page") int page, @Field("num") int num);

    //  系统的秘镜任务编辑接口
    @FormUrlEncoded
    @POST("api/secret_mirror/edit")
    Observable<BaseResponse<SecretMirrorEditBean>> secretMirrorEdit(@Field("id") int id);

    //  附带秘镜任务信息的任务详情编辑接口
    @FormUrlEncoded
    @POST("api/secret_mirror/secretMirrorTaskEdit")
    Observable<BaseResponse<SecretMirrorTaskEditBean>> secretMirrorTaskEdit(@Field("id") int id);

    //  我的秘镜任务介绍列表
    @FormUrlEncoded
    @POST("api/secret_mirror/getMySecretMirrorTaskIntroductionList")
    Observable<BaseResponse<MySecretMirrorTaskIntroductionList>> getMySecretMirrorTaskIntroductionList(@Field("type") int type, @Field("uid") int uid, @Field("page") int page, @Field("num") int num);

    //  秘镜任务作品列表（分组）
    @FormUrlEncoded
    @POST("api/secret_mirror/getMySecretMirrorTaskWorkList")
    Observable<BaseResponse<SecretMirrorTaskWorkListBean>> getMySecretMirrorTaskWorkList(@Field("secret_mirror_task_id") int secret_mirror_task_id, @Field("page") int page, @Field("num") int num);

    //  秘镜任务提交作品
    @Multipart
    @POST("api/secret_mirror/setSecretMirrorTaskWorkRelease")
    Observable<BaseResponse<List<BaseDataBean>>> setSecretMirrorTaskWorkRelease(@Part("secret_mirror_task_id") int secret_mirror_task_id, @Part("ugc_content") String ugc_content, @PartMap Map<String, RequestBody> map);

    //  秘镜任务作品编辑
    @FormUrlEncoded
    @POST("api/secret_mirror/getMySecretMirrorTaskWorkEdit")
    Observable<BaseResponse<SecretMirrorTaskWorkEditBean>> getMySecretMirrorTaskWorkEdit(@Field("id") int id);

    //  秘镜任务介绍编辑
    @FormUrlEncoded
    @POST("api/secret_mirror/getSecretMirrorTaskIntroductionEdit")
    Observable<BaseResponse<SecretMirrorTaskIntroductionEdit>> getSecretMirrorTaskIntroductionEdit(@Field("id") int id);

    //  秘镜任务介绍回帖
    @FormUrlEncoded
    @POST("api/secret_mirror/setSecretMirrorTaskIntroductionReleaseByList")
    Observable<BaseResponse<List<BaseDataBean>>> setSecretMirrorTaskIntroductionReleaseByList(@Field("id") int id,
                                                                                              @Field("source_type") String source_type,
                                                                                              @Field("secret_mirror_task_id") int secret_mirror_task_id);

    //  获取奖品
    @POST("api/eggplant/getRewardList")
    Observable<BaseResponse<RewardListBean>> getRewardList();

    //  玩法相关
    //  获取种子池掷骰子计数
    @POST("api/self_walking/purchaseDiceCount")
    Observable<BaseResponse<List<BaseDataBean>>> purchaseDiceCount();

    //  获取用户对应种子池信息
    @FormUrlEncoded
    @POST("api/self_walking/getUserPoolList")
    Observable<BaseResponse<UserPoolListBean>> getUserPoolList(@Field("type") int type);

    //  掷骰子接口
    @FormUrlEncoded
    @POST("api/self_walking/castingPre")
    Observable<BaseResponse<CastingPreEjectBean>> castingPre(@Field("id") int id);

    //  掷骰子接口
    @FormUrlEncoded
    @POST("api/self_walking/castingPreEject")
    Observable<BaseResponse<CastingPreEjectBean>> castingPreEject(@Field("learning_card_son_id") int learning_card_son_id, @Field("fetters_id") int fetters_id, @Field("fetters_group_id") int fetters_group_id, @Field("strPreCardId") String strPreCardId);

    //  确认掷骰子结果
    @FormUrlEncoded
    @POST("api/self_walking/casting")
    Observable<BaseResponse<List<BaseDataBean>>> casting(@Field("fetters_group_id") int fetters_group_id, @Field("strPreCardId") String strPreCardId);

    //  卡槽列表接口
    @POST("api/self_walking/getUserSoltList")
    Observable<BaseResponse<MySoltListBean>> getUserSoltList();

    //  删除用户卡牌
    @FormUrlEncoded
    @POST("api/self_walking/delUserLearningCard")
    Observable<BaseResponse<List<BaseDataBean>>> delUserLearningCard(@Field("id") int id);

    //  获取收益编辑接口
    @FormUrlEncoded
    @POST("api/self_walking/profitEdit")
    Observable<BaseResponse<ProfitEditBean>> profitEdit(@Field("id") int id);

    //  我的收益列表
    @FormUrlEncoded
    @POST("api/self_walking/myProfitList")
    Observable<BaseResponse<MyProfitListBean>> myProfitList(@Field("page") int page, @Field("num") int num);

    //  加入卡槽接口
    @FormUrlEncoded
    @POST("api/self_walking/putInCardSolt")
    Observable<BaseResponse<List<BaseDataBean>>> putInCardSolt(@Field("id") int id, @Field("type") int type);

    //  卡牌作品列表
    @FormUrlEncoded
    @POST("api/self_walking/getLearningCardSonWorkList")
    Observable<BaseResponse<LearningCardSonWorkListBean>> getLearningCardSonWorkList(@Field("learning_card_son_id") int learning_card_son_id, @Field("page") int page, @Field("num") int num);

    //  卡牌作品详情
    @FormUrlEncoded
    @POST("api/self_walking/getLearningCardSonWorkEdit")
    Observable<BaseResponse<LearningCardSonWorkBean>> getLearningCardSonWorkEdit(@Field("learning_card_son_work_id") int learning_card_son_work_id);

    //  收益作品提交
    @Multipart
    @POST("api/self_walking/setLearningCardSonWorkRelease")
    Observable<BaseResponse<List<BaseDataBean>>> setLearningCardSonWorkRelease(@Part("learning_card_son_id") int learning_card_son_id, @PartMap Map<String, RequestBody> map);

    //  获取用户卡牌背包列表
    @FormUrlEncoded
    @POST("api/self_walking/getUserLearningCardList")
    Observable<BaseResponse<LearningCardListBean>> getUserLearningCardList(@Field("star") int star, @Field("quality") int quality, @Field("is_synthesis") int is_synthesis, @Field("page") int page, @Field("num") int num);

    //  获取卡牌详情
    @FormUrlEncoded
    @POST("api/self_walking/getLearningCardEdit")
    Observable<BaseResponse<LearningCardEditBean>> getLearningCardEdit(@Field("id") int id);

    //  羁绊加成阵营列表
    @FormUrlEncoded
    @POST("api/self_walking/fettersGroupList")
    Observable<BaseResponse<FettersGroupListBean>> fettersGroupList(@Field("learning_card_son_star") int learning_card_son_star, @Field("page") int page, @Field("num") int num);

    //  羁绊待审核
    @FormUrlEncoded
    @POST("api/self_walking/fettersGroupToExamineList")
    Observable<BaseResponse<FettersGroupToExamineListBean>> fettersGroupToExamineList(@Field("id") int id, @Field("comment_status") int comment_status, @Field("page") int page, @Field("num") int num);

    //  获取羁绊编辑页
    @FormUrlEncoded
    @POST("api/self_walking/fettersGroupEdit")
    Observable<BaseResponse<FettersGroupEditBean>> fettersGroupEdit(@Field("id") int id);

    //  获取待审核详情
    @FormUrlEncoded
    @POST("api/self_walking/toExamineEdit")
    Observable<BaseResponse<ToExamineEditBean>> toExamineEdit(@Field("id") int id);

    //  提交合成卡牌
    @FormUrlEncoded
    @POST("api/self_walking/combinationCard")
    Observable<BaseResponse<List<BaseDataBean>>> combinationCard(@Field("learning_card_son_ids") String learning_card_son_ids);

    //  合成卡牌预接口
    @FormUrlEncoded
    @POST("api/self_walking/combinationCardPre")
    Observable<BaseResponse<CombinationCardPreBean>> combinationCardPre(@Field("learning_card_son_id") int learning_card_son_id);

    //  获取待审核列表
    @FormUrlEncoded
    @POST("api/self_walking/toExamineList")
    Observable<BaseResponse<ToExamineListBean>> toExamineList(@Field("page") int page, @Field("num") int num);

    //  赛季详情
    @FormUrlEncoded
    @POST("api/node/stardustSeasonEdit")
    Observable<BaseResponse<SeasonBean>> stardustSeasonEdit(@Field("id") int id);

    //  登出接口
    @POST("api/user_centre/logout")
    Observable<BaseResponse<List<BaseDataBean>>> logout();

    //  刷新接口
    @POST("api/user_centre/refreshLogin")
    Observable<BaseResponse<RefreshTokenBean>> refreshLogin();

    //  获取注销协议
    @POST("api/common/getCancellationUserAgreement")
    Observable<BaseResponse<CancellationAgreementBean>> getCancellationUserAgreement();

    //  申请注销
    @FormUrlEncoded
    @POST("api/user_centre/cancellationAccount")
    Observable<BaseResponse<List<BaseDataBean>>> cancellationAccount(@Field("phone") String phone, @Field("code") String code);

    //  编辑个人手机号接口的预接口
    @FormUrlEncoded
    @POST("api/user_centre/changePhonePre")
    Observable<BaseResponse<List<BaseDataBean>>> changePhonePre(@Field("code") String code);

    //  编辑个人手机号接口
    @FormUrlEncoded
    @POST("api/user_centre/changePhone")
    Observable<BaseResponse<RefreshTokenBean>> changePhone(@Field("phone") String phone, @Field("code") String code);

    //  数字牌列表
    @FormUrlEncoded
    @POST("api/h5_fission/getDigitalPlateList")
    Observable<BaseResponse<DigitalPlateListBean>> getDigitalPlateList(@Field("marketing_activity_id") int marketing_activity_id);

    //  搜索用户
    @FormUrlEncoded
    @POST("api/home/search")
    Observable<BaseResponse<SearchUserBean>> searchUser(@Field("searchName") String searchName, @Field("searchType") int searchType, @Field("page") int page, @Field("num") int num);

    //  搜索标签
    @FormUrlEncoded
    @POST("api/home/search")
    Observable<BaseResponse<SearchTagBean>> searchTag(@Field("searchName") String searchName, @Field("searchType") int searchType, @Field("page") int page, @Field("num") int num);

    //  动态发布预接口
    @POST("api/dynamic/getDynamicsReleasePre")
    Observable<BaseResponse<DynamicsReleasePreBean>> getDynamicsReleasePre();

    //  获取城市列表
    @POST("api/common/getDistrictList")
    Observable<BaseResponse<CityListBean>> getDistrictList();

    //  活动接口
    @FormUrlEncoded
    @POST("api/h5_fission/edit")
    Observable<BaseResponse<MarketingActivityBean>> marketingActivityEdit(@Field("marketing_activity_id") int marketing_activity_id);

    //  开始倒计时/数字牌倒计时
    @FormUrlEncoded
    @POST("api/h5_fission/countDown")
    Observable<BaseResponse<CountDownStartBean>> countDown(@Field("marketing_activity_id") int marketing_activity_id);

    //  校验结束
    @FormUrlEncoded
    @POST("api/h5_fission/checkIsComplete")
    Observable<BaseResponse<FissionEditBean>> checkIsComplete(@Field("marketing_activity_id") int marketing_activity_id, @Field("pass") int pass);

    //  填写收货信息
    @FormUrlEncoded
    @POST("api/h5_fission/fillInReceivingAddress")
    Observable<BaseResponse<FillReceivingAddressBean>> fillInReceivingAddress(@Field("marketing_activity_id") int marketing_activity_id,
                                                                              @Field("name") String name,
                                                                              @Field("phone") String phone,
                                                                              @Field("province") int province,
                                                                              @Field("city") int city,
                                                                              @Field("area") int area,
                                                                              @Field("address") String address);

    //  获取分享链接
    @FormUrlEncoded
    @POST("api/h5_fission/getShareUrl")
    Observable<BaseResponse<ShareUrlBean>> getShareUrl(@Field("marketing_activity_id") int marketing_activity_id);

    //  倒计时结束
    @FormUrlEncoded
    @POST("api/h5_fission/countDownEnding")
    Observable<BaseResponse<CountDownEndBean>> countDownEnding(@Field("marketing_activity_id") int marketing_activity_id);
}
