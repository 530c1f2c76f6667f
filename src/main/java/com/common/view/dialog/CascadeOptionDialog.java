/*
 * Bottom dialog for picking a value level by level. A tab strip shows the path chosen so far
 * (titleList), and a list below it shows the options of the current level (showingOptions). Tab
 * and row taps only report to the Callback. The tabs and rows change only when
 * notifyNavigatorChanged and notifyDataSetChanged are called, for example from those callbacks,
 * and the load can be wrapped in listShowLoading or listShowError. Confirm hands the current path
 * to the callback, whose return value decides whether the dialog closes. Builder copies its
 * settings into a new dialog and ties it to the activity or fragment through LifeDialogHelper.
 */
package com.common.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.R;
import com.common.util.ExTextUtil;
import com.common.util.ListUtil;
import com.common.util.ResourceUtil;
import com.common.view.HeyTowerStatusLayout;
import com.common.view.dialog.holder.CascadeOptionHolder;
import com.common.view.dialog.style.AppBottomDialogStyle;
import com.common.view.recyclerview.adapter.AbstractMultiAdapter;
import com.common.view.recyclerview.adapter.BaseAdapterViewModel;
import com.common.view.recyclerview.adapter.SimpleTypeAdapter;
import com.common.view.recyclerview.adapter.internal.AsyncListEndCallback;
import com.common.view.recyclerview.adapter.listener.AdapterItemClickListener;
import com.common.view.recyclerview.adapter.model.TypeViewModel;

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
 * 级联多级菜单对话框 底部显示的
 */
public class CascadeOptionDialog extends AbstractDialog implements View.OnClickListener {

    /**
     * View type given to every row model, because the adapter registers a single holder layout.
     */
    private static final int DEFAULT_HOLDER_TYPE = 0;

    public static final class Builder {

        private String title;
        private List<Option> titleList;
        private Callback callback;

        private Builder() {}

        public static Builder create() {
            return new Builder();
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withTitleList(List<Option> titleList) {
            this.titleList = titleList;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Copies the builder's titles into the dialog's own list, so later changes to the list
         * passed to withTitleList do not reach the dialog. A null list leaves the dialog's list
         * empty.
         */
        public CascadeOptionDialog buildInner(CascadeOptionDialog dialog) {
            dialog.title = this.title;
            if (this.titleList != null) {
                dialog.titleList.addAll(this.titleList);
            }
            dialog.callback = this.callback;

            return dialog;
        }


        public CascadeOptionDialog build(ComponentActivity context) {
            return LifeDialogHelper.on(buildInner(new CascadeOptionDialog(context))).attach(context);
        }

        /**
         * The context is used only to construct the dialog, while the lifecycle binding follows
         * the fragment.
         */
        public CascadeOptionDialog build(Fragment fragment, Context context) {
            return LifeDialogHelper.on(buildInner(new CascadeOptionDialog(context))).attach(fragment);
        }
    }

    /**
     * One selectable entry. Its id and content are fixed, while isSelected is read by
     * notifyDataSetChanged to mark the highlighted row and pick the scroll target.
     */
    public static class Option {
        public static final String INVALID_ID = "INVALID_ID_NOT_SELECT";

        public Option(String id, String content) {
            this.id = id;
            this.content = content;
        }

        private final String id;
        private final String content;

        private boolean isSelected;

        public Option select(boolean selected) {
            isSelected = selected;
            return this;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * The dialog owns this path, which is shown as tabs and replaced wholesale by
     * notifyNavigatorChanged.
     */
    private String title;
    private List<Option> titleList = new ArrayList<>(5);

    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;

    private MagicIndicator vIndicator;
    private CommonNavigator navigator;

    private SimpleTypeAdapter rvAdapter;
    private RecyclerView rvList;

    private Callback callback;
    /**
     * Mirrors the rows last passed to notifyDataSetChanged and is handed to the callback on every
     * tab or row tap.
     */
    private List<Option> showingOptions = new ArrayList<>();
    /**
     * Stays false until the first initViewsBeforeShow, so onBeforeShow receives true exactly once.
     */
    private boolean isHasShow;
    private HeyTowerStatusLayout layoutStatus;

    public CascadeOptionDialog(Context context) {
        super(context, R.style.NFCascadeOptionDialog);
    }

    @Override
    protected com.common.view.dialog.style.AbstractDialogStyle defaultDialogStyle() {
        return new AppBottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cascade_option);

        getDialogStyleImpl().setupOnCreate();

        tvTitle = findViewById(R.id.tvTitle);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);

        vIndicator = findViewById(R.id.layoutNavigator);
        rvList = findViewById(R.id.rvList);
        layoutStatus = findViewById(R.id.layoutStatus);

        // Tapping layoutBackground cancels the dialog, the same as the cancel button.
        findViewById(R.id.layoutBackground).setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count reads titleList live, so notifying the navigator is enough to show a
                // replaced list.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {

                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                // If no option is found at this index, the tab keeps no text but still gets colors
                // and a click listener.
                Option option = ListUtil.safeGet(titleList, index);


                if (option != null) {
                    titleView.setText(option.content);
                }
                titleView.setNormalColor(ResourceUtil.getColor(R.color.color_202020));
                titleView.setSelectedColor(ResourceUtil.getColor(R.color.red_fc4868));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Option option = ListUtil.safeGet(titleList, index);
                        if (null != option) {
                            if (callback != null) {
                                // Passes a copy of the path up to and including the tapped tab.
                                // For example, tapping index 1 of [Province, City, District] gives
                                // [Province, City], so the callback can cut the path back to that
                                // level.
                                List<Option> newTitleList = new ArrayList<>(titleList.subList(0, index + 1));
                                callback.onSelectedChanged(newTitleList, showingOptions, option, index);
                            }
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A fixed-width underline of 14dp, rather than one as wide as the tab.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
                indicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
                indicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_4));
                indicator.setColors(ResourceUtil.getColor(R.color.colorAccent));
                indicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_9));
                return indicator;
            }
        });
        if (vIndicator != null) {
            vIndicator.setNavigator(navigator);
        }


        rvAdapter = new SimpleTypeAdapter(getContext(), new Pair<>(CascadeOptionHolder.DEFAULT_LAYOUT, CascadeOptionHolder.class));
        // No item animator, so the rows of a new level appear at once without change animations.
        rvList.setItemAnimator(null);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(rvAdapter);
        rvAdapter.setItemClickListener(new AdapterItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position, AbstractMultiAdapter multiAdapter, View itemView) {
                BaseAdapterViewModel model = multiAdapter.getItem(position);
                if (model instanceof CascadeOptionHolder.ViewModel) {
                    Object originData = ((CascadeOptionHolder.ViewModel) model).getOriginData();
                    if (originData instanceof Option && callback != null) {
                        // Row taps send a copy of the whole current path with clickIndex -1, which
                        // tells the callback the tap came from the list rather than a tab.
                        List<Option> newTitleList = new ArrayList<>(titleList);
                        callback.onSelectedChanged(newTitleList, showingOptions, (Option) originData, -1);
                    }
                }
            }
        });

        // Draws titles supplied through the builder and selects the last tab, the deepest level.
        if (titleList.size() > 0) {
            navigator.notifyDataSetChanged();
            vIndicator.onPageSelected(titleList.size() - 1);
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        if (callback != null) {
            // Reports whether this is the first show before the flag is set.
            callback.onBeforeShow(!isHasShow);
        }
        if (!isHasShow) {
            isHasShow = true;
        }
        if (tvTitle != null) {
            // A null or empty title is shown as empty text.
            tvTitle.setText(ExTextUtil.defaultIfEmpty(title, ""));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layoutBackground) {
            cancel();
        } else if (id == R.id.tvConfirm) {
            // Without a callback the confirm tap does nothing. Otherwise the dialog closes only
            // when onConfirm returns true.
            boolean isDismiss = callback != null ? callback.onConfirm(titleList) : false;
            if (isDismiss) {
                dismiss();
            }

        } else if (id == R.id.tvCancel) {
            cancel();
        }
    }

    /**
     * These status methods do nothing before onCreate, since layoutStatus is only looked up there.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String message) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * Replaces the path, refreshes the tabs and moves the indicator to the last tab. Before
     * onCreate only titleList changes, and onCreate draws it later.
     */
    public void notifyNavigatorChanged(List<Option> thisTitleList) {

        titleList.clear();
        titleList.addAll(thisTitleList);

        if (navigator != null) {
            navigator.notifyDataSetChanged();
        }
        if (vIndicator != null) {
            vIndicator.onPageSelected(titleList.size() - 1);
        }

    }


    public void notifyDataSetChanged(List<Option> thisShowingOptions) {
        showingOptions.clear();
        // Null or empty input clears showingOptions and shows the empty message. The adapter's
        // rows are not replaced, so the previous level's rows stay under the status view.
        if (thisShowingOptions == null || thisShowingOptions.size() == 0) {
            listShowError(ResourceUtil.getString(R.string.empty_message));
            return;
        }

        showingOptions.addAll(thisShowingOptions);
        listHideState();

        // Before onCreate the options are stored, but no rows are built.
        if (rvAdapter == null) {
            return;
        }

        List<TypeViewModel> models = new ArrayList<>(thisShowingOptions.size());
        // The scroll target is the last selected option, or 0 if none is selected. For [A, B*, C,
        // D*] it is 3.
        int selectedIndex = 0;
        for (int i = 0; i < thisShowingOptions.size(); i++) {
            Option option = thisShowingOptions.get(i);
            if (option.isSelected) {
                selectedIndex = i;
            }
            models.add(new CascadeOptionHolder.ViewModel(DEFAULT_HOLDER_TYPE,
                    option.getContent(),
                    option.isSelected,
                    option
            ));
        }

        final int toGoSelectedIndex = selectedIndex;
        // The scroll waits for the end callback, so it runs after the submitted list is applied
        // and the target position exists.
        rvAdapter.setEndCallback(new AsyncListEndCallback() {
            @Override
            public void onAsyncListEnd() {
                if (rvList != null) {
                    rvList.scrollToPosition(toGoSelectedIndex);
                }
            }
        });
        rvAdapter.submitList(models);
    }

    public interface Callback {

        /**
         * clickIndex is the index of the tapped tab, or -1 when a list row was tapped.
         */
        void onSelectedChanged(List<Option> titleList, List<Option> showingOptions, Option selectedTitle, int clickIndex);

        /**
         * Return true to let the confirm tap dismiss the dialog.
         */
        boolean onConfirm(List<Option> titleList);

        void onBeforeShow(boolean isFirst);
    }

}
