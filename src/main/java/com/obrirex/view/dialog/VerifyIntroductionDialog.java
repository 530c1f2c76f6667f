/*
 * Shows one user's avatar, nickname, comment text, comment time and a horizontal row of images in
 * a dialog. Callers fill the fields through the setters before showing it. onCreate binds the
 * views and an empty image adapter once, and initViewsBeforeShow then copies whichever fields are
 * set into those views, so it relies on onCreate having run first. Tapping an image passes its
 * position to the CallBack and closes the dialog, and the close icon just dismisses it.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.R;
import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.glide.GlideUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.dialog.adapter.TaskDetailYelpAdapter;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VerifyIntroductionDialog extends AbstractDialog implements DialogInterface.OnCancelListener,View.OnClickListener{
    private AppCompatImageView imgHead,imgCancel;
    private AppCompatTextView tvName,tvDate,tvContent;
    private CommonRecyclerView rvList;
    private TaskDetailYelpAdapter adapter;
    private HeyTowerItemDecoration itemDecoration;
    private LinearLayout layoutContent;
    private String comment_content,comment_time;
    /**
     * Starts as an empty list, so the image row stays empty unless setImgList is called;
     * setImgList may also put null here, which initViewsBeforeShow checks for.
     */
    private List<String> imgList=new ArrayList<>();
    private MySecretMirrorTaskIntroductionList.ListBean.UserInfoBean bean;

    /**
     * Receives the adapter position of the tapped image within imgList.
     */
    public interface CallBack{
        void onItemClick(int position);
    }

    public VerifyIntroductionDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById lookups below, or they would find
        // nothing.
        setContentView(R.layout.dialog_verify);

        imgHead=(AppCompatImageView)findViewById(R.id.imgHead);
        imgCancel=(AppCompatImageView)findViewById(R.id.imgCancel);
        tvName=(AppCompatTextView)findViewById(R.id.tvName);
        tvDate=(AppCompatTextView)findViewById(R.id.tvDate);
        tvContent=(AppCompatTextView)findViewById(R.id.tvContent);
        rvList=(CommonRecyclerView)findViewById(R.id.rvList);

        imgCancel.setOnClickListener(this);

        layoutContent=(LinearLayout)findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_s10));

        // The background gets this dialog as its listener, but onClick only acts on imgCancel, so
        // a tap here is taken in and does nothing.
        findViewById(R.id.layoutBackground).setOnClickListener(this);

        // A one-span grid turned horizontal gives a single row of images that scrolls sideways.
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvList.setLayoutManager(layoutManager);

        // Starts empty; initViewsBeforeShow supplies the images later through setNewData.
        adapter=new TaskDetailYelpAdapter(new ArrayList<>());
        rvList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.imgCancel){
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    protected void initViewsBeforeShow() {
        // Without a bean, the avatar and name views keep whatever they already show.
        if (bean!=null){
            GlideUtil.loadAvatarImage(getContext(),bean.getHead_img(),imgHead);
            ExViewUtil.safeSetText(tvName,bean.getNickname());
        }

        // Null or empty content or time skips the update and leaves the view's current text in
        // place.
        if (!TextUtils.isEmpty(comment_content)){
            ExViewUtil.safeSetText(tvContent,comment_content);
        }

        if (!TextUtils.isEmpty(comment_time)){
            ExViewUtil.safeSetText(tvDate,comment_time);
        }

        // A null or empty list leaves the adapter's current data untouched.
        if (imgList!=null&&imgList.size()>0){
            // The previous decoration is removed first so that spacing does not stack up when this
            // runs again for a later show.
            if (itemDecoration!=null){
                rvList.removeItemDecoration(itemDecoration);
            }
            // The decoration is built for the current image count with 5dp converted to pixels,
            // which is why it is rebuilt every time the list is applied.
            itemDecoration=new HeyTowerItemDecoration(imgList.size(), SizeUtils.dp2px(5.0f), true);
            rvList.addItemDecoration(itemDecoration);
            adapter.setNewData(imgList);
        }

        // setCallBack must be called before any image is tapped, because callBack is used here
        // without a check.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            callBack.onItemClick(position);
            dismiss();
        });
    }

    public MySecretMirrorTaskIntroductionList.ListBean.UserInfoBean getBean() {
        return bean;
    }

    public void setBean(MySecretMirrorTaskIntroductionList.ListBean.UserInfoBean bean) {
        this.bean = bean;
    }

    public List<String> getImgList() {
        return imgList;
    }

    /**
     * Stores the caller's list object itself, which is handed to the adapter the next time
     * initViewsBeforeShow runs.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    private CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
