/*
 * Shows a bottom-sheet picker for walking down a tree of options. A scrollable top bar lists the
 * path chosen so far, and a list below shows the choices at the current level. Taps on a bar title
 * or a list row never change either list inside the dialog; they hand the current state to
 * Callback.onSelectedChanged, and the dialog changes only when new data arrives through
 * notifyNavigatorChanged and notifyDataSetChanged. The confirm button passes the path to onConfirm
 * and closes the dialog only when onConfirm returns true. Builder fills in the title, starting
 * path and callback, then ties the dialog to an activity or fragment lifecycle through
 * LifeDialogHelper.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.R;
import com.obrirex.util.ExTextUtil;
import com.obrirex.util.ListUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.holder.CascadeOptionHolder;
import com.obrirex.view.dialog.style.AbstractDialogStyle;
import com.obrirex.view.dialog.style.AppBottomDialogStyle;
import com.obrirex.view.recyclerview.adapter.AbstractMultiAdapter;
import com.obrirex.view.recyclerview.adapter.BaseAdapterViewModel;
import com.obrirex.view.recyclerview.adapter.SimpleTypeAdapter;
import com.obrirex.view.recyclerview.adapter.internal.AsyncListEndCallback;
import com.obrirex.view.recyclerview.adapter.listener.AdapterItemClickListener;
import com.obrirex.view.recyclerview.adapter.model.TypeViewModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 顶部栏支持滑动的级联选择弹窗
 */
public class CascadeOptionDialog extends AbstractDialog implements View.OnClickListener {
    /**
     * The one view type used for every row, matching the single holder registered with
     * SimpleTypeAdapter.
     */
    private static final int DEFAULT_HOLDER_TYPE = 0;

    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;
    private MagicIndicator vIndicator;
    private CommonNavigator navigator;

    private RecyclerView rvList;
    private SimpleTypeAdapter rvAdapter;

    private HeyTowerStatusLayout layoutStatus;

    /**
     * Path shown in the top bar, with the deepest level last. The navigator adapter reads this
     * list live for its count and its titles.
     */
    private List<Option> titleList = new ArrayList<>(5);
    /**
     * Options currently in the list. They are passed to the callback as this same object, not a
     * copy, so a later notifyDataSetChanged clears and refills the list the caller holds.
     */
    private List<Option> showingOptions = new ArrayList<>();

    private String title;
    private Callback callback;

    /**
     * Becomes true after the first initViewsBeforeShow, so onBeforeShow can tell the first showing
     * from later ones.
     */
    private boolean isHasShow;

    public CascadeOptionDialog(Context context) {
        super(context, R.style.NFCascadeOptionDialog);
    }

    @Override
    protected AbstractDialogStyle defaultDialogStyle() {
        return new AppBottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cascade_option);

        getDialogStyleImpl().setupOnCreate();

        // 找到控件
        tvTitle = findViewById(R.id.tvTitle);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);
        vIndicator = findViewById(R.id.layoutNavigator);
        rvList = findViewById(R.id.rvList);
        layoutStatus = findViewById(R.id.layoutStatus);

        // 设置点击事件
        findViewById(R.id.layoutBackground).setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // 设置顶部栏
        navigator = new CommonNavigator(getContext());
        // The adapter reads titleList on every query, so calling notifyDataSetChanged on the
        // navigator after the list changes is enough to redraw the bar.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView vTitle = new SimplePagerTitleView(context);

                // A null result from safeGet leaves the title text unset instead of failing.
                Option aTitle = ListUtil.safeGet(titleList, index);
                if (aTitle != null) {
                    vTitle.setText(aTitle.getContent());
                }

                vTitle.setNormalColor(ResourceUtil.getColor(R.color.color_202020));
                vTitle.setSelectedColor(ResourceUtil.getColor(R.color.red_fc4868));
                vTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Option aTitle = ListUtil.safeGet(titleList, index);

                        if (callback != null && aTitle != null) {
                            // Sends the path up to and including the tapped title. With titles [A,
                            // B, C], tapping index 1 sends [A, B], option B and index 1. The copy
                            // keeps later edits of titleList out of the list the caller receives.
                            List<Option> previousList = new ArrayList<>(titleList.subList(0, index + 1));
                            callback.onSelectedChanged(previousList, showingOptions, aTitle, index);
                        }

                    }
                });

                return vTitle;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Underline under the selected title, drawn with the fixed dimensions and accent
                // color below.
                LinePagerIndicator vLinePagerIndicator = new LinePagerIndicator(context);
                vLinePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                vLinePagerIndicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
                vLinePagerIndicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
                vLinePagerIndicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_4));
                vLinePagerIndicator.setColors(ResourceUtil.getColor(R.color.colorAccent));
                vLinePagerIndicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_9));
                return vLinePagerIndicator;
            }
        });
        if (vIndicator != null) {
            vIndicator.setNavigator(navigator);
        }

        // 设置列表
        rvAdapter = new SimpleTypeAdapter(getContext(), new Pair<>(CascadeOptionHolder.DEFAULT_LAYOUT, CascadeOptionHolder.class));

        // List updates run without item animations, and setHasFixedSize tells the RecyclerView
        // that content changes do not alter its own size.
        rvList.setItemAnimator(null);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(rvAdapter);

        rvAdapter.setItemClickListener(new AdapterItemClickListener() {
            @Override
            public void onItemClick(int type, int position, AbstractMultiAdapter parent, View view) {
                // Only rows built by notifyDataSetChanged carry an Option as origin data. For
                // those rows the callback gets a copy of the whole path and -1 in place of a bar
                // index.
                BaseAdapterViewModel baseViewModel = parent.getItem(position);
                if (baseViewModel instanceof CascadeOptionHolder.ViewModel) {
                    Object originData = ((CascadeOptionHolder.ViewModel) baseViewModel).getOriginData();
                    if (originData instanceof Option && callback != null) {
                        List<Option> previousList = new ArrayList<>(titleList);
                        callback.onSelectedChanged(previousList, showingOptions, (Option) originData, -1);
                    }
                }
            }
        });

        // A starting path given through the Builder is drawn once the navigator exists, with its
        // last entry highlighted; for example, a path of three options selects index 2.
        if (titleList.size() > 0) {
            navigator.notifyDataSetChanged();
            vIndicator.onPageSelected(titleList.size() - 1);
        }
    }

    /**
     * onBeforeShow receives true only before the first showing and false for every later one. The
     * title is reapplied each time and is blank when null or empty.
     */
    @Override
    protected void initViewsBeforeShow() {
        if (callback != null) {
            callback.onBeforeShow(!isHasShow);
        }

        if (!isHasShow) {
            isHasShow = true;
        }

        // 设置标题
        if (tvTitle != null) {
            tvTitle.setText(ExTextUtil.defaultIfEmpty(title, ""));
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // The background and the cancel button both call cancel(), which also notifies any cancel
        // listener. Confirm uses dismiss() instead, and only when onConfirm returns true, so
        // without a callback confirm does nothing.
        if (viewId == R.id.layoutBackground) {
            cancel();
        } else if (viewId == R.id.tvConfirm) {
            boolean needClose = false;

            if (callback != null) {
                needClose = callback.onConfirm(titleList);
            }

            if (needClose) {
                dismiss();
            }
        } else if (viewId == R.id.tvCancel) {
            cancel();
        }
    }

    /**
     * These status helpers do nothing until onCreate has found layoutStatus.
     */
    public void listShowLoading() {
        // 显示加载状态
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String errorMsg) {
        // 显示错误状态
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(errorMsg);
        }
    }

    public void listHideState() {
        // 隐藏状态
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * Replaces the path and highlights its last entry. newList must not be null, because
     * ArrayList.addAll throws on a null argument. Before onCreate only the list changes, and
     * onCreate draws it later.
     */
    public void notifyNavigatorChanged(List<Option> newList) {
        titleList.clear();
        titleList.addAll(newList);
        if (navigator != null) {
            navigator.notifyDataSetChanged();
        }
        if (vIndicator != null) {
            vIndicator.onPageSelected(titleList.size() - 1);
        }
    }

    /**
     * Clears the shown options first. A null or empty list shows the empty message in the status
     * layout; otherwise the status is hidden and the rows are rebuilt.
     */
    public void notifyDataSetChanged(List<Option> newList) {
        showingOptions.clear();
        if (newList != null && newList.size() != 0) {
            showingOptions.addAll(newList);
            listHideState();

            // 初始化列表
            if (rvAdapter != null) {
                List<TypeViewModel> choices = new ArrayList<>(newList.size());
                // Ends up at the last option marked selected, or 0 when none is. For example, with
                // the second and fourth options selected it becomes 3.
                int toGoSelectedIndex = 0;

                for (int i = 0; i < newList.size(); i++) {
                    Option anOption = newList.get(i);
                    if (anOption.isSelected) {
                        toGoSelectedIndex = i;
                    }

                    choices.add(new CascadeOptionHolder.ViewModel(
                            DEFAULT_HOLDER_TYPE, anOption.getContent(), anOption.isSelected, anOption));
                }

                final int finalToGoSelectedIndex = toGoSelectedIndex;
                // submitList finishes later, so the scroll to the selected row waits for the end
                // callback instead of running straight away.
                rvAdapter.setEndCallback(new AsyncListEndCallback() {
                    @Override
                    public void onAsyncListEnd() {
                        if (rvList != null) {
                            rvList.scrollToPosition(finalToGoSelectedIndex);
                        }
                    }
                });

                rvAdapter.submitList(choices);
            }
        } else {
            listShowError(ResourceUtil.getString(R.string.empty_message));
        }
    }

    // region 辅助类
    public static class Option {
        public static final String INVALID_ID = "INVALID_ID_NOT_SELECT";

        /**
         * Id and content are fixed at construction; only the selection flag can change.
         */
        private final String id;
        private final String content;
        private boolean isSelected;

        public Option(String id, String content) {
            this.id = id;
            this.content = content;
        }

        /**
         * Sets the flag that notifyDataSetChanged reads for a row's checked state and scroll
         * target, and returns this so it can be chained onto the constructor.
         */
        public Option select(boolean isSelected) {
            this.isSelected = isSelected;
            return this;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }
    }
    // endregion 辅助类

    // region 回调
    public interface Callback {

        /**
         * Called for a tap on a bar title or a list row. The dialog's lists stay as they are until
         * the notify methods are called.
         */
        void onSelectedChanged(
                // 前置列表
                List<Option> navigatorList,
                // 展示列表
                List<Option> showingList,
                // 选中的数据
                Option toSwitchToOption,
                // 点击的顶部栏索引，点击列表时为 -1
                int updatedToIndex
        );

        /**
         * Receives true only before the first showing.
         */
        void onBeforeShow(boolean firstTime);

        // 确定的回调
        boolean onConfirm(List<Option> selectedList);
    }
    // endregion 回调

    // region Builder
    public static final class Builder {
        private String title;
        private List<Option> titleList;
        private Callback callback;

        /**
         * Private, so instances come only from create().
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder withTitle(String val) {
            title = val;
            return this;
        }

        public Builder withTitleList(List<Option> val) {
            titleList = val;
            return this;
        }

        public Builder withCallback(Callback val) {
            callback = val;
            return this;
        }

        /**
         * Copies the builder state into a given dialog. The path is appended to whatever the
         * dialog already holds, and a null path adds nothing.
         */
        public CascadeOptionDialog buildInner(CascadeOptionDialog dialog) {
            dialog.title = title;

            if (titleList != null) {
                dialog.titleList.addAll(titleList);
            }
            dialog.callback = callback;
            return dialog;
        }

        /**
         * Both build methods wrap buildInner with LifeDialogHelper, attaching to the activity or
         * the fragment; the fragment variant takes a separate Context for creating the dialog.
         */
        public CascadeOptionDialog build(ComponentActivity activity) {
            return LifeDialogHelper.on(buildInner(new CascadeOptionDialog(activity))).attach(activity);
        }

        public CascadeOptionDialog build(Fragment fragment, Context context) {
            return LifeDialogHelper.on(buildInner(new CascadeOptionDialog(context))).attach(fragment);
        }
    }
    // endregion Builder
}
