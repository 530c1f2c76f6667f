/*
 * Lists invite codes and shows whether each one has been used. The is_use flag picks one of two
 * looks for the tvCopy label. Only unused codes register a copy tap with the host.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.InviteCodeBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class InviteCodeAdapter extends BaseQuickAdapter<InviteCodeBean.InviteCodeListBean, BaseViewHolder> {

    public InviteCodeAdapter(List<InviteCodeBean.InviteCodeListBean> data) {
        super(R.layout.item_code_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteCodeBean.InviteCodeListBean item) {
        helper.setText(R.id.tvCode, item.getInvite_code());

        AppCompatTextView tvCopy = helper.findViewById(R.id.tvCopy);
        // Any is_use other than 0 counts as used. Unused codes blank the name and date fields so a
        // recycled row does not show an earlier invitee.
        if (item.getIs_use() == 0) {//未使用
            helper.setText(R.id.tvName, "");
            helper.setText(R.id.tvDate, "");
            tvCopy.setText("复制");
            tvCopy.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
            helper.addOnClickListener(R.id.tvCopy);
        } else {
            // Used codes show who was invited and when, with a grey label, and this branch
            // registers no copy click.
            helper.setText(R.id.tvName, item.getBe_nickname());
            helper.setText(R.id.tvDate, item.getBe_invited_time());
            tvCopy.setText("已使用");
            tvCopy.setBackgroundResource(R.drawable.shape_bg_a5a5a5_s13);
        }

    }
}
