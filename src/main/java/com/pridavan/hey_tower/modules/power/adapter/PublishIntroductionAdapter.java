/*
 * Shows introduction entries as a single-choice list. selPos holds the adapter position of the
 * chosen row, and each bind checks imgCheck only when the row's position equals it. setSelPos does
 * not redraw any rows itself, so a new choice appears only on rows that are bound again.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.widget.ImageView;

import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class PublishIntroductionAdapter extends BaseQuickAdapter<MySecretMirrorTaskIntroductionList.ListBean, BaseViewHolder> {

    /**
     * Starts at -1, which matches no adapter position, so no row is checked at first.
     */
    private int selPos = -1;

    public PublishIntroductionAdapter(List<MySecretMirrorTaskIntroductionList.ListBean> workListBeans) {
        super(R.layout.item_introduction_publish, workListBeans);
    }

    public void setSelPos(int selPos) {
        this.selPos = selPos;
    }

    public int getSelPos(){
        return selPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, MySecretMirrorTaskIntroductionList.ListBean item) {

        ImageView imgCheck = helper.findViewById(R.id.imgCheck);

        imgCheck.setSelected(selPos == helper.getAdapterPosition());

        // Uses the same rule as the other introduction list: "secret_mirror_task" shows name, and
        // any other source type shows son_name.
        if (item.getSource_type().equals("secret_mirror_task")) {
            helper.setText(R.id.tvMirrorTaskName,item.getName());
        }else{
            helper.setText(R.id.tvMirrorTaskName,item.getSon_name());
        }
        helper.setText(R.id.tvContent,item.getTitle());

        helper.addOnClickListener2(R.id.imgCheck,R.id.layoutCollection);
    }

}
