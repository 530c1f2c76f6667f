/*
 * Offers a bottom-sheet grid holding one action chosen by the constructor's type. onCreate wires
 * the views to an empty adapter. Each initViewsBeforeShow rebuilds the option list with getData
 * and hands it to the adapter with initData. Tapping the option's layoutMan passes the view and
 * position to NumCallBack and dismisses the dialog. The back button and layoutBackground cancel
 * instead, which reaches the empty onCancel registered here.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrirex.R;
import com.obrirex.bean.OptionsBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.dialog.style.AbstractDialogStyle;
import com.obrirex.view.dialog.style.BottomDialogStyle;
import com.obrirex.view.recyclerview.CommonRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private CommonRecyclerView rvOptionsList;
    private AppCompatButton btnCancel;
    private ViewGroup layoutContent;
    private List<OptionsBean.OptionsListBean> list;
    private OptionsAdapter optionsAdapter;
    /**
     * 1 selects the type-1 option; any other value selects the type-0 option (see getData).
     */
    private int type;

    private NumCallBack numCallBack;


    public OptionsDialog(int type, @NonNull Context context) {
        super(context, R.style.ActionSheet);
        this.type = type;
    }

    @Override
    protected AbstractDialogStyle defaultDialogStyle() {
        return new BottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_sheet_options);
        getDialogStyleImpl().setupOnCreate();
        btnCancel = findViewById(R.id.btnBack);

        rvOptionsList = findViewById(R.id.rvOptionsList);

        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t10_b0));
        findViewById(R.id.layoutBackground).setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setOnCancelListener(this);

        //网格列表初始化
        optionsAdapter = new OptionsAdapter(new ArrayList<OptionsBean.OptionsListBean>());
        // Three columns, although getData supplies only one item, so the grid shows a single cell.
        rvOptionsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvOptionsList.setAdapter(optionsAdapter);

        optionsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position is always 0, since getData builds one item. The dialog is dismissed
                // rather than cancelled, so onCancel does not run on a selection.
                numCallBack.onItemClick(view, position);
                dismiss();
            }
        });
    }

    public interface NumCallBack {
        void onItemClick(View view, int position);
    }
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            cancel();
        } else if (view.getId() == R.id.layoutBackground) {
            cancel();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        getData();
        initData();
    }

    /**
     * Skips when onCreate has not yet built the adapter.
     */
    private void initData() {
        if (optionsAdapter != null) {
            optionsAdapter.setNewData(list);
        }
    }


    class OptionsAdapter extends BaseQuickAdapter<OptionsBean.OptionsListBean, BaseViewHolder> {

        public OptionsAdapter(List<OptionsBean.OptionsListBean> list) {
            super(R.layout.item_options_list, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, OptionsBean.OptionsListBean item) {
            holder.setText(R.id.tvName, item.getName());
            // Registers layoutMan so taps on it reach the child-click listener in onCreate, which
            // does not check the view id.
            holder.addOnClickListener(R.id.layoutMan);
            AppCompatImageView imgHead = holder.findViewById(R.id.imgHead);
            // Type 1 shows nav_ic_del; any other type shows content_ic_report.
            if (item.getType() == 1) {
                imgHead.setImageResource(R.drawable.nav_ic_del);
            } else {
                imgHead.setImageResource(R.drawable.content_ic_report);
            }
        }
    }

    /**
     * Replaces list on every call, so repeated shows start from one fresh item instead of
     * appending. Example: type 1 gives an item of type 1, and type 5 gives an item of type 0.
     */
    private void getData() {
        list = new ArrayList<>();
        OptionsBean.OptionsListBean item = new OptionsBean.OptionsListBean();
        if (type == 1) {
            item.setType(1);
            item.setName("删除");
        } else {
            item.setType(0);
            item.setName("举报");
        }
        list.add(item);

    }

    public NumCallBack getNumCallBack() {
        return numCallBack;
    }

    public void setNumCallBack(NumCallBack numCallBack) {
        this.numCallBack = numCallBack;
    }
}
