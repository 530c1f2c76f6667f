/*
 * Collects up to nine pictures plus optional text and submits them as task work through
 * IPublishAddTagPresenter, then closes the screen on success. initFrom reads id, type and
 * is_mirror from the launching Intent. initView then hides or shows the comment and visibility
 * choices depending on type, wires the click listeners and binds the picture grid. Pictures flow
 * into mPicList from the picker and from the full-size viewer through onActivityResult. The
 * toolbar's right button checks that state and sends one of two requests, and onCaseResult or
 * onCaseError closes the loading dialog that the submit step opened.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.config.PictureConfig;
import com.obrirex.constants.PictureSelectorConfig;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonGridView;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.publish.adapter.GridViewAdapter;
import com.pridavan.hey_tower.modules.publish.presenter.IPublishAddTagPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChallengeActivity extends
        BaseCorePreloadActivity<IPublishAddTagPresenter> implements ICaseView {

    private CommonToolbar toolbar;
    private AppCompatEditText editContent;
    private CommonGridView gvUploadImg;
    private AppCompatImageView imgSelectedYelp, imgSelectedNo;
    private AppCompatImageView imgSelectedPublic, imgSelectedSm;

    private LinearLayout layoutPublic;

    private LinearLayout layoutYelp;
    private GridViewAdapter mGridViewAddImgAdapter;
    /**
     * Chosen picture paths in display order; this one list is handed to the grid adapter, the
     * viewer Intent and both submit requests, so it is changed in place rather than reassigned.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Set to 0 by imgSelectedYelp and 2 by imgSelectedNo; -1 means nothing is chosen yet, which
     * blocks submission when type is not 100.
     */
    private int comment_status = -1;
    /**
     * Set to 1 by imgSelectedPublic and 0 by imgSelectedSm; -1 until one is tapped, and checked
     * the same way as comment_status.
     */
    private int show_status = -1;
    private int id = 0;
    private int type = 0;
    /**
     * Read only when type is 100, where it picks SECRET_MIRROR_TASK_WORK over WORK_RELEASE.
     */
    private boolean isMirror = false;

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    public static void open(Context context, int id, int type) {
        Intent intent = new Intent(context, ChallengeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument open but also sets is_mirror; the other overload leaves it out,
     * so initFrom falls back to false.
     */
    public static void open(Context context, int id, int type,boolean isMirror) {
        Intent intent = new Intent(context, ChallengeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("is_mirror", isMirror);
        context.startActivity(intent);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Missing extras default to id 0, type 0 and isMirror false.
        id = intent.getIntExtra("id", 0);
        type = intent.getIntExtra("type", 0);
        isMirror = intent.getBooleanExtra("is_mirror", false);
    }

    @Override
    protected IPublishAddTagPresenter initPresenter() {
        return new IPublishAddTagPresenter(this);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        editContent = findViewById(R.id.editContent);
        gvUploadImg = findViewById(R.id.gvUploadImg);
        imgSelectedYelp = findViewById(R.id.imgSelectedYelp);
        imgSelectedNo = findViewById(R.id.imgSelectedNo);
        imgSelectedPublic = findViewById(R.id.imgSelectedPublic);
        imgSelectedSm = findViewById(R.id.imgSelectedSm);
        layoutPublic = findViewById(R.id.layoutPublic);
        layoutYelp = findViewById(R.id.layoutYelp);

        // Type 100 hides both choice rows, and the submit handler then skips their checks and
        // sends fixed values instead.
        if (type == 100) {
            ExViewUtil.gone(layoutPublic, layoutYelp);
        } else {
            ExViewUtil.show(layoutPublic, layoutYelp);
        }

        initListener();
        initGridView();
    }

    private void initListener() {
        // Each pair of icons acts as a two-way choice: a tap records its code, selects that icon
        // and deselects its partner.
        imgSelectedYelp.setOnClickListener(view -> {
            comment_status = 0;
            imgSelectedYelp.setSelected(true);
            imgSelectedNo.setSelected(false);
        });
        imgSelectedNo.setOnClickListener(view -> {
            comment_status = 2;
            imgSelectedYelp.setSelected(false);
            imgSelectedNo.setSelected(true);
        });

        imgSelectedPublic.setOnClickListener(view -> {
            show_status = 1;
            imgSelectedPublic.setSelected(true);
            imgSelectedSm.setSelected(false);
        });
        imgSelectedSm.setOnClickListener(view -> {
            show_status = 0;
            imgSelectedPublic.setSelected(false);
            imgSelectedSm.setSelected(true);
        });

        toolbar.setOnLeftClickListener(view -> finish());
        toolbar.setOnRightClickListener(view -> {
            // For type 100 only a non-empty picture list is required; the mirror case sends text,
            // id and pictures, and the other case sends show status 1 and comment status 0.
            if (type == 100) {
                if (mPicList.size() == 0) {
                    ToastUtils.safeToast("请选择上传图片");
                    return;
                }

                // The loading dialog appears only after validation passes and stays up until
                // onCaseResult or onCaseError hides it.
                AppDialogs.showPageLoading(ChallengeActivity.this, "提交中", false);
                if (isMirror) {
                    getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_WORK, new IPublishAddTagPresenter.PublishMirrorTaskParams(ExViewUtil.safeGetEditText(editContent), id, mPicList));
                } else {
                    getPresenter().requestCase(RequestCode.WORK_RELEASE, new IPublishAddTagPresenter.SubmitTaskListParams(ExViewUtil.safeGetEditText(editContent), 1, id, 0, mPicList));
                }
            } else {
                // Checks run in the order comment, visibility, pictures, and the first one that
                // fails shows its prompt toast and stops; for example, with both choices made but
                // no pictures, only the picture prompt appears.
                if (comment_status == -1) {
                    ToastUtils.safeToast("请选择是否点评");
                    return;
                }
                if (show_status == -1) {
                    ToastUtils.safeToast("请选择是否公开");
                    return;
                }
                if (mPicList.size() == 0) {
                    ToastUtils.safeToast("请选择上传图片");
                    return;

                }
                AppDialogs.showPageLoading(ChallengeActivity.this, "提交中", false);
                getPresenter().requestCase(RequestCode.WORK_RELEASE, new IPublishAddTagPresenter.SubmitTaskListParams(ExViewUtil.safeGetEditText(editContent), show_status, id, comment_status, mPicList));
            }

        });
    }


    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
        gvUploadImg.setAdapter(mGridViewAddImgAdapter);
        mGridViewAddImgAdapter.setmOnItemClickListener((view, position) -> {
            if (R.id.pic_iv == view.getId()) {//图片的点击事件

                if (mGridViewAddImgAdapter.getCount() == 0) {
                    return;
                }

                // The last cell of the grid opens the picker while fewer than 9 pictures are
                // chosen; at 9 it opens the viewer like any other cell. With 4 pictures chosen,
                // the picker is asked for up to 9 - 4 = 5 more.
                if (position == (mGridViewAddImgAdapter.getCount() - 1)) {//因为是多选操作，所以当点击的时item的图片时，同时判断加号绘制,并且不能超过9张
                    if (mPicList.size() == 9) {//当选择9张的时候，查看大图

                        viewPluImg(position);

                    } else {

                        // Without storage access, the picker opens from the permission callback
                        // instead, and the remaining count is recomputed at that moment.
                        if (PermissionRequestHelper.isOpenStorage(ChallengeActivity.this)) {

                            selectPic(9 - mPicList.size());
                        } else {
                            new PermissionRequestHelper().requestPermissions(ChallengeActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                                @Override
                                public void onRequestSuccess() {
                                    selectPic(9 - mPicList.size());
                                }

                                @Override
                                public void onRequestFailed() {
                                    ToastUtils.safeToast("存储权限获取失败");
                                }
                            }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                        }


                    }
                } else {
                    viewPluImg(position);
                }
            } else if (R.id.img_del == view.getId()) {//图片的删除操作
                // Removing by the tapped position relies on cell positions matching mPicList
                // indices.
                mPicList.remove(position);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Passes the whole list and the tapped index to PlusImgViewActivity; its edited list comes
     * back through onActivityResult under REQUEST_CODE_MAIN.
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(this, PlusImgViewActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        intent.putExtra("publish", true);
        startActivityForResult(intent, TowerJsConstants.REQUEST_CODE_MAIN);
    }

    /**
     * size is the number of slots left out of 9, passed on as the picker's limit.
     */
    private void selectPic(int size) {
        PictureSelectorConfig.initMultiConfig(this, size);

    }

    //选择图片回调刷新显示
    private void refreshAdapter(List<LocalMedia> picList) {

        // Only entries marked compressed are appended, using their compressed path; other returned
        // entries are dropped.
        for (LocalMedia localMedia : picList) {
            if (localMedia.isCompressed()) {
                //LocalMedia 里面返回三种path
                //1.media.getPath(); 为原图path
                //2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                //3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                //如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                mPicList.add(localMedia.getCompressPath());
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent is ignored entirely, so neither branch below runs.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            // 选择照片
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(picList);
                }
                break;
            default:
                break;
        }

        if (requestCode == TowerJsConstants.REQUEST_CODE_MAIN && resultCode == TowerJsConstants.RESULT_CODE_VIEW_IMG) {
            ArrayList<String> strings = data.getStringArrayListExtra("img_list");
            // The viewer's returned list replaces the contents of mPicList, so deletions made
            // there show up in the grid; clearing in place keeps the same list object the adapter
            // was built with.
            mPicList.clear();
            mPicList.addAll(strings);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Deletes the picture selector's cache files when the screen is destroyed.
        PictureFileUtils.deleteAllCacheDirFile(this);
    }


    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_challenge;
    }

    @Override
    public void onCaseResult(int requestCode, Object data) {
        AppDialogs.hidePageLoading(this);


        // WORK_RELEASE also posts refresh_task_list on LiveEventBus so observers can reload; the
        // mirror request only shows its own toast. Both paths close the screen.
        if (requestCode == RequestCode.WORK_RELEASE) {
            ToastUtils.showShort("发布成功");

            LiveEventBus.get("refresh_task_list").post("");
        } else {
            ToastUtils.showShort("提交作页成功");
        }
        finish();
    }

    @Override
    public void onCaseError(int requestCode, String errorMessage) {
        // The screen stays open on error, so the user can retry with the same inputs.
        AppDialogs.hidePageLoading(this);
        ToastUtils.safeToast(errorMessage);
    }


}
