/*
 * Builds a post from text and up to 9 images before handing both to PublishAddTagActivity. Image
 * paths live in mPicList, which the grid adapter shows and which grows from picker results,
 * shrinks on delete and is replaced when PlusImgViewActivity returns. Tapping the last grid cell
 * opens the picker for the remaining slots, or the viewer once 9 images are held; tapping any
 * other cell opens the viewer. The right toolbar button moves on only when there is text or at
 * least one image.
 */
package com.pridavan.hey_tower.modules.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.luck.picture.lib.config.PictureConfig;
import com.obrirex.constants.PictureSelectorConfig;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.DestroyActivityUtil;
import com.obrirex.util.ParamUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonGridView;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.publish.adapter.GridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布活动
 */
public class PublishActivity extends BaseCorePreloadActivity<NoPresenter> {
    private GridViewAdapter mGridViewAddImgAdapter;
    /**
     * Compressed image paths, capped at 9 by always asking the picker for no more than 9 minus the
     * current size.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private CommonToolbar toolbar;
    private AppCompatEditText editContent;
    private CommonGridView gvUploadImg;
    private String name;
    /**
     * Passed in through open() and forwarded unchanged to PublishAddTagActivity.
     */
    private int type;

    public static void open(Context context, int type, String name) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("type", type);
        // The name is stored under "content", and initFrom reads it back from that key.
        intent.putExtra("content", name);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        // Registers this screen under the key "PublishActivity" before the layout is set.
        DestroyActivityUtil.addDestroyActivityToMap(this, "PublishActivity");
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        name = intent.getStringExtra("content");
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        editContent = findViewById(R.id.editContent);
        gvUploadImg = findViewById(R.id.gvUploadImg);
        initListener();
        initGridView();
    }

    /**
     * 初始化GridView
     */
    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
        gvUploadImg.setAdapter(mGridViewAddImgAdapter);
        mGridViewAddImgAdapter.setmOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (R.id.pic_iv == view.getId()) {//添加图片
                    if (mGridViewAddImgAdapter.getCount() != 0) {
                        if (position == mGridViewAddImgAdapter.getCount() - 1) {//手机相册
                            // At 9 images the last cell is a picture, not the add cell, so a tap
                            // opens it in the viewer.
                            if (mPicList.size() == 9) {//点击其他图片进行查看
                                viewPluImg(position);
                            } else {//添加图片
                                if (PermissionRequestHelper.isOpenStorage(PublishActivity.this)) {
                                    // Requests only the free slots; with 4 images held the picker
                                    // allows up to 5 more.
                                    selectPic(9 - mPicList.size());
                                } else {
                                    new PermissionRequestHelper().requestPermissions(PublishActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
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
                        } else {//点击其他图片进行查看
                            viewPluImg(position);
                        }
                    }
                } else if (R.id.img_del == view.getId()) {//删除图片
                    // The grid position is used as an index into mPicList directly.
                    mPicList.remove(position);
                    mGridViewAddImgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        toolbar.setOnRightClickListener(v -> {
            // Passes when either the text box or the picture list has content; both empty shows a
            // toast instead.
            if (ParamUtil.isBlank(editContent) && mPicList.size() == 0) {
                ToastUtils.safeToast("请输入上传内容或图片");
                return;
            }
            PublishAddTagActivity.open(this, mPicList, editContent.getText().toString(), type, name);
        });
        editContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // When the text box can scroll, its parent is asked not to steal the gesture, and
                // ACTION_UP hands touch handling back.
                if (editContent.canScrollVertically(1) || editContent.canScrollVertically(-1)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                // Returning false lets the EditText still handle the event itself, including
                // cursor moves and scrolling.
                return false;
            }
        });
    }

    /**
     * 点击查看图片
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(this, PlusImgViewActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        // The publish flag hides the viewer's save button.
        intent.putExtra("publish", true);
        startActivityForResult(intent, TowerJsConstants.REQUEST_CODE_MAIN);
    }

    /**
     * 选择活动图片
     */
    private void selectPic(int maxCount) {
        PictureSelectorConfig.initMultiConfig(this, maxCount);
    }

    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            //被压缩后的图片路径
            if (localMedia.isCompressed()) {
                mPicList.add(localMedia.getCompressPath());
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a viewer closed by drag-to-dismiss returns no data, leaving the
        // list as it was.
        if (data == null) {
            return;
        }
        // 188: 图片选择器的请求码
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(selectList);
        }
        //查看图片信息返回
        if (requestCode == TowerJsConstants.REQUEST_CODE_MAIN && resultCode == TowerJsConstants.RESULT_CODE_VIEW_IMG) {
            ArrayList<String> backList = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            // The viewer sends back the list it was given, so the grid shows the same paths again.
            mPicList.addAll(backList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picker library's cache folder once this screen is gone.
        PictureFileUtils.deleteAllCacheDirFile(this);
    }
}
