/*
 * Shows a course's task page: a demo video, an explanation text and the list of user task
 * submissions, all filled from one presenter request keyed by the course id from the arguments.
 * The presenter is created in initView and re-created in initData or in the event observer only
 * when it is null. Each load calls course_task with the same id, and the answer arrives in
 * onCaseResult or onCaseError by tag. The shared status layout shows loading before a request, is
 * hidden on any result, and becomes a tappable empty or error panel that repeats the request.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.CourseTaskBean;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.common.glide.GlideUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.listener.EventListener;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.video.JzvdStdSpeed;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.activity.SubmitTaskActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerCourseTaskAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerCourseDetailPresenter;

import java.io.Serializable;
import java.util.ArrayList;

public class TowerCourseTaskFragment extends BaseMvpFragment<TowerCourseDetailPresenter> implements ICaseView {


    private JzvdStdSpeed jzVideo;
    private AppCompatButton btnSubmitTask;
    private CommonRecyclerView rvTaskList;
    private AppCompatTextView tvCourseIntro;
    private TowerCourseTaskAdapter taskAdapter;
    private HeyTowerStatusLayout layoutStatus;
    private AppCompatTextView tvVideoError;

    /**
     * Course id taken from the arguments; it stays 0 when there are no arguments, and
     * Bundle.getInt also returns 0 when the "id" key is missing, so every request then uses id 0.
     */
    private int id = 0;

    @Override
    public void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            id = getArguments().getInt("id");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tower_course_task;
    }

    @Override
    public void initViewIds(View view) {
        jzVideo = view.findViewById(R.id.jzVideo);
        btnSubmitTask = view.findViewById(R.id.btnSubmitTask);
        rvTaskList = view.findViewById(R.id.rvTaskList);
        tvCourseIntro = view.findViewById(R.id.tvCourseIntro);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        tvVideoError = view.findViewById(R.id.tvVideoError);
    }

    @Override
    public void initView(View view) {

        // Loading is shown before the presenter and adapter exist, so the status layout covers the
        // page until the first result or error hides or replaces it.
        listShowLoading();

        mPresenter = new TowerCourseDetailPresenter();
        mPresenter.attachView(this);

        rvTaskList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter starts empty; onCaseResult replaces its data, and the empty check there
        // reads this list.
        taskAdapter = new TowerCourseTaskAdapter(new ArrayList<>());
        rvTaskList.setAdapter(taskAdapter);

        if (getActivity() != null) {
            // The observer is bound to the fragment view's lifecycle, so it is removed when the
            // view is destroyed.
            LiveEventBus.get("submitTask", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {

                    // Any "submitTask" post reloads the task list with the same arguments as the
                    // first load, so a submission made elsewhere shows up here; the null check
                    // lets the reload work even if the presenter was never created.
                    if (mPresenter == null) {
                        mPresenter = new TowerCourseDetailPresenter();
                        mPresenter.attachView(TowerCourseTaskFragment.this);
                    }
                    mPresenter.course_task(id, 10);
                }
            });
        }
    }


    @Override
    public void initListener() {
        super.initListener();
        /**
         * 提交任务
         */
        btnSubmitTask.setOnClickListener(new EventListener(v -> {

            // Logged-out users are sent to login, and the submit screen is not opened for that
            // click.
            if (!AccountHelper.getInstance().isLogin()) {

                LoginActivity.open(requireContext());

            } else {

                SubmitTaskActivity.open(requireContext(), id);
            }
        }));

        /**
         * 查看任务详情(子项控件点击事件监听)
         */
        taskAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // The clicked position indexes the adapter's current data, whose items are cast to
            // UserCourseTaskBean; only a click on the child with id layoutTaskList opens the task
            // detail, and other child clicks are ignored.
            CourseTaskBean.UserCourseTaskBean bean = (CourseTaskBean.UserCourseTaskBean) adapter.getData().get(i);
            if (view.getId() == R.id.layoutTaskList) {
                TaskDetailActivity.open(bean.getTask_id(), getAttachContext());
            }

        });

        /**
         * 查看图片列表 position (图片列表子项点击事件监听)
         */
        taskAdapter.setCallBack(new TowerCourseTaskAdapter.CallBack() {
            @Override
            public void imgPosition(CourseTaskBean.UserCourseTaskBean projectListBean, View view, int position) {
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The cover list goes as a Serializable extra together with the tapped index, so
                // the image viewer can open at that picture.
                intent.putExtra("img_list", (Serializable) projectListBean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        // Re-creates the presenter only if it is still null, then issues the same request every
        // reload uses: the course id plus the fixed 10.
        if (mPresenter == null) {
            mPresenter = new TowerCourseDetailPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.course_task(id, 10);
    }

    @Override
    public void onCaseResult(int tag, Object bean) {
        // Every result hides the status layout first; the empty check below may show it again.
        listHideState();

        if(tag == DataConstants.COURSE_TASK) {
            CourseTaskBean taskBean = (CourseTaskBean) bean;
            if (taskBean != null) {

                // TextUtils.isEmpty treats null and "" alike, so a missing video URL hides the
                // player and shows the video error text; otherwise the player gets the URL with an
                // empty title, and a poster is loaded only when a cover image URL exists.
                if(TextUtils.isEmpty(taskBean.getTask_show_url())){

                    if(jzVideo != null) jzVideo.setVisibility(View.GONE);

                    if(tvVideoError != null) tvVideoError.setVisibility(View.VISIBLE);

                }else {

                    tvVideoError.setVisibility(View.GONE);

                    if (jzVideo != null) {
                        jzVideo.setVisibility(View.VISIBLE);

                        jzVideo.setUp(taskBean.getTask_show_url(), "", 0);

                        if (!TextUtils.isEmpty(taskBean.getTask_show_image()) && jzVideo.posterImageView != null) {
                            GlideUtil.loadBannerImage(taskBean.getTask_show_image(), jzVideo.posterImageView, 10);
                        }
                    }
                }

                tvCourseIntro.setText(taskBean.getTask_explanation());
                // Replaces the whole list with the submissions from this response.
                taskAdapter.setNewData(taskBean.getUser_course_task());
            }

            // This check also runs when the bean is null, and the adapter then keeps its previous
            // data; for example a first load that returns a null bean leaves the list empty, so
            // the empty message and a retry tap are shown.
            if (taskAdapter.getData().size() == 0) {

                listShowError(ResourceUtil.getString(R.string.empty_message));

                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.course_task(id, 10);
                    }
                });
            }
        }
    }

    @Override
    public void onCaseError(int tag, String message) {

        // Only errors tagged for the course task request are handled; the video error text is
        // shown too, and tapping the status panel shows loading and repeats the request.
        if(tag == DataConstants.ERROR_COURSE_TASK){

            tvVideoError.setVisibility(View.VISIBLE);

            listShowError(message);

            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {

                    listShowLoading();
                    mPresenter.course_task(id, 10);
                }
            });
        }
    }

    /**
     * The three status helpers null-check the layout, so each is a no-op before initViewIds has
     * bound it.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String s) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(s);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the page stops being visible to the user, for example swiped away in a pager, the
        // player's static goOnPlayOnPause is called so playback stops off screen; nothing resumes
        // it when the page becomes visible again.
        if (!isVisibleToUser) {
            if(jzVideo != null) JzvdStdSpeed.goOnPlayOnPause();
        }
    }

}
