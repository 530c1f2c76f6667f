/*
 * Shows the comments on one course in a pageable list and lets the user post a comment on the
 * course, reply to a comment, praise or un-praise a comment, and delete their own. The course
 * comes from the fragment arguments in initFrom, and initView then relies on it for its id and
 * comment count, so initFrom must run first. Every request goes out through a CommonRequest bound
 * to this fragment, and its outcome comes back through onCaseResult or onCaseError, keyed by
 * request code. The page counter, the last tapped row and the queue of pending praises are the
 * state these callbacks share with the click handlers.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CommentListBean;
import com.obrirex.bean.CourseDetailBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.event.UpdateCommentEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.CourseCommentDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.DynamicDetailCommentAdapter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CourseCommentFragment extends BaseFragment<NoPresenter> implements ICaseView {

    private CommonRefreshLayout srlFindList;
    private CommonRecyclerView rvCommentList;
    private HeyTowerStatusLayout layoutStatus;
    private DynamicDetailCommentAdapter commentAdapter;
    private AppCompatTextView edtComment, tvSend, tvAllComment;//评论View
    private InputTextMsgDialog inputTextMsgDialog;

    /**
     * Created in initView with this fragment as its listener; every list, praise, comment and
     * delete request goes through it.
     */
    CommonRequest commonRequest;
    /**
     * Course whose comments are shown; set only from the "dataBean" argument, and read by every
     * list request for its id.
     */
    CourseDetailBean detailBean;

    /**
     * Page number of the last list request, starting at 1. Load-more increments it before
     * requesting, and a posted comment or an error-layout retry resets it to 1; onCaseResult
     * compares it to 1 to choose between replacing and appending rows.
     */
    private int firstPage = 1;
    /**
     * Index of the row last tapped in the list. The delete response acts on this row, so it
     * assumes the list has not changed since the tap.
     */
    private int commentPosition; //当前评论位置
    // The tapped rows, in the order their praise requests were sent. Each praise response or
    // error settles the oldest one.
    private final LinkedList<CommentListBean> commentBeans = new LinkedList<>();

    /**
     * No presenter is used; requests go through commonRequest and report back to the ICaseView
     * methods.
     */
    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initFrom(Bundle b) {
        super.initFrom(b);
        // With no arguments detailBean stays null, and the null checks in the click handlers then
        // make those actions return early.
        if (b != null) {
            detailBean = (CourseDetailBean) b.getSerializable("dataBean");
        }
    }

    @Override
    protected void initView(View r) {
        srlFindList = r.findViewById(R.id.srlFindList);
        rvCommentList = r.findViewById(R.id.rvCommentList);
        layoutStatus = r.findViewById(R.id.layoutStatus);
        edtComment = r.findViewById(R.id.edtComment);
        tvSend = r.findViewById(R.id.tvSend);
        tvAllComment = r.findViewById(R.id.tvAllComment);
        // Pull-to-refresh is off; only load-more at the bottom is used, and it is enabled only
        // once a page with rows arrives.
        srlFindList.setEnableRefresh(false);
        commonRequest = new CommonRequest(this);

        // The adapter starts empty; the first page fills it through setNewData.
        commentAdapter = new DynamicDetailCommentAdapter(new ArrayList<>());
        // The dialog, layout manager and divider need a context, so they are set up only while
        // attached; the comment handlers create the dialog lazily if it is still null.
        if (getAttachContext() != null) {
            inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
            rvCommentList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
            DividerItemDecoration divider = new DividerItemDecoration(getAttachContext(), 1, false, true);
            divider.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvCommentList.addItemDecoration(divider);
        }

        if (detailBean != null)
            tvAllComment.setText("全部评论（" + detailBean.getComment_count() + "）");

        // A zero change duration makes notifyItemChanged redraw a row at once instead of running
        // the change animation, which each praise update triggers.
        if (rvCommentList.getItemAnimator() != null)
            rvCommentList.getItemAnimator().setChangeDuration(0);
        rvCommentList.setAdapter(commentAdapter);

        // Requests page 1 with 10 comments on this course; the rows arrive in onCaseResult under
        // COMMENT_LIST.
        commonRequest.userCommentList(firstPage, 10, TowerJsConstants.COURSE, detailBean.getId());

        initListener();
        // Keeps praise state in step when another screen changes it: each row whose comment id
        // matches the event takes the event's flag and count and is redrawn. The observer is bound
        // to this fragment's lifecycle.
        LiveEventBus.get("update_comment_list", UpdateCommentEvent.class).observe(this, new Observer<UpdateCommentEvent>() {
            @Override
            public void onChanged(UpdateCommentEvent updateArticleEvent) {
                if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                    for (int i = 0; i < commentAdapter.getData().size(); i++) {
                        if (commentAdapter.getData().get(i).getComment().getId() == updateArticleEvent.getItemId()) {
                            CommentListBean itemBean = commentAdapter.getData().get(i);
                            itemBean.getComment().setIs_praise(updateArticleEvent.getStatus());
                            itemBean.getComment().setPraise_count(updateArticleEvent.getPraiseCount());
                            commentAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        /* 更新评论总数 */
        LiveEventBus.get("add_comment", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Stores the new total on the course as well as in the header, so the detail
                // screens opened later receive the updated count.
                if (detailBean == null) return;
                detailBean.setComment_count(integer);
                tvAllComment.setText("全部评论（" + integer + "）");
            }
        });
    }


    private void initListener() {
        // Load-more moves to the next page before requesting; onCaseResult then appends that page,
        // or ends load-more when it comes back empty.
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            ++firstPage;
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.COURSE, detailBean.getId());
        });

        // Handles taps on views inside a row. The row's position is recorded for every tap,
        // including those that only open another screen.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CommentListBean itemBean = commentAdapter.getData().get(position);
            commentPosition = position;

            // Praise toggles: a row with is_praise 0 asks for 1, any other value asks for 0. The
            // row is queued first so the response or error can find it.
            if (view.getId() == R.id.rlLike) {//点赞
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                commentBeans.add(itemBean);
                commonRequest.userPraise(TowerJsConstants.COMMENT, itemBean.getComment().getIs_praise() == 0 ? 1 : 0, itemBean.getComment().getId());
            } else if (view.getId() == R.id.layoutComment || view.getId() == R.id.tvContent) {
                // Only the user's own comments offer deletion; any other comment opens the reply
                // dialog.
                if (itemBean.getComment().getIs_self() == 1) {//是不是自己的评论
                    List<String> list = Arrays.asList("删除");
                    ActionSheet.Builder.create()
                            .withOptions(list)
                            .withSimpleCallback(new ActionSheet.ItemCallback() {
                                @Override
                                public void onSheetItemClicked(int itemIndex, CharSequence itemText) {
                                    switch (itemIndex) {
                                        case 0:
                                            AppDialogs.showPageLoading(getActivity(), "删除中", false);
                                            // The loading dialog stays up until DEL_COMMENT or
                                            // ERROR_DEL_COMMENT comes back.
                                            commonRequest.delComment(itemBean.getComment().getId());
                                            break;
                                    }
                                }
                            }).build(getActivity()).show();
                } else {
                    if (getAttachContext() == null) return;
                    // Replying is blocked until the course and its user info are loaded, the same
                    // check as commenting on the course itself.
                    if (detailBean == null || detailBean.getUser_info() == null) return;

                    if (inputTextMsgDialog == null)
                        inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
                    // The one dialog is shared; setting the name and listener here replaces
                    // whatever the last reply or course comment set, so a send always targets the
                    // row tapped last.
                    inputTextMsgDialog.setName(itemBean.getComment().getNickname());
                    inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            if (!AccountHelper.getInstance().isLogin()) {
                                LoginActivity.open(getAttachContext());
                                return;
                            }
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.safeToast("请输入评论");
                                return;
                            }
                            AppDialogs.showPageLoading(getActivity(), "评论中", false);
                            // A reply posts with type COMMENT and the tapped comment's id; success
                            // reloads the list from page 1.
                            commonRequest.getAddComment(TowerJsConstants.COMMENT, itemBean.getComment().getId(), msg);
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
                    inputTextMsgDialog.show();
                }
            } else if (view.getId() == R.id.tvAllComment) { //全部评论
                if (detailBean == null) return;
                // Both branches store 0 under the key "course" and open the detail screen with the
                // comment id and the course's total count.
                TJSKVConfigImpl.getTjsConfigImpl().setInt("course", 0);
                CourseCommentDetailActivity.open(getActivity(), itemBean.getComment().getId(), detailBean.getComment_count());
            } else if (view.getId() == R.id.layoutSecond) { //全部评论
                if (detailBean == null) return;
                TJSKVConfigImpl.getTjsConfigImpl().setInt("course", 0);
                CourseCommentDetailActivity.open(getActivity(), itemBean.getComment().getId(), detailBean.getComment_count());
            } else if (view.getId() == R.id.imgUserImg) { //查看用户信息
                // Avatar and name both open the commenter's personal page by uid.
                PersonalPageActivity.open(getAttachContext(), itemBean.getComment().getUid());
            } else if (view.getId() == R.id.tvName) { //查看用户信息
                PersonalPageActivity.open(getAttachContext(), itemBean.getComment().getUid());
            }
        });

        /* 评论课程 */
        edtComment.setOnClickListener(view -> {
            // Commenting on the course needs an attached context and loaded user info; the dialog
            // shows the course user's nickname, and a send posts with type COURSE and the course
            // id.
            if (getAttachContext() == null) return;
            if (detailBean == null || detailBean.getUser_info() == null) return;

            if (inputTextMsgDialog == null)
                inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
            inputTextMsgDialog.setName(detailBean.getUser_info().getNickname());
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(getAttachContext());
                        return;
                    }
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.safeToast("请输入评论");
                        return;
                    }
                    AppDialogs.showPageLoading(getActivity(), "评论中", false);
                    commonRequest.getAddComment(TowerJsConstants.COURSE, detailBean.getId(), msg);
                }

                @Override
                public void dismiss() {
                }
            });
            inputTextMsgDialog.show();
        });
    }

    @Override
    public void onCaseResult(int requestCode, Object data) {
        // A non-empty page enables load-more; page 1 replaces the rows and later pages append and
        // end the spinner. An empty page 1 shows the empty-comment status with tap-to-retry, while
        // an empty later page marks no more data. For example, after two full pages, an empty page
        // 3 leaves 20 rows and stops loading.
        if (requestCode == RequestCode.COMMENT_LIST) {//评论列表
            listHideState();
            List<CommentListBean> datas = (List<CommentListBean>) data;
            if (datas != null && datas.size() > 0) {
                srlFindList.setEnableLoadMore(true);
                if (firstPage == 1) {
                    commentAdapter.setNewData(datas);
                } else {
                    commentAdapter.addData(datas);
                    srlFindList.finishLoadMore();
                }
            } else {
                if (firstPage == 1) {
                    listShowError(ResourceUtil.getString(R.string.empty_comment));
                    if (commentAdapter.getData().size() > 0) commentAdapter.cleanRV();
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            // The retry reuses firstPage, which is 1 in this branch.
                            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.COURSE, detailBean.getId());
                        }
                    });
                } else
                    srlFindList.finishLoadMoreWithNoMoreData();
            }
        } else if (requestCode == RequestCode.ADD_COMMENT) {//添加评论
            // After a new comment or reply the rows are cleared and reloaded from page 1 rather
            // than inserting the new one locally.
            AppDialogs.hidePageLoading(getActivity());
            ToastUtils.safeToast("评论成功");
            if (commentAdapter != null && commentAdapter.getData().size() > 0)
                commentAdapter.cleanRV();
            firstPage = 1;
            commonRequest.userCommentList(1, 10, TowerJsConstants.COURSE, detailBean.getId());
        } else if (requestCode == RequestCode.USER_PRAISE) {//点赞评论
            // Runs only on a successful praise request. It flips the flag and moves the count by
            // one for the oldest tapped row, so a count of 5 becomes 6 on praise or 4 on un-praise.
            // A row that has left the list since is settled but not redrawn.
            CommentListBean itemBean = commentBeans.poll();
            if (commentAdapter == null || itemBean == null) return;
            if (itemBean.getComment().getIs_praise() == 0) {
                itemBean.getComment().setIs_praise(1);
                itemBean.getComment().setPraise_count(itemBean.getComment().getPraise_count() + 1);
            } else {
                itemBean.getComment().setIs_praise(0);
                itemBean.getComment().setPraise_count(itemBean.getComment().getPraise_count() - 1);
            }
            if (commentAdapter.getData().indexOf(itemBean) >= 0)
                commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(itemBean));
        } else if (requestCode == RequestCode.DEL_COMMENT) {//删除评论
            // Removes the row at commentPosition and redraws the whole list; the header count is
            // not changed here.
            AppDialogs.hidePageLoading(getActivity());
            ToastUtils.safeToast("删除成功");
            if (commentAdapter.getData().size() > 0) {
                commentAdapter.getData().remove(commentPosition);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String errorMsg) {
        // Every error is toasted first, whatever its code.
        ToastUtils.safeToast(errorMsg);
        if (requestCode == RequestCode.ERROR_USER_PRAISE) {//点赞评论
            // A failed praise settles the oldest queued row without changing its flag or count,
            // and redraws it if it is still listed.
            CommentListBean itemBean = commentBeans.poll();
            if (itemBean != null && commentAdapter.getData().indexOf(itemBean) >= 0)
                commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(itemBean));
        } else if (requestCode == RequestCode.ERROR_COMMENT_LIST) {
            // A failed list load clears the rows and shows the error with a retry that restarts
            // from page 1; listShowError also turns off load-more.
            listShowError(errorMsg);
            if (commentAdapter.getData().size() > 0) commentAdapter.cleanRV();
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    firstPage = 1;
                    commonRequest.userCommentList(firstPage, 10, TowerJsConstants.COURSE, detailBean.getId());
                }
            });
        } else if (requestCode == RequestCode.ERROR_ADD_COMMENT) {
            // Add and delete failures only close the loading dialog; the toast above carries the
            // message.
            AppDialogs.hidePageLoading(getActivity());
        } else if (requestCode == RequestCode.ERROR_DEL_COMMENT) {
            AppDialogs.hidePageLoading(getActivity());
        }
    }

    /**
     * 显示 Loading 状态
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // Clears the loading text before showing the spinner; both status-layout retries call
            // this before re-requesting.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 显示 错误或者提示状态
     */
    public void listShowError(String tips) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(tips);
        }
        // Load-more is turned off whenever an error or empty status shows, and is turned back on
        // by the next non-empty page.
        if (srlFindList != null)
            srlFindList.setEnableLoadMore(false);
    }

    /**
     * 可以重用的 隐藏所有状态
     */
    public void listHideState() {
        if (layoutStatus != null) {
            // Called at the start of every list result, so a retry's loading view clears whether
            // rows or an empty page arrive.
            layoutStatus.hideAll();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses and drops the input dialog so it does not stay on screen after the fragment is
        // destroyed.
        if (inputTextMsgDialog != null) {
            inputTextMsgDialog.dismiss();
            inputTextMsgDialog = null;
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_course_comment;
    }
}
