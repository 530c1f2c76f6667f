/*
 * Shows one user's list of introduction entries, picked by the uid in the fragment arguments, and
 * loads it page by page through the presenter. Replies and failures come back through onCaseResult
 * and onCaseError, which branch on the request code: page 1 replaces the rows, later pages append
 * them, and an empty or failed first page shows the status layout with a retry. A like or collect
 * tap flips the row's flag at once and queues the row. A success reply then moves that row's
 * count, and an error reply flips its flag back. Both work on the oldest queued row.
 */
package com.pridavan.hey_tower.modules.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.listener.RecyclerViewGlideScrollListener;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.activity.IntroductionDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.MyIntroductionListAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The presenter gets this fragment as its view, and list, praise and collect outcomes all come
 * through the two ICaseView callbacks further down.
 */
public class UserIntroductionFragment extends BaseFragment<ISecretMirrorPresenter> implements ICaseView {

    private CommonRefreshLayout srlUserIntroduction;
    private CommonRecyclerView rvUserIntroduction;
    private HeyTowerStatusLayout layoutStatus;

    private MyIntroductionListAdapter mAdapter;
    private CommonRequest commonRequest;

    /**
     * Stays 0 when there is no arguments bundle, and Bundle.getInt also gives 0 when the "uid" key
     * is absent.
     */
    private int uid;
    /**
     * Page 1 means replace the rows and any higher page means append. Load-more raises it before
     * requesting, and no error path lowers it again.
     */
    private int page = 1;
    // The rows tapped for like and collect, in the order their requests were sent. Each reply
    // settles the oldest one.
    private final LinkedList<MySecretMirrorTaskIntroductionList.ListBean> thumbsBeans = new LinkedList<>();
    private final LinkedList<MySecretMirrorTaskIntroductionList.ListBean> collectBeans = new LinkedList<>();

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    @Override
    protected void initFrom(Bundle args) {
        // The base class handles the arguments first, then the uid is read from the same bundle.
        super.initFrom(args);
        if (null != args) {
            uid = args.getInt("uid");
        }
    }

    @Override
    protected void initView(View view) {
        srlUserIntroduction = view.findViewById(R.id.srlUserIntroduction);
        rvUserIntroduction = view.findViewById(R.id.rvUserIntroduction);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        // The helper for the like and collect calls is built with this fragment passed in.
        commonRequest = new CommonRequest(this);
        mAdapter = new MyIntroductionListAdapter(new ArrayList<>());

        // The layout manager, Glide scroll listener and divider are only installed while an
        // activity is attached. The adapter is set either way.
        if (getActivity() != null) {
            rvUserIntroduction.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvUserIntroduction.addOnScrollListener(new RecyclerViewGlideScrollListener(GlideApp.with(getActivity())));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, false, true);
            itemDecoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvUserIntroduction.addItemDecoration(itemDecoration);
        }
        rvUserIntroduction.setAdapter(mAdapter);
        // Both calls need the views and adapter found above. The first page request goes out
        // before the load-more listener is attached.
        initData();
        initListener();

        // The observer is tied to the fragment view's lifecycle. An "updateList" event drops rows
        // whose id matches the event's item id.
        LiveEventBus.get("updateList", DelContentEvent.class).observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent delContentEvent) {
                // 移除数据. 刷新界面
                if (mAdapter != null) {
                    if (mAdapter.getData().size() > 0) {
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (mAdapter.getData().get(i).getId() == delContentEvent.getItemId()) {
                                mAdapter.remove(i);
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // Asks for the current page of this uid's entries, which is page 1 on first load.
        getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(3, uid,page,10));
    }

    private void initListener(){
        srlUserIntroduction.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            // The page moves forward before the request, so onCaseResult sees page 2, 3 and so on
            // and appends instead of replacing.
            page += 1;
            getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(3, uid,page,10));
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row is read from the adapter's data at the tapped position before the branch on
            // which child view was clicked.
            MySecretMirrorTaskIntroductionList.ListBean data = (MySecretMirrorTaskIntroductionList.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutMyIntroductionList) {
                // Opening a screen needs an attached context. Without one the tap is ignored.
                if (getAttachContext() == null) {
                    return;
                }
                // The last argument is false here and for the video cover, and true only for the
                // comment button.
                IntroductionDetailActivity.open(getAttachContext(), data.getId(), false);
            } else if (view.getId() == R.id.rlLike) {
                // 判断是否登录
                boolean loginState = AccountHelper.getInstance().isLogin();
                // A logged-out user is sent to login before anything is queued or flipped, so the
                // queues only hold rows with a request in flight.
                if(!loginState){
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // 点赞
                thumbsBeans.add(data);
                // The flag is flipped first so the request carries the new state. A row with
                // is_praise 0 becomes 1, and 1 is what gets sent.
                data.setIs_praise(data.getIs_praise() == 0 ? 1 : 0);
                commonRequest.userPraise(TowerJsConstants.MIRROR, data.getIs_praise(), data.getId());
            } else if (view.getId() == R.id.rlCollect) {
                boolean loginState = AccountHelper.getInstance().isLogin();
                if(!loginState){
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // 收藏
                collectBeans.add(data);
                // Same pattern as praise: the queued row and the flipped is_collect are read back
                // when the result or error arrives.
                data.setIs_collect(data.getIs_collect() == 0 ? 1 : 0);
                commonRequest.userCollect(TowerJsConstants.MIRROR, data.getIs_collect(), data.getId());
            } else if (view.getId() == R.id.rlUser) {
                if (getAttachContext() == null) {
                    return;
                }
                // 用户昵称头像
                PersonalPageActivity.open(getAttachContext(), data.getUser_info().getUid());
            }else if (view.getId() == R.id.rlComment) {
                if (getAttachContext() == null) {
                    return;
                }
                IntroductionDetailActivity.open(getAttachContext(), data.getId(), true);
            }else if (view.getId() == R.id.layoutVideoCover) {
                if (getAttachContext() == null) {
                    return;
                }
                IntroductionDetailActivity.open(getAttachContext(), data.getId(), false);
            }
        });

        mAdapter.setCallBack(new MyIntroductionListAdapter.CallBack() {
            @Override
            public void imgPosition(MySecretMirrorTaskIntroductionList.ListBean bean, int position) {
                // The adapter reports which image of the row was tapped. The row's whole cover
                // list and that index go to the image viewer.
                Intent intent1 = new Intent(getAttachContext(), PlusImgViewActivity.class);
                intent1.putExtra("img_list", (Serializable) bean.getCover_data());
                intent1.putExtra("position",position);
                startActivity(intent1);
            }
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_user_introduction;
    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        if (requestCode == RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST) {
            MySecretMirrorTaskIntroductionList data = (MySecretMirrorTaskIntroductionList) result;
            // A null result leaves the refresh layout and status views as they were.
            if (data == null) {
                return;
            }
            if (data.getList() != null && data.getList().size() > 0) {
                // 设置上拉加载
                srlUserIntroduction.setEnableLoadMore(true);
                if (page == 1) {
                    // The first page replaces whatever rows were shown. A later page with 10 rows
                    // grows the list by 10 and ends the load-more spinner.
                    mAdapter.setNewData(data.getList());
                } else {
                    mAdapter.addData(data.getList());
                    srlUserIntroduction.finishLoadMore();
                }
            } else {
                // An empty first page clears any old rows, shows the empty message in the error
                // state and arms a retry of page 1. An empty later page just marks that no more
                // data exists.
                if (page == 1) {
                    if (mAdapter.getData().size() > 0) {
                        mAdapter.cleanRV();
                    }
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(3, uid, page, 10));
                        }
                    });
                } else {
                    srlUserIntroduction.finishLoadMoreWithNoMoreData();
                }
            }
        } else if (requestCode == RequestCode.USER_PRAISE) {
            // 点赞
            MySecretMirrorTaskIntroductionList.ListBean bean = thumbsBeans.poll();
            if (mAdapter == null || bean == null){
                return;
            }
            // bean is the oldest row still waiting for its reply. The count moves by the flag
            // already flipped on tap: is_praise now 1 turns a count of 5 into 6, and 0 turns it
            // into 4. A row that has left the list since is settled but not redrawn.
            if (bean.getIs_praise() == 1) {
                bean.setPraise_count(bean.getPraise_count()+1);
            } else {
                bean.setPraise_count(bean.getPraise_count()-1);
            }
            if (mAdapter.getData().indexOf(bean) >= 0) {
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean));
            }
        } else if (requestCode == RequestCode.USER_COLLECT) {
            // 收藏
            MySecretMirrorTaskIntroductionList.ListBean bean = collectBeans.poll();
            if (mAdapter == null || bean == null){
                return;
            }
            // bean is the oldest row still waiting for its reply. is_collect already holds the new
            // state, so 1 adds one to the count and 0 takes one away.
            if (bean.getIs_collect() == 1) {
                bean.setCollect_count(bean.getCollect_count()+1);
            } else {
                bean.setCollect_count(bean.getCollect_count()-1);
            }
            if (mAdapter.getData().indexOf(bean) >= 0) {
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean));
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String message) {
        // The status layout is hidden for every error code. Only the list error shows it again
        // below.
        listHideState();
        if (requestCode == RequestCode.ERROR_USER_PRAISE) {
            ToastUtils.safeToast(message);
            // The oldest queued praise tap is undone by flipping its flag back, for example 1 to 0
            // after a failed like. The count is left alone because it only changes on success.
            MySecretMirrorTaskIntroductionList.ListBean data = thumbsBeans.poll();
            // A row that has left the list is still taken off the queue, but its flag keeps the
            // tapped value.
            if (data == null || mAdapter.getData().indexOf(data) < 0) {
                return;
            }
            data.setIs_praise(data.getIs_praise() == 0 ? 1 : 0);
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(data));
        } else if (requestCode == RequestCode.ERROR_USER_COLLECT) {
            ToastUtils.safeToast(message);
            // Same rollback as for praise, applied to the oldest queued collect tap.
            MySecretMirrorTaskIntroductionList.ListBean data = collectBeans.poll();
            if (data == null || mAdapter.getData().indexOf(data) < 0) {
                return;
            }
            data.setIs_collect(data.getIs_collect() == 0 ? 1 : 0);
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(data));
        } else if (requestCode == RequestCode.ERROR_MY_SECRET_MIRROR_INTRODUCTION_LIST) {
            // Showing the error also turns off load-more. The retry reuses the current page, which
            // after a failed load-more is the page that was just raised.
            listShowError(message);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    getPresenter().requestCase(RequestCode.MY_SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.MyMirrorListParams(3, uid,page,10));
                }
            });
        }
    }

    /**
     * 显示列表布局中的加载中
     */
    public void listShowLoading() {
        // Every helper checks layoutStatus for null because it is only found in initView.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // The loading state is shown with an empty message.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 显示列表布局中的错误
     *
     * @param errorMsg 错误信息提示
     */
    public void listShowError(String errorMsg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errorMsg);
        }

        if (srlUserIntroduction != null) {
            // Paging stays off while a status screen is up. A non-empty page in onCaseResult turns
            // it back on.
            srlUserIntroduction.setEnableLoadMore(false);
        }
    }

    /**
     * 隐藏列表中的加载中、错误、空布局
     */
    public void listHideState() {
        if (layoutStatus != null) {
            // Only the status views are hidden here. The load-more setting is left as it was.
            layoutStatus.hideAll();
        }
    }
}
