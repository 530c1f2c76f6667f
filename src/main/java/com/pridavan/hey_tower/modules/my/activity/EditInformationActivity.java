/*
 * Shows and edits the user's profile: nickname, intro, sex, birthday, phone and avatar. On start
 * the presenter's getInfo result arrives in onCaseResult under MINE_INFO and fills the rows. The
 * avatar can come from the camera, a picker or the picture selector. Each path ends in
 * onActivityResult, which stores the local image path in filePath and previews it. Sex is kept as
 * a number in the sex field and the birthday as the text of tvBrith. The submit button passes
 * filePath and the current field values to the presenter's uploadFile behind a loading dialog,
 * which the MINE_EDIT result or the ERROR_MINE_EDIT error closes.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.MineUserInfoBean;
import com.common.contants.DataConstants;
import com.common.contants.PictureSelectorConfig;
import com.common.glide.GlideUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.obrirex.util.ExViewUtil;
import com.common.util.FileProviderUtil;
import com.common.util.FileUtil;
import com.common.util.PermissionRequestHelper;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.custom.EditTextWithDel;
import com.obrirex.listener.EventListener;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.presenter.MinePresenter;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 编辑资料
 */
public class EditInformationActivity extends BaseMvpActivity<MinePresenter> implements ICaseView {

    private RelativeLayout layoutName;
    private RelativeLayout layoutInfo;
    private RelativeLayout layoutSex;
    private RelativeLayout layoutBrithd;
    private RelativeLayout layoutPhone;
    private AppCompatImageView imgHead;
    private AppCompatButton btnModified;
    private CommonToolbar toolbar;

    private EditTextWithDel editName;
    private EditTextWithDel editIntro;
    AppCompatTextView tvSex;
    /**
     * Sex code sent on submit: 1, 2 or 3 from the sex sheet, or whatever getSex returned when the
     * profile loaded; it stays 0 until one of those sets it.
     */
    int sex;
    private AppCompatTextView tvBrith;
    private AppCompatTextView tvPhone;

    /**
     * Local path of the avatar to upload; it is null until an image is taken or chosen and is
     * passed to uploadFile as it stands, so submitting without a new image passes null.
     */
    private String filePath;
    /**
     * Fixed target file of the last camera launch, kept so the result branch can find the photo,
     * because the camera writes to EXTRA_OUTPUT rather than returning a path.
     */
    private String cameraPath;
    private Uri imageUri;
    /**
     * RC_TAKE_PHOTO and RC_CHOOSE_PHOTO have their own branches in onActivityResult. Picture
     * selector results arrive under 188.
     */
    public static final int RC_TAKE_PHOTO = 100;
    public static final int RC_CHOOSE_PHOTO = 200;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        //设置状态栏
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initViewIds() {
        layoutName = findViewById(R.id.layoutName);
        layoutInfo = findViewById(R.id.layoutInfo);
        layoutSex = findViewById(R.id.layoutSex);
        layoutBrithd = findViewById(R.id.layoutBrithd);
        layoutPhone = findViewById(R.id.layoutPhone);
        imgHead = findViewById(R.id.imgHead);
        btnModified = findViewById(R.id.btnModified);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Option 0 of the avatar sheet leads to the camera and option 1 to the picture selector;
        // each first checks its permission and, if it is missing, requests it and goes on to the
        // same action only on success, otherwise it shows a toast.
        imgHead.setOnClickListener(view -> {
            ActionSheet.Builder.create()
                    .withOptions(Arrays.asList("拍照", "选择照片"))
                    .withSimpleCallback(new ActionSheet.ItemCallback() {
                        @Override
                        public void onSheetItemClicked(int which, @Nullable CharSequence item) {
                            switch (which) {
                                case 0:
                                    //选择拍照
                                    if (PermissionRequestHelper.isOpenCamera(EditInformationActivity.this)) {
                                        openCamera();
                                    } else {
                                        PermissionRequestHelper permissionRequestHelper = new PermissionRequestHelper();
                                        permissionRequestHelper.requestPermissions(EditInformationActivity.this,
                                                new PermissionRequestHelper.OnRequestPermissionListener() {
                                                    @Override
                                                    public void onRequestSuccess() {
                                                        openCamera();
                                                    }

                                                    @Override
                                                    public void onRequestFailed() {
                                                        ToastUtils.showShort("相机权限获取失败");
                                                    }
                                                }, new String[][]{
                                                        {Manifest.permission.CAMERA},
                                                });
                                    }
                                    break;
                                case 1:
                                    if (PermissionRequestHelper.isOpenStorage(EditInformationActivity.this)) {
                                        choosePhoto();
                                    } else {
                                        PermissionRequestHelper permissionRequestHelper = new PermissionRequestHelper();
                                        permissionRequestHelper.requestPermissions(EditInformationActivity.this,
                                                new PermissionRequestHelper.OnRequestPermissionListener() {
                                                    @Override
                                                    public void onRequestSuccess() {
                                                        choosePhoto();
                                                    }

                                                    @Override
                                                    public void onRequestFailed() {
                                                        ToastUtils.showShort("读写权限获取失败");
                                                    }
                                                }, new String[][]{
                                                        {Manifest.permission.MANAGE_EXTERNAL_STORAGE},
                                                });
                                    }
                                    break;
                            }
                        }
                    })
                    .build(this)
                    .show();
        });
        //选择性别
        layoutSex.setOnClickListener(view -> {
            // Option indexes map to codes 0→1, 1→2 and 2→3, and the label shown comes from this
            // same array, so the text and the stored code stay in step.
            String[] sexName = {"男", "女", "保密"};
            ActionSheet.Builder.create()
                    .withOptions(Arrays.asList(sexName))
                    .withSimpleCallback(new ActionSheet.ItemCallback() {
                        @Override
                        public void onSheetItemClicked(int which, @Nullable CharSequence item) {
                            switch (which) {
                                case 0:
                                    //男的
                                    ExViewUtil.safeSetText(tvSex, sexName[0]);
                                    sex = 1;
                                    break;
                                case 1:
                                    ExViewUtil.safeSetText(tvSex, sexName[1]);
                                    sex = 2;
                                    break;
                                case 2:
                                    ExViewUtil.safeSetText(tvSex, sexName[2]);
                                    sex = 3;
                                    break;
                            }
                        }
                    })
                    .build(this)
                    .show();
        });
        // Submits everything in one call: filePath, the nickname and intro as typed, the sex code
        // and the birthday text exactly as displayed, for example 2000-3-5 from the picker or
        // whatever the server sent. The loading dialog is closed in onCaseResult for MINE_EDIT or
        // in onCaseError for ERROR_MINE_EDIT.
        btnModified.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialogs.showPageLoading(EditInformationActivity.this, "修改中", false);
                mPresenter.uploadFile(EditInformationActivity.this, filePath, editName.getText().toString(),sex,editIntro.getText().toString(),tvBrith.getText().toString());

            }
        }));
        toolbar.setOnLeftClickListener(view -> {
            // 关闭当前页面
            finish();
        });
    }

    /**
     * 选择照片
     */
    final void choosePhoto() {
        // The selector's result is handled by the CHOOSE_REQUEST branch of onActivityResult
        // through refreshAdapter.
        PictureSelectorConfig.initSingleConfig(this);
    }

    /**
     * 调取系统摄像头
     */
    final void openCamera() {
        // Each call points the camera at the same file, photoTest/photo.jpeg under external
        // storage, so a new photo overwrites the previous one; the directory is created on first
        // use. Only a missing camera app is caught, and it shows a toast.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //原图，需要设置拍照后的存储路径，临时存放这张图片
            String path = Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator;
            File realFile = new File(path);
            if (!realFile.exists()) {
                realFile.mkdirs();
            }
            File originalImage = new File(realFile, "photo.jpeg");
            //指定图片路径，可以重复使用
            cameraPath = originalImage.getAbsolutePath();
            imageUri = FileProviderUtil.getUriFromFile(this, originalImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, RC_TAKE_PHOTO);
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
            ToastUtils.showShort("未找到相机应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch replaces filePath and previews the image; a cancelled camera shot or null
        // result data leaves filePath unchanged.
        switch (requestCode) {
            case RC_TAKE_PHOTO:
                // With EXTRA_OUTPUT the image is already in cameraPath's file, so data is not read
                // here; a non-OK result keeps the earlier filePath.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(cameraPath)) {
                    filePath = cameraPath;
                    if (imgHead != null) {
                        GlideUtil.loadAvatarImage(filePath, imgHead);
                    }
                }
                break;
            case RC_CHOOSE_PHOTO:
                if (data == null) {
                    return;
                }
                Uri result = data.getData();
                // filePath is overwritten even when the lookup gives an empty path; in that case
                // only the preview is skipped.
                filePath = FileUtil.getFilePathByUri(EditInformationActivity.this, result);
                if (!TextUtils.isEmpty(filePath)) {
                    if (imgHead != null) {
                        GlideUtil.loadAvatarImage(filePath, imgHead);
                    }
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                if (data == null) {
                    return;
                }
                refreshAdapter(PictureSelector.obtainMultipleResult(data));
                break;
        }

    }

    @Override
    public void initView() {
        // Always makes and attaches a fresh presenter, then builds each row; the row setup relies
        // on the row layouts that initViewIds found.
        mPresenter = new MinePresenter();
        mPresenter.attachView(this);
        initViewName();
        initViewInfo();
        initViewSex();
        initViewPhone();
        initViewBrithd();
    }

    /**
     * 刷新图片
     */
    private void refreshAdapter(List<LocalMedia> selectList) {
        // Only compressed items change filePath, to their compressed copy, and uncompressed ones
        // are ignored; if several compressed items arrive, the last one is kept.
        for (LocalMedia media : selectList) {
            if (media.isCompressed()) {
                filePath = media.getCompressPath();
                if (imgHead != null) {
                    GlideUtil.loadAvatarImage(filePath, imgHead);
                }
            }
        }
    }

    //初始化昵称
    private void initViewName() {
        // Each row layout holds a shared tvTitle plus an editInfo or tvContent child; this row
        // uses the editable one.
        AppCompatTextView tvTitle = layoutName.findViewById(R.id.tvTitle);
        editName = layoutName.findViewById(R.id.editInfo);
        // Caps the nickname at 10 characters; setFilters replaces the field's existing filter
        // list.
        InputFilter lengthFilter = new InputFilter.LengthFilter(10);
        editName.setFilters(new InputFilter[]{lengthFilter});

        tvTitle.setText("昵称");
        editName.setVisibility(View.VISIBLE);
    }

    //初始化简介
    private void initViewInfo() {
        AppCompatTextView tvTitle = layoutInfo.findViewById(R.id.tvTitle);
        editIntro = layoutInfo.findViewById(R.id.editInfo);

        tvTitle.setText("简介");
        editIntro.setVisibility(View.VISIBLE);
    }

    //初始化性别
    private void initViewSex() {
        AppCompatTextView tvTitle = layoutSex.findViewById(R.id.tvTitle);
        tvSex = layoutSex.findViewById(R.id.tvContent);

        tvTitle.setText("性别");
        tvSex.setVisibility(View.VISIBLE);
    }

    //初始化生日
    private void initViewBrithd() {
        AppCompatTextView tvTitle = layoutBrithd.findViewById(R.id.tvTitle);
        tvBrith = layoutBrithd.findViewById(R.id.tvContent);

        tvTitle.setText("生日");
        tvBrith.setVisibility(View.VISIBLE);
        layoutBrithd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the date now shown and writes the pick back as
                // year-month-day without zero padding. The picker's month is zero based, hence the
                // +1: March 5 2000 arrives as month 2 and shows as 2000-3-5.
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        tvBrith.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, tvBrith.getText().toString());
            }
        });

    }

    //初始化手机号
    private void initViewPhone() {
        AppCompatTextView tvTitle = layoutPhone.findViewById(R.id.tvTitle);
        tvPhone = layoutPhone.findViewById(R.id.tvContent);

        tvTitle.setText("手机号");
        tvPhone.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Creates and attaches a presenter only if none exists yet, then requests the profile,
        // which comes back through onCaseResult with MINE_INFO.
        if (mPresenter == null) {
            mPresenter = new MinePresenter();
            mPresenter.attachView(this);
        }
        mPresenter.getInfo();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_edit_information;
    }

    /**
     * 打开个人信息修改页面
     *
     * @param context env
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, EditInformationActivity.class);
        context.startActivity(intent);
    }

    /**
     * 选择日期，content 为 年-月-日 格式时作为初始日期，否则使用当天
     *
     * @param listener 回调
     * @param content  内容
     */
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener listener, String content) {
        // Splits on the first and last dash: 2000-3-5 gives year 2000, month 3-1=2 because
        // Calendar months start at 0, and day 5. Text with no dash, a single dash such as 2000-5,
        // non-numeric parts, empty text or null all throw, and the picker falls back to today's
        // date.
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(content.substring(0, content.indexOf("-")));
            month = Integer.parseInt(content.substring(content.indexOf("-") + 1, content.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(content.substring(content.lastIndexOf("-") + 1, content.length()));
        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, listener, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onCaseResult(int code, Object data) {
        // Fills the rows from the loaded profile and copies getSex into sex, so submitting without
        // touching the sex row sends the stored code back. Codes 1 and 2 show the first two
        // labels, and any other code, 3 included, shows 未知. The birthday text is shown as
        // received, and its format decides whether the date picker can start from it.
        if (code == DataConstants.MINE_INFO) {
            MineUserInfoBean mineUserInfoBean = (MineUserInfoBean) data;
            if (mineUserInfoBean != null) {
                editName.setText(mineUserInfoBean.getNickname());
                tvPhone.setText(mineUserInfoBean.getPhone());
                editIntro.setText(mineUserInfoBean.getIntro());
                GlideUtil.loadAvatarImage(mineUserInfoBean.getHead_img(), imgHead);
                sex = mineUserInfoBean.getSex();
                if(mineUserInfoBean.getSex() == 1){
                    tvSex.setText("男");
                }else if(mineUserInfoBean.getSex() == 2){
                    tvSex.setText("女");
                }else {
                    tvSex.setText("未知");
                }
                tvBrith.setText(mineUserInfoBean.getBirthday());
            }
        }else if(code == DataConstants.MINE_EDIT){
            // Hides the loading dialog, posts an empty string on the refreshUserInfo channel for
            // any listeners there, then closes this page; the toast is still shown after finish.
            AppDialogs.hidePageLoading(EditInformationActivity.this);
            // 通知刷新用户信息
            LiveEventBus.get("refreshUserInfo").post("");

            // 关闭当前页面
            finish();
            ToastUtils.showShort("修改成功");
        }
    }

    @Override
    public void onCaseError(int code, String error) {
        // Only ERROR_MINE_EDIT closes the loading dialog opened by submit; every error shows its
        // message as a toast.
        if(code == DataConstants.ERROR_MINE_EDIT){
            AppDialogs.hidePageLoading(EditInformationActivity.this);
            ToastUtils.showShort(error);
        }else{
            ToastUtils.showShort(error);
        }
    }

}
