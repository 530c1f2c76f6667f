/*
 * Shows one course task in full: the author, the text and cover images, the eggplant, collect and
 * praise counters, a tutor grading block and a paged comment list. initData asks the presenter for
 * the detail and CommonRequest for the first comment page. Both answer through onCaseResult, and
 * failures come through onCaseError, each keyed by an action constant. The task-level click
 * handlers only send requests, and the flags they read (thumbsPosition, collectPosition, isFollow,
 * is_reward_eggplant) change only when a success result arrives, so the error path can redraw from
 * them as they stand. Changes are posted on LiveEventBus, and two bus channels are observed to
 * reload or patch the comment list.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.EggPlantBean;
import com.common.bean.MineCommentListBean;
import com.common.bean.TaskDetailBean;
import com.common.contants.BaseConfig;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.FollowEvent;
import com.common.event.OperationEvent;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.util.ResourceUtil;
import com.common.util.SoftKeyBoardListener;
import com.obrirex.util.ToastUtils;
import com.obrirex.util.Utils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.listener.EventListener;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.img.MultiImageViewNine;
import com.obrirex.view.custom.RatingBar;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.HelpDialog;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.dialog.OptionsDialog;
import com.common.view.dialog.RewardDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.adapter.DynamicDetailFirstAdapter;
import com.pridavan.hey_tower.modules.my.adapter.TaskDetailTagAdapter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.presenter.TowerCourseDetailPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen bound to TowerCourseDetailPresenter; as an ICaseView it receives every request outcome,
 * from the presenter or from CommonRequest, in onCaseResult or onCaseError.
 */
public class TaskDetailActivity extends BaseMvpActivity<TowerCourseDetailPresenter> implements ICaseView {

    private AppCompatImageView imgHead, imgEggPlant, imgCollection, imgThumbs, imgRank, imgUserFrame;
    private AppCompatTextView tvName, tvTower, tvFollow, tvContent, tvEggPlant, tvCollection, tvThumbsNum, tvAllComment, tvSend, edtComment;
    private MultiImageViewNine imgMulti;
    private RelativeLayout rlEggPlant, rlThumbs, rlCollection;
    private CommonRecyclerView rvCommentList;
    private CommonRefreshLayout srlFindList;
    /**
     * Page number of the comment list, starting at 1. Load-more adds one before it requests, and
     * every reload sets it back to 1, so the TASK_COMMENT_LIST handler can tell a replacement from
     * an append.
     */
    private int firstPage = 1;
    private LinearLayout layoutEdit;
    private DynamicDetailFirstAdapter firstAdapter;
    private AppCompatTextView tvTime;
    private CommonToolbar toolbar;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Eggplant count from the detail. It is the base for the total shown after a reward, and it is
     * what the reward error path shows again.
     */
    private int eggplant;
    /**
     * 0 means the viewer does not follow the author. It picks the follow action that is sent and
     * is flipped only by a USER_FOLLOW success.
     */
    private int isFollow;
    /**
     * Which kind of praise request went out last: 1 for the task, 2 for a comment row. The
     * USER_PRAISE result and the ERROR_USER_PRAISE error both branch on it.
     */
    private int isPraise;
    /**
     * 0 lets the eggplant button fetch the balance. It is set to 1 after a reward succeeds, and
     * after that the button ignores taps.
     */
    private int is_reward_eggplant;
    private int praise_count;
    private int collect_count;
    /**
     * 0 when the task is not collected. It picks whether a collect request sends 1 or 0 and is
     * flipped on each USER_COLLECT success.
     */
    private int collectPosition;
    /**
     * 0 when the viewer has not praised the task. It picks the value sent by the task praise
     * button and is flipped on each task praise success.
     */
    private int thumbsPosition;
    /**
     * Amount chosen in the reward dialog, kept so the REWARD_EGGPLANT result can add it to
     * eggplant for display.
     */
    private int rewardPosition;
    // The tapped comment rows, in the order their like requests were sent. Each comment praise
    // result settles the oldest one.
    private final LinkedList<MineCommentListBean> commentBeans = new LinkedList<>();
    private InputTextMsgDialog inputTextMsgDialog;
    private SoftKeyBoardListener mKeyBoardListener;
    CommonRequest commonRequest;
    /**
     * Tutor grading images, handed to the image viewer when a tag thumbnail is tapped. The
     * graded-detail branch appends to it.
     */
    private List<String> comment_images = new ArrayList<>();
    /**
     * Id of the last comment in the latest page, sent with the next page request. Each reload sets
     * it back to 0.
     */
    private int last_id = 0;
    OptionsDialog optionsDialog;
    RewardDialog rewardDialog;
    /**
     * Task id from the "id" extra. Comment requests, load-more, the praise, collect and reward
     * events, and comment reloads all use it.
     */
    int id;
    private String data;
    /**
     * When nonzero, initData requests the detail and the first comment page for this id instead of
     * id.
     */
    private int intentId;
    private CommonRecyclerView rvTask;
    private LinearLayout layoutTask, layoutLevel;
    private AppCompatTextView tvTaskContent, tvDate, tvHint;
    private RatingBar ratingBar;
    /**
     * Latest task detail. It stays null until the first COURSE_TASK_DETAIL result, so the handlers
     * that need it return early before then.
     */
    TaskDetailBean worksBean;
    private TaskDetailTagAdapter taskDetailTagAdapter;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Colours the status bar with colorMain before the light-status-bar call is made.
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }


    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // A missing int extra reads as 0. open() puts only "id", so on that path intentId stays 0
        // and initData falls back to id.
        id = intent.getIntExtra("id", 0);
        data = intent.getStringExtra("payload");
        intentId = intent.getIntExtra("intentId", 0);

    }

    @Override
    public void initViewIds() {

        imgHead = findViewById(R.id.imgHead);
        imgEggPlant = findViewById(R.id.imgEggPlant);
        imgCollection = findViewById(R.id.imgCollection);
        imgThumbs = findViewById(R.id.imgThumbs);
        tvName = findViewById(R.id.tvName);
        tvTower = findViewById(R.id.tvTower);
        imgRank = findViewById(R.id.imgRank);
        tvFollow = findViewById(R.id.tvFollow);
        tvContent = findViewById(R.id.tvContent);
        tvEggPlant = findViewById(R.id.tvEggPlant);
        tvCollection = findViewById(R.id.tvCollection);
        tvThumbsNum = findViewById(R.id.tvThumbsNum);
        tvAllComment = findViewById(R.id.tvAllComment);
        tvSend = findViewById(R.id.tvSend);
        edtComment = findViewById(R.id.edtComment);
        imgMulti = findViewById(R.id.imgMulti);
        rlEggPlant = findViewById(R.id.rlEggPlant);
        rlThumbs = findViewById(R.id.rlThumbs);
        rlCollection = findViewById(R.id.rlCollection);
        rvCommentList = findViewById(R.id.rvCommentList);
        srlFindList = findViewById(R.id.srlFindList);
        layoutEdit = findViewById(R.id.layoutEdit);
        tvTime = findViewById(R.id.tvTime);
        toolbar = findViewById(R.id.toolbar);
        layoutStatus = findViewById(R.id.layoutStatus);
        rvTask = findViewById(R.id.rvTask);
        layoutTask = findViewById(R.id.layoutTask);
        layoutLevel = findViewById(R.id.layoutLevel);
        tvDate = findViewById(R.id.tvDate);
        ratingBar = findViewById(R.id.ratingBar);
        tvTaskContent = findViewById(R.id.tvTaskContent);
        tvHint = findViewById(R.id.tvHint);
        imgUserFrame = findViewById(R.id.imgUserFrame);
    }

    @Override
    public void initView() {
        // Creates the presenter, attaches this view, and puts the status layout into loading until
        // the first comment result hides it.
        mPresenter = new TowerCourseDetailPresenter();
        mPresenter.attachView(this);
        listShowLoading();
        // Pull-to-refresh is turned off; the comment list only pages forward through load-more,
        // and a new comment reloads it.
        srlFindList.setEnableRefresh(false);
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        firstAdapter = new DynamicDetailFirstAdapter(new ArrayList<>());
        // The tag adapter is built here but is set on rvTask only when a graded detail arrives.
        taskDetailTagAdapter = new TaskDetailTagAdapter(new ArrayList<>());
        rvCommentList.setAdapter(firstAdapter);
        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
        commonRequest = new CommonRequest(this);
        // Horizontal strip for the tutor's grading images.
        rvTask.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        initEvent();
    }

    /**
     * Both observers are tied to this activity's lifecycle through observe(this, ...), so they
     * stop when the screen is destroyed.
     */
    private void initEvent() {
        // A "commentSuccess" post reloads the first page from scratch by resetting both the page
        // number and last_id before the request.
        LiveEventBus.get("commentSuccess", String.class).observe(this, new
                Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (commonRequest == null) {
                            commonRequest = new CommonRequest(TaskDetailActivity.this);
                        }
                        firstPage = 1;
                        last_id = 0;
                        commonRequest.commentList(firstPage, 10, BaseConfig.WORK_COURSE_TASK, id, last_id);
                    }
                });
        // Patches comment rows that another screen changed. Each row whose comment id equals the
        // event item id is redrawn. Only a type 1 event copies its status into is_praise. The loop
        // does not stop at the first match, so duplicate ids all update.
        LiveEventBus.get("operation_comment_list", OperationEvent.class).observe(this, new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent event) {
                if (firstAdapter.getData().size() > 0) {
                    for (int i = 0; i < firstAdapter.getData().size(); i++) {
                        if (firstAdapter.getData().get(i).getComment().getId() == event.getItemId()) {
                            MineCommentListBean bean = firstAdapter.getData().get(i);
                            if (event.getType() == 1) {
                                bean.getComment().setIs_praise(event.getStatus());
                            }
                            firstAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new TowerCourseDetailPresenter();
            mPresenter.attachView(this);
        }
        if (commonRequest == null) {
            commonRequest = new CommonRequest(this);
        }
        if (intentId == 0) {
            mPresenter.task_details(id);
            commonRequest.commentList(firstPage, 10, BaseConfig.WORK_COURSE_TASK, id, last_id);
        } else {
            mPresenter.task_details(intentId);
            commonRequest.commentList(firstPage, 10, BaseConfig.WORK_COURSE_TASK, intentId, last_id);
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        // Increments before the call, so from page 1 this asks for page 2 with the current
        // last_id. finishLoadMore runs right away and does not wait for the result.
        srlFindList.setOnLoadMoreListener(layout -> {
            commonRequest.commentList(++firstPage, 10, BaseConfig.WORK_COURSE_TASK, id, last_id);
            srlFindList.finishLoadMore();
        });
        // The comment field only opens the input dialog. Its send listener is set again on every
        // tap.
        edtComment.setOnClickListener(view -> {
            inputTextMsgDialog.show();
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Login is checked only when the message is sent. Empty text sends nothing and
                    // leaves no loading dialog up.
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(TaskDetailActivity.this);
                        return;
                    }
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    // This blocking loading dialog is hidden by the ADD_COMMENT result or by
                    // ERROR_ADD_COMMENT.
                    AppDialogs.showPageLoading(TaskDetailActivity.this, "评论中", false);
                    commonRequest.getAddComment(BaseConfig.WORK_COURSE_TASK, id, msg);
                }

                @Override
                public void dismiss() {

                }
            });
        });
        imgMulti.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TaskDetailActivity.this, PlusImgViewActivity.class);
                // Passes the whole cover list and the tapped index, so the viewer opens at that
                // image.
                intent.putExtra("img_list", (Serializable) worksBean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        firstAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A praise tap on a comment row marks the next praise result or error as belonging to
            // a comment, not the task. commentBeans tells those handlers which row it was.
            MineCommentListBean bean = (MineCommentListBean) adapter.getData().get(position);
            if (view.getId() == R.id.rlThumbs) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(this);
                    return;
                }
                // The row is queued before the request so the result or error can find it. Its
                // flag flips at once; for example 0 becomes 1, and 1 is the value sent.
                commentBeans.add(bean);
                isPraise = 2;
                bean.getComment().setIs_praise(bean.getComment().getIs_praise() == 0 ? 1 : 0);
                firstAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_COMMENT, bean.getComment().getIs_praise(), bean.getComment().getId());
            } else if (view.getId() == R.id.layoutUserInfo) {
                //回复详情
                CommentDetailActivity.open(bean.getComment().getId(), this);
            } else if (view.getId() == R.id.imgFirstHead) {
                MineUserInfoActivity.open(this, bean.getComment().getUid());
            } else if (view.getId() == R.id.tvExpandReply) {
                //回复详情
                CommentDetailActivity.open(bean.getComment().getId(), this);
            }
        });

        mKeyBoardListener = new SoftKeyBoardListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (inputTextMsgDialog != null) {
                    inputTextMsgDialog.dismiss();
                    layoutEdit.setVisibility(View.VISIBLE);

                }
            }
        });

        rlEggPlant.setOnClickListener(view -> {
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(this);
                return;
            }
            // Once a reward has been given, taps do nothing. Otherwise the balance is fetched, and
            // the EGG_PLANT result opens the reward dialog.
            if (is_reward_eggplant == 0) {
                commonRequest.eggPlantList();
            }
        });

        rlCollection.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(TaskDetailActivity.this);
                    return;
                }
                if (worksBean == null) {
                    return;
                }
                // Sends 1 to collect when not collected, otherwise 0 to uncollect. The icon and
                // count wait for the result.
                if (collectPosition == 0) {
                    commonRequest.userCollect(BaseConfig.WORK_COURSE_TASK, 1, worksBean.getTask_id());
                } else {
                    commonRequest.userCollect(BaseConfig.WORK_COURSE_TASK, 0, worksBean.getTask_id());
                }
            }
        }));

        rlThumbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(TaskDetailActivity.this);
                    return;
                }
                if (worksBean == null) {
                    return;
                }
                // Marks the coming USER_PRAISE result or error as belonging to the task, not to a
                // comment row.
                isPraise = 1;
                if (thumbsPosition == 0) {
                    commonRequest.userPraise(BaseConfig.WORK_COURSE_TASK, 1, worksBean.getTask_id());
                } else {
                    commonRequest.userPraise(BaseConfig.WORK_COURSE_TASK, 0, worksBean.getTask_id());
                }
            }
        });

        tvFollow.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(TaskDetailActivity.this);
                    return;
                }
                if (worksBean == null) {
                    return;
                }
                // Follows or unfollows the author's uid depending on isFollow. The button label
                // changes only on the result.
                if (isFollow == 0) {
                    commonRequest.userFollow(BaseConfig.USER, 1, worksBean.getUid());
                } else {
                    commonRequest.userFollow(BaseConfig.USER, 0, worksBean.getUid());
                }
            }
        }));

        toolbar.setOnLeftClickListener(view -> {
            finish();
        });

        toolbar.setOnRightClickListener(view -> {
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(this);
                return;
            }
            if (worksBean == null) {
                return;
            }
            // The options dialog is built with is_self. Its callback ignores num: for someone
            // else's task any item opens the help dialog, and for one's own it sends a delete.
            optionsDialog = new OptionsDialog(worksBean.getIs_self(), this);
            optionsDialog.setNumCallBack(new OptionsDialog.NumCallBack() {
                @Override
                public void onItemClick(View v, int num) {
                    if (worksBean.getIs_self() == 0) {
                        new HelpDialog(TaskDetailActivity.this).show();
                    } else {
                        commonRequest.delContent(BaseConfig.WORK_COURSE_TASK, worksBean.getTask_id());
                    }
                }
            });
            optionsDialog.show();
        });

        taskDetailTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the image view of a tag open the viewer, which gets the full
            // comment_images list and the tapped index.
            if (view.getId() == R.id.imgTag) {
                Intent intent = new Intent(this, PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) comment_images);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCaseResult(int action, Object result) {
        if (action == DataConstants.COURSE_TASK_DETAIL) {
            // A null detail leaves the screen as it is. Otherwise the flags copied below are the
            // ones later button taps read.
            TaskDetailBean bean = (TaskDetailBean) result;
            if (bean == null) {
                return;
            }
            worksBean = bean;
            isFollow = bean.getIs_follow();
            thumbsPosition = bean.getIs_praise();
            collectPosition = bean.getIs_collect();
            is_reward_eggplant = bean.getIs_reward_eggplant();
            tvEggPlant.setText(String.valueOf(bean.getEggplant()));
            tvCollection.setText(String.valueOf(bean.getCollect_count()));
            tvThumbsNum.setText(String.valueOf(bean.getPraise_count()));
            if (imgHead != null) {
                GlideUtil.loadAvatarImage(bean.getHead_img(), imgHead);
            }
            // With no cover images the image grid is hidden rather than left empty.
            if (bean.getCover_data().size() > 0) {
                imgMulti.setList(bean.getCover_data());
            } else {
                imgMulti.setVisibility(View.GONE);
            }
            imgHead.setOnClickListener(view -> MineUserInfoActivity.open(this, bean.getUid()));
            if (imgUserFrame != null) {
                if (!TextUtils.isEmpty(bean.getFrame_logo())) {
                    imgUserFrame.setVisibility(View.VISIBLE);
                    // The frame image is shown only when a frame logo URL exists; otherwise it is
                    // hidden.
                    GlideApp.with(Utils.getApp())
                            .load(bean.getFrame_logo())
                            .centerCrop()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .into(imgUserFrame);
                } else {
                    imgUserFrame.setVisibility(View.GONE);
                }
            }
            tvName.setText(bean.getNickname());
            tvTower.setText(bean.getTower_name());
            tvTime.setText(bean.getCreate_time());
            // The heading uses the comment count from the detail. A new comment does not change it
            // here.
            tvAllComment.setText("全部评论(" + bean.getComment_count() + ")");
            eggplant = bean.getEggplant();
            praise_count = bean.getPraise_count();
            collect_count = bean.getCollect_count();
            // The follow button shows only on other users' tasks, with its label and background
            // set from is_follow.
            if (bean.getIs_self() == 0) {
                tvFollow.setVisibility(View.VISIBLE);
                if (bean.getIs_follow() == 0) {
                    tvFollow.setText("关注");
                    tvFollow.setBackgroundResource(R.drawable.shape_sff08e3cd_eff05c0e6);
                } else {
                    tvFollow.setText("已关注");
                    tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
                }
            } else {
                tvFollow.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.getTask_content())) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(bean.getTask_content());
            }
            if (TextUtils.isEmpty(bean.getTitle_logo())) {
                imgRank.setVisibility(View.GONE);
            } else {
                imgRank.setVisibility(View.VISIBLE);
                GlideApp.with(Utils.getApp())
                        .load(bean.getTitle_logo())
                        .centerCrop()
                        .placeholder(R.drawable.shape_tag)
                        .error(R.drawable.picture_user_dynamic_loadingfailed)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(imgRank);
            }
            if (bean.getIs_reward_eggplant() == 1) {
                imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
            } else {
                imgEggPlant.setImageResource(R.drawable.ic_class_display_eggplant);
            }
            if (bean.getIs_collect() == 0) {
                imgCollection.setImageResource(R.drawable.ic_mine_ncollection);
            } else {
                imgCollection.setImageResource(R.drawable.ic_mine_collection);
            }
            if (bean.getIs_praise() == 0) {
                imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
            } else {
                imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
            }
            // The grading block is touched only when a tutor was chosen. If grading is complete it
            // shows stars, text, date and images; otherwise it shows the waiting hint. Any other
            // value leaves the layouts as the XML set them.
            if (bean.getIs_select_tutor() == 1) {
                if (bean.getComplete_comments() == 1) {
                    tvHint.setVisibility(View.GONE);
                    layoutTask.setVisibility(View.VISIBLE);
                    layoutLevel.setVisibility(View.VISIBLE);
                    ratingBar.setClickable(false);
                    ratingBar.setStar(bean.getComment_star());
                    tvTaskContent.setText(bean.getTutor_comments());
                    tvDate.setText(bean.getComplete_time());
                    // Appends to comment_images, so a second graded detail result would add its
                    // images after the first set.
                    comment_images.addAll(bean.getComment_images());
                    bean.setComment_images(bean.getComment_images());
                    taskDetailTagAdapter.setNewData(bean.getComment_images());
                    rvTask.setAdapter(taskDetailTagAdapter);
                } else {
                    layoutLevel.setVisibility(View.GONE);
                    layoutTask.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText("老师正在熬夜批改中，需要耐心等候~");
                }
            }
        } else if (action == DataConstants.TASK_COMMENT_LIST) {
            List<MineCommentListBean> tabs = (List) result;
            // The status layout is hidden before the rows are checked, and the empty case below
            // shows it again.
            listHideState();
            if (tabs != null && tabs.size() > 0) {
                // The next page starts after the last row here. Example: a page of ids 40, 38 and
                // 35 sets last_id to 35.
                last_id = tabs.get(tabs.size() - 1).getComment().getId();
                // Page 1 replaces the rows; any later page appends. A reload after a new comment
                // sets the page number back to 1 first.
                if (firstPage == 1) {
                    firstAdapter.setNewData(tabs);
                } else {
                    firstAdapter.addData(tabs);
                }
            }

            // If no rows are shown, even after an empty later page, the empty-comment message
            // appears. Tapping it reloads with last_id 0 and the current page number.
            if (firstAdapter.getData().size() == 0) {
                this.listShowError(ResourceUtil.getString(R.string.empty_comment));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        last_id = 0;
                        commonRequest.commentList(firstPage, 10, BaseConfig.WORK_COURSE_TASK, id, last_id);
                    }
                });
            }

        } else if (action == DataConstants.ADD_COMMENT) {
            // The loading dialog from the send is hidden, the field is cleared, and the list
            // reloads from page 1.
            showToast("评论成功");
            AppDialogs.hidePageLoading(this);
            if (edtComment != null) {
                edtComment.setText("");
            }
            if (firstAdapter != null) {
                firstPage = 1;
                last_id = 0;
                commonRequest.commentList(firstPage, 10, BaseConfig.WORK_COURSE_TASK, id, last_id);
            }
        } else if (action == DataConstants.EGG_PLANT) {
            // The result carries the user's balance. The dialog stays open when the pick is too
            // large; for example a balance of 3 with a pick of 5 only shows a toast.
            EggPlantBean eggPlantBean = (EggPlantBean) result;
            if (eggPlantBean == null) {
                return;
            }
            rewardDialog = new RewardDialog(this);
            rewardDialog.setEggNum(eggPlantBean.getEggplant());
            rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                @Override
                public void onItemClick(View v, int num) {
                    rewardPosition = num;
                    if (eggPlantBean.getEggplant() < num) {
                        ToastUtils.showShort("茄子数量不足哦 ~");
                        return;
                    }
                    if (worksBean == null) {
                        return;
                    }
                    // The picked amount is already in rewardPosition before this request, so the
                    // REWARD_EGGPLANT result can use it.
                    commonRequest.rewardEggplant(BaseConfig.WORK_COURSE_TASK, num, worksBean.getTask_id());
                }
            });
            rewardDialog.show();
        } else if (action == DataConstants.USER_PRAISE) {
            // A task praise success flips thumbsPosition, updates the icon and count, and posts a
            // type 1 event with the new state on "operation_task_list".
            if (isPraise == 1) {
                if (thumbsPosition == 0) {
                    thumbsPosition = 1;
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
                    // Praising adds one to praise_count and unpraising takes one away; praise_count
                    // is what is shown. Example: count 5 shows 6, then 5.
                    praise_count = praise_count + 1;
                    tvThumbsNum.setText(String.valueOf(praise_count));
                    LiveEventBus.get("operation_task_list").post(new OperationEvent(id, 1, 1));
                } else {
                    thumbsPosition = 0;
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
                    LiveEventBus.get("operation_task_list").post(new OperationEvent(id, 0, 1));
                    praise_count = praise_count - 1;
                    tvThumbsNum.setText(String.valueOf(praise_count));
                }
            } else {
                // For a comment result the oldest queued row is settled. An empty queue ends the
                // handling here.
                MineCommentListBean bean = commentBeans.poll();
                if (bean == null) {
                    return;
                }
                // The comment flag was already flipped on click, so its new value decides whether
                // the count goes up or down. A row that has left the list since is settled but not
                // redrawn.
                if (bean.getComment().getIs_praise() == 1) {
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() + 1);
                } else {
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() - 1);
                }
                if (firstAdapter.getData().indexOf(bean) >= 0) {
                    firstAdapter.notifyItemChanged(firstAdapter.getData().indexOf(bean));
                }
            }
        } else if (action == DataConstants.USER_COLLECT) {
            // Flips collectPosition, moves collect_count by one, and posts a type 2 event with the
            // new state.
            if (collectPosition == 0) {
                collectPosition = 1;
                imgCollection.setImageResource(R.drawable.ic_mine_collection);
                // Same pattern as praise: collecting adds one to the stored count, uncollecting
                // takes one away, and the stored count is shown.
                collect_count = collect_count + 1;
                tvCollection.setText(String.valueOf(collect_count));
                LiveEventBus.get("operation_task_list").post(new OperationEvent(id, 1, 2));
            } else {
                collectPosition = 0;
                collect_count = collect_count - 1;
                tvCollection.setText(String.valueOf(collect_count));
                imgCollection.setImageResource(R.drawable.ic_mine_ncollection);
                LiveEventBus.get("operation_task_list").post(new OperationEvent(id, 0, 2));
            }
        } else if (action == DataConstants.USER_FOLLOW) {
            // Flips isFollow and its button. A FollowEvent is posted only when the author uid is
            // nonzero.
            if (isFollow == 0) {
                isFollow = 1;
                ToastUtils.showShort("关注成功");
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
                if (worksBean.getUid() != 0) {
                    LiveEventBus.get("follow").post(new FollowEvent(worksBean.getUid(), 1));
                }
            } else {
                isFollow = 0;
                tvFollow.setText("关注");
                tvFollow.setBackgroundResource(R.drawable.shape_sff08e3cd_eff05c0e6);
                if (worksBean.getUid() != 0) {
                    LiveEventBus.get("follow").post(new FollowEvent(worksBean.getUid(), 0));
                }
            }
        } else if (action == DataConstants.REWARD_EGGPLANT) {
            if (rewardDialog != null) {
                rewardDialog.cancel();
            }
            // Shows the detail's count plus the reward; for example 12 and 5 show 17. The eggplant
            // field itself is not changed.
            tvEggPlant.setText(String.valueOf(eggplant + rewardPosition));
            // Setting the flag to 1 makes later eggplant taps do nothing. The type 4 event
            // follows.
            is_reward_eggplant = 1;
            imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
            LiveEventBus.get("operation_task_list").post(new OperationEvent(id, 1, 4));
        } else if (action == DataConstants.DEL_CONTENT) {
            if (optionsDialog != null) {
                optionsDialog.cancel();
            }
            // Posts the deleted task id on "updateList" and then closes the screen.
            LiveEventBus.get("updateList").post(new DelContentEvent(worksBean.getTask_id()));
            finish();
        }
    }


    @Override
    public void onCaseError(int requestAction, String errorMsg) {
        ToastUtils.showShort(errorMsg);
        if (requestAction == DataConstants.ERROR_TASK_COMMENT_LIST) {
            // The comment list error replaces the list area with the message. Tapping it retries
            // the same page with last_id 0.
            listShowError(errorMsg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    last_id = 0;
                    commonRequest.commentList(firstPage, 10, BaseConfig.WORK_COURSE_TASK, id, last_id);
                }
            });
        } else if (requestAction == DataConstants.ERROR_ADD_COMMENT) {
            AppDialogs.hidePageLoading(this);
            ToastUtils.showShort(errorMsg);
        } else if (requestAction == DataConstants.ERROR_USER_PRAISE) {
            // Task praise error: the icon and count are redrawn from thumbsPosition and
            // praise_count, which only a success changes.
            if (isPraise == 1) {
                if (thumbsPosition == 0) {
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
                } else {
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
                }
                tvThumbsNum.setText(String.valueOf(praise_count));
            } else {
                // Comment praise error: the oldest queued row is taken, and its flag is flipped
                // back if it is still in the list. A row that has left the list is dropped from
                // the queue with no change.
                MineCommentListBean bean = commentBeans.poll();
                if (bean == null || firstAdapter.getData().indexOf(bean) < 0) {
                    return;
                }
                bean.getComment().setIs_praise(bean.getComment().getIs_praise() == 0 ? 1 : 0);
                firstAdapter.notifyItemChanged(firstAdapter.getData().indexOf(bean));
            }
        } else if (requestAction == DataConstants.ERROR_USER_COLLECT) {
            // Redraws the collect icon and count from collectPosition and collect_count, which the
            // failed request did not change.
            if (collectPosition == 0) {
                imgCollection.setImageResource(R.drawable.ic_mine_ncollection);
            } else {
                imgCollection.setImageResource(R.drawable.ic_mine_collection);
            }
            tvCollection.setText(String.valueOf(collect_count));
        } else if (requestAction == DataConstants.ERROR_REWARD_EGGPLANT) {
            // Redraws the eggplant icon from is_reward_eggplant and shows the detail's eggplant
            // count again.
            if (is_reward_eggplant == 0) {
                imgEggPlant.setImageResource(R.drawable.ic_class_display_eggplant);
            } else {
                imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
            }
            tvEggPlant.setText(String.valueOf(eggplant));
        } else if (requestAction == DataConstants.ERROR_USER_FOLLOW) {
            // Restores the follow button from isFollow.
            if (isFollow != 0) {
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
            } else {
                tvFollow.setText("关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_4868_r20);
            }
        }
    }

    /**
     * Starts the screen with only the "id" extra, so initData loads that task and its comments.
     */
    public static void open(int id, Context context) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_my_task_detail;
    }

    /**
     * Each of the three status helpers checks for a null layoutStatus first. This one shows the
     * spinner with an empty message.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Makes the status layout visible with errorMsg as its text. Callers set the retry callback
     * afterwards.
     */
    public void listShowError(String errorMsg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errorMsg);
        }
    }

    /**
     * Hides every state of the status layout so the comment rows show through.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


}
