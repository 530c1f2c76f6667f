/*
 * Binds each fetters group into a card row with its name, intro, a state tint (casting, exchange
 * or neither), grade, star rating, a grayscale cover and a nested five-column grid of the group's
 * fetters built by AutoKrYokesAdapter. Child clicks inside that inner grid become calls on the
 * CallBack set through setCallBack. The call passes the tapped fetter, its view and its index in
 * the inner list. Taps on the outer card go through the item-child click registered for cardView.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrirex.bean.FettersGroupListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExViewUtil;
import com.obrirex.view.cardview.CardView;
import com.obrirex.view.custom.RatingBar;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class AutoKrYokeListAdapter extends BaseQuickAdapter<FettersGroupListBean.ListBean, BaseViewHolder> {
    public AutoKrYokeListAdapter(List<FettersGroupListBean.ListBean> data) {
        super(R.layout.item_yoke_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FettersGroupListBean.ListBean item) {
        CardView cardView = helper.findViewById(R.id.cardView);
        AppCompatTextView tvRead = helper.findViewById(R.id.tvRead);
        AppCompatTextView tvHint = helper.findViewById(R.id.tvHint);
        AppCompatTextView tvGrade = helper.findViewById(R.id.tvGrade);
        RatingBar rtbLevel = helper.findViewById(R.id.rtbLevel);

        AppCompatImageView imgYokeCover = helper.findViewById(R.id.imgYokeCover);
        CommonRecyclerView rvYoke = helper.findViewById(R.id.rvYoke);

        helper.setText(R.id.tvYokeName, item.getName());
        helper.setText(R.id.tvIntro, item.getIntro());


        // Casting wins over exchange, so an item with both flags at 1 gets the casting tint and
        // label. tvRead is hidden only when neither flag is 1. Each branch sets both the
        // background and tvRead's visibility because the row view is reused.
        if (item.getIs_casting() == 1) {
            cardView.setCardBackgroundColor(Color.parseColor("#FFFAE8"));
            ExViewUtil.show(tvRead);
            tvRead.setText("可铸造");
            tvRead.setTextColor(Color.parseColor("#FFA25B"));

        } else if (item.getIs_exchange() == 1) {
            cardView.setCardBackgroundColor(Color.parseColor("#FFEFF2"));
            ExViewUtil.show(tvRead);
            tvRead.setText("可兑换");
            tvRead.setTextColor(Color.parseColor("#FC4868"));

        } else {
            cardView.setCardBackgroundColor(Color.parseColor("#FBFBFB"));
            ExViewUtil.gone(tvRead);
        }

        // Grade 1 hides the hint and grade text. Any other value, 0 included, is shown as its
        // number: grade 3 shows "3".
        if (item.getGrade() == 1) {
            ExViewUtil.gone(tvHint, tvGrade);
        } else {
            ExViewUtil.show(tvHint, tvGrade);
            tvGrade.setText(String.valueOf(item.getGrade()));
        }

        rtbLevel.setStar(item.getLearning_card_son_star());

        GlideUtil.loadGrayscaleImage(mContext, item.getHead_image(), imgYokeCover, 5);
        // A new layout manager and inner adapter are built on every bind, so the grid shows this
        // item's fetters and not a recycled row's.
        rvYoke.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvYoke.setHasFixedSize(true);
        AutoKrYokesAdapter autoKrYokesAdapter = new AutoKrYokesAdapter(item.getFetters());
        rvYoke.setAdapter(autoKrYokesAdapter);

        // position indexes the inner fetters list, not this outer list, so the fetter is read back
        // from the inner adapter's data.
        autoKrYokesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FettersGroupListBean.ListBean.FettersBean fettersBean = autoKrYokesAdapter.getData().get(position);
            callBack.click(fettersBean, view, position);
        });

        helper.addOnClickListener2(R.id.cardView);
    }

    /**
     * The inner-grid listener calls this directly, so it needs to be set before a fetter can be
     * tapped.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void click(FettersGroupListBean.ListBean.FettersBean fettersBean, View view, int position);
    }
}
