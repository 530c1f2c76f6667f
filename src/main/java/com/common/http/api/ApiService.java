/*
 * Declares the app's server endpoints as a Retrofit interface; RetrofitRepository turns it into a
 * working object whose relative paths resolve against HttpConstants.BASE_URL. Every method issues
 * a POST and returns an RxJava 2 Observable of BaseResponse, so nothing is sent until the caller
 * subscribes, and each subscription sends its own request. Form endpoints carry @Field values,
 * multipart endpoints carry @Part and @PartMap values, and some endpoints send no parameters.
 * String and int request values are encoded by the scalars converter, while BaseResponse bodies
 * fall through to ResponseConvertFactory because the scalars factory declines non-scalar types.
 */
package com.common.http.api;

import com.common.base.BaseDataBean;
import com.common.bean.ActivieDetailBean;
import com.common.bean.CheckVersionBean;
import com.common.bean.CourseDetailBean;
import com.common.bean.CourseInfoBean;
import com.common.bean.CourseListBean;
import com.common.bean.CourseTaskBean;
import com.common.bean.EditWorksBean;
import com.common.bean.EggPlantBean;
import com.common.bean.ExampleFileBean;
import com.common.bean.FindBannerBean;
import com.common.bean.FindNewListBean;
import com.common.bean.FindTrendBean;
import com.common.bean.FindTrendHotCreatorBean;
import com.common.bean.FindTrendNewCreatorBean;
import com.common.bean.FindTrendTagListBean;
import com.common.bean.InviteCodeBean;
import com.common.bean.MessageStatusBean;
import com.common.bean.MineCommentDetailBean;
import com.common.bean.MineCommentListBean;
import com.common.bean.MineTaskListBean;
import com.common.bean.MineUserInfoBean;
import com.common.bean.MoreActivitiesListBean;
import com.common.bean.MyCollectCourseBean;
import com.common.bean.MyCommentBean;
import com.common.bean.MyEggPlantBean;
import com.common.bean.MyFansBean;
import com.common.bean.MyFollowBean;
import com.common.bean.MyFollowMsgBean;
import com.common.bean.MyMessageBean;
import com.common.bean.MyNoticeMsgBean;
import com.common.bean.MyPraiseBean;
import com.common.bean.MySubscribeBean;
import com.common.bean.MySubscribeTagBean;
import com.common.bean.PhoneCodeBean;
import com.common.bean.PhoneLoginBean;
import com.common.bean.PictureFrameBean;
import com.common.bean.PublishReleaseBean;
import com.common.bean.RankListBean;
import com.common.bean.StudyCourseBean;
import com.common.bean.StudyCourseListBean;
import com.common.bean.SystemConfigBean;
import com.common.bean.TagDetailBean;
import com.common.bean.TaskDetailBean;
import com.common.bean.TaskResultsBean;
import com.common.bean.UserCentreBean;
import com.common.bean.UserTowerAboutBean;
import com.common.bean.UserTowerInfoBean;
import com.common.bean.WelfareListBean;
import com.obrirex.http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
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
     * 隐私政策
     */
    @POST("api/SystemConfig/privacy_policy")
    Observable<BaseResponse<SystemConfigBean>> privacy_policy();

    /**
     * 用户协议
     */
    @POST("api/SystemConfig/user_agreement")
    Observable<BaseResponse<SystemConfigBean>> user_agreement();

    /**
     * 任务列表
     */
    @POST("api/common/task_list")
    Observable<BaseResponse<List<MineTaskListBean>>> task_list();

    /**
     * 获取用户信息
     */
    @POST("api/user/getInfo")
    Observable<BaseResponse<MineUserInfoBean>> getInfo();

    /**
     * 编辑用户信息
     */
    @Multipart
    @POST("api/user/editInfo")
    Observable<BaseResponse<List<BaseDataBean>>> editInfo(@Part MultipartBody.Part avatar, @Part("nickname") String nickname,
                                                          @Part("sex") int sex, @Part("intro") String intro,
                                                          @Part("birthday") String birthday);

    /**
     * 微信授权登录
     */

    @FormUrlEncoded
    @POST("api/user/wechat_login")
    Observable<BaseResponse<PhoneLoginBean>> wechat_login(@Field("from") int from, @Field("code") String code);

    /**
     * 微信授权绑定
     */

    @FormUrlEncoded
    @POST("api/user/bing_wechat")
    Observable<BaseResponse<PhoneLoginBean>> bing_wechat(@Field("unionid") String unionid,
                                                         @Field("openid") String openid,
                                                         @Field("nickname") String nickname,
                                                         @Field("sex") String sex,
                                                         @Field("province") String province,
                                                         @Field("city") String city,
                                                         @Field("country") String country,
                                                         @Field("headimgurl") String headimgurl,
                                                         @Field("from") int from);

    /**
     * Sends phone, phone_code and token as form fields to api/user/bind_phone. Unlike the other
     * endpoints here, the token travels in the request body. The Java method name differs from the
     * path, so match server logs by path rather than by name. The response is parsed into the same
     * PhoneLoginBean that the login calls use.
     */
    @FormUrlEncoded
    @POST("api/user/bind_phone")
    Observable<BaseResponse<PhoneLoginBean>> change_phone(@Field("phone") String phone, @Field("phone_code") String phone_code, @Field("token") String token);


    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("api/user/get_phone_code")
    Observable<BaseResponse<PhoneCodeBean>> get_phone_code(@Field("phone") String phone, @Field("type") String type);


    /**
     * 手机验证码登录
     */
    @FormUrlEncoded
    @POST("api/user/phone_login")
    Observable<BaseResponse<PhoneLoginBean>> phone_login(@Field("phone") String phone, @Field("phone_code") String phone_code, @Field("from") int from);

    /**
     * QQ授权登录
     */
    @FormUrlEncoded
    @POST("api/user/qq_login")
    Observable<BaseResponse<PhoneLoginBean>> qq_login(@Field("openid") String openid, @Field("nickname") String nickname, @Field("gender") int gender,
                                                      @Field("figureurl") String figureurl, @Field("from") int from, @Field("reg_type") int reg_type);

    /**
     * 微博授权登录
     */
    @FormUrlEncoded
    @POST("api/user/sina/login")
    Observable<BaseResponse<PhoneLoginBean>> sina_login(@Field("sina_uid") String sina_uid, @Field("name") String name, @Field("gender") String gender,
                                                        @Field("province") String province, @Field("city") String city, @Field("location") String location,
                                                        @Field("avatar_large") String avatar_large, @Field("from") int from, @Field("reg_type") int reg_type);

    /**
     * QQ授权绑定
     */
    @FormUrlEncoded
    @POST("api/user/bing_qq")
    Observable<BaseResponse<PhoneLoginBean>> bing_qq(@Field("openid") String openid, @Field("nickname") String nickname, @Field("gender") int gender,
                                                     @Field("figureurl") String figureurl, @Field("from") int from);

    /**
     * 微博授权绑定
     */
    @FormUrlEncoded
    @POST("api/user/bing_sina")
    Observable<BaseResponse<PhoneLoginBean>> bing_sina(@Field("sina_uid") String sina_uid, @Field("name") String name, @Field("gender") String gender,
                                                       @Field("province") String province, @Field("city") String city, @Field("location") String location,
                                                       @Field("avatar_large") String avatar_large, @Field("from") int from);

    /**
     * 微博、QQ、微信解绑
     */
    @FormUrlEncoded
    @POST("api/user/unbundlingThirdParty")
    Observable<BaseResponse<List<BaseDataBean>>> unbundlingThirdParty(@Field("type") String type);

    /**
     * 首页-推荐信息
     */
    @FormUrlEncoded
    @POST("api/home/discovery")
    Observable<BaseResponse<FindNewListBean>> discovery(@Field("display_type") int display_type, @Field("page") int page, @Field("num") int num,
                                                        @Field("last_id") int last_id);

    /**
     * 首页-Trend信息
     */
    @POST("api/home/trend")
    Observable<BaseResponse<FindTrendBean>> trend();


    /**
     * Tag信息列表
     */
    @FormUrlEncoded
    @POST("api/home/tag_list")
    Observable<BaseResponse<List<FindTrendTagListBean>>> tag_list(@Field("page") int page, @Field("num") int num);

    /**
     * Tag编辑信息
     */
    @FormUrlEncoded
    @POST("api/tag/edit")
    Observable<BaseResponse<TagDetailBean>> tagEdit(@Field("id") int id);


    /**
     * Tag编辑信息列表
     */
    @FormUrlEncoded
    @POST("api/tag/edit_list")
    Observable<BaseResponse<FindNewListBean>> tagEditList(@Field("type") int type, @Field("id") int id,
                                                          @Field("page") int page, @Field("num") int num,
                                                          @Field("last_id") int last_id);


    /**
     * 活动列表
     */
    @FormUrlEncoded
    @POST("api/home/activity_list")
    Observable<BaseResponse<MoreActivitiesListBean>> activity_list(@Field("type") int type,
                                                                   @Field("page") int page, @Field("num") int num);


    /**
     * 活动编辑
     */
    @FormUrlEncoded
    @POST("api/Activity/edit")
    Observable<BaseResponse<ActivieDetailBean>> activityEdit(@Field("id") int id);

    /**
     * 活动编辑信息列表
     */
    @FormUrlEncoded
    @POST("api/Activity/edit_list")
    Observable<BaseResponse<FindNewListBean>> activityEditList(@Field("type") int type, @Field("id") int id,
                                                               @Field("page") int page, @Field("num") int num,
                                                               @Field("last_id") int last_id);



    /**
     * 编辑我的作品
     */
    @FormUrlEncoded
    @POST("api/home/editWorks")
    Observable<BaseResponse<EditWorksBean>> editWorks(@Field("id") int id);


    /**
     * 任务详情
     */
    @FormUrlEncoded
    @POST("api/study/task_details")
    Observable<BaseResponse<TaskDetailBean>> task_details(@Field("task_id") int task_id);

    /**
     * 启示录成果
     */
    @FormUrlEncoded
    @POST("api/study/task_results")
    Observable<BaseResponse<TaskResultsBean>> task_results(@Field("course_id") int course_id, @Field("page") int page, @Field("num") int num,
                                                           @Field("last_id") int last_id);

    /**
     * 获取作品发布前信息
     */
    @POST("api/home/getWroksReleasePre")
    Observable<BaseResponse<PublishReleaseBean>> getWroksReleasePre();

    /**
     * 添加作品
     */
    @Multipart
    @POST("api/home/setWroksRelease")
    Observable<BaseResponse<List<BaseDataBean>>> setWroksRelease(@Part("ugc_content") String ugcContent,
                                                                 @Part("activity_id") int activity_id,
                                                                 @Part("tags") String tags, @PartMap Map<String, RequestBody> map);

    /**
     * 批量打赏蛋苗列表
     */
    @POST("api/common/reward_eggplant_list")
    Observable<BaseResponse<EggPlantBean>> reward_eggplant_list();


    /**
     * 打赏东西
     */
    @FormUrlEncoded
    @POST("api/common/reward_eggplant")
    Observable<BaseResponse<List<BaseDataBean>>> reward_eggplant(@Field("source_type") String source_type,
                                                                 @Field("count") int count,
                                                                 @Field("source_id") int source_id);

    /**
     * 热门创作者列表
     */
    @FormUrlEncoded
    @POST("api/home/hot_creator")
    Observable<BaseResponse<List<FindTrendHotCreatorBean>>> hot_creator(@Field("page") int page, @Field("num") int num);

    /**
     * 新创作者列表
     */
    @FormUrlEncoded
    @POST("api/home/new_creator")
    Observable<BaseResponse<List<FindTrendNewCreatorBean>>> new_creator(@Field("page") int page, @Field("num") int num);

    /**
     * 通知列表
     */
    @FormUrlEncoded
    @POST("api/user/notice_list")
    Observable<BaseResponse<MyNoticeMsgBean>> notice_list(@Field("page") int page, @Field("num") int num, @Field("publish_uid") int publish_uid);

    /**
     * 查看关注的私信
     */
    @FormUrlEncoded
    @POST("api/user/my_message")
    Observable<BaseResponse<MyMessageBean>> my_message(@Field("page") int page, @Field("num") int num);

    /**
     * 查看新关注列表
     */
    @FormUrlEncoded
    @POST("api/user/new_follow")
    Observable<BaseResponse<MyFollowMsgBean>> new_follow(@Field("page") int page, @Field("num") int num);

    /**
     * 查看最新评论列表
     */
    @FormUrlEncoded
    @POST("api/user/new_comment")
    Observable<BaseResponse<MyCommentBean>> new_comment(@Field("page") int page, @Field("num") int num);

    /**
     * 查看启示录获赞列表
     */
    @FormUrlEncoded
    @POST("api/user/praise_list")
    Observable<BaseResponse<MyPraiseBean>> praise_list(@Field("page") int page, @Field("num") int num);

    /**
     * 福利列表
     */
    @POST("api/common/welfare_list")
    Observable<BaseResponse<WelfareListBean>> welfare_list();

    /**
     * 查看我关注的人
     */
    @FormUrlEncoded
    @POST("api/user/my_follow_user")
    Observable<BaseResponse<MyFollowBean>> my_follow_user(@Field("page") int page, @Field("num") int num);

    /**
     * 我的关注
     */
    @FormUrlEncoded
    @POST("api/user/my_follow")
    Observable<BaseResponse<FindNewListBean>> my_follow(@Field("page") int page, @Field("num") int num,
                                                        @Field("last_id") int last_id);

    /**
     * 我的发布
     */
    @FormUrlEncoded
    @POST("api/user/my_release")
    Observable<BaseResponse<FindNewListBean>> my_release(@Field("uid") int uid, @Field("page") int page,
                                                         @Field("num") int num);

    /**
     * 获取系统新版本信息
     */
    @POST("api/common/check_version")
    Observable<BaseResponse<CheckVersionBean>> check_version();


    /**
     * 个人中心信息
     */
    @FormUrlEncoded
    @POST("api/user/centre")
    Observable<BaseResponse<UserCentreBean>> centre(@Field("uid") int uid);


    /**
     * 我的关注的合集信息
     */
    @FormUrlEncoded
    @POST("api/user/my_subscribe_collection")
    Observable<BaseResponse<MySubscribeBean>> my_subscribe_collection(@Field("page") int page, @Field("num") int num);

    /**
     * 收藏我的信息
     */
    @FormUrlEncoded
    @POST("api/user/my_collect_works")
    Observable<BaseResponse<FindNewListBean>> my_collect_works(@Field("page") int page, @Field("num") int num,
                                                               @Field("last_id") int last_id);

    /**
     * 收藏我的信息
     */
    @FormUrlEncoded
    @POST("api/user/my_collect_course")
    Observable<BaseResponse<MyCollectCourseBean>> my_collect_course(@Field("page") int page, @Field("num") int num);

    /**
     * 收藏我的信息
     */
    @FormUrlEncoded
    @POST("api/user/my_collect_task")
    Observable<BaseResponse<TaskResultsBean>> my_collect_task(@Field("page") int page, @Field("num") int num,
                                                              @Field("last_id") int last_id);

    /**
     * 关注Tag标签
     */
    @FormUrlEncoded
    @POST("api/user/my_subscribe_tag")
    Observable<BaseResponse<MySubscribeTagBean>> my_subscribe_tag(@Field("page") int page, @Field("num") int num);

    /**
     * 我的粉丝
     */
    @FormUrlEncoded
    @POST("api/user/my_fans")
    Observable<BaseResponse<MyFansBean>> my_fans(@Field("page") int page, @Field("num") int num);


    /**
     * 通用关注
     */
    @FormUrlEncoded
    @POST("api/common/user_follow")
    Observable<BaseResponse<List<BaseDataBean>>> user_follow(@Field("source_type") String source_type,
                                                             @Field("status") int status, @Field("source_id") int source_id);

    /**
     * 通用收藏
     */
    @FormUrlEncoded
    @POST("api/common/user_collect")
    Observable<BaseResponse<List<BaseDataBean>>> user_collect(@Field("source_type") String source_type,
                                                              @Field("status") int status, @Field("source_id") int source_id);

    /**
     * 通用删除内容
     */
    @FormUrlEncoded
    @POST("api/common/delContent")
    Observable<BaseResponse<List<BaseDataBean>>> delContent(@Field("source_type") String source_type,
                                                              @Field("source_id") int source_id);

    /**
     * 我的称号列表
     */
    @FormUrlEncoded
    @POST("api/user/my_title_list")
    Observable<BaseResponse<RankListBean>> my_title_list(@Field("page") int page, @Field("num") int num);

    /**
     * 佩戴称号
     */
    @FormUrlEncoded
    @POST("api/user/wear_title")
    Observable<BaseResponse<List<BaseDataBean>>> wear_title(@Field("title_id") int title_id, @Field("status") int status);


    /**
     * 我的头像框列表
     */
    @FormUrlEncoded
    @POST("api/user/my_picture_frame_list")
    Observable<BaseResponse<PictureFrameBean>> my_picture_frame_list(@Field("page") int page, @Field("num") int num);

    /**
     * 佩戴头像框
     */
    @FormUrlEncoded
    @POST("api/user/wear_frame")
    Observable<BaseResponse<List<BaseDataBean>>> wear_frame(@Field("frame_id") int frame_id, @Field("status") int status);


    /**
     * 通用点赞
     */
    @FormUrlEncoded
    @POST("api/common/user_praise")
    Observable<BaseResponse<List<BaseDataBean>>> user_praise(@Field("source_type") String source_type,
                                                             @Field("status") int status, @Field("source_id") int source_id);

    /**
     * 通用订阅
     */
    @FormUrlEncoded
    @POST("api/common/user_subscribe")
    Observable<BaseResponse<List<BaseDataBean>>> user_subscribe(@Field("source_type") String source_type,
                                                                @Field("status") int status, @Field("source_id") int source_id);

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("api/common/comment_list")
    Observable<BaseResponse<List<MineCommentListBean>>> comment_list(@Field("page") int page, @Field("num") int num,
                                                                     @Field("source_type") String source_type, @Field("source_id") int source_id,
                                                                     @Field("last_id") int last_id);

    /**
     * 查看评论信息
     */
    @FormUrlEncoded
    @POST("api/common/comment_edit")
    Observable<BaseResponse<MineCommentDetailBean>> comment_edit(@Field("page") int page, @Field("num") int num,
                                                                 @Field("id") int id, @Field("last_id") int last_id);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("api/common/add_comment")
    Observable<BaseResponse<List<BaseDataBean>>> add_comment(@Field("source_type") String source_type,
                                                             @Field("source_id") int source_id, @Field("content") String content);

    /**
     * 提交任务
     */
    @Multipart
    @POST("api/study/submit_task")
    Observable<BaseResponse<List<BaseDataBean>>> submit_task(@Part("course_id") int course_id,
                                                             @Part("task_content") String task_content, @PartMap Map<String, RequestBody> map,
                                                             @Part("is_select_tutor") int is_select_tutor, @Part("is_submit_results") int is_submit_results);

    /**
     * 横幅
     */
    @FormUrlEncoded
    @POST("api/common/banner")
    Observable<BaseResponse<FindBannerBean>> banner(@Field("position_id") int position_id, @Field("source_id") int source_id);


    /**
     * 课程类型接口
     */
    @FormUrlEncoded
    @POST("api/study/course_type")
    Observable<BaseResponse<StudyCourseListBean>> course_type(@Field("page") int page, @Field("num") int num);

    /**
     * 课程介绍接口
     */
    @FormUrlEncoded
    @POST("api/study/course_info")
    Observable<BaseResponse<CourseInfoBean>> course_info(@Field("course_id") int course_id);

    /**
     * 课程详情
     */
    @FormUrlEncoded
    @POST("api/study/course_details")
    Observable<BaseResponse<CourseDetailBean>> course_details(@Field("course_id") int course_id);

    /**
     * 课程列表
     */
    @FormUrlEncoded
    @POST("api/study/course_list")
    Observable<BaseResponse<StudyCourseBean>> course_list(@Field("course_collection_id") int course_collection_id,
                                                          @Field("page") int page, @Field("num") int num);

    /**
     * 课程合集列表
     */
    @FormUrlEncoded
    @POST("api/study/course_collection_list")
    Observable<BaseResponse<CourseListBean>> course_collection_list(@Field("type_id") int type_id, @Field("page") int page,
                                                                    @Field("num") int num);

    /**
     * 课后任务
     */
    @FormUrlEncoded
    @POST("api/study/after_course_task")
    Observable<BaseResponse<CourseTaskBean>> after_course_task(@Field("course_id") int course_id, @Field("num") int num);


    /**
     * 选择塔
     */
    @FormUrlEncoded
    @POST("api/tower/select_tower")
    Observable<BaseResponse<List<BaseDataBean>>> select_tower(@Field("tower_id") int tower_id);

    /**
     * 查看塔
     */
    @FormUrlEncoded
    @POST("api/tower/getUserTowerInfo")
    Observable<BaseResponse<UserTowerInfoBean>> getUserTowerInfo(@Field("tower_id") int tower_id);

    /**
     * 关注塔
     */
    @FormUrlEncoded
    @POST("api/tower/follow_tower")
    Observable<BaseResponse<List<BaseDataBean>>> follow_tower(@Field("tower_id") int tower_id,
                                                              @Field("status") int status,
                                                              @Field("invite_code") String invite_code);

    /**
     * 查看塔-关于塔
     */
    @FormUrlEncoded
    @POST("api/tower/about_tower")
    Observable<BaseResponse<UserTowerAboutBean>> about_tower(@Field("tower_id") int tower_id, @Field("display_type") int display_type,
                                                             @Field("page") int page, @Field("num") int num);

    /**
     * 查看塔-邀请名额
     */
    @FormUrlEncoded
    @POST("api/common/invite_code_list")
    Observable<BaseResponse<InviteCodeBean>> invite_code_list(@Field("tower_id") int tower_id,
                                                              @Field("page") int page,
                                                              @Field("num") int num);

    /**
     * 兑换导师券
     */
    @FormUrlEncoded
    @POST("api/common/exchange_tutor_coupon")
    Observable<BaseResponse<List<BaseDataBean>>> exchange_tutor_coupon(@Field("exchange_num") int exchange_num);

    /**
     * 兑换邀请码
     */
    @FormUrlEncoded
    @POST("api/common/exchange_invite_code")
    Observable<BaseResponse<List<BaseDataBean>>> exchange_invite_code(@Field("tower_id") int tower_id,
                                                                      @Field("exchange_num") int exchange_num);


    /**
     * 消息状态
     */
    @POST("api/user/message_status")
    Observable<BaseResponse<MessageStatusBean>> message_status();

    /**
     * 上报推送id
     */
    @FormUrlEncoded
    @POST("api/user/addPushid")
    Observable<BaseResponse<List<BaseDataBean>>> addPushid(@Field("type") String type,
                                                           @Field("id") String id);


    /**
     * 批量获取我的蛋苗列表
     */
    @FormUrlEncoded
    @POST("api/user/eggplant_list")
    Observable<BaseResponse<MyEggPlantBean>> eggplant_list(@Field("page") int page, @Field("num") int num);

    /**
     * 测试上传文件
     */
    @Multipart
    @POST("api/uploadFile")
    Observable<BaseResponse<ExampleFileBean>> testUploadFile(@Part MultipartBody.Part file,
                                                             @PartMap HashMap<String, Object> params);
}
