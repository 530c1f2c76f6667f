/*
 * Shows one comment with its replies, where the user can reply and like. The presenter's
 * commentDetail call, with page, size 10, comment id and a cursor, returns the header comment and
 * a page of child rows to commentDetailSuccess, which fills the header views and the adapter.
 * Replies and likes go through CommonRequest, whose results come back to onCaseResult and
 * onCaseError keyed by DataConstants codes. Child-row likes change the row before the request and
 * are undone on failure. Header likes change the view only after success. isPraise, the
 * commentBeans queue, thumbsPosition and praise_count carry like state between a tap and its
 * callback.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.EditWorksBean;
import com.common.bean.MineCommentDetailBean;
import com.common.bean.MineCommentListBean;
import com.common.contants.BaseConfig;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.common.event.OperationEvent;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.util.ResourceUtil;
import com.common.util.SoftKeyBoardListener;
import com.obrirex.util.Utils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.listener.EventListener;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.adapter.DynamicDetailSecondAdapter;
import com.pridavan.hey_tower.modules.my.presenter.DynamicDetailPresenter;
import com.pridavan.hey_tower.modules.my.view.DynamicDetailContract;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the presenter's view through commentDetailSuccess and onError, and as the ICaseView
 * that CommonRequest reports to, since the request object is built with this activity.
 */
public class CommentDetailActivity extends BaseMvpActivity<DynamicDetailPresenter> implements DynamicDetailContract.View, ICaseView {

    private CommonRecyclerView rvCommentList;

    private AppCompatTextView tvSend;
    private AppCompatTextView edtComment;
    private CommonRefreshLayout srlFindList;
    private HeyTowerStatusLayout layoutStatus;
    private LinearLayout layoutEdit;
    private AppCompatTextView tvThumbsNum, tvUserName, tvDate, tvComment;
    private AppCompatImageView imgThumbs, imgFirstHead;
    private AppCompatImageButton imgBack;
    private RelativeLayout rlThumbs;
    private AppCompatImageView imgRank;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, true);
    }

    DynamicDetailSecondAdapter detailSecondAdapter;

    /**
     * Comment id read from the "id" extra, 0 if absent. It keys the detail request, is the target
     * of top-level replies, and goes into the OperationEvent posted after a header like.
     */
    int id = 0;
    /**
     * One-based page number. Load-more raises it, and a new comment or an error retry sets it back
     * to 1. commentDetailSuccess replaces the list when it is 1 and appends otherwise.
     */
    private int firstPage = 1;
    /**
     * Paging cursor sent with each request: the getUser().getId() of the last child row loaded, or
     * 0 to start from the top.
     */
    private int last_id = 0;
    CommonRequest commonRequest;
    private InputTextMsgDialog inputTextMsgDialog;
    // The tapped child rows, in the order their like requests were sent. Each child praise result
    // settles the oldest one.
    private final LinkedList<MineCommentDetailBean.ChildCommentListBean> commentBeans = new LinkedList<>();
    /**
     * Header like state as last confirmed: 0 means not liked, any other value means liked. It is
     * seeded from is_praise on each load and flipped only when a header praise succeeds.
     */
    private int thumbsPosition;
    private int isPraise;
    private SoftKeyBoardListener mKeyBoardListener;
    /**
     * Header comment from the latest load, null until the first success. The header avatar and
     * like handlers do nothing while it is null.
     */
    private MineCommentDetailBean.CommentBean commentBean;
    /**
     * Called at the start of every successful load, so earlier loading or error overlays do not
     * cover the fresh data.
     */
    public void listHideState() {
        if (null != layoutStatus) {
            layoutStatus.hideAll();
        }
    }
    /**
     * Header like count shown in tvThumbsNum, kept locally so a like can move it by one without a
     * reload. Each load overwrites it with the server value.
     */
    private int praise_count;

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);

    }

    @Override
    public void initViewIds() {
        rvCommentList = findViewById(R.id.rvCommentList);
        tvSend = findViewById(R.id.tvSend);
        edtComment = findViewById(R.id.edtComment);
        srlFindList = findViewById(R.id.srlFindList);
        layoutStatus = findViewById(R.id.layoutStatus);
        layoutEdit = findViewById(R.id.layoutEdit);
        tvThumbsNum = findViewById(R.id.tvThumbsNum);
        tvUserName = findViewById(R.id.tvUserName);
        tvDate = findViewById(R.id.tvDate);
        imgFirstHead = findViewById(R.id.imgFirstHead);
        tvComment = findViewById(R.id.tvComment);
        imgThumbs = findViewById(R.id.imgThumbs);
        imgBack = findViewById(R.id.imgBack);
        rlThumbs = findViewById(R.id.rlThumbs);
        imgRank = findViewById(R.id.imgRank);
    }

    @Override
    public void initView() {
        mPresenter = new DynamicDetailPresenter();
        mPresenter.attachView(this);
        // Pull-to-refresh is off, so load-more is the only gesture that requests data.
        srlFindList.setEnableRefresh(false);

        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        if (rvCommentList.getItemAnimator() != null) {
            // A zero change duration makes notifyItemChanged redraw a liked row at once instead of
            // cross-fading it.
            rvCommentList.getItemAnimator().setChangeDuration(0);
        }
        detailSecondAdapter = new DynamicDetailSecondAdapter(new ArrayList<>());
        rvCommentList.setAdapter(detailSecondAdapter);
        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);

        commonRequest = new CommonRequest(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes sure the first request has a presenter even if initView did not create one.
        if (null == mPresenter) {
            mPresenter = new DynamicDetailPresenter();
            mPresenter.attachView(this);
        }
        // First request: page 1, 10 rows, this comment's id and cursor 0.
        mPresenter.commentDetail(firstPage, 10, id, last_id);

    }

    @Override
    public void initListener() {
        super.initListener();
        srlFindList.setOnLoadMoreListener(layout -> {
            // The page number goes up before the request, so commentDetailSuccess sees a value
            // above 1 and appends the rows.
            firstPage++;
            mPresenter.commentDetail(firstPage, 10, id, last_id);

            // The footer is closed right away, not when the response arrives.
            srlFindList.finishLoadMore();

        });

        edtComment.setOnClickListener(v -> {
            inputTextMsgDialog.show();
            // The listener is set again on every tap, which replaces any child-reply listener left
            // on the shared dialog, so this send goes to the header comment.
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(CommentDetailActivity.this);
                        return;
                    }
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    // The loading dialog is hidden by the ADD_COMMENT branch of onCaseResult or
                    // onCaseError.
                    AppDialogs.showPageLoading(CommentDetailActivity.this, "评论中", false);

                    commonRequest.getAddComment(BaseConfig.WORK_COMMENT, id, msg);

                }

                @Override
                public void dismiss() {

                }
            });

        });

        detailSecondAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // isPraise tells the praise callbacks which view to update. 1 means the header and 2
            // means a child row, the oldest one in commentBeans. It always describes the most
            // recent tap.
            isPraise = 2;
            MineCommentDetailBean.ChildCommentListBean bean = ((MineCommentDetailBean.ChildCommentListBean) adapter.getData().get(position));
            // Child like, done optimistically: the row is queued, its is_praise is flipped and
            // redrawn, and the new value is sent as the action. Example: is_praise 0 becomes 1,
            // userPraise is called with 1, and a success then adds 1 to the row's count.
            if (view.getId() == R.id.rlThumbs) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(CommentDetailActivity.this);
                    return;
                }
                commentBeans.add(bean);
                bean.getUser().setIs_praise(bean.getUser().getIs_praise() == 0 ? 1 : 0);
                detailSecondAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_COMMENT, bean.getUser().getIs_praise(), bean.getUser().getId());

            } else if (view.getId() == R.id.tvComment) {
                // The bottom edit bar is hidden while the dialog is open. keyBoardHide shows it
                // again.
                layoutEdit.setVisibility(View.GONE);
                inputTextMsgDialog.show();
                inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        if (!AccountHelper.getInstance().isLogin()) {
                            LoginActivity.open(CommentDetailActivity.this);
                            return;
                        }
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        // The reply targets the tapped row's getUser().getId(), the same id that
                        // is sent for its likes.
                        commonRequest.getAddComment(BaseConfig.WORK_COMMENT, bean.getUser().getId(), msg);
                    }

                    @Override
                    public void dismiss() {

                    }
                });

            } else if (view.getId() == R.id.layoutUserInfo) {
                // Opens another detail screen for the child row's getUser().getId(), so its own
                // replies can be browsed.
                open(bean.getUser().getId(), this);
            } else if (view.getId() == R.id.imgFirstHead) {
                MineUserInfoActivity.open(this, bean.getUser().getUid());
            } else if (view.getId() == R.id.tvVisitor) {
                MineUserInfoActivity.open(this, bean.getTouser().getUid());
            }

        });


        // Closing the soft keyboard counts as ending input: the dialog is dismissed and the edit
        // bar hidden for a child reply comes back.
        mKeyBoardListener = new SoftKeyBoardListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (null != inputTextMsgDialog) {
                    inputTextMsgDialog.dismiss();
                    layoutEdit.setVisibility(View.VISIBLE);
                }

            }
        });
        imgBack.setOnClickListener(v -> finish());

        imgFirstHead.setOnClickListener(v -> {
            if (commentBean != null) {
                MineUserInfoActivity.open(this, commentBean.getUid());
            }
        });

        // Header like, not optimistic: the action is 1 (like) when thumbsPosition is 0, otherwise
        // 0 (unlike). The icon and count change only in the USER_PRAISE branch of onCaseResult.
        rlThumbs.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(CommentDetailActivity.this);
                    return;
                }
                if (commentBean == null) {
                    return;
                }
                isPraise = 1;
                if (thumbsPosition == 0) {
                    commonRequest.userPraise(BaseConfig.WORK_COMMENT, 1, commentBean.getId());
                } else {
                    commonRequest.userPraise(BaseConfig.WORK_COMMENT, 0, commentBean.getId());
                }

            }
        }));

    }

    @Override
    public void onCaseResult(int what, Object data) {
        // adding a comment succeeded
        if (what == DataConstants.ADD_COMMENT) {
            AppDialogs.hidePageLoading(this);
            showToast("评论成功");
            if (null != edtComment) {
                edtComment.setText("");

            }
            if (null != detailSecondAdapter) {
                // Cursor and page go back to the start, so the reload replaces the list with
                // setNewData and the new reply shows up. Other screens are told through the
                // "commentSuccess" event.
                last_id = 0;
                firstPage = 1;
                mPresenter.commentDetail(firstPage, 10, id, last_id);
                LiveEventBus.get("commentSuccess").post("");
            }
        // praising succeeded
        } else if (what == DataConstants.USER_PRAISE) {

            if (isPraise == 1) {

                // Example: praise_count 5 and thumbsPosition 0 give the filled icon, a count of 6
                // and OperationEvent(id, 1, 1). A second success while liked gives 4 (from 5) and
                // OperationEvent(id, 1, 0).
                if (thumbsPosition == 0) {
                    thumbsPosition = 1;

                    imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
                    tvThumbsNum.setText(String.valueOf(praise_count+1));
                    praise_count =  praise_count+1;

                    LiveEventBus.get("operation_comment_list").post(new OperationEvent(id, 1, 1));
                } else {
                    thumbsPosition = 0;

                    imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
                    praise_count = praise_count - 1;
                    tvThumbsNum.setText(String.valueOf(praise_count));
                    LiveEventBus.get("operation_comment_list").post(new OperationEvent(id, 1, 0));

                }

            } else {
                // Uses the oldest row queued at tap time. Its is_praise already holds the new
                // value, so the count moves in the same direction. A row that has left the list
                // since is settled but not redrawn.
                MineCommentDetailBean.ChildCommentListBean bean = commentBeans.poll();
                if (bean == null) {
                    return;
                }
                // Example: a row with count 3 whose is_praise was flipped to 1 at tap time ends
                // with 4. If it was flipped to 0, it ends with 2.
                if (bean.getUser().getIs_praise() == 1) {
                    bean.getUser().setPraise_count(bean.getUser().getPraise_count() + 1);
                } else {
                    bean.getUser().setPraise_count(bean.getUser().getPraise_count() - 1);
                }
                if (detailSecondAdapter.getData().indexOf(bean) >= 0) {
                    detailSecondAdapter.notifyItemChanged(detailSecondAdapter.getData().indexOf(bean));
                }
            }
        }
    }


    @Override
    public void onCaseError(int what, String message) {
        // adding a comment failed
        if (what == DataConstants.ERROR_ADD_COMMENT) {
            AppDialogs.hidePageLoading(this);
            showToast(message);

        // praising failed: restore the previous state
        } else if (what == DataConstants.ERROR_USER_PRAISE) {
            if (isPraise == 1) {

                // Nothing in the header changed before the request, so thumbsPosition and
                // praise_count still hold the old state and only need to be drawn again.
                if (thumbsPosition == 0) {
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
                } else {
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);

                }

                tvThumbsNum.setText(String.valueOf(praise_count));

            } else {
                // The queue head is removed even when the row is gone, which keeps later responses
                // lined up with their own taps. For a row still shown, is_praise is flipped back
                // and redrawn.
                MineCommentDetailBean.ChildCommentListBean bean = commentBeans.poll();
                if (bean == null || detailSecondAdapter.getData().indexOf(bean) < 0) {
                    return;
                }
                bean.getUser().setIs_praise(bean.getUser().getIs_praise() == 0 ? 1 : 0);
                detailSecondAdapter.notifyItemChanged(detailSecondAdapter.getData().indexOf(bean));
            }
        }
    }

    @Override
    public void onError(String msg) {
        // A failed detail load shows the message in the status overlay, and tapping it starts the
        // retry set up below.
        listShowError(msg);
        // Retry resets the cursor and reloads the first page.
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                last_id = 0;
                firstPage = 1;
                mPresenter.commentDetail(firstPage, 10, id, last_id);
            }
        });
    }

    @Override
    public void commentListSuccess(List<MineCommentListBean> contentList) {

    }

    @Override
    public void commentDetailSuccess(MineCommentDetailBean contentList) {
        listHideState();
        if (contentList != null) {
            if (contentList.getComment() != null) {
                // The server's is_praise becomes the confirmed header state, so the next header
                // tap sends the opposite action.
                thumbsPosition = contentList.getComment().getIs_praise();

                tvComment.setText(contentList.getComment().getContent());

                GlideUtil.loadAvatarImage(contentList.getComment().getHead_img(), imgFirstHead);

                if (contentList.getComment().getIs_praise() == 0) {
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
                } else {
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);

                }

                // This server value replaces any local adjustment from earlier likes.
                praise_count = contentList.getComment().getPraise_count();


                commentBean = contentList.getComment();

                tvDate.setText(contentList.getComment().getTime());
                tvUserName.setText(contentList.getComment().getNickname());
                tvThumbsNum.setText(String.valueOf(contentList.getComment().getPraise_count()));

                if (imgRank != null) {
                    if (TextUtils.isEmpty(contentList.getComment().getTitle_logo())) {
                        imgRank.setVisibility(View.GONE);
                    } else {
                        imgRank.setVisibility(View.VISIBLE);

                        // The title logo is loaded with no disk cache. The placeholder and error
                        // drawables cover slow or failed loads.
                        GlideApp.with(Utils.getApp()).load(contentList.getComment().getTitle_logo())
                                .centerCrop().placeholder(R.drawable.shape_tag).error(R.drawable.picture_user_dynamic_loadingfailed)
                                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(imgRank);
                    }
                }

            }

            // An empty page leaves the cursor and the list as they were. The child list must not
            // be null, since size() is called on it directly.
            if(contentList.getChildCommentList().size()>0){
                // Example: if page 1 returns 10 rows and the last row's user id is 57, the next
                // load-more sends last_id 57.
                last_id = contentList.getChildCommentList().get(contentList.getChildCommentList().size() - 1).getUser().getId();
                if (firstPage == 1) {
                    detailSecondAdapter.setNewData(contentList.getChildCommentList());
                } else {
                    detailSecondAdapter.addData(contentList.getChildCommentList());
                }
            }
        }
        // The empty-state message also appears after a successful load that has no rows. Its retry
        // resets the cursor but keeps firstPage as it is.
        if (detailSecondAdapter.getData().size() == 0) {
            listShowError(ResourceUtil.getString(R.string.empty_comment));
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    last_id = 0;
                    mPresenter.commentDetail(firstPage, 10, id, last_id);
                }
            });
        }
    }

    /**
     * Starts this screen for a comment id. The id is read back in initFrom.
     */
    public static void open(int  id, Context context) {
        Intent starter = new Intent(context, CommentDetailActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    /**
     * Shows the status overlay as a spinner with an empty message, used while a retry is running.
     */
    public void listShowLoading() {
        if (null != layoutStatus) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Shows msg in the status overlay. Both load failures and an empty list use it.
     */
    public void listShowError(String msg) {
        if (null != layoutStatus) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }



    @Override
    public void editWorksSuccess(EditWorksBean bean) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_comment_detail;
    }
}
