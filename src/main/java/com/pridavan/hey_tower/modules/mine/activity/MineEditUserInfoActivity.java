/*
 * Lets the user edit their profile (avatar, nickname, intro, sex and birthday), prefilled from a
 * bean passed in the launching intent. initView finds the row layouts, fills each row from the
 * bean and wires the listeners. The avatar path comes back through onActivityResult, sex comes
 * from an action sheet and the birthday from a date picker. The fields filePath, sex, editName,
 * editIntro and tvBrith hold the current edits. The toolbar's right button reads them into one
 * presenter request, and onCaseResult or onCaseError then closes the loading dialog that the
 * submit opened.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.luck.picture.lib.config.PictureConfig;
import com.obrirex.bean.MineUserInfoBean;
import com.obrirex.constants.PictureSelectorConfig;
import com.obrirex.glide.GlideUtil;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ParamUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.mine.presenter.IMineUserInfoPresenter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MineEditUserInfoActivity extends BaseCorePreloadActivity<IMineUserInfoPresenter> implements ICaseView {

    private LinearLayout layoutName;
    private LinearLayout layoutInfo;
    private LinearLayout layoutSex;
    private LinearLayout layoutBrithd;
    private LinearLayout layoutUserId;
    private AppCompatImageView imgHead;
    private AppCompatTextView tvBrith;
    private AppCompatEditText editName;
    private AppCompatEditText editIntro;
    private CommonToolbar toolbar;
    AppCompatTextView tvSex;
    /**
     * Sex code shared by the sheet and the prefill: 0 is private ("保密"), 1 is male and 2 is
     * female. It is sent unchanged on submit.
     */
    int sex = 0;
    /**
     * Compressed path of a newly picked avatar. It stays null until a compressed image comes back,
     * and it is passed to the presenter as is, null included.
     */
    private String filePath;

    /**
     * Null when the screen is started without the "dataBean" extra, which is why every prefill
     * below checks it first.
     */
    private MineUserInfoBean userInfoBean;

    @Override
    protected IMineUserInfoPresenter initPresenter() {
        return new IMineUserInfoPresenter(this);
    }

    /**
     * The key "dataBean" must match the one initFrom reads back with getSerializableExtra.
     */
    public static void open(Activity activity, MineUserInfoBean dataBean) {
        Intent i = new Intent(activity, MineEditUserInfoActivity.class);
        i.putExtra("dataBean", dataBean);
        activity.startActivity(i);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        userInfoBean = (MineUserInfoBean) intent.getSerializableExtra("dataBean");
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initView() {
        layoutName = findViewById(R.id.layoutName);
        layoutInfo = findViewById(R.id.layoutInfo);
        layoutSex = findViewById(R.id.layoutSex);
        layoutBrithd = findViewById(R.id.layoutBrithd);
        layoutUserId = findViewById(R.id.layoutUserId);
        imgHead = findViewById(R.id.imgHead);
        toolbar = findViewById(R.id.toolbar);

        // The row helpers search inside the layouts found above, so they must run after those
        // lookups. They also assign editName, editIntro, tvSex and tvBrith, which the listeners
        // read later.
        initViewName();
        initViewInfo();
        initViewSex();
        initViewBrithd();
        initViewId();
        initListener();

        if (userInfoBean != null) {
            GlideUtil.loadAvatarImage(this, userInfoBean.getHead_img(), imgHead);
        }
    }

    private void initListener() {
        imgHead.setOnClickListener(v -> {
            // The positions in this list must match the switch cases below: 0 opens the camera and
            // 1 opens the album.
            List<String> options = Arrays.asList("拍照",  "选择照片");
            ActionSheet.Builder.create().withOptions(options).withSimpleCallback(new ActionSheet.ItemCallback() {
                @Override
                public void onSheetItemClicked(int i, CharSequence name) {
                    switch (i) {
                        case 0://拍照
                            // If the permission is already granted the action runs at once.
                            // Otherwise it runs from onRequestSuccess, or a toast is shown if the
                            // request fails.
                            if (PermissionRequestHelper.isOpenCamera(MineEditUserInfoActivity.this)) {
                                openCamera();
                            } else {
                                new PermissionRequestHelper().requestPermissions(MineEditUserInfoActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                                    @Override
                                    public void onRequestSuccess() {
                                        openCamera();
                                    }

                                    @Override
                                    public void onRequestFailed() {
                                        ToastUtils.safeToast("相机权限获取失败");
                                    }
                                }, new String[]{"android.permission.CAMERA"});
                            }
                            break;
                        case 1://从相册获取
                            if (PermissionRequestHelper.isOpenStorage(MineEditUserInfoActivity.this)) {
                                choosePhoto();
                            } else {
                                new PermissionRequestHelper().requestPermissions(MineEditUserInfoActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                                    @Override
                                    public void onRequestSuccess() {
                                        choosePhoto();
                                    }

                                    @Override
                                    public void onRequestFailed() {
                                        ToastUtils.safeToast("读写权限获取失败");
                                    }
                                }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                            }
                            break;
                    }
                }
            }).build(this).show();
        });

        layoutSex.setOnClickListener(v -> {
            // The array index equals the sex code, so picking position i shows sexs[i] and stores
            // i in sex.
            String[] sexs = new String[]{"保密", "男", "女"};
            List<String> options = Arrays.asList(sexs);
            ActionSheet.Builder.create().withOptions(options).withSimpleCallback(new ActionSheet.ItemCallback() {
                @Override
                public void onSheetItemClicked(int i, CharSequence name) {
                    switch (i) {
                        case 0:
                            ExViewUtil.safeSetText(tvSex, sexs[0]);
                            sex = 0;
                            break;
                        case 1:
                            ExViewUtil.safeSetText(tvSex, sexs[1]);
                            sex = 1;
                            break;
                        case 2:
                            ExViewUtil.safeSetText(tvSex, sexs[2]);
                            sex = 2;
                            break;
                    }
                }
            }).build(this).show();
        });

        toolbar.setOnLeftClickListener(v -> finish());

        toolbar.setOnRightClickListener(v -> {
            // Only a blank nickname blocks the submit, so the intro and the birthday may be sent
            // empty.
            if (ParamUtil.isBlank(editName)) {
                ToastUtils.safeToast("请输入昵称！");
                return;
            }
            // The dialog stays up until onCaseResult or onCaseError hides it.
            AppDialogs.showPageLoading(this, "修改中", false);
            // The birthday is sent as the label's text, for example "1990-5-7" after a pick, since
            // the picker writes no zero padding.
            getPresenter().requestCase(RequestCode.EDIT_USER_INFO,
                    new IMineUserInfoPresenter.EditUserInfoParams(filePath, sex, ParamUtil.getStr(editIntro), tvBrith.getText().toString(), ParamUtil.getStr(editName)));
        });
    }

    final void choosePhoto() {
        // Both helpers only hand off to PictureSelectorConfig. onActivityResult accepts the result
        // only under PictureConfig.CHOOSE_REQUEST.
        PictureSelectorConfig.initSingleConfig(this);
    }

    final void openCamera() {
        PictureSelectorConfig.initCamera(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves both filePath and the shown avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 188: picture selector request code
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                refreshAdapter(selectList);
            }
        }
    }

    private void refreshAdapter(final List<LocalMedia> selectList) {
        // Images that are not compressed are skipped. When several come back, the last compressed
        // one sets filePath and the avatar.
        for (LocalMedia image : selectList) {
            if (image.isCompressed()) {
                final String path = image.getCompressPath();
                filePath = path;
                if (imgHead != null)
                    GlideUtil.loadAvatarImage(this, path, imgHead);
            }
        }
    }

    private void initViewName() {
        AppCompatTextView tvTitle = layoutName.findViewById(R.id.tvTitle);
        editName = layoutName.findViewById(R.id.editInfo);
        // The filter caps the nickname at 9 characters, while setMaxEms(8) only limits the field's
        // width.
        editName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});//最大长度
        tvTitle.setText("昵称");
        editName.setMaxEms(8);
        editName.setVisibility(View.VISIBLE);
        if (userInfoBean != null)
            editName.setText(userInfoBean.getNickname());
    }

    private void initViewInfo() {
        AppCompatTextView tvTitle = layoutInfo.findViewById(R.id.tvTitle);
        editIntro = layoutInfo.findViewById(R.id.editInfo);
        tvTitle.setText("简介");
        // The intro is capped at 20 characters.
        editIntro.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//最大长度
        editIntro.setVisibility(View.VISIBLE);

        if (userInfoBean != null)
            editIntro.setText(userInfoBean.getIntro());
    }

    private void initViewSex() {
        AppCompatTextView tvTitle = layoutSex.findViewById(R.id.tvTitle);
        tvSex = layoutSex.findViewById(R.id.tvContent);
        tvTitle.setText("性别");
        tvSex.setVisibility(View.VISIBLE);
        if (userInfoBean != null) {
            // Any code other than 0 or 1 is shown as "女", and the next line stores it as 2, so an
            // out-of-range 5 becomes 2.
            tvSex.setText(userInfoBean.getSex() == 0 ? "保密" : userInfoBean.getSex() == 1 ? "男" : "女");
            sex = userInfoBean.getSex() == 0 ? 0 : userInfoBean.getSex() == 1 ? 1 : 2;
        }
    }

    private void initViewBrithd() {
        AppCompatTextView tvTitle = layoutBrithd.findViewById(R.id.tvTitle);
        tvBrith = layoutBrithd.findViewById(R.id.tvContent);
        tvTitle.setText("生日");
        tvBrith.setVisibility(View.VISIBLE);
        if (userInfoBean != null)
            tvBrith.setText(userInfoBean.getBirthday());
        // Tapping the row opens the picker at the date currently in the label, or at today if that
        // text can't be parsed.
        layoutBrithd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, hence the +1. The result, such as
                        // "1990-5-7", is the same dash format showDatePickDialog parses back.
                        tvBrith.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, tvBrith.getText().toString());
            }
        });
    }

    private void initViewId() {
        AppCompatTextView tvTitle = layoutUserId.findViewById(R.id.tvTitle);
        AppCompatTextView tvContent = layoutUserId.findViewById(R.id.tvContent);
        tvTitle.setText("ID");
        tvContent.setVisibility(View.VISIBLE);
        if (userInfoBean != null) {

            tvContent.setTextColor(ResourceUtil.getColor(R.color.color_9F9F9F));
            // The ID is display-only: it is shown in grey and uppercased, and nothing here lets
            // the user edit it.
            tvContent.setText(userInfoBean.getUnique_id().toUpperCase());
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_edit_user_info;
    }

    /**
     * Splits the date on its first and last dash. For "1990-5-7" that gives year 1990, month 5 - 1
     * = 4 (because the dialog expects 0-based months) and day 7.
     */
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener listener, String date) {
        Calendar calendar = Calendar.getInstance();
        int year, month, dayOfMonth;
        try {
            year = Integer.parseInt(date.substring(0, date.indexOf("-")));
            month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"))) - 1;//此处coding：月份减1
            dayOfMonth = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1, date.length()));
        } catch (Exception e) {
            e.printStackTrace();
            // 获取当前的年月日
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // 创建一个DatePickerDialog对象，并设置初始日期
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, listener, year, month, dayOfMonth);
        // 显示DatePickerDialog对话框
        datePickerDialog.show();
    }

    @Override
    public void onCaseResult(int reqCode, Object result) {
        // reqCode and result are not checked: any success clears the picture cache, shows a toast
        // and closes the screen.
        AppDialogs.hidePageLoading(this);
        PictureFileUtils.deleteCacheDirFile(this, 1);
        ToastUtils.safeToast("修改成功");
        finish();
    }

    @Override
    public void onCaseError(int reqCode, String msg) {
        // The screen stays open with the user's edits, so the same values can be submitted again
        // after the error toast.
        AppDialogs.hidePageLoading(this);
        ToastUtils.safeToast(msg);
    }
}
