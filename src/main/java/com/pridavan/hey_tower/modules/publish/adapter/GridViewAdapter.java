/*
 * Backs an AdapterView grid of image path strings, capped at nine cells, with an add cell after
 * the last picture while fewer than nine paths are present. getView loads each path into the image
 * view and shows the delete icon; the cell past the last path gets the add drawable and no delete
 * icon. Taps on the image and on the delete icon both go to the single OnItemClickListener with
 * the same position, so the listener tells them apart by the view passed in.
 */
package com.pridavan.hey_tower.modules.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrirex.glide.GlideUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;

    public GridViewAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 图片数量加一个添加按钮，超过9个时不再显示添加按钮
     */
    @Override
    public int getCount() {
        // Example: a null list gives 1 (only the add cell); 5 paths give 6; 9 paths make i 10,
        // which is over 9, so 9 is returned and the add cell is dropped.
        int i = 1;
        if (mList != null) {
            i = 1 + mList.size();
        }
        if (i > 9) {
            return mList.size();
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // A new cell is inflated on every call and convertView is not used, so visibility and
        // listeners set below always start from the layout's defaults.
        View view = inflater.inflate(R.layout.item_mult_img, parent, false);
        iv = (ImageView) view.findViewById(R.id.pic_iv);
        ImageView ivdel = (ImageView) view.findViewById(R.id.img_del);
        if (mOnItemClickListener != null) {
            //给ItemView设置监听器
            iv.setOnClickListener(v -> {
                mOnItemClickListener.onItemClick(iv, position);
            });
        }
        if (mOnItemClickListener != null) {
            //给ItemView设置监听器
            ivdel.setOnClickListener(v -> {
                mOnItemClickListener.onItemClick(ivdel, position);
            });
        }
        // position equals mList.size() only for the add cell.
        if (position < mList.size()) {
            String path = mList.get(position);
            if(path.endsWith(".gif"))
            {
                GlideUtil.loadGifImage(GlideUtil.isContextNull(mContext),path, iv,8);

            }else{
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),path, iv,8);
            }

            ivdel.setVisibility(View.VISIBLE);
        } else {
            ivdel.setVisibility(View.GONE);
            iv.setImageResource(R.drawable.content_ic_select);
        }
        return view;
    }

    /**
     * Receives either the picture view or the delete icon, together with the cell position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
