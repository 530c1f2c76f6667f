/*
 * Questionnaire screen that builds a learning plan from the user's answers. On start it asks
 * GuidePresenter for the USER_BOOT question list and shows it in a CustomTitleAdapter. The
 * adapter's callback reports each tap with the tapped layout, option position, a status and the
 * question title. Single-choice answers (status 0) go straight into a GuideUserBean field chosen
 * by a keyword in the title, while multi-choice answers are collected in two lists and stored as
 * comma-joined strings. The enter button saves the bean and opens the result screen if anything
 * was tapped; otherwise it marks first install and goes to the main screen.
 */
package com.pridavan.hey_tower.modules.splash.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.GuideUserBean;
import com.obrirex.bean.UserBootBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.splash.adapter.CustomTitleAdapter;
import com.pridavan.hey_tower.modules.splash.presenter.GuidePresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @desc: 自定义学习计划
 */
public class GuideCustomPlanActivity extends BaseCorePreloadActivity<GuidePresenter> implements ICaseView {
    private CommonRecyclerView rvPlanList;
    private AppCompatTextView tvEnter;

    /**
     * Collects all answers; it is only saved when the enter button runs with isOption set.
     */
    GuideUserBean userBean;
    CustomTitleAdapter mAdapter;
    private List<UserBootBean.ListBean> listBeans = new ArrayList<>();

    /**
     * Holds the multi-choice values from layoutTwo, joined into learning_tools after every change;
     * list2 does the same for layoutThree and painting_style.
     */
    private ArrayList<Integer> list = new ArrayList<>();
    private ArrayList<Integer> list2 = new ArrayList<>();

    /**
     * Set by any tap in the three option layouts, even one that matches no title keyword or
     * unchecks an option.
     */
    private boolean isOption = false;

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, GuideCustomPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected GuidePresenter initPresenter() {
        return new GuidePresenter(this);
    }

    @Override
    protected void initView() {
        rvPlanList = findViewById(R.id.rvPlanList);
        tvEnter = findViewById(R.id.tvEnter);
        getPresenter().requestCase(RequestCode.USER_BOOT, NoneParam.get());
        // The adapter starts empty and is filled in onCaseResult when the USER_BOOT answer
        // arrives.
        mAdapter = new CustomTitleAdapter(new ArrayList<>());
        rvPlanList.setLayoutManager(new LinearLayoutManager(this));
        rvPlanList.setAdapter(mAdapter);

        userBean = new GuideUserBean();
        mAdapter.setCallBack(new CustomTitleAdapter.CallBack() {
            @Override
            public void returnPosition(UserBootBean.ListBean.OptionBean optionBean, View view, int position, int status, String title) {
                // The layout id decides which group of questions the tap belongs to. Each title
                // keyword is tested separately, so a title containing two keywords sets both
                // fields.
                if (view.getId() == R.id.layoutOne) {
                    isOption = true;
                    // In layoutOne only single-choice taps record anything; other statuses only
                    // set isOption.
                    if (status == 0) {
                        if (title.contains("性别")) {
                            // Each stored value is the option position passed through
                            // BigDecimalUtil.add(position, 1, 0).
                            userBean.setSex(BigDecimalUtil.add(position, 1, 0));
                        }
                        if (title.contains("三原色")) {
                            userBean.setThree_primary_colors(BigDecimalUtil.add(position, 1, 0));
                        }
                        if (title.contains("板绘软件")) {
                            userBean.setNot_board_drawing_software(BigDecimalUtil.add(position, 1, 0));
                        }
                    }
                } else if (view.getId() == R.id.layoutTwo) {
                    isOption = true;
                    if (status == 0) {
                        if (title.contains("身份")) {
                            userBean.setIdentity(BigDecimalUtil.add(position, 1, 0));
                        }
                        if (title.contains("感觉")) {
                            userBean.setRed(BigDecimalUtil.add(position, 1, 0));
                        }
                    } else {
                        // The checked state is read after the tap. A checked option is appended,
                        // and an unchecked one removes every matching entry from list.
                        if (optionBean.isChecked()) {//选中
                            list.add(BigDecimalUtil.add(position, 1, 0));
                        } else {
                            Iterator<Integer> it = list.iterator();
                            while (it.hasNext()) {
                                if (it.next() == BigDecimalUtil.add(position, 1, 0)) {
                                    it.remove();
                                }
                            }
                        }
                        // The whole list is re-joined on each change, so the field mirrors list in
                        // tap order; an empty list gives an empty string.
                        userBean.setLearning_tools(listToString(list));
                    }
                } else if (view.getId() == R.id.layoutThree) {
                    isOption = true;
                    if (status == 0) {
                        if (title.contains("压感")) {
                            userBean.setPressure_sensitive_brush(BigDecimalUtil.add(position, 1, 0));
                        }
                        if (title.contains("日系")) {
                            userBean.setStyle_of_lithography(BigDecimalUtil.add(position, 1, 0));
                        }
                        if (title.contains("学习预期")) {
                            userBean.setLearning_expectation(BigDecimalUtil.add(position, 1, 0));
                        }
                    } else {
                        if (optionBean.isChecked()) {//选中
                            list2.add(BigDecimalUtil.add(position, 1, 0));
                        } else {
                            Iterator<Integer> it = list2.iterator();
                            while (it.hasNext()) {
                                if (it.next() == BigDecimalUtil.add(position, 1, 0)) {
                                    it.remove();
                                }
                            }
                        }
                        userBean.setPainting_style(listToString(list2));
                    }
                }
            }
        });
        initListener();
    }

    private void initListener() {
        //立即入营
        tvEnter.setOnClickListener(view -> {
            // If nothing was tapped, the else branch sets userIsFirstInstall to true and opens the
            // main screen without saving userBean. Either branch then finishes this screen, so
            // back navigation does not return here.
            if (isOption) {
                UMEventBus.getInstance().umEvent(GuideCustomPlanActivity.this, "submit_investigation");
                AccountHelper.getInstance().saveGuideInfo(userBean);
                GuideResultActivity.open(GuideCustomPlanActivity.this);
            } else {
                //更改本地标识位
                TJSKVConfigImpl.getTjsConfigImpl().setBoolean("userIsFirstInstall", true);
                MainActivity.start(GuideCustomPlanActivity.this);
            }
            finish();
        });
    }


    @Override
    public void onCaseResult(int type, Object data) {
        switch (type) {
            case RequestCode.USER_BOOT:
                UserBootBean bean = (UserBootBean) data;
                // A null bean, a null list or an empty list leaves the adapter with its initial
                // empty data.
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    mAdapter.setNewData(bean.getList());
                }
                break;
        }
    }

    @Override
    public void onCaseError(int errorCode, String errorMsg) {
        ToastUtils.safeToast(errorMsg);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_guide_custom_plan;
    }

    /**
     * Joins values with commas and no spaces: [2, 5, 3] gives "2,5,3", an empty list gives an
     * empty string, and null gives null.
     */
    public String listToString(ArrayList<Integer> num) {
        if (num == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        boolean flag = false;
        for (Integer s : num) {
            if (flag) {
                stringBuilder.append(",");
            } else {
                flag = true;
            }
            stringBuilder.append(s);
        }
        return stringBuilder.toString();
    }

    /**
     * Keeps the first copy of each element in its original order, because HashSet.add returns
     * false for repeats: [3, 1, 3, 2] gives [3, 1, 2].
     */
    public ArrayList removeDuplicateWithOrder(ArrayList list) {
        Set set = new HashSet();
        ArrayList newList = new ArrayList();
        for (Object element : list) {
            if (set.add(element)) {
                newList.add(element);
            }
        }
        return newList;
    }
}
