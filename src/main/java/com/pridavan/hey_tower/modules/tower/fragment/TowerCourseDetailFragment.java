/*
 * Shows one course, picked by the "id" argument: a video (or an error label when there is none),
 * HTML content in a web view, counters for eggplant rewards, collections and praise, and a paged
 * comment list with an input dialog. The presenter asks for the course details and CommonRequest
 * sends the comment, praise, collect, reward and eggplant-balance requests; both report back
 * through onCaseResult and onCaseError, keyed by a DataConstants code. Course counters change only
 * when a success code arrives. Comment praise is flipped at click time and later settled or rolled
 * back through the commentBeans queue. Praise, collect and reward answers are ignored until the
 * detail answer has set bean.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.CourseDetailBean;
import com.common.bean.EggPlantBean;
import com.common.bean.MineCommentListBean;
import com.common.contants.BaseConfig;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.common.glide.GlideUtil;
import com.obrirex.util.HtmlUtils;
import com.obrirex.util.ResourceUtil;
import com.common.util.SoftKeyBoardListener;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonWebView;
import com.obrirex.listener.EventListener;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.common.view.dialog.RewardDialog;
import com.obrirex.view.video.JzvdStdSpeed;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.activity.CommentDetailActivity;
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.my.adapter.DynamicDetailFirstAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerCourseDetailPresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Registered as the ICaseView of both the presenter and CommonRequest, so one pair of callbacks
 * handles answers from both.
 */
public class TowerCourseDetailFragment extends BaseMvpFragment<TowerCourseDetailPresenter> implements ICaseView {

    private JzvdStdSpeed jzVideo;
    private AppCompatTextView tvEggPlant,tvCollection,tvThumbsNum,tvComment;

    private AppCompatImageView imgEggPlant,imgThumbs,imgCollection;
    private RelativeLayout rlEggPlant,rlCollection,rlThumbs;
    NestedScrollView scroll_view;
    private CommonWebView wbCourse;

    private CommonRefreshLayout srlFindList;
    private CommonRecyclerView rvCommentList;

    AppCompatTextView tvAllComment;
    private HeyTowerStatusLayout layoutStatus;
    private DynamicDetailFirstAdapter firstAdapter;

    private LinearLayout layoutEdit;
    /**
     * Page number and id of the last comment shown; together they are the cursor passed to
     * commentList. Reloads from the top set them back to 1 and 0.
     */
    private int firstPage = 1;
    private int last_id = 0;

    private InputTextMsgDialog inputTextMsgDialog;
    private AppCompatTextView tvAddComment;

    private SoftKeyBoardListener mKeyBoardListener;
    /**
     * Local copies of the course's reward, praise and collect flags (0 means not done yet) and
     * their counts, filled from the detail answer. Click handlers read the flags to pick the
     * request, and success branches flip them and adjust the counts.
     */
    private int is_reward_eggplant,eggplant,praise_count,is_praise,is_collect,collect_count;
    /**
     * Last course detail received; null until the detail answer arrives.
     */
    private CourseDetailBean bean;

    private AppCompatTextView tvVideoError;

    /**
     * The comments whose praise was toggled, in the order their requests were sent. Each comment
     * praise result settles the oldest one.
     */
    private final LinkedList<MineCommentListBean> commentBeans = new LinkedList<>();
    /**
     * Holds the kind of praise clicked last and picks the branch for the next praise answer or
     * error. Any tap on a comment row sets it to 2, not only the praise button.
     */
    private int isPraise;//1点赞或取消点赞，2评论点赞
    RewardDialog rewardDialog;
    /**
     * Amount picked in the reward dialog, kept so the success answer can add it to the shown
     * eggplant total.
     */
    private int eggNum;
    /**
     * Course id sent with every request on this screen.
     */
    int id;
    CommonRequest commonRequest;

    @Override
    public void initArguments() {
        super.initArguments();
        // Bundle.getInt gives 0 for a missing key, and id stays 0 when there are no arguments.
        if (getArguments() != null) {
            id = getArguments().getInt("id");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tower_course_detail;
    }

    @Override
    public void initViewIds(View view) {
        // Binds the view fields from the inflated layout; initView, initListener and the result
        // branches all use these fields, so they must be bound first.
        jzVideo = view.findViewById(R.id.jzVideo);
        tvEggPlant = view.findViewById(R.id.tvEggPlant);
        tvCollection = view.findViewById(R.id.tvCollection);
        tvThumbsNum = view.findViewById(R.id.tvThumbsNum);
        tvComment = view.findViewById(R.id.tvComment);
        imgEggPlant = view.findViewById(R.id.imgEggPlant);
        imgCollection = view.findViewById(R.id.imgCollection);
        imgThumbs = view.findViewById(R.id.imgThumbs);
        rlEggPlant = view.findViewById(R.id.rlEggPlant);
        rlCollection = view.findViewById(R.id.rlCollection);
        rlThumbs = view.findViewById(R.id.rlThumbs);
        wbCourse = view.findViewById(R.id.wbCourse);
        scroll_view = view.findViewById(R.id.scroll_view);
        tvAllComment = view.findViewById(R.id.tvAllComment);
        srlFindList = view.findViewById(R.id.srlFindList);
        rvCommentList = view.findViewById(R.id.rvCommentList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        tvAddComment = view.findViewById(R.id.tvAddComment);
        layoutEdit = view.findViewById(R.id.layoutEdit);
        tvVideoError = view.findViewById(R.id.tvVideoError);
    }

    @Override
    public void initView(View view) {
        // Presenter and CommonRequest both get this fragment as their view, so their answers
        // arrive in onCaseResult and onCaseError.
        mPresenter = new TowerCourseDetailPresenter();
        mPresenter.attachView(this);
        commonRequest = new CommonRequest(this);
        // Pull-to-refresh is off; the layout is used only to load further comment pages.
        srlFindList.setEnableRefresh(false);
        rvCommentList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        if (rvCommentList.getItemAnimator() != null) {
            rvCommentList.getItemAnimator().setChangeDuration(0);  // 刷新不闪动
        }
        firstAdapter = new DynamicDetailFirstAdapter(new ArrayList<>());
        rvCommentList.setAdapter(firstAdapter);

        // One dialog instance serves every comment; its send listener is replaced on each tap of
        // tvAddComment.
        inputTextMsgDialog = new InputTextMsgDialog(getAttachContext(), R.style.dialog_center);
    }

    @Override
    public void initListener() {
        super.initListener();
        rlEggPlant.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getAttachContext() == null){
                    return;
                }
                // A reward is offered only while the flag is 0; after a successful reward, taps do
                // nothing. The tap first asks for the user's eggplant balance, which comes back
                // under EGG_PLANT and opens the reward dialog.
                if(is_reward_eggplant == 0){
                    commonRequest.eggPlantList();
                }
            }
        }));
        rlCollection.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the opposite of the current state (1 to collect, 0 to remove); the screen
                // changes only when USER_COLLECT arrives, so an error needs no undo.
                if(is_collect == 0){
                    commonRequest.userCollect(BaseConfig.WORK_COURSE,1,id);
                }else{
                    commonRequest.userCollect(BaseConfig.WORK_COURSE,0,id);
                }
            }
        }));

        rlThumbs.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the next praise answer as belonging to the course rather than to a
                // comment.
                isPraise = 1;
                if(is_praise == 0){
                    commonRequest.userPraise(BaseConfig.WORK_COURSE,1,id);
                }else{
                    commonRequest.userPraise(BaseConfig.WORK_COURSE,0,id);
                }
            }
        }));
        tvComment.setOnClickListener(view -> {
            // Posting defers the scroll to a later turn of the UI thread, so pending layout can
            // run and tvAllComment.getBottom() gives its laid-out position.
            scroll_view.post(new Runnable() {
                @Override
                public void run() {
                    scroll_view.scrollTo(0,tvAllComment.getBottom());
                }
            });
        });
        tvAddComment.setOnClickListener(view -> {
            // The bottom bar is hidden while the dialog is open; the keyboard-hide listener below
            // shows it again.
            layoutEdit.setVisibility(View.GONE);
            inputTextMsgDialog.show();
            // Set on every tap, replacing the previous listener, so only one send handler is
            // active at a time.
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Login is checked at send time; a logged-out user is sent to login and the
                    // text is not posted.
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(getAttachContext());
                        return;
                    }
                    if (TextUtils.isEmpty(msg))
                        return;
                    // This loading dialog is closed by either ADD_COMMENT or ERROR_ADD_COMMENT.
                    AppDialogs.showPageLoading(getActivity(), "评论中");
                    commonRequest.getAddComment(BaseConfig.WORK_COURSE,id,msg);
                }

                @Override
                public void dismiss() {
                }
            });
        });
        // Watches the activity's soft keyboard. Only hiding matters: it undoes what the
        // tvAddComment tap did.
        mKeyBoardListener = new SoftKeyBoardListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                //取消输入框，恢复初始样式
                if (inputTextMsgDialog != null) {
                    inputTextMsgDialog.dismiss();
                    layoutEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        firstAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            isPraise = 2;
            // The row's bean is taken from the adapter by position and used by every branch below.
            MineCommentListBean bean = (MineCommentListBean) adapter.getData().get(position);
            if (view.getId() == R.id.rlThumbs) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Optimistic update: the comment is queued, its flag flipped and the row redrawn
                // before the request, which sends the new flag (1 praises, 0 removes). Example:
                // flag 0 with count 5 becomes flag 1 and sends 1. Success raises the count to 6;
                // an error flips the flag back to 0 and the count stays 5.
                commentBeans.add(bean);
                bean.getComment().setIs_praise(bean.getComment().getIs_praise() == 0 ? 1 : 0);
                firstAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_COMMENT,  bean.getComment().getIs_praise(),bean.getComment().getId());
            } else if (view.getId() == R.id.layoutUserInfo) {
                // The user area and the expand-replies link both open the comment's detail screen.
                CommentDetailActivity.open(bean.getComment().getId(),getAttachContext());
            }else if (view.getId() == R.id.imgFirstHead) {
                MineUserInfoActivity.open(getAttachContext(),bean.getComment().getUid());
            }else if (view.getId() == R.id.tvExpandReply) {
                CommentDetailActivity.open(bean.getComment().getId(),getAttachContext());
            }
        });
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            // Advances the page and passes the last shown comment id. finishLoadMore is called at
            // once, so the footer stops before the answer arrives; the answer then appends the
            // page.
            firstPage += 1;
            commonRequest.commentList( firstPage, 10, BaseConfig.WORK_COURSE,id,last_id);
            srlFindList.finishLoadMore();
        });
    }

    @Override
    public void initData(Bundle bundle) {
        // Guards against this running before initView has built the presenter and CommonRequest;
        // without it the requests below would hit null.
        if(mPresenter == null){
            mPresenter = new TowerCourseDetailPresenter();
            mPresenter.attachView(this);
        }
        if(commonRequest == null){
            commonRequest = new CommonRequest(this);
        }
        // Both requests go out here. The detail answer is handled under COURSE_DETAIL and the
        // first comment page under TASK_COMMENT_LIST.
        mPresenter.course_details(id);
        commonRequest.commentList( firstPage, 10, BaseConfig.WORK_COURSE,id,last_id);
    }

    /**
     * Dispatches each success answer by its code and casts msg to the type that code carries, so
     * every code must arrive with the matching object.
     */
    @Override
    public void onCaseResult(int what, Object msg) {
        if(what == DataConstants.ADD_COMMENT){
            AppDialogs.hidePageLoading(getActivity());
            ToastUtils.showShort("评论成功");
            if (tvAddComment != null) {
                tvAddComment.setText("");
            }
            // After a new comment, the list reloads from page 1 with no cursor, so the whole list
            // is replaced and the new comment can appear.
            last_id = 0;
            firstPage = 1;
            commonRequest.commentList( firstPage, 10, BaseConfig.WORK_COURSE,id,last_id);
        }else if(what == DataConstants.EGG_PLANT){
            EggPlantBean eggPlantBean = (EggPlantBean)msg;
            if(getAttachContext() == null){
                return;
            }
            // A null balance opens no dialog.
            if(eggPlantBean!= null){
                rewardDialog = new RewardDialog(getAttachContext());
                rewardDialog.setEggNum(eggPlantBean.getEggplant());
                rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                    @Override
                    public void onItemClick(View view, int num) {
                        eggNum = num;
                        // eggNum is stored before this check. Example: a balance of 3 and a pick
                        // of 5 shows the shortage toast and sends nothing; a pick of 3 sends the
                        // reward.
                        if(eggPlantBean.getEggplant() < num ){
                            ToastUtils.showShort("茄子数量不足哦 ~");
                            return;
                        }
                        commonRequest.rewardEggplant(BaseConfig.WORK_COURSE,num,id);
                    }
                });
                rewardDialog.show();
            }
        }else if(what == DataConstants.COURSE_DETAIL){
            bean = (CourseDetailBean) msg;
            if(bean!= null){
                // With no course_url the player is hidden and the error label is shown instead.
                if(TextUtils.isEmpty(bean.getCourse_url())){
                    if(jzVideo!= null){
                        jzVideo.setVisibility(View.GONE);
                    }
                    if(tvVideoError!= null){
                        tvVideoError.setVisibility(View.VISIBLE);
                    }
                }else{
                    tvVideoError.setVisibility(View.GONE);
                    if(jzVideo!= null){
                        jzVideo.setVisibility(View.VISIBLE);
                        // The video is set up with an empty title; the poster image below loads
                        // only when a cover image is given.
                        jzVideo.setUp(bean.getCourse_url(),"",0);
                        if(!TextUtils.isEmpty(bean.getCover_image())){
                            if(jzVideo.posterImageView!= null) {

                                GlideUtil.loadBannerImage(
                                        bean.getCover_image(),
                                        jzVideo.posterImageView,
                                        10);
                            }
                        }
                    }
                }
                // Flags and counts are copied so the toggles can work on local state without
                // asking for the details again.
                is_collect =bean.getIs_collect();
                is_praise = bean.getIs_praise();
                eggplant = bean.getEggplant();
                praise_count = bean.getPraise_count();
                collect_count = bean.getCollect_count();
                is_reward_eggplant = bean.getIs_reward_eggplant();
                tvCollection.setText(String.valueOf(bean.getCollect_count()));
                tvEggPlant.setText(String.valueOf(bean.getEggplant()));
                tvComment.setText(String.valueOf(bean.getComment_count()));
                tvThumbsNum.setText(String.valueOf(bean.getPraise_count()));
                if(bean.getIs_praise() == 0){
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
                }else{
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
                }
                if(bean.getIs_collect() == 0){
                    imgCollection.setImageResource(R.drawable.ic_mine_ncollection);
                }else{
                    imgCollection.setImageResource(R.drawable.ic_mine_collection);
                }
                if(bean.getIs_reward_eggplant() == 0){
                    imgEggPlant.setImageResource(R.drawable.ic_class_display_eggplant);
                }else{
                    imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
                }
                // A color of 0 is fully transparent, so whatever is behind the web view shows
                // through.
                wbCourse.setBackgroundColor(0);
                // The course HTML is wrapped by HtmlUtils.getHtmlModule and loaded as UTF-8
                // text/html with no base URL.
                wbCourse.loadDataWithBaseURL(null, HtmlUtils.getHtmlModule(bean.getCourse_content()), "text/html", "utf-8", null);
            }
        }
        else if(what == DataConstants.TASK_COMMENT_LIST){
            // Any comment answer first clears the loading or error state.
            listHideState();
            List<MineCommentListBean> datas = (List<MineCommentListBean>) msg;
            if (datas != null && datas.size() > 0) {
                // The id of the last comment on this page becomes the cursor for the next request.
                // A null or empty page changes neither the cursor nor the list, although load-more
                // has already raised firstPage.
                last_id = datas.get(datas.size()-1).getComment().getId();
                // Page 1 replaces the list, so a reload after adding a comment does not duplicate
                // rows; later pages are appended.
                if (firstPage == 1) {
                    firstAdapter.setNewData(datas);
                } else {
                    firstAdapter.addData(datas);
                }
            }
            // The empty state is judged on the whole adapter, so an empty later page after earlier
            // results keeps the list. This retry resets the cursor but keeps the current
            // firstPage.
            if (firstAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        last_id = 0;
                        commonRequest.commentList( firstPage, 10, BaseConfig.WORK_COURSE,id,last_id);
                    }
                });
            }
        }else if(what == DataConstants.USER_PRAISE){
            if(bean == null){
                return;
            }
            if(isPraise == 1){
                // For example, a count of 10 shows 11 on praising and 10 again on un-praising.
                if(is_praise == 0){
                    is_praise = 1;
                    praise_count = praise_count + 1;
                    tvThumbsNum.setText(String.valueOf(praise_count));
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
                }else{
                    is_praise = 0;
                    praise_count = praise_count - 1;
                    tvThumbsNum.setText(String.valueOf(praise_count));
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
                }
            }else{
                // The flag was already flipped in the click handler, so 1 here means a praise was
                // just added and the count goes up by one. A comment that has left the list since
                // is settled but not redrawn.
                MineCommentListBean commentBean = commentBeans.poll();
                // An empty queue means no comment praise is waiting, and the answer is dropped.
                if(commentBean == null){
                    return;
                }
                if(commentBean.getComment().getIs_praise() == 1){
                    commentBean.getComment().setPraise_count(commentBean.getComment().getPraise_count()+1);
                }else{
                    commentBean.getComment().setPraise_count(commentBean.getComment().getPraise_count()-1);
                }
                if(firstAdapter.getData().indexOf(commentBean) >= 0){
                    firstAdapter.notifyItemChanged(firstAdapter.getData().indexOf(commentBean));
                }
            }
        }else if(what == DataConstants.USER_COLLECT){
            if(bean == null){
                return;
            }
            // Same pattern as praise: collecting adds one to collect_count, and uncollecting
            // takes one away.
            if(is_collect == 0){
                is_collect = 1;
                collect_count = collect_count + 1;
                tvCollection.setText(String.valueOf(collect_count));
                imgCollection.setImageResource(R.drawable.ic_mine_collection);
            }else{
                is_collect = 0;
                collect_count = collect_count - 1;
                tvCollection.setText(String.valueOf(collect_count));
                imgCollection.setImageResource(R.drawable.ic_mine_ncollection);
            }

        }else if(what == DataConstants.REWARD_EGGPLANT){
            if(bean == null){
                return;
            }
            // The reward is applied once; a further success while the flag is already 1 changes
            // nothing. Example: a total of 20 and a reward of 5 shows 25.
            if(is_reward_eggplant == 0){
                if(rewardDialog!= null){
                    rewardDialog.cancel();
                }
                ToastUtils.showShort("谢谢茄子");
                is_reward_eggplant = 1;
                eggplant = eggplant + eggNum;
                tvEggPlant.setText(String.valueOf(eggplant));
                imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
            }
        }
    }

    @Override
    public void onCaseError(int what, String error) {
        // Every error is shown as a toast first, whatever its code.
        ToastUtils.showShort(error);
        if(what == DataConstants.ERROR_COURSE_DETAIL){
            // Only the error label is shown; the player's visibility is left as it was.
            tvVideoError.setVisibility(View.VISIBLE);
        }
        else if (what == DataConstants.ERROR_TASK_COMMENT_LIST) {
            // Unlike the empty-list retry, this one resets both the cursor and firstPage and
            // reloads from the top.
            listShowError(error);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    last_id = 0;
                    firstPage = 1;
                    commonRequest.commentList( firstPage, 10, BaseConfig.WORK_COURSE,id,last_id);
                }
            });
        }else if(what == DataConstants.ERROR_ADD_COMMENT){
            AppDialogs.hidePageLoading(getActivity());
            ToastUtils.showShort(error);
        }
        else if(what == DataConstants.ERROR_USER_PRAISE){
            // Comment praise error: the oldest queued comment has its click-time flip undone and
            // is redrawn. A comment no longer in the list is dropped unchanged. Its count was
            // never changed, so it needs no undo.
            if(isPraise == 2){
                MineCommentListBean commentBean = commentBeans.poll();
                if(commentBean == null || firstAdapter.getData().indexOf(commentBean) < 0){
                    return;
                }
                commentBean.getComment().setIs_praise(commentBean.getComment().getIs_praise() == 0 ? 1 : 0);
                firstAdapter.notifyItemChanged(firstAdapter.getData().indexOf(commentBean));
                return;
            }
            // A course praise error redraws the icon from is_praise and the count from praise_count.
            if(bean == null){
                return;
            }
            if(is_praise == 0){
                imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
            }else{
                imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
            }
            tvThumbsNum.setText(String.valueOf(praise_count));
        }else if(what == DataConstants.ERROR_USER_COLLECT){
            // A collect error redraws the icon from is_collect and the count from collect_count.
            if(bean == null){
                return;
            }
            if(is_collect == 0){
                imgCollection.setImageResource(R.drawable.ic_mine_ncollection);
            }else{
                imgCollection.setImageResource(R.drawable.ic_mine_collection);
            }
            tvCollection.setText(String.valueOf(collect_count));
        }else if(what == DataConstants.ERROR_REWARD_EGGPLANT){
            if(bean == null){
                return;
            }
            // A reward error redraws the icon and total from the unchanged flag and eggplant
            // count.
            if(is_reward_eggplant == 0){
                imgEggPlant.setImageResource(R.drawable.ic_class_display_eggplant);
            }else{
                imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
            }
            tvEggPlant.setText(String.valueOf(eggplant));
        }
    }

    /**
     * Shows the status layout with an empty loading message and its spinner; the retry callbacks
     * call it before reloading.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }
    /**
     * Shows msg in the status layout, for both empty and failed comment loads.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    /**
     * Hides every state of the status layout so the comment list shows.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            if(jzVideo!=null){
                JzvdStdSpeed.goOnPlayOnPause();
            }
        }
    }

}
