/*
 * Shows one entry's detail screen. It loads the entry by id through the presenter and its comments
 * page by page through CommonRequest, then renders the author, an HTML or video body, the counters
 * and the comment list. User actions (like, collect, follow, reward, comment, delete) send
 * requests whose results and failures come back into onCaseResult and onCaseError. Those methods
 * branch on the request code and update both the cached dynamicDetailBean and the views.
 * dynamicDetailBean stays null until the detail result arrives, so handlers that read it return
 * early before then. Changes are posted on LiveEventBus channels, and channels fed by other
 * screens are observed to keep this one in step.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CommentListBean;
import com.obrirex.bean.RewardListBean;
import com.obrirex.bean.SecretMirrorTaskIntroductionEdit;
import com.obrirex.constants.PictureSelectorConfig;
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
import com.obrirex.util.ExTextUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.HtmlUtils;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonWebView;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.EggPlantDialog;
import com.obrirex.view.dialog.HelpDialog;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.dialog.OptionsDialog;
import com.obrirex.view.dialog.PermissionDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.CommentDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.DynamicDetailCommentAdapter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Both the presenter made in initPresenter and the CommonRequest made in initView are given this
 * activity as their view. Their outcomes are dispatched by request code in onCaseResult and
 * onCaseError.
 */
public class IntroductionDetailActivity extends BaseCorePreloadActivity<ISecretMirrorPresenter> implements ICaseView {

    private CommonToolbar toolbar;
    /**
     * Entry id from the launching intent, 0 when the extra is absent. It is used for the detail
     * request, every comment-list page, top-level comments, deletion and the operation_list posts.
     */
    int id;
    private NestedScrollView scroll_view;
    private AppCompatTextView tvComment;
    private AppCompatTextView tvName;
    private AppCompatTextView tvDate;
    private AppCompatTextView tvFollow;
    private AppCompatTextView tvLikeNum;
    private RelativeLayout layoutVideoCover;
    private AppCompatImageView imgVideoCover;
    private AppCompatTextView tvMirrorName;
    private RelativeLayout rlLike;
    private RelativeLayout rlCollect;
    private RelativeLayout rlEggPlant;
    private AppCompatTextView tvEggPlantNum;
    private AppCompatImageView imgEggPlant;
    private CommonWebView webEdit;
    /**
     * Cached detail, null until the SECRET_MIRROR_INTRODUCTION_EDIT result arrives. Result
     * branches change its counts and flags in place, so the next tap sends the opposite status.
     */
    SecretMirrorTaskIntroductionEdit dynamicDetailBean;
    private CommonRefreshLayout srlFindList;
    private CommonRecyclerView rvCommentList;
    private HeyTowerStatusLayout layoutStatus;
    private HeyTowerStatusLayout layoutAllStatus;
    private DynamicDetailCommentAdapter commentAdapter;
    private AppCompatImageView imgUserHeadImg;
    private AppCompatTextView tvAllComment;
    private AppCompatImageView imgCollect;
    private AppCompatImageView imgLike;
    /**
     * Sends the comment-list, praise, collect, follow, add-comment and delete-comment requests.
     * Their outcomes are handled under the matching RequestCode branches.
     */
    CommonRequest commonRequest;
    /**
     * Current comment page, starting at 1 with 10 comments per page. Load-more raises it, a failed
     * later page lowers it again, and a new comment or a login resets it to 1. The COMMENT_LIST
     * branch reads it to choose between replacing the rows and appending to them.
     */
    private int firstPage = 1;
    /**
     * Set only for entries whose type is not 1; the cover tap does nothing while it is empty.
     */
    private String videoUrl;
    /**
     * Whether the finger has left the touch slop since ACTION_DOWN. It is reset on each down and
     * read on ACTION_UP to tell a tap from a scroll.
     */
    private boolean isMove;

    /**
     * Position of the last ACTION_DOWN in the WebView, the origin for the slop check.
     */
    private float downX, downY;
    private AppCompatImageView imgOfficial;
    OptionsDialog optionsDialog;
    PermissionDialog permissionDialog;
    private AppCompatTextView tvCollectNum;
    private InputTextMsgDialog inputTextMsgDialog;
    private EggPlantDialog eggPlantDialog;
    /**
     * Amount picked in the reward dialog, kept so the REWARD_EGGPLANT result can add it to the
     * shown total.
     */
    private int rewardNum;
    /**
     * Set to 1 before an entry-like request and to 2 before a comment-like request. The
     * USER_PRAISE result and ERROR_USER_PRAISE branches read it to pick what to update, so the
     * most recent tap decides.
     */
    private int isPraise;//1攻略点赞、2评论点赞
    /**
     * Index of the last tapped comment row, set before any branch runs. The delete result (-156)
     * acts on this index.
     */
    private int commentPosition;
    // The tapped comment rows, in the order their praise requests were sent. Each comment-praise
    // result or error settles the oldest one.
    private final LinkedList<CommentListBean> commentBeans = new LinkedList<>();

    /**
     * Image URLs taken from the HTML body when it loads, in page order. The whole list goes to the
     * image viewer, and the WebView hit-test URL is matched against it to find the start position.
     */
    private ArrayList<String> webImgList = new ArrayList<>();
    /**
     * Index of the tapped image in webImgList. It keeps its old value when no URL matches, so the
     * viewer then opens at 0 or at the previously tapped position.
     */
    private int webImgPosition;
    /**
     * Read from the "scroll" extra; when true, initView posts the delayed scroll to the comments
     * heading.
     */
    private boolean isScroll;

    /**
     * Runs before the layout is inflated and styles the status bar through StatusBarUtil with a
     * white color and light-mode flags.
     */
    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    /**
     * Starts this screen; the "id" and "scroll" keys must match the ones initFrom reads. Passing
     * isScroll true makes the screen jump to the comment section about a second after setup.
     */
    public static void open(Context context, int id, boolean isScroll) {
        Intent intent = new Intent(context, IntroductionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("scroll", isScroll);
        context.startActivity(intent);
    }

    /**
     * Reads the launch extras before initView uses them; a missing id gives 0 and a missing scroll
     * flag gives false.
     */
    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
        isScroll = intent.getBooleanExtra("scroll", false);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_introduction_detail;
    }

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    /**
     * Binds the views and sets up the comment list, then starts loading and wires the listeners
     * and bus observers. The adapter is attached before initData so comment results have a list to
     * fill.
     */
    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        scroll_view = findViewById(R.id.scroll_view);
        tvComment = findViewById(R.id.edtComment);
        tvName = findViewById(R.id.tvName);
        tvDate = findViewById(R.id.tvDate);
        tvCollectNum = findViewById(R.id.tvCollectNum);
        tvAllComment = findViewById(R.id.tvAllComment);
        tvFollow = findViewById(R.id.tvFollow);
        layoutVideoCover = findViewById(R.id.layoutVideoCover);
        tvLikeNum = findViewById(R.id.tvLikeNum);
        imgVideoCover = findViewById(R.id.imgVideoCover);
        tvMirrorName = findViewById(R.id.tvMirrorName);
        rlLike = findViewById(R.id.rlLike);
        rlCollect = findViewById(R.id.rlCollect);
        rlEggPlant = findViewById(R.id.rlEggPlant);
        tvEggPlantNum = findViewById(R.id.tvEggPlantNum);
        imgEggPlant = findViewById(R.id.imgEggPlant);
        webEdit = findViewById(R.id.webEdit);
        imgUserHeadImg = findViewById(R.id.imgUserHeadImg);
        imgCollect = findViewById(R.id.imgCollect);
        imgLike = findViewById(R.id.imgLike);
        layoutStatus = findViewById(R.id.layoutStatus);
        layoutAllStatus = findViewById(R.id.layoutAllStatus);
        srlFindList = findViewById(R.id.srlFindList);
        rvCommentList = findViewById(R.id.rvCommentList);
        imgOfficial = findViewById(R.id.imgOfficial);

        // Shows the full-screen loading state; the first onCaseResult or onCaseError hides it
        // through listHideState.
        listShowLoading();
        // Pull-to-refresh is off; the layout is used only for load-more paging.
        srlFindList.setEnableRefresh(false);
        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
        commonRequest = new CommonRequest(this);
        // Starts empty; the first COMMENT_LIST result replaces its data through setNewData.
        commentAdapter = new DynamicDetailCommentAdapter(new ArrayList<>());
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, 1, false, true);
        divider.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
        rvCommentList.addItemDecoration(divider);
        //解决刷新闪烁问题
        if (rvCommentList.getItemAnimator() != null) {
            rvCommentList.getItemAnimator().setChangeDuration(0);
        }
        rvCommentList.setAdapter(commentAdapter);

        // initListener and initEvent read commentAdapter and the views bound above, so these calls
        // must stay after the binding.
        initData();
        initListener();
        initEvent();

        // The handler is kept in a field so onDestroy can drop the pending scroll if the screen
        // closes within the one-second delay.
        if (isScroll){
            handler = new Handler();
            handler.postDelayed(runnable,1000);
        }
    }

    /**
     * Sends both requests without waiting for either to return. The comment-list branch does not
     * read dynamicDetailBean, so comments can show before the detail.
     */
    private void initData() {
        getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_EDIT, id);

        // firstPage is 1 here on first load, and the login observer resets it to 1 before calling
        // this, so this always fetches the first 10 comments.
        commonRequest.userCommentList(firstPage, 10, TowerJsConstants.MIRROR, id);
    }

    /**
     * Registers the click, touch and paging handlers. Actions that change server state first
     * require a login and send the opposite of the current flag, e.g. is_collect 0 sends 1. The
     * views and counts change only when the result arrives.
     */
    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        // The options menu needs the detail's is_self, so the tap is ignored until the detail has
        // loaded.
        toolbar.setOnRightClickListener(view -> {
            if (dynamicDetailBean == null) {
                return;
            }

            optionsDialog = new OptionsDialog(dynamicDetailBean.getIs_self(), this);
            optionsDialog.setNumCallBack(new OptionsDialog.NumCallBack() {
                @Override
                public void onItemClick(View view, int position) {

                    if (dynamicDetailBean == null) {
                        return;
                    }

                    // is_self 0 opens HelpDialog; any other value offers deletion behind a
                    // confirmation dialog.
                    if (dynamicDetailBean.getIs_self() == 0) {
                        new HelpDialog(IntroductionDetailActivity.this).show();
                    } else {
                        permissionDialog = new PermissionDialog(IntroductionDetailActivity.this);
                        permissionDialog.setTitleText("确定删除攻略？");
                        permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                            @Override
                            public void onItemClick(boolean sure) {
                                if (sure) {
                                    AppDialogs.showPageLoading(IntroductionDetailActivity.this, "删除中", false);
                                    // On success the DEL_SECRET_MIRROR_RELEASE branch hides this
                                    // loading dialog and closes the screen; on failure onCaseError
                                    // hides it.
                                    getPresenter().requestCase(RequestCode.DEL_SECRET_MIRROR_RELEASE,
                                            new ISecretMirrorPresenter.ReleaseByListParams(id, 2));
                                }
                            }
                        });
                        permissionDialog.show();
                    }
                }
            });
            optionsDialog.show();
        });

        // The page number is raised before the request, so the result branch sees firstPage above
        // 1 and appends. For example, after page 1 this asks for page 2 with 10 per page.
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            firstPage++;
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.MIRROR, id);
        });

        // Opens the video through PictureSelectorConfig. videoUrl is empty for HTML entries, so
        // their cover tap is ignored.
        layoutVideoCover.setOnClickListener(view -> {
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            PictureSelectorConfig.externalPictureVideo(IntroductionDetailActivity.this, videoUrl);
        });

        // Returning false leaves the touch to the WebView, so scrolling and links keep working;
        // ACTION_UP opens the viewer for a tap on an image, not for the end of a scroll.
        webEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A finger that stays within the touch slop still makes a tap.
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        isMove |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
                        break;

                    case MotionEvent.ACTION_UP:
                        // getHitTestResult reports what lies under the touch; only the three image
                        // types count as image taps.
                        WebView.HitTestResult result = webEdit.getHitTestResult();
                        if (!isMove && (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                            // Matches the tapped URL by string equality. With duplicate URLs the
                            // last index wins: the same URL at 1 and 3 gives 3.
                            for (int i = 0; i < webImgList.size(); i++) {
                                if (webImgList.get(i).equals(result.getExtra())) {
                                    webImgPosition = i;
                                }
                            }

                            // The viewer is given the entry id, so image taps before the detail
                            // loads do nothing.
                            if (dynamicDetailBean != null) {
                                Intent intent = new Intent(IntroductionDetailActivity.this, PlusImgViewActivity.class);
                                intent.putExtra("img_list", webImgList);
                                intent.putExtra("position", webImgPosition);
                                intent.putExtra("id", dynamicDetailBean.getId());
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Toggles following of the entry's author. The request sends 1 when is_follow is 0 and 0
        // otherwise. The USER_FOLLOW branch then flips the bean and the button and posts on
        // "follow".
        tvFollow.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(IntroductionDetailActivity.this);
                    return;
                }

                if (dynamicDetailBean == null || dynamicDetailBean.getUser_info() == null) {
                    return;
                }
                commonRequest.userFollow(TowerJsConstants.USER,
                        dynamicDetailBean.getUser_info().getIs_follow() == 0 ? 1 : 0,
                        dynamicDetailBean.getUser_info().getUid());
            }
        }));

        rlLike.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(IntroductionDetailActivity.this);
                    return;
                }

                if (dynamicDetailBean == null) {
                    return;
                }

                // Must be set before the request so that the praise result is applied to the entry
                // and not to a comment row.
                isPraise = 1;
                //0取消点赞、1点赞
                commonRequest.userPraise(TowerJsConstants.MIRROR,
                        dynamicDetailBean.getIs_praise() == 0 ? 1 : 0,
                        dynamicDetailBean.getId());
            }
        }));

        rlCollect.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(IntroductionDetailActivity.this);
                    return;
                }

                if (dynamicDetailBean == null) {
                    return;
                }
                // Sends 1 when is_collect is 0, else 0. The USER_COLLECT branch flips the bean,
                // moves the count by one and posts on operation_list.
                commonRequest.userCollect(TowerJsConstants.MIRROR,
                        dynamicDetailBean.getIs_collect() == 0 ? 1 : 0,
                        dynamicDetailBean.getId());
            }
        }));

        rlEggPlant.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(IntroductionDetailActivity.this);
                    return;
                }

                if (dynamicDetailBean == null) {
                    return;
                }

                // A reward can be given once; is_eggplant 1 stops the flow before the reward list
                // is fetched.
                if (dynamicDetailBean.getIs_eggplant() == 1) {
                    ToastUtils.safeToast("已经谢谢过咯！");
                    return;
                }
                // Fetches the reward list first. Its result opens EggPlantDialog, and the amount
                // picked there sends REWARD_EGGPLANT.
                getPresenter().requestCase(RequestCode.REWARD_LIST, null);
            }
        }));

        imgUserHeadImg.setOnClickListener(view -> {
            if (dynamicDetailBean == null || dynamicDetailBean.getUser_info() == null) {
                return;
            }

            PersonalPageActivity.open(IntroductionDetailActivity.this, dynamicDetailBean.getUser_info().getUid());
        });

        // Opens the input dialog for a top-level comment on this entry. Reply taps share the same
        // dialog, so a fresh send listener is set on every open to replace the previous target.
        tvComment.setOnClickListener(view -> {
            if (inputTextMsgDialog == null) {
                inputTextMsgDialog = new InputTextMsgDialog(IntroductionDetailActivity.this, R.style.dialog_center);
            }
            if (dynamicDetailBean != null && dynamicDetailBean.getUser_info() != null) {
                inputTextMsgDialog.setName(dynamicDetailBean.getUser_info().getNickname());
            }

            // The login and empty-text checks run when the text is sent, not when the dialog
            // opens.
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

                @Override
                public void dismiss() {

                }

                @Override
                public void onTextSend(String msg) {

                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(IntroductionDetailActivity.this);
                        return;
                    }

                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.safeToast("请输入评论");
                        return;
                    }
                    AppDialogs.showPageLoading(IntroductionDetailActivity.this, "评论中", false);
                    // Targets TowerJsConstants.MIRROR with the entry id; replies below use COMMENT
                    // with the comment's id.
                    commonRequest.getAddComment(TowerJsConstants.MIRROR,
                            id,
                            msg);
                }
            });
            inputTextMsgDialog.show();
        });

        // Each child view id in a comment row maps to one action, and position indexes the
        // adapter's current data.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CommentListBean commentListBean = (CommentListBean) adapter.getData().get(position);
            commentPosition = position;
            if (view.getId() == R.id.rlLike) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(IntroductionDetailActivity.this);
                    return;
                }

                isPraise = 2;
                // The bean is queued before the request so the result or error can find its row
                // again with indexOf, even if rows have moved.
                commentBeans.add(commentListBean);
                //0取消点赞、1点赞
                commonRequest.userPraise(TowerJsConstants.COMMENT,
                        commentListBean.getComment().getIs_praise() == 0 ? 1 : 0,
                        commentListBean.getComment().getId());
            } else if (view.getId() == R.id.layoutComment || view.getId() == R.id.tvContent) {

                // is_self 1 offers only deletion; any other value opens a reply addressed to that
                // comment's author.
                if (commentListBean.getComment().getIs_self() == 1) {
                    List<String> objects = Arrays.asList("删除");
                    ActionSheet.Builder.create().withOptions(objects)
                            .withSimpleCallback(new ActionSheet.ItemCallback() {
                                @Override
                                public void onSheetItemClicked(final int which, final CharSequence currentTitle) {
                                    switch (which) {
                                        case 0:
                                            AppDialogs.showPageLoading(IntroductionDetailActivity.this, "删除中", false);

                                            // The DEL_COMMENT result removes the row at
                                            // commentPosition, the index saved for this tap.
                                            commonRequest.delComment(commentListBean.getComment().getId());
                                            break;
                                        case 1:
                                            break;
                                    }
                                }
                            })
                            .build(this)
                            .show();
                } else {
                    if (inputTextMsgDialog == null) {
                        inputTextMsgDialog = new InputTextMsgDialog(IntroductionDetailActivity.this, R.style.dialog_center);
                    }

                    inputTextMsgDialog.setName(commentListBean.getComment().getNickname());
                    inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

                        @Override
                        public void dismiss() {

                        }

                        @Override
                        public void onTextSend(String msg) {

                            if (!AccountHelper.getInstance().isLogin()) {
                                LoginActivity.open(IntroductionDetailActivity.this);
                                return;
                            }

                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.safeToast("请输入评论");
                                return;
                            }
                            AppDialogs.showPageLoading(IntroductionDetailActivity.this, "评论中", false);
                            commonRequest.getAddComment(TowerJsConstants.COMMENT,
                                    commentListBean.getComment().getId(),
                                    msg);
                        }
                    });
                    inputTextMsgDialog.show();
                }
            } else if (view.getId() == R.id.tvAllComment) {

                if (dynamicDetailBean == null) {
                    return;
                }
                // Both the tvAllComment and layoutSecond children open the comment thread, passing
                // the entry's comment count from the detail.
                CommentDetailActivity.open(IntroductionDetailActivity.this, commentListBean.getComment().getId(),
                        dynamicDetailBean.getComment_count());
            } else if (view.getId() == R.id.layoutSecond) {

                if (dynamicDetailBean == null) {
                    return;
                }
                CommentDetailActivity.open(IntroductionDetailActivity.this, commentListBean.getComment().getId(),
                        dynamicDetailBean.getComment_count());
            } else if (view.getId() == R.id.imgUserImg) {

                // The avatar and the name both open the commenter's personal page.
                PersonalPageActivity.open(IntroductionDetailActivity.this, commentListBean.getComment().getUid());
            } else if (view.getId() == R.id.tvName) {

                PersonalPageActivity.open(IntroductionDetailActivity.this, commentListBean.getComment().getUid());
            }
        });
    }

    /**
     * Dispatches one result per request code. Every branch runs after listHideState, so any result
     * clears the loading and empty states. Branches that change a count update the bean, its view
     * and, for entry counts, an operation_list event together.
     */
    @Override
    public void onCaseResult(int requestCode, Object result) {
        listHideState();
        if (requestCode == RequestCode.SECRET_MIRROR_INTRODUCTION_EDIT) {
            SecretMirrorTaskIntroductionEdit dynamicDetailBean = (SecretMirrorTaskIntroductionEdit) result;
            if (dynamicDetailBean != null) {

                this.dynamicDetailBean = dynamicDetailBean;

                // Without a source_type the title is left unchanged. "secret_mirror_task" takes
                // the title from name (only when user_info exists) and logs the strategy event.
                // Any other value logs the card event and uses son_name.
                if (!TextUtils.isEmpty(dynamicDetailBean.getSource_type())) {
                    if (dynamicDetailBean.getSource_type().equals("secret_mirror_task")) {
                        if (this.dynamicDetailBean.getUser_info() != null) {
                            toolbar.setTitle(ExTextUtil.defaultIfEmpty(this.dynamicDetailBean.getName(), ""));
                        }
                        UMEventBus.getInstance().umEvent(this, "through_strategy", "strategy", id);
                    } else {
                        UMEventBus.getInstance().umEvent(this, "through_card_strategy", "card_strategy", id);
                        toolbar.setTitle(ExTextUtil.defaultIfEmpty(this.dynamicDetailBean.getSon_name(), ""));
                    }
                }

                ExViewUtil.safeSetText(tvMirrorName, dynamicDetailBean.getTitle());
                // is_self 1 hides the follow button.
                tvFollow.setVisibility(dynamicDetailBean.getIs_self() == 1 ? View.GONE : View.VISIBLE);
                if (dynamicDetailBean.getUser_info() != null) {
                    tvName.setText(dynamicDetailBean.getUser_info().getNickname());
                    GlideUtil.loadAvatarImage(this, dynamicDetailBean.getUser_info().getHead_img(), imgUserHeadImg);
                    tvFollow.setText(dynamicDetailBean.getUser_info().getIs_follow() == 0 ? "关注" : "已关注");
                    tvFollow.setTextColor(dynamicDetailBean.getUser_info().getIs_follow() == 0 ? ResourceUtil.getColor(R.color.white) : ResourceUtil.getColor(R.color.red_fc4868));
                    tvFollow.setSelected(dynamicDetailBean.getUser_info().getIs_follow() == 1);
                    imgOfficial.setVisibility(dynamicDetailBean.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
                }

                // Type 1 renders the HTML body in the WebView; any other type shows the video
                // cover instead.
                if (dynamicDetailBean.getType() == 1) {

                    if (!TextUtils.isEmpty(dynamicDetailBean.getUgc_content())) {
                        ExViewUtil.show(webEdit);
                        // Image URLs are taken from the same HTML that is loaded, so their order
                        // matches the page shown to the viewer.
                        webImgList.addAll(HtmlUtils.getImagePath(dynamicDetailBean.getUgc_content()));
                        webEdit.loadDataWithBaseURL(null, HtmlUtils.getHtmlModule(dynamicDetailBean.getUgc_content()), "text/html", "utf-8", null);
                    }
                } else {

                    ExViewUtil.show(layoutVideoCover);
                    videoUrl = dynamicDetailBean.getVideo_url();
                    GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(this), dynamicDetailBean.getVideo_cover_image(), imgVideoCover, 0);
                }

                // Each count is passed through BigDecimalUtil.getNumberWan before display.
                tvLikeNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getPraise_count())));
                tvCollectNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getCollect_count())));
                tvEggPlantNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getEggplant())));
                tvAllComment.setText("全部评论（" + dynamicDetailBean.getComment_count() + "）");
                // The server time is scaled by 1000 before TimeUtils builds the relative label,
                // e.g. 90 becomes 90000.
                long time = BigDecimalUtil.mul(1000, dynamicDetailBean.getTime(), 0);
                tvDate.setText(TimeUtils.getFriendlyTimeSpanByNow(time));
                imgLike.setSelected(dynamicDetailBean.getIs_praise() == 1);
                imgCollect.setSelected(dynamicDetailBean.getIs_collect() == 1);
                imgEggPlant.setSelected(dynamicDetailBean.getIs_eggplant() == 1);
            }
        } else if (requestCode == RequestCode.COMMENT_LIST) {

            listHideState();
            List<CommentListBean> commentList = (List<CommentListBean>) result;
            if (commentList != null && commentList.size() > 0) {

                srlFindList.setEnableLoadMore(true);
                // Page 1 replaces the list, so a reload after a new comment or a login drops the
                // old rows. Later pages append and end the load-more spinner.
                if (firstPage == 1) {
                    commentAdapter.setNewData(commentList);
                } else {
                    commentAdapter.addData(commentList);
                    srlFindList.finishLoadMore();
                }
            } else {
                // With no rows on page 1, the empty state replaces the list and tapping it retries
                // page 1. With no rows on a later page, load-more is closed with no more data.
                if (firstPage == 1) {
                    listShowError(ResourceUtil.getString(R.string.empty_comment));
                    if (commentAdapter.getData().size() > 0) {
                        commentAdapter.cleanRV();
                    }
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.MIRROR, id);
                        }
                    });
                } else {
                    srlFindList.finishLoadMoreWithNoMoreData();
                }
            }
        } else if (requestCode == RequestCode.ADD_COMMENT) {

            if (dynamicDetailBean == null) {
                return;
            }

            // Resets to page 1 and clears the list, so the refetch below shows the new comment in
            // the server's order instead of appending it.
            firstPage = 1;
            dynamicDetailBean.setComment_count(dynamicDetailBean.getComment_count() + 1);
            tvAllComment.setText("全部评论（" + dynamicDetailBean.getComment_count() + "）");
            // Posts the new count on operation_list with last argument 3. Praise posts use 1 there
            // and collect posts use 2.
            LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, dynamicDetailBean.getComment_count(), 0, 3));
            if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                commentAdapter.cleanRV();
            }
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.MIRROR, id);
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast("评论成功");
        } else if (requestCode == RequestCode.DEL_COMMENT) {

            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast("删除成功");

            // Removes the row at the last tapped position and redraws the whole list.
            if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                commentAdapter.getData().remove(commentPosition);
                commentAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == RequestCode.USER_PRAISE) {

            // With isPraise 1 the entry's praise flag is flipped: is_praise 0 with count 5 becomes
            // 1 with 6. The new status and both counts are then posted with kind 1.
            if (isPraise == 1) {
                if (dynamicDetailBean == null) {
                    return;
                }

                if (dynamicDetailBean.getIs_praise() == 1) {
                    dynamicDetailBean.setIs_praise(0);
                    imgLike.setSelected(false);
                    dynamicDetailBean.setPraise_count(dynamicDetailBean.getPraise_count() - 1);
                    tvLikeNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getPraise_count())));
                    LiveEventBus.get("operation_list").post(new OperationEvent(id, 0,  dynamicDetailBean.getPraise_count(), dynamicDetailBean.getCollect_count(), 1));
                } else {
                    dynamicDetailBean.setIs_praise(1);
                    dynamicDetailBean.setPraise_count(dynamicDetailBean.getPraise_count() + 1);
                    tvLikeNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getPraise_count())));
                    imgLike.setSelected(true);
                    LiveEventBus.get("operation_list").post(new OperationEvent(id, 1,  dynamicDetailBean.getPraise_count(), dynamicDetailBean.getCollect_count(), 1));
                }
            } else if (isPraise == 2) {
                // Toggles the oldest tapped comment's praise state and count by one, then redraws
                // only that row. A row that has left the list since is settled but not redrawn.
                CommentListBean bean = commentBeans.poll();
                if (bean == null) {
                    return;
                }
                if (bean.getComment().getIs_praise() == 0) {
                    bean.getComment().setIs_praise(1);
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() + 1);
                } else {
                    bean.getComment().setIs_praise(0);
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() - 1);
                }
                if (commentAdapter.getData().indexOf(bean) >= 0) {
                    commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(bean));
                }
            }
        } else if (requestCode == RequestCode.USER_COLLECT) {
            if (dynamicDetailBean == null) {
                return;
            }
            // Flips the collect state the same way: is_collect 1 with count 3 becomes 0 with 2. It
            // then posts kind 2 on operation_list.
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
        } else if (requestCode == RequestCode.USER_FOLLOW) {

            // Flips is_follow and the button, then posts the new status on "follow". The follow
            // observer in initEvent matches this uid and applies the same state.
            if (dynamicDetailBean.getUser_info() != null) {
                if (dynamicDetailBean.getUser_info().getIs_follow() == 1) {
                    dynamicDetailBean.getUser_info().setIs_follow(0);
                    tvFollow.setSelected(false);
                    tvFollow.setText("+ 关注");
                    tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
                    LiveEventBus.get("follow").post(new FollowEvent(dynamicDetailBean.getUser_info().getUid(), 0));
                } else {
                    dynamicDetailBean.getUser_info().setIs_follow(1);
                    tvFollow.setSelected(true);
                    tvFollow.setText("已关注");
                    tvFollow.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                    LiveEventBus.get("follow").post(new FollowEvent(dynamicDetailBean.getUser_info().getUid(), 1));
                }
            }
        } else if (requestCode == RequestCode.DEL_SECRET_MIRROR_RELEASE) {

            // Closes the options menu that is still open behind the confirmation. It then posts
            // the entry id on updateList for other lists and closes this screen.
            if (optionsDialog != null) {
                optionsDialog.cancel();
            }

            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast("删除成功");
            LiveEventBus.get("updateList").post(new DelContentEvent(dynamicDetailBean.getId()));
            finish();
        } else if (requestCode == RequestCode.REWARD_LIST) {

            // A null reward list opens no dialog.
            RewardListBean rewardListBean = (RewardListBean) result;
            if (rewardListBean != null) {
                eggPlantDialog = new EggPlantDialog(this);
                eggPlantDialog.setEggPlantNum(rewardListBean.getTotal_eggplant());
                eggPlantDialog.setCallBack(new EggPlantDialog.CallBack() {
                    @Override
                    public void onItemClick(int item) {
                        // The amount is stored before the request so the REWARD_EGGPLANT result
                        // can add it: 12 shown plus a pick of 5 gives 17.
                        rewardNum = item;
                        AppDialogs.showPageLoading(IntroductionDetailActivity.this, "打赏中", false);
                        getPresenter().requestCase(RequestCode.REWARD_EGGPLANT, new ISecretMirrorPresenter.MirrorEggPlantParam(
                                TowerJsConstants.MIRROR,
                                item,
                                dynamicDetailBean.getId()));
                    }
                });
                eggPlantDialog.show();
            }
        } else if (requestCode == RequestCode.REWARD_EGGPLANT) {
            AppDialogs.hidePageLoading(this);
            if (dynamicDetailBean != null) {
                dynamicDetailBean.setIs_eggplant(1);
                // Also marks the reward as given, so the reward button refuses a second one.
                dynamicDetailBean.setEggplant(dynamicDetailBean.getEggplant() + rewardNum);
                tvEggPlantNum.setText(BigDecimalUtil.getNumberWan(String.valueOf(dynamicDetailBean.getEggplant())));
            }
            imgEggPlant.setSelected(true);
            ToastUtils.safeToast("谢谢茄子");
        }
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        listHideState();
        if (requestCode == RequestCode.ERROR_USER_PRAISE) {

            // With isPraise 1, the entry's like icon and count are redrawn from the bean, which
            // the failed request left as it was.
            if (isPraise == 1) {
                imgLike.setSelected(dynamicDetailBean.getIs_praise() == 1);
                tvLikeNum.setText(String.valueOf(dynamicDetailBean.getPraise_count()));
            } else if (isPraise == 2) {
                // The tap did not change the comment, so its row is only redrawn.
                CommentListBean listBean = commentBeans.poll();
                if (listBean != null && commentAdapter.getData().indexOf(listBean) >= 0) {
                    commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(listBean));
                }
            }

            ToastUtils.safeToast(msg);
        } else if (requestCode == RequestCode.ERROR_USER_COLLECT) {
            // Redraws the collect icon and count from the unchanged bean.
            imgCollect.setSelected(dynamicDetailBean.getIs_collect() == 1);
            tvCollectNum.setText(String.valueOf(dynamicDetailBean.getCollect_count()));
        } else if (requestCode == RequestCode.ERROR_USER_FOLLOW) {

            // Redraws the follow button from the unchanged is_follow.
            if (dynamicDetailBean.getUser_info().getIs_follow() == 0) {
                tvFollow.setSelected(false);
                tvFollow.setText("+ 关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
            } else {
                tvFollow.setSelected(true);
                tvFollow.setText("已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
            }

            ToastUtils.safeToast(msg);
        } else if (requestCode == RequestCode.ERROR_COMMENT_LIST) {

            // A failed later page keeps the loaded comments and steps the page back, so the next
            // load-more asks for it again.
            if (firstPage > 1) {
                firstPage--;
                srlFindList.finishLoadMore(false);
                ToastUtils.safeToast(msg);
                return;
            }
            // A failed first page clears the list and offers a retry of it.
            listShowError(msg);
            if (commentAdapter.getData().size() > 0) {
                commentAdapter.cleanRV();
            }
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    commonRequest.userCommentList(firstPage, 10, TowerJsConstants.MIRROR, id);
                }
            });
            ToastUtils.safeToast(msg);
        } else if (requestCode == RequestCode.ERROR_DEL_SECRET_MIRROR_RELEASE) {
            // Deleting the entry failed, so the screen stays open.
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast(msg);
        } else if (requestCode == RequestCode.ERROR_DEL_COMMENT) {
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast(msg);
        } else if (requestCode == RequestCode.ERROR_ADD_COMMENT) {
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast(msg);
        } else if (requestCode == RequestCode.ERROR_REWARD_LIST) {
            // The reward-list request showed no loading dialog, so only the message is shown.
            ToastUtils.safeToast(msg);
        } else if (requestCode == RequestCode.ERROR_REWARD_EGGPLANT) {
            AppDialogs.hidePageLoading(this);
            ToastUtils.safeToast(msg);
        }
    }

    /**
     * @describe 滚动到全部评论
     */
    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // tvAllComment.getTop() is read when this runs, not when it is posted, so the offset
            // reflects the layout one second after setup.
            scroll_view.scrollTo(0, tvAllComment.getTop());
        }
    };

    /**
     * @describe 显示加载状态
     */
    public void listShowLoading() {
        // The null check lets this run before the view is bound; initView calls it only after
        // binding.
        if (layoutAllStatus != null) {
            layoutAllStatus.setVisibility(View.VISIBLE);
            layoutAllStatus.setLoadingMsg("");
            layoutAllStatus.showLoading();
        }
    }

    /**
     * @describe 显示错误状态
     */
    public void listShowError(String msg) {

        // Shows the message in the comment-area status and turns load-more off, so an empty or
        // failed first page cannot page further. A later non-empty page turns load-more back on.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }

        if (srlFindList != null) {
            srlFindList.setEnableLoadMore(false);
        }
    }

    /**
     * @describe 隐藏状态
     */
    public void listHideState() {
        // Hides both the full-screen status and the comment-area status.
        if (layoutAllStatus != null) {
            layoutAllStatus.hideAll();
        }

        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * Subscribes to LiveEventBus channels for changes made on other screens, each tied to this
     * activity's lifecycle.
     */
    private void initEvent() {

        // Follow changes of this author made on other screens update the button and the bean.
        // Observing with this activity stops delivery once it is destroyed.
        LiveEventBus.get("follow", FollowEvent.class).observe(this, new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent followEvent) {
                if (dynamicDetailBean == null || dynamicDetailBean.getUser_info() == null
                        || dynamicDetailBean.getUser_info().getUid() != followEvent.getItemId()) {
                    return;
                }
                tvFollow.setSelected(followEvent.getStatus() == 1);
                tvFollow.setText(followEvent.getStatus() == 0 ? "+ 关注" : "已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(followEvent.getStatus() == 0 ? R.color.white : R.color.red_fc4868));
                dynamicDetailBean.getUser_info().setIs_follow(followEvent.getStatus());
            }
        });

        // Applies a comment praise change made elsewhere to every row with that comment id and
        // redraws each one.
        LiveEventBus.get("update_comment_list", UpdateCommentEvent.class).observe(this, new Observer<UpdateCommentEvent>() {
            @Override
            public void onChanged(UpdateCommentEvent updateCommentEvent) {
                if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                    for (int i = 0; i < commentAdapter.getData().size(); i++) {
                        if (commentAdapter.getData().get(i).getComment().getId() == updateCommentEvent.getItemId()) {
                            CommentListBean listBean = commentAdapter.getData().get(i);
                            listBean.getComment().setIs_praise(updateCommentEvent.getStatus());
                            listBean.getComment().setPraise_count(updateCommentEvent.getPraiseCount());
                            commentAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        LiveEventBus.get("login_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String login) {
                //登录成功 重新加载数据
                listShowLoading();
                // Reloads the detail and the comments from page 1 so per-user flags such as
                // is_self and is_praise reflect the new account.
                firstPage = 1;
                initData();
            }
        });

        // Replaces the comment count with the posted value rather than adding one, then posts it
        // again with kind 3.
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
     * Created only when isScroll is true, so it can stay null.
     */
    private Handler handler;
    /**
     * Removes the pending scroll runnable and dismisses any dialog still referenced, so none
     * outlives the activity's window.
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
    }
}
