/*
 * Shows a paged list of towers related to the account's current tower, filtered by a "type"
 * argument, with pull-to-refresh, load-more and retry all going through the presenter's
 * about_tower call with a page size of 10. Page 1 replies replace the rows and later pages append
 * them, while a status layout covers loading, empty and error states. Tapping a row's tower area
 * confirms, stores the tower id and asks the presenter to select it, and success restarts
 * MainActivity in a fresh task. Tapping follow opens a dialog whose choice sends a follow request,
 * and the queued row is marked followed when the reply arrives.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BaseMvpFragment;
import com.common.bean.UserTowerAboutBean;
import com.common.data.helper.AccountHelper;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ResourceUtil;
import com.common.util.SPUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.common.view.dialog.AboutTowerDialog;
import com.obrirex.view.dialog.AlertDialog;
import com.obrirex.view.dialog.AppDialogs;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.MainActivity;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.tower.adapter.TowerAboutListAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerAboutPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerAboutContract;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TowerAboutFragment extends BaseMvpFragment<TowerAboutPresenter> implements TowerAboutContract.View{

    private CommonRefreshLayout srlAboutTowerList;
    private CommonRecyclerView rvAboutTowerList;
    private HeyTowerStatusLayout layoutStatus;

    private TowerAboutListAdapter listAdapter;

    /**
     * Read from the "type" argument, staying 0 when there are no arguments, and sent with every
     * list request.
     */
    private int type;
    /**
     * One-based page shared by refresh, load-more, retry and the event bus reload;
     * towerAboutSuccess reads it to choose between replacing and appending rows.
     */
    private int page = 1;
    /**
     * Holds only the most recent follow dialog, since each follow tap makes a new one, so replies
     * cancel that latest dialog.
     */
    private AboutTowerDialog dialog;

    // The rows whose follow was submitted, in the order the requests were sent. Each follow reply
    // settles the oldest one.
    private final LinkedList<UserTowerAboutBean.TowerListBean> followBeans = new LinkedList<>();
    @Override
    public void initArguments() {
        super.initArguments();
        if (getArguments() != null){
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void initViewIds(View view) {
        srlAboutTowerList = view.findViewById(R.id.srlAboutTowerList);
        rvAboutTowerList = view.findViewById(R.id.rvAboutTowerList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {
        listShowLoading();
        // The presenter is made here and again in initData only if still null, so whichever runs
        // first attaches it.
        mPresenter = new TowerAboutPresenter();
        mPresenter.attachView(this);

        rvAboutTowerList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        listAdapter = new TowerAboutListAdapter(new ArrayList<>());
        rvAboutTowerList.setAdapter(listAdapter);

        if (getActivity() != null){
            // Observed with the fragment's view as lifecycle owner, so this subscription ends with
            // the view.
            LiveEventBus.get("refreshFollowList", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String t) {
                    // Reloads from the first page, so the list is replaced.
                    page = 1;
                    mPresenter.about_tower(AccountHelper.getInstance().getTowerId(),type,page,10);
                }
            });
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        srlAboutTowerList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.about_tower(AccountHelper.getInstance().getTowerId(),type,page,10);
            // The refresh indicator stops as soon as the request is sent, not when its reply comes
            // back.
            srlAboutTowerList.finishRefresh();
        });
        srlAboutTowerList.setOnLoadMoreListener(refreshLayout -> {
            // The increment stays even if the request fails, so a retry from the status layout
            // asks for this same page again.
            page ++;
            mPresenter.about_tower(AccountHelper.getInstance().getTowerId(),type,page,10);
            srlAboutTowerList.finishLoadMore();
        });

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read at tap time and captured by both callbacks below.
                UserTowerAboutBean.TowerListBean bean = (UserTowerAboutBean.TowerListBean) adapter.getData().get(position);
                if (view.getId() == R.id.layoutTower){
                    AlertDialog.Builder.create().withMessageText("切换当前塔？")
                            .withCallback(new AlertDialog.Callback() {
                                @Override
                                public void onAlertClicked(boolean confirmed) {
                                    if (confirmed){
                                        AppDialogs.showPageLoading(getActivity(),"切换中",false);
                                        // The id is saved under "towerId" in the "heyTower"
                                        // preferences before the select request, and onSelectError
                                        // does not undo it.
                                        SPUtils.getInstance("heyTower").put("towerId",bean.getId());
                                        mPresenter.select_tower(bean.getId());
                                    }
                                }
                            })
                            .build(getActivity())
                            .show();
                }else if (view.getId() == R.id.tvFollow){
                    dialog = new AboutTowerDialog(requireContext());
                    dialog.setNumCallBack(new AboutTowerDialog.CallBack() {
                        @Override
                        public void onItemClick(String num) {
                            // The row is queued for towerFollowSuccess, which updates that row
                            // once the follow succeeds.
                            followBeans.add(bean);
                            // The dialog's chosen value is passed through as a string along with
                            // the row id and 1.
                            mPresenter.follow_tower(bean.getId(),1,num);
                        }
                    });
                    dialog.show();
                }
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null){
            mPresenter = new TowerAboutPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.about_tower(AccountHelper.getInstance().getTowerId(),type,page,10);
    }



    @Override
    public void towerAboutSuccess(UserTowerAboutBean bean) {
        listHideState();
        // A null or empty list changes nothing, even on page 1, so rows from an earlier load stay
        // on screen.
        if (bean.getTower_list() != null && bean.getTower_list().size() > 0 ){
            if (page == 1){
                listAdapter.setNewData(bean.getTower_list());
            }else {
                listAdapter.addData(bean.getTower_list());
            }
        }

        // The empty state appears only when the adapter holds no rows at all, and its retry
        // reloads the current page.
        if (listAdapter.getData().size() == 0){
            listShowError(ResourceUtil.getString(R.string.empty_message));
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.about_tower(AccountHelper.getInstance().getTowerId(),type,page,10);

                }
            });
        }
    }

    @Override
    public void towerSelectSuccess(List<BaseDataBean> selectBean) {
        AppDialogs.hidePageLoading(getActivity());
        // CLEAR_TASK together with NEW_TASK removes the existing task and starts MainActivity as
        // its only activity, so the app comes back up under the newly selected tower.
        Intent i = new Intent(getAttachContext(),MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void towerFollowSuccess(List<BaseDataBean> followBean) {
        if (listAdapter != null){
            if (dialog != null){
                dialog.cancel();
            }
            ToastUtils.showShort("关注成功");
            // Takes the oldest queued row, or null if none is queued: after follows on rows A then
            // B, the first reply settles A and the second settles B.
            UserTowerAboutBean.TowerListBean bean = followBeans.poll();
            if (bean == null) {
                return;
            }
            // Only 0 is turned into 1. Any other value is left as it is, and the row is redrawn
            // either way, unless it has left the list since.
            if (bean.getIs_follow() == 0){
                bean.setIs_follow((bean.getIs_follow()+1));
            }
            // indexOf compares with equals, so a row replaced by a later refresh may no longer be
            // found and is then not redrawn.
            if (listAdapter.getData().indexOf(bean) >= 0) {
                listAdapter.notifyItemChanged(listAdapter.getData().indexOf(bean));
            }
        }
    }

    @Override
    public void onSelectError(String message) {
        AppDialogs.hidePageLoading(getActivity());
        ToastUtils.showShort(message);
    }

    @Override
    public void onError(String message) {
        // Any list failure clears every row, whatever the page, so a failed load-more on page 3
        // also empties the rows already shown.
        listAdapter.setNewData(null);
        listShowError(message);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                mPresenter.about_tower(AccountHelper.getInstance().getTowerId(),type,page,10);

            }
        });
    }

    @Override
    public void onFollowError(String message) {
        ToastUtils.showShort(message);
        // Drops the oldest queued row so later follow replies still line up with the requests they
        // answer.
        followBeans.poll();
        if (dialog != null){
            dialog.cancel();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tower_about;
    }



    /**
     * Does nothing until initViewIds has bound the status layout; otherwise it clears the loading
     * message and shows the spinner.
     */
    public void listShowLoading() {
        if (layoutStatus != null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String error) {
        if (layoutStatus != null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(error);
        }
    }

    /**
     * Called at the start of every list reply, so the status layout is hidden before
     * towerAboutSuccess decides whether to show the empty state.
     */
    public void listHideState() {
        if (layoutStatus != null){
            layoutStatus.hideAll();
        }
    }

}
