package com.pridavan.hey_tower.modules.power.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CollectionDetailBean;
import com.obrirex.bean.CommentListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.UpdateCommentEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.discover.activity.CommentDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.DynamicDetailCommentAdapter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Comment tab for one collection. It pages through the collection's comments 10 at a time, and
 * lets the user praise comments, delete their own, reply to others and post top-level comments.
 * Request outcomes come back through onCaseResult and onCaseError, keyed by CommonRequest case
 * codes.
 */
public class CollectionCommentFragment extends BaseFragment<NoPresenter> implements ICaseView {

    CollectionDetailBean detailBean;

    /**
     * This is the page most recently requested, starting at 1. Load-more increments it and a
     * successful new comment resets it to 1. onCaseResult reads it to decide whether to replace or
     * append.
     */
    private int firstPage = 1;

    //  评论列表
    private DynamicDetailCommentAdapter commentAdapter;
    private CommonRecyclerView rvCommentList;
    private CommonRefreshLayout srlFindList;
    /**
     * This is the adapter index of the last clicked comment. The delete response acts on this
     * index, so it relies on the list not changing between the click and the response.
     */
    private int commentPosition;
    // The clicked comments, in the order their praise requests were sent. Each praise response or
    // error settles the oldest one.
    private final LinkedList<CommentListBean> commentBeans = new LinkedList<>();
    private AppCompatTextView edtComment;
    private HeyTowerStatusLayout layoutStatus;
    //    评论请求
    CommonRequest commonRequest;
    //    评论弹框
    private InputTextMsgDialog inputTextMsgDialog;

    private AppCompatTextView tvAllComment;
    private AppCompatTextView tvSend;


    public CollectionCommentFragment() {

    }


    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        if (bundle != null) {
            // The detail bean comes from the "dataBean" argument. It stays null when no bundle is
            // given.
            detailBean = (CollectionDetailBean) bundle.getSerializable("dataBean");
        }
    }

    @Override
    protected void initView(View view) {

        srlFindList = view.findViewById(R.id.srlFindList);
        rvCommentList = view.findViewById(R.id.rvCommentList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        edtComment = view.findViewById(R.id.edtComment);
        tvSend = view.findViewById(R.id.tvSend);
        tvAllComment = view.findViewById(R.id.tvAllComment);
        // Only load-more paging is used; pull-to-refresh stays off.
        srlFindList.setEnableRefresh(false);
        commonRequest = new CommonRequest(this);
        commentAdapter = new DynamicDetailCommentAdapter(new ArrayList<>());
        if (getAttachContext() != null) {
            inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
            rvCommentList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getAttachContext(), 1, false, true);
            itemDecoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvCommentList.addItemDecoration(itemDecoration);
        }
        if (detailBean != null) {
            // The header shows the total count, e.g. a count of 12 gives 全部评论（12）.
            tvAllComment.setText("全部评论（" + detailBean.getComment_count() + "）");
        }
        if (rvCommentList.getItemAnimator() != null) {
            // A zero change duration stops notifyItemChanged from cross-fading the row after a
            // praise update.
            rvCommentList.getItemAnimator().setChangeDuration(0);
        }
        rvCommentList.setAdapter(commentAdapter);
        if (detailBean != null) {
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.COLLECTION, detailBean.getId());
        }
        initListener();

        // This observer is tied to this fragment's lifecycle. Every row whose comment id matches
        // the event gets the event's praise flag and count, not just the first match.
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

        // The event carries the new total. It is written back into detailBean so
        // CommentDetailActivity is opened with the current count.
        LiveEventBus.get("add_comment", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (detailBean == null) {
                    return;
                }
                detailBean.setComment_count(integer);
                tvAllComment.setText("全部评论（" + integer + "）");
            }
        });
    }

    private void initListener() {
        srlFindList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so onCaseResult sees firstPage > 1 and
                // appends.
                firstPage++;
                commonRequest.userCommentList(firstPage, 10, TowerJsConstants.COLLECTION, detailBean.getId());
            }
        });

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored before any branch so the later delete result knows which
                // row to remove.
                CommentListBean bean = (CommentListBean) adapter.getData().get(position);
                commentPosition = position;
                if (view.getId() == R.id.rlLike) {
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(getAttachContext());
                        return;
                    }
                    // Type 1 praises and 0 withdraws, chosen from the current flag. The local flag
                    // and count only change once code -239 arrives.
                    int type;
                    if (bean.getComment().getIs_praise() == 0) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    commentBeans.add(bean);
                    commonRequest.userPraise(TowerJsConstants.COMMENT, type, bean.getComment().getId());

                } else if (view.getId() == R.id.layoutComment || view.getId() == R.id.tvContent) {
                    // Your own comment offers deletion. Anyone else's opens the reply dialog.
                    if (bean.getComment().getIs_self() == 1) {
                        List<String> strings = Arrays.asList("删除");
                        ActionSheet.Builder.create()
                                .withOptions(strings)
                                .withSimpleCallback(new ActionSheet.ItemCallback() {
                                    @Override
                                    public void onSheetItemClicked(int itemIndex, CharSequence text) {
                                        switch (itemIndex) {
                                            case 0:
                                                // The loading dialog cannot be cancelled. It is
                                                // hidden again by the delete result or by an error
                                                // code.
                                                AppDialogs.showPageLoading(getActivity(), "删除中", false);
                                                commonRequest.delComment(bean.getComment().getId());
                                                break;
                                            default:
                                        }

                                    }
                                })
                                .build(getActivity())
                                .show();
                    } else {
                        if (getAttachContext() == null) {
                            return;
                        }
                        // One dialog instance serves both replies and top-level comments. The name
                        // and send listener are reset on every open so the text goes to the latest
                        // target.
                        if (inputTextMsgDialog == null)
                            inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
                        inputTextMsgDialog.setName(bean.getComment().getNickname());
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
                                // A reply is posted with the COMMENT type against the clicked
                                // comment's id.
                                commonRequest.getAddComment(TowerJsConstants.COMMENT, bean.getComment().getId(), msg);
                            }

                            @Override
                            public void dismiss() {

                            }

                        });
                        inputTextMsgDialog.show();
                    }




                } else if (view.getId() == R.id.tvAllComment) {
                    if (detailBean == null) {
                        return;
                    }
                    // 全部评论
                    CommentDetailActivity.open(getActivity(), bean.getComment().getId(),detailBean.getComment_count());
                } else if (view.getId() == R.id.layoutSecond) {
                    if (detailBean == null) {
                        return;
                    }
                    // 回复区域
                    CommentDetailActivity.open(getActivity(), bean.getComment().getId(),detailBean.getComment_count());
                }else if (view.getId() == R.id.imgUserImg) {
                    // 头像
                    PersonalPageActivity.open(getAttachContext(), bean.getComment().getUid());

                } else if (view.getId() == R.id.tvName) {
                    // 名字
                    PersonalPageActivity.open(getAttachContext(), bean.getComment().getUid());
                }

            }
        });


        // Top-level comments need detailBean and its user info, because the author's nickname is
        // shown in the dialog.
        edtComment.setOnClickListener(v -> {
            if (getAttachContext() == null) {
                return;
            }
            if (detailBean == null){
                return;
            }

            if (detailBean.getUser_info() == null){
                return;
            }

            if (inputTextMsgDialog == null){
                inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
            }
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
                    // A top-level comment is posted with the COLLECTION type against the
                    // collection's id.
                    commonRequest.getAddComment(TowerJsConstants.COLLECTION, detailBean.getId(), msg);

                }

                @Override
                public void dismiss() {

                }

            });
            inputTextMsgDialog.show();
        });

    }


    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_collection_comment;
    }

    @Override
    public void onCaseResult(int caseCode, Object object) {
        // Code -234 delivers a page of comments. A non-empty page re-enables load-more; page 1
        // replaces the data and later pages append. An empty later page ends paging, and an empty
        // first page falls through to the empty-state check.
        if (caseCode == RequestCode.COMMENT_LIST) {
            listHideState();
            List<CommentListBean> commentListBeans = (List<CommentListBean>) object;
            if (commentListBeans != null && commentListBeans.size() > 0) {
                srlFindList.setEnableLoadMore(true);
                if (firstPage == 1) {
                    commentAdapter.setNewData(commentListBeans);
                } else {
                    commentAdapter.addData(commentListBeans);
                    srlFindList.finishLoadMore();
                }
            } else {
                if (firstPage > 1) {
                    srlFindList.finishLoadMoreWithNoMoreData();
                }
            }
            // Tapping the empty state retries the current page, not necessarily page 1.
            if (commentAdapter.getData().size() == 0) {
                listShowError( ResourceUtil.getString(R.string.empty_comment));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        commonRequest.userCommentList(firstPage, 10, TowerJsConstants.COLLECTION, detailBean.getId());
                    }
                });
            }
        } else if (caseCode == RequestCode.ADD_COMMENT) {
            AppDialogs.hidePageLoading(getActivity());
            ToastUtils.safeToast("评论成功");
            if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                // After posting, the list is cleared and page 1 is reloaded so the new comment
                // shows in server order.
                commentAdapter.cleanRV();
            }
            firstPage = 1;
            srlFindList.setNoMoreData(false);
            commonRequest.userCommentList(1, 10, TowerJsConstants.COLLECTION, detailBean.getId());
        } else if (caseCode == RequestCode.USER_PRAISE) {

            // Code -239 means a praise succeeded. Flip the flag and adjust the count by one, e.g.
            // 4 becomes 5 on praise and 5 becomes 4 on withdrawal. A row that has left the list
            // since is settled but not redrawn.
            CommentListBean bean = commentBeans.poll();
            if (commentAdapter == null || bean == null) {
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

        } else if (caseCode == RequestCode.DEL_COMMENT) {
            AppDialogs.hidePageLoading(getActivity());
            ToastUtils.safeToast("删除成功");
            if (commentAdapter.getData().size() > 0) {
                // notifyDataSetChanged rebinds every row, so rows after the removed one get their
                // new positions.
                commentAdapter.getData().remove(commentPosition);
                commentAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onCaseError(int errorCode, String errorMsg) {
        // Every error is shown as a toast before any code-specific handling.
        ToastUtils.safeToast(errorMsg);
        // Code -3744 is a failed list load. A failed later page steps back and keeps the rows; a
        // failed first page shows the message, drops the current rows and lets a tap retry it.
        if (errorCode == RequestCode.ERROR_COMMENT_LIST) {
            if (firstPage > 1) {
                firstPage--;
                srlFindList.finishLoadMore(false);
                return;
            }
            listShowError(errorMsg);
            if (commentAdapter.getData().size() > 0) {
                commentAdapter.cleanRV();
            }
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    commonRequest.userCommentList(firstPage, 10, TowerJsConstants.COLLECTION, detailBean.getId());
                }
            });
        } else if (errorCode == RequestCode.ERROR_USER_PRAISE) {
            CommentListBean bean = commentBeans.poll();
            if (bean != null && commentAdapter.getData().indexOf(bean) >= 0) {
                commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(bean));
            }
        } else if (errorCode == RequestCode.ERROR_ADD_COMMENT) {
            // These codes only close the loading dialog left open by a comment or delete request.
            AppDialogs.hidePageLoading(getActivity());
        }else if (errorCode == RequestCode.ERROR_DEL_COMMENT) {
            AppDialogs.hidePageLoading(getActivity());
        }
    }


    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }


    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlFindList != null) {
            // The error state also turns off load-more, so an empty or failed list cannot start
            // paging.
            srlFindList.setEnableLoadMore(false);
        }
    }


    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed with the fragment so it does not outlive it. Clearing the field
        // lets a later click build a new one.
        if (inputTextMsgDialog != null) {
            inputTextMsgDialog.dismiss();
            inputTextMsgDialog = null;
        }

    }


}
