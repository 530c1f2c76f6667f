/*
 * Shows one practice item's detail pane and its paged comment list. The pane holds the author,
 * intro, like and collect counts and linked courses, and the user can follow the author, collect
 * or like the item, like comments, post comments and replies, and delete their own comments. The
 * PracticeEditBean from the bundle is read in initFrom, and initView fills the header from it and
 * asks CommonRequest for page one; answers come back through onCaseResult or onCaseError, keyed by
 * an integer case id. detailBean is the shared state: success branches flip its flags and counts
 * and redraw from it, so the header changes only once a request has succeeded. LiveEventBus
 * observers keep the pane in step with comment-like, comment-count and follow events, and collect
 * and follow changes are posted back out.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CommentListBean;
import com.obrirex.bean.PracticeEditBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.event.FollowEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.event.UpdateCommentEvent;
import com.obrirex.glide.GlideUtil;
import com.obrirex.listener.EventListener;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.CourseUnlockDialog;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.discover.activity.CourseCommentDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.DynamicDetailCommentAdapter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.ExerciseByCourseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Built as the view that new CommonRequest(this) is given, so the answers to every request sent
 * from here are handled in onCaseResult and onCaseError below.
 */
public class ExerciseCommentFragment extends BaseFragment<NoPresenter> implements ICaseView {

    private CommonRefreshLayout srlFindList;
    private CommonRecyclerView rvCommentList;
    private HeyTowerStatusLayout layoutStatus;
    private AppCompatTextView edtComment;
    private AppCompatTextView tvSend;//发送评论
    private AppCompatTextView tvAllComment;//全部评论
    private AppCompatTextView tvFollow; //关注
    private AppCompatTextView tvUserName;//用户名称
    private AppCompatImageView imgUserHead;//用户头像
    private AppCompatTextView tvIntro; //介绍
    private AppCompatImageView imgCollect;//收藏按钮
    private AppCompatImageView imgLike;//点赞按钮
    private RelativeLayout rlCollect;
    private RelativeLayout rlLike;
    private CommonRecyclerView rvCourseList; //课程列表
    private AppCompatImageView imgOfficial; //官方
    private AppCompatTextView tvCollectNum; //收藏数量
    private AppCompatTextView tvLikeNum; //点赞数量
    private RelativeLayout rlAndCourse; //关联课程
    private AppCompatTextView tvExerciseName; //动作名称


    private DynamicDetailCommentAdapter commentAdapter;
    /**
     * Page of comments to ask for next, starting at 1. A result with firstPage 1 replaces the list
     * and later pages are appended, so load-more raises it and a successful post resets it to 1.
     */
    private int firstPage = 1;
    CommonRequest commonRequest;
    private int commentPosition;
    // The tapped comment rows, in the order their praise requests were sent. Each comment praise
    // result or error settles the oldest one.
    private final LinkedList<CommentListBean> commentBeans = new LinkedList<>();
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Set to 1 when the header like button sends a praise request and to 2 when a comment row's
     * does. Both requests share one result and one error case, so this value routes the answer to
     * the header or to the queued row.
     */
    private int likeType;
    /**
     * Practice shown here, taken from the bundle; it stays null without a bundle, and most
     * handlers return early in that case.
     */
    PracticeEditBean detailBean;
    CourseUnlockDialog unlockDialog;
    private ExerciseByCourseListAdapter courseListAdapter;

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        if (bundle != null) {
            // If the bundle holds nothing under dataBean, detailBean stays null, the header keeps
            // its layout defaults and no comment list is requested.
            detailBean = (PracticeEditBean) bundle.getSerializable("dataBean");
        }

    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initView(View rootView) {
        srlFindList = rootView.findViewById(R.id.srlFindList);
        rvCommentList = rootView.findViewById(R.id.rvCommentList);
        layoutStatus = rootView.findViewById(R.id.layoutStatus);
        edtComment = rootView.findViewById(R.id.edtComment);
        tvSend = rootView.findViewById(R.id.tvSend);
        tvAllComment = rootView.findViewById(R.id.tvAllComment);
        tvFollow = rootView.findViewById(R.id.tvFollow);
        tvUserName = rootView.findViewById(R.id.tvUserName);
        imgUserHead = rootView.findViewById(R.id.imgUserHead);
        tvIntro = rootView.findViewById(R.id.tvIntro);
        imgCollect = rootView.findViewById(R.id.imgCollect);
        imgLike = rootView.findViewById(R.id.imgLike);
        rlCollect = rootView.findViewById(R.id.rlCollect);
        rlLike = rootView.findViewById(R.id.rlLike);
        rvCourseList = rootView.findViewById(R.id.rvCourseList);
        imgOfficial = rootView.findViewById(R.id.imgOfficial);
        tvCollectNum = rootView.findViewById(R.id.tvCollectNum);
        tvLikeNum = rootView.findViewById(R.id.tvLikeNum);
        rlAndCourse = rootView.findViewById(R.id.rlAndCourse);
        tvExerciseName = rootView.findViewById(R.id.tvExerciseName);


        // Pull-to-refresh is off, so the list only pages forward through load-more and is reloaded
        // in full after a successful post.
        srlFindList.setEnableRefresh(false);

        courseListAdapter = new ExerciseByCourseListAdapter(new ArrayList<>());
        // A one-row grid set to horizontal makes the linked courses scroll sideways in a single
        // line.
        GridLayoutManager courseLayoutManager = new GridLayoutManager(getAttachContext(), 1);
        courseLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvCourseList.setLayoutManager(courseLayoutManager);
        rvCourseList.setAdapter(courseListAdapter);

        commonRequest = new CommonRequest(this);
        commentAdapter = new DynamicDetailCommentAdapter(new ArrayList<>());

        // The dialog, layout manager and divider all need a context; when none is attached the
        // dialog is instead built on first use by the click handlers.
        if (getAttachContext() != null) {
            inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
            rvCommentList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
            DividerItemDecoration decoration = new DividerItemDecoration(getAttachContext(), 1, false, true);
            decoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvCommentList.addItemDecoration(decoration);
        }

        if (detailBean != null) {
            // The header count is written in this same format by the add_comment observer and by
            // the post and delete results, all reading detailBean's count.
            tvAllComment.setText("全部评论（" + detailBean.getComment_count() + "）");
            tvExerciseName.setText(detailBean.getName());
            tvIntro.setText(detailBean.getIntro());
            tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
            tvLikeNum.setText(String.valueOf(detailBean.getPraise_count()));
            tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
            // Flags equal to 1 mean on and any other value means off, for both the like and
            // collect buttons.
            imgLike.setSelected(detailBean.getIs_praise() == 1);
            imgCollect.setSelected(detailBean.getIs_collect() == 1);
            if (detailBean.getUser_info() != null) {
                tvUserName.setText(detailBean.getUser_info().getNickname());
                GlideUtil.loadAvatarImage(getAttachContext(), detailBean.getUser_info().getHead_img(), imgUserHead);
                // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
                // for non-official authors.
                imgOfficial.setVisibility(detailBean.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
                // Unfollowed shows the add text in white, followed shows the followed text in red;
                // the follow observer and the follow result repaint it the same way.
                tvFollow.setText(detailBean.getUser_info().getIs_follow() == 0 ? "+ 关注" : "已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(detailBean.getUser_info().getIs_follow() == 0 ? R.color.white : R.color.red_fc4868));
                tvFollow.setSelected(detailBean.getUser_info().getIs_follow() == 1);
            }
            if (detailBean.getCourse_info() != null) {
                // The course strip and its title show only when the list has at least one course;
                // when course_info is null their visibility is left as the layout declares it.
                if (detailBean.getCourse_info().getCourse_list() != null && detailBean.getCourse_info().getCourse_list().size() > 0) {
                    rlAndCourse.setVisibility(View.VISIBLE);
                    rvCourseList.setVisibility(View.VISIBLE);
                    // The decoration gets the course count and a 10dp gap; setNewData then fills
                    // the adapter from the same list.
                    rvCourseList.addItemDecoration(new HeyTowerItemDecoration(detailBean.getCourse_info().getCourse_list().size(), SizeUtils.dp2px(10.0F), true));
                    courseListAdapter.setNewData(detailBean.getCourse_info().getCourse_list());
                } else {
                    rlAndCourse.setVisibility(View.GONE);
                    rvCourseList.setVisibility(View.GONE);
                }
            }

        }


        // A zero change duration makes notifyItemChanged on a liked row redraw at once instead of
        // cross-fading.
        if (rvCommentList.getItemAnimator() != null) {
            rvCommentList.getItemAnimator().setChangeDuration(0L);
        }

        rvCommentList.setAdapter(commentAdapter);


        if (detailBean != null) {
            // Asks for page 1 at 10 comments per page; the same page size is used by load-more and
            // by every retry.
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.PRACTICE, detailBean.getId());
        }


        initListener();

        initEvent();
    }

    /**
     * Every observer is bound to this fragment as lifecycle owner, so it only delivers while the
     * fragment is alive.
     */
    private void initEvent() {
        //接收评论点赞的状态
        LiveEventBus.get("update_comment_list", UpdateCommentEvent.class).observe(this, updateCommentEvent -> {
            // Rows are matched on comment id and take the event's praise state and count; the loop
            // does not stop at the first match, so every row with that id is updated.
            if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                for (int i = 0; i < commentAdapter.getData().size(); i++) {
                    if (commentAdapter.getData().get(i).getComment().getId() == updateCommentEvent.getItemId()) {
                        CommentListBean dataBean = commentAdapter.getData().get(i);
                        dataBean.getComment().setIs_praise(updateCommentEvent.getStatus());
                        dataBean.getComment().setPraise_count(updateCommentEvent.getPraiseCount());
                        commentAdapter.notifyItemChanged(i);
                    }
                }
            }
        });

        //接收评论条数刷新
        LiveEventBus.get("add_comment", Integer.class).observe(this, integer -> {
            // The posted integer is taken as the new total, not as a step, and stored so later +1
            // or -1 changes start from it.
            if (detailBean == null) return;
            detailBean.setComment_count(integer);
            tvAllComment.setText("全部评论（" + integer + "）");
        });

        //接收关注状态
        LiveEventBus.get("follow", FollowEvent.class).observe(this, followEvent -> {
            // Only events for this practice's author apply. The stored flag decides the value the
            // next follow tap sends.
            if (detailBean == null || detailBean.getUser_info() == null
                    || detailBean.getUser_info().getUid() != followEvent.getItemId()) return;
            tvFollow.setSelected(followEvent.getStatus() == 1);
            tvFollow.setText(followEvent.getStatus() == 0 ? "+ 关注" : "已关注");
            tvFollow.setTextColor(ResourceUtil.getColor(followEvent.getStatus() == 0 ? R.color.white : R.color.red_fc4868));
            detailBean.getUser_info().setIs_follow(followEvent.getStatus());
        });

    }

    private void initListener() {
        //加载
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request, so the result branch sees firstPage above 1
            // and appends instead of replacing.
            firstPage++;
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.PRACTICE, detailBean.getId());
        });

        imgUserHead.setOnClickListener(v -> {//点击头像
            if (detailBean == null) return;
            // Reads getUser_info() without a null check, unlike the observers.
            PersonalPageActivity.open(getAttachContext(), detailBean.getUser_info().getUid());
        });

        tvFollow.setOnClickListener(v -> {//关注
            if (!AccountHelper.getInstance().isLogin()) {//没有登录
                LoginActivity.open(getAttachContext());
                return;
            }
            if (detailBean == null) return;
            // Sends 1 to follow when is_follow is 0 and 0 otherwise; the button itself changes
            // only in the follow result.
            commonRequest.userFollow(TowerJsConstants.USER, detailBean.getUser_info().getIs_follow() == 0 ? 1 : 0, detailBean.getUser_info().getUid());

        });

        //收藏
        rlCollect.setOnClickListener(v -> {
            if (!AccountHelper.getInstance().isLogin()) {//没有登录
                LoginActivity.open(getAttachContext());
                return;
            }
            if (detailBean == null) return;
            // Same toggle rule as follow: 1 is sent when is_collect is 0, else 0, and the icon and
            // count change only on success.
            commonRequest.userCollect(TowerJsConstants.PRACTICE, detailBean.getIs_collect() == 0 ? 1 : 0, detailBean.getId());
        });
        rlLike.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {//没有登录
                    LoginActivity.open(getAttachContext());
                    return;
                }
                if (detailBean == null) return;
                // Set before the request so the shared praise answer is applied to the header and
                // not to a comment row.
                likeType = 1;
                // The value sent is the opposite of the current is_praise; the success branch then
                // flips the local flag.
                commonRequest.userPraise(TowerJsConstants.PRACTICE, detailBean.getIs_praise() == 0 ? 1 : 0, detailBean.getId());
            }
        }));
        courseListAdapter.setOnItemChildClickListener((baseQuickAdapter, v, position) -> {
            PracticeEditBean.CourseInfoBean.CourseListBean item = (PracticeEditBean.CourseInfoBean.CourseListBean) baseQuickAdapter.getData().get(position);
            if (!AccountHelper.getInstance().isLogin()) {//没有登陆
                LoginActivity.open(getAttachContext());
                return;
            }
            // A course with is_unlock 0 opens an explanatory dialog instead of the course; its
            // confirm button only dismisses it.
            if (item.getIs_unlock() == 0) {//没有解锁  直接弹窗
                if (getAttachContext() != null) {
                    // A fresh dialog is built for each tap on a locked course and replaces the
                    // field's previous one.
                    unlockDialog = new CourseUnlockDialog(getAttachContext());
                }
                unlockDialog.setTitleText("暂时无法观看该课程");
                unlockDialog.setContentText("尚未解锁该课程，快去提升等级吧");
                unlockDialog.setOkText("如何提升等级？");
                unlockDialog.setCallBack(new CourseUnlockDialog.CallBack() {
                    @Override
                    public void onItemClick(boolean rightBtn) {
                        if (rightBtn) {
                            unlockDialog.dismiss();
                        }
                    }
                });
                unlockDialog.show();
                return;
            }
            // Opens the course detail with the course id and this practice's id.
            CourseDetailActivity.open(getAttachContext(), item.getId(), detailBean.getId());
        });

        //点击评论
        commentAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            CommentListBean dataBean = (CommentListBean) baseQuickAdapter.getData().get(i);
            // Every child click on a row records its index here. The delete result later acts on
            // this index, so it applies to the row that was clicked last.
            commentPosition = i;
            if (view.getId() == R.id.rlLike) {//点赞
                if (!AccountHelper.getInstance().isLogin()) {//没有登录
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The row is queued before its request is sent so the answer can be paired with
                // it. Tapping row A and then row B queues A and B, and the first answer settles A.
                likeType = 2;
                commentBeans.add(dataBean);
                commonRequest.userPraise(TowerJsConstants.COMMENT, dataBean.getComment().getIs_praise() == 0 ? 1 : 0, dataBean.getComment().getId());
            } else if (view.getId() == R.id.layoutComment || view.getId() == R.id.tvContent) {//选中item 或者评论备注
                // A comment whose is_self is 1 gets a one-option action sheet; any other comment
                // opens the reply dialog.
                if (dataBean.getComment().getIs_self() == 1) {//选中的是自己的评论可以删除
                    List<String> data = Arrays.asList("删除");
                    ActionSheet.Builder
                            .create()
                            .withOptions(data)
                            .withSimpleCallback(new ActionSheet.ItemCallback() {
                                @Override
                                public void onSheetItemClicked(int position, CharSequence item) {
                                    switch (position) {
                                        case 0:
                                            //需要删除这条评论
                                            AppDialogs.showPageLoading(getActivity(), "删除中", false);
                                            // The loading overlay shown here stays up until the
                                            // delete result or the delete error hides it.
                                            commonRequest.delComment(dataBean.getComment().getId());
                                            break;
                                    }
                                }
                            }).build(getActivity()).show();
                } else {
                    if (getAttachContext() == null) return;
                    if (detailBean == null || detailBean.getUser_info() == null) return;
                    // One dialog is shared by top-level comments and replies; each opening
                    // replaces its send listener, so text goes to whichever target opened it last.
                    if (inputTextMsgDialog == null) {
                        inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
                    }
                    inputTextMsgDialog.setName(dataBean.getComment().getNickname());
                    inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            if (!AccountHelper.getInstance().isLogin()) {//没有登录
                                LoginActivity.open(getAttachContext());
                                return;
                            }
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.safeToast("请输入评论");
                                return;
                            }
                            //发布二级评论
                            AppDialogs.showPageLoading(getActivity(), "评论中", false);
                            // A reply is posted with the COMMENT type against the parent comment's
                            // id. Its success runs the same branch as a top-level post, so the
                            // count rises by one and page 1 is reloaded.
                            commonRequest.getAddComment(TowerJsConstants.COMMENT, dataBean.getComment().getId(), msg);
                        }

                        @Override
                        public void dismiss() {
                            //对话框消失的回调
                        }
                    });
                    inputTextMsgDialog.show();
                }
            } else if (view.getId() == R.id.tvAllComment) {//全部评论
                if (detailBean == null) return;
                //评论详情页面
                TJSKVConfigImpl.getTjsConfigImpl().setInt("course", 0);//判断是不是课程  详情
                // The detail screen gets the tapped comment's id and this practice's current total
                // comment count.
                CourseCommentDetailActivity.open(getActivity(), dataBean.getComment().getId(), detailBean.getComment_count());
            } else if (view.getId() == R.id.layoutSecond) {//点击二级评论
                //跳转评论页面
                if (detailBean == null) return;
                TJSKVConfigImpl.getTjsConfigImpl().setInt("course", 0);//判断是不是课程  详情
                CourseCommentDetailActivity.open(getActivity(), dataBean.getComment().getId(), detailBean.getComment_count());
            } else if (view.getId() == R.id.imgUserImg) {//点击头像
                PersonalPageActivity.open(getAttachContext(), dataBean.getComment().getUid());
            } else if (view.getId() == R.id.tvName) {//点击名称
                PersonalPageActivity.open(getAttachContext(), dataBean.getComment().getUid());
            }

        });
        edtComment.setOnClickListener(v -> {//点击输入框--一级评论
            if (getAttachContext() == null) return;
            if (detailBean == null || detailBean.getUser_info() == null) return;
            if (inputTextMsgDialog == null) {
                inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
            }
            // The dialog is labelled with the practice author's nickname for a top-level comment,
            // where a reply uses the tapped comment's nickname.
            inputTextMsgDialog.setName(detailBean.getUser_info().getNickname());
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!AccountHelper.getInstance().isLogin()) {//没有登录
                        LoginActivity.open(getAttachContext());
                        return;
                    }
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.safeToast("请输入评论");
                        return;
                    }
                    //调用评论上传
                    AppDialogs.showPageLoading(getActivity(), "评论中", false);
                    // A top-level comment is posted with the PRACTICE type against the practice
                    // id.
                    commonRequest.getAddComment(TowerJsConstants.PRACTICE, detailBean.getId(), msg);

                }

                @Override
                public void dismiss() {
                    //对话框消失的回调

                }
            });
            inputTextMsgDialog.show();
        });

    }

    @Override
    public void onCaseResult(int caseId, Object obj) {
        // Each branch handles the answer to one kind of request sent from this fragment,
        // distinguished only by caseId; the hex values are matched as written.
        if (caseId == 0xffffff16) {//看评论
            // Any list answer first hides the loading or error overlay.
            listHideState();
            List<CommentListBean> beanList = (List<CommentListBean>) obj;
            if (beanList != null && beanList.size() > 0) {
                // A non-empty page turns load-more back on, since listShowError turns it off.
                srlFindList.setEnableLoadMore(true);
                if (firstPage == 1) {
                    commentAdapter.setNewData(beanList);
                } else {
                    commentAdapter.addData(beanList);
                    // Only appended pages end a load-more, because page 1 comes from initView, a
                    // post or a retry, none of which start one.
                    srlFindList.finishLoadMore();
                }

            } else {//没有更多评论
                // An empty first page shows the empty message, clears stale rows and makes a tap
                // on the status layout request page 1 again. An empty later page marks the end,
                // and firstPage keeps its advanced value.
                if (firstPage == 1) {
                    listShowError(ResourceUtil.getString(R.string.empty_comment));
                    if (commentAdapter.getData().size() > 0) {
                        commentAdapter.cleanRV();
                    }
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.PRACTICE, detailBean.getId());
                        }
                    });
                } else {
                    srlFindList.finishLoadMoreWithNoMoreData();
                }

            }
        } else if (caseId == 0xffffff12) {//上传发布评论
            AppDialogs.hidePageLoading(getActivity());
            ToastUtils.safeToast("评论成功");
            //刷新
            firstPage = 1;
            detailBean.setComment_count(detailBean.getComment_count() + 1);
            tvAllComment.setText("全部评论（" + detailBean.getComment_count() + "）");
            if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                commentAdapter.cleanRV();
            }
            // cleanRV empties the adapter before the request, so old rows do not show while page 1
            // loads.
            commonRequest.userCommentList(firstPage, 10, TowerJsConstants.PRACTICE, detailBean.getId());
        } else if (caseId == 0xffffff11) {//点赞/取消点赞
            if (likeType == 1) {
                if (detailBean == null) return;
                // The toggle follows the local flag, not the value that was sent. With is_praise 1
                // and 12 likes the header becomes 0 and 11; with is_praise 0 and 12 likes it
                // becomes 1 and 13.
                if (detailBean.getIs_praise() == 1) {
                    detailBean.setIs_praise(0);
                    imgLike.setSelected(false);
                    detailBean.setPraise_count(detailBean.getPraise_count() - 1);
                    tvLikeNum.setText(String.valueOf(detailBean.getPraise_count()));
                } else {
                    detailBean.setIs_praise(1);
                    imgLike.setSelected(true);
                    detailBean.setPraise_count(detailBean.getPraise_count() + 1);
                    tvLikeNum.setText(String.valueOf(detailBean.getPraise_count()));
                }
            } else {
                // The oldest queued row is the one whose like button started this request. A row
                // that has left the list since is settled but not redrawn.
                CommentListBean bean = commentBeans.poll();
                if (commentAdapter == null || bean == null) return;
                // Flips from the row's current flag, so is_praise 0 with 3 likes becomes 1 with 4.
                // Because the row object itself is changed, the data updates even if the row is no
                // longer listed.
                if (bean.getComment().getIs_praise() == 0) {
                    bean.getComment().setIs_praise(1);
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() + 1);
                } else {
                    bean.getComment().setIs_praise(0);
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() - 1);
                }
                // The row is found again with indexOf on the current data, since rows may have
                // moved since the tap.
                if (commentAdapter.getData().indexOf(bean) >= 0) {
                    commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(bean));
                }
            }
        } else if (caseId == 0xffffff64) {//删除评论
            AppDialogs.hidePageLoading(getActivity());
            ToastUtils.safeToast("删除成功");

            // The count drops by one locally, so 8 becomes 7.
            detailBean.setComment_count(detailBean.getComment_count() - 1);
            tvAllComment.setText("全部评论（" + detailBean.getComment_count() + "）");
            if (commentAdapter.getData().size() > 0) {
                // Removes the row at commentPosition and redraws the whole list, so every later
                // row shifts up by one.
                commentAdapter.getData().remove(commentPosition);
                commentAdapter.notifyDataSetChanged();
            }

        } else if (caseId == 0xffffff13) {//收藏
            if (detailBean == null) return;
            // Toggles from the local flag and posts an OperationEvent on operation_list with the
            // practice id, the new state and the new count; the other two arguments are passed as
            // written.
            if (detailBean.getIs_collect() == 1) {
                detailBean.setIs_collect(0);
                imgCollect.setSelected(false);
                detailBean.setCollect_count(detailBean.getCollect_count() - 1);
                tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
                LiveEventBus.get("operation_list").post(new OperationEvent(detailBean.getId(), 0, 0, detailBean.getCollect_count(), 2));
            } else {
                detailBean.setIs_collect(1);
                imgCollect.setSelected(true);
                detailBean.setCollect_count(detailBean.getCollect_count() + 1);
                tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
                LiveEventBus.get("operation_list").post(new OperationEvent(detailBean.getId(), 1, 0, detailBean.getCollect_count(), 2));
            }
        } else if (caseId == 0xffffff14) {//点击关注
            if (detailBean == null || detailBean == null || detailBean.getUser_info() == null) return;
            // Also posts a follow event, which this fragment's own observer receives; that
            // observer writes the same state again, so the button does not change twice.
            if (detailBean.getUser_info().getIs_follow() == 1) {
                detailBean.getUser_info().setIs_follow(0);
                tvFollow.setSelected(false);
                tvFollow.setText("+ 关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
                LiveEventBus.get("follow").post(new FollowEvent(detailBean.getUser_info().getUid(), 0));
            } else {
                detailBean.getUser_info().setIs_follow(1);
                tvFollow.setSelected(true);
                tvFollow.setText("已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                LiveEventBus.get("follow").post(new FollowEvent(detailBean.getUser_info().getUid(), 1));
            }
        }
    }

    @Override
    public void onCaseError(int caseId, String failReason) {
        // Every failure is toasted first, whatever its caseId.
        ToastUtils.safeToast(failReason);
        if (caseId == -0x0ef0) {//点赞失败
            if (likeType == 1) {
            } else {
                // A failed comment like still pops its queued row so later answers stay paired
                // with their rows. The row is redrawn with its flag unchanged.
                CommentListBean bean = commentBeans.poll();
                if (bean != null && commentAdapter.getData().indexOf(bean) >= 0) {
                    commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(bean));
                }
            }
        } else if (caseId == -0x0EA0) {//请求列表失败
            // A failed list shows the reason, clears the rows and turns load-more off; tapping the
            // status layout retries with the current firstPage.
            listShowError(failReason);
            if (commentAdapter.getData().size() > 0) {
                commentAdapter.cleanRV();
            }
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    commonRequest.userCommentList(firstPage, 10, TowerJsConstants.PRACTICE, detailBean.getId());
                }
            });
        } else if (caseId == -0x0EE0) {  //上传评论失败
            // Only the loading overlay shown when the text was sent is hidden; the comment count
            // and list stay as they were.
            AppDialogs.hidePageLoading(getActivity());
        } else if (caseId == -0x09c0) {//删除评论
            // Hides the overlay shown when the delete was chosen; the row stays in the list.
            AppDialogs.hidePageLoading(getActivity());
        }
    }


    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_exercise_comment;
    }


    /**
     * Shows the status layout in loading mode with an empty message; only the retry taps call
     * this.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }

    }

    /**
     * Besides showing the message, load-more is turned off so an empty or failed list cannot page
     * further; a later non-empty page turns it back on.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);

        }
        if (srlFindList != null) {
            srlFindList.setEnableLoadMore(false);
        }

    }

    /**
     * Hides every state of the status layout so the comment list under it shows.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared text dialog and drops it; the click handlers build a new one if
        // asked after this.
        if (inputTextMsgDialog != null) {
            inputTextMsgDialog.dismiss();
            inputTextMsgDialog = null;
        }

    }
}
