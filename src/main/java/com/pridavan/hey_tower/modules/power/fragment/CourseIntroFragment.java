/*
 * Shows a course's introduction page: the author header with a follow button, like and collect
 * counters, a sideways strip of the courses in the same collection, and a paged list of related
 * exercises. initFrom restores the CourseDetailBean and id from saved state; initView then binds
 * the views, draws the header from that bean, wires the listeners and requests the first exercise
 * page. Follow, collect and like clicks send a request carrying the opposite of the bean's current
 * flag. The bean and views change only when onCaseResult reports success, and onCaseError redraws
 * from the unchanged bean. Follow changes are posted on, and observed from, the "follow"
 * LiveEventBus channel, matched by user id.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CourseDetailBean;
import com.obrirex.bean.SystemPracticeListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.event.FollowEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.glide.GlideUtil;
import com.obrirex.listener.EventListener;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.dialog.CourseUnlockDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseAndCollectionActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.CourseByExerciseAdapter;
import com.pridavan.hey_tower.modules.power.adapter.CourseCollectionAdapter;
import com.pridavan.hey_tower.modules.power.presenter.IExercisePresenter;

import java.util.ArrayList;

/**
 * Acts as the presenter's view, so every request made here returns through onCaseResult or
 * onCaseError, keyed by request code.
 */
public class CourseIntroFragment extends BaseFragment<IExercisePresenter> implements ICaseView {
    private AppCompatImageView imgUserHead;
    private AppCompatImageView imgCollect;
    private AppCompatImageView imgLike;

    private AppCompatTextView tvUserName, tvFollow, tvCollectionName, tvIntro, tvStudyNum, tvLikeNum, tvCollectNum, tvCourseNum, tvCollection;

    /**
     * Shared state for the header. Toggle handlers read its is_praise, is_collect and is_follow
     * flags to decide what to send, and success handlers write the new flags back, so the next
     * click sends the opposite value.
     */
    private CourseDetailBean detailBean;
    /**
     * Id used as the first parameter of every exercise-page request; it is only set when initFrom
     * finds a saved state.
     */
    private int id;
    private CommonRecyclerView rvCourseList, rvExerciseList;
    private CommonRefreshLayout srlCourseList;
    private RelativeLayout rlCollect, rlLike, rlExercise;
    private AppCompatImageView imgOfficial;
    /**
     * The USER_FOLLOW, USER_COLLECT and USER_PRAISE branches of onCaseResult, and the matching
     * error branches of onCaseError, handle the results of its calls.
     */
    private CommonRequest commonRequest;

    private CourseCollectionAdapter collectionAdapter;
    private CourseByExerciseAdapter courseByExerciseAdapter;
    /**
     * One-based page counter for the exercise list. Load-more raises it before the request, and
     * onCaseError lowers it again if a later page fails.
     */
    private int page = 1;

    @Override
    protected IExercisePresenter initPresenter() {
        // Passing this fragment as the view is what routes the presenter's results back to
        // onCaseResult.
        return new IExercisePresenter(this);
    }

    @Override
    protected void initFrom(Bundle savedInstanceState) {
        super.initFrom(savedInstanceState);
        // On a first start with no saved state, both fields keep whatever they held, so initView
        // skips the whole header block when detailBean is null.
        if (savedInstanceState != null) {
            detailBean = (CourseDetailBean) savedInstanceState.getSerializable("dataBean");
            id = savedInstanceState.getInt("id");
        }
    }

    @Override
    protected void initView(View view) {
        imgUserHead = view.findViewById(R.id.imgUserHead);
        imgCollect = view.findViewById(R.id.imgCollect);
        imgLike = view.findViewById(R.id.imgLike);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvFollow = view.findViewById(R.id.tvFollow);
        tvCollectionName = view.findViewById(R.id.tvCollectionName);
        tvIntro = view.findViewById(R.id.tvIntro);
        tvStudyNum = view.findViewById(R.id.tvStudyNum);
        tvLikeNum = view.findViewById(R.id.tvLikeNum);
        tvCollectNum = view.findViewById(R.id.tvCollectNum);
        tvCourseNum = view.findViewById(R.id.tvCourseNum);
        rvCourseList = view.findViewById(R.id.rvCourseList);
        imgOfficial = view.findViewById(R.id.imgOfficial);
        rlLike = view.findViewById(R.id.rlLike);
        rlCollect = view.findViewById(R.id.rlCollect);
        tvCollection = view.findViewById(R.id.tvCollection);
        rlExercise = view.findViewById(R.id.rlExercise);
        rvExerciseList = view.findViewById(R.id.rvExerciseList);
        srlCourseList = view.findViewById(R.id.srlCourseList);
        // Pull-down refresh is turned off; the layout is used only for load-more, which
        // onCaseResult switches on once a page comes back with items.
        srlCourseList.setEnableRefresh(false);

        collectionAdapter = new CourseCollectionAdapter(new ArrayList<>());
        courseByExerciseAdapter = new CourseByExerciseAdapter(new ArrayList<>());
        // A horizontal GridLayoutManager with one span lays the collection's courses out in a
        // single row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);

        rvCourseList.setLayoutManager(gridLayoutManager);
        rvCourseList.setAdapter(collectionAdapter);

        rvExerciseList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvExerciseList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10.0F), true));
        rvExerciseList.setAdapter(courseByExerciseAdapter);

        commonRequest = new CommonRequest(this);

        if (detailBean != null) {
            tvCollectionName.setText(detailBean.getCourse_name());
            tvIntro.setText(detailBean.getCourse_intro());
            tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
            // The study count is joined to a fixed suffix, so a study_pv of 120 shows as "120次学习".
            tvStudyNum.setText(detailBean.getStudy_pv() + "次学习");
            tvLikeNum.setText(String.valueOf(detailBean.getPraise_count()));
            tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
            imgLike.setSelected(detailBean.getIs_praise() == 1);
            imgCollect.setSelected(detailBean.getIs_collect() == 1);

            if (detailBean.getUser_info() != null) {
                tvUserName.setText(detailBean.getUser_info().getNickname());
                GlideUtil.loadAvatarImage(getAttachContext(), detailBean.getUser_info().getHead_img(), imgUserHead);
                // INVISIBLE rather than GONE keeps the badge's space, so the name's position does
                // not depend on the official flag.
                imgOfficial.setVisibility(detailBean.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
                // A follow flag of 0 gives the "+ 关注" label in white on an unselected button. Any
                // other value gives "已关注" in red on a selected one, the same look the follow
                // observer and onCaseResult produce.
                tvFollow.setText(detailBean.getUser_info().getIs_follow() == 0 ? "+ 关注" : "已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(detailBean.getUser_info().getIs_follow() == 0 ? R.color.white : R.color.red_fc4868));
                tvFollow.setSelected(detailBean.getUser_info().getIs_follow() == 1 ? true : false);
            }

            if (detailBean.getCollection_info() != null) {
                // A zero count shows a fixed label. Otherwise the collection name is followed by
                // the count in full-width brackets, so "Basics" with 3 courses reads "Basics（3）".
                if (detailBean.getCollection_info().getCourse_count() == 0) {
                    tvCourseNum.setText("课程内容（0）");
                } else {
                    tvCourseNum.setText(detailBean.getCollection_info().getCollection_name() + "（" + detailBean.getCollection_info().getCourse_count() + "）");
                }

                if (detailBean.getCollection_info() != null && detailBean.getCollection_info().getCourse_list().size() > 0) {
                    // This decoration gets the course count as its first argument, while the
                    // exercise list's decoration gets 1.
                    rvCourseList.addItemDecoration(new HeyTowerItemDecoration(detailBean.getCollection_info().getCourse_list().size(), SizeUtils.dp2px(10.0F), true));

                    collectionAdapter.setNewData(detailBean.getCollection_info().getCourse_list());
                }
            }
        }

        initListener();

        // The observer is tied to this fragment's lifecycle. It also receives the fragment's own
        // posts from onCaseResult, which set the same values again.
        LiveEventBus.get("follow", FollowEvent.class)
                .observe(this, new Observer<FollowEvent>() {
                    @Override
                    public void onChanged(FollowEvent followEvent) {
                        if (detailBean == null || detailBean.getUser_info() == null) return;
                        // Both ids are compared as strings, so the check works even if the uid and
                        // the event's item id are different numeric types.
                        if (!String.valueOf(detailBean.getUser_info().getUid()).equals(String.valueOf(followEvent.getItemId()))) return;
                        tvFollow.setSelected(followEvent.getStatus() == 1 ? true : false);
                        tvFollow.setText(followEvent.getStatus() == 0 ? "+ 关注" : "已关注");
                        tvFollow.setTextColor(ResourceUtil.getColor(followEvent.getStatus() == 0 ? R.color.white : R.color.red_fc4868));
                        // The bean is updated as well as the view, so the next follow click sends
                        // the opposite of this new state.
                        detailBean.getUser_info().setIs_follow(followEvent.getStatus());
                    }
                });

        // -138: load the exercises belonging to this course
        getPresenter().requestCase(RequestCode.COURSE_BY_PRACTICE, new IExercisePresenter.SystemPracticeParams(id, page, 10));
    }

    private void initListener() {
        imgUserHead.setOnClickListener(v -> {
            if (detailBean == null || detailBean.getUser_info() == null) return;
            PersonalPageActivity.open(getAttachContext(), detailBean.getUser_info().getUid());
        });

        // The page is raised before the request. If that request fails, onCaseError steps it back.
        srlCourseList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getPresenter().requestCase(RequestCode.COURSE_BY_PRACTICE, new IExercisePresenter.SystemPracticeParams(id, page, 10));
        });

        tvCollection.setOnClickListener(v -> {
            if (detailBean == null) return;
            // The "course" key is written before the activity is opened, so the value is already
            // stored when that screen starts; the course-list path writes 100 under the same key
            // instead.
            TJSKVConfigImpl.getTjsConfigImpl().setInt("course", 0);
            CourseAndCollectionActivity.open(getActivity(), detailBean.getId());
        });

        tvFollow.setOnClickListener(v -> {
            // The login check comes before the bean check, so a logged-out user is sent to login
            // even when no detail data is loaded.
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
                return;
            }
            if (detailBean == null || detailBean.getUser_info() == null) return;
            // The requested status is the inverse of the current flag: an is_follow of 0 sends 1.
            // The bean itself is not changed until the USER_FOLLOW result arrives.
            commonRequest.userFollow(TowerJsConstants.USER, detailBean.getUser_info().getIs_follow() == 0 ? 1 : 0, detailBean.getUser_info().getUid());
        });

        rlCollect.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }

                if (detailBean == null) return;
                // As with follow, an is_collect of 0 requests 1 and anything else requests 0. The
                // bean and counter change only in onCaseResult.
                commonRequest.userCollect(TowerJsConstants.COURSE, detailBean.getIs_collect() == 0 ? 1 : 0, detailBean.getId());
            }
        }));

        rlLike.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }

                if (detailBean == null) return;
                commonRequest.userPraise(TowerJsConstants.COURSE, detailBean.getIs_praise() == 0 ? 1 : 0, detailBean.getId());
            }
        }));

        collectionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The item is read from the adapter's current data at the clicked position before the
            // login check.
            CourseDetailBean.CollectionInfoBean.CourseListBean courseListBean = (CourseDetailBean.CollectionInfoBean.CourseListBean) adapter.getData().get(position);
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
                return;
            }

            // A course with is_unlock 0 shows the unlock dialog and returns, so locked courses
            // never open the detail screen.
            if (courseListBean.getIs_unlock() == 0) {
                if (getAttachContext() != null) {
                    // A new dialog replaces the field's reference on each locked click; the field
                    // is kept so onDestroy can cancel whichever dialog was made last.
                    unlockDialog = new CourseUnlockDialog(getAttachContext());
                }
                unlockDialog.setTitleText("暂时无法观看该课程");
                unlockDialog.setContentText("尚未解锁该课程，快去提升等级吧");
                unlockDialog.setOkText("如何提升等级？");
                unlockDialog.setCallBack(new CourseUnlockDialog.CallBack() {
                    @Override
                    public void onItemClick(boolean b) {
                        // The dialog is dismissed only when the callback reports true.
                        if (b) {
                            unlockDialog.dismiss();
                        }
                    }
                });
                unlockDialog.show();
                return;
            }


            TJSKVConfigImpl.getTjsConfigImpl().setInt("course", 100);
            // The detail screen receives both the course id and the id of the collection it
            // belongs to.
            CourseDetailActivity.open(getAttachContext(), courseListBean.getId(), detailBean.getCollection_info().getId());
        });

        courseByExerciseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SystemPracticeListBean.ListBean systemListBean = (SystemPracticeListBean.ListBean) adapter.getData().get(position);
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
                return;
            }
            // Exercise items open their detail screen only for logged-in users; otherwise the
            // login screen opens.
            ExerciseDetailActivity.open(getAttachContext(), systemListBean.getId());
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_course_intro;
    }

    @Override
    public void onCaseResult(int requestCode, Object t) {
        // Exercise pages: page 1 replaces the adapter's data, and later pages are appended and end
        // the load-more spinner. An empty page 1 hides the whole section; an empty later page
        // marks the list as having no more data.
        if (requestCode == RequestCode.COURSE_BY_PRACTICE) {
            SystemPracticeListBean systemPracticeListBean = (SystemPracticeListBean) t;
            if (systemPracticeListBean != null) {
                if (systemPracticeListBean.getList() != null && systemPracticeListBean.getList().size() > 0) {
                    rlExercise.setVisibility(View.VISIBLE);
                    rvExerciseList.setVisibility(View.VISIBLE);
                    // Load-more is enabled only after a page with items arrives, so a course with
                    // no exercises never offers it.
                    srlCourseList.setEnableLoadMore(true);
                    if (page == 1) {
                        courseByExerciseAdapter.setNewData(systemPracticeListBean.getList());
                    } else {
                        courseByExerciseAdapter.addData(systemPracticeListBean.getList());
                        srlCourseList.finishLoadMore();
                    }

                } else {
                    if (page == 1) {
                        rlExercise.setVisibility(View.GONE);
                        rvExerciseList.setVisibility(View.GONE);
                    } else {
                        srlCourseList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (requestCode == RequestCode.USER_PRAISE) { // praise toggled
            if (detailBean == null) return;
            // The new state is the flip of the bean's own flag, not a value read from the
            // response. With is_praise 0 and a count of 5, the bean becomes is_praise 1 with a
            // count of 6, and "6" is shown.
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
        } else if (requestCode == RequestCode.USER_COLLECT) { // collect toggled
            if (detailBean == null) return;
            if (detailBean.getIs_collect() == 1) {
                detailBean.setIs_collect(0);
                imgCollect.setSelected(false);
                detailBean.setCollect_count(detailBean.getCollect_count() - 1);
                tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
                // After each collect flip, the course id, the new collect flag and the updated
                // count go out on "operation_list".
                LiveEventBus.get("operation_list").post(new OperationEvent(detailBean.getId(), 0, 0, detailBean.getCollect_count(), 2));
            } else {
                detailBean.setIs_collect(1);
                imgCollect.setSelected(true);
                detailBean.setCollect_count(detailBean.getCollect_count() + 1);
                tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
                LiveEventBus.get("operation_list").post(new OperationEvent(detailBean.getId(), 1, 0, detailBean.getCollect_count(), 2));
            }
        } else if (requestCode == RequestCode.USER_FOLLOW) { // follow toggled
            // The follow flag is flipped and the matching label, colour and selection are set. The
            // new state is then posted on "follow" with the author's uid.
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
    public void onCaseError(int requestCode, String msg) {
        // The message is toasted for every error code before any branch runs.
        ToastUtils.safeToast(msg);
        if (requestCode == RequestCode.ERROR_USER_COLLECT) { // collect failed
            // Because the bean changes only on success, redrawing from it returns the icon and
            // count to the last confirmed state.
            imgCollect.setSelected(detailBean.getIs_collect() == 1 ? true : false);
            tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
        } else if (requestCode == RequestCode.ERROR_USER_FOLLOW) { // follow failed
            // Each branch writes back the flag it just read, so the bean keeps its value and only
            // the button's selection and label are redrawn.
            if (detailBean.getUser_info().getIs_follow() == 0) {
                detailBean.getUser_info().setIs_follow(0);
                tvFollow.setSelected(false);
                tvFollow.setText("+ 关注");
            } else {
                detailBean.getUser_info().setIs_follow(1);
                tvFollow.setSelected(true);
                tvFollow.setText("已关注");
            }
        } else if (requestCode == RequestCode.ERROR_USER_PRAISE) { // praise failed
            imgLike.setSelected(detailBean.getIs_praise() == 1 ? true : false);
            tvLikeNum.setText(String.valueOf(detailBean.getPraise_count()));
        } else if (requestCode == RequestCode.ERROR_COURSE_BY_PRACTICE && page > 1) { // later exercise page failed
            // The page steps back so the next load-more asks for it again.
            page--;
            // finishLoadMore receives false, so the spinner ends as a failed load rather than a
            // successful one.
            srlCourseList.finishLoadMore(false);
        }
    }


    /**
     * Holds the most recent unlock dialog so onDestroy can cancel it.
     */
    CourseUnlockDialog unlockDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the dialog on destroy stops the fragment from holding a dialog
        // tied to a context that is going away.
        if (unlockDialog != null) {
            unlockDialog.cancel();
            unlockDialog = null;
        }
    }
}
