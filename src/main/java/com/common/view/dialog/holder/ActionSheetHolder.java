/*
 * Binds an action-sheet row model to its text view. The binder sets the label and a text size
 * scaled by TextSizeHolder, and for rows with a check mark it shows or clears a blue tick at the
 * end. The ViewModel holds the label, whether the row has a check mark and whether it is selected.
 * equals and hashCode compare only those three values.
 */
package com.common.view.dialog.holder;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.R;
import com.common.holder.TextSizeHolder;
import com.common.util.DrawableUtils;
import com.common.util.VectorDrawableUtil;
import com.common.view.recyclerview.adapter.AbstractMultiAdapter;
import com.common.view.recyclerview.adapter.BaseAdapterViewModel;
import com.common.view.recyclerview.adapter.BaseViewHolder;
import com.common.view.recyclerview.adapter.model.TypeViewModel;

public class ActionSheetHolder  extends BaseViewHolder<ActionSheetHolder.ViewModel> {
    public static final int DEFAULT_LAYOUT = R.layout.item_action_sheet;
    public static final int SECOND_LAYOUT = R.layout.item_action_sheet_check;

    public ActionSheetHolder(View itemView, AbstractMultiAdapter adapter, int layoutId) {
        super(itemView, adapter, layoutId);
        setDefaultOnClick(true);
    }

    @Override
    protected void onBindView(ViewModel t, int position) {
        TextView tvContent = (TextView) getView(R.id.tvContent);
        if (tvContent != null) {
            tvContent.setText(t.itemText);
            // COMPLEX_UNIT_PX takes the product as raw pixels, so the base size times the global
            // scale factor is applied without further conversion.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeHolder.PX_FPT_17 * TextSizeHolder.getSize());
            if (t.isHasCheck) {
                // Stays null for unselected check rows, so setCompoundDrawables clears a tick left
                // over from a previously bound selected model.
                Drawable drawable = null;
                if (t.isSelected) {
                    drawable = VectorDrawableUtil.get(tvContent.getContext(), R.drawable.ic_check_tick_blue_sm);
                    // setCompoundDrawables draws nothing without bounds, so the drawable's bounds
                    // are set before it is attached in the right-hand slot.
                    DrawableUtils.initBounds(drawable);
                }
                tvContent.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    public static class ViewModel extends TypeViewModel implements BaseAdapterViewModel {
        private boolean isSelected;
        private CharSequence itemText;
        /**
         * 是否显示选中标签
         */
        private boolean isHasCheck;

        public ViewModel(int layout, CharSequence itemText, boolean isHasCheck, boolean isSelected) {
            super(layout);
            this.itemText = itemText;
            this.isHasCheck = isHasCheck;
            this.isSelected = isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public CharSequence getItemText() {
            return itemText;
        }

        /**
         * The layout value passed to the super constructor plays no part in equality. Only
         * isHasCheck, isSelected and itemText are compared.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ViewModel viewModel = (ViewModel) o;

            if (isHasCheck != viewModel.isHasCheck) return false;
            if (isSelected != viewModel.isSelected) return false;
            return itemText != null ? itemText.equals(viewModel.itemText) : viewModel.itemText == null;
        }

        @Override
        public int hashCode() {
            // Example: null itemText gives 0, isHasCheck true gives 31*0+1 = 1, and isSelected
            // false gives 31*1+0 = 31.
            int result = itemText != null ? itemText.hashCode() : 0;
            result = 31 * result + (isHasCheck ? 1 : 0);
            result = 31 * result + (isSelected ? 1 : 0);
            return result;
        }
    }
}
