/*
 * Shows up to nine image URLs as a grid: a single image at up to two thirds of the width, four
 * images as a 2x2 grid, other counts in rows of three, with a "+N" label on the ninth cell when
 * more exist. setList stores the list and rebuilds all child views. Sizes come from the static
 * MAX_WIDTH, which the first measure with a usable width fills in before it triggers a rebuild.
 * Each cell forwards clicks with its list index to the listener set through
 * setOnItemClickListener. Images load through Glide, and GIFs through a separate helper.
 */
package com.obrirex.view.img;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirex.R;
import com.obrirex.glide.CornerTransform;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.Utils;

import java.util.List;

public class MultiImageViewNine extends LinearLayout {
    private Context mContext;
    // 一行展示的最大图片数
    private int MAX_PER_ROW_COUNT = 3;

    private LayoutParams rowPara;
    private LayoutParams onePicPara;

    private LayoutParams moreParaColumnFirst;
    private LayoutParams morePara;

    private int pxMoreWandH = 0;// N张图的宽高
    private int pxImagePadding = SizeUtils.dp2px(5);// 每张图片间的间距
    private int pxOneMaxWandH;// 单张图最大允许宽高
    private List<String> imagesList;

    /**
     * This is static, so a width measured by one instance is shared by every instance, and
     * measuring stops once it is nonzero.
     */
    public static int MAX_WIDTH;

    public MultiImageViewNine(Context context) {
        super(context);
        mContext = context;
    }

    public MultiImageViewNine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    //每一个图片添加一个点击事件:

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        //参数图片在列表中的索引
        void onItemClick(View view, int position);
    }

    private class ImageOnClickListener implements OnClickListener {

        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<String> lists) {
        setList(mContext, lists);
    }

    //向容器中添加图片:
    public void setList(Context context, List<String> lists) throws IllegalArgumentException {
        // A null context falls back to the application context, and a null list keeps the previous
        // images.
        mContext = context == null ? Utils.getApp() : context;
        if (lists != null) {
            imagesList = lists;
        }
        if (MAX_WIDTH > 0) {
            // Three cells share the width less two gaps; with a 330 px width and a 15 px gap, each
            // cell is 100 px square and a single image may be up to 220 px.
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            initImageLayoutParams();
        }
        initView();
    }

    //重写测量：首次得到可用宽度后，用该宽度重新初始化图片布局
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This runs only while the shared width is unknown; once a positive width is found it is
        // stored, and the stored list is laid out again with real sizes.
        if (MAX_WIDTH == 0) {
            //widthMeasureSpec：父容器传递约束
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (imagesList != null && imagesList.size() > 0) {
                    setList(mContext, imagesList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //对父容器的约束进行测量 获取宽度
    private int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            /**
             * match_parent：模式是EXACTLY，使用父布局给定的尺寸
             * */
            case MeasureSpec.EXACTLY: {
                break;
            }
            /**
             * warp_content：取0与父布局尺寸中的较大者
             * */
            case MeasureSpec.AT_MOST: {
                specSize = Math.max(0, specSize);
                break;
            }
            /**
             * 其它模式：宽度为0
             * */
            default: {
                // UNSPECIFIED gives 0, which leaves MAX_WIDTH unset, so a later measure tries
                // again.
                specSize = 0;
                break;
            }
        }
        return specSize;
    }

    //布局参数:
    private void initImageLayoutParams() {
        /**
         * 第一张只有一张的图片 无需考虑间隔等问题
         * */
        onePicPara = new LayoutParams(pxOneMaxWandH, ViewGroup.LayoutParams.WRAP_CONTENT);
        /**
         * 带有间隔的图片
         * */
        // 第一列的布局参数
        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);

        // 其它列的布局参数
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);//宽高布局参数
        // Only columns after the first get a left margin, so the gaps add up to the two paddings
        // subtracted from the width.
        morePara.setMargins(pxImagePadding, 0, 0, 0);//主要是设置左间隔
        /**
         * 每一行的布局参数
         * */
        rowPara = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    //布局1|2|3...
    // 根据imageView的数量初始化不同的View布局,还要为每一个View作点击效果
    private void initView() {
        setOrientation(VERTICAL);//每行是水平 不同行是竖直
        removeAllViews();
        if (MAX_WIDTH == 0) {//宽度未知时先添加占位View
            // Without a width no sizes exist yet, so only an empty placeholder is added; onMeasure
            // rebuilds once the width is known.
            addView(new View(getContext()));
            return;
        }
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }

        if (imagesList.size() == 1) {
            addView(createImageView(0, false));
        } else {
            //根据图片的数量计算布局的行数计算公式：（当前显示图片数）N/每行列数 + (N % 每行列数)>0? 1:0
            // 最多显示9张图片
            int MAX_COUNT = imagesList.size() > 9 ? 9 : imagesList.size();
            // 一行三列的实现以及两列的实现
            if(MAX_COUNT == 4){
                // Four images form a 2x2 grid instead of a row of three and a row of one.
                MAX_PER_ROW_COUNT = 2;
            } else {
                MAX_PER_ROW_COUNT = 3;
            }
            int allCount = MAX_COUNT;
            LinearLayout rowLayout = null;
            // 行数
            int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                /**
                 * 当前行的一个线性布局:只是为了换行使用
                 * */
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);//每一行水平展示图片
                rowLayout.setLayoutParams(rowPara);
                // 第一行不要上间距
                if (rowCursor != 0) {
                    rowLayout.setPadding(0, pxImagePadding, 0, 0);
                }
                int columnCount = MAX_PER_ROW_COUNT; // 每行column数总是等于每行最大元素个数
                // 最后一行只显示剩余的列数
                if (allCount % columnCount != 0 && rowCursor == rowCount - 1) {
                    // The last row keeps only the remainder; for seven images it holds 7 % 3 = 1
                    // cell, index 6.
                    columnCount = allCount % columnCount;
                }
                //在竖直的方向上 依次添加线性布局
                addView(rowLayout);
                int rowOffset = rowCursor * MAX_PER_ROW_COUNT;// 行偏移
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    // Indices run row by row: in rows of three, row 1 column 2 is 1*3 + 2 = 5.
                    int position = columnCursor + rowOffset;// 元素的位置表示:前面行的偏移加上本行的列数
                    rowLayout.addView(createImageView(position, true));
                }
            }
        }
    }

    private View createImageView(final int position, boolean isMutilImage) {
        String photo = imagesList.get(position);
        ImageView imageView = new ColorFilterImageView(getContext());
        // Grid cells use fixed square params; because each row starts at a multiple of
        // MAX_PER_ROW_COUNT, position % MAX_PER_ROW_COUNT == 0 marks the first column, which has
        // no left margin.
        if (isMutilImage) {
            // 处理间隙
            imageView.setLayoutParams(
                    position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst : morePara);// 每行第一列不需要左间隔
        } else {
            // 单张图自适应宽高
            imageView.setAdjustViewBounds(true);// 设置边界对齐
            // The fixed width and this height cap are both two thirds of MAX_WIDTH, and with
            // adjusted bounds the image scales to its aspect ratio inside that square.
            imageView.setMaxHeight(pxOneMaxWandH);
            imageView.setLayoutParams(onePicPara);
        }
        // The index is fixed when the view is created, so clicks report the position in the full
        // list.
        imageView.setOnClickListener(new ImageOnClickListener(position));

        // gif单独加载
        if (photo.endsWith(".gif")){
            GlideUtil.loadGifImage(mContext, photo, imageView, 0);
        } else {
            GlideApp.with(GlideUtil.isContextNull(mContext))
                    .asBitmap()//如此设置静态展示动图
                    .load(photo)
                    .placeholder(R.drawable.shape_tag)
                    .apply(new RequestOptions().transform(new CornerTransform(2, CornerTransform.CornerType.ALL)))//圆角
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()//去掉淡入淡出效果
                    .into(imageView);

        }


        // 判断是否需要加"+N"的遮罩:第9张图片且有更多:
        if (position == 8 && imagesList.size() > 9) {
            // Only the ninth cell, index 8, gets the overlay, and only when the list has more than
            // nine items; the image and label are wrapped together in a RelativeLayout that takes
            // the image's place in the row.
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.addView(imageView);
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);

            // The label counts the hidden images: twelve URLs show "+3".
            textView.setText("+" + (imagesList.size() - 9));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(8));

            RelativeLayout.LayoutParams moreTextPara = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            moreTextPara.addRule(RelativeLayout.CENTER_IN_PARENT);

            textView.setBackgroundResource(R.color.mask_80);//透明度80%的黑色
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);

            relativeLayout.addView(textView, moreTextPara);

            return relativeLayout;
        } else {
            return imageView;
        }

    }
}
