/*
 * Binds one option row of a cascading dropdown: the selected option is drawn larger, fake-bold and
 * with a tick on the left, while the others use a smaller size and no tick. The ViewModel keeps
 * the shown text, the selected flag and an untyped originData, which getOriginData hands back
 * unchanged so a caller can tell which source item a row stands for.
 */
package com.obrirex.view.dialog.holder;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.util.DrawableUtils;
import com.obrirex.util.VectorDrawableUtil;
import com.obrirex.view.recyclerview.adapter.AbstractMultiAdapter;
import com.obrirex.view.recyclerview.adapter.BaseViewHolder;
import com.obrirex.view.recyclerview.adapter.model.TypeViewModel;

/**
 * 联动下拉选项菜单
 * */
public class CascadeOptionHolder extends BaseViewHolder<CascadeOptionHolder.ViewModel> {
    public static final int DEFAULT_LAYOUT = R.layout.item_cascade_option;

    public CascadeOptionHolder(View view, AbstractMultiAdapter adapter, int viewType) {
        super(view, adapter, viewType);
        setDefaultOnClick(true);
    }

    @Override
    protected void onBindView(ViewModel data, int position) {
        TextView view = getView(R.id.tvContent);
        if (view != null) {
            view.setText(data.itemText);
            // The base size is 14sp when selected and 13sp otherwise, and either is scaled by the
            // TextSizeHolder multiplier.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (data.isSelected
                    ? TextSizeHolder.PX_FPT_14
                    : TextSizeHolder.PX_FPT_13) * TextSizeHolder.getSize());
            //加粗
            Paint paint = view.getPaint();
            if (paint != null) {
                paint.setFakeBoldText(data.isSelected);
            }
            //设置图标
            Drawable drawable = null;
            if (data.isSelected) {
                drawable = VectorDrawableUtil.get(view.getContext(), R.drawable.ic_check_tick_red_sm);
                DrawableUtils.initBounds(drawable);
            }
            // Boldness and the drawable are set on every bind, with null when unselected, so a
            // recycled view never keeps the previous row's tick or bold text.
            view.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public static class ViewModel extends TypeViewModel {
        private CharSequence itemText;
        private boolean isSelected;
        private Object originData;

        public ViewModel(int typeId, CharSequence itemText, boolean selected, Object originData) {
            super(typeId);
            this.itemText = itemText;
            isSelected = selected;
            this.originData = originData;
        }

        public Object getOriginData() {return originData;}

        /**
         * Only the flag changes here; the row shows the new state once it is bound again.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public CharSequence getItemText() {
            return itemText;
        }

        /**
         * Only the text and the selected flag decide equality; originData and typeId are ignored,
         * so two options with the same text and state compare equal even when they wrap different
         * source objects, and hashCode uses the same two fields.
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

            if (isSelected != viewModel.isSelected) {
                return false;
            }
            return itemText != null ? itemText.equals(viewModel.itemText) : viewModel.itemText == null;
        }

        @Override
        public int hashCode() {
            int result = itemText != null ? itemText.hashCode() : 0;
            result = 31 * result + (isSelected ? 1 : 0);
            return result;
        }

        //originData不加入计算
    }
}
