/*
 * Shows a bottom sheet with a grid that holds one action, either delete or report. The type passed
 * to the constructor decides which. onCreate sets the layout and applies the dialog style.
 * initViewsBeforeShow finds the views, creates the adapter, builds and loads the one-item list,
 * and routes item clicks to NumCallBack. The back icon and the background area cancel the dialog.
 */
package com.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.common.R;
import com.obrirex.bean.OptionsBean;
import com.common.library.rvadapter.BaseQuickAdapter;
import com.common.library.rvadapter.BaseViewHolder;
import com.common.util.ResourceUtil;
import com.common.view.CommonRecyclerView;
import com.common.view.dialog.style.AbstractDialogStyle;
import com.common.view.dialog.style.AppBottomDialogStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择弹窗
 */
public class OptionsDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private ImageView imgCancel;
    private ViewGroup layoutContent;
    private CommonRecyclerView rvOptionsList;
    private OptionsDialog.OptionsAdapter optionsAdapter;

    private List<OptionsBean.OptionsListBean> list;
    private NumCallBack numCallBack;
    /**
     * Set only by the constructor. A value of 1 means delete, and any other value means report.
     */
    private int type = 0;

    public OptionsDialog(int mType, Context context) {
        super(context, R.style.NFCascadeOptionDialog);
        this.type = mType;
    }

    @Override
    protected AbstractDialogStyle defaultDialogStyle() {
        return new AppBottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_sheet_options);
        getDialogStyleImpl().setupOnCreate();
    }


    @Override
    public void onClick(View view) {
        // Both targets only cancel the dialog. onCancel is empty, so cancelling has no further
        // effect in this class.
        if (view.getId() == R.id.imgBack) {
            cancel();
        } else if (view.getId() == R.id.layoutBackground) {
            cancel();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        imgCancel = getView(R.id.imgBack);
        rvOptionsList = getView(R.id.rvOptionsList);
        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ff202020_t15_b0));
        findViewById(R.id.layoutBackground).setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        setOnCancelListener(this);
        if (rvOptionsList != null) {
            optionsAdapter = new OptionsDialog.OptionsAdapter(new ArrayList<>());
            // Uses a three-column grid, so the single option sits in the first cell.
            rvOptionsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rvOptionsList.setAdapter(optionsAdapter);
        }
        // getData must run before initData, because initData passes the freshly built list to the
        // adapter.
        getData();
        initData();
        // numCallBack is read at click time, so setNumCallBack can be called any time before the
        // first tap. The list has one item, so position is 0.
        optionsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            numCallBack.onItemClick(view, position);
        });
    }

    private void initData() {
        optionsAdapter.setNewData(list);
    }

    /**
     * Builds a new one-item list. For example, type 1 gives {type 1, 删除}, while type 0 or 2 gives
     * {type 0, 举报}.
     */
    private void getData() {
        list = new ArrayList<>();
        OptionsBean.OptionsListBean bean = new OptionsBean.OptionsListBean();
        if (type == 1) {//1是删除，0是举报
            bean.setType(1);
            bean.setName("删除");
        } else {
            bean.setType(0);
            bean.setName("举报");
        }
        list.add(bean);
    }

    public NumCallBack getNumCallBack() {
        return numCallBack;
    }

    public void setNumCallBack(NumCallBack numCallBack) {
        this.numCallBack = numCallBack;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public interface NumCallBack {
        void onItemClick(View v, int pos);
    }

    class OptionsAdapter extends BaseQuickAdapter<OptionsBean.OptionsListBean, BaseViewHolder> {

        public OptionsAdapter(List<OptionsBean.OptionsListBean> data) {
            super(R.layout.item_options_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OptionsBean.OptionsListBean item) {
            helper.setText(R.id.tvName, item.getName());
            helper.addOnClickListener(R.id.layoutMan);
            AppCompatImageView imgHead = (AppCompatImageView) helper.findViewById(R.id.imgHead);
            if (item.getType() == 1) {
                imgHead.setImageResource(R.drawable.ic_mine_dynamic_more_delete);
            } else {
                imgHead.setImageResource(R.drawable.ic_user_homepage_report);
            }
        }
    }

}
