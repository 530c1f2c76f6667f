/*
 * Shows one kind of message list (received likes, eggplants, new comments or new follows), chosen
 * by an integer type of 1 to 4 read from the launching intent. initView builds the adapter for
 * that type, initListener wires refresh, paging and row taps to it, and initData asks
 * MineNewsPresenter for page 1 with 10 rows. Results come back through onCaseResult, which
 * replaces or appends rows depending on the shared page counter, and failures through onCaseError.
 * Leaving by the toolbar or the back key posts a "clearMsg" event before finishing.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.MyCommentBean;
import com.common.bean.MyEggPlantBean;
import com.common.bean.MyFollowMsgBean;
import com.common.bean.MyPraiseBean;
import com.common.contants.DataConstants;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.MsgCommentAdapter;
import com.pridavan.hey_tower.modules.my.adapter.MsgEggPlantAdapter;
import com.pridavan.hey_tower.modules.my.adapter.MsgFollowAdapter;
import com.pridavan.hey_tower.modules.my.adapter.MsgPraiseAdapter;
import com.pridavan.hey_tower.modules.my.presenter.MineNewsPresenter;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseDetailActivity;

import java.util.ArrayList;

public class MsgDetailActivity extends BaseMvpActivity<MineNewsPresenter> implements ICaseView {

    private CommonToolbar toolbar;
    private CommonRefreshLayout srlMsgDetailList;
    private HeyTowerStatusLayout layoutStatus;
    private CommonRecyclerView rvMsgDetailList;

    private MsgPraiseAdapter praiseAdapter;
    private MsgEggPlantAdapter eggPlantAdapter;
    private MsgFollowAdapter followAdapter;
    private MsgCommentAdapter commentAdapter;

    /**
     * type picks the list shown, 1 to 4; pageType, when nonzero, overrides it in initView. page is
     * the last page requested and is read by every reload path.
     */
    private int type, pageType;
    private int page = 1;

    private String data;

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Missing extras give 0; open only supplies "type", so pageType stays 0 and type is used
        // as given.
        type = intent.getIntExtra("type", 0);
        data = intent.getStringExtra("payload");
        pageType = intent.getIntExtra("pageType", 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_msg_detail;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(MsgDetailActivity.this, false, false);
    }

    @Override
    public void initViewIds() {
        toolbar = findViewById(R.id.toolbar);
        srlMsgDetailList = findViewById(R.id.srlMsgDetailList);
        layoutStatus = findViewById(R.id.layoutStatus);
        rvMsgDetailList = findViewById(R.id.rvMsgDetailList);
    }

    @Override
    public void initView() {
        // The presenter is created here, before initData, so the listeners registered next have a
        // presenter to call.
        mPresenter = new MineNewsPresenter();
        mPresenter.attachView(this);

        // The status layout covers the list with a spinner until onCaseResult or onCaseError
        // replaces it.
        listShowLoading();

        // A caller passing pageType=3 with type=1 gets the comment list, because type is
        // overwritten before any branch reads it.
        if (pageType != 0) {
            type = pageType;
        }

        rvMsgDetailList.setLayoutManager(new LinearLayoutManager(this));

        // Only the adapter for the chosen type is created; the other three stay null. A type
        // outside 1 to 4 sets no adapter or title.
        if (type == 1) {
            toolbar.setTitle("收到的赞");
            praiseAdapter = new MsgPraiseAdapter(new ArrayList<>());
            rvMsgDetailList.setAdapter(praiseAdapter);
        } else if (type == 2) {
            toolbar.setTitle("收到的茄子");
            eggPlantAdapter = new MsgEggPlantAdapter(new ArrayList<>());
            rvMsgDetailList.setAdapter(eggPlantAdapter);
        } else if (type == 3) {
            toolbar.setTitle("新的评论");
            commentAdapter = new MsgCommentAdapter(new ArrayList<>());
            rvMsgDetailList.setAdapter(commentAdapter);
        } else if (type == 4) {
            toolbar.setTitle("新增关注");
            followAdapter = new MsgFollowAdapter(new ArrayList<>());
            rvMsgDetailList.setAdapter(followAdapter);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // Pull-to-refresh resets page to 1, so the result replaces the rows instead of appending
        // to them.
        srlMsgDetailList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            if (type == 1) {
                mPresenter.newPraise(page, 10);
            } else if (type == 2) {
                mPresenter.newEggPlant(page, 10);
            } else if (type == 3) {
                mPresenter.newComment(page, 10);
            } else if (type == 4) {
                mPresenter.newFollow(page, 10);
            }

            // The refresh spinner stops as soon as the request is sent, not when its result
            // arrives; the data lands later in onCaseResult.
            srlMsgDetailList.finishRefresh();
        });

        srlMsgDetailList.setOnLoadMoreListener(refreshLayout -> {
            // page is raised before the request, so after two loads (pages 1 and 2) the next call
            // asks for page 3. It is not lowered when a page comes back empty.
            page += 1;

            if (type == 1) {
                mPresenter.newPraise(page, 10);
            } else if (type == 2) {
                mPresenter.newEggPlant(page, 10);
            } else if (type == 3) {
                mPresenter.newComment(page, 10);
            } else if (type == 4) {
                mPresenter.newFollow(page, 10);
            }

            srlMsgDetailList.finishLoadMore();
        });

        // Tap handlers are attached to the adapter built in initView, so initView must run before
        // this for the matching adapter to exist.
        if (type == 1) { //点赞
            praiseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                MyPraiseBean.PraiseListBean bean = (MyPraiseBean.PraiseListBean) adapter.getData().get(position);

                if (view.getId() == R.id.tvContent) {

                    // Tapping the text opens a task, a work or a course depending on
                    // jump_source_type; any other value does nothing.
                    if (bean.getJump_source_type().equals("course_task")) {
                        TaskDetailActivity.open(bean.getJump_source_id(), this);
                    } else if (bean.getJump_source_type().equals("works")) {
                        DynamicDetailActivity.open(bean.getJump_source_id(), this);
                    } else if (bean.getJump_source_type().equals("course")) {
                        TowerCourseDetailActivity.open(this, bean.getJump_source_id());
                    }

                } else if (view.getId() == R.id.imgContent) {

                    // Tapping the image handles only tasks and works, so a "course" item does
                    // nothing here.
                    if (bean.getJump_source_type().equals("course_task")) {
                        TaskDetailActivity.open(bean.getJump_source_id(), this);
                    } else if (bean.getJump_source_type().equals("works")) {
                        DynamicDetailActivity.open(bean.getJump_source_id(), this);
                    }

                } else if (view.getId() == R.id.imgHead) {

                    MineUserInfoActivity.open(this, bean.getUid());
                }
            });
        } else if (type == 2) { //茄子
            eggPlantAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                MyEggPlantBean.EggplantListBean bean = (MyEggPlantBean.EggplantListBean) adapter.getData().get(position);

                if (view.getId() == R.id.tvContent) {

                    // Eggplant items carry source_type and source_id rather than the jump_source
                    // fields used by likes and comments.
                    if (bean.getSource_type().equals("course_task")) {
                        TaskDetailActivity.open(bean.getSource_id(), this);
                    } else if (bean.getSource_type().equals("works")) {
                        DynamicDetailActivity.open(bean.getSource_id(), this);
                    }

                } else if (view.getId() == R.id.imgContent) {

                    if (bean.getSource_type().equals("course_task")) {
                        TaskDetailActivity.open(bean.getSource_id(), this);
                    } else if (bean.getSource_type().equals("works")) {
                        DynamicDetailActivity.open(bean.getSource_id(), this);
                    }

                } else if (view.getId() == R.id.imgHead) {

                    MineUserInfoActivity.open(this, bean.getUid());
                }
            });
        } else if (type == 3) { //评论
            commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                MyCommentBean.NewCommentListBean bean = (MyCommentBean.NewCommentListBean) adapter.getData().get(position);

                // Comment text follows jump_source_* and includes courses, while the image below
                // follows source_* and does not.
                if (view.getId() == R.id.tvContent) {

                    if (bean.getJump_source_type().equals("course_task")) {
                        TaskDetailActivity.open(bean.getJump_source_id(), this);
                    } else if (bean.getJump_source_type().equals("works")) {
                        DynamicDetailActivity.open(bean.getJump_source_id(), this);
                    } else if (bean.getJump_source_type().equals("course")) {
                        TowerCourseDetailActivity.open(this, bean.getJump_source_id());
                    }

                } else if (view.getId() == R.id.imgContent) {

                    if (bean.getSource_type().equals("course_task")) {
                        TaskDetailActivity.open(bean.getSource_id(), this);
                    } else if (bean.getSource_type().equals("works")) {
                        DynamicDetailActivity.open(bean.getSource_id(), this);
                    }

                } else if (view.getId() == R.id.imgHead) {

                    MineUserInfoActivity.open(this, bean.getUid());
                }
            });
        } else if (type == 4) { //关注
            followAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                MyFollowMsgBean.NewFollowListBean bean = (MyFollowMsgBean.NewFollowListBean) adapter.getData().get(position);

                // Every child view of a follow row opens the follower's profile, whichever view
                // was tapped.
                MineUserInfoActivity.open(this, bean.getUid());
            });
        }

        toolbar.setOnLeftClickListener(view -> {
            // The event carries an empty string; the back key in onKeyUp posts the same one.
            LiveEventBus.get("clearMsg").post("");
            finish();
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reuses the presenter from initView when one exists, so only one presenter is created and
        // attached.
        if (mPresenter == null) {
            mPresenter = new MineNewsPresenter();
            mPresenter.attachView(this);
        }

        if (type == 1) {
            mPresenter.newPraise(page, 10);
        } else if (type == 2) {
            mPresenter.newEggPlant(page, 10);
        } else if (type == 3) {
            mPresenter.newComment(page, 10);
        } else if (type == 4) {
            mPresenter.newFollow(page, 10);
        }
    }

    @Override
    public void onCaseResult(int objectType, Object object) {
        // Hides the loading or error page before the rows are updated; it reappears below if the
        // list ends up empty.
        listHideState();

        // Each result code maps to one of the four adapters, and the branch uses the adapter that
        // initView created for the current type.
        if (objectType == DataConstants.MINE_MSG_PRAISE) {

            MyPraiseBean bean = (MyPraiseBean) object;

            if (bean != null) {
                // An empty page after the first leaves existing rows untouched. For example, an empty page 3 after
                // two full pages keeps the 20 rows shown.
                if (page == 1 || bean.getPraise_list().size() > 0) {
                    // Page 1 replaces the whole list, so a refresh drops rows loaded earlier;
                    // later pages append after them.
                    if (page == 1) {
                        praiseAdapter.setNewData(bean.getPraise_list());
                    } else {
                        praiseAdapter.addData(bean.getPraise_list());
                    }
                }
            }

            // Shows the empty page only when no rows are held at all. Tapping it shows the spinner
            // and asks again for the current page.
            if (praiseAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.newPraise(page, 10);
                    }
                });
            }
        } else if (objectType == DataConstants.MINE_MSG_EGGPLANT) {

            MyEggPlantBean bean = (MyEggPlantBean) object;

            if (bean != null) {
                // Same replace-or-append rule as likes: an empty page after the first keeps the
                // rows already shown.
                if (page == 1 || bean.getEggplant_list().size() > 0) {
                    if (page == 1) {
                        eggPlantAdapter.setNewData(bean.getEggplant_list());
                    } else {
                        eggPlantAdapter.addData(bean.getEggplant_list());
                    }
                }
            }

            // Tapping the empty page reloads the current page value, which may be above 1 after
            // paging.
            if (eggPlantAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.newEggPlant(page, 10);
                    }
                });
            }
        } else if (objectType == DataConstants.MINE_MSG_COMMENT) {

            MyCommentBean bean = (MyCommentBean) object;

            if (bean != null) {
                // Page 1 replaces the comments; an empty later page changes nothing.
                if (page == 1 || bean.getNew_comment_list().size() > 0) {
                    if (page == 1) {
                        commentAdapter.setNewData(bean.getNew_comment_list());
                    } else {
                        commentAdapter.addData(bean.getNew_comment_list());
                    }
                }
            }

            // The retry reuses page as it stands; it is not reset to 1.
            if (commentAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.newComment(page, 10);
                    }
                });
            }
        } else if (objectType == DataConstants.MINE_MSG_FOLLOW) {

            MyFollowMsgBean bean = (MyFollowMsgBean) object;

            if (bean != null) {
                // New follows follow the same replace-or-append rule keyed on page.
                if (page == 1 || bean.getNew_follow_list().size() > 0) {
                    if (page == 1) {
                        followAdapter.setNewData(bean.getNew_follow_list());
                    } else {
                        followAdapter.addData(bean.getNew_follow_list());
                    }
                }
            }

            // Tapping the empty page shows the spinner and requests the current page again.
            if (followAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.newFollow(page, 10);
                    }
                });
            }
        }
    }

    @Override
    public void onCaseError(int objectType, String errMsg) {
        // errMsg is shown in the status layout, which covers the list until a retry succeeds.
        listShowError(errMsg);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                // Error codes differ from the result codes, so each ERROR_ constant is mapped back
                // to its request. Unlike the empty-list retry, this one does not show the spinner
                // first.
                if (objectType == DataConstants.ERROR_MINE_MSG_PRAISE) {
                    mPresenter.newPraise(page, 10);
                } else if (objectType == DataConstants.ERROR_MINE_MSG_EGGPLANT) {
                    mPresenter.newEggPlant(page, 10);
                } else if (objectType == DataConstants.ERROR_MINE_MSG_COMMENT) {
                    mPresenter.newComment(page, 10);
                } else if (objectType == DataConstants.ERROR_MINE_MSG_FOLLOW) {
                    mPresenter.newFollow(page, 10);
                }
            }
        });
    }

    /**
     * Only "type" is put in the intent, so pageType stays 0 and type alone chooses the list.
     */
    public static void open(Context context, int type) {
        Intent intent = new Intent(context, MsgDetailActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 显示Loading
     */
    public void listShowLoading() {
        // The null checks cover calls made before initViewIds has bound the status layout.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // The empty loading message leaves the spinner without text.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 列表显示错误信息
     *
     * @param errMsg 错误信息
     */
    public void listShowError(String errMsg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errMsg);
        }
    }

    /**
     * 隐藏所有的状态页面
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles back on key release: it posts "clearMsg" as the toolbar arrow does, then
        // finishes and returns true so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            LiveEventBus.get("clearMsg").post("");
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}
