/*
 * Shows one dynamic, chosen by the id passed to open, together with its paged comment list.
 * initData fetches the detail through the presenter and the first comment page through
 * commonRequest. onCaseResult and onCaseError branch on the request code to fill the views or roll
 * them back. Taps on like, collect, follow, reward, comment and delete send requests, and only
 * their results change dynamicDetailBean and the views. Changes are posted on LiveEventBus, and
 * matching events from other screens are observed. The handlers share dynamicDetailBean (null
 * until the detail loads), firstPage, and isPraise with commentBeans to match praise results.
 */
package com.pridavan.hey_tower.modules.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CommentListBean;
import com.obrirex.bean.DynamicDetailBean;
import com.obrirex.bean.RewardListBean;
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
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.EggPlantDialog;
import com.obrirex.view.dialog.HelpDialog;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.dialog.OptionsDialog;
import com.obrirex.view.dialog.PermissionDialog;
import com.obrirex.view.img.MultiImageViewNine;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.adpter.DynamicDetailCommentAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.DynamicDetailPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * The presenter comes from initPresenter. Results and errors of every request this screen sends
 * are handled in onCaseResult and onCaseError, one branch per request code.
 */
public class DynamicDetailActivity extends BaseCorePreloadActivity<DynamicDetailPresenter> implements ICaseView {

    /**
     * The dynamic's id, read from the "id" extra, or 0 when the extra is absent. The detail
     * request, each comment page request, new top-level comments and the operation_list events all
     * use it.
     */
    int id = 0;
    /**
     * Read from the "scroll" extra. When true, initView posts a delayed jump to the comment
     * header.
     */
    private boolean isScroll;
    private CommonToolbar toolbar;
    private NestedScrollView scroll_view;
    private AppCompatTextView tvName;
    private AppCompatTextView tvDate;
    private AppCompatTextView tvActive;
    private AppCompatTextView tvCollectNum;
    private AppCompatTextView tvAllComment;
    private AppCompatTextView tvFollow;
    private AppCompatTextView tvContent;
    private AppCompatTextView tvLikeNum;
    private AppCompatTextView tvSend;
    private AppCompatTextView tvComment;
    private RelativeLayout rlLike;
    private RelativeLayout rlCollect;
    private RelativeLayout rlEggPlant;
    private MultiImageViewNine multiImageViewNine;
    private AppCompatImageView imgUserHeadImg;
    private AppCompatImageView imgCollect;
    private AppCompatImageView imgLike;
    private TagFlowLayout layoutFlow;
    private HeyTowerStatusLayout layoutStatus;
    private HeyTowerStatusLayout layoutAllStatus;
    private CommonRefreshLayout srlFindList;
    private DynamicDetailCommentAdapter commentAdapter;
    private CommonRecyclerView rvCommentList;
    /**
     * The comment page last requested, starting at 1. Load more raises it before sending, and a
     * later-page error lowers it again. A new comment or a login resets it to 1. When a result
     * arrives for page 1 it replaces the rows; a later page is appended.
     */
    private int firstPage = 1;
    private AppCompatImageView imgOfficial;
    private InputTextMsgDialog inputTextMsgDialog;
    CommonRequest commonRequest;
    /**
     * The loaded detail. It stays null until a DYNAMIC_DETAIL result carries a non-null bean, so
     * most click handlers return early until then. Praise, collect, follow, reward and comment
     * results then edit its fields in place, and the error handlers read it back to restore the
     * views.
     */
    DynamicDetailBean dynamicDetailBean;
    /**
     * Adapter position of the comment last tapped. The delete result acts on this position, so it
     * has to point at the same row when the response arrives.
     */
    private int commentPosition;
    /**
     * The tapped comments, in the order their praise requests were sent. Each comment praise
     * result or error settles the oldest one.
     */
    private final LinkedList<CommentListBean> commentBeans = new LinkedList<>();
    /**
     * A new dialog is built on each tap of the right toolbar button. The reference is kept so a
     * delete result can cancel it and onDestroy can dismiss it.
     */
    OptionsDialog optionsDialog;
    /**
     * Created only when isScroll is set. It is kept so onDestroy can drop the pending scroll.
     */
    private Handler handler;
    /**
     * Scrolls the scroll view vertically to tvAllComment's top coordinate. It runs one second
     * after initView, which gives the detail time to load and be laid out first.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scroll_view.scrollTo(0, tvAllComment.getTop());
        }
    };
    PermissionDialog permissionDialog;

    // 打赏
    private AppCompatTextView tvEggPlantNum;
    private AppCompatImageView imgEggPlant;
    /**
     * The amount chosen in the reward dialog. It is saved before the reward request so the
     * REWARD_EGGPLANT result can add it to the shown total, for example 5 + 3 = 8.
     */
    private int rewardNum;
    /**
     * Rebuilt on every REWARD_LIST result and dismissed in onDestroy.
     */
    private EggPlantDialog eggPlantDialog;
    /**
     * Which praise request is pending: 1 for the dynamic itself, 2 for the oldest comment in
     * commentBeans. Both kinds go through commonRequest.userPraise, so the success and error
     * handlers branch on this value. While it is still 0, neither branch does anything.
     */
    private int isPraise;

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected DynamicDetailPresenter initPresenter() {
        return new DynamicDetailPresenter(this);
    }

    /**
     * Starts the screen. The "id" and "scroll" extras set here are read back by initFrom, with
     * defaults 0 and false.
     */
    public static void open(Context context, int id, boolean isScroll) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("scroll", isScroll);
        context.startActivity(intent);
    }

    /**
     * Sets a white, light-mode status bar. It runs before the content view is attached.
     */
    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    /**
     * Copies the extras into id and isScroll. initData and the delayed scroll in initView use
     * these fields.
     */
    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
        isScroll = intent.getBooleanExtra("scroll", false);
    }

    /**
     * Binds the views first and then sets things up in order. commonRequest and the adapter must
     * exist before initData sends requests and before initListener attaches handlers to them.
     * Listeners and event observers are attached after the first requests are sent.
     */
    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        scroll_view = findViewById(R.id.scroll_view);
        tvComment = findViewById(R.id.edtComment);
        tvName = findViewById(R.id.tvName);
        tvDate = findViewById(R.id.tvDate);
        tvActive = findViewById(R.id.tvActive);
        tvCollectNum = findViewById(R.id.tvCollectNum);
        tvAllComment = findViewById(R.id.tvAllComment);
        tvFollow = findViewById(R.id.tvFollow);
        tvContent = findViewById(R.id.tvContent);
        tvLikeNum = findViewById(R.id.tvLikeNum);
        tvSend = findViewById(R.id.tvSend);
        rlLike = findViewById(R.id.rlLike);
        rlCollect = findViewById(R.id.rlCollect);
        rlEggPlant = findViewById(R.id.rlEggPlant);
        tvEggPlantNum = findViewById(R.id.tvEggPlantNum);
        imgEggPlant = findViewById(R.id.imgEggPlant);
        multiImageViewNine = findViewById(R.id.multiImageViewNine);
        layoutFlow = findViewById(R.id.layoutFlow);
        imgUserHeadImg = findViewById(R.id.imgUserHeadImg);
        imgCollect = findViewById(R.id.imgCollect);
        imgLike = findViewById(R.id.imgLike);
        layoutStatus = findViewById(R.id.layoutStatus);
        layoutAllStatus = findViewById(R.id.layoutAllStatus);
        srlFindList = findViewById(R.id.srlFindList);
        rvCommentList = findViewById(R.id.rvCommentList);
        imgOfficial = findViewById(R.id.imgOfficial);
        // Shows the loading layer while the detail and first comment page are requested. The first
        // COMMENT_LIST result hides it through listHideState.
        listShowLoading();
        // Pull-to-refresh is off, so the only paging gesture is load more.
        srlFindList.setEnableRefresh(false);
        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
        commonRequest = new CommonRequest(this);
        commentAdapter = new DynamicDetailCommentAdapter(new ArrayList<>());
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1, false, true);
        dividerItemDecoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
        rvCommentList.addItemDecoration(dividerItemDecoration);
        // A zero change duration lets notifyItemChanged, used for comment praise updates, redraw a
        // row without the change animation.
        if (rvCommentList.getItemAnimator() != null) {
            rvCommentList.getItemAnimator().setChangeDuration(0);
        }
        rvCommentList.setAdapter(commentAdapter);
        initData();
        initListener();
        initEvent();
        // Only when isScroll is set is the runnable posted, delayed by 1000 ms.
        if (isScroll) {
            //动态滚动到评论位置
            handler = new Handler();
            //延迟加载
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Sends two independent requests: the detail through the presenter, and comment page firstPage
     * with page size 10 through commonRequest. Their results may arrive in either order. The
     * login_success observer calls this again after resetting firstPage to 1.
     */
    private void initData() {
        getPresenter().requestCase(RequestCode.DYNAMIC_DETAIL, id);
        commonRequest.userCommentList(firstPage, 10, TowerJsConstants.DYNAMIC, id);
    }

    private void initListener() {
        // Shows the author's nickname as the toolbar title once the content scrolls past 40dp, and
        // clears it otherwise. For example, at a density of 3, 40dp becomes 120 px, so scrollY 121
        // shows the name. While the detail or its user_info is null, the title is left as it was.
        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > UIUtil.dip2px(DynamicDetailActivity.this, 40.0)) {
                    if (dynamicDetailBean == null) return;
                    if (dynamicDetailBean.getUser_info() == null) return;
                    toolbar.setTitle(dynamicDetailBean.getUser_info().getNickname());
                } else {
                    toolbar.setTitle("");
                }
            }
        });
        toolbar.setOnLeftClickListener(v -> finish());
        // Opens the options dialog, built with the is_self flag. The item callback ignores
        // position. For someone else's dynamic (is_self 0) it opens HelpDialog. For one's own it
        // asks for confirmation before deleting.
        toolbar.setOnRightClickListener(v -> {
            if (dynamicDetailBean == null) return;
            optionsDialog = new OptionsDialog(dynamicDetailBean.getIs_self(), this);
            optionsDialog.setNumCallBack(new OptionsDialog.NumCallBack() {
                @Override
                public void onItemClick(View view, int position) {
                    if (dynamicDetailBean == null) return;
                    if (dynamicDetailBean.getIs_self() == 0) {
                        new HelpDialog(DynamicDetailActivity.this).show();
                    } else {
                        permissionDialog = new PermissionDialog(DynamicDetailActivity.this);
                        permissionDialog.setTitleText("确定删除动态？");
                        permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                            @Override
                            public void onItemClick(boolean isConfirm) {
                                // Only a confirm shows the blocking loading dialog and sends the
                                // delete. DYNAMIC_DEL then closes the screen, and
                                // ERROR_DYNAMIC_DEL hides the loading again.
                                if (isConfirm) {
                                    AppDialogs.showPageLoading(DynamicDetailActivity.this, "删除中", false);
                                    commonRequest.delContent(dynamicDetailBean.getId());
                                }
                            }
                        });
                        permissionDialog.show();
                    }
                }
            });
            optionsDialog.show();
        });
        // Raises the page before asking for it. ERROR_COMMENT_LIST lowers it again, so a failed
        // page is requested once more on the next load more.
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            firstPage++;
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.DYNAMIC, id);
        });
        multiImageViewNine.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the whole cover list and the tapped index, so the viewer opens on the
                // picture that was tapped.
                if (dynamicDetailBean == null) return;
                Intent intent = new Intent(DynamicDetailActivity.this, PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) dynamicDetailBean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        // A user who is not logged in is sent to login and nothing is requested. Otherwise it asks
        // for the opposite of the current follow state: is_follow 0 sends 1, anything else sends
        // 0. The button changes only when USER_FOLLOW or ERROR_USER_FOLLOW arrives.
        tvFollow.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(DynamicDetailActivity.this);
                    return;
                }
                if (dynamicDetailBean == null || dynamicDetailBean.getUser_info() == null) return;
                commonRequest.userFollow(TowerJsConstants.USER,
                        dynamicDetailBean.getUser_info().getIs_follow() == 0 ? 1 : 0, dynamicDetailBean.getUser_info().getUid());
            }
        }));
        layoutFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returns false, meaning not handled, while the detail is missing. Otherwise the
                // position indexes getTag_list, the same list that backs the TagAdapter set in
                // onCaseResult.
                if (dynamicDetailBean == null) return false;
                TagDetailActivity.open(DynamicDetailActivity.this,
                        dynamicDetailBean.getTag_list().get(position).getId());
                return true;
            }
        });
        rlLike.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(DynamicDetailActivity.this);
                    return;
                }
                if (dynamicDetailBean == null) return;
                // Set before sending because the dynamic and its comments share one USER_PRAISE
                // result code. The value 1 makes the result handler update the dynamic and not a
                // comment. The sent value is the opposite of is_praise.
                isPraise = 1;
                commonRequest.userPraise(TowerJsConstants.DYNAMIC,
                        dynamicDetailBean.getIs_praise() == 0 ? 1 : 0, dynamicDetailBean.getId());
            }
        }));
        rlCollect.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(DynamicDetailActivity.this);
                    return;
                }
                if (dynamicDetailBean == null) return;
                // Asks for the opposite of is_collect. The icon and count flip only in the
                // USER_COLLECT branch.
                commonRequest.userCollect(TowerJsConstants.DYNAMIC,
                        dynamicDetailBean.getIs_collect() == 0 ? 1 : 0, dynamicDetailBean.getId());
            }
        }));
        rlEggPlant.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(DynamicDetailActivity.this);
                    return;
                }
                if (dynamicDetailBean == null) return;
                // A dynamic can be rewarded only once. When is_eggplant is 1 it shows a toast.
                // Otherwise it fetches the reward list, and that result opens the amount picker.
                if (dynamicDetailBean.getIs_eggplant() == 1) {
                    ToastUtils.safeToast("已经谢谢过咯！");
                    return;
                }
                getPresenter().requestCase(RequestCode.REWARD_LIST, null);
            }
        }));
        imgUserHeadImg.setOnClickListener(v -> {
            if (dynamicDetailBean == null) return;
            // Opens the profile of the dynamic's uid, the same uid the follow event carries.
            PersonalPageActivity.open(DynamicDetailActivity.this, dynamicDetailBean.getUid());
        });
        // The dialog is created again if a null check finds it missing. Its send listener is
        // replaced on every tap, because comment rows install a reply listener on the same dialog.
        // This one posts a top-level comment, type DYNAMIC on the dynamic's id. Login and empty
        // text are checked only when the user sends.
        tvComment.setOnClickListener(v -> {
            if (inputTextMsgDialog == null)
                inputTextMsgDialog = new InputTextMsgDialog(DynamicDetailActivity.this, R.style.dialog_center);
            if (dynamicDetailBean != null && dynamicDetailBean.getUser_info() != null)
                inputTextMsgDialog.setName(dynamicDetailBean.getUser_info().getNickname());
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(DynamicDetailActivity.this);
                        return;
                    }
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.safeToast("请输入评论");
                        return;
                    }
                    AppDialogs.showPageLoading(DynamicDetailActivity.this, "评论中", false);
                    commonRequest.getAddComment(TowerJsConstants.DYNAMIC, id, msg);
                }

                @Override
                public void dismiss() {

                }
            });
            inputTextMsgDialog.show();
        });
        // Handles taps on a comment row's child views. The row's bean is read from the adapter's
        // data at the tapped position.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CommentListBean bean = (CommentListBean) adapter.getData().get(position);
            // Recorded before any request is sent, so the delete result can find the tapped row
            // again.
            commentPosition = position;
            if (view.getId() == R.id.rlLike) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(this);
                    return;
                }
                // Marks the pending praise as targeting a comment row, which is queued in
                // commentBeans.
                isPraise=2;
                commentBeans.add(bean);
                // Asks for the opposite of the comment's current praise state. The row is not
                // changed here; the queued bean is updated when the result arrives.
                commonRequest.userPraise(TowerJsConstants.COMMENT,
                        bean.getComment().getIs_praise() == 0 ? 1 : 0, bean.getComment().getId());
            } else if (view.getId() == R.id.layoutComment || view.getId() == R.id.tvContent) {
                // Tapping one's own comment (is_self 1) offers only a delete action. Tapping
                // anyone else's opens the input dialog as a reply.
                if (bean.getComment().getIs_self() == 1) {
                    List<String> options = Arrays.asList("删除");
                    ActionSheet.Builder.create()
                            .withOptions(options)
                            .withSimpleCallback(new ActionSheet.ItemCallback() {
                                @Override
                                public void onSheetItemClicked(int index, CharSequence itemText) {
                                    // Index 0 is the only option, delete. Its result removes the
                                    // row at commentPosition.
                                    switch (index) {
                                        case 0:
                                            AppDialogs.showPageLoading(DynamicDetailActivity.this, "删除中", false);
                                            commonRequest.delComment(bean.getComment().getId());
                                            break;
                                    }
                                }
                            })
                            .build(this)
                            .show();
                } else {
                    if (inputTextMsgDialog == null)
                        inputTextMsgDialog = new InputTextMsgDialog(DynamicDetailActivity.this, R.style.dialog_center);
                    // Puts the commenter's nickname in the dialog and swaps in a listener that
                    // replies to this comment (type COMMENT with the comment's id). A later tap on
                    // the main comment bar swaps it back.
                    inputTextMsgDialog.setName(bean.getComment().getNickname());
                    inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            if (!AccountHelper.getInstance().isLogin()) {
                                LoginActivity.open(DynamicDetailActivity.this);
                                return;
                            }
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.safeToast("请输入评论");
                                return;
                            }
                            AppDialogs.showPageLoading(DynamicDetailActivity.this, "评论中", false);
                            commonRequest.getAddComment(TowerJsConstants.COMMENT, bean.getComment().getId(), msg);
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    inputTextMsgDialog.show();
                }
            } else if (view.getId() == R.id.tvAllComment) {
                //跳转评论详情
                if (dynamicDetailBean == null) return;
                // This and the layoutSecond branch both open the comment thread with the comment's
                // id and the dynamic's total comment count.
                CommentDetailActivity.open(this, bean.getComment().getId(), dynamicDetailBean.getComment_count());
            } else if (view.getId() == R.id.layoutSecond) {
                if (dynamicDetailBean == null) return;
                CommentDetailActivity.open(this, bean.getComment().getId(), dynamicDetailBean.getComment_count());
            } else if (view.getId() == R.id.imgUserImg) {
                // Tapping a comment's avatar or its name opens the commenter's profile.
                PersonalPageActivity.open(this, bean.getComment().getUid());
            } else if (view.getId() == R.id.tvName) {
                PersonalPageActivity.open(this, bean.getComment().getUid());
            }
        });
        tvActive.setOnClickListener(v -> {
            if (dynamicDetailBean == null) return;
            // Opens the activity detail for the dynamic's activity_id. tvActive is visible only
            // when activity_name is not empty.
            ActiveDetailActivity.open(this, dynamicDetailBean.getActivity_id());
        });
    }

    @Override
    public void onCaseResult(int requestId, Object o) {
        if (requestId == RequestCode.DYNAMIC_DETAIL) {
            // Reported on each detail result, even one whose bean is null.
            UMEventBus.getInstance().umEvent(this, "through_dynamic");
            DynamicDetailBean bean = (DynamicDetailBean) o;
            if (bean == null) return;
            dynamicDetailBean = bean;
            // Authors do not see a follow button on their own dynamic.
            tvFollow.setVisibility(dynamicDetailBean.getIs_self() == 1 ? View.GONE : View.VISIBLE);
            if (dynamicDetailBean.getUser_info() != null) {
                tvName.setText(dynamicDetailBean.getUser_info().getNickname());
                GlideUtil.loadAvatarImage(this, dynamicDetailBean.getUser_info().getHead_img(), imgUserHeadImg);
                // is_follow 0 shows the follow label in white on an unselected button. Any other
                // value shows the followed label in red on a selected button.
                tvFollow.setText(dynamicDetailBean.getUser_info().getIs_follow() == 0 ? "关注" : "已关注");
                tvFollow.setTextColor(dynamicDetailBean.getUser_info().getIs_follow() == 0 ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.red_fc4868));
                tvFollow.setSelected(dynamicDetailBean.getUser_info().getIs_follow() == 1);
                // INVISIBLE, not GONE, keeps the badge's space, so the layout does not shift.
                imgOfficial.setVisibility(dynamicDetailBean.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
            }
            // The activity tag and the text body are hidden when their strings are null or empty.
            tvActive.setVisibility(TextUtils.isEmpty(dynamicDetailBean.getActivity_name()) ? View.GONE : View.VISIBLE);
            tvActive.setText(dynamicDetailBean.getActivity_name());
            tvContent.setVisibility(TextUtils.isEmpty(dynamicDetailBean.getUgc_content()) ? View.GONE : View.VISIBLE);
            tvContent.setText(dynamicDetailBean.getUgc_content());
            // The image grid is filled only for a non-empty cover list. A null or empty list hides
            // it.
            if (dynamicDetailBean.getCover_data() != null && dynamicDetailBean.getCover_data().size() > 0) {
                multiImageViewNine.setList(this,dynamicDetailBean.getCover_data());
            } else {
                ExViewUtil.gone(multiImageViewNine);
            }
            tvLikeNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getPraise_count())));
            tvCollectNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getCollect_count())));
            tvEggPlantNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getEggplant())));
            tvAllComment.setText("全部评论（" + dynamicDetailBean.getComment_count() + "）");
            // The server time is treated as seconds and scaled to milliseconds with 0 decimal
            // places before the relative-time text is built. For example, 1,700,000,000 becomes
            // 1,700,000,000,000.
            long time = BigDecimalUtil.mul(1000, dynamicDetailBean.getTime(), 0);
            tvDate.setText(TimeUtils.getFriendlyTimeSpanByNow(time));
            imgLike.setSelected(dynamicDetailBean.getIs_praise() == 1);
            imgCollect.setSelected(dynamicDetailBean.getIs_collect() == 1);
            imgEggPlant.setSelected(dynamicDetailBean.getIs_eggplant() == 1);
            final LayoutInflater mInflater = LayoutInflater.from(DynamicDetailActivity.this);
            // Each tag is inflated from flowlayout_follow_list_tag with layoutFlow as parent but
            // not attached. The parent's layout params apply, and the adapter adds the view
            // itself.
            layoutFlow.setAdapter(new TagAdapter<DynamicDetailBean.TagListBean>(dynamicDetailBean.getTag_list()) {
                @Override
                public View getView(FlowLayout parent, int position, DynamicDetailBean.TagListBean tagListBean) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_follow_list_tag, layoutFlow, false);
                    tv.setText(tagListBean.getTag_name());
                    return tv;
                }
            });
        } else if (requestId == RequestCode.COMMENT_LIST) {
            // Any comment page result clears both the loading layer and the status layer before
            // the rows are shown.
            listHideState();
            List<CommentListBean> list = (List<CommentListBean>) o;
            // A non-empty page re-enables load more, which listShowError may have turned off. Page
            // 1 replaces the rows; later pages append and end the load-more spinner.
            if (list != null && list.size() > 0) {
                srlFindList.setEnableLoadMore(true);
                if (firstPage == 1) {
                    commentAdapter.setNewData(list);
                } else {
                    commentAdapter.addData(list);
                    srlFindList.finishLoadMore();
                }
            } else {
                // An empty first page shows the empty message, clears any old rows and sets a
                // retry that reloads page 1. An empty later page marks the list as having no more
                // data.
                if (firstPage == 1) {
                    listShowError(ResourceUtil.getString(R.string.empty_comment));
                    if (commentAdapter.getData().size() > 0)
                        commentAdapter.cleanRV();
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.DYNAMIC, id);
                        }
                    });
                } else {
                    srlFindList.finishLoadMoreWithNoMoreData();
                }
            }
        } else if (requestId == RequestCode.ADD_COMMENT) {
            // Raises the comment count by one and shows it in the header. The operation_list event
            // carries the count in the third slot, with kind 3 as the last argument. Other
            // branches here use kind 1 for praise and 2 for collect. Then it resets to page 1,
            // clears the rows and reloads, so the new comment shows up in server order.
            if (dynamicDetailBean == null) return;
            firstPage = 1;
            dynamicDetailBean.setComment_count(dynamicDetailBean.getComment_count() + 1);
            tvAllComment.setText("全部评论（" + dynamicDetailBean.getComment_count() + "）");
            //刷新列表
            LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, dynamicDetailBean.getComment_count(), 0, 3));
            if (commentAdapter != null && commentAdapter.getData().size() > 0)
                commentAdapter.cleanRV();
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.DYNAMIC, id);
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast("评论成功");
        } else if (requestId == RequestCode.DEL_COMMENT) {
            // Removes the row at commentPosition, the row last tapped, and redraws the whole list.
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast("删除成功");
            if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                commentAdapter.getData().remove(commentPosition);
                commentAdapter.notifyDataSetChanged();
            }
        } else if (requestId == RequestCode.USER_PRAISE) {
            // isPraise 1 means the result belongs to the dynamic's like. It flips is_praise and
            // moves the count by one, for example 10 unliked becomes 11 liked. Then it posts
            // operation_list with the new status, both counts and kind 1.
            if (isPraise == 1) {
                if (dynamicDetailBean == null) return;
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
                CommentListBean bean = commentBeans.poll();
                if (bean == null) return;
                // Flips the comment's praise state and moves its count by one. notifyItemChanged
                // then redraws only that row, if it is still in the list.
                if (bean.getComment().getIs_praise() == 0) {
                    bean.getComment().setIs_praise(1);
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() + 1);
                } else {
                    bean.getComment().setIs_praise(0);
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() - 1);
                }
                if (commentAdapter.getData().indexOf(bean) >= 0)
                    commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(bean));
            }
        } else if (requestId == RequestCode.USER_COLLECT) {
            // Works the same way as the like branch for collect. It flips is_collect, moves
            // collect_count by one and posts operation_list with kind 2.
            if (dynamicDetailBean == null) return;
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
        } else if (requestId == RequestCode.USER_FOLLOW) {
            // Flips is_follow and the button. It posts a "follow" event with the dynamic's uid, so
            // other screens showing the same author can match it. The observer in initEvent also
            // matches that uid and applies the same state.
            if (dynamicDetailBean.getUser_info() == null) return;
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
        } else if (requestId == RequestCode.DYNAMIC_DEL) {
            // After a delete it cancels the options dialog and hides the loading. It posts
            // updateList with the deleted id so lists can drop the item, then closes the screen.
            if (optionsDialog != null) optionsDialog.cancel();
            AppDialogs.hidePageLoading(DynamicDetailActivity.this);
            ToastUtils.safeToast("删除成功");
            LiveEventBus.get("updateList").post(new DelContentEvent(dynamicDetailBean.getId()));
            finish();
        } else if (requestId == RequestCode.REWARD_LIST) {
            // Opens the reward picker showing the user's total_eggplant. A pick stores rewardNum,
            // shows loading and sends the reward with type DYNAMIC, the amount and the dynamic id.
            RewardListBean bean = (RewardListBean) o;
            if (bean == null) return;
            eggPlantDialog = new EggPlantDialog(this);
            eggPlantDialog.setEggPlantNum(bean.getTotal_eggplant());
            eggPlantDialog.setCallBack(new EggPlantDialog.CallBack() {
                @Override
                public void onItemClick(int num) {
                    rewardNum = num;
                    AppDialogs.showPageLoading(DynamicDetailActivity.this, "打赏中", false);
                    getPresenter().requestCase(RequestCode.REWARD_EGGPLANT, new DynamicDetailPresenter.EggPlantParams(TowerJsConstants.DYNAMIC, num, dynamicDetailBean.getId()));
                }
            });
            eggPlantDialog.show();
        } else if (requestId == RequestCode.REWARD_EGGPLANT) {
            // Marks the dynamic as rewarded, which blocks further rewards through the is_eggplant
            // check, and adds rewardNum to the shown total. The icon is selected even when the
            // bean is null.
            AppDialogs.hidePageLoading(DynamicDetailActivity.this);
            if (dynamicDetailBean != null) {
                dynamicDetailBean.setIs_eggplant(1);
                dynamicDetailBean.setEggplant(dynamicDetailBean.getEggplant() + rewardNum);
                tvEggPlantNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getEggplant())));
            }
            imgEggPlant.setSelected(true);
            ToastUtils.safeToast("谢谢茄子");
        }
    }

    @Override
    public void onCaseError(int requestId, String error) {
        if (requestId == RequestCode.ERROR_USER_PRAISE) {
            // Redraws the like icon and count from the bean, which still holds the state from
            // before the request.
            if (isPraise == 1) {
                imgLike.setSelected(dynamicDetailBean.getIs_praise() == 1);
                tvLikeNum.setText(String.valueOf(dynamicDetailBean.getPraise_count()));
            } else if (isPraise == 2) {
                // Polls even on failure, so the queue stays lined up with the praise requests
                // still waiting for a reply. Then it redraws that row from its unchanged bean.
                CommentListBean bean = commentBeans.poll();
                if (bean != null && commentAdapter.getData().indexOf(bean) >= 0)
                    commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(bean));
            }
            ToastUtils.safeToast(error);
        } else if (requestId == RequestCode.ERROR_USER_COLLECT) {
            // Redraws the collect icon and count from the unchanged bean. No message is shown for
            // this error.
            imgCollect.setSelected(dynamicDetailBean.getIs_collect() == 1);
            tvCollectNum.setText(String.valueOf(dynamicDetailBean.getCollect_count()));
        } else if (requestId == RequestCode.ERROR_USER_FOLLOW) {
            // Resets the follow button from the bean's unchanged is_follow.
            if (dynamicDetailBean.getUser_info().getIs_follow() == 0) {
                tvFollow.setSelected(false);
                tvFollow.setText("+ 关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
            } else {
                tvFollow.setSelected(true);
                tvFollow.setText("已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
            }
            ToastUtils.safeToast(error);
        } else if (requestId == RequestCode.ERROR_COMMENT_LIST) {
            // A later page error keeps the loaded rows and steps the page back, so the next
            // load-more asks for it again.
            if (firstPage > 1) {
                firstPage--;
                srlFindList.finishLoadMore();
                ToastUtils.safeToast(error);
                return;
            }
            // On a first page error the comment rows are cleared and the message is shown with a
            // retry that reloads the current page.
            listShowError(error);
            if (commentAdapter.getData().size() > 0) commentAdapter.cleanRV();
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    commonRequest.userCommentList(firstPage, 10, TowerJsConstants.DYNAMIC, id);
                }
            });
            ToastUtils.safeToast(error);
        } else if (requestId == RequestCode.ERROR_DYNAMIC_DEL) {
            // Delete, delete-comment, add-comment and reward errors each hide the blocking loading
            // dialog that was shown before the request.
            AppDialogs.hidePageLoading(DynamicDetailActivity.this);
            ToastUtils.safeToast(error);
        } else if (requestId == RequestCode.ERROR_DEL_COMMENT) {
            AppDialogs.hidePageLoading(DynamicDetailActivity.this);
            ToastUtils.safeToast(error);
        } else if (requestId == RequestCode.ERROR_ADD_COMMENT) {
            AppDialogs.hidePageLoading(DynamicDetailActivity.this);
            ToastUtils.safeToast(error);
        } else if (requestId == RequestCode.ERROR_REWARD_LIST) {
            // No loading dialog is shown before the reward list request, so only the message is
            // shown.
            ToastUtils.safeToast(error);
        } else if (requestId == RequestCode.ERROR_REWARD_EGGPLANT) {
            AppDialogs.hidePageLoading(DynamicDetailActivity.this);
            ToastUtils.safeToast(error);
        }
    }

    /**
     * Shows the loading layer, with an empty loading message, over the comment area.
     */
    public void listShowLoading() {
        if (layoutAllStatus != null) {
            layoutAllStatus.setVisibility(View.VISIBLE);
            layoutAllStatus.setLoadingMsg("");
            layoutAllStatus.showLoading();
        }
    }

    /**
     * Shows the message in the status layer and turns load more off. It stays off until a
     * non-empty comment page turns it back on.
     */
    public void listShowError(String error) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(error);
        }
        if (srlFindList != null) srlFindList.setEnableLoadMore(false);
    }

    /**
     * Both layers may be null before initView binds them, so each is checked.
     */
    public void listHideState() {
        if (layoutAllStatus != null) layoutAllStatus.hideAll();
        if (layoutStatus != null) layoutStatus.hideAll();
    }

    /**
     * Each observer is registered with this activity as the lifecycle owner, so delivery is tied
     * to the activity's lifecycle.
     */
    private void initEvent() {
        // Applies a follow change made elsewhere, but only when the event's item id equals the
        // dynamic's uid. It updates the button, and user_info when that is present.
        LiveEventBus.get("follow", FollowEvent.class).observe(this, new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent followEvent) {
                if (dynamicDetailBean == null || dynamicDetailBean.getUid() != followEvent.getItemId()) return;
                tvFollow.setSelected(followEvent.getStatus() == 1);
                tvFollow.setText(followEvent.getStatus() == 0 ? "+ 关注" : "已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(followEvent.getStatus() == 0 ? R.color.white : R.color.red_fc4868));
                if (dynamicDetailBean != null) {
                    if (dynamicDetailBean.getUser_info() != null)
                        dynamicDetailBean.getUser_info().setIs_follow(followEvent.getStatus());
                }
            }
        });
        // Applies a comment praise change sent from another screen. Every row whose comment id
        // matches takes the posted status and count and is redrawn.
        LiveEventBus.get("update_comment_list", UpdateCommentEvent.class).observe(this, new Observer<UpdateCommentEvent>() {
            @Override
            public void onChanged(UpdateCommentEvent updateCommentEvent) {
                if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                    for (int i = 0; i < commentAdapter.getData().size(); i++) {
                        if (commentAdapter.getData().get(i).getComment().getId() == updateCommentEvent.getItemId()) {
                            CommentListBean bean = commentAdapter.getData().get(i);
                            bean.getComment().setIs_praise(updateCommentEvent.getStatus());
                            bean.getComment().setPraise_count(updateCommentEvent.getPraiseCount());
                            commentAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
        // After login, it shows loading and runs both first requests again from page 1.
        LiveEventBus.get("login_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                listShowLoading();
                firstPage = 1;
                initData();
            }
        });
        //添加评论数量
        LiveEventBus.get("add_comment", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer commentNum) {
                if (dynamicDetailBean == null) return;
                dynamicDetailBean.setComment_count(commentNum);
                tvAllComment.setText("全部评论（" + commentNum + "）");
                LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, dynamicDetailBean.getComment_count(), 0, 3));
            }
        });
    }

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
    }
}
