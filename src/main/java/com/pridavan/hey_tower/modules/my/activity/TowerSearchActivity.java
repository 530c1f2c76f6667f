/*
 * Search screen that shows a history of terms as tags in a flow layout. Tapping a tag copies its
 * text into the input field, and the delete icon empties the history and hides its section.
 * stringList is filled with fixed entries in initView and is shared by the TagAdapter, the tag
 * click listener and the delete handler. initData does nothing.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.base.mvp.BaseMvpActivity;
import com.obrirex.view.custom.EditTextWithDel;
import com.obrirex.listener.EventListener;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TowerSearchActivity extends BaseMvpActivity {
    private TagFlowLayout layoutFlow;
    private EditTextWithDel editContent;
    private AppCompatImageView imgDelete;
    private RelativeLayout rlHistory;
    /**
     * Backing list of the TagAdapter. The delete handler clears it in place and then asks the flow
     * layout to redraw.
     */
    List<String> stringList = new ArrayList<>();

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);

    }

    @Override
    public void initViewIds() {
        layoutFlow = findViewById(R.id.layoutFlow);
        editContent = findViewById(R.id.editContent);
        imgDelete = findViewById(R.id.imgDelete);
        rlHistory = findViewById(R.id.rlHistory);
    }

    @Override
    public void initView() {
        stringList.add("布局");
        stringList.add("流式布局");
        stringList.add("历史记录流式");
        stringList.add("Android");
        stringList.add("记录流式");
        stringList.add("搜索历");
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // The history header and tags are made visible only when the list has entries. With the
        // six entries just added, this is always the case here.
        if (stringList.size() > 0) {
            rlHistory.setVisibility(View.VISIBLE);
            layoutFlow.setVisibility(View.VISIBLE);
        }
        layoutFlow.setAdapter(new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with attachToRoot false, so the TextView takes its layout params from
                // the flow layout without being added to it here.
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_search_textview, layoutFlow, false);
                tv.setText(s);
                return tv;
            }
        });
        layoutFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes stringList. Returning true marks the tag click as handled.
                String s = stringList.get(position);
                editContent.setText(s);
                return true;
            }
        });
        imgDelete.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared before onChanged so the redraw finds no tags. Both the
                // header and the flow layout are then hidden.
                stringList.clear();
                layoutFlow.onChanged();
                rlHistory.setVisibility(View.GONE);
                layoutFlow.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_tower_search;
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, TowerSearchActivity.class));
    }

}
