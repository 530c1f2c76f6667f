/*
 * Bottom action sheet that lists text options in a RecyclerView and reports taps through one or
 * two callbacks. Instances come only from the nested Builder, whose buildInner copies the options,
 * title, callbacks and cancel flags into the sheet. onCreate inflates the layout, wires the
 * adapter, the divider decoration and the list, then turns the options into row models with
 * updateSheetsInner. initViewsBeforeShow switches the title and backgrounds. A row tap marks that
 * row selected, resubmits the models and calls notifyCallback, which notifies both callbacks and
 * may dismiss the sheet.
 */
package com.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.R;
import com.common.holder.TextSizeHolder;
import com.common.util.ExViewUtil;
import com.common.util.ListUtil;
import com.common.util.ResourceUtil;
import com.common.view.dialog.holder.ActionSheetHolder;
import com.common.view.dialog.style.AppBottomDialogStyle;
import com.common.view.recyclerview.adapter.AbstractMultiAdapter;
import com.common.view.recyclerview.adapter.BaseAdapterViewModel;
import com.common.view.recyclerview.adapter.SimpleTypeAdapter;
import com.common.view.recyclerview.adapter.listener.AdapterItemClickListener;
import com.common.view.recyclerview.adapter.model.TypeViewModel;
import com.common.view.recyclerview.helper.BaseItemDecoration;
import com.common.view.recyclerview.helper.DecorationPaintParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Action sheet
 *
 */

public class ActionSheet extends AbstractDialog implements
        DialogInterface.OnCancelListener,
        View.OnClickListener {

    /**
     * Holder view types: the default row layout is used normally, and the second layout is used
     * for every row when isHasCheck is set.
     */
    private static final int DEFAULT_HOLDER_TYPE = 0;
    private static final int SECOND_HOLDER_TYPE = 1;

    private ItemCallback simpleCallback;
    private Callback callback;

    private CharSequence titleText;

    private boolean isHasCheck;
    /**
     * Index of the selected row. It is seeded from the Builder and overwritten on each tap; a
     * value outside the option range leaves no row selected.
     */
    private int selectedPos;
    private List<CharSequence> options;
    private SimpleTypeAdapter rvAdapter;
    /**
     * Row models shared by the adapter and the tap handler. The list is cleared and refilled in
     * place, then resubmitted on each change.
     */
    private ArrayList<TypeViewModel> models = new ArrayList<>(3);
    /**
     * When true, notifyCallback dismisses the sheet after both callbacks have run.
     */
    private boolean isDismissOnCallback;

    private ViewGroup layoutContent;
    private TextView tvTitle;
    private RecyclerView rvList;

    /**
     * The constructor is private, so the Builder is the only way to obtain a configured sheet.
     */
    private ActionSheet(@NonNull Context context) {
        super(context, R.style.ActionSheet);
    }

    @Override
    protected com.common.view.dialog.style.AbstractDialogStyle defaultDialogStyle() {
        return new AppBottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_action_sheet);

        // The style is applied right after the content view is set, before any views are looked
        // up.
        getDialogStyleImpl().setupOnCreate();

        layoutContent = findViewById(R.id.layoutContent);
        // Setting a click listener makes the content area clickable, so taps on it are consumed
        // there. onClick has no branch for it, so such taps do nothing instead of reaching
        // layoutBackground, which cancels.
        layoutContent.setOnClickListener(this);

        View layoutBackground = findViewById(R.id.layoutBackground);
        layoutBackground.setOnClickListener(this);

        tvTitle = findViewById(R.id.tvTitle);

        TextView tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);

        // Both layouts map to the same holder class; the view type stored in each model decides
        // which layout is inflated.
        rvAdapter = new SimpleTypeAdapter(getContext(),
                new Pair<>(ActionSheetHolder.DEFAULT_LAYOUT, ActionSheetHolder.class),
                new Pair<>(ActionSheetHolder.SECOND_LAYOUT, ActionSheetHolder.class));
        rvAdapter.setItemClickListener(new AdapterItemClickListener() {
            @Override
            public void onItemClick(int actionType, int position, AbstractMultiAdapter adapter, View itemView) {
                BaseAdapterViewModel clickModel = adapter.getItem(position);
                // Every model's selected flag is reset on every tap, so exactly one row is
                // selected afterwards. For example, tapping row 2 of 3 clears rows 0 and 1 and
                // sets row 2.
                for (TypeViewModel model : models) {
                    if (model instanceof ActionSheetHolder.ViewModel) {
                        ActionSheetHolder.ViewModel actionSheetViewModel = (ActionSheetHolder.ViewModel) model;
                        // 每次都需要重新选择初始状态值
                        actionSheetViewModel.setSelected(actionSheetViewModel.equals(clickModel));
                    }
                }
                selectedPos = position;

                // The same list instance is resubmitted so the adapter redraws the new selection
                // state.
                rvAdapter.submitList(models);

                // The callbacks get the tapped position and that row's own text, taken from its
                // model.
                if (clickModel instanceof ActionSheetHolder.ViewModel) {
                    ActionSheetHolder.ViewModel viewModel = (ActionSheetHolder.ViewModel) clickModel;
                    notifyCallback(position, viewModel.getItemText());
                }
            }
        });

        rvList = findViewById(R.id.rvList);
        // The item animator is removed, so rows redraw the selection change without an animation.
        rvList.setItemAnimator(null);
        DecorationPaintParams decorParams = DecorationPaintParams
                .newBuilder()
                .width(1)
                .color(ResourceUtil.getColor(R.color.color_2B303C))
                .build();
        rvList.addItemDecoration(new BaseItemDecoration(decorParams) {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);

                // A 1-pixel line is drawn under every visible child except the last. With 4
                // children, lastCount is 3, so lines go under children 0 to 2 only. Each line
                // spans the list width inside its padding.
                int childCount = parent.getChildCount();
                int lastCount = childCount - 1;
                float startX = parent.getPaddingLeft();
                float endX = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < lastCount; i++) {
                    View child = parent.getChildAt(i);

                    float bottom = child.getBottom();
                    c.drawLine(startX, bottom, endX, bottom + 1, getDecorationPaint());
                }
            }

            // Every row except the adapter's last item gets a 1-pixel bottom gap, which the line
            // drawn in onDraw fills. For 5 items, positions 0 to 3 get the gap and position 4 does
            // not.
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);

                boolean isLastItem = position == (rvAdapter.getItemCount() - 1);
                if (!isLastItem) {
                    outRect.bottom = 1;
                }
            }
        });
        rvList.setHasFixedSize(true);

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(lm);
        rvList.setAdapter(rvAdapter);

        // The first model build uses the options and the selection copied in by the Builder. This
        // must come after setAdapter, since rvAdapter is created above in this method.
        updateSheetsInner(options, selectedPos);

        setOnCancelListener(this);
    }

    /**
     * Notification order is simpleCallback, then callback, then dismiss when isDismissOnCallback
     * is set. A sheet with both callbacks reports each tap twice.
     */
    private void notifyCallback(int position, CharSequence itemText) {
        if (simpleCallback != null) {
            simpleCallback.onSheetItemClicked(position, itemText);
        }

        if (callback != null) {
            callback.onSheetItemClicked(position, itemText);
        }

        if (isDismissOnCallback) {
            dismiss();
        }
    }

    /**
     * This needs onCreate to have run, because updateSheetsInner uses rvAdapter. The stored
     * options are replaced by the new list, with null treated as empty, and the models are rebuilt
     * with pos as the selection.
     */
    public void updateSheets(List<CharSequence> listOptions, int pos) {
        this.selectedPos = pos;
        options.clear();
        if (listOptions != null) {
            options.addAll(listOptions);
        }
        updateSheetsInner(listOptions, pos);
    }

    /**
     * One model is built per option. Its view type follows isHasCheck, and it is marked selected
     * only when its index equals pos. For example, options A, B, C with pos 1 give B selected; a
     * null list gives an empty sheet.
     */
    private void updateSheetsInner(List<CharSequence> options, int pos) {
        models.clear();
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                CharSequence option = options.get(i);
                models.add(new ActionSheetHolder.ViewModel(isHasCheck ? SECOND_HOLDER_TYPE : DEFAULT_HOLDER_TYPE,
                        option, isHasCheck, pos == i));
            }
        }

        rvAdapter.submitList(models);
    }

    /**
     * With a title, the title is shown at a size of PX_FPT_17 scaled by TextSizeHolder.getSize(),
     * and the list gets a white background. Without one, the title is hidden and the list is
     * transparent. Both branches set the same drawable on the content area.
     */
    @Override
    protected void initViewsBeforeShow() {
        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeHolder.PX_FPT_17 * TextSizeHolder.getSize());
            layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ff202020_t15_b0));
            ExViewUtil.show(tvTitle);
            rvList.setBackgroundColor(ResourceUtil.getColor(R.color.white));
        } else {
            ExViewUtil.gone(tvTitle);

            rvList.setBackgroundColor(ResourceUtil.getColor(android.R.color.transparent));
            layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ff202020_t15_b0));
        }
    }

    /**
     * Only the full Callback hears cancellation; an ItemCallback set through withSimpleCallback is
     * never told about cancels.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * The cancel text and the dim background both cancel the sheet, which leads to onCancel
     * through the listener set in onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            cancel();
        } else if (v.getId() == R.id.layoutBackground) {
            cancel();
        }
    }

    public interface ItemCallback {
        void onSheetItemClicked(int position, CharSequence text);
    }

    /**
     * Callback adds a cancel notification on top of the tap notification, for callers that must
     * react to both.
     */
    public interface Callback extends ItemCallback {
        void onCancel();
    }

    /**
     * Builder defaults: the sheet dismisses after a callback, is cancelable, and cancels on an
     * outside touch. selectedPos starts at 0, and no title is set.
     */
    public static final class Builder {

        private Builder() {

        }

        public static Builder create() {
            return new Builder();
        }

        private ItemCallback simpleCallback;
        private Callback callback;

        private CharSequence titleText;

        private List<CharSequence> options;
        private int selectedPos;
        private boolean isHasCheck;

        private boolean isDismissOnCallback = true;
        private boolean isCancelable = true;
        private boolean isCancelableOnOutside = true;

        public Builder withCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder withCancelableOnOutside(boolean cancelableOnOutside) {
            isCancelableOnOutside = cancelableOnOutside;
            return this;
        }

        /**
         * This overload sets only the option texts and leaves selectedPos unchanged, so with the
         * default of 0 the first row starts selected.
         */
        public Builder withOptions(List<String> options) {
            this.options = ListUtil.safeCast(options);
            return this;
        }

        public Builder withOptions(List<CharSequence> options, int selectedPos) {
            this.options = options;
            this.selectedPos = selectedPos;
            return this;
        }

        public Builder withIsHasCheck(boolean isHasCheck) {
            this.isHasCheck = isHasCheck;
            return this;
        }

        public Builder withSimpleCallback(ItemCallback simpleCallback) {
            this.simpleCallback = simpleCallback;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder withTitleText(CharSequence titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * 当回调发生时是否自动dismiss，默认为true
         */
        public Builder withIsDismissOnCallback(boolean isDismissOnCallback) {
            this.isDismissOnCallback = isDismissOnCallback;
            return this;
        }

        /**
         * Copies every builder setting into the sheet and applies the two cancel flags to the
         * Dialog. The views are only created later, in onCreate, which reads these fields.
         */
        private ActionSheet buildInner(ActionSheet sheet) {
            sheet.simpleCallback = simpleCallback;
            sheet.selectedPos = selectedPos;
            sheet.options = ListUtil.safeList(options);
            sheet.titleText = titleText;
            sheet.isHasCheck = isHasCheck;
            sheet.callback = callback;
            sheet.isDismissOnCallback = isDismissOnCallback;
            sheet.setCancelable(isCancelable);
            sheet.setCanceledOnTouchOutside(isCancelableOnOutside);
            return sheet;
        }

        /**
         * The sheet is passed through LifeDialogHelper, and what attach returns is cast back to
         * ActionSheet.
         */
        public ActionSheet build(ComponentActivity activity) {
            ActionSheet sheet = new ActionSheet(activity);
            LifeDialogHelper helper = LifeDialogHelper.on(buildInner(sheet));
            return (ActionSheet) helper.attach(activity);
        }

        /**
         * The context is used to construct the dialog, and the helper is attached to the fragment.
         */
        public ActionSheet build(Fragment fragment, Context context) {
            ActionSheet sheet = new ActionSheet(context);
            LifeDialogHelper helper = LifeDialogHelper.on(buildInner(sheet));
            return (ActionSheet) helper.attach(fragment);
        }

        // context为ComponentActivity时绑定其生命周期，否则直接构建
        public ActionSheet buildUnsafe(Context context) {
            if (context instanceof ComponentActivity) {
                return build((ComponentActivity) context);
            } else {
                return buildInner(new ActionSheet(context));
            }
        }
    }
}
