/*
 * Defines the extra names used to pass data between screens, plus an integer permission request
 * code and the numbered type values 1 to 5.
 */
package com.obrirex.constants;

public class IntentKeyConstants {

    /**
     * A result that comes back is told apart from other requests by comparing its request code
     * with this value.
     */
    public static final int RESULT_PERMISSION_CODE = 10086;//申请权限
    public static final String COLLECTION_ID = "collection_id";//合集ID
    public static final String IS_SHOW = "is_show";
    public static final String SOURCE_TYPE = "source_type";
    public static final String IS_MIRROR = "is_mirror";//是否是尐镜评论
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String HOT_TAG_ACTIVE = "hot_tag_active";//话题详情
    /**
     * TYPE_ONE to TYPE_FIVE are plain ints 1 to 5, so a receiver compares the number it reads, not
     * the name.
     */
    public static final int TYPE_ONE = 1;//富文本
    public static final int TYPE_TWO = 2;//市集
    public static final int TYPE_THREE = 3;//我在看
    public static final int TYPE_FOUR = 4;//进入话题类型1不传 2传hot_tag_active
    public static final int TYPE_FIVE = 5;//编辑草稿
    /**
     * The extra is named uid, unlike SpKeyConstants.USER_ID whose value is userId, so the two keys
     * are not interchangeable.
     */
    public static final String USER_ID = "uid";
    public static final String LIKE_AND_COMMENT = "like_and_comment";
    public static final String COMMENT_COUNT = "comment_count";
    public static final String FOLLOW_AND_FANS = "follow_and_fans";
    public static final String SCROLL = "scroll";
    public static final String UPLOAD_CONTENT = "upload_content";//草稿内容
    public static final String CHANGE_PHONE = "change_phone";//换绑手机号
    public static final String UPLOAD_IMG_LIST = "upload_img_list";//草稿图片
    public static final String DATA_BEAN = "dataBean";
}
