/*
 * Shows guide result rows, each with a level badge and a wrapping set of text tags. convert sets
 * the badge from the item's level through selImg. It then gives the TagFlowLayout a TagAdapter
 * over the item's getArray2 strings, which inflates one TextView per tag.
 */
package com.pridavan.hey_tower.modules.splash.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.GuideResultListBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class GuideResultAdapter extends BaseQuickAdapter<GuideResultListBean, BaseViewHolder> {
    private int random;

    public GuideResultAdapter(List<GuideResultListBean> data) {
        super(R.layout.item_guide_result, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GuideResultListBean item) {
        AppCompatImageView imgLevel = (AppCompatImageView) helper.findViewById(R.id.imgLevel);
        TagFlowLayout layoutFlow = (TagFlowLayout) helper.findViewById(R.id.layoutFlow);
        selImg(imgLevel, item.getLevel());
        // The inflater is fetched once per bind, and the tag adapter below reuses it for every tag
        // view.
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        layoutFlow.setAdapter(new TagAdapter<String>(item.getArray2()) {

            @Override
            public View getView(FlowLayout parent, int position, String item) {
                // The tag is inflated against the parent without attaching it, so it keeps the
                // layout params its XML declares, and the flow layout adds the returned view
                // itself.
                TextView textView = (TextView) mInflater.inflate(R.layout.flowlayout_follow_guide_list,
                        parent, false);
                textView.setText(item);
                return textView;
            }
        });
    }

    private void selImg(AppCompatImageView imageView, int level) {
        // Only levels 1 to 4 have a badge; any other level leaves the image view's current
        // drawable, which on a reused row is the previous item's badge.
        switch (level) {
            case 1:
                imageView.setImageResource(R.drawable.content_ic_level1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.content_ic_level2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.content_ic_level3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.content_ic_level4);
                break;
        }
    }
}
