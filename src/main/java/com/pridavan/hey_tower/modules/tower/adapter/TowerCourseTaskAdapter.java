/*
 * Binds each after-class task record to one row: the task text as title, the creation time after a
 * fixed "提交于 " prefix, an image grid for the cover images, and a tutor-review badge. Taps on the
 * row reach the host through the base adapter's child-click ids. Taps on a single image go to the
 * CallBack given to setCallBack, which gets the bound item, the tapped view and the image index.
 * setCallBack has to be called before any image is tapped, because the grid listener calls the
 * field with no check.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.CourseTaskBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.common.view.MultiImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * @ClassName TowerCourseTaskAdapter
 * @Description 课后任务
 */
public class TowerCourseTaskAdapter extends BaseQuickAdapter<CourseTaskBean.UserCourseTaskBean, BaseViewHolder> {
    /**
     * Gets image taps from every row. It stays null until setCallBack is called.
     */
    private CallBack callBack;

    public TowerCourseTaskAdapter(List<CourseTaskBean.UserCourseTaskBean> courseTaskList) {
        super(R.layout.item_after_task_list, courseTaskList);
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseTaskBean.UserCourseTaskBean item) {
        holder.addOnClickListener(R.id.layoutTaskList);
        holder.setText(R.id.tvTitle, item.getTask_content());
        //图片展示
        MultiImageView multiImage = holder.findViewById(R.id.imgMulti);
        // The grid only gets a list when covers exist. A null or empty cover list hides it.
        if (item.getCover_data() != null && item.getCover_data().size() > 0) {
            multiImage.setVisibility(View.VISIBLE);
            multiImage.setList(item.getCover_data());
        } else {
            multiImage.setVisibility(View.GONE);
        }
        // The listener is set again on each bind and captures this item, so a recycled grid
        // reports the task now bound to it. It is attached even when the grid is hidden.
        multiImage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                callBack.imgPosition(item,view,position);
            }
        });
        holder.setText(R.id.tvTime, "提交于 " +item.getCreate_time());
        AppCompatTextView tvStatus = holder.findViewById(R.id.tvStatus);
        // An is_select_tutor value of 0 means no tutor review was requested, so the badge is
        // hidden. Any other value shows it, and complete_comments then chooses: 0 gives red "待点评",
        // anything else gives grey "已点评". Both states use the same background.
        if (item.getIs_select_tutor() == 0) {
            //不需要老师点评,隐藏
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            if (item.getComplete_comments() == 0) {
                //未点评
                tvStatus.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                tvStatus.setBackgroundResource(R.drawable.shape_bg_ff202020_s20);
                tvStatus.setText("待点评");
            } else{
                //完成点评
                tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_9F9F9F));
                tvStatus.setBackgroundResource(R.drawable.shape_bg_ff202020_s20);
                tvStatus.setText("已点评");
            }
        }
    }
    /**
     * 设置回调
     * @param callBack
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    public interface CallBack {
        void imgPosition(CourseTaskBean.UserCourseTaskBean item,View view, int position);
    }
}
