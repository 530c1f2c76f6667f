/*
 * Bottom sheet dialog that lists text options in a RecyclerView, optionally with a check mark,
 * plus a title and a cancel row. The Builder copies its settings into a new instance, and its two
 * build methods hand it to LifeDialogHelper to attach to an activity or fragment. onCreate builds
 * the adapter and divider decoration, then turns options into models through updateSheetsInner. A
 * tap moves the selection and goes through notifyCallback to the callbacks, dismissing by default.
 * The cancel row, background taps and back (when cancelable) end in onCancel, which only Callback
 * hears.
 */
package com.obrirex.view.dialog;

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
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.R;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ListUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.dialog.holder.ActionSheetHolder;
import com.obrirex.view.dialog.holder.TextSizeHolder;
import com.obrirex.view.dialog.style.BottomDialogStyle;
import com.obrirex.view.recyclerview.adapter.AbstractMultiAdapter;
import com.obrirex.view.recyclerview.adapter.BaseAdapterViewModel;
import com.obrirex.view.recyclerview.adapter.SimpleTypeAdapter;
import com.obrirex.view.recyclerview.adapter.listener.AdapterItemClickListener;
import com.obrirex.view.recyclerview.adapter.model.TypeViewModel;
import com.obrirex.view.recyclerview.helper.BaseItemDecoration;
import com.obrirex.view.recyclerview.helper.DecorationPaintParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择弹窗
 */
public class ActionSheet extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private static final int SECOND_HOLDER_TYPE = 1;
    private static final int DEFAULT_HOLDER_TYPE = 0;

    /**
     * Holds the sheet's own copy of the items, taken through ListUtil.safeList at build time;
     * updateSheets clears and refills it in place.
     */
    private List<CharSequence> options;
    /**
     * When true, notifyCallback dismisses after reporting a tap; the builder defaults it to true.
     */
    private boolean isDismissOnCallback;
    private ItemCallback simpleCallback;
    private Callback callback;
    /**
     * Index of the marked item; onCreate seeds the models from it and each tap overwrites it with
     * the tapped adapter position. There is no range check, so a value such as -1 or one past the
     * end marks nothing.
     */
    private int selectedPos;
    /**
     * Chooses the item variant: when true each model gets 1 as its first argument and shows a
     * check state, otherwise 0.
     */
    private boolean isHasCheck;

    private RecyclerView rvList;

    private SimpleTypeAdapter rvAdapter;
    /**
     * Current item models, reused across rebuilds and handed to the adapter on every change.
     */
    private ArrayList<TypeViewModel> models = new ArrayList<>(3);
    private CharSequence titleText;
    private TextView tvTitle;
    private ViewGroup layoutContent;

    /**
     * Private, so instances come only from Builder, which fills the fields before onCreate reads
     * them.
     */
    private ActionSheet(@NonNull Context context) {
        super(context, R.style.ActionSheet);
    }

    @NonNull
    @Override
    protected com.obrirex.view.dialog.style.AbstractDialogStyle defaultDialogStyle() {
        return new BottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_action_sheet);
        // Called after setContentView, so the style's setup runs once the layout is in place.
        getDialogStyleImpl().setupOnCreate();
        layoutContent = findViewById(R.id.layoutContent);
        // Making the content area clickable means taps on it land here and match no onClick
        // branch, while taps on layoutBackground cancel.
        layoutContent.setOnClickListener(this);
        View layoutBackground = findViewById(R.id.layoutBackground);
        layoutBackground.setOnClickListener(this);
        tvTitle = findViewById(R.id.tvTitle);
        TextView tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        // Both registered layouts are bound by ActionSheetHolder.
        rvAdapter = new SimpleTypeAdapter(getContext(),
                new Pair<>(ActionSheetHolder.DEFAULT_LAYOUT, ActionSheetHolder.class),
                new Pair<>(ActionSheetHolder.SECOND_LAYOUT, ActionSheetHolder.class));
        rvAdapter.setItemClickListener(new AdapterItemClickListener() {
            @Override
            public void onItemClick(int viewType, int position, AbstractMultiAdapter adapter, @NonNull View itemView) {
                // The tapped model is looked up from the adapter, then each item model is marked
                // selected only if it equals that one, so the mark moves to the tapped row.
                BaseAdapterViewModel baseModel = adapter.getItem(position);
                for (TypeViewModel model : models) {
                    if (model instanceof ActionSheetHolder.ViewModel) {
                        ActionSheetHolder.ViewModel itemModel = (ActionSheetHolder.ViewModel) model;
                        itemModel.setSelected(itemModel.equals(baseModel));
                    }
                }
                selectedPos = position;
                // Resubmits the same list after changing its models so the adapter rebinds the
                // selection state.
                rvAdapter.submitList(models);
                if (baseModel instanceof ActionSheetHolder.ViewModel) {
                    ActionSheetHolder.ViewModel itemModel = (ActionSheetHolder.ViewModel) baseModel;
                    // Callbacks fire only after the selection redraw is submitted, and
                    // notifyCallback may then dismiss the sheet.
                    notifyCallback(position, itemModel.getItemText());
                }
            }
        });

        rvList = findViewById(R.id.rvList);
        // With no item animator, rebinding the selection plays no change animation.
        rvList.setItemAnimator(null);
        DecorationPaintParams decorationPaintParams = DecorationPaintParams.newBuilder()
                .width(1)
                .color(ResourceUtil.getColor(R.color.color_DFDFDF))
                .build();
        rvList.addItemDecoration(new BaseItemDecoration(decorationPaintParams) {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                float paddingLeft = parent.getPaddingLeft();
                float paddingRight = parent.getWidth() - parent.getPaddingRight();
                // Stops one short of the last visible child, so no divider appears under the
                // bottom row. Each line is 1 px tall at the child's bottom edge and spans the
                // padded width (paddingRight holds the right edge x).
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    c.drawLine(
                            paddingLeft,
                            child.getBottom(),
                            paddingRight,
                            child.getBottom() + 1,
                            getDecorationPaint());
                }
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Reserves the 1 px the divider needs under every item except the last adapter
                // position; with 4 items, positions 0 to 2 get a bottom offset and 3 does not.
                boolean isLast = parent.getChildAdapterPosition(view) == rvAdapter.getItemCount() - 1;
                if (!isLast) {
                    outRect.bottom = 1;
                }
            }
        });

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(rvAdapter);

        // Items can be loaded only from here on, because this needs rvAdapter; options and
        // selectedPos come from the builder.
        updateSheetsInner(options, selectedPos);
        // Routes cancel() from the cancel row and background, and back presses, to onCancel.
        setOnCancelListener(this);
    }

    /**
     * Reports to simpleCallback first, then callback; an object passed as both hears the tap
     * twice. Dismissing comes last so both see the tap before the dialog closes.
     */
    private void notifyCallback(int position, CharSequence itemText) {
        ItemCallback itemCallback = simpleCallback;
        if (itemCallback != null) {
            itemCallback.onSheetItemClicked(position, itemText);
        }

        Callback callback = this.callback;
        if (callback != null) {
            callback.onSheetItemClicked(position, itemText);
        }
        if (isDismissOnCallback) {
            dismiss();
        }
    }

    /**
     * Replaces the items and marked index of a sheet that has been created, since it depends on
     * rvAdapter from onCreate. A null list leaves the sheet empty.
     */
    public void updateSheets(List<CharSequence> sheetItems, int selectedPosition) {
        selectedPos = selectedPosition;
        this.options.clear();
        if (sheetItems != null) {
            this.options.addAll(sheetItems);
        }
        // Rebuilds from the list the caller passed, whose contents were just copied into options.
        updateSheetsInner(sheetItems, selectedPosition);
    }

    @MainThread
    private void updateSheetsInner(List<CharSequence> sheetItems, int selectedPosition) {
        models.clear();
        if (sheetItems != null) {
            for (int i = 0, sheetItemsSize = sheetItems.size(); i < sheetItemsSize; i++) {
                CharSequence title = sheetItems.get(i);
                ActionSheetHolder.ViewModel model = new ActionSheetHolder.ViewModel(
                        isHasCheck ? 1 : 0, title, isHasCheck, selectedPosition == i);
                models.add(model);
            }
        }
        rvAdapter.submitList(models);
    }

    @Override
    protected void initViewsBeforeShow() {
        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeHolder.PX_FPT_17 * TextSizeHolder.getSize());
            layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));
            ExViewUtil.show(tvTitle);
            rvList.setBackgroundColor(ResourceUtil.getColor(R.color.white));
        } else {
            ExViewUtil.gone(tvTitle);
            rvList.setBackgroundColor(ResourceUtil.getColor(android.R.color.transparent));
            layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            cancel();
        } else if (id == R.id.layoutBackground) {
            cancel();
        }
    }

    //增加建造器
    public static final class Builder {
        private List<CharSequence> options;
        private boolean isCancelable = true;
        private boolean isCancelableOnOutside = true;
        private boolean isDismissOnCallback = true;
        private Callback callback;
        private ItemCallback simpleCallback;
        private int selectedPos;
        private CharSequence titleText;
        private boolean isHasCheck;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder withCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder withCancelableOnOutside(boolean cancelableOnOutside) {
            isCancelableOnOutside = cancelableOnOutside;
            return this;
        }

        /**
         * Converts a String list through ListUtil.safeCast and leaves any earlier selected
         * position unchanged.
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

        public Builder withIsDismissOnCallback(boolean isDismissOnCallback) {
            this.isDismissOnCallback = isDismissOnCallback;
            return this;
        }

        /**
         * Copies every setting into the instance before it is created, since onCreate and
         * initViewsBeforeShow read these fields.
         */
        private ActionSheet buildInner(ActionSheet instance) {
            instance.simpleCallback = this.simpleCallback;
            instance.selectedPos = this.selectedPos;
            instance.options = ListUtil.safeList(this.options);
            instance.titleText = this.titleText;
            instance.isHasCheck = this.isHasCheck;
            instance.callback = this.callback;
            instance.isDismissOnCallback = this.isDismissOnCallback;
            instance.setCancelable(this.isCancelable);
            instance.setCanceledOnTouchOutside(this.isCancelableOnOutside);
            return instance;
        }

        /**
         * Binds the sheet to the activity through LifeDialogHelper and returns what that chain
         * returns.
         */
        public ActionSheet build(ComponentActivity activity) {
            ActionSheet actionSheet = new ActionSheet(activity);
            return LifeDialogHelper.on(buildInner(actionSheet)).attach(activity);
        }

        /**
         * @warning 需要保证Fragment的主题与context一致
         */
        public ActionSheet build(Fragment fragment, Context context) {
            ActionSheet actionSheet = new ActionSheet(context);
            return LifeDialogHelper.on(buildInner(actionSheet)).attach(fragment);
        }

        /**
         * @warning 非ComponentActivity时无生命周期
         */
        public ActionSheet buildUnsafe(Context context) {
            if (context instanceof ComponentActivity) {
                return build((ComponentActivity) context);
            }
            ActionSheet actionSheet = new ActionSheet(context);
            return buildInner(actionSheet);
        }
    }

    public interface ItemCallback {
        void onSheetItemClicked(int position, CharSequence title);
    }

    /**
     * Adds cancel notification to ItemCallback; pass it with withCallback to hear both taps and
     * cancels.
     */
    public interface Callback extends ItemCallback {
        void onCancel();
    }
}
