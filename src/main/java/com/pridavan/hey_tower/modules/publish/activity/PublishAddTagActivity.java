/*
 * Collects up to five tags and at most one activity for a post whose text and images were chosen
 * on an earlier screen, then asks the presenter to publish them. open packs the extras and
 * initFrom reads them back. initView wires the two tag lists and requests the recommended tags and
 * activities, whose result arrives in onCaseResult. addTagList is the one list every add and
 * remove path changes, and the tag adapter displays that same list. The activity flow's select and
 * unselect callbacks keep activeId in step, and the publish click reads both pieces of state.
 */
package com.pridavan.hey_tower.modules.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.obrirex.bean.DynamicsReleasePreBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.DestroyActivityUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.publish.adapter.AddTagAdapter;
import com.pridavan.hey_tower.modules.publish.adapter.RecommendTagAdapter;
import com.pridavan.hey_tower.modules.publish.presenter.IPublishAddTagPresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 发布
 */

public class PublishAddTagActivity extends BaseCorePreloadActivity<IPublishAddTagPresenter> implements ICaseView {

    private CommonToolbar toolbar;
    private AppCompatEditText editTagName;
    private AppCompatTextView tvNum;
    private AppCompatTextView tvAdd;
    private AppCompatTextView tvTagNum,tvAcitiveNum;
    private CommonRecyclerView rvRecommendTagList, rvTagList;
    private AddTagAdapter mAdapter;
    private View viewZw;//占位图
    private TagFlowLayout layoutActiveFlow;//是否选择活动
    private RecommendTagAdapter mRecommendAdapter;
    private TagAdapter<DynamicsReleasePreBean.ActivityListBean> activityListBeanTagAdapter;
    /**
     * Backs the activity flow adapter; it is filled only when the GET_DYNAMIC result carries
     * activities, so selection positions index straight into it.
     */
    List<DynamicsReleasePreBean.ActivityListBean> activeList = new ArrayList<>();
    /**
     * The same instance is handed to AddTagAdapter, so each change here followed by
     * notifyDataSetChanged is what refreshes the chip list.
     */
    ArrayList<String> addTagList = new ArrayList<>();
    /**
     * type 1 seeds name as the first tag and type 2 preselects the activity called name; activeId
     * stays 0 until an activity is selected and goes back to 0 when it is unselected.
     */
    private int type, activeId;
    private String name, content;
    private ArrayList<String> mPicList = new ArrayList<>();

    /**
     * typeName travels under the "content" key and comes back as name, while the post text travels
     * under "upload_content"; the keys must match those read in initFrom.
     */
    public static void open(Context context, ArrayList<String> picList, String content, int type, String typeName) {
        Intent intent = new Intent(context, PublishAddTagActivity.class);
        intent.putExtra("upload_content", content);
        intent.putStringArrayListExtra("upload_img_list", picList);
        intent.putExtra("type", type);
        intent.putExtra("content", typeName);
        context.startActivity(intent);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        content = intent.getStringExtra("upload_content");
        mPicList = intent.getStringArrayListExtra("upload_img_list");
        name = intent.getStringExtra("content");
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_publish_add_tag;
    }

    @Override
    protected IPublishAddTagPresenter initPresenter() {
        return new IPublishAddTagPresenter(this);
    }

    @Override
    protected void initView() {
        this.toolbar = (CommonToolbar)findViewById(R.id.toolbar);
        this.editTagName = (AppCompatEditText)findViewById(R.id.editTagName);
        this.tvNum = (AppCompatTextView)findViewById(R.id.tvNum);
        this.tvAdd = (AppCompatTextView)findViewById(R.id.tvAdd);
        this.tvTagNum = (AppCompatTextView)findViewById(R.id.tvTagNum);
        this.tvAcitiveNum = (AppCompatTextView)findViewById(R.id.tvAcitiveNum);
        this.rvTagList = (CommonRecyclerView)findViewById(R.id.rvTagList);
        this.layoutActiveFlow = (TagFlowLayout)findViewById(R.id.layoutActiveFlow);
        this.rvRecommendTagList = (CommonRecyclerView)findViewById(R.id.rvRecommendTagList);
        this.viewZw = findViewById(R.id.viewZw);

        // A row-direction, wrapping flex layout makes tag chips flow left to right and break onto
        // new lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW); // 主轴方向
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP); // 是否换行
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START); // 主轴对齐方式
        rvTagList.setLayoutManager(flexboxLayoutManager);

        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW); // 主轴方向
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP); // 是否换行
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START); // 主轴对齐方式
        rvRecommendTagList.setLayoutManager(flexboxLayoutManager2);

        // Passing addTagList itself, not a copy, is what lets the listeners below edit the list
        // and then only notify the adapter.
        mAdapter = new AddTagAdapter(addTagList);
        rvTagList.setAdapter(mAdapter);
        mRecommendAdapter = new RecommendTagAdapter(new ArrayList<>());
        rvRecommendTagList.setAdapter(mRecommendAdapter);

        // Type 1 starts with name already counted, so the label reads 1/5 and only four more tags
        // fit.
        if (type == 1) {
            addTagList.add(name);
            this.editTagName.setText("");
            this.tvTagNum.setText("标签（" + addTagList.size() + "/5）");
            this.viewZw.setVisibility(View.GONE);
            this.rvTagList.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }

        // The recommended tags and activity list come back in onCaseResult under GET_DYNAMIC.
        getPresenter().requestCase(RequestCode.GET_DYNAMIC, NoneParam.get());
        initListener();
    }

    private void initListener() {
        // Returning true for an Enter key event consumes it, so the key does nothing in the tag
        // field; all other editor actions return false and get default handling.
        editTagName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 检查是否按下的是回车键
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        toolbar.setOnLeftClickListener(v -> finish());
        // The loading dialog opened here is hidden by onCaseResult on success or by onCaseError on
        // failure.
        toolbar.setOnRightClickListener(v -> {
            //content, tags, activityList, images
            AppDialogs.showPageLoading(this, "发布中", false);
            // Tags go as one comma-joined string, for example ["a","b"] becomes "a,b"; activeId is
            // 0 when no activity was picked.
            getPresenter().requestCase(RequestCode.PUBLISH_DYNAMIC, new IPublishAddTagPresenter.PutListParams(content, listToString(addTagList), activeId, mPicList));
        });

        tvAdd.setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty and lets " a " be caught as a
            // duplicate of "a".
            String trim = editTagName.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                ToastUtils.safeToast("请输入标签");
                return;
            } else {
                // Each add path checks the cap before it adds, and the only unchecked add happens
                // while the list is empty, so the list never holds more than five tags.
                if (addTagList.size() == 5) {
                    ToastUtils.safeToast("最多加入5个标签");
                    return;
                }
                if (addTagList.size() > 0 && addTagList.contains(trim)) {
                    ToastUtils.safeToast("标签不能重复！");
                    return;
                }
                addTagList.add(trim);
                this.editTagName.setText("");
                this.tvTagNum.setText("标签（" + addTagList.size() + "/5）");
                this.viewZw.setVisibility(View.GONE);
                this.rvTagList.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position matches the index in addTagList because the adapter displays that very
                // list; when the last tag is removed, the placeholder returns in place of the
                // list.
                addTagList.remove(position);
                mAdapter.notifyDataSetChanged();
                if (addTagList.size() == 0) {
                    viewZw.setVisibility(View.VISIBLE);
                    rvTagList.setVisibility(View.GONE);
                    tvTagNum.setText("标签（0/5）");
                } else {
                    tvTagNum.setText("标签（" + addTagList.size() + "/5）");
                }
            }
        });
        mRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A recommended tag goes through the same cap and duplicate checks as a typed one,
                // but the text field is left untouched.
                DynamicsReleasePreBean.TagListBean tagListBean = (DynamicsReleasePreBean.TagListBean) adapter.getData().get(position);
                if (addTagList.size() == 5) {
                    ToastUtils.showShort("最多加入5个标签");
                    return;
                }
                if (addTagList.size() > 0 && addTagList.contains(tagListBean.getTag_name())) {
                    ToastUtils.showShort("标签不能重复！");
                    return;
                }
                addTagList.add(tagListBean.getTag_name());
                tvTagNum.setText("标签（" + addTagList.size() + "/5）");
                PublishAddTagActivity.this.viewZw.setVisibility(View.GONE);
                rvTagList.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });

        editTagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 10, for example "abc" gives 3/10;
                // the Add button's look changes only as a hint, and the click handler still checks
                // for empty text itself.
                tvNum.setText(s.length() + "/10");
                if (s.length() == 0) {
                    tvAdd.setBackgroundResource(R.drawable.shape_bg_f4f4f4);
                    tvAdd.setTextColor(ResourceUtil.getColor(R.color.color_666666));
                } else {
                    tvAdd.setBackgroundResource(R.drawable.shape_bg_ffeff2);
                    tvAdd.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCaseResult(int caseType, Object result) {
        switch (caseType) {
            // Passes the name "PublishActivity" to DestroyActivityUtil before finishing this
            // screen, so a successful publish closes both screens.
            case RequestCode.PUBLISH_DYNAMIC:
                AppDialogs.hidePageLoading(this);
                ToastUtils.showShort("发布成功");
                DestroyActivityUtil.destroyActivity("PublishActivity");
                finish();
                break;

            case RequestCode.GET_DYNAMIC:
                DynamicsReleasePreBean bean = (DynamicsReleasePreBean) result;
                // A null result leaves both the recommended tags and the activity flow untouched.
                if (bean == null) return;
                // With an empty tag list, the recommended adapter keeps the empty list it was
                // built with.
                if (bean.getTagList().size() != 0) {
                    mRecommendAdapter.setNewData(bean.getTagList());
                }
                // With no activities the flow never gets an adapter, so nothing can be selected
                // and activeId stays 0.
                if (bean.getActivityList().size() == 0) return;
                activeList.addAll(bean.getActivityList());
                LayoutInflater mInflater = LayoutInflater.from(this);
                // Each activity is inflated as a TextView showing its name; the select and
                // unselect overrides set both the 1/1 or 0/1 label and activeId.
                activityListBeanTagAdapter = new TagAdapter<DynamicsReleasePreBean.ActivityListBean>(activeList) {
                    @Override
                    public View getView(FlowLayout parent, int position, DynamicsReleasePreBean.ActivityListBean s) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_pulish_hd_textview,
                                PublishAddTagActivity.this.layoutActiveFlow, false);
                        tv.setText(s.getActivity_name());
                        return tv;
                    }

                    @Override
                    public void onSelected(int position, View view) {
                        super.onSelected(position, view);
                        tvAcitiveNum.setText("添加活动（1/1）");
                        activeId = activeList.get(position).getId();
                    }

                    @Override
                    public void unSelected(int position, View view) {
                        super.unSelected(position, view);
                        tvAcitiveNum.setText("添加活动（0/1）");
                        activeId = 0;
                    }
                };
                layoutActiveFlow.setAdapter(activityListBeanTagAdapter);
                // For type 2 every name match replaces the selection with that single index, so if
                // two activities share the name, the later one ends up selected.
                if (type == 2) {
                    for (int i = 0; i < activeList.size(); i++) {
                        if (activeList.get(i).getActivity_name().equals(name)) {
                            activityListBeanTagAdapter.setSelectedList(new int[]{i});
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onCaseError(int caseType, String errMsg) {
        AppDialogs.hidePageLoading(this);
        ToastUtils.showShort(errMsg);
    }

    /**
     * Joins with commas and no trailing separator: null gives null, an empty list gives "", and
     * ["a","b","c"] gives "a,b,c"; flag skips the comma only before the first element.
     */
    public String listToString(ArrayList<String> dataList) {
        if (dataList == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        for (String string : dataList) {
            if (flag) {
                sb.append(",");
            } else {
                flag = true;
            }
            sb.append(string);
        }
        return sb.toString();
    }
}
