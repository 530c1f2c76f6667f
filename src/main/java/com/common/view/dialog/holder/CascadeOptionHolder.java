/*
 * Binds one option of a cascade selector to its text view. A selected option is drawn one size
 * step larger (14 vs 13 base size, times the TextSizeHolder scale), in fake bold, with a blue tick
 * at the start. Each bind sets all three values, so a recycled row never keeps a previous option's
 * selected look. The ViewModel carries the label, the selection flag and an opaque originData
 * object that getOriginData hands back to the caller.
 */
package com.common.view.dialog.holder;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.R;
import com.common.holder.TextSizeHolder;
import com.common.util.DrawableUtils;
import com.common.util.VectorDrawableUtil;
import com.common.view.recyclerview.adapter.AbstractMultiAdapter;
import com.common.view.recyclerview.adapter.BaseViewHolder;
import com.common.view.recyclerview.adapter.model.TypeViewModel;

public class CascadeOptionHolder extends BaseViewHolder<CascadeOptionHolder.ViewModel> {
    public static final int DEFAULT_LAYOUT = R.layout.item_cascade_option;

    public CascadeOptionHolder(View itemView, AbstractMultiAdapter adapter, int layoutId) {
        super(itemView, adapter, layoutId);
        setDefaultOnClick(true);
    }

    @Override
    protected void onBindView(ViewModel t, int position) {
        TextView tvContent = (TextView) getView(R.id.tvContent);
        if (tvContent != null) {
            tvContent.setText(t.itemText);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (t.isSelected ? TextSizeHolder.PX_FPT_14 : TextSizeHolder.PX_FPT_13) * TextSizeHolder.getSize());
            Paint paint = tvContent.getPaint();
            if (paint != null) {
                // Fake bold is set on every bind, true or false, so it also switches off for
                // unselected rows.
                paint.setFakeBoldText(t.isSelected);
            }
            Drawable drawable = null;
            if (t.isSelected) {
                drawable = VectorDrawableUtil.get(tvContent.getContext(), R.drawable.ic_check_tick_blue_sm);
                // Bounds must be set for setCompoundDrawables to draw the tick, which sits in the
                // left slot.
                DrawableUtils.initBounds(drawable);
            }
            tvContent.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public static class ViewModel extends TypeViewModel {
        private boolean isSelected;
        private CharSequence itemText;
        private Object originData;

        public ViewModel(int layout, CharSequence itemText, boolean isSelected, Object originData) {
            super(layout);
            this.itemText = itemText;
            this.isSelected = isSelected;
            this.originData = originData;
        }

        /**
         * 获取原始数据
         */
        public Object getOriginData() {
            return originData;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public CharSequence getItemText() {
            return itemText;
        }

        /**
         * originData is not compared. Two models with the same text and selection are equal even
         * when they wrap different source objects.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ViewModel viewModel = (ViewModel) o;

            if (isSelected != viewModel.isSelected) return false;
            return itemText != null ? itemText.equals(viewModel.itemText) : viewModel.itemText == null;
        }

        @Override
        public int hashCode() {
            // Example: null itemText gives 0, then isSelected true gives 31*0+1 = 1.
            int result = itemText != null ? itemText.hashCode() : 0;
            result = 31 * result + (isSelected ? 1 : 0);
            return result;
        }
    }
}
