/*
 * Shows one comment with its replies, loaded ten at a time from a presenter, and lets the user
 * like, reply to or delete them. open() passes the comment id and count in the intent, initFrom
 * reads them, and initView builds the views, asks for page 1 and wires the click handlers in
 * initListener. Taps send requests through CommonRequest or the presenter, and their outcomes come
 * back through onCaseResult and onCaseError, keyed by request code. Those callbacks update state
 * shared with the handlers: commentDetailBean, the adapter data, page, isPraise, commentPosition
 * and the queue of tapped replies. For a like result to be applied to the right item, a handler
 * must set these fields before it sends its request.
 */
package com.pridavan.hey_tower.modules.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CommentDetailBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.UpdateCommentEvent;
import com.obrirex.glide.GlideUtil;
import com.obrirex.listener.EventListener;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.BottomFinishLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.adpter.CommentDetailAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.ICommentDetailPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * #Description:评论详情
 */
public class CourseCommentDetailActivity extends BaseCorePreloadActivity<ICommentDetailPresenter> implements ICaseView {
    /**
     * The scroll listener sets this layout's flag to true at the bottom of the scroll view and
     * false at the top. Its finish action closes the screen.
     */
    BottomFinishLayout layoutBottom;
    private AppCompatImageView imgUserHead;
    private AppCompatImageView imgOfficial;
    private AppCompatTextView tvAllComment;
    private AppCompatImageView imgLike;
    private AppCompatTextView tvContent;
    private AppCompatImageView imgOptions;
    private AppCompatTextView tvLikeNum;
    private AppCompatTextView tvDate;
    private AppCompatTextView tvName;
    private CommonToolbar toolbar;
    private AppCompatTextView tvComment;
    private CommonRecyclerView rvSecondComment;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Page of replies, counted from 1. A page-1 result fills the header and replaces the list,
     * while later pages only append replies.
     */
    private int page = 1;
    /**
     * Comment id from the intent, or 0 when the extra is missing. It is used for detail requests,
     * for replies to the main comment and in the like event.
     */
    int id;
    private RelativeLayout rlLike;
    private CommentDetailAdapter mAdapter;
    private CommonRefreshLayout srlFindList;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Latest page-1 result. The header is drawn from it, and like results change it in place. It
     * stays null until the first page arrives, and the header click handlers return early while it
     * is null.
     */
    private CommentDetailBean commentDetailBean;
    /**
     * Reply count passed in by the caller. initFrom overwrites the default of 1 and reads 0 when
     * the extra is missing.
     */
    private int commentCount = 1;
    private int isPraise;
    private int commentPosition;
    // The tapped replies, in the order their like requests were sent. Each reply like result settles
    // the oldest one.
    private final LinkedList<CommentDetailBean.ChildCommentListBean> commentBeans = new LinkedList<>();
    /**
     * Sends the like, add and delete requests. It is created in initView.
     */
    CommonRequest commonRequest;
    private AppCompatTextView tvSend;
    private NestedScrollView scroll_view;
    /**
     * Replies sent from this screen. It is added to commentCount when the new total is posted; for
     * example, a count of 5 plus two sent replies posts 7.
     */
    int addCount;

    /**
     * Starts the screen with the id and count extras and slides it up from the bottom. finish()
     * plays the matching slide-out.
     */
    public static void open(Activity activity, int id, int commentCount) {
        Intent intent = new Intent(activity, CourseCommentDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("comment_count", commentCount);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.set_bottom_slide_in, 0);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Missing extras read as 0.
        id = intent.getIntExtra("id", 0);
        commentCount = intent.getIntExtra("comment_count", 0);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        // The status bar is styled here, before the content view is set.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_course_comment_detail;
    }

    @Override
    protected ICommentDetailPresenter initPresenter() {
        return new ICommentDetailPresenter(this);
    }

    @Override
    protected void initView() {
        layoutBottom = (BottomFinishLayout) findViewById(R.id.layoutBottom);

        imgOptions = (AppCompatImageView) findViewById(R.id.imgOptions);

        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        imgUserHead = findViewById(R.id.imgUserHead);
        imgLike = findViewById(R.id.imgLike);

        tvName = findViewById(R.id.tvName);
        tvContent = findViewById(R.id.tvContent);
        tvDate = findViewById(R.id.tvDate);
        tvLikeNum = findViewById(R.id.tvLikeNum);
        imgOfficial = findViewById(R.id.imgOfficial);
        tvAllComment = findViewById(R.id.tvAllComment);

        tvComment = findViewById(R.id.tvComment);
        tvSend = findViewById(R.id.tvSend);
        rlLike = findViewById(R.id.rlLike);
        srlFindList = findViewById(R.id.srlFindList);
        layoutStatus = findViewById(R.id.layoutStatus);
        rvSecondComment = findViewById(R.id.rvSecondComment);
        scroll_view = findViewById(R.id.scroll_view);

        // Pull-to-refresh is off and only load-more is used. onCaseResult turns load-more on once
        // a page brings replies.
        srlFindList.setEnableRefresh(false);

        // A single dialog serves both the main comment and the replies. Its name and send listener
        // are replaced each time it opens.
        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
        commonRequest = new CommonRequest(this);
        mAdapter = new CommentDetailAdapter(new ArrayList<>());

        // With a zero change duration, notifyItemChanged after a like redraws the row without a
        // change animation.
        if (rvSecondComment.getItemAnimator() != null)
            rvSecondComment.getItemAnimator().setChangeDuration(0);

        rvSecondComment.setLayoutManager(new LinearLayoutManager(this));
        rvSecondComment.setAdapter(mAdapter);

        // Asks for page 1 with 10 items per page. The result arrives in onCaseResult under
        // COMMENT_DETAIL.
        getPresenter().requestCase(RequestCode.COMMENT_DETAIL, new ICommentDetailPresenter.CommentListParams(page, 10, id));
        initListener();
    }


    private void initListener() {
        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY is 0 only when the view is at the top.
                if (scrollY == 0) {
                    layoutBottom.setFlag(false);
                }
                // v.getChildAt(0).getMeasuredHeight() ：xscrollview 中布局的高度
                // v.getMeasuredHeight()： xscrollview 的高度
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // 滑动到底部
                    layoutBottom.setFlag(true);
                }
            }
        });
        // Posts an empty string on the "operation_video" channel. This screen does nothing else on
        // that tap.
        imgOptions.setOnClickListener(v -> {

            LiveEventBus.get("operation_video").post("");
        });

        // page is raised before the request is sent, so the result takes the page > 1 branch and
        // is appended.
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getPresenter().requestCase(RequestCode.COMMENT_DETAIL, new ICommentDetailPresenter.CommentListParams(page, 10, id));
        });

        // The toolbar's right button closes the screen.
        toolbar.setOnRightClickListener(v -> {
                    finish();
                }
        );



        // Replying to the main comment needs its nickname, so the tap is ignored until the detail
        // has loaded.
        tvComment.setOnClickListener(v -> {
            if (commentDetailBean == null)
                return;
            if (commentDetailBean.getComment() == null)
                return;
            if (inputTextMsgDialog == null) {

                inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
            }
            inputTextMsgDialog.setName(commentDetailBean.getComment().getNickname());

            // A new listener is set on every open, so a send always goes to the comment chosen
            // last.
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

                @Override
                public void onTextSend(String msg) {

                    // Login is checked when the text is sent, not when the dialog opens.
                    boolean login = AccountHelper.getInstance().isLogin();

                    if (!login) {
                        LoginActivity.open(CourseCommentDetailActivity.this);
                        return;
                    }
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.safeToast("请输入评论");
                        return;
                    }
                    // Counted when the request is sent, before its result arrives.
                    addCount++;

                    // The loading dialog blocks the screen until the ADD_COMMENT result or error
                    // hides it.
                    AppDialogs.showPageLoading(CourseCommentDetailActivity.this, "评论中", false);
                    // Sends the reply with the main comment id as its target.
                    commonRequest.getAddComment(TowerJsConstants.COMMENT, id, msg);
                }

                @Override
                public void dismiss() {

                }
            });

            inputTextMsgDialog.show();
        });


        // Only the finish action is used. Alpha and translation changes are ignored.
        layoutBottom.setOnAlphaChangeListener(new BottomFinishLayout.onAlphaChangedListener() {
            @Override
            public void onAlphaChanged(float alpha) {
            }

            @Override
            public void onTranslationYChanged(float translationY) {

            }

            @Override
            public void onFinishAction() {
                finish();
            }
        });

        imgUserHead.setOnClickListener(v -> {
            if (commentDetailBean == null)
                return;
            if (commentDetailBean.getComment() == null)
                return;
            PersonalPageActivity.open(CourseCommentDetailActivity.this, commentDetailBean.getComment().getUid());
        });

        rlLike.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean login = AccountHelper.getInstance().isLogin();

                if (!login) {
                    LoginActivity.open(CourseCommentDetailActivity.this);
                    return;
                }
                if (commentDetailBean == null)
                    return;
                if (commentDetailBean.getComment() == null)
                    return;
                // Status 1 asks for a like and 0 asks to remove one, based on the current
                // is_praise; for example, is_praise 1 sends 0. The header does not change until
                // the result arrives.
                int status = 1;
                // isPraise records which like the pending -239 result refers to: 1 for the main
                // comment, 2 for the oldest reply in commentBeans.
                isPraise = 1;
                if (commentDetailBean.getComment().getIs_praise() != 0)
                    status = 0;

                // The result is handled in the USER_PRAISE branch with isPraise set to 1.
                commonRequest.userPraise(TowerJsConstants.COMMENT, status, commentDetailBean.getComment().getId());

            }
        }));

        // Taps inside a reply row are routed by the id of the tapped view.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            CommentDetailBean.ChildCommentListBean bean = (CommentDetailBean.ChildCommentListBean) adapter.getData().get(position);

            // Stored so the delete handler can find this row after the request returns; a later
            // tap overwrites it.
            commentPosition = position;

            if (view.getId() == R.id.rlLike) {
                boolean login = AccountHelper.getInstance().isLogin();

                if (!login) {
                    LoginActivity.open(CourseCommentDetailActivity.this);
                    return;
                }
                int status = 1;
                // isPraise is set and the bean queued before the request goes out, so the result
                // can poll this exact bean.
                isPraise = 2;
                if (bean.getUser().getIs_praise() != 0)
                    status = 0;
                commentBeans.add(bean);

                // A reply's like targets the reply's own id, taken from getUser().
                commonRequest.userPraise(TowerJsConstants.COMMENT, status, bean.getUser().getId());
            } else if (view.getId() == R.id.layoutComment || view.getId() == R.id.tvContent) {

                // A tap on the user's own reply offers deletion; a tap on anyone else's reply
                // opens the reply dialog.
                if (bean.getUser().getIs_self() == 1) {
                    final List<String> otherList = Arrays.asList("删除");
                    ActionSheet.Builder.create()
                            .withOptions(otherList)
                            .withSimpleCallback(new ActionSheet.ItemCallback() {
                                @Override
                                public void onSheetItemClicked(int which, CharSequence title) {
                                    switch (which) {
                                        case 0:
                                            AppDialogs.showPageLoading(CourseCommentDetailActivity.this, "删除中", false);
                                            // On success, the DEL_COMMENT result removes the row
                                            // at commentPosition.
                                            commonRequest.delComment(bean.getUser().getId());
                                            break;
                                    }

                                }
                            }).build(CourseCommentDetailActivity.this).show();
                } else {

                    if (inputTextMsgDialog == null) {

                        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
                    }
                    inputTextMsgDialog.setName(bean.getUser().getNickname());

                    inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

                        @Override
                        public void onTextSend(String msg) {

                            boolean login = AccountHelper.getInstance().isLogin();

                            if (!login) {
                                LoginActivity.open(CourseCommentDetailActivity.this);
                                return;
                            }
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.safeToast("请输入评论");
                                return;
                            }
                            addCount++;
                            AppDialogs.showPageLoading(CourseCommentDetailActivity.this, "评论中", false);
                            // Sends the reply with the tapped reply's id as its target, so it is
                            // nested under that reply.
                            commonRequest.getAddComment(TowerJsConstants.COMMENT, bean.getUser().getId(), msg);
                        }

                        @Override
                        public void dismiss() {

                        }
                    });

                    inputTextMsgDialog.show();

                }

            } else if (view.getId() == R.id.imgUserImg) {
                // The avatar and the name both open the author's page.
                PersonalPageActivity.open(CourseCommentDetailActivity.this, bean.getUser().getUid());
            } else if (view.getId() == R.id.tvName) {
                PersonalPageActivity.open(CourseCommentDetailActivity.this, bean.getUser().getUid());
            } else if (view.getId() == R.id.tvVisitor) {
                // tvVisitor opens the page of the user this reply answers, taken from getTouser().
                PersonalPageActivity.open(CourseCommentDetailActivity.this, bean.getTouser().getUid());
            }

        });


    }

    /**
     * Handles success results by request code. Detail pages fill the header and list, like results
     * toggle local state, and add or delete results refresh the list.
     */
    @Override
    public void onCaseResult(int requestCode, Object o) {
        if (requestCode == RequestCode.COMMENT_DETAIL) {
            CommentDetailBean detailsBean = (CommentDetailBean) o;

            if (detailsBean != null) {

                // Later pages add replies, or mark the end when a page is empty, and never touch
                // the header.
                if (page > 1) {
                    if (detailsBean.getChildCommentList() != null && detailsBean.getChildCommentList().size() > 0) {
                        srlFindList.setEnableLoadMore(true);
                        mAdapter.addData(detailsBean.getChildCommentList());
                        srlFindList.finishLoadMore();
                    } else {
                        srlFindList.finishLoadMoreWithNoMoreData();
                    }

                    // The empty state appears only if the list is still empty after appending. Its
                    // retry reloads the current page.
                    if (mAdapter.getData().size() == 0) {
                        listShowError(ResourceUtil.getString(R.string.empty_comment));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                getPresenter().requestCase(RequestCode.COMMENT_DETAIL, new ICommentDetailPresenter.CommentListParams(page, 10, id));
                            }
                        });
                    }

                    return;
                }


                // Only page-1 results replace the bean that the header and the main-comment like
                // rely on.
                this.commentDetailBean = detailsBean;


                if (detailsBean.getComment() != null) {

                    imgOfficial.setVisibility(detailsBean.getComment().getIs_official() == 1 ? View.VISIBLE : View.GONE);

                    tvName.setText(detailsBean.getComment().getNickname());
                    tvContent.setText(detailsBean.getComment().getContent());
                    // The comment time is multiplied by 1000 into the millisecond value that
                    // getFriendlyTimeSpanByNow takes; for example, 90 becomes 90000.
                    final String createdAt = TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, detailsBean.getComment().getTime(), 0));
                    tvDate.setText(createdAt);

                    tvLikeNum.setText(String.valueOf(detailsBean.getComment().getPraise_count()));

                    GlideUtil.loadAvatarImage(this, detailsBean.getComment().getHead_img(), imgUserHead);

                    imgLike.setSelected(detailsBean.getComment().getIs_praise() == 1);

                }

                if (detailsBean.getChildCommentList() != null) {
                    // The header count is the size of this response's reply list.
                    tvAllComment.setText("全部评论（" + detailsBean.getChildCommentList().size() + "）");

                    if (detailsBean.getChildCommentList().size() > 0) {

                        srlFindList.setEnableLoadMore(true);

                        if (page == 1) {
                            mAdapter.setNewData(detailsBean.getChildCommentList());
                        } else {
                            mAdapter.addData(detailsBean.getChildCommentList());
                        }

                    }
                }
            }

            // With no replies, the empty status is shown and load-more is turned off. A tap on the
            // status retries the current page.
            if (mAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_comment));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        getPresenter().requestCase(RequestCode.COMMENT_DETAIL, new ICommentDetailPresenter.CommentListParams(page, 10, id));
                    }
                });
            } else {
                listHideState();
            }
        } else if (requestCode == RequestCode.USER_PRAISE) {
            // Main comment: the like is toggled locally, the count changes by one and
            // update_comment_list gets the id, new state and count. For example, 4 with no like
            // becomes 5 and posts (id, 1, 5).
            if (isPraise == 1 && commentDetailBean != null && commentDetailBean.getComment() != null) {
                if (commentDetailBean.getComment().getIs_praise() == 1) {
                    commentDetailBean.getComment().setIs_praise(0);
                    imgLike.setSelected(false);
                    commentDetailBean.getComment().setPraise_count(commentDetailBean.getComment().getPraise_count() - 1);
                    tvLikeNum.setText(String.valueOf(commentDetailBean.getComment().getPraise_count()));
                    LiveEventBus.get("update_comment_list").post(new UpdateCommentEvent(id, 0, commentDetailBean.getComment().getPraise_count()));
                } else {
                    commentDetailBean.getComment().setIs_praise(1);
                    commentDetailBean.getComment().setPraise_count(commentDetailBean.getComment().getPraise_count() + 1);
                    tvLikeNum.setText(String.valueOf(commentDetailBean.getComment().getPraise_count()));
                    imgLike.setSelected(true);
                    LiveEventBus.get("update_comment_list").post(new UpdateCommentEvent(id, 1, commentDetailBean.getComment().getPraise_count()));

                }
            } else if (isPraise == 2) {
                // The oldest queued reply is settled. A reply that has left the list since is
                // settled but not redrawn.
                CommentDetailBean.ChildCommentListBean bean = commentBeans.poll();
                if (bean == null) {
                    return;
                }
                // A reply is toggled from its current state: 0 becomes 1 with the count raised by
                // one, and otherwise the like is removed with the count lowered by one.
                if (bean.getUser().getIs_praise() == 0) {
                    bean.getUser().setIs_praise(1);
                    bean.getUser().setPraise_count(bean.getUser().getPraise_count() + 1);
                } else {
                    bean.getUser().setIs_praise(0);
                    bean.getUser().setPraise_count(bean.getUser().getPraise_count() - 1);
                }
                if (mAdapter.getData().indexOf(bean) >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean));
                }
            }
            // The USER_PRAISE branch returns early.
            return;
        } else if (requestCode == RequestCode.ADD_COMMENT) {
            // After a reply is added, the new total is posted and page 1 is reloaded, which
            // redraws the header and replaces the list.
            AppDialogs.hidePageLoading(CourseCommentDetailActivity.this);
            ToastUtils.safeToast("评论成功");
            LiveEventBus.get("add_comment").post(commentCount + addCount);
            page = 1;
            getPresenter().requestCase(RequestCode.COMMENT_DETAIL, new ICommentDetailPresenter.CommentListParams(page, 10, id));
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == RequestCode.DEL_COMMENT) {
            // After a delete, the row at the stored commentPosition is removed and the whole list
            // is redrawn.
            AppDialogs.hidePageLoading(CourseCommentDetailActivity.this);
            ToastUtils.safeToast("删除成功");
            if (mAdapter.getData().size() > 0) {
                mAdapter.getData().remove(commentPosition);

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the error text for every failure. Failures arrive under their own ERROR_ request
     * codes, not the success codes.
     */
    @Override
    public void onCaseError(int requestCode, String msg) {
        ToastUtils.safeToast(msg);
        if (requestCode == RequestCode.ERROR_USER_PRAISE) {
            if (isPraise == 1) {
                // A failed main-comment like redraws the header from the bean, which was not
                // changed.
                imgLike.setSelected(commentDetailBean.getComment().getIs_praise() == 1);
                tvLikeNum.setText(String.valueOf(commentDetailBean.getComment().getPraise_count()));
            } else if (isPraise == 2) {
                // A failed reply like still removes the oldest queued reply, so the queue stays
                // matched to pending results. The row is redrawn unchanged.
                CommentDetailBean.ChildCommentListBean bean = commentBeans.poll();
                if (bean != null && mAdapter.getData().indexOf(bean) >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean));
                }
            }
            return;
        } else if (requestCode == RequestCode.ERROR_ADD_COMMENT) {
            // Hides the loading dialog that was shown when the reply was sent.
            AppDialogs.hidePageLoading(CourseCommentDetailActivity.this);
        } else if (requestCode == RequestCode.ERROR_DEL_COMMENT) {
            // Hides the loading dialog that was shown when the delete was chosen.
            AppDialogs.hidePageLoading(CourseCommentDetailActivity.this);
        }
    }

    /**
     * Used by the retry callbacks before they request the page again.
     */
    public void listShowLoading() {
        if (null != layoutStatus) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Load-more is also turned off, so an empty list cannot page further.
     */
    public void listShowError(String msg) {
        if (null != layoutStatus) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (null != srlFindList) {
            srlFindList.setEnableLoadMore(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Slides the screen out to the bottom, matching the slide-in in open().
        overridePendingTransition(0, R.anim.set_bottom_slide_out);
    }


    /**
     * Hides the status overlay once replies are in the list.
     */
    public void listHideState() {
        if (null != layoutStatus) {
            layoutStatus.hideAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (inputTextMsgDialog != null) {
            // The dialog is dismissed and released with the activity so its window does not
            // outlive the screen.
            inputTextMsgDialog.dismiss();
            inputTextMsgDialog = null;
        }

    }
}
