package com.pridavan.hey_tower.modules.my.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.MySubscribeBean;
import com.common.bean.MySubscribeTagBean;
import com.common.contants.DataConstants;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.MineSubCourseAdapter;
import com.pridavan.hey_tower.modules.my.adapter.MineSubTagAdapter;
import com.pridavan.hey_tower.modules.my.presenter.MineSubscribePresenter;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseListActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;

import java.util.ArrayList;

public class MineSubscribeFragment extends BaseMvpFragment<MineSubscribePresenter> implements ICaseView {

    private CommonRefreshLayout srlSubList;
    private CommonRecyclerView rvSubList;

    private MineSubTagAdapter subTagAdapter;
    private MineSubCourseAdapter subCourseAdapter;

    /**
     *  1 时显示订阅的标签，否则显示订阅的课程合集
     */
    private int type;

    private HeyTowerStatusLayout layoutStatus;


    private int page = 1;

    @Override
    public void initArguments() {
        super.initArguments();
        if (getArguments()!= null) {
            type = getArguments().getInt("type");
        }
    }



    @Override
    public void initViewIds(View view) {
        srlSubList = view.findViewById(R.id.srlSubList);
        rvSubList = view.findViewById(R.id.rvSubList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {
        listShowLoading();
        mPresenter = new MineSubscribePresenter();
        mPresenter.attachView(this);
        rvSubList.setLayoutManager(new LinearLayoutManager(requireContext()));
        if (type == 1) {
            subTagAdapter = new MineSubTagAdapter(new ArrayList<>());
            rvSubList.setAdapter(subTagAdapter);
        }else {
            subCourseAdapter = new MineSubCourseAdapter(new ArrayList<>());
            rvSubList.setAdapter(subCourseAdapter);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        if (type == 1) {
            srlSubList.setOnRefreshListener(refreshLayout -> {
                page = 1;
                mPresenter.subTag(page, 10);
                srlSubList.finishRefresh();
            });

            srlSubList.setOnLoadMoreListener(refreshLayout -> {
                page++;
                mPresenter.subTag(page, 10);
                srlSubList.finishLoadMore();
            });

            subTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.layoutTag) {
                    MySubscribeTagBean.TagListBean bean1 = (MySubscribeTagBean.TagListBean) adapter.getData().get(position);
                    TowerTagActivitiesActivity.open(getAttachContext(),bean1.getTag_id(),1);
                }
            });

        }else {
            srlSubList.setOnRefreshListener(refreshLayout -> {
                page = 1;
                mPresenter.subCollect(page, 10);
                srlSubList.finishRefresh();
            });

            srlSubList.setOnLoadMoreListener(refreshLayout -> {
                page++;
                mPresenter.subCollect(page, 10);
                srlSubList.finishLoadMore();
            });

            subCourseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.layoutCourse) {
                    MySubscribeBean.CourseCollectionListBean bean = (MySubscribeBean.CourseCollectionListBean) adapter.getData().get(position);
                    TowerCourseListActivity.open(getAttachContext(),bean.getCourse_collection_id());
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new MineSubscribePresenter();
            mPresenter.attachView(this);
        }
        if (type == 1) {
            mPresenter.subTag(page,10);
        }else {
            mPresenter.subCollect(page,10);
        }
    }

    @Override
    public void onCaseResult(int type, Object o) {
        listHideState();
        if (type == DataConstants.MINE_SUB_TAG) {
            MySubscribeTagBean bean = (MySubscribeTagBean) o;
            if (bean != null && bean.getTag_list().size() > 0) {
                if (page == 1 ) {
                    subTagAdapter.setNewData(bean.getTag_list());
                }else {
                    subTagAdapter.addData(bean.getTag_list());
                }
            }
            if (subTagAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.subTag(page,10);
                    }
                });
            }

        }else if (type == DataConstants.MINE_SUB_COURSE) {
            MySubscribeBean bean = (MySubscribeBean)o;
            if (bean != null && bean.getCourse_collection_list().size() > 0) {
                if (page == 1) {
                    subCourseAdapter.setNewData(bean.getCourse_collection_list());
                }else {
                    subCourseAdapter.addData(bean.getCourse_collection_list());
                }
            }
            if (subCourseAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.subCollect(page,10);
                    }
                });
            }
        }
    }

    @Override
    public void onCaseError(int type, String errorMessage) {
        ToastUtils.showShort(errorMessage);
        if (page > 1) {
            page--;
        }
        if (MineSubscribeFragment.this.type == 1 ? subTagAdapter.getData().size() > 0 : subCourseAdapter.getData().size() > 0) {
            return;
        }
        listShowError(errorMessage);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                if (MineSubscribeFragment.this.type == 1) {
                    mPresenter.subTag(page,10);
                }else {
                    mPresenter.subCollect(page,10);
                }
            }
        });
    }

    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }
    public void listShowError(String error) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(error);
        }
    }
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_my_subscribe;
    }
}
