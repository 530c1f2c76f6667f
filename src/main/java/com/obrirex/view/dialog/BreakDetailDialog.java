/*
 * Shows a bottom-sheet panel that lists the task rows of one stage together with header counters,
 * and reports taps to a caller-supplied CallBack. Each public setter stores its value in a field
 * and also pushes it into the view. initViewsBeforeShow copies every stored value back into the
 * views, so values set before onCreate still appear once the dialog is built. The rows live in
 * TaskAdapter, which renders each StardustListBean according to its status. Taps on a row's rlTask
 * view go to the callback with that row's practice id and jump type.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.R;
import com.obrirex.bean.NodeDetailBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExTextUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.dialog.style.BottomDialogStyle;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BreakDetailDialog extends AbstractDialog implements DialogInterface.OnCancelListener,
        View.OnClickListener {
    /**
     * Kept so TaskAdapter.convert can hand it to the Glide image loads; onCreate itself uses
     * getContext() instead.
     */
    private Context mContext;
    private LinearLayout layoutContent;

    private AppCompatImageView tvCancel;
    private AppCompatTextView tvEggPlantNum;
    private AppCompatTextView tvTaskNum;
    private AppCompatTextView tvStudy;
    private AppCompatTextView tvStardust;
    private AppCompatTextView tvTitle;
    private AppCompatImageView imgLevel;
    private AppCompatTextView tvTaskTitle;
    private RelativeLayout rlGl;
    private AppCompatTextView tvGl;

    private CommonRecyclerView          rvTask;
    private TaskAdapter taskAdapter;
    /**
     * Backing list for the rows. onCreate builds the adapter from whatever this field holds at
     * that moment, so rows given to setList before creation still show on first display.
     */
    private List<NodeDetailBean.StardustListBean> list = new ArrayList<>();
   

    public BreakDetailDialog(Context context) {
        super(context, R.style.ActionSheet);
        mContext = context;
    }

    @Override
    protected com.obrirex.view.dialog.style.AbstractDialogStyle defaultDialogStyle() {
        return new BottomDialogStyle(this);
    }

    /**
     * The close icon and the dimmed background both cancel the dialog. The study button does not
     * close it; it only reports the fixed code 1000 through the single-argument onItemClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            cancel();
        } else if (v.getId() == R.id.layoutBackground) {
            //点击背景关闭弹窗
            cancel();
        } else if (v.getId() == R.id.tvStudy) {
            if (callBack != null) {
                callBack.onItemClick(1000);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_break);

        getDialogStyleImpl().setupOnCreate();

        // All view lookups happen here, so every view field stays null until onCreate; setLevel
        // returns early in that case, and initViewsBeforeShow reapplies the stored values
        // afterwards.
        layoutContent = findViewById(R.id.layoutContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvEggPlantNum = findViewById(R.id.tvEggPlantNum);
        tvTaskNum = findViewById(R.id.tvTaskNum);
        tvStudy = findViewById(R.id.tvStudy);
        tvStardust = findViewById(R.id.tvStardust);
        rvTask = findViewById(R.id.rvTask);
        tvTitle = findViewById(R.id.tvTitle);
        imgLevel = findViewById(R.id.imgLevel);
        tvTaskTitle = findViewById(R.id.tvTaskTitle);
        rlGl = findViewById(R.id.rlGl);
        tvGl = findViewById(R.id.tvGl);

        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));

        findViewById(R.id.layoutBackground).setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvStudy.setOnClickListener(this);


        // The adapter wraps the current list field, which is why setList can be called either
        // before or after creation.
        taskAdapter = new TaskAdapter(list);
        rvTask.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTask.addItemDecoration(new HeyTowerItemDecoration(1,
                SizeUtils.dp2px(10), true));
        rvTask.setAdapter(taskAdapter);
        //点击
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read back from the adapter by position, so it matches the list last
                // given to setNewData. Only taps on the rlTask child reach the three-argument
                // callback, and nothing happens while no callback is set.
                NodeDetailBean.StardustListBean bean = (NodeDetailBean.StardustListBean) adapter.getData().get(position);
                if (view.getId() == R.id.rlTask && callBack != null){
                    callBack.onItemClick(view,bean.getPractice_id(),bean.getJump_type());
                }

            }
        });

    }

    /**
     * Runs before the dialog is shown and reapplies every stored field. The texts and visibilities
     * therefore follow the latest setter calls, even ones made before the views were inflated.
     */
    @Override
    protected void initViewsBeforeShow() {
        ExViewUtil.safeSetText(tvTitle, ExTextUtil.defaultIfEmpty(title, ""));
        ExViewUtil.safeSetText(tvTaskNum, ExTextUtil.defaultIfEmpty("挑战任务（" + taskNum1 + "/" + taskNum2 + "）", ""));
        ExViewUtil.safeSetText(tvStardust, ExTextUtil.defaultIfEmpty(stardustNum1 + "/" + stardustNum2, ""));
        ExViewUtil.safeSetText(tvTaskTitle, ExTextUtil.defaultIfEmpty(taskTitle, ""));
        // The eggplant counter is hidden only when both parts are zero. For example, 0 and 3 shows
        // "0/3", while 0 and 0 hides the view.
        if (eggPlantNum1 == 0 && eggPlantNum2 == 0) {
            ExViewUtil.gone(tvEggPlantNum);
        } else {
            ExViewUtil.show(tvEggPlantNum);
            ExViewUtil.safeSetText(tvEggPlantNum, ExTextUtil.defaultIfEmpty(eggPlantNum1 + "/" + eggPlantNum2, ""));
        }
        // rlGl and tvGl appear for any pos other than zero, negative values included.
        if (pos == 0) {
            ExViewUtil.gone(rlGl, tvGl);
        } else {
            ExViewUtil.show(rlGl, tvGl);
        }
        setLevel(level);
    }

    /**
     * Renders one StardustListBean per row from the item_break_task layout.
     */
    class TaskAdapter extends BaseQuickAdapter<NodeDetailBean.StardustListBean, BaseViewHolder> {
        public TaskAdapter(List<NodeDetailBean.StardustListBean> data) {
            super(R.layout.item_break_task, data);   }
        /**
         * Cover images load in grayscale for every row. Status 0 or 1 hides the grade badge and
         * shows the highest reachable stardust from getHeight_startdust. Status 2 shows the grade
         * badge and the amount earned from getStartdust. Any other status sets neither, so a
         * recycled row keeps what its previous item left there.
         */
        @Override
        protected void convert(BaseViewHolder helper, NodeDetailBean.StardustListBean item) {
            helper.setText(R.id.tvTitle, item.getPractice_name());
            AppCompatTextView tvStardust = (AppCompatTextView) helper.findViewById(R.id.tvStardust);
            AppCompatImageView imgLevel = (AppCompatImageView) helper.findViewById(R.id.imgLevel);
            AppCompatImageView imgForegroundCover = (AppCompatImageView) helper.findViewById(R.id.imgForegroundCover);
            AppCompatImageView imgBackgroundCover = (AppCompatImageView) helper.findViewById(R.id.imgBackgroundCover);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getCover_background_image(), imgBackgroundCover, 5);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getCover_foreground_image(), imgForegroundCover, 5);
            // Registers rlTask as a clickable child, so its taps reach the
            // OnItemChildClickListener set in onCreate.
            helper.addOnClickListener2(R.id.rlTask);
            if (item.getStatus() == 0) {
                imgLevel.setVisibility(View.GONE);
                ExViewUtil.safeSetText(tvStardust, "最多得 " + item.getHeight_startdust() + " 星尘");
            } else if (item.getStatus() == 1) {
                imgLevel.setVisibility(View.GONE);
                ExViewUtil.safeSetText(tvStardust, "最多得 " + item.getHeight_startdust() + " 星尘");
            } else if (item.getStatus() == 2) {
                imgLevel.setVisibility(View.VISIBLE);
                selLevelImg(imgLevel,item.getWork_score_name());
                ExViewUtil.safeSetText(tvStardust, "得" + item.getStartdust() + "星尘");
            }
        }

        /**
         * Maps a grade string to its badge drawable. An empty title, or any value other than F, C,
         * B, A, S and S+, returns without touching the image, so a recycled view keeps its earlier
         * badge.
         */
        private void selLevelImg(AppCompatImageView imgLevel, String title) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            switch (title) {
                case "F":
                    if (imgLevel != null) {
                        imgLevel.setImageResource(R.drawable.content_ic_f);
                    }
                    break;
                case "C":
                    if (imgLevel != null) {
                        imgLevel.setImageResource(R.drawable.content_ic_c);
                    }
                    break;
                case "B":
                    if (imgLevel != null) {
                        imgLevel.setImageResource(R.drawable.content_ic_b);
                    }

                    break;
                case "A":
                    if (imgLevel != null) {
                        imgLevel.setImageResource(R.drawable.content_ic_a);
                    }
                    break;
                case "S":
                    if (imgLevel != null) {
                        imgLevel.setImageResource(R.drawable.content_ic_s);
                    }
                    break;
                // The two-character grade "S+" uses the content_ic_ss drawable.
                case "S+":
                    if (imgLevel != null) {
                        imgLevel.setImageResource(R.drawable.content_ic_ss);
                    }
                    break;
            }
        }
    }
    /**
     * Replaces the list field with the given reference, but the adapter is updated only when the
     * list holds at least one item. A null or empty list leaves the rows on screen unchanged. An
     * adapter created here before onCreate is replaced when onCreate builds a new one from the
     * same field, so the rows still show.
     */
    public void setList(List<NodeDetailBean.StardustListBean> list) {
        this.list = list;
        if (this.list != null && this.list.size() > 0) {
            if (taskAdapter == null) {
                taskAdapter = new TaskAdapter(this.list);
            }
            taskAdapter.setNewData(list);
        }
    }

    /**
     * Stores the title and shows it at once; a null or empty title shows as blank text through
     * defaultIfEmpty.
     */
    public void setTitle(String title) {
        this.title = title;
        ExViewUtil.safeSetText(tvTitle, ExTextUtil.defaultIfEmpty(title, ""));
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
        ExViewUtil.safeSetText(tvTaskTitle, ExTextUtil.defaultIfEmpty(taskTitle, ""));
    }

    /**
     * The level is stored even while imgLevel is not yet inflated, so initViewsBeforeShow can
     * apply it later. Only LV1 to LV4 change the badge; any other value, including empty or null,
     * leaves the current image.
     */
    public void setLevel(String level) {
        this.level = level;
        if (imgLevel == null) {
            return;
        }
        if (TextUtils.isEmpty(level)) {
            return;
        }
        if (level.equals("LV1")) {
            imgLevel.setImageResource(R.drawable.ic_lv1);
        } else if (level.equals("LV2")) {
            imgLevel.setImageResource(R.drawable.ic_lv2);
        } else if (level.equals("LV3")) {
            imgLevel.setImageResource(R.drawable.ic_lv3);
        } else if (level.equals("LV4")) {
            imgLevel.setImageResource(R.drawable.ic_lv4);
        }
    }

    /**
     * Applies the same rule as initViewsBeforeShow right away: hidden only when both numbers are
     * zero.
     */
    public void setEggPlantNum(int num, int num2) {
        this.eggPlantNum1 = num;
        this.eggPlantNum2 = num2;
        if (eggPlantNum1 == 0 && eggPlantNum2 == 0) {
            ExViewUtil.gone(tvEggPlantNum);
        } else {
            ExViewUtil.show(tvEggPlantNum);
            ExViewUtil.safeSetText(tvEggPlantNum, ExTextUtil.defaultIfEmpty(eggPlantNum1 + "/" + eggPlantNum2, ""));
        }
    }

    public void setPos(int pos) {
        this.pos = pos;
        if (pos == 0) {
            ExViewUtil.gone(rlGl, tvGl);
        } else {
            ExViewUtil.show(rlGl, tvGl);
        }
    }

    /**
     * Builds the header text from both numbers; for example, 2 and 5 give 挑战任务（2/5）.
     */
    public void setTaskNum(int taskNum1, int taskNum2) {
        this.taskNum1 = taskNum1;
        this.taskNum2 = taskNum2;
        ExViewUtil.safeSetText(tvTaskNum, ExTextUtil.defaultIfEmpty("挑战任务（" + taskNum1 + "/" + taskNum2 + "）", ""));
    }

    /**
     * Shows the two stardust numbers joined by a slash; for example, 40 and 120 give "40/120".
     */
    public void setStardustNum(int stardustNum1, int stardustNum2) {
        this.stardustNum1 = stardustNum1;
        this.stardustNum2 = stardustNum2;
        ExViewUtil.safeSetText(tvStardust, ExTextUtil.defaultIfEmpty(stardustNum1 + "/" + stardustNum2, ""));
    }


    /**
     * State mirrored by the setters and reapplied in initViewsBeforeShow before each showing.
     */
    private String title;
    private String taskTitle;
    private String level;
    private int pos;
    private int eggPlantNum1;
    private int eggPlantNum2;
    private int taskNum1;
    private int taskNum2;
    private int stardustNum1;
    private int stardustNum2;

    /**
     * Optional listener. Every call site checks it for null, so leaving it unset only makes the
     * study button and row taps do nothing.
     */
    private CallBack callBack;

    public CallBack callBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
 
    /**
     * Receives the study-button tap as onItemClick(1000), and a task-row tap as the row view with
     * its practice id and jump type.
     */
    public interface CallBack {
        void onItemClick(int position);
        void onItemClick(View v,int practice_id,int jump_type);
    }

    /**
     * Nothing extra happens on cancel; the close and background taps already call cancel()
     * directly.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
