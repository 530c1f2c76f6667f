/*
 * Shows one task work for the id passed to open(): its name, text, time and images, its review
 * status, and the reviewer's reply with avatar, name and reply images. initView shows the loading
 * overlay, sets up a horizontal single-row list for the reply images and requests
 * SECRET_MIRROR_TASK_WORK_EDIT with the id. onCaseResult hides the overlay, keeps the bean in
 * dynamicDetailBean and fills the views. The click listeners read dynamicDetailBean, so they do
 * nothing until a result has arrived; after that they open the image viewer or the reviewer's
 * personal page. Errors only hide the overlay and show a toast.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrirex.bean.SecretMirrorTaskWorkEditBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.img.MultiImageViewNine;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.adapter.TaskDetailYelpAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class MirrorTaskDetailActivity extends BaseCorePreloadActivity<ISecretMirrorPresenter>
                                       implements ICaseView{
    private CommonToolbar            toolbar;
    private RelativeLayout     layoutHead;
    private AppCompatImageView imgUserHeadImg;
    private AppCompatImageView imgOfficial;
    private AppCompatTextView  tvName, tvUserType, tvDate;

    private AppCompatTextView  tvMirrorName,tvContent,tvTime,tvStatus,tvCommentContent;
    private LinearLayout      layoutYelp;
    private CommonRecyclerView  rvYelpList;
    private MultiImageViewNine multiImageViewNine;
    private HeyTowerStatusLayout       layoutStatus;


    /**
     * Work id from the "id" extra, 0 when absent; it is the only payload of the detail request.
     */
    private int id;
    /**
     * Last bean delivered to onCaseResult. It stays null until then, which is why every click
     * listener returns early on null.
     */
    private SecretMirrorTaskWorkEditBean dynamicDetailBean;
    private TaskDetailYelpAdapter adapter;

    public static void open(Context context,int id){
        Intent intent = new Intent(context, MirrorTaskDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this,R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this,true,false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id =intent.getIntExtra("id",0);
    }

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    @Override
    protected void initView() {
        toolbar =findViewById(R.id.toolbar);

        tvMirrorName =findViewById(R.id.tvMirrorName);
        layoutHead =findViewById(R.id.layoutHead);
        tvTime =findViewById(R.id.tvTime);
        tvContent =findViewById(R.id.tvContent);
        tvStatus =findViewById(R.id.tvStatus);
        tvName =findViewById(R.id.tvName);
        tvDate =findViewById(R.id.tvDate);
        tvUserType =findViewById(R.id.tvUserType);
        tvCommentContent =findViewById(R.id.tvCommentContent);
        layoutYelp =findViewById(R.id.layoutYelp);
        rvYelpList =findViewById(R.id.rvYelpList);
        imgUserHeadImg =findViewById(R.id.imgUserHeadImg);
        imgOfficial =findViewById(R.id.imgOfficial);

        multiImageViewNine =findViewById(R.id.multiImageViewNine);
        layoutStatus =findViewById(R.id.layoutStatus);

        listShowLoading();
        // Reply image list: a GridLayoutManager with span count 1, turned horizontal, lays all
        // items out in one row that scrolls sideways.
        adapter =new TaskDetailYelpAdapter(new ArrayList<>());
        GridLayoutManager manager =new GridLayoutManager(this,1);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvYelpList.setLayoutManager(manager);
        rvYelpList.setAdapter(adapter);
        // The request goes out before the listeners are attached; a tap that comes before the
        // result is absorbed by their dynamicDetailBean null checks.
        initData();

        initListener();
    }

    private void initData() {
        getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_WORK_EDIT,id);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> {
            finish();
        });

        multiImageViewNine.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (dynamicDetailBean == null) {
                    return;
                }
                Intent intent = new Intent(MirrorTaskDetailActivity.this, PlusImgViewActivity.class);
                // The viewer receives the whole cover image list under "img_list" plus the tapped
                // index; the list is cast to Serializable to fit the Intent extra.
                intent.putExtra("img_list", (Serializable) dynamicDetailBean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        
        layoutHead.setOnClickListener(v -> {
            if (dynamicDetailBean == null) {
                return;
            }
            // Both the bean and its user_info must be present, because the reply author's uid is
            // read from user_info.
            if (dynamicDetailBean.getUser_info() == null) {
                return;
            }
            PersonalPageActivity.open(MirrorTaskDetailActivity.this,dynamicDetailBean.getUser_info().getUid());
        });
        // Reply image taps open the same viewer with the comment image list, which is also the
        // adapter's data, so position indexes getComment_cover_data().
        adapter.setOnItemChildClickListener((adapter,view,position)->{
            if (dynamicDetailBean == null) {
                return;
            }
            Intent intent = new Intent(MirrorTaskDetailActivity.this, PlusImgViewActivity.class);
            intent.putExtra("img_list", (Serializable) dynamicDetailBean.getComment_cover_data());
            intent.putExtra("position", position);
            startActivity(intent);
        });
    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        // The overlay is hidden for any code. Only SECRET_MIRROR_TASK_WORK_EDIT fills the screen,
        // and a null bean leaves the views as the layout defined them.
        listHideState();
        switch (requestCode){
            case RequestCode.SECRET_MIRROR_TASK_WORK_EDIT:
                SecretMirrorTaskWorkEditBean bean =(SecretMirrorTaskWorkEditBean) result;
                if (bean !=null){
                    dynamicDetailBean =bean;
                    tvMirrorName.setText(bean.getName());
                    // TextUtils.isEmpty covers both null and empty text, so the content view is
                    // hidden in either case and shown otherwise.
                    tvContent.setVisibility(TextUtils.isEmpty(bean.getUgc_content())?View.GONE:View.VISIBLE);
                    tvContent.setText(bean.getUgc_content());
                    // getTime() is treated as seconds and multiplied by 1000 through
                    // BigDecimalUtil to give milliseconds (e.g. 90 becomes 90000).
                    // getFriendlyTimeSpanByNow then turns that into a label relative to now.
                    long millis= BigDecimalUtil.mul(1000, bean.getTime(),0);
                    tvTime.setText(TimeUtils.getFriendlyTimeSpanByNow(millis));

                    // Status 0 means under review and leaves layoutYelp as the layout set it.
                    // Status 1 means passed, and any other value is treated as not passed; both of
                    // these show the reply section with their own label and colour.
                    if (bean.getComment_status()==0){//待审核

                        ExViewUtil.safeSetText(tvStatus,"审核中");
                        tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_6998E9));

                    }else if (bean.getComment_status()==1){//已通过
                        ExViewUtil.show(layoutYelp);
                        ExViewUtil.safeSetText(tvStatus,"通过");
                        tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_41C98E));


                    }else {//未通过
                        ExViewUtil.show(layoutYelp);
                        ExViewUtil.safeSetText(tvStatus,"不通过");
                        tvStatus.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                    }
                    // The reply author's type label is a fixed string and is not taken from the
                    // bean.
                    tvUserType.setText("老师");


                    // The reply time uses the same seconds-to-milliseconds conversion as the work
                    // time above.
                    long millis2= BigDecimalUtil.mul(1000, bean.getComment_time(),0);
                    tvDate.setText(TimeUtils.getFriendlyTimeSpanByNow(millis2));

                    //动态图
                    if (bean.getCover_data() != null && bean.getCover_data().size()>0){
                        // Only a non-empty cover list is handed to the nine-image view; a null or
                        // empty list hides it.
                        multiImageViewNine.setList(this,bean.getCover_data() );
                    }else {
                        ExViewUtil.gone(multiImageViewNine);
                    }
                    //老师回复
                    if (bean.getUser_info() !=null){
                        GlideUtil.loadAvatarImage(MirrorTaskDetailActivity.this,
                                bean.getUser_info().getHead_img(),imgUserHeadImg);

                        ExViewUtil.safeSetText(tvName,bean.getUser_info().getNickname());
                        // The official badge shows only when is_official is exactly 1.
                        imgOfficial.setVisibility(bean.getUser_info().getIs_official()==1? View.VISIBLE:View.GONE);
                    }
                    // The reply text is set whether or not user_info was present.
                    ExViewUtil.safeSetText(tvCommentContent,bean.getComment_content());
                    //老师回复的图片
                    if (bean.getComment_cover_data() !=null &&bean.getComment_cover_data().size()>0){
                        //图片间距
                        rvYelpList.addItemDecoration(new HeyTowerItemDecoration(
                                bean.getComment_cover_data().size(), SizeUtils.dp2px(5),true));
                        // The spacing decoration just above takes the image count as its first
                        // value (3 images give 3) with 5dp gaps, and the adapter then takes the
                        // same list the reply image click passes to the viewer.
                        adapter.setNewData(bean.getComment_cover_data());
                    }
                }
                break;
        }
    }

    @Override
    public void onCaseError(int requestCode, String error) {

                // Any failed request, whatever its code, hides the overlay and shows the message
                // as a toast; this screen installs no retry callback.
                listHideState();
                ToastUtils.safeToast(error);

    }

    /**
     * Null-guarded because layoutStatus is assigned in initView; it clears the loading text before
     * showing the spinner.
     */
    public   void listShowLoading(){
        if (layoutStatus!=null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 展示错误
     *
     * @param msg
     */
    public void listShowError(String msg){
        // Shows the message in the status layout; this screen has no refresh layout, so nothing
        // else is disabled.
        if (layoutStatus !=null){
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }

    }

    /**
     * 隐藏占位页面
     */
    public void listHideState(){
        if (layoutStatus!=null){
            layoutStatus.hideAll();
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mirror_task_detail;
    }

}
