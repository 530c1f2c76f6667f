/*
 * Shows one homework submission (作业), chosen by the "id" Intent extra: the author, text, images,
 * like, collect and eggplant counts, an optional teacher evaluation block and a paged comment
 * list. initView binds the views and builds the adapters. initData then sends three requests: the
 * work detail, a banner, and comment page 1. Every answer comes back through onCaseResult or
 * onCaseError, keyed by RequestCode, and those methods update the cached WorkEditBean and the
 * views. dynamicDetailBean stays null until WORK_EDIT returns, so most handlers return early
 * without it. firstPage, isPraise and commentPosition record which page, like or comment a pending
 * request is for. LiveEventBus channels keep follow state, comment likes, login and comment counts
 * in step with other screens.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.CommentListBean;
import com.obrirex.bean.RewardListBean;
import com.obrirex.bean.WorkEditBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.FollowEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.event.UpdateCommentEvent;
import com.obrirex.glide.GlideUtil;
import com.obrirex.listener.EventListener;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AdvertDialog;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.EggPlantDialog;
import com.obrirex.view.dialog.HelpDialog;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.dialog.OptionsDialog;
import com.obrirex.view.dialog.PermissionDialog;
import com.obrirex.view.img.MultiImageViewNine;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.CommentDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.DynamicDetailCommentAdapter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.adapter.TaskDetailYelpAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ITaskPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 功能描述: 作业详情页面
 */
public class TaskDetailActivity extends BaseCorePreloadActivity<ITaskPresenter> implements ICaseView {

    /**
     * Whole-page loading overlay: listShowLoading shows it at start and on login, and
     * listHideAllState hides it at the top of every result and error callback.
     */
    private HeyTowerStatusLayout layoutAllStatus;
    private CommonToolbar toolbar;
    private AppCompatImageView imgUserHeadImg, imgLike, imgCollect, imgEggPlant;
    private AppCompatTextView tvComment, tvLikeNum, tvCollectNum, tvName, tvDate, tvAllComment, tvFollow, tvContent, tvEggPlantNum;
    private MultiImageViewNine multiImageViewNine;
    private NestedScrollView scroll_view;
    private RelativeLayout rlLike, rlCollect, rlEggPlant;
    private CommonRecyclerView rvCommentList;
    /**
     * Built anew on each evaluation click with no saved ad; kept in a field so onDestroy can
     * dismiss it if it is still showing.
     */
    AdvertDialog advertDialog;
    private CommonRefreshLayout srlFindList;
    /**
     * Status area over the comment list; it shows the empty-list or error text and carries a retry
     * callback that asks again for page firstPage.
     */
    private HeyTowerStatusLayout layoutStatus;
    private AppCompatTextView tvLevel, tvUserType, tvYelpSee, tvTaskTitle, tvYelpHint;
    private AppCompatImageView imgLevel, imgTeacherHead, imgOfficial, imgTeacher;
    private RelativeLayout rlYelpUser, layoutTeacherHead;
    private AppCompatTextView tvTeacherName, tvYelpDate, tvYelpContent, tvGetStar, tvCheck;
    private CommonRecyclerView rvYelpList;
    private TaskDetailYelpAdapter adapter;
    /**
     * Kept so that a later WORK_EDIT result, for example after login_success calls initData again,
     * removes the previous decoration before adding a new one. Otherwise the spacing of each
     * reload would stack on the image row.
     */
    private RecyclerView.ItemDecoration yelpDecoration;
    private LinearLayout layoutYelp, layoutCourse;
    /**
     * Comment page last requested, starting at 1. Load-more increments it before the request, a
     * failed later page decrements it, and a new comment resets it to 1. COMMENT_LIST compares it
     * with 1 to decide between replacing and appending.
     */
    private int firstPage = 1;
    /**
     * 0 while the evaluation details are collapsed and 1 while they are expanded; only isVisible
     * changes it.
     */
    private int isPull = 0;
    /**
     * Work id from the launching Intent; it is 0 when the extra is absent, and that value is still
     * sent to every request.
     */
    int id;
    /**
     * rewardNum is the eggplant amount picked in the last reward dialog and is added to the count
     * when REWARD_EGGPLANT succeeds. commentPosition is the adapter index of the last comment row
     * tapped; the praise and delete results read it to find the row.
     */
    private int rewardNum, commentPosition;
    /**
     * Cached work detail, set only by a non-null WORK_EDIT result and then changed in place by the
     * like, collect, follow, comment and reward results.
     */
    WorkEditBean dynamicDetailBean;
    private DynamicDetailCommentAdapter commentAdapter;
    /**
     * Foreground image of the first banner entry; the evaluation dialog gets an image only when
     * this is non-empty.
     */
    private String posterUrl;
    /**
     * Banner entries from SPLASH_BANNER; results are appended with addAll, and only index 0 is
     * ever read for the poster, analytics id, hyperlink and target.
     */
    List<BannerBean.ListBean> beanList = new ArrayList<>();
    private EggPlantDialog eggPlantDialog;
    /**
     * Value of the "scroll" extra; when true, initView posts the delayed scroll to the comment
     * header.
     */
    private boolean isScroll;
    /**
     * Created only when isScroll is true; onDestroy clears its queue so the scroll cannot run
     * after the page is gone.
     */
    private Handler handler;

    /**
     * Scrolls so the "全部评论" header is at the top. getTop is read when the runnable runs, not when
     * it is posted, so the one-second delay lets it use the layout as it stands at that later
     * moment.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scroll_view.scrollTo(0, tvAllComment.getTop());
        }
    };
    CommonRequest commonRequest;
    OptionsDialog optionsDialog;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Says which like request is pending: 1 for the work itself, 2 for the comment at
     * commentPosition. USER_PRAISE and ERROR_USER_PRAISE branch on it.
     */
    private int isPraise;
    PermissionDialog permissionDialog;

    /**
     * Sets a white status bar with dark icons before the content view is created.
     */
    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    /**
     * Starts this page for work id; b becomes the "scroll" extra that makes the page jump to the
     * comments after opening.
     */
    public static void open(Context context, int id, boolean b) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("scroll", b);
        context.startActivity(intent);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Both extras have defaults, so a bare Intent gives id 0 and no auto-scroll.
        id = intent.getIntExtra("id", 0);
        isScroll = intent.getBooleanExtra("scroll", false);
    }

    /**
     * The presenter that runs requestCase calls and reports back through onCaseResult and
     * onCaseError.
     */
    @Override
    protected ITaskPresenter initPresenter() {
        return new ITaskPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initView() {
        // Looks up every view by id; none of the later handlers check these fields for null, so
        // each id must exist in activity_task_detail.
        toolbar = findViewById(R.id.toolbar);
        scroll_view = findViewById(R.id.scroll_view);
        tvComment = findViewById(R.id.edtComment);
        tvName = findViewById(R.id.tvName);
        tvDate = findViewById(R.id.tvDate);
        tvCollectNum = findViewById(R.id.tvCollectNum);
        tvAllComment = findViewById(R.id.tvAllComment);
        tvFollow = findViewById(R.id.tvFollow);
        tvContent = findViewById(R.id.tvContent);
        tvLikeNum = findViewById(R.id.tvLikeNum);
        rlLike = findViewById(R.id.rlLike);
        rlCollect = findViewById(R.id.rlCollect);
        rlEggPlant = findViewById(R.id.rlEggPlant);
        tvEggPlantNum = findViewById(R.id.tvEggPlantNum);
        imgEggPlant = findViewById(R.id.imgEggPlant);
        multiImageViewNine = findViewById(R.id.multiImageViewNine);
        imgUserHeadImg = findViewById(R.id.imgUserHeadImg);
        imgCollect = findViewById(R.id.imgCollect);
        imgLike = findViewById(R.id.imgLike);
        layoutStatus = findViewById(R.id.layoutStatus);
        layoutAllStatus = findViewById(R.id.layoutAllStatus);
        srlFindList = findViewById(R.id.srlFindList);
        rvCommentList = findViewById(R.id.rvCommentList);
        imgOfficial = findViewById(R.id.imgOfficial);
        tvLevel = findViewById(R.id.tvLevel);
        tvUserType = findViewById(R.id.tvUserType);
        tvYelpSee = findViewById(R.id.tvYelpSee);
        tvTaskTitle = findViewById(R.id.tvTaskTitle);
        imgLevel = findViewById(R.id.imgLevel);
        tvYelpHint = findViewById(R.id.tvYelpHint);
        layoutYelp = findViewById(R.id.layoutYelp);
        layoutCourse = findViewById(R.id.layoutCourse);
        rlYelpUser = findViewById(R.id.rlYelpUser);
        layoutTeacherHead = findViewById(R.id.layoutTeacherHead);
        imgTeacherHead = findViewById(R.id.imgTeacherHead);
        tvCheck = findViewById(R.id.tvCheck);
        tvTeacherName = findViewById(R.id.tvTeacherName);
        tvYelpDate = findViewById(R.id.tvYelpDate);
        tvYelpContent = findViewById(R.id.tvYelpContent);
        tvGetStar = findViewById(R.id.tvGetStar);
        rvYelpList = findViewById(R.id.rvYelpList);
        imgTeacher = findViewById(R.id.imgTeacher);

        // A one-span grid turned horizontal gives a single scrolling row for the teacher's
        // evaluation images.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvYelpList.setLayoutManager(gridLayoutManager);
        adapter = new TaskDetailYelpAdapter(new ArrayList<>());
        rvYelpList.setAdapter(adapter);

        // Covers the page until the first response arrives, because every callback starts by
        // hiding this overlay.
        listShowLoading();
        // Pull-to-refresh stays off for good; load-more is switched on only after a page comes
        // back with items.
        srlFindList.setEnableRefresh(false);

        // Created up front; the comment click handlers create it again only if it has become null.
        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
        commonRequest = new CommonRequest(this);

        commentAdapter = new DynamicDetailCommentAdapter(new ArrayList<>());
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));

        // A line drawable from shape_line separates the comment rows.
        DividerItemDecoration decor = new DividerItemDecoration(this, 1, false, true);
        Drawable drawable = ResourceUtil.getDrawable(R.drawable.shape_line);
        decor.setDrawable(drawable);
        rvCommentList.addItemDecoration(decor);
        // A change duration of 0 stops notifyItemChanged, used for comment like toggles, from
        // cross-fading the row.
        if (rvCommentList.getItemAnimator() != null) {
            rvCommentList.getItemAnimator().setChangeDuration(0);
        }

        rvCommentList.setAdapter(commentAdapter);
        // The adapters must exist before initListener, which registers item-child click listeners
        // on adapter and commentAdapter.
        initData();
        initListener();
        initEvent();

        // Only pages opened with scroll true get a Handler and the one-second delayed jump to the
        // comment header.
        if (isScroll) {
            handler = new Handler();
            handler.postDelayed(runnable, 1000);
        }
    }

    private void initData() {
        // Sends the work detail, banner and comment page 1 requests, 10 comments per page.
        // login_success runs the same method again to reload the page for the new user.
        getPresenter().requestCase(RequestCode.WORK_EDIT, id);
        getPresenter().requestCase(RequestCode.SPLASH_BANNER, new ITaskPresenter.SplashParams(4, 0));
        // Page 1 makes the COMMENT_LIST result replace the adapter's data instead of appending to
        // it.
        firstPage = 1;
        commonRequest.userCommentList(firstPage, 10, TowerJsConstants.WORK, id);
    }

    private void initListener() {
        // Puts the author's nickname in the toolbar once the scroll passes 80dp and clears it
        // otherwise. On a 3x screen, for example, 80dp is 240 px, so scrollY 300 shows the name
        // and 200 clears it. The title stays empty until the detail and user_info have loaded.
        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > UIUtil.dip2px(TaskDetailActivity.this, 80)) {
                    if (dynamicDetailBean == null) {
                        return;
                    }

                    if (dynamicDetailBean.getUser_info() == null) {
                        return;
                    }
                    toolbar.setTitle(dynamicDetailBean.getUser_info().getNickname());
                } else {
                    toolbar.setTitle("");
                }
            }
        });

        toolbar.setOnLeftClickListener(v -> finish());

        // Opens the options dialog, built from is_self. Its item click shows HelpDialog for
        // someone else's work (is_self 0), and for the author it asks for confirmation and then
        // deletes the work.
        toolbar.setOnRightClickListener(v -> {
            if (dynamicDetailBean == null) {
                return;
            }
            optionsDialog = new OptionsDialog(dynamicDetailBean.getIs_self(), this);
            optionsDialog.setNumCallBack(new OptionsDialog.NumCallBack() {
                @Override
                public void onItemClick(View view, int checkedId) {
                    if (dynamicDetailBean == null) {
                        return;
                    }
                    if (dynamicDetailBean.getIs_self() == 0) {
                        new HelpDialog(TaskDetailActivity.this).show();
                    } else {
                        permissionDialog = new PermissionDialog(TaskDetailActivity.this);
                        permissionDialog.setTitleText("确定删除作业？");
                        permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                            @Override
                            public void onItemClick(boolean isClick) {
                                if (isClick) {
                                    AppDialogs.showPageLoading(TaskDetailActivity.this, "删除中", false);
                                    // The loading dialog shown just before stays up until DEL_TASK
                                    // or ERROR_DEL_TASK hides it.
                                    commonRequest.delTask(dynamicDetailBean.getId());
                                }
                            }
                        });
                        permissionDialog.show();
                    }
                }
            });
            optionsDialog.show();
        });

        // Opens the practice exercise this work belongs to; nothing happens until the detail and
        // its practice_info have loaded.
        layoutCourse.setOnClickListener(v -> {
            if (dynamicDetailBean != null) {
                if (dynamicDetailBean.getPractice_info() != null) {
                    ExerciseDetailActivity.open(getContext(), dynamicDetailBean.getPractice_info().getId());
                }
            }
        });

        // Pre-increment asks for the next page, for example 2 on the first load-more. On failure
        // ERROR_COMMENT_LIST steps firstPage back so the same page is asked for again.
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            commonRequest.userCommentList(++firstPage, 10, TowerJsConstants.WORK, id);
        });

        // Opens the full-screen viewer on the tapped image, passing the whole cover list and the
        // tapped index together with the author's unique id and nickname.
        multiImageViewNine.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (dynamicDetailBean == null) {
                    return;
                }
                Intent intent = new Intent(TaskDetailActivity.this, PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) dynamicDetailBean.getCover_data());
                intent.putExtra("uid", dynamicDetailBean.getUser_info().getUnique_id());
                intent.putExtra("name", dynamicDetailBean.getUser_info().getNickname());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        // Opens the evaluating teacher's profile page when the evaluation carries user info.
        layoutTeacherHead.setOnClickListener(v -> {
            if (dynamicDetailBean == null) {
                return;
            }
            if (dynamicDetailBean.getComment_work().getComment_info().getUser_info() == null) {
                return;
            }
            PersonalPageActivity.open(this, dynamicDetailBean.getComment_work().getComment_info().getUser_info().getUid());
        });

        //关注
        tvFollow.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(TaskDetailActivity.this);
                } else {
                    if (dynamicDetailBean == null || dynamicDetailBean.getUser_info() == null) {
                        return;
                    }
                    // Asks for the opposite of the current follow state (0 sends 1, 1 sends 0).
                    // The cached is_follow and the button change only in the USER_FOLLOW result,
                    // so a failed request leaves both as they were.
                    commonRequest.userFollow(TowerJsConstants.USER, dynamicDetailBean.getUser_info().getIs_follow() == 0 ?
                            1 : 0, dynamicDetailBean.getUser_info().getUid());
                }
            }
        }));

        //查看评价
        tvCheck.setOnClickListener(v -> {
            // Toggles the teacher's evaluation details. When the ad was already shown
            // (is_eject_advertisement 1) it only toggles; otherwise it first shows the evaluation
            // dialog.
            if (dynamicDetailBean == null) {
                return;
            }
            if (dynamicDetailBean.getComment_work() == null) {
                return;
            }

            if (dynamicDetailBean.getComment_work().getIs_eject_advertisement() == 1) {
                // Passing 1 expands the details when they are collapsed; when isPull is already 1,
                // isVisible goes to its else branch and collapses them.
                isVisible(dynamicDetailBean.getComment_work().getIs_eject_advertisement());
            } else {
                //判断是否有作业评级
                if (dynamicDetailBean.getComment_work().getWork_score_info() == null) {
                    // Without a score record no dialog is shown, and the details cannot be opened
                    // this way.
                    return;
                }

                UMEventBus.getInstance().umEvent(this, "click_taskEvaluation");

                advertDialog = new AdvertDialog(this);
                // Practice type 3 is a trial (试炼): assess 0 shows the fail text and 1 the pass
                // text, and any other assess value leaves both texts unset. Every other type is a
                // challenge (挑战) that shows the stardust gained and the grade name.
                if (dynamicDetailBean.getComment_work().getPractice_type() == 3) {
                    //试炼
                    if (dynamicDetailBean.getComment_work().getComment_info().getAssess() == 0) {
                        advertDialog.setHint("试炼失败");
                        advertDialog.setStrYelp("未通过");
                    } else if (dynamicDetailBean.getComment_work().getComment_info().getAssess() == 1) {
                        advertDialog.setHint("试炼成功");
                        advertDialog.setStrYelp("通过");
                    }
                } else {
                    //挑战
                    advertDialog.setHint("挑战成功");
                    advertDialog.setGetStardust("获得星屑+" +
                            dynamicDetailBean.getComment_work().getWork_score_info().getStardust());
                    advertDialog.setStrYelp("获得评价：" + dynamicDetailBean.getComment_work().getWork_score_info().getName());
                }

                // Gets the banner image only if SPLASH_BANNER has already returned; the first
                // banner's id is also reported as a show_openScreen analytics event.
                if (!TextUtils.isEmpty(posterUrl)) {
                    advertDialog.setImgUrl(posterUrl);
                    if (beanList != null) {
                        if (beanList.size() > 0) {
                            UMEventBus.getInstance().umEvent(this,
                                    "show_openScreen", "openScreen", beanList.get(0).getId());
                        }
                    }
                }

                // Position 1 expands the details and sends WORK_COMMENT_LOG, whose result sets
                // is_eject_advertisement to 1 so later clicks skip the dialog. Position 2 is the
                // banner: target_type 1 keeps the dialog open, a hyperlink is opened with
                // ACTION_VIEW, and otherwise targetType navigates and the log request is sent.
                advertDialog.setCallBack(new AdvertDialog.CallBack() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 1) {
                            isVisible(position);
                            getPresenter().requestCase(RequestCode.WORK_COMMENT_LOG, dynamicDetailBean.getId());
                        } else if (position == 2) {
                            if (beanList != null && beanList.size() > 0) {
                                if (beanList.get(0).getTarget_type() == 1) {
                                    advertDialog.setFinishDialog(false);
                                } else {
                                    advertDialog.setFinishDialog(true);
                                    if (!TextUtils.isEmpty(beanList.get(0).getHyperlink())) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(beanList.get(0).getHyperlink()));
                                        startActivity(intent);
                                    } else {
                                        targetType(beanList.get(0).getTarget_type());
                                        getPresenter().requestCase(RequestCode.WORK_COMMENT_LOG, dynamicDetailBean.getId());
                                    }
                                }
                            }
                        }
                    }
                });
                advertDialog.show();
            }
        });

        // Opens the viewer on the teacher's evaluation images at the tapped index, labelled with
        // the work author's unique id and nickname.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (dynamicDetailBean == null) {
                return;
            }
            if (dynamicDetailBean.getComment_work() == null) {
                return;
            }
            if (dynamicDetailBean.getComment_work().getComment_info() == null) {
                return;
            }

            Intent intent = new Intent(TaskDetailActivity.this, PlusImgViewActivity.class);
            intent.putExtra("img_list", (Serializable)
                    dynamicDetailBean.getComment_work().getComment_info().getComment_cover_data());
            intent.putExtra("uid", dynamicDetailBean.getUser_info().getUnique_id());
            intent.putExtra("name", dynamicDetailBean.getUser_info().getNickname());
            intent.putExtra("position", position);
            startActivity(intent);
        });

        //点赞
        rlLike.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(TaskDetailActivity.this);
                } else {
                    if (dynamicDetailBean == null) {
                        return;
                    }
                    // Marks the pending like as the work's, so the result updates the top like
                    // button and not a comment row.
                    isPraise = 1;
                    commonRequest.userPraise(TowerJsConstants.WORK, dynamicDetailBean.getIs_praise() == 0 ?
                            1 : 0, dynamicDetailBean.getId());
                }
            }
        }));

        //收藏
        rlCollect.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(TaskDetailActivity.this);
                } else {
                    if (dynamicDetailBean == null) {
                        return;
                    }
                    commonRequest.userCollect(TowerJsConstants.WORK, dynamicDetailBean.getIs_collect() == 0 ? 1 : 0,
                            dynamicDetailBean.getId());
                }
            }
        }));

        //打赏
        rlEggPlant.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(TaskDetailActivity.this);
                } else {
                    if (dynamicDetailBean == null) {
                        return;
                    }
                    if (dynamicDetailBean.getIs_eggplant() == 1) {
                        ToastUtils.safeToast("已经谢谢过咯！");
                        return;
                    }
                    getPresenter().requestCase(RequestCode.REWARD_LIST, null);
                }
            }
        }));

        //用户头像
        imgUserHeadImg.setOnClickListener(v -> {
            if (dynamicDetailBean == null) {
                return;
            }
            PersonalPageActivity.open(this, dynamicDetailBean.getUid());
        });

        // Opens the shared input dialog to comment on the work itself. The send listener is set
        // again on every open because comment replies put their own listener on the same dialog.
        tvComment.setOnClickListener(v -> {
            if (inputTextMsgDialog == null) {
                inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
            }
            if (dynamicDetailBean != null) {
                if (dynamicDetailBean.getUser_info() != null) {
                    inputTextMsgDialog.setName(dynamicDetailBean.getUser_info().getNickname());
                }
            }
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(TaskDetailActivity.this);
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.safeToast("请输入评论");
                            return;
                        }
                        // The ADD_COMMENT result hides this loading dialog, adds one to the
                        // comment count and reloads comment page 1.
                        AppDialogs.showPageLoading(TaskDetailActivity.this, "评论中", false);
                        commonRequest.getAddComment(TowerJsConstants.WORK,
                                id, msg);
                    }
                }

                @Override
                public void dismiss() {

                }
            });
            inputTextMsgDialog.show();
        });

        //评论列表子项点击
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CommentListBean commentListBean = (CommentListBean) adapter.getData().get(position);
            commentPosition = position;
            if (view.getId() == R.id.rlLike) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(this);
                } else {
                    // Marks the pending like as a comment like, so the result toggles the row at
                    // commentPosition.
                    isPraise = 2;
                    commonRequest.userPraise(TowerJsConstants.COMMENT, commentListBean.getComment().getIs_praise() == 0 ? 1 : 0,
                            commentListBean.getComment().getId());
                }
            } else if (view.getId() == R.id.layoutComment || view.getId() == R.id.tvContent) {

                // The commenter can delete their own comment through a one-item action sheet;
                // anyone else's comment opens a reply instead.
                if (commentListBean.getComment().getIs_self() == 1) {
                    //自己的评论--能删除

                    List<String> list = Arrays.asList("删除");
                    ActionSheet.Builder.create().withOptions(list).withSimpleCallback(new ActionSheet.ItemCallback() {
                        @Override
                        public void onSheetItemClicked(int index, CharSequence cs) {
                            // The sheet has one option, so only index 0 deletes.
                            if (index != 0) {
                                return;
                            }
                            AppDialogs.showPageLoading(TaskDetailActivity.this, "删除中", false);
                            // On success DEL_COMMENT takes one off the count and removes the
                            // adapter row at commentPosition.
                            commonRequest.delComment(commentListBean.getComment().getId());
                        }
                    }).build(this).show();
                } else {
                    //不是自己的评论--评论回复
                    if (inputTextMsgDialog == null) {
                        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
                    }
                    inputTextMsgDialog.setName(commentListBean.getComment().getNickname());
                    inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            if (!AccountHelper.getInstance().isLogin()) {
                                LoginActivity.open(TaskDetailActivity.this);
                            } else {
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtils.safeToast("请输入评论");
                                    return;
                                }
                                AppDialogs.showPageLoading(TaskDetailActivity.this, "评论中", false);
                                // Replies go to the comment's own id with type COMMENT, and the
                                // result follows the same ADD_COMMENT path as a top-level comment.
                                commonRequest.getAddComment(TowerJsConstants.COMMENT,
                                        commentListBean.getComment().getId(), msg);
                            }
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    inputTextMsgDialog.show();
                }
            } else if (view.getId() == R.id.tvAllComment) {
                // Both the "all replies" link and the second-level reply area open the comment
                // thread, passing the comment id and the work's total comment count.
                if (dynamicDetailBean == null) {
                    return;
                }
                CommentDetailActivity.open(this, commentListBean.getComment().getId(), dynamicDetailBean.getComment_count());
            } else if (view.getId() == R.id.layoutSecond) {
                //二级评论
                if (dynamicDetailBean == null) {
                    return;
                }
                CommentDetailActivity.open(this, commentListBean.getComment().getId(), dynamicDetailBean.getComment_count());
            } else if (view.getId() == R.id.imgUserImg) {
                //评论用户头像
                PersonalPageActivity.open(this, commentListBean.getComment().getUid());
            } else if (view.getId() == R.id.tvName) {
                //评论用户昵称
                PersonalPageActivity.open(this, commentListBean.getComment().getUid());
            }
        });
    }

    /**
     * Shows or hides the evaluation details and flips isPull and the button text between 收起 and
     * 查看评价. With comment_status 3 only the user row and grade icon change; other statuses also
     * change the text and image row. Challenges (type other than 3) add the stardust line. For
     * example, type 1 with status 1 expands five views.
     */
    final void isVisible(int visible) {
        // The details expand only for visible 1 while collapsed; every other call, including 1
        // while expanded, takes the collapse branch.
        if (visible == 1 && isPull == 0) {
            isPull = 1;
            tvCheck.setText("收起");

            if (dynamicDetailBean != null) {
                if (dynamicDetailBean.getComment_work() != null) {
                    if (dynamicDetailBean.getComment_work().getPractice_type() == 3) {
                        //试炼
                        if (dynamicDetailBean.getComment_status() == 3) {
                            ExViewUtil.show(rlYelpUser, imgLevel);
                        } else {
                            ExViewUtil.show(rlYelpUser, imgLevel, tvYelpContent, rvYelpList);
                        }
                    } else {
                        //挑战
                        if (dynamicDetailBean.getComment_status() == 3) {
                            ExViewUtil.show(rlYelpUser, imgLevel, tvGetStar);
                        } else {
                            ExViewUtil.show(rlYelpUser, imgLevel, tvYelpContent, rvYelpList, tvGetStar);
                        }
                    }
                }
            }
        } else {
            isPull = 0;
            tvCheck.setText("查看评价");

            if (dynamicDetailBean.getComment_work().getPractice_type() == 3) {
                //试炼
                if (dynamicDetailBean.getComment_status() == 3) {
                    ExViewUtil.gone(rlYelpUser, imgLevel);
                } else {
                    ExViewUtil.gone(rlYelpUser, imgLevel, tvYelpContent, rvYelpList);
                }
            } else {
                //挑战
                if (dynamicDetailBean.getComment_status() == 3) {
                    ExViewUtil.gone(rlYelpUser, imgLevel, tvGetStar);
                } else {
                    ExViewUtil.gone(rlYelpUser, imgLevel, tvYelpContent, rvYelpList, tvGetStar);
                }
            }
        }
    }

    /**
     * Gets every successful response. The page overlay is hidden first, whatever the caseId.
     */
    @Override
    public void onCaseResult(int caseId, Object msg) {
        listHideAllState();
        if (caseId == RequestCode.WORK_EDIT) {
            // The local variable hides the field; the field is replaced only when the cast result
            // is non-null, so a null detail keeps the previous one.
            WorkEditBean dynamicDetailBean = (WorkEditBean) msg;
            if (dynamicDetailBean != null) {
                this.dynamicDetailBean = dynamicDetailBean;
                // The follow button is hidden on your own work.
                tvFollow.setVisibility(dynamicDetailBean.getIs_self() == 1 ? View.GONE : View.VISIBLE);
                if (dynamicDetailBean.getUser_info() != null) {
                    tvName.setText(dynamicDetailBean.getUser_info().getNickname());
                    GlideUtil.loadAvatarImage(this, dynamicDetailBean.getUser_info().getHead_img(), imgUserHeadImg);
                    //设置关注状态
                    tvFollow.setText(dynamicDetailBean.getUser_info().getIs_follow() == 0 ? "关注" : "已关注");
                    // Not-followed shows white 关注 and followed shows red 已关注; the selected state
                    // matches is_follow 1.
                    tvFollow.setTextColor(dynamicDetailBean.getUser_info().getIs_follow() == 0 ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.red_fc4868));
                    tvFollow.setSelected(dynamicDetailBean.getUser_info().getIs_follow() == 1);

                    imgOfficial.setVisibility(dynamicDetailBean.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
                }

                // The level label is the ability name followed directly by the course grade level.
                tvLevel.setText(dynamicDetailBean.getPractice_info().getAbility_info().getName() +
                        dynamicDetailBean.getPractice_info().getCourse_grade_info().getLevel());
                tvTaskTitle.setText(dynamicDetailBean.getPractice_info().getName());
                tvContent.setVisibility(TextUtils.isEmpty(dynamicDetailBean.getUgc_content()) ? View.GONE : View.VISIBLE);
                tvContent.setText(dynamicDetailBean.getUgc_content());
                // The image grid is hidden when cover_data is empty.
                multiImageViewNine.setVisibility(dynamicDetailBean.getCover_data().size() == 0 ? View.GONE : View.VISIBLE);
                multiImageViewNine.setList(this, dynamicDetailBean.getCover_data());
                // Counts go through getNumberWan before display.
                tvLikeNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getPraise_count())));
                tvCollectNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getCollect_count())));
                tvEggPlantNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getEggplant())));
                tvAllComment.setText("全部评论（" + dynamicDetailBean.getComment_count() + "）");
                // created_at is multiplied by 1000 with zero decimal places to get milliseconds,
                // for example 90 becomes 90000, and then shown as a relative time.
                long _id = BigDecimalUtil.mul(1000, dynamicDetailBean.getCreated_at(), 0);
                tvDate.setText(TimeUtils.getFriendlyTimeSpanByNow(_id));
                imgLike.setSelected(dynamicDetailBean.getIs_praise() == 1);
                imgCollect.setSelected(dynamicDetailBean.getIs_collect() == 1);
                imgEggPlant.setSelected(dynamicDetailBean.getIs_eggplant() == 1);

                // comment_status 0 shows only the hint, 1 or 3 shows the evaluation block, and any
                // other value hides both.
                if (dynamicDetailBean.getComment_status() == 0) {
                    ExViewUtil.setVisibility(View.GONE, layoutYelp);
                    ExViewUtil.setVisibility(View.VISIBLE, tvYelpHint);
                } else if (dynamicDetailBean.getComment_status() == 1 || dynamicDetailBean.getComment_status() == 3) {
                    ExViewUtil.setVisibility(View.VISIBLE, layoutYelp);
                    ExViewUtil.setVisibility(View.GONE, tvYelpHint);
                } else {
                    ExViewUtil.setVisibility(View.GONE, layoutYelp);
                    ExViewUtil.setVisibility(View.GONE, tvYelpHint);
                }

                // The 查看评价 prompt shows only while the evaluation ad has not been shown
                // (is_eject_advertisement 0) and hides once WORK_COMMENT_LOG succeeds.
                tvYelpSee.setVisibility(dynamicDetailBean.getComment_work() != null && dynamicDetailBean.getComment_work().getIs_eject_advertisement() == 0 ?
                        View.VISIBLE : View.GONE);

                if (dynamicDetailBean.getComment_work() != null) {
                    if (dynamicDetailBean.getComment_work().getWork_score_info() != null) {
                        // Sets the grade icon from the score name; names that selLevelImg does not
                        // know keep the current image.
                        selLevelImg(dynamicDetailBean.getComment_work().getWork_score_info().getName());
                    }

                    if (dynamicDetailBean.getComment_work().getComment_info() != null) {
                        if (dynamicDetailBean.getComment_work().getComment_info().getComment_cover_data() != null) {
                            if (dynamicDetailBean.getComment_work().getComment_info().getComment_cover_data().size() > 0) {
                                // The decoration is sized for this list's item count, so the old
                                // one is removed before a new one is made for the new count with
                                // 5dp spacing.
                                if (yelpDecoration != null) {
                                    rvYelpList.removeItemDecoration(yelpDecoration);
                                }
                                yelpDecoration = new HeyTowerItemDecoration(dynamicDetailBean.getComment_work()
                                        .getComment_info().getComment_cover_data().size(), SizeUtils.dp2px(5f), true);
                                rvYelpList.addItemDecoration(yelpDecoration);
                                adapter.setNewData(dynamicDetailBean.getComment_work().getComment_info().getComment_cover_data());
                            }
                        }

                        // The badge shows only for official teacher accounts, and the role label
                        // is always set to 老师.
                        imgTeacher.setVisibility(dynamicDetailBean.getComment_work().getComment_info().getUser_info().getIs_official() == 1 ?
                                View.VISIBLE : View.GONE);
                        GlideUtil.loadAvatarImage(this, dynamicDetailBean.getComment_work().getComment_info().getUser_info().getHead_img(), imgTeacherHead);
                        tvTeacherName.setText(dynamicDetailBean.getComment_work().getComment_info().getUser_info().getNickname());
                        tvUserType.setText("老师");
                        tvYelpContent.setText(dynamicDetailBean.getComment_work().getComment_info().getComment_content());
                        if (dynamicDetailBean.getComment_work().getWork_score_info() != null) {
                            tvGetStar.setText("获得星屑：" +
                                    dynamicDetailBean.getComment_work().getWork_score_info().getStardust());
                        }
                        // The comment time is turned from seconds into milliseconds in the same
                        // way as created_at.
                        long _ids = BigDecimalUtil.mul(1000, dynamicDetailBean.getComment_work().getComment_info().getComment_time(), 0);
                        tvYelpDate.setText(TimeUtils.getFriendlyTimeSpanByNow(_ids));
                    }
                }
            }
        } else if (caseId == RequestCode.SPLASH_BANNER) {
            // The first banner's foreground image becomes posterUrl, and the entries are kept for
            // the dialog's click handling and targetType.
            BannerBean bannerBean = (BannerBean) msg;
            if (bannerBean != null) {
                if (bannerBean.getList() != null && bannerBean.getList().size() > 0) {
                    beanList.addAll(bannerBean.getList());
                    posterUrl = bannerBean.getList().get(0).getForeground_image();
                }
            }
        } else if (caseId == RequestCode.WORK_COMMENT_LOG) {
            // Once the log request succeeds, the ad is marked shown locally and the prompt is
            // hidden, so later 查看评价 clicks toggle without the dialog.
            if (dynamicDetailBean == null) {
                return;
            }
            dynamicDetailBean.getComment_work().setIs_eject_advertisement(1);
            ExViewUtil.setVisibility(View.GONE, tvYelpSee);
        } else if (caseId == RequestCode.COMMENT_LIST) {
            // A non-empty page turns load-more on, then replaces the data for page 1 or appends it
            // for later pages. An empty page 1 shows the empty-comment message, clears the rows
            // and sets a retry; an empty later page ends load-more with no more data.
            List<CommentListBean> list = (List<CommentListBean>) msg;
            if (list != null && list.size() > 0) {
                srlFindList.setEnableLoadMore(true);
                if (firstPage == 1) {
                    commentAdapter.setNewData(list);
                } else {
                    commentAdapter.addData(list);
                    srlFindList.finishLoadMore();
                }
            } else {
                if (firstPage == 1) {
                    listShowError(ResourceUtil.getString(R.string.empty_comment));
                    if (commentAdapter.getData().size() > 0) {
                        commentAdapter.cleanRV();
                    }
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.WORK, id);
                        }
                    });
                } else {
                    srlFindList.finishLoadMoreWithNoMoreData();
                }
            }
        } else if (caseId == RequestCode.ADD_COMMENT) {
            // Hides any earlier empty or error message, then resets to page 1 so the reload
            // replaces the list with the new comment included.
            listHideState();
            firstPage = 1;
            if (dynamicDetailBean == null) {
                return;
            }
            dynamicDetailBean.setComment_count(dynamicDetailBean.getComment_count() + 1);
            tvAllComment.setText("全部评论（" + dynamicDetailBean.getComment_count() + "）");
            // Tells listening lists the new comment count for this work, with action code 3.
            LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, dynamicDetailBean.getComment_count(), 0, 3));

            if (commentAdapter != null) {
                if (commentAdapter.getData().size() > 0) {
                    commentAdapter.cleanRV();
                }
            }
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.WORK, id);
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast("评论成功");
        } else if (caseId == RequestCode.DEL_COMMENT) {
            // The loading dialog is hidden and the toast shown even when no detail is cached; the
            // count and list change only when it is.
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast("删除成功");
            if (dynamicDetailBean == null) {
                return;
            }
            dynamicDetailBean.setComment_count(dynamicDetailBean.getComment_count() - 1);
            tvAllComment.setText("全部评论（" + dynamicDetailBean.getComment_count() + "）");

            if (commentAdapter != null) {
                if (commentAdapter.getData().size() > 0) {
                    // Removes the row tapped before the delete; a full notifyDataSetChanged
                    // redraws the list.
                    commentAdapter.getData().remove(commentPosition);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        } else if (caseId == RequestCode.USER_PRAISE) {
            // Work like: flips is_praise and moves the count by one, for example 12 liked becomes
            // 11 unliked. It then posts the new like state and both counts to operation_list with
            // action code 1.
            if (isPraise == 1) {
                if (dynamicDetailBean == null) {
                    return;
                }
                if (dynamicDetailBean.getIs_praise() == 1) {
                    dynamicDetailBean.setIs_praise(0);
                    imgLike.setSelected(false);
                    dynamicDetailBean.setPraise_count(dynamicDetailBean.getPraise_count() - 1);
                    tvLikeNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getPraise_count())));
                    LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, dynamicDetailBean.getPraise_count(), dynamicDetailBean.getCollect_count(), 1));
                } else {
                    dynamicDetailBean.setIs_praise(1);
                    dynamicDetailBean.setPraise_count(dynamicDetailBean.getPraise_count() + 1);
                    tvLikeNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getPraise_count())));
                    imgLike.setSelected(true);
                    LiveEventBus.get("operation_list").post(new OperationEvent(id, 1, dynamicDetailBean.getPraise_count(), dynamicDetailBean.getCollect_count(), 1));
                }
            } else if (isPraise == 2) {
                // Comment like: flips the row at commentPosition and changes its praise_count by
                // one, then redraws only that row.
                CommentListBean commentListBean = commentAdapter.getData().get(commentPosition);
                if (commentListBean.getComment().getIs_praise() == 0) {
                    commentListBean.getComment().setIs_praise(1);
                    commentListBean.getComment().setPraise_count(commentListBean.getComment().getPraise_count() + 1);
                } else {
                    commentListBean.getComment().setIs_praise(0);
                    commentListBean.getComment().setPraise_count(commentListBean.getComment().getPraise_count() - 1);
                }
                commentAdapter.notifyItemChanged(commentPosition);
            }
        } else if (caseId == RequestCode.USER_COLLECT) {
            // Collect result flips is_collect, moves collect_count by one and posts the counts to
            // operation_list with action code 2.
            if (dynamicDetailBean == null) {
                return;
            }
            if (dynamicDetailBean.getIs_collect() == 1) {
                dynamicDetailBean.setIs_collect(0);
                dynamicDetailBean.setCollect_count(dynamicDetailBean.getCollect_count() - 1);
                tvCollectNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getCollect_count())));
                imgCollect.setSelected(false);
                LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, dynamicDetailBean.getPraise_count(), dynamicDetailBean.getCollect_count(), 2));
            } else {
                dynamicDetailBean.setIs_collect(1);
                imgCollect.setSelected(true);
                dynamicDetailBean.setCollect_count(dynamicDetailBean.getCollect_count() + 1);
                tvCollectNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getCollect_count())));
                LiveEventBus.get("operation_list").post(new OperationEvent(id, 1, dynamicDetailBean.getPraise_count(), dynamicDetailBean.getCollect_count(), 2));
            }
        } else if (caseId == RequestCode.USER_FOLLOW) {
            // Flips is_follow and the button, then broadcasts the author's uid and new state on
            // the follow channel for other screens.
            if (dynamicDetailBean.getUser_info() != null) {
                if (dynamicDetailBean.getUser_info().getIs_follow() == 1) {

                    dynamicDetailBean.getUser_info().setIs_follow(0);
                    tvFollow.setSelected(false);
                    tvFollow.setText("+ 关注");
                    tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
                    LiveEventBus.get("follow").post(new FollowEvent(dynamicDetailBean.getUid(), 0));
                } else {
                    dynamicDetailBean.getUser_info().setIs_follow(1);
                    tvFollow.setSelected(true);
                    tvFollow.setText("已关注");
                    tvFollow.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                    LiveEventBus.get("follow").post(new FollowEvent(dynamicDetailBean.getUid(), 1));
                }
            }
        } else if (caseId == RequestCode.DEL_TASK) {
            // After deleting, the options dialog is closed, lists are told the deleted id on
            // updateList, and the page finishes.
            if (optionsDialog != null) {
                optionsDialog.cancel();
            }

            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast("删除成功");
            LiveEventBus.get("updateList").post(new DelContentEvent(dynamicDetailBean.getId()));
            finish();
        } else if (caseId == RequestCode.REWARD_LIST) {
            // Opens the reward dialog with the user's total eggplants. The tapped position is sent
            // as the amount and saved in rewardNum for the success handler.
            RewardListBean bean = (RewardListBean) msg;
            if (bean != null) {
                eggPlantDialog = new EggPlantDialog(this);
                eggPlantDialog.setEggPlantNum(bean.getTotal_eggplant());
                eggPlantDialog.setCallBack(new EggPlantDialog.CallBack() {
                    @Override
                    public void onItemClick(int position) {
                        rewardNum = position;
                        AppDialogs.showPageLoading(TaskDetailActivity.this, "打赏中", false);
                        getPresenter().requestCase(RequestCode.REWARD_EGGPLANT, new ITaskPresenter.EggPlantParams(TowerJsConstants.WORK, position, dynamicDetailBean.getId()));
                    }
                });
                eggPlantDialog.show();
            }
        } else if (caseId == RequestCode.REWARD_EGGPLANT) {
            // Adds the rewarded amount to the count, for example 5 plus a reward of 3 shows 8, and
            // marks the button selected so a second reward is refused.
            AppDialogs.hidePageLoading(this);
            if (dynamicDetailBean != null) {
                dynamicDetailBean.setIs_eggplant(1);
                dynamicDetailBean.setEggplant(dynamicDetailBean.getEggplant() + rewardNum);
                tvEggPlantNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getEggplant())));
            }
            imgEggPlant.setSelected(true);
            ToastUtils.safeToast("谢谢茄子");
        }
    }

    /**
     * Gets failures. Because the cached detail changes only on success, the like, collect and
     * follow branches redraw their views from the unchanged cached values.
     */
    @Override
    public void onCaseError(int caseId, String errMsg) {
        listHideAllState();
        if (caseId == RequestCode.ERROR_USER_PRAISE) {
            if (isPraise == 1) {
                imgLike.setSelected(dynamicDetailBean.getIs_praise() == 1);
                tvLikeNum.setText(String.valueOf(dynamicDetailBean.getPraise_count()));
            } else if (isPraise == 2) {
                CommentListBean commentListBean = commentAdapter.getData().get(commentPosition);
                commentAdapter.notifyItemChanged(commentPosition);
            }
            ToastUtils.safeToast(errMsg);
        } else if (caseId == RequestCode.ERROR_USER_COLLECT) {
            imgCollect.setSelected(dynamicDetailBean.getIs_collect() == 1);
            tvCollectNum.setText(String.valueOf(dynamicDetailBean.getCollect_count()));
        } else if (caseId == RequestCode.ERROR_USER_FOLLOW) {
            if (dynamicDetailBean.getUser_info().getIs_follow() == 0) {
                tvFollow.setSelected(false);
                tvFollow.setText("+ 关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
            } else {
                tvFollow.setSelected(true);
                tvFollow.setText("已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
            }

            ToastUtils.safeToast(errMsg);
        } else if (caseId == RequestCode.ERROR_COMMENT_LIST) {
            // A failed later page steps firstPage back and keeps the list as it is. For example, a
            // failure on page 3 leaves firstPage at 2, so the next load-more asks for page 3
            // again.
            if (firstPage > 1) {
                firstPage--;
                srlFindList.finishLoadMore();
                ToastUtils.safeToast(errMsg);
                return;
            }
            // A failed first page shows the error over the list, clears any rows and sets a retry
            // on the status area.
            listShowError(errMsg);
            if (commentAdapter.getData().size() > 0) {
                commentAdapter.cleanRV();
            }

            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    commonRequest.userCommentList(firstPage, 10, TowerJsConstants.WORK, id);
                }
            });
            ToastUtils.safeToast(errMsg);
        } else if (caseId == RequestCode.ERROR_DEL_TASK) {
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast(errMsg);
        } else if (caseId == RequestCode.ERROR_DEL_COMMENT) {
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast(errMsg);
        } else if (caseId == RequestCode.ERROR_ADD_COMMENT) {
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast(errMsg);
        } else if (caseId == RequestCode.ERROR_REWARD_LIST) {
            ToastUtils.safeToast(errMsg);
        } else if (caseId == RequestCode.ERROR_REWARD_EGGPLANT) {
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast(errMsg);
        }
    }

    /**
     * Shows the page-wide loading overlay with an empty message; each callback hides it again.
     */
    public void listShowLoading() {
        if (layoutAllStatus != null) {
            layoutAllStatus.setVisibility(View.VISIBLE);
            layoutAllStatus.setLoadingMsg("");
            layoutAllStatus.showLoading();
        }
    }

    /**
     * Shows a message over the comment list and turns off load-more until a non-empty page turns
     * it back on.
     */
    public void listShowError(String errMsg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errMsg);
        }

        if (srlFindList != null) {
            srlFindList.setEnableLoadMore(false);
        }
    }

    /**
     * 列表隐藏遮罩层
     */
    public void listHideAllState() {
        if (layoutAllStatus != null) {
            layoutAllStatus.hideAll();
        }
    }

    /**
     * Hides only the comment-list status area, leaving the page overlay alone.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * 作业评级-选择等级
     *
     * @param str 评级名称
     */
    private void selLevelImg(String str) {
        // An empty or null name leaves the grade icon unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // String switch cases match by equals. "S+" uses the content_ic_ss drawable, and any other
        // name matches no case, so the icon is left alone.
        switch (str) {
            case "C":
                if (imgLevel != null) {
                    imgLevel.setImageResource(R.drawable.content_ic_c);
                }
                break;
            case "B":
                if (imgLevel != null) {
                    imgLevel.setImageResource(R.drawable.content_ic_b);
                }
                break;
            case "A":
                if (imgLevel != null) {
                    imgLevel.setImageResource(R.drawable.content_ic_a);
                }
                break;
            case "S":
                if (imgLevel != null) {
                    imgLevel.setImageResource(R.drawable.content_ic_s);
                }
                break;
            case "S+":
                if (imgLevel != null) {
                    imgLevel.setImageResource(R.drawable.content_ic_ss);
                }
                break;
            case "F":
                if (imgLevel != null) {
                    imgLevel.setImageResource(R.drawable.content_ic_f);
                }
                break;
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //关注状态变化
        LiveEventBus.get("follow", FollowEvent.class).observe(this, new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent followEvent) {
                if (dynamicDetailBean == null || dynamicDetailBean.getUid() != followEvent.getItemId()) return;
                tvFollow.setSelected(followEvent.getStatus() == 1);
                tvFollow.setText(followEvent.getStatus() == 0 ? "+ 关注" : "已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(followEvent.getStatus() == 0 ? R.color.white : R.color.red_fc4868));

                if (dynamicDetailBean != null) {
                    if (dynamicDetailBean.getUser_info() != null) {
                        dynamicDetailBean.getUser_info().setIs_follow(followEvent.getStatus());
                    }
                }
            }
        });

        //评论点赞状态同步
        LiveEventBus.get("update_comment_list", UpdateCommentEvent.class).observe(this, new Observer<UpdateCommentEvent>() {
            @Override
            public void onChanged(UpdateCommentEvent updateCommentEvent) {
                if (commentAdapter != null) {
                    if (commentAdapter.getData().size() > 0) {
                        for (int i = 0; i < commentAdapter.getData().size(); i++) {
                            if (commentAdapter.getData().get(i).getComment().getId() == updateCommentEvent.getItemId()) {
                                CommentListBean commentListBean = commentAdapter.getData().get(i);
                                commentListBean.getComment().setIs_praise(updateCommentEvent.getStatus());
                                commentListBean.getComment().setPraise_count(updateCommentEvent.getPraiseCount());
                                commentAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        });

        //登录成功
        LiveEventBus.get("login_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                listShowLoading();
                initData();
            }
        });

        //添加评论后更新状态
        LiveEventBus.get("add_comment", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (dynamicDetailBean == null) {
                    return;
                }
                dynamicDetailBean.setComment_count(integer);
                tvAllComment.setText("全部评论（" + integer + "）");
                LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, dynamicDetailBean.getComment_count(), 0, 3));
            }
        });
    }

    /**
     * 广告跳转投放目标类型
     *
     * @param type 投放目标类型
     */
    final void targetType(int type) {
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        switch (type) {
            //课程详情
            case 2:
                CourseDetailActivity.open(this, beanList.get(0).getTarget_id(), 0);
                break;

            //发现详情
            case 3:
                DynamicDetailActivity.open(this, beanList.get(0).getTarget_id(), false);
                break;

            //活动详情
            case 4:
                ActiveDetailActivity.open(this, beanList.get(0).getTarget_id());
                break;

            //个人主页
            case 5:
                PersonalPageActivity.open(this, beanList.get(0).getTarget_id());
                break;

            //收藏夹详情
            case 6:
                CollectionDetailActivity.open(this, beanList.get(0).getTarget_id());
                break;

            //练习详情
            case 7:
                ExerciseDetailActivity.open(this, beanList.get(0).getTarget_id());
                break;

            //作业详情
            case 8:
                TaskDetailActivity.open(this, beanList.get(0).getTarget_id(), false);
                break;

            //标签
            case 9:
                TagDetailActivity.open(this, beanList.get(0).getTarget_id());
                break;

            default:
                break;
        }
    }

    /**
     * Removes any pending scroll runnable and dismisses and drops every dialog still held, so none
     * of them outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (optionsDialog != null) {
            optionsDialog.dismiss();
            optionsDialog = null;
        }

        if (inputTextMsgDialog != null) {
            inputTextMsgDialog.dismiss();
            inputTextMsgDialog = null;
        }

        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        if (eggPlantDialog != null) {
            eggPlantDialog.dismiss();
            eggPlantDialog = null;
        }

        if (advertDialog != null) {
            advertDialog.dismiss();
            advertDialog = null;
        }
    }
}
