/*
 * Shows one of six paged lists, picked by the int "type" argument, and draws it with the one
 * adapter that matches that type. Pages are requested through the presenter with page and
 * last_time, where last_time is copied from the last row of the previous reply. onCaseResult fills
 * or extends the adapter, and onCaseError shows a retry overlay. In the dynamic, task and
 * introduction lists, a like, collect or follow tap flips the row's flag at once and queues the
 * row; the matching reply then pops the oldest queued row to adjust its count or undo the flip.
 * Bus events from other screens remove rows, patch counts or reload from page 1, and a login event
 * reloads the list.
 */
package com.pridavan.hey_tower.modules.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CollectExerciseListBean;
import com.obrirex.bean.CollectTaskListBean;
import com.obrirex.bean.CollectionListBean;
import com.obrirex.bean.CourseListBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.HomeFollowListAdapter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.mine.adapter.CollectCollectionAdapter;
import com.pridavan.hey_tower.modules.mine.adapter.CollectCourseAdapter;
import com.pridavan.hey_tower.modules.mine.adapter.CollectExerciseAdapter;
import com.pridavan.hey_tower.modules.mine.adapter.CollectTaskAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.ICollectListPresenter;
import com.pridavan.hey_tower.modules.power.activity.CollectionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.IntroductionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.MyIntroductionListAdapter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class MineCollectFragment extends BaseFragment<ICollectListPresenter> implements ICaseView {

    /**
     * Picks the list kind, 1 to 6, from the "type" argument. It is set only in initFrom and read
     * by nearly every branch in this class. Any other value, including the default 0, matches no
     * branch, so no adapter is attached and no request is sent.
     */
    private int type;

    /**
     * Overlay for the loading, empty and error states, drawn over the list. Its retry callback is
     * replaced each time an empty or failed first page is shown.
     */
    private HeyTowerStatusLayout layoutStatus;
    private CommonRefreshLayout srlCollectList;
    private CommonRecyclerView rvCollectList;
    /**
     * 1-based page number sent with each request. Refresh, login and collect-on events reset it to
     * 1. Load more adds 1 before asking, so a reply that arrives with page above 1 is appended
     * instead of replacing the data.
     */
    private int page = 1;
    /**
     * Cursor sent along with the page. After each non-empty reply it holds the last row's
     * last_time, so with 10 rows the next load more sends page 2 and the tenth row's value. It is
     * reset to 0 whenever the list restarts from the top.
     */
    private long last_time = 0;
    /**
     * One adapter per list kind. All six are created in initView whatever type is, because
     * initListener sets listeners and callbacks on every one of them and would fail on a null
     * adapter.
     */
    private CollectCourseAdapter courseAdapter;
    private CollectCollectionAdapter collectionAdapter;
    private CollectExerciseAdapter exerciseAdapter;
    private CollectTaskAdapter taskAdapter;
    private HomeFollowListAdapter mAdapter;
    /**
     * Adapter position of the last tapped follow button. It is used only to read that row's id
     * inside the follow loop.
     */
    private  int followPosition;
    // The rows tapped for like, collect and follow, in the order their requests were sent. Each
    // reply settles the oldest one of its kind.
    private final LinkedList<CollectTaskListBean.ListBean> followBeans = new LinkedList<>();
    private final LinkedList<HomeFollowListBean.ListBean> thumbsBeans = new LinkedList<>();
    private final LinkedList<HomeFollowListBean.ListBean> collectBeans = new LinkedList<>();
    private MyIntroductionListAdapter myIntroductionListAdapter;
    private final LinkedList<CollectTaskListBean.ListBean> thumbsBeans2 = new LinkedList<>();
    private final LinkedList<CollectTaskListBean.ListBean> collectBeans2 = new LinkedList<>();
    private final LinkedList<MySecretMirrorTaskIntroductionList.ListBean> thumbsBeans3 = new LinkedList<>();
    private final LinkedList<MySecretMirrorTaskIntroductionList.ListBean> collectBeans3 = new LinkedList<>();
    /**
     * Sends like, collect and follow requests on behalf of this view. Their outcomes are handled
     * in the USER_ branches of onCaseResult and the ERROR_USER_ branches of onCaseError.
     */
    private CommonRequest commonRequest;

    /**
     * Reads type from the arguments. With null arguments, or with no "type" key, Bundle.getInt
     * leaves it at 0, so the fragment sets up no list.
     */
    @Override
    protected void initFrom(Bundle arguments) {
        super.initFrom(arguments);
        if (arguments != null) {
            type = arguments.getInt("type");
        }

    }

    @Override
    protected ICollectListPresenter initPresenter() {
        return new ICollectListPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_mine_collect;
    }

    /**
     * Finds the views, shows the loading overlay and builds every adapter, then wires the layout
     * manager, decoration and adapter for the current type only. initData, initListener and
     * initEvent run last, in that order, so the first request goes out only after the views and
     * adapters exist.
     */
    @Override
    protected void initView(View rootView) {

        srlCollectList = rootView.findViewById(R.id.srlCollectList);
        rvCollectList = rootView.findViewById(R.id.rvCollectList);

        layoutStatus = rootView.findViewById(R.id.layoutStatus);

        // The overlay stays in its loading state until the first reply arrives, because
        // onCaseResult and onCaseError both begin by hiding it.
        listShowLoading();
        collectionAdapter = new CollectCollectionAdapter(new ArrayList<>());
        courseAdapter = new CollectCourseAdapter(new ArrayList<>());
        mAdapter = new HomeFollowListAdapter(new ArrayList<>());
        taskAdapter = new CollectTaskAdapter(new ArrayList<>());
        exerciseAdapter = new CollectExerciseAdapter(new ArrayList<>());
        myIntroductionListAdapter = new MyIntroductionListAdapter(new ArrayList<>());
        // Created before initListener, because the like, collect and follow taps wired there call
        // it.
        commonRequest = new CommonRequest(this);
        if (type == 1) {

            courseAdapter.openLoadAnimation(1);
            rvCollectList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
            // One column. The decoration's first argument matches the span count of the layout: 1
            // here for the linear list, and 2 for the two-span grids below.
            rvCollectList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
            rvCollectList.setAdapter(courseAdapter);

        } else if (type == 2) {
            
            collectionAdapter.openLoadAnimation(1);
            rvCollectList.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));
            // Two spans laid out vertically, so items fill a row left to right and then wrap to
            // the next row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachContext(), 2);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvCollectList.setLayoutManager(gridLayoutManager);
            rvCollectList.setAdapter(collectionAdapter);

        } else if (type == 3) {

            rvCollectList.setLayoutManager(new LinearLayoutManager(getAttachContext()));

            // Change animations run with zero duration. A notifyItemChanged after a like, collect
            // or follow then redraws the row in place, with no cross-fade.
            if (rvCollectList.getItemAnimator() != null) {

                rvCollectList.getItemAnimator().setChangeDuration(0);
            }
            mAdapter.openLoadAnimation(1);
            // The divider is built from the Activity. When no Activity is attached, the list is
            // shown without dividers.
            if (getActivity() != null) {

                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1, false, true);
                dividerItemDecoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
                rvCollectList.addItemDecoration(dividerItemDecoration);
            }
            rvCollectList.setAdapter(mAdapter);

        } else if (type == 4) {
            
            exerciseAdapter.openLoadAnimation(1);
            rvCollectList.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachContext(), 2);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvCollectList.setLayoutManager(gridLayoutManager);
            rvCollectList.setAdapter(exerciseAdapter);

        }else  if (type == 5) {

            rvCollectList.setLayoutManager(new LinearLayoutManager(getAttachContext()));

            if (rvCollectList.getItemAnimator() != null) {

                rvCollectList.getItemAnimator().setChangeDuration(0);
            }
            taskAdapter.openLoadAnimation(1);
            if (getActivity() != null) {

                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1, false, true);
                dividerItemDecoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
                rvCollectList.addItemDecoration(dividerItemDecoration);
            }
            rvCollectList.setAdapter(taskAdapter);

        }else  if (type == 6) {

            rvCollectList.setLayoutManager(new LinearLayoutManager(getAttachContext()));

            if (rvCollectList.getItemAnimator() != null) {

                rvCollectList.getItemAnimator().setChangeDuration(0);
            }
            myIntroductionListAdapter.openLoadAnimation(1);
            if (getActivity() != null) {

                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1, false, true);
                dividerItemDecoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
                rvCollectList.addItemDecoration(dividerItemDecoration);
            }
            rvCollectList.setAdapter(myIntroductionListAdapter);

        }

        initData();

        initListener();

        initEvent();


    }


    /**
     * 初始化数据
     **/
    private void initData() {

        // Sends one page request for the current type with a page size of 10 and the current page
        // and last_time, so callers must set those two fields first. A type of 0 or above 6 sends
        // nothing.
        if (type == 1) {//课程
            getPresenter().requestCase(RequestCode.MY_COLLECT_COURSE, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
        } else if (type == 2) {//合集
            getPresenter().requestCase(RequestCode.MY_COLLECT_COLLECTION, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
        } else if (type == 3) {//动态
            getPresenter().requestCase(RequestCode.MY_COLLECT_DYNAMIC, new ICollectListPresenter.MyCollectParams(page, 10, last_time));

        } else if (type == 4) {//运动
            getPresenter().requestCase(RequestCode.MY_COLLECT_EXERCISE, new ICollectListPresenter.MyCollectParams(page, 10, last_time));

        }else if (type == 5) {//任务
            getPresenter().requestCase(RequestCode.MY_COLLECT_TASK, new ICollectListPresenter.MyCollectParams(page, 10, last_time));

        }else if (type == 6) {//介绍
            getPresenter().requestCase(RequestCode.MY_COLLECT_INTRODUCTION, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
        }
    }

    /**
     * 初始化监听
     **/
    private void initListener() {
        // Pull to refresh restarts paging. Both page and last_time go back to their start values
        // before the request is sent.
        srlCollectList.setOnRefreshListener(refreshLayout -> {

            page = 1;
            last_time = 0;

            initData();

        });
        // Load more keeps last_time from the previous reply and moves to the next page, for
        // example from 1 to 2. If that request fails or comes back empty, page keeps the raised
        // value.
        srlCollectList.setOnLoadMoreListener(refreshLayout -> {

            page++;

            initData();

        });
        /**动态点击事件**/
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Each child click reads the row at the clicked adapter position, and the id of the
            // view that was hit picks the action.
            HomeFollowListBean.ListBean listBean = (HomeFollowListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutFollowList) {
                // The row body opens the detail page with false. The comment button further down
                // opens the same page with true.
                DynamicDetailActivity.open(getAttachContext(), listBean.getId(), false);
            } else if (view.getId() == R.id.rlLike) {

                // Like and collect need a signed-in account. Without one, the login page opens and
                // nothing is flipped, queued or sent.
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The flag is flipped before the request and sent as the wanted state. The count
                // changes only when -239 arrives; if -3824 arrives instead, the flag is flipped
                // back. The tapped row is queued per list, so the result handler updates the row
                // each reply was sent for.
                thumbsBeans.add(listBean);
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
                commonRequest.userPraise(TowerJsConstants.DYNAMIC, listBean.getIs_praise(),  listBean.getId());

            } else if (view.getId() == R.id.rlCollect) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Works the same way as the like above, but on the collect flag and the collect
                // queue. For example, is_collect 1 becomes 0, and 0 is the value sent.
                collectBeans.add(listBean);
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
                commonRequest.userCollect(TowerJsConstants.DYNAMIC, listBean.getIs_collect(),  listBean.getId());
            } else if (view.getId() == R.id.rlUser) {
                PersonalPageActivity.open(getAttachContext(), listBean.getUid());
            } else if (view.getId() == R.id.rlComment) {
                DynamicDetailActivity.open(getAttachContext(), listBean.getId(), true);
            } else if (view.getId() == R.id.tvActive) {
                ActiveDetailActivity.open(getAttachContext(), listBean.getActivity_id());
            }

        });

        // Besides child clicks, the dynamic adapter reports tag taps and image taps through this
        // callback.
        mAdapter.setCallBack(new HomeFollowListAdapter.CallBack() {
            @Override
            public void returnPosition(View view, int pos) {

                // Passes the adapter's int straight to the tag page. The view argument is not
                // used.
                TagDetailActivity.open(getActivity(), pos);
            }

            @Override
            public void imgPosition(HomeFollowListBean.ListBean listBean, int pos) {
                //跳转到查看大图的界面
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The cast compiles for any list type. It only succeeds at run time if the cover
                // list object implements Serializable, which Intent extras of this kind require.
                intent.putExtra("img_list", (Serializable) listBean.getCover_data());
                intent.putExtra("position", pos);
                startActivity(intent);
            }
        });

        /**课程**/
        courseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Any child click on a course row opens that course's detail page, so the clicked view
            // id is not checked here.
            CourseListBean.ListBean listBean = (CourseListBean.ListBean) adapter.getData().get(position);

            CourseDetailActivity.open(getAttachContext(), listBean.getId(), 0);
        });
        /**合集**/
        collectionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CollectionListBean.ListBean listBean = (CollectionListBean.ListBean) adapter.getData().get(position);
            CollectionDetailActivity.open(getAttachContext(), listBean.getId());
        });
        /**任务**/
        taskAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            CollectTaskListBean.ListBean listBean = (CollectTaskListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutFollowList) {
                TaskDetailActivity.open(getAttachContext(), listBean.getId(), false);
            } else if (view.getId() == R.id.rlLike) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Task-list rows are queued apart from the dynamic list (thumbsBeans,
                // collectBeans) and the introduction list (thumbsBeans3, collectBeans3).
                // The shared result codes are routed by type, so only type 5 reads these.
                thumbsBeans2.add(listBean);
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
                commonRequest.userPraise(TowerJsConstants.WORK, listBean.getIs_praise(),  listBean.getId());

            } else if (view.getId() == R.id.rlCollect) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                collectBeans2.add(listBean);
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
                commonRequest.userCollect(TowerJsConstants.WORK, listBean.getIs_collect(),  listBean.getId());
            }else if (view.getId() == R.id.tvFollow) {

                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }

                // The position and the row are stored before the flag flips. The follow reply or
                // follow error later pops this row from followBeans.
                followPosition = position;
                followBeans.add(listBean);

                // Walks all task rows and, for each one whose id equals the tapped row's id, flips
                // the tapped row's author is_follow once. With a single matching row, 0 becomes 1,
                // and 1 is the value userFollow sends.
                for (int i = 0; i < taskAdapter.getData().size(); i++) {


                    if (taskAdapter.getData().get(i).getId()==taskAdapter.getData().get(followPosition).getId()){


                        listBean.getUser_info().setIs_follow(listBean.getUser_info().getIs_follow() == 0 ? 1 : 0);

                    }
                }

                // Sends the author's uid, not the task id, together with the follow flag as it was
                // just set.
                commonRequest.userFollow(TowerJsConstants.USER, listBean.getUser_info().getIs_follow(),  listBean.getUser_info().getUid());

            }else if (view.getId() == R.id.rlUser) {

                PersonalPageActivity.open(getAttachContext(), listBean.getUser_info().getUid());
            } else if (view.getId() == R.id.rlComment) {
                TaskDetailActivity.open(getAttachContext(), listBean.getId(), true);
            }



        });
        // Task rows open the image viewer the same way dynamic rows do, passing the row's cover
        // list and the tapped index.
        taskAdapter.setCallBack(new CollectTaskAdapter.CallBack() {
            @Override
            public void imgPosition(CollectTaskListBean.ListBean listBean, int pos) {
                //跳转到查看大图的界面
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) listBean.getCover_data());
                intent.putExtra("position", pos);
                startActivity(intent);
            }
        });

        /**运动**/
        exerciseAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Unlike the other lists, even opening an exercise detail page needs a signed-in
            // account here.
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
                return;
            }
            CollectExerciseListBean.ListBean listBean = (CollectExerciseListBean.ListBean) adapter.getData().get(position);
            ExerciseDetailActivity.open(getAttachContext(), listBean.getId());
        });

         myIntroductionListAdapter.setOnItemChildClickListener((adapter, view, position) -> {

             MySecretMirrorTaskIntroductionList.ListBean listBean = (MySecretMirrorTaskIntroductionList.ListBean) adapter.getData().get(position);

             if (view.getId() == R.id.layoutMyIntroductionList) {
                 // The navigation branches of this listener return quietly when the fragment has
                 // no attached context, so no activity is started.
                 if (getAttachContext() == null) {
                     return;
                 }
                 IntroductionDetailActivity.open(getAttachContext(), listBean.getId(), false);
             } else if (view.getId() == R.id.rlLike) {

                 if (!AccountHelper.getInstance().isLogin()) {
                     LoginActivity.open(getAttachContext());
                     return;
                 }
                 // Queued in thumbsBeans3, so the type 6 branches of the reply handlers find this
                 // row.
                 thumbsBeans3.add(listBean);
                 listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
                 commonRequest.userPraise(TowerJsConstants.MIRROR, listBean.getIs_praise(), listBean.getId());

             } else if (view.getId() == R.id.rlCollect) {

                 if (!AccountHelper.getInstance().isLogin()) {
                     LoginActivity.open(getAttachContext());
                     return;
                 }
                 collectBeans3.add(listBean);
                 listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
                 commonRequest.userCollect(TowerJsConstants.MIRROR, listBean.getIs_collect(), listBean.getId());

             } else if (view.getId() == R.id.rlUser) {

                 if (getAttachContext() == null) {
                     return;
                 }

                 PersonalPageActivity.open(getAttachContext(), listBean.getUser_info().getUid());
             } else if (view.getId() == R.id.rlComment) {

                 if (getAttachContext() == null) {
                     return;
                 }
                 IntroductionDetailActivity.open(getAttachContext(), listBean.getId(), true);
             }else if (view.getId() == R.id.layoutVideoCover) {
                 if (getAttachContext() == null) {
                     return;
                 }
                 IntroductionDetailActivity.open(getAttachContext(), listBean.getId(), false);
             }
         });


        myIntroductionListAdapter.setCallBack(new MyIntroductionListAdapter.CallBack() {
            @Override
            public void imgPosition(MySecretMirrorTaskIntroductionList.ListBean listBean, int pos) {
                //跳转到查看大图的界面
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) listBean.getCover_data());
                intent.putExtra("position", pos);
                startActivity(intent);
            }
        });

    }

    /**
     * Routes every reply by its request code. List codes fill the adapter, and USER_ codes settle
     * the oldest queued row of their kind. The overlay is hidden first for every code, including
     * the like, collect and follow replies.
     */
    @Override
    public void onCaseResult(int requestCode, Object data) {

        listHideState();
        if (requestCode == RequestCode.MY_COLLECT_COURSE) {//课程收藏列表

            CourseListBean listBean = (CourseListBean) data;
            if (listBean != null) {
                // A non-empty page turns refresh and load more back on, since listShowError turned
                // both off.
                if (listBean.getList() != null && listBean.getList().size() > 0) {
                    srlCollectList.setEnableLoadMore(true);
                    srlCollectList.setEnableRefresh(true);

                    //记住这次请求的 last_time
                    last_time = listBean.getList().get(listBean.getList().size() - 1).getLast_time();

                    // Page 1 replaces the data and ends the refresh spinner; a later page is
                    // appended and ends the load-more spinner. For example, after a refresh 10
                    // rows replace the list, and load more for page 2 adds up to 10 more below
                    // them.
                    if (page == 1) {
                        courseAdapter.setNewData(listBean.getList());
                        srlCollectList.finishRefresh();
                    } else {
                        courseAdapter.addData(listBean.getList());
                        srlCollectList.finishLoadMore();
                    }
                } else {
                    // An empty page 1 clears any old rows and shows the empty message with a
                    // retry. An empty later page only marks that there is no more data.
                    if (page == 1) {
                        if (courseAdapter.getData().size() > 0) {
                            courseAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));

                        // Retry resets last_time only. page is still 1 in this branch, so the
                        // request restarts the list from the top.
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();

                                last_time = 0;

                                getPresenter().requestCase(RequestCode.MY_COLLECT_COURSE, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                            }
                        });
                    } else {
                        // page keeps its raised value. The next pull to refresh sets it back to 1.
                        srlCollectList.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        } else if (requestCode == RequestCode.MY_COLLECT_COLLECTION) {//合集

            CollectionListBean listBean = (CollectionListBean) data;
            if (listBean != null) {
                if (listBean.getList() != null && listBean.getList().size() > 0) {
                    srlCollectList.setEnableLoadMore(true);
                    srlCollectList.setEnableRefresh(true);

                    //记住这次请求的 last_time
                    last_time = listBean.getList().get(listBean.getList().size() - 1).getLast_time();
                    if (page == 1) {
                        collectionAdapter.setNewData(listBean.getList());
                        srlCollectList.finishRefresh();
                    } else {
                        collectionAdapter.addData(listBean.getList());
                        srlCollectList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        if (collectionAdapter.getData().size() > 0) {
                            collectionAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));

                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();

                                last_time = 0;

                                getPresenter().requestCase(RequestCode.MY_COLLECT_COLLECTION, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                            }
                        });
                    } else {
                        srlCollectList.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        } else if (requestCode == RequestCode.MY_COLLECT_DYNAMIC) {//动态收藏列表

            // Dynamic rows go into mAdapter. Their like and collect counts are adjusted later by
            // the type 3 branches of the USER_ handlers below.
            HomeFollowListBean listBean = (HomeFollowListBean) data;
            if (listBean != null) {
                if (listBean.getList() != null && listBean.getList().size() > 0) {
                    srlCollectList.setEnableLoadMore(true);
                    srlCollectList.setEnableRefresh(true);

                    //记住这次请求的 last_time
                    last_time = listBean.getList().get(listBean.getList().size() - 1).getLast_time();
                    if (page == 1) {
                        mAdapter.setNewData(listBean.getList());
                        srlCollectList.finishRefresh();
                    } else {
                        mAdapter.addData(listBean.getList());
                        srlCollectList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));

                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();

                                last_time = 0;

                                getPresenter().requestCase(RequestCode.MY_COLLECT_DYNAMIC, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                            }
                        });
                    } else {
                        srlCollectList.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        } else if (requestCode == RequestCode.MY_COLLECT_EXERCISE) {//运动收藏列表

            CollectExerciseListBean listBean = (CollectExerciseListBean) data;
            if (listBean != null) {
                if (listBean.getList() != null && listBean.getList().size() > 0) {
                    srlCollectList.setEnableLoadMore(true);
                    srlCollectList.setEnableRefresh(true);

                    //记住这次请求的 last_time
                    last_time = listBean.getList().get(listBean.getList().size() - 1).getLast_time();

                    if (page == 1) {
                        exerciseAdapter.setNewData(listBean.getList());
                        srlCollectList.finishRefresh();
                    } else {
                        exerciseAdapter.addData(listBean.getList());
                        srlCollectList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        if (exerciseAdapter.getData().size() > 0) {
                            exerciseAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));

                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();

                                last_time = 0;

                                getPresenter().requestCase(RequestCode.MY_COLLECT_EXERCISE, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                            }
                        });
                    } else {
                        srlCollectList.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        }  else if (requestCode == RequestCode.MY_COLLECT_TASK) {//任务收藏列表

            CollectTaskListBean listBean = (CollectTaskListBean) data;
            if (listBean != null) {
                if (listBean.getList() != null && listBean.getList().size() > 0) {
                    srlCollectList.setEnableLoadMore(true);
                    srlCollectList.setEnableRefresh(true);

                    //记住这次请求的 last_time
                    last_time = listBean.getList().get(listBean.getList().size() - 1).getLast_time();
                    if (page == 1) {
                        taskAdapter.setNewData(listBean.getList());
                        srlCollectList.finishRefresh();
                    } else {
                        taskAdapter.addData(listBean.getList());
                        srlCollectList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        if (taskAdapter.getData().size() > 0) {
                            taskAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));

                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();

                                last_time = 0;

                                getPresenter().requestCase(RequestCode.MY_COLLECT_TASK, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                            }
                        });
                    } else {
                        srlCollectList.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        }else if (requestCode == RequestCode.MY_COLLECT_INTRODUCTION) {//介绍收藏列表

            // Unlike the other list branches, this one does not copy last_time from the rows.
            // While type is 6, nothing in this class sets last_time to anything but 0, so these
            // requests page by page alone.
            MySecretMirrorTaskIntroductionList listBean = (MySecretMirrorTaskIntroductionList) data;
            if (listBean != null) {
                if (listBean.getList() != null && listBean.getList().size() > 0) {
                    srlCollectList.setEnableLoadMore(true);
                    srlCollectList.setEnableRefresh(true);

                    if (page == 1) {
                        myIntroductionListAdapter.setNewData(listBean.getList());
                        srlCollectList.finishRefresh();
                    } else {
                        myIntroductionListAdapter.addData(listBean.getList());
                        srlCollectList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        if (myIntroductionListAdapter.getData().size() > 0) {
                            myIntroductionListAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));

                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();


                                // This retry does not reset last_time, which stays 0 for this list
                                // in any case.
                                getPresenter().requestCase(RequestCode.MY_COLLECT_INTRODUCTION, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                            }
                        });
                    } else {
                        srlCollectList.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        }else if (requestCode == RequestCode.USER_FOLLOW) {//关注/取消关注用户
            // Every task row whose id equals the followed row's is redrawn. The toast shows
            // only when that row now holds is_follow 1.
            CollectTaskListBean.ListBean followed = followBeans.poll();
            // A follow reply that arrives with nothing queued is ignored.
            if (followed == null) {
                return;
            }
            for (int i = 0; i < taskAdapter.getData().size(); i++) {

                if (taskAdapter.getData().get(i).getId() == followed.getId()) {
                    if (taskAdapter.getData().get(i).getUser_info().getIs_follow() == 1) {
                        ToastUtils.safeToast("关注成功");
                    }
                    taskAdapter.notifyItemChanged(i);
                }
            }
        }else if (requestCode == RequestCode.USER_COLLECT) {//收藏/取消收藏
            // All three lists share one collect reply code, so the reply is routed by type. For
            // types 1, 2 and 4, nothing happens.
            if (type == 3) {
                HomeFollowListBean.ListBean listBean = collectBeans.poll();
                if (mAdapter == null || listBean == null) {
                    // A row that has left the list since is settled but not redrawn.
                    return;
                }

                // The flag already holds the new state, so only the count moves. With is_collect 1
                // and a count of 12 the count becomes 13; with is_collect 0 and a count of 12 it
                // becomes 11.
                if (listBean.getIs_collect() == 1) {

                    listBean.setCollect_count(listBean.getCollect_count() + 1);
                } else {
                    listBean.setCollect_count(listBean.getCollect_count() - 1);
                }

                if (mAdapter.getData().indexOf(listBean) >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
                }
            }else if (type == 5){
                // Settles the reply the same way as the dynamic list above, using the task queue
                // and the task adapter.
                CollectTaskListBean.ListBean listBean = collectBeans2.poll();
                if (taskAdapter == null || listBean == null) {
                    return;
                }

                if (listBean.getIs_collect() == 1) {

                    listBean.setCollect_count(listBean.getCollect_count() + 1);
                } else {
                    listBean.setCollect_count(listBean.getCollect_count() - 1);
                }

                if (taskAdapter.getData().indexOf(listBean) >= 0) {
                    taskAdapter.notifyItemChanged(taskAdapter.getData().indexOf(listBean));
                }
            }else if (type == 6){
                MySecretMirrorTaskIntroductionList.ListBean listBean = collectBeans3.poll();
                if (myIntroductionListAdapter == null || listBean == null) {
                    return;
                }

                if (listBean.getIs_collect() == 1) {

                    listBean.setCollect_count(listBean.getCollect_count() + 1);
                } else {
                    listBean.setCollect_count(listBean.getCollect_count() - 1);
                }

                if (myIntroductionListAdapter.getData().indexOf(listBean) >= 0) {
                    myIntroductionListAdapter.notifyItemChanged(myIntroductionListAdapter.getData().indexOf(listBean));
                }
            }
        }  else if (requestCode == RequestCode.USER_PRAISE) {//点赞/取消点赞
            // For example, if is_praise was flipped to 1 and praise_count is 5, the reply raises
            // the count to 6 and redraws the row if it is still in the list.
            if (type == 3) {
                HomeFollowListBean.ListBean listBean = thumbsBeans.poll();
                if (mAdapter == null || listBean == null) {
                    return;
                }

                if (listBean.getIs_praise() == 1) {

                    listBean.setPraise_count(listBean.getPraise_count() + 1);
                } else {
                    listBean.setPraise_count(listBean.getPraise_count() - 1);
                }

                if (mAdapter.getData().indexOf(listBean) >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
                }
            }else if (type == 5){
                CollectTaskListBean.ListBean listBean = thumbsBeans2.poll();
                if (taskAdapter == null || listBean == null) {
                    return;
                }

                if (listBean.getIs_praise() == 1) {

                    listBean.setPraise_count(listBean.getPraise_count() + 1);
                } else {
                    listBean.setPraise_count(listBean.getPraise_count() - 1);
                }

                if (taskAdapter.getData().indexOf(listBean) >= 0) {
                    taskAdapter.notifyItemChanged(taskAdapter.getData().indexOf(listBean));
                }
            }else if (type == 6){
                MySecretMirrorTaskIntroductionList.ListBean listBean = thumbsBeans3.poll();
                if (myIntroductionListAdapter == null || listBean == null) {
                    return;
                }

                if (listBean.getIs_praise() == 1) {

                    listBean.setPraise_count(listBean.getPraise_count() + 1);
                } else {
                    listBean.setPraise_count(listBean.getPraise_count() - 1);
                }

                if (myIntroductionListAdapter.getData().indexOf(listBean) >= 0) {
                    myIntroductionListAdapter.notifyItemChanged(myIntroductionListAdapter.getData().indexOf(listBean));
                }
            }
        }


    }

    /**
     * Shows the error text as a toast and hides the overlay for every code. It then undoes a
     * failed follow, collect or like, or shows a retry overlay for a failed page.
     */
    @Override
    public void onCaseError(int requestCode, String message) {
        ToastUtils.safeToast(message);
        listHideState();
        if (requestCode == RequestCode.ERROR_USER_FOLLOW) {//关注用户
            // The follow failed, so is_follow on the followed row is flipped back to its value
            // before the tap.
            CollectTaskListBean.ListBean listBean = followBeans.poll();
            // When nothing is queued, or the row has left the task list, no revert happens. The
            // popped row is dropped either way.
            if (listBean == null || taskAdapter.getData().indexOf(listBean) < 0) {
                return;
            }

            listBean.getUser_info().setIs_follow(listBean.getUser_info().getIs_follow()==0?1:0);

            taskAdapter.notifyItemChanged(taskAdapter.getData().indexOf(listBean));

        }

        else if (requestCode == RequestCode.ERROR_MY_COLLECT_COURSE) {//我的课程收藏
            // A failed page shows the message on the overlay, and listShowError also turns off
            // refresh and load more. Retry sends the current page with last_time reset to 0.
            listShowError(message);

            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();

                    last_time = 0;

                    getPresenter().requestCase(RequestCode.MY_COLLECT_COURSE, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                }
            });
        } else if (requestCode == RequestCode.ERROR_MY_COLLECT_COLLECTION) {//合集收藏
            listShowError(message);

            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();

                    last_time = 0;

                    getPresenter().requestCase(RequestCode.MY_COLLECT_COLLECTION, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                }
            });
        } else if (requestCode == RequestCode.ERROR_MY_COLLECT_DYNAMIC) {//动态收藏列表
            listShowError(message);

            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();

                    last_time = 0;

                    getPresenter().requestCase(RequestCode.MY_COLLECT_DYNAMIC, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                }
            });
        } else if (requestCode == RequestCode.ERROR_MY_COLLECT_EXERCISE) {//运动收藏列表
            listShowError(message);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();

                    last_time = 0;

                    getPresenter().requestCase(RequestCode.MY_COLLECT_EXERCISE, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                }
            });
        }  else if (requestCode == RequestCode.ERROR_MY_COLLECT_TASK) {//任务收藏列表
            listShowError(message);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();

                    last_time = 0;

                    getPresenter().requestCase(RequestCode.MY_COLLECT_TASK, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                }
            });
        }else if (requestCode == RequestCode.ERROR_MY_COLLECT_INTRODUCTION) {//介绍收藏列表
            listShowError(message);

            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();

                    last_time = 0;

                    getPresenter().requestCase(RequestCode.MY_COLLECT_INTRODUCTION, new ICollectListPresenter.MyCollectParams(page, 10, last_time));
                }
            });
        }else if (requestCode == RequestCode.ERROR_USER_COLLECT) {//收藏/取消收藏
            if (type == 3) {
                HomeFollowListBean.ListBean listBean = collectBeans.poll();
                if (listBean == null || mAdapter.getData().indexOf(listBean) < 0) {
                    return;
                }
                // Only the flag is flipped back, because counts change only on a successful reply.
                // For example, is_collect goes from 1 back to 0 and collect_count stays as it was.
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);

                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
            }else if (type == 5){
                CollectTaskListBean.ListBean listBean = collectBeans2.poll();
                if (listBean == null || taskAdapter.getData().indexOf(listBean) < 0) {
                    return;
                }
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);

                taskAdapter.notifyItemChanged(taskAdapter.getData().indexOf(listBean));
            }else if (type == 6){
                MySecretMirrorTaskIntroductionList.ListBean listBean = collectBeans3.poll();
                if (listBean == null || myIntroductionListAdapter.getData().indexOf(listBean) < 0) {
                    return;
                }
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);

                myIntroductionListAdapter.notifyItemChanged(myIntroductionListAdapter.getData().indexOf(listBean));
            }
        } else if (requestCode == RequestCode.ERROR_USER_PRAISE) {//点赞/取消点赞
            if (type == 3) {
                HomeFollowListBean.ListBean listBean = thumbsBeans.poll();
                if (listBean == null || mAdapter.getData().indexOf(listBean) < 0) {
                    return;
                }
                // As with collect, only is_praise is restored to its value before the tap, and
                // praise_count is left as it was.
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);

                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
            }else if (type == 5){
                CollectTaskListBean.ListBean listBean = thumbsBeans2.poll();
                if (listBean == null || taskAdapter.getData().indexOf(listBean) < 0) {
                    return;
                }
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);

                taskAdapter.notifyItemChanged(taskAdapter.getData().indexOf(listBean));
            }else if (type == 6){
                MySecretMirrorTaskIntroductionList.ListBean listBean = thumbsBeans3.poll();
                if (listBean == null || myIntroductionListAdapter.getData().indexOf(listBean) < 0) {
                    return;
                }
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);

                myIntroductionListAdapter.notifyItemChanged(myIntroductionListAdapter.getData().indexOf(listBean));
            }
        }


    }

    /**
     * 列表网络请求中
     */
    public void listShowLoading() {
        // Makes the overlay visible and switches it to its loading view. The null check covers a
        // call made before initView has found the view.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 列表网络请求错误
     */
    public void listShowError(String message) {
        // Shows the message on the overlay and turns off pull to refresh and load more. A reload
        // then goes through the overlay's retry callback until a non-empty page turns both on
        // again.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }
        if (srlCollectList != null) {
            srlCollectList.setEnableLoadMore(false);
            srlCollectList.setEnableRefresh(false);
        }

    }

    /**
     * 列表隐藏提示
     */
    public void listHideState() {
        // Hides every overlay state and leaves the list underneath as it was.
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }

    }
    /**
     * 监听变化
     **/
    private void initEvent() {
        // The observers are bound to the hosting activity's lifecycle. With no activity, none is
        // registered and this fragment does not see bus events.
        if (getActivity() == null) {
            return;
        }
        // Removes rows whose id matches the item id in the event. Type 3 looks in the dynamic
        // list, and every other type looks in the task list.
        LiveEventBus.get("updateList", DelContentEvent.class).observe(getActivity(), new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent event) {

                if (type == 3) {

                    if (mAdapter != null && mAdapter.getData().size() > 0) {

                        for (int i = 0; i < mAdapter.getData().size(); i++) {

                            if (mAdapter.getData().get(i).getId() == event.getItemId()) {

                                mAdapter.remove(i);
                            }
                        }
                    }
                } else {
                    if (taskAdapter != null && taskAdapter.getData().size() > 0) {

                        for (int i = 0; i < taskAdapter.getData().size(); i++) {

                            if (taskAdapter.getData().get(i).getId() == event.getItemId()) {

                                taskAdapter.remove(i);
                            }
                        }
                    }
                }

            }
        });
        // Changes made elsewhere to an item. Event type 1 carries a like (status and count), 2 a
        // collect and 3 a comment count. A collect with status 0 drops the row here. Any other
        // status reloads from page 1 with last_time 0.
        LiveEventBus.get("operation_list", OperationEvent.class).observe(getActivity(), new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent event) {
                // The course, collection and exercise lists act only on event type 2 for a
                // matching id, and type 6 has no branch.
                if (type == 1) {

                    if (courseAdapter != null && courseAdapter.getData().size() > 0) {

                        for (int i = 0; i < courseAdapter.getData().size(); i++) {

                            if (courseAdapter.getData().get(i).getId() == event.getItemId() && event.getType() == 2) {

                                if (event.getStatus() == 0) {

                                    courseAdapter.remove(i);
                                } else {
                                    // A collect event with any status other than 0 restarts paging
                                    // and asks for page 1, so the reply then replaces the whole
                                    // course list.
                                    page = 1;
                                    last_time = 0;
                                    initData();
                                }

                                courseAdapter.notifyItemChanged(i);

                                // After a removal, the empty message is shown if no rows remain.
                                // That call also turns off refresh and load more.
                                if (courseAdapter.getData().size() == 0) {

                                    listShowError(ResourceUtil.getString(R.string.empty_message));
                                }
                            }
                        }
                    }
                } else if (type == 2) {

                    if (collectionAdapter != null && collectionAdapter.getData().size() > 0) {

                        for (int i = 0; i < collectionAdapter.getData().size(); i++) {

                            if (collectionAdapter.getData().get(i).getId() == event.getItemId() && event.getType() == 2) {

                                if (event.getStatus() == 0) {

                                    collectionAdapter.remove(i);
                                } else {
                                    page = 1;
                                    last_time = 0;
                                    initData();
                                }

                                collectionAdapter.notifyItemChanged(i);

                                if (collectionAdapter.getData().size() == 0) {

                                    listShowError(ResourceUtil.getString(R.string.empty_message));
                                }
                            }
                        }
                    }
                } else if (type == 3) {

                    if (mAdapter != null && mAdapter.getData().size() > 0) {

                        for (int i = 0; i < mAdapter.getData().size(); i++) {

                            if (mAdapter.getData().get(i).getId() == event.getItemId()) {

                                HomeFollowListBean.ListBean item = mAdapter.getData().get(i);

                                // Event type 1 copies both the like flag and the like count from
                                // the event, so no local arithmetic is done here, unlike in the
                                // reply handlers.
                                if (event.getType() == 1) {

                                    item.setIs_praise(event.getStatus());
                                    item.setPraise_count(event.getPraiseCount());
                                } else if (event.getType() == 2) {
                                    if (event.getStatus() == 0) {
                                        mAdapter.remove(i);
                                    } else {
                                        page = 1;
                                        last_time = 0;
                                        initData();
                                    }

                                } else if(event.getType() == 3){

                                    // Comment counts arrive in the same getPraiseCount field that
                                    // carries like counts.
                                    item.setComment_count(event.getPraiseCount());
                                }

                                // The row is redrawn for every event type whose id matches, not
                                // only for likes and comments.
                                mAdapter.notifyItemChanged(i);

                                if (mAdapter.getData().size() == 0) {

                                    listShowError(ResourceUtil.getString(R.string.empty_message));
                                }

                            }
                        }
                    }
                } else if (type == 4) {

                    if (exerciseAdapter != null && exerciseAdapter.getData().size() > 0) {

                        for (int i = 0; i < exerciseAdapter.getData().size(); i++) {

                            if (exerciseAdapter.getData().get(i).getId() == event.getItemId() && event.getType() == 2) {

                                if (event.getStatus() == 0) {

                                    exerciseAdapter.remove(i);
                                } else {
                                    page = 1;
                                    last_time = 0;
                                    initData();
                                }

                                exerciseAdapter.notifyItemChanged(i);

                                if (exerciseAdapter.getData().size() == 0) {

                                    listShowError(ResourceUtil.getString(R.string.empty_message));
                                }
                            }
                        }
                    }
                }else if (type == 5) {

                    // Task rows handle the same three event types as dynamic rows: like status and
                    // count, collect removal or reload, and comment count.
                    if (taskAdapter != null && taskAdapter.getData().size() > 0) {

                        for (int i = 0; i < taskAdapter.getData().size(); i++) {

                            if (taskAdapter.getData().get(i).getId() == event.getItemId()) {

                                CollectTaskListBean.ListBean item = taskAdapter.getData().get(i);

                                if (event.getType() == 1) {

                                    item.setIs_praise(event.getStatus());
                                    item.setPraise_count(event.getPraiseCount());
                                } else if (event.getType() == 2) {
                                    if (event.getStatus() == 0) {
                                        taskAdapter.remove(i);
                                    } else {
                                        page = 1;
                                        last_time = 0;
                                        initData();
                                    }

                                } else if(event.getType() == 3){

                                    item.setComment_count(event.getPraiseCount());
                                }

                                taskAdapter.notifyItemChanged(i);

                                if (taskAdapter.getData().size() == 0) {

                                    listShowError(ResourceUtil.getString(R.string.empty_message));
                                }

                            }
                        }
                    }
                }

            }
        });

        // After login, the current list is reloaded from page 1 and last_time 0 with the loading
        // overlay shown first.
        LiveEventBus.get("login_success", String.class).observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String event) {

                listShowLoading();

                page = 1;
                last_time = 0;

                initData();

            }
        });

    }
}
