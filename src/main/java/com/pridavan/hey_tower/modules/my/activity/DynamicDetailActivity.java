/*
 * Shows one user post with its author, text, images, tags, counters and a paged comment list, and
 * lets the user like, collect, follow, reward, comment on, report or delete it. initFrom reads the
 * launch extras, initView builds the presenter, adapter and input dialog, and initData asks the
 * presenter for the post and the first comment page, which come back through editWorksSuccess and
 * commentListSuccess. Actions go through CommonRequest and settle in onCaseResult or onCaseError
 * by DataConstants action id. After the post loads, the follow, like, collect and reward flags
 * change only in onCaseResult. Changes are broadcast on LiveEventBus channels, and two channels
 * are observed to reload or re-flag comments.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.EditWorksBean;
import com.common.bean.EggPlantBean;
import com.common.bean.MineCommentDetailBean;
import com.common.bean.MineCommentListBean;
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
import com.obrirex.view.dialog.AlertDialog;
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
import com.pridavan.hey_tower.modules.my.presenter.DynamicDetailPresenter;
import com.pridavan.hey_tower.modules.my.view.DynamicDetailContract;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DynamicDetailActivity extends BaseMvpActivity<DynamicDetailPresenter> implements DynamicDetailContract.View, ICaseView {
    private RelativeLayout rlEggPlant, rlThumbs, rlCollection;
    private AppCompatImageView imgHead, imgEggPlant, imgCollection, imgThumbs, imgUserFrame, imgRank;
    private CommonToolbar toolbar;
    private AppCompatTextView tvName, tvTower, tvFollow, tvContent, tvEggPlant, tvCollection, tvThumbsNum, tvTime;
    private AppCompatTextView tvAllComment, edtComment, tvActive;
    private MultiImageViewNine imgMulti;
    private TagFlowLayout layoutFlow;
    private CommonRecyclerView rvCommentList;
    private CommonRefreshLayout srlFindList;
    private LinearLayout layoutEdit;

    private DynamicDetailFirstAdapter firstAdapter;
    /**
     * eggplant is written only in editWorksSuccess, so after a reward the shown total is eggplant
     * plus rewardPosition while the field keeps the loaded value; praise_count and collect_count
     * move by one on each successful toggle.
     */
    private int eggplant, praise_count, collect_count;//当前数量，用于操作后刷新或失败时还原显示
    private boolean isComment;
    /**
     * firstPage counts requested comment pages and last_id holds the id of the last comment
     * received; both go to commentList as a cursor, and setting last_id back to 0 starts again
     * from the top.
     */
    private int firstPage = 1, last_id = 0;
    /**
     * Post id for the detail, comment list and add-comment requests and for the OperationEvents
     * posted after actions; initView replaces it with the intentId extra when that is non-zero.
     */
    int id;
    private int isPraise, thumbsPosition, collectPosition;//isPraise：1 点赞动态，2 点赞评论；是否已点赞、是否已收藏
    // The tapped comment rows, in the order their like requests were sent. Each comment praise
    // result settles the oldest one.
    private final LinkedList<MineCommentListBean> commentBeans = new LinkedList<>();
    private int isFollow;//是否关注
    private String data;
    private HeyTowerStatusLayout layoutStatus;

    private InputTextMsgDialog inputTextMsgDialog;
    private SoftKeyBoardListener mKeyBoardListener;
    /**
     * Created only when the screen is opened with isComment, to post runnable once.
     */
    private Handler handler;
    private int intentId;
    /**
     * Brings the bottom of the all-comments header into view. It runs 500 ms after initView so
     * that layout can happen first, because getBottom reads 0 until the view is laid out.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scroll_view.smoothScrollTo(0, tvAllComment.getBottom());
        }
    };
    RewardDialog rewardDialog;
    /**
     * Amount chosen in RewardDialog. It is stored before the balance check so that the success
     * branch can add it to the displayed count.
     */
    private int rewardPosition;
    private int is_reward_eggplant;//是否打赏过茄子
    private NestedScrollView scroll_view;
    /**
     * Post detail from editWorksSuccess. It is null until that arrives, and the collect, like,
     * follow, tag, activity and options handlers and onCaseResult all return early while it is
     * null.
     */
    EditWorksBean worksBean;
    /**
     * Kept so that the delete success branch can cancel it.
     */
    OptionsDialog optionsDialog;
    CommonRequest commonRequest;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    protected void initFrom(Intent intent) {
        // isComment triggers the delayed scroll to the comments, and a non-zero intentId takes
        // precedence over id once initView runs.
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
        isComment = intent.getBooleanExtra("isComment", false);
        intentId = intent.getIntExtra("intentId", 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    public void initViewIds() {
        imgHead = (AppCompatImageView) findViewById(R.id.imgHead);
        imgEggPlant = (AppCompatImageView) findViewById(R.id.imgEggPlant);
        imgCollection = (AppCompatImageView) findViewById(R.id.imgCollection);
        imgThumbs = (AppCompatImageView) findViewById(R.id.imgThumbs);

        imgUserFrame=(AppCompatImageView) findViewById(R.id.imgUserFrame);
        tvName = (AppCompatTextView) findViewById(R.id.tvName);
        tvTower = (AppCompatTextView) findViewById(R.id.tvTower);
        imgRank = (AppCompatImageView) findViewById(R.id.imgRank);
        tvFollow = (AppCompatTextView) findViewById(R.id.tvFollow);
        tvContent = (AppCompatTextView) findViewById(R.id.tvContent);
        tvEggPlant = (AppCompatTextView) findViewById(R.id.tvEggPlant);
        tvCollection = (AppCompatTextView) findViewById(R.id.tvCollection);
        tvThumbsNum = (AppCompatTextView) findViewById(R.id.tvThumbsNum);
        tvAllComment = (AppCompatTextView) findViewById(R.id.tvAllComment);

        edtComment = (AppCompatTextView) findViewById(R.id.edtComment);
        imgMulti = (MultiImageViewNine) findViewById(R.id.imgMulti);
        layoutFlow = (TagFlowLayout) findViewById(R.id.layoutFlow);
        rlEggPlant = (RelativeLayout) findViewById(R.id.rlEggPlant);
        rlThumbs = (RelativeLayout) findViewById(R.id.rlThumbs);
        rlCollection = (RelativeLayout) findViewById(R.id.rlCollection);
        rvCommentList = (CommonRecyclerView) findViewById(R.id.rvCommentList);
        srlFindList = (CommonRefreshLayout) findViewById(R.id.srlFindList);
        layoutEdit = (LinearLayout) findViewById(R.id.layoutEdit);
        tvTime = (AppCompatTextView) findViewById(R.id.tvTime);
        tvActive = (AppCompatTextView) findViewById(R.id.tvActive);
        layoutStatus = (HeyTowerStatusLayout) findViewById(R.id.layoutStatus);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void initView() {
        // Must run after initFrom, since it swaps in intentId and decides on the scroll from
        // isComment.
        if (intentId != 0) {
            id = intentId;
        }
        // The presenter is created here, and initData and the commentSuccess observer create it
        // again only if it is still null.
        mPresenter = new DynamicDetailPresenter();
        mPresenter.attachView(this);

        // The status layout shows loading until the first comment page or an error arrives.
        listShowLoading();

        // Pull-to-refresh is off, so further comment pages come only from load-more.
        srlFindList.setEnableRefresh(false);
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        // A zero change duration lets notifyItemChanged redraw a row on a like toggle without the
        // default cross-fade.
        if (rvCommentList.getItemAnimator() != null) {
            rvCommentList.getItemAnimator().setChangeDuration(0);
        }
        firstAdapter = new DynamicDetailFirstAdapter(new ArrayList<>());
        rvCommentList.setAdapter(firstAdapter);

        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
        // It is given this activity, whose onCaseResult and onCaseError handle the action ids for
        // the requests it makes.
        commonRequest = new CommonRequest(this);
        initEvent();
        if (isComment) {
            handler = new Handler();
            handler.postDelayed(runnable, 500);
        }
    }

    private void initEvent() {
        // Both observers are bound to this activity's lifecycle. A post on commentSuccess reloads
        // the list from last_id 0 with the current firstPage.
        LiveEventBus.get("commentSuccess", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (mPresenter == null) {
                    mPresenter = new DynamicDetailPresenter();
                    mPresenter.attachView(DynamicDetailActivity.this);
                }
                last_id = 0;
                mPresenter.commentList(firstPage, 10, BaseConfig.WORK_USER, id, last_id);
            }
        });
        // Keeps rows in step with like changes made on other screens. Every row whose comment id
        // matches is redrawn, but is_praise is copied only for type 1 events.
        LiveEventBus.get("operation_comment_list", OperationEvent.class).observe(DynamicDetailActivity.this, new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent operationEvent) {
                if (firstAdapter.getData().size() > 0) {
                    for (int i = 0; i < firstAdapter.getData().size(); i++) {
                        if (firstAdapter.getData().get(i).getComment().getId() == operationEvent.getItemId()) {
                            MineCommentListBean bean = firstAdapter.getData().get(i);
                            if (operationEvent.getType() == 1) {
                                bean.getComment().setIs_praise(operationEvent.getStatus());
                            }
                            firstAdapter.notifyItemChanged(i);
                        }
                    }

                }
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();

        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            // Each load-more bumps firstPage and passes the last_id from the previous batch. The
            // spinner is closed at once, not when the page arrives.
            firstPage++;
            mPresenter.commentList(firstPage, 10, BaseConfig.WORK_USER, id, last_id);
            srlFindList.finishLoadMore();
        });
        edtComment.setOnClickListener(v -> {
            // The send listener is reattached on every open. The login and empty-text checks run
            // at send time, and the loading dialog shown here is hidden by the ADD_COMMENT result
            // or error.
            inputTextMsgDialog.show();
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(DynamicDetailActivity.this);
                        return;
                    }
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    AppDialogs.showPageLoading(DynamicDetailActivity.this, "评论中", false);
                    commonRequest.getAddComment(BaseConfig.WORK_USER, id, msg);
                }

                @Override
                public void dismiss() {
                }
            });
        });
        mKeyBoardListener = new SoftKeyBoardListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // When the soft keyboard closes, the input dialog closes with it and the bottom
                // comment bar is shown again.
                if (inputTextMsgDialog != null) {
                    inputTextMsgDialog.dismiss();
                    layoutEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        //点击图片
        imgMulti.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the image viewer at the tapped index over the post's full cover list.
                Intent intent = new Intent(DynamicDetailActivity.this, PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) worksBean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        //评论 点赞、详情、头像
        firstAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Set to 2 for every child click, including ones that open other screens, so the next
            // praise result is applied to a tapped comment in commentBeans rather than to the post.
            isPraise = 2;
            MineCommentListBean bean = (MineCommentListBean) adapter.getData().get(position);
            // A like tap flips is_praise at once and sends the new flag, and the bean is queued so
            // that the result can find it. Example: flag 0 and count 3 become flag 1 with a
            // request for 1; success makes the count 4, and failure sets the flag back to 0.
            if (view.getId() == R.id.rlThumbs) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(this);
                    return;
                }
                commentBeans.add(bean);
                bean.getComment().setIs_praise(bean.getComment().getIs_praise() == 0 ? 1 : 0);
                firstAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_COMMENT, bean.getComment().getIs_praise(), bean.getComment().getId());
            } else if (view.getId() == R.id.layoutUserInfo) {
                CommentDetailActivity.open(bean.getComment().getId(), this);
            } else if (view.getId() == R.id.imgFirstHead) {
                MineUserInfoActivity.open(this, bean.getComment().getUid());
            } else if (view.getId() == R.id.tvExpandReply) {
                CommentDetailActivity.open(bean.getComment().getId(), this);
            }

        });
        layoutFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tag positions index worksBean's tag list, the same list the TagAdapter was built
                // from. Returning false leaves the tap unconsumed before the post has loaded.
                if (worksBean == null) {
                    return false;
                }
                TowerTagActivitiesActivity.open(DynamicDetailActivity.this, worksBean.getTag_list().get(position).getId(), 1);

                return true;
            }
        });
        tvActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (worksBean == null) {
                    return;
                }

                // Opens the activity linked to the post, passing 2 where the tag click passes 1.
                TowerTagActivitiesActivity.open(DynamicDetailActivity.this, worksBean.getActivity_id(), 2);
            }
        });

        //茄子
        rlEggPlant.setOnClickListener(v -> {
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(this);
                return;
            }
            // A reward starts only if none has been given yet. The balance request's EGG_PLANT
            // result opens RewardDialog, and the chosen amount goes to rewardEggplant from there;
            // once is_reward_eggplant is 1, the tap does nothing.
            if (is_reward_eggplant == 0) {
                commonRequest.eggPlantList();
            }
        });
        //收藏
        rlCollection.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(DynamicDetailActivity.this);
                    return;
                }

                if (worksBean == null) {
                    return;
                }
                // Sends the opposite of the current collect flag; the flag, icon and count change
                // only when USER_COLLECT succeeds.
                if (collectPosition == 0) {
                    commonRequest.userCollect(BaseConfig.WORK_USER, 1, worksBean.getId());
                } else {
                    commonRequest.userCollect(BaseConfig.WORK_USER, 0, worksBean.getId());
                }
            }
        }));
        //点赞
        rlThumbs.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(DynamicDetailActivity.this);
                    return;
                }
                if (worksBean == null) {
                    return;
                }
                // Routes the next praise result to the post branch of onCaseResult and
                // onCaseError.
                isPraise = 1;
                // Requests the opposite of thumbsPosition, and nothing on screen changes until the
                // result comes back.
                if (thumbsPosition == 0) {
                    commonRequest.userPraise(BaseConfig.WORK_USER, 1, worksBean.getId());
                } else {
                    commonRequest.userPraise(BaseConfig.WORK_USER, 0, worksBean.getId());
                }
            }
        }));
        //关注
        tvFollow.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(DynamicDetailActivity.this);
                    return;
                }
                if (worksBean == null) {
                    return;
                }
                // Follow requests target the author's uid, with 1 to follow and 0 to unfollow,
                // chosen from isFollow.
                if (isFollow == 0) {
                    commonRequest.userFollow(BaseConfig.USER, 1, worksBean.getUid());
                } else {
                    commonRequest.userFollow(BaseConfig.USER, 0, worksBean.getUid());
                }
            }
        }));
        toolbar.setOnLeftClickListener(view -> finish());
        toolbar.setOnRightClickListener(view -> {
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(DynamicDetailActivity.this);
                return;
            }
            if (worksBean == null) {
                return;
            }
            // The dialog is built from is_self. For another user's post any item opens the help
            // dialog, and for the user's own post any item asks to confirm deletion.
            optionsDialog = new OptionsDialog(worksBean.getIs_self(), this);
            optionsDialog.setNumCallBack(new OptionsDialog.NumCallBack() {//举报/删除dialog
                @Override
                public void onItemClick(View v, int position) {
                    if (worksBean.getIs_self() == 0) {
                        new HelpDialog(DynamicDetailActivity.this).show();
                    } else {
                        AlertDialog.Builder.create().withMessageText("确认删除该动态")
                                .withCallback(new AlertDialog.Callback() {
                                    @Override
                                    public void onAlertClicked(boolean clickOk) {
                                        if (clickOk) {
                                            // The loading dialog stays up until DEL_CONTENT, which
                                            // also closes the options dialog and finishes the
                                            // screen.
                                            AppDialogs.showPageLoading(DynamicDetailActivity.this, "删除中", false);
                                            commonRequest.delContent(BaseConfig.WORK_USER, worksBean.getId());
                                        }
                                    }
                                }).build(DynamicDetailActivity.this).show();
                    }
                }
            });
            optionsDialog.show();
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new DynamicDetailPresenter();
            mPresenter.attachView(this);
        }
        // Requests the post detail and the first comment page; the two replies arrive
        // independently, each through its own success callback.
        mPresenter.editWorks(id);
        mPresenter.commentList(firstPage, 10, BaseConfig.WORK_USER, id, last_id);
    }

    @Override
    public void commentListSuccess(List<MineCommentListBean> results) {
        listHideState();
        if (results != null && results.size() > 0) {
            // last_id becomes the id of the final comment in the batch. Example: a first page
            // ending with comment 57 makes the next load-more ask for page 2 after 57.
            last_id = results.get(results.size() - 1).getComment().getId();
            // Page 1 replaces the list and later pages append. An empty or null batch leaves the
            // list unchanged.
            if (firstPage == 1) {
                firstAdapter.setNewData(results);
            } else {
                firstAdapter.addData(results);
            }
        }
        // The empty message appears only when no rows are held at all, and tapping it reloads from
        // last_id 0.
        if (firstAdapter.getData().size() == 0) {
            listShowError(ResourceUtil.getString(R.string.empty_comment));
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    last_id = 0;
                    mPresenter.commentList(firstPage, 10, BaseConfig.WORK_USER, id, last_id);
                }
            });
        }
    }

    @Override
    public void commentDetailSuccess(MineCommentDetailBean data) {

    }

    @Override
    public void editWorksSuccess(EditWorksBean data) {
        if (data == null) {
            return;
        }
        // All toggle flags and stored counters start from this data, so the later success handlers
        // flip from the server's state.
        worksBean = data;
        isFollow = data.getIs_follow();
        thumbsPosition = data.getIs_praise();
        collectPosition = data.getIs_collect();
        is_reward_eggplant = data.getIs_reward_eggplant();
        tvEggPlant.setText(String.valueOf(data.getEggplant()));
        tvCollection.setText(String.valueOf(data.getCollect_count()));
        tvThumbsNum.setText(String.valueOf(data.getPraise_count()));
        if (imgHead != null) {
            GlideUtil.loadAvatarImage(data.getHead_img(), imgHead);
        }
        // With no cover images, the image grid is hidden.
        if (data.getCover_data().size() > 0) {
            imgMulti.setList(data.getCover_data());
        } else {
            imgMulti.setVisibility(View.GONE);
        }
        // The avatar listener is set on each detail load and uses this data's uid.
        imgHead.setOnClickListener(v -> MineUserInfoActivity.open(this, data.getUid()));
        if(imgUserFrame!=null){
            // The frame image is loaded only when a frame logo is present. Disk caching is off for
            // it, so only the memory cache can serve a repeat load.
            if (!TextUtils.isEmpty(data.getFrame_logo())) {
                imgUserFrame.setVisibility(View.VISIBLE);
                GlideApp.with(Utils.getApp())
                        .load(data.getFrame_logo())
                        .centerCrop()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(imgUserFrame);
            } else {
                imgUserFrame.setVisibility(View.GONE);
            }
        }
        tvName.setText(data.getNickname());
        tvTower.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
        tvTower.setText(data.getTower_name());
        tvTime.setText(data.getCreate_time());
        // The header count comes from the post detail and is not recounted from the list; for
        // example, 12 shows 全部评论(12).
        tvAllComment.setText("全部评论(" + data.getComment_count() + ")");
        eggplant = data.getEggplant();
        praise_count = data.getPraise_count();
        collect_count = data.getCollect_count();

        // The follow button is shown only on another user's post and is styled from is_follow.
        if (data.getIs_self() == 0) {
            tvFollow.setVisibility(View.VISIBLE);
            if (data.getIs_follow() == 0) {
                tvFollow.setText("关注");
                tvFollow.setBackgroundResource(R.drawable.shape_sff08e3cd_eff05c0e6);
            } else {
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
            }
        } else {
            tvFollow.setVisibility(View.GONE);
        }
        //内容
        if (TextUtils.isEmpty(data.getUgc_content())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(data.getUgc_content());
        }
        if (TextUtils.isEmpty(data.getActivity_name())) {
            tvActive.setVisibility(View.GONE);
        } else {
            tvActive.setVisibility(View.VISIBLE);
            tvActive.setText(data.getActivity_name());
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        if(TextUtils.isEmpty(data.getTitle_logo())){
            imgRank.setVisibility(View.GONE);
        }else{
            imgRank.setVisibility(View.VISIBLE);
            GlideApp.with(Utils.getApp())
                    .load(data.getTitle_logo())
                    .centerCrop()
                    .placeholder(R.drawable.shape_tag)
                    .error(R.drawable.picture_user_dynamic_loadingfailed)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(imgRank);
        }
        layoutFlow.setAdapter(new TagAdapter<EditWorksBean.TagListBean>(data.getTag_list()) {
            @Override
            public View getView(FlowLayout parent, int position, EditWorksBean.TagListBean s) {
                // Each tag is a new TextView inflated from flowlayout_newlist_textview and given
                // its tag name.
                TextView tvTag = (TextView) mInflater.inflate(R.layout.flowlayout_newlist_textview, layoutFlow, false);
                tvTag.setText(s.getTag_name());
                return tvTag;
            }
        });
        // The icons mirror the loaded flags: reward checks for exactly 1, while collect and like
        // treat 0 as not done and any other value as done.
        if (data.getIs_reward_eggplant() == 1) {
            imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
        } else {
            imgEggPlant.setImageResource(R.drawable.ic_class_display_eggplant);
        }

        if (data.getIs_collect() == 0) {
            imgCollection.setImageResource(R.drawable.ic_mine_ncollection);
        } else {
            imgCollection.setImageResource(R.drawable.ic_mine_collection);
        }
        if (data.getIs_praise() == 0) {
            imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
        } else {
            imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
        }
    }

    @Override
    public void onError(String error) {
        // Any presenter error replaces the list area with the message, and tapping it retries only
        // the comment list, from last_id 0.
        listShowError(error);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                last_id = 0;
                mPresenter.commentList(firstPage, 10, BaseConfig.WORK_USER, id, last_id);
            }
        });
    }

    @Override
    public void onCaseResult(int actionId, Object obj) {
        // No case result is handled before the post detail loads, including comment and balance
        // results.
        if (worksBean == null) {
            return;
        }
        if (actionId == DataConstants.EGG_PLANT) {//茄子数量
            EggPlantBean eggPlantBean = (EggPlantBean) obj;
            if (eggPlantBean != null) {
                rewardDialog = new RewardDialog(DynamicDetailActivity.this);
                rewardDialog.setEggNum(eggPlantBean.getEggplant());
                rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {//打赏回调
                    @Override
                    public void onItemClick(View v, int integral) {
                        rewardPosition = integral;
                        if (worksBean == null) {
                            return;
                        }
                        // An amount above the balance read when the dialog opened is refused with
                        // a toast, and no request is sent.
                        if (eggPlantBean.getEggplant() < integral) {
                            ToastUtils.showShort("茄子数量不足哦 ~");
                            return;
                        }
                        commonRequest.rewardEggplant(BaseConfig.WORK_USER, integral, worksBean.getId());
                    }
                });
                rewardDialog.show();
            }
        } else if (actionId == DataConstants.ADD_COMMENT) {//评论成功
            AppDialogs.hidePageLoading(this);
            showToast("评论成功");
            if (edtComment != null) {
                edtComment.setText("");
            }
            if (firstAdapter != null) {
                // After a new comment the list returns to page 1 from the start, so
                // commentListSuccess replaces the rows instead of appending.
                firstPage = 1;
                last_id = 0;
                mPresenter.commentList(firstPage, 10, BaseConfig.WORK_USER, id, last_id);
            }
        } else if (actionId == DataConstants.USER_PRAISE) {//点赞成功
            // isPraise decides which pending like this result belongs to: 1 means the post, and
            // any other value means the oldest queued comment.
            if (isPraise == 1) {
                if (thumbsPosition == 0) {
                    thumbsPosition = 1;
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
                    // The new count is the stored count plus one, and praise_count keeps
                    // it. Example: server 7, like shows 8 and stores 8, and a later unlike shows
                    // 7.
                    praise_count = praise_count + 1;
                    tvThumbsNum.setText(String.valueOf(praise_count));
                    // OperationEvent carries the post id, the new state and a type: 1 for likes, 2
                    // for collects, 4 for rewards.
                    LiveEventBus.get("operation_list").post(new OperationEvent(id, 1, 1));

                } else {
                    thumbsPosition = 0;
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
                    praise_count = praise_count - 1;
                    tvThumbsNum.setText(String.valueOf(praise_count));
                    LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, 1));
                }
            } else {
                // The oldest tapped comment is settled. Its is_praise is already flipped, so
                // the count follows the new flag: 1 adds one, anything else removes one. A row
                // that has left the list since is settled but not redrawn.
                MineCommentListBean bean = commentBeans.poll();
                if (bean == null) {
                    return;
                }
                if (bean.getComment().getIs_praise() == 1) {
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() + 1);
                } else {
                    bean.getComment().setPraise_count(bean.getComment().getPraise_count() - 1);
                }
                if (firstAdapter.getData().indexOf(bean) >= 0) {
                    firstAdapter.notifyItemChanged(firstAdapter.getData().indexOf(bean));
                }
            }

        } else if (actionId == DataConstants.USER_COLLECT) {//收藏成功
            // Collect mirrors the like branch: the flag flips and the count moves by one, e.g. 5
            // becomes 6, before a type 2 event goes out.
            if (collectPosition == 0) {
                collectPosition = 1;
                imgCollection.setImageResource(R.drawable.ic_mine_collection);
                collect_count = collect_count + 1;
                tvCollection.setText(String.valueOf(collect_count));
                LiveEventBus.get("operation_list").post(new OperationEvent(id, 1, 2));

            } else {
                collectPosition = 0;
                collect_count = collect_count - 1;
                tvCollection.setText(String.valueOf(collect_count));
                imgCollection.setImageResource(R.drawable.ic_mine_ncollection);
                LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, 2));

            }
        } else if (actionId == DataConstants.USER_FOLLOW) {//关注成功
            if (isFollow == 0) {
                isFollow = 1;
                ToastUtils.showShort("关注成功");
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
                // FollowEvent is posted only when the author uid is non-zero.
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
        } else if (actionId == DataConstants.REWARD_EGGPLANT) {//打赏成功
            if (rewardDialog != null) {
                rewardDialog.cancel();
            }
            ToastUtils.showShort("谢谢茄子");
            // The shown total is the loaded count plus the chosen amount; for example, 10 loaded
            // and 5 given shows 15.
            tvEggPlant.setText(String.valueOf(eggplant + rewardPosition));
            is_reward_eggplant = 1;
            LiveEventBus.get("operation_list").post(new OperationEvent(id, 1, 4));
            imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);

        } else if (actionId == DataConstants.DEL_CONTENT) {//删除成功
            if (optionsDialog != null) {
                optionsDialog.cancel();
            }
            AppDialogs.hidePageLoading(this);
            ToastUtils.showShort("删除成功");
            // Other lists receive the deleted post's id on updateList before this screen closes.
            LiveEventBus.get("updateList").post(new DelContentEvent(worksBean.getId()));
            finish();
        }
    }


    @Override
    public void onCaseError(int actionId, String msg) {
        // Every error shows its message first. The branches then redraw from the stored flags and
        // counts, which no request changes before success.
        ToastUtils.showShort(msg);
        if (actionId == DataConstants.ERROR_ADD_COMMENT) {//评论失败
            AppDialogs.hidePageLoading(this);
            showToast(msg);
        } else if (actionId == DataConstants.ERROR_USER_PRAISE) {//点赞失败
            // Post likes change nothing before success, so this repaints the icon and count that
            // were already shown.
            if (isPraise == 1) {
                if (thumbsPosition == 0) {
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_nthumbs);
                } else {
                    imgThumbs.setImageResource(R.drawable.ic_tower_find_sthumbs);
                }
                tvThumbsNum.setText(String.valueOf(praise_count));
            } else {
                // This undoes the flip made on the oldest tapped row before the request.
                MineCommentListBean bean = commentBeans.poll();
                // If the row has left the list, its bean is dropped from the queue without being
                // reverted.
                if (bean == null || firstAdapter.getData().indexOf(bean) < 0) {
                    return;
                }
                bean.getComment().setIs_praise(bean.getComment().getIs_praise() == 0 ? 1 : 0);
                firstAdapter.notifyItemChanged(firstAdapter.getData().indexOf(bean));
            }


        } else if (actionId == DataConstants.ERROR_USER_COLLECT) {//收藏失败
            // Collect, reward and follow failures likewise repaint from collectPosition,
            // is_reward_eggplant with eggplant, and isFollow.
            if (collectPosition == 0) {
                imgCollection.setImageResource(R.drawable.ic_mine_ncollection);
            } else {
                imgCollection.setImageResource(R.drawable.ic_mine_collection);
            }
            tvCollection.setText(String.valueOf(collect_count));

        } else if (actionId == DataConstants.ERROR_REWARD_EGGPLANT) {//打赏失败
            if (is_reward_eggplant == 0) {
                imgEggPlant.setImageResource(R.drawable.ic_class_display_eggplant);
            } else {
                imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
            }
            tvEggPlant.setText(String.valueOf(eggplant));
        } else if (actionId == DataConstants.ERROR_USER_FOLLOW) {//关注失败
            if (isFollow == 0) {
                tvFollow.setText("关注");
                tvFollow.setBackgroundResource(R.drawable.shape_sff08e3cd_eff05c0e6);
            } else {
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
            }
        }
    }

    public void listShowLoading() {
        // Shows the status layout in its loading state with an empty message, and does nothing if
        // the layout was not found.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String msg) {
        // Makes the status layout visible with the given message; the callers then attach a retry
        // callback.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    public void listHideState() {
        // Hides every state of the status layout so that the comment list shows.
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * Opens the screen for one post; isComment stays false and intentId stays 0, so no scroll runs
     * and id is used as given.
     */
    public static void open(int id, Context context) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Passing true for isComment makes the screen scroll to the comment header 500 ms after it
     * opens.
     */
    public static void open(int id, boolean isComment, Context context) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isComment", isComment);
        context.startActivity(intent);
    }

}
