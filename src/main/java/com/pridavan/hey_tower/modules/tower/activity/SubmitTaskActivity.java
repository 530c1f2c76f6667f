/*
 * Lets the user submit a task for the id passed to open(): some text, one to nine images, and two
 * checkbox flags. Images are kept as local file paths in mPicList, which the grid adapter
 * displays. The picker adds compressed images to that list, and the image viewer sends back an
 * edited list that replaces it. Pressing submit shows a loading dialog and calls the presenter.
 * Either onCaseResult or onCaseError then hides the dialog.
 */
package com.pridavan.hey_tower.modules.tower.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.contants.BaseConfig;
import com.common.contants.PictureSelectorConfig;
import com.obrirex.util.ParamUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonGridView;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.listener.EventListener;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.publish.adapter.GridViewAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerCourseDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class SubmitTaskActivity extends BaseMvpActivity<TowerCourseDetailPresenter> implements ICaseView {
    private AppCompatEditText editContent;
    private CommonGridView gvUploadImg;
    private RelativeLayout layoutMark;
    private RelativeLayout layoutResult;
    private AppCompatImageView imgCheck;
    private AppCompatImageView imgCheckMark;
    private AppCompatButton btnSubmit;
    /**
     * onActivityResult compares picker results against this code, so it has to match the request
     * code the picker is started with.
     */
    private static final int REQUEST_CODE = 188;
    private GridViewAdapter mGridViewAddImgAdapter;
    /**
     * This list is handed to the grid adapter and sent with the submission, so every change to it
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * These are 0/1 flags sent with the submission. The tutor flag starts unchecked (0) and the
     * results flag starts checked (1), and each checkbox icon has to stay in step with its flag.
     */
    private int    is_select_tutor   = 0;
    private int    is_submit_results = 1;
    /**
     * The id is sent to submit_task. It is 0 when the launching intent has no "id" extra.
     */
    private int    id;
    private CommonToolbar toolbar;
    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false,false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_submit_task;
    }

    @Override
    public void initViewIds() {
        editContent = findViewById(R.id.editContent);
        gvUploadImg = findViewById(R.id.gvUploadImg);
        layoutMark = findViewById(R.id.layoutMark);
        layoutResult = findViewById(R.id.layoutResult);
        imgCheck = findViewById(R.id.imgCheck);
        imgCheckMark = findViewById(R.id.imgCheckMark);
        btnSubmit = findViewById(R.id.btnSubmit);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initView() {
        mPresenter = new TowerCourseDetailPresenter();
        mPresenter.attachView(this);

        initGridView();
    }

    @Override
    public void initListener() {
        super.initListener();
        btnSubmit.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one image is required, so an empty list only shows a toast and nothing
                // is sent.
                if (mPicList.size() == 0) {
                    ToastUtils.showShort("请上传图片");
                } else {
                    AppDialogs.showPageLoading(SubmitTaskActivity.this, "提交中", false);
                    // The loading dialog opened here stays up until one of the presenter
                    // callbacks, onCaseResult or onCaseError, hides it.
                    mPresenter.submit_task(id,ParamUtil.getStr(editContent), mPicList, is_select_tutor, is_submit_results);
                }
            }
        }));
        // Clicking this row flips is_submit_results between 1 and 0 and swaps the checkbox icon to
        // match. Because the flag starts at 1, the first tap unchecks it.
        layoutResult.setOnClickListener(v -> {
            if(is_submit_results == 1){
                imgCheck.setBackgroundResource(R.drawable.ic_sign_box);
                is_submit_results = 0;
            }else{
                imgCheck.setBackgroundResource(R.drawable.ic_sign_check);
                is_submit_results = 1;
            }

        });
        // This row works like the results row in reverse: it starts at 0, and the first tap checks
        // it and sets is_select_tutor to 1.
        layoutMark.setOnClickListener(v -> {
            if(is_select_tutor == 0){
                imgCheckMark.setBackgroundResource(R.drawable.ic_sign_check);
                is_select_tutor = 1;
            }else{
                imgCheckMark.setBackgroundResource(R.drawable.ic_sign_box);
                is_select_tutor = 0;
            }

        });
        toolbar.setOnLeftClickListener(view -> finish());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter(SubmitTaskActivity.this, mPicList);
        gvUploadImg.setAdapter(mGridViewAddImgAdapter);
        mGridViewAddImgAdapter.setmOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.pic_iv:
                        if (mGridViewAddImgAdapter.getCount() != 0) {
                            // The last cell counts as the add button unless nine images are
                            // already present. In that case it is a real image and opens the
                            // viewer. For example, with 4 images the last cell opens the picker
                            // with room for 9 - 4 = 5 more.
                            if (position == mGridViewAddImgAdapter.getCount() - 1) {
                                if (mPicList.size() == 9) {//说明是满9张
                                    viewPluImg(position);
                                } else {
                                    selectPic(9 - mPicList.size());
                                }
                            } else {
                                viewPluImg(position);
                            }
                        }
                        break;

                    case R.id.img_del:
                        // The position here indexes straight into mPicList, so it assumes grid
                        // cells are in the same order as the list.
                        mPicList.remove(position);
                        mGridViewAddImgAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void viewPluImg(int position) {
        Intent intent = new Intent(SubmitTaskActivity.this, PlusImgViewActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        startActivityForResult(intent, BaseConfig.REQUEST_CODE_MAIN);
    }

    private void selectPic(int maxSize) {
        PictureSelectorConfig.initMultiConfig(this, maxSize);
    }

    /**
     * Only compressed results are added, and they are added by their compressed path. Any image
     * without a compressed copy is skipped without notice.
     */
    private void refreshAdapter(List<LocalMedia> images) {
        for (LocalMedia localMedia : images) {
            boolean compressed = localMedia.isCompressed();
            if (compressed) {
                String compressPath = localMedia.getCompressPath();
                mPicList.add(compressPath);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or viewer may return no intent, and both branches below read from it.
        if (data == null) {
            return;
        }
        // Picker results are appended to the images already chosen rather than replacing them.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(images);
        }
        if (requestCode == BaseConfig.REQUEST_CODE_MAIN && resultCode == BaseConfig.RESULT_CODE_VIEW_IMG) {
            ArrayList<String> img_list = data.getStringArrayListExtra("img_list");
            // The list is refilled in place, so the field stays the same object that was handed to
            // the adapter in initGridView.
            mPicList.clear();
            mPicList.addAll(img_list);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCaseResult(int code, Object data) {

        // Any success code counts as success. The screen hides the loading dialog, posts to the
        // "submitTask" channel for observers elsewhere, and closes.
        AppDialogs.hidePageLoading(SubmitTaskActivity.this);
        ToastUtils.showShort("提交成功");
        LiveEventBus.get("submitTask").post("");
        finish();
    }

    @Override
    public void onCaseError(int code, String message) {
        AppDialogs.hidePageLoading(SubmitTaskActivity.this);
        ToastUtils.showShort(message);
    }

    /**
     * Use this to launch the screen, because initFrom reads the task id from the "id" extra set
     * here.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, SubmitTaskActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
