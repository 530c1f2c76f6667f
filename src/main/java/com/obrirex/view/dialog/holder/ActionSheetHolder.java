/*
 * Binds one action-sheet row: onBindView reads the row's ViewModel and writes its text, a scaled
 * text size and, for checkable rows, a tick on the right into the same TextView. The ViewModel
 * carries the text and two flags; setSelected changes the flag only, so the row shows the change
 * after its next bind. The two layout constants name the plain row layout and the checkable one.
 */
package com.obrirex.view.dialog.holder;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.util.DrawableUtils;
import com.obrirex.util.VectorDrawableUtil;
import com.obrirex.view.recyclerview.adapter.AbstractMultiAdapter;
import com.obrirex.view.recyclerview.adapter.BaseAdapterViewModel;
import com.obrirex.view.recyclerview.adapter.BaseViewHolder;
import com.obrirex.view.recyclerview.adapter.model.TypeViewModel;

/**
 * 列表选项
 */
public class ActionSheetHolder extends BaseViewHolder<ActionSheetHolder.ViewModel> {
    public static final int DEFAULT_LAYOUT = R.layout.item_action_sheet;
    public static final int SECOND_LAYOUT = R.layout.item_action_sheet_check;

    public ActionSheetHolder(View view, AbstractMultiAdapter adapter, int viewType) {
        super(view, adapter, viewType);
        setDefaultOnClick(true);
    }

    @Override
    protected void onBindView(ViewModel data, int position) {
        TextView view = getView(R.id.tvContent);
        if (view != null) {
            view.setText(data.itemText);
            // The size is the 17sp pixel value times the global multiplier from TextSizeHolder; if
            // PX_FPT_17 were 51 and the multiplier 1.2, the text would be 61.2 px.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeHolder.PX_FPT_17 * TextSizeHolder.getSize());
            if (data.isHasCheck) {
                Drawable drawable = null;
                if (data.isSelected) {
                    drawable = VectorDrawableUtil.get(view.getContext(), R.drawable.ic_check_tick_red_sm);
                    DrawableUtils.initBounds(drawable);
                }
                // Passing null when the row is unselected clears a tick left by an earlier bind of
                // a recycled holder; rows without a check never touch their compound drawables.
                view.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    public static class ViewModel extends TypeViewModel implements BaseAdapterViewModel {
        private CharSequence itemText;
        private boolean isHasCheck;
        private boolean isSelected;

        public ViewModel(int typeId, CharSequence itemText, boolean hasCheck, boolean selected) {
            super(typeId);
            this.itemText = itemText;
            isHasCheck = hasCheck;
            isSelected = selected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public CharSequence getItemText() {
            return itemText;
        }

        /**
         * Equality uses the text and both flags only; typeId from the parent is not compared, so
         * two rows of different types with equal text and flags count as equal, and hashCode
         * follows the same three fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ViewModel viewModel = (ViewModel) o;

            if (isHasCheck != viewModel.isHasCheck) {
                return false;
            }
            if (isSelected != viewModel.isSelected) {
                return false;
            }
            return itemText != null ? itemText.equals(viewModel.itemText) : viewModel.itemText == null;
        }

        @Override
        public int hashCode() {
            int result = itemText != null ? itemText.hashCode() : 0;
            result = 31 * result + (isHasCheck ? 1 : 0);
            result = 31 * result + (isSelected ? 1 : 0);
            return result;
        }
    }
}
