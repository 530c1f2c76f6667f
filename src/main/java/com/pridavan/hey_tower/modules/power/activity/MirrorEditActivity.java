/*
 * Loads one secret mirror's details by id and renders its name, intro, a blurred foreground cover
 * that fades in once, a grayscale fixed background and its task list. The tasks go into a
 * two-column grid whose span lookup gives every item the full width, alternating item types 100
 * and 200 by index. Tapping the left or right layout of a task opens SecretMirrorEditActivity for
 * it, unless the task's status is 1, which only shows a toast. The status layout shows loading
 * from initView until the single result or error arrives.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrirex.bean.MirrorEditMultipleEntity;
import com.obrirex.bean.SecretMirrorEditBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.img.MaskImageView;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.adapter.MirrorEditAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;

import java.util.ArrayList;
import java.util.List;

public class MirrorEditActivity extends BaseCorePreloadActivity<ISecretMirrorPresenter> implements ICaseView {


    private AppCompatImageView imgBackground;
    private AppCompatTextView tvMirrorName;
    private CommonToolbar toolbar;
    private MaskImageView imgBg;
    private AppCompatTextView tvContent;
    private CommonRecyclerView rvMirrorEdit;
    private MirrorEditAdapter mAdapter;

    /**
     * Read from the "id" extra, 0 when absent; sent with the details request and the analytics
     * event.
     */
    private int id;
    private HeyTowerStatusLayout layoutStatus;

    /**
     * Entries are appended on each details result and never cleared here; the adapter receives
     * this same list.
     */
    private List<MirrorEditMultipleEntity> workMultipleEntities = new ArrayList<>();

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, false,true);
    }

    public static void open(Context context, int id) {
        Intent intent = new Intent(context, MirrorEditActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    @Override
    protected void initView() {
        imgBg = findViewById(R.id.imgBg);
        toolbar = findViewById(R.id.toolbar);
        tvMirrorName = findViewById(R.id.tvMirrorName);
        tvContent = findViewById(R.id.tvContent);
        imgBackground = findViewById(R.id.imgBackground);
        rvMirrorEdit = findViewById(R.id.rvMirrorEdit);
        layoutStatus = findViewById(R.id.layoutStatus);
        listShowLoading();
        mAdapter = new MirrorEditAdapter(new ArrayList<>());
        // With a span count of 2, the lookup below returning 2 makes each item fill the row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        rvMirrorEdit.setLayoutManager(gridLayoutManager);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // every item takes the full row
                return 2;
            }
        });
        rvMirrorEdit.setAdapter(mAdapter);

        initData();

        initListener();
    }

    /**
     * Only one details request is made, from initView; there is no refresh or retry path.
     */
    private void initData() {
        // -3835: secret mirror details
        getPresenter().requestCase(RequestCode.SECRET_MIRROR_EDIT, id);
    }

    private void initListener() {

        toolbar.setOnLeftClickListener(view -> {
            finish();
        });

        // Both child layouts behave the same: status 1 shows a toast, any other status opens the
        // editor with the task's id.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MirrorEditMultipleEntity mirrorLeftEntity = (MirrorEditMultipleEntity)adapter.getData().get(position);
            if (view.getId() == R.id.layoutMirrorLeft){
                if (mirrorLeftEntity.getListBean().getStatus() == 1){
                    ToastUtils.safeToast("还没解锁奥！");
                }else {
                    SecretMirrorEditActivity.open(this,mirrorLeftEntity.getListBean().getId());
                }
            }else if (view.getId() == R.id.layoutMirrorRight){
                if (mirrorLeftEntity.getListBean().getStatus() == 1){
                    ToastUtils.safeToast("还没解锁奥！");
                }else {
                    SecretMirrorEditActivity.open(this,mirrorLeftEntity.getListBean().getId());
                }
            }
        });
    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        // The analytics event is sent for every result before the request code is checked.
        UMEventBus.getInstance().umEvent(this, "through_secret_details", "secret_details", id);
        if (requestCode == RequestCode.SECRET_MIRROR_EDIT){
            SecretMirrorEditBean secretMirrorEditBeans = (SecretMirrorEditBean)result;
            if (secretMirrorEditBeans != null){
                tvMirrorName.setText(secretMirrorEditBeans.getName());
                tvContent.setText(secretMirrorEditBeans.getIntro());
                // Image loading is skipped once the activity is destroyed; the name, intro and
                // task list are still set.
                if (!isDestroy(this)) {
                    // Blur options come from imgBg itself, and shape_error is shown if the cover
                    // fails to load.
                    GlideApp.with(this).load(secretMirrorEditBeans.getCover_foreground_image()).apply(imgBg.setGaussBlur())
                            .error(R.drawable.shape_error)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide apply its default failure
                                    // handling, so the error drawable is still shown.
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The tag marks that the fade-in has run, so later ready
                                    // resources for this view skip the animation and the mask
                                    // call.
                                    if (imgBg.getTag(R.id.img_user_info) == null) {
                                        imgBg.setTag(R.id.img_user_info, true);
                                        imgBg.clearAnimation();
                                        // Alpha goes from 0 to 1 over 300 ms before the mask is
                                        // shown.
                                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                                        animation.setDuration(300);
                                        imgBg.startAnimation(animation);
                                        imgBg.showMask();
                                    }
                                    // Returning false lets Glide still set the drawable into
                                    // imgBg.
                                    return false;
                                }
                            }).into(imgBg);

                    // The fixed background is loaded in grayscale into imgBackground; the last
                    // argument is always 0 here.
                    GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(this),
                            secretMirrorEditBeans.getFixed_background_image(),
                            imgBackground,0);


                }

                if (secretMirrorEditBeans.getTask_list() != null && secretMirrorEditBeans.getTask_list().size() > 0){
                    // alternate left (100) and right (200) item types
                    for (int i = 0; i < secretMirrorEditBeans.getTask_list().size(); i++) {
                        // Even indices get type 100 and odd ones 200, e.g. three tasks give 100,
                        // 200, 100; the second argument is always 1.
                        if (i % 2 == 0){
                            workMultipleEntities.add( new MirrorEditMultipleEntity(100, 1,secretMirrorEditBeans.getTask_list().get(i)));
                        }else {
                            workMultipleEntities.add( new MirrorEditMultipleEntity(200, 1,secretMirrorEditBeans.getTask_list().get(i)));
                        }
                    }
                    mAdapter.setNewData(workMultipleEntities);
                }
            }
        }
        // The status layout is hidden even when the bean is null or the task list is empty, so no
        // empty state is shown.
        listHideState();
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        // Failures hide the loading state and only toast; the screen stays open without data.
        listHideState();
        ToastUtils.safeToast(msg);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mirror_edit;
    }


    /**
     * 初始化状态显示控件
     * 显示加载中状态
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 页面无数据展示异常或者弹出提示框时后关闭加载框及其他状态显示
     *
     * @param str 异常展示字符
     */
    public void listShowError(String str) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(str);
        }
    }

    /**
     * 页面数据展示无异常后关闭加载框及其他状态显示
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

}
