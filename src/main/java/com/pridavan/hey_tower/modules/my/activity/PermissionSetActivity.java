/*
 * Shows four switches, for camera, storage, phone-state and notification access, and keeps them in
 * step with what PermissionRequestHelper reports. initView reads the current states. Turning a
 * switch on asks for the permission at runtime and sets the switch from the outcome. Turning a
 * switch off asks for confirmation and then opens the app's system settings page, where the change
 * is made, and onActivityResult re-reads all four states when that page returns. Each listener
 * ignores changes that did not come from a press, so the code's own setChecked calls do not
 * restart these flows.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.common.base.BaseActivity;
import com.common.util.PermissionRequestHelper;
import com.obrirex.constants.IntentKeyConstants;
import com.obrirex.util.ToastUtils;
import com.obrirex.util.Utils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.AlertDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;

/**
 * @Title: 权限设置
 */
public class PermissionSetActivity extends BaseActivity {

    private CommonToolbar toolbar;
    /**
     * Each switch mirrors one permission check from PermissionRequestHelper. Code rewrites it
     * after requests, dialogs and the return from the settings page.
     */
    private SwitchCompat switchCamera;
    private SwitchCompat switchStorage;
    private SwitchCompat switchPhone;
    private SwitchCompat switchNotice;

    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initViewIds() {
        toolbar = findViewById(R.id.toolbar);
        switchCamera = findViewById(R.id.switchCamera);
        switchStorage = findViewById(R.id.switchStorage);
        switchPhone = findViewById(R.id.switchPhone);
        switchNotice = findViewById(R.id.switchNotice);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initView() {
        // The switches start from the current permission checks rather than from any stored value.
        switchCamera.setChecked(PermissionRequestHelper.isOpenCamera(this));
        switchStorage.setChecked(PermissionRequestHelper.isOpenStorage(this));
        switchPhone.setChecked(PermissionRequestHelper.isOpenPhone(this));
        switchNotice.setChecked(PermissionRequestHelper.isOpenNotice(this));
    }

    @Override
    public void initListener() {
        super.initListener();
        switchCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A setChecked call from code also fires this listener, but isPressed is false
                // then, so only a user tap gets past this point. Without the check, putting the
                // switch back on after a cancelled dialog would start a permission request.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {//勾选
                    // The tap has already turned the switch on. Success keeps it on, and failure
                    // shows a toast and turns it back off.
                    new PermissionRequestHelper().requestPermissions(PermissionSetActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {

                        @Override
                        public void onRequestSuccess() {
                            switchCamera.setChecked(true);
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.showShort("相机权限获取失败");
                            switchCamera.setChecked(false);
                        }

                    }, new String[][]{{"android.permission.CAMERA"}});
                } else {//取消勾选
                    // Turning a switch off is only confirmed here. The permission stays granted
                    // until it is changed on the system page, which is why cancelling turns the
                    // switch back on.
                    AlertDialog.Builder.create().withMessageText("关闭该权限可能会影响app正常使用，仍要关闭？").withCallback(new AlertDialog.Callback() {

                        @Override
                        public void onAlertClicked(boolean isConfirm) {
                            if (isConfirm) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package: URI names this app, so the settings screen opens on
                                // the app's own details page.
                                intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
                                // This request code lets onActivityResult recognise the return
                                // from the settings page.
                                startActivityForResult(intent, IntentKeyConstants.RESULT_PERMISSION_CODE);
                            } else switchCamera.setChecked(true);
                        }

                    }).build(PermissionSetActivity.this).show();
                }
            }

        });
        // Storage follows the camera flow, with MANAGE_EXTERNAL_STORAGE as the requested name and
        // its own failure toast.
        switchStorage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {//勾选
                    new PermissionRequestHelper().requestPermissions(PermissionSetActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {

                        @Override
                        public void onRequestSuccess() {
                            switchStorage.setChecked(true);

                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.showShort("存储权限获取失败");
                            switchStorage.setChecked(false);
                        }

                    }, new String[][]{{"android.permission.MANAGE_EXTERNAL_STORAGE"}});

                } else {//取消勾选
                    AlertDialog.Builder.create().withMessageText("关闭该权限可能会影响app正常使用，仍要关闭？").withCallback(new AlertDialog.Callback() {

                        @Override
                        public void onAlertClicked(boolean isConfirm) {
                            if (isConfirm) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
                                startActivityForResult(intent, IntentKeyConstants.RESULT_PERMISSION_CODE);
                            } else switchStorage.setChecked(true);
                        }

                    }).build(PermissionSetActivity.this).show();
                }
            }

        });
        // Phone state follows the same flow, requesting READ_PHONE_STATE.
        switchPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {//勾选
                    new PermissionRequestHelper().requestPermissions(PermissionSetActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {

                        @Override
                        public void onRequestSuccess() {
                           switchPhone.setChecked(true);
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.showShort("手机信息权限获取失败");
                            switchPhone.setChecked(false);

                        }

                    }, new String[][]{{"android.permission.READ_PHONE_STATE"}});
                } else {//取消勾选
                    AlertDialog.Builder.create().withMessageText("关闭该权限可能会影响app正常使用，仍要关闭？").withCallback(new AlertDialog.Callback() {

                        @Override
                        public void onAlertClicked(boolean isConfirm) {
                            if (isConfirm) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
                                startActivityForResult(intent, IntentKeyConstants.RESULT_PERMISSION_CODE);
                            } else switchPhone.setChecked(true);

                        }

                    }).build(PermissionSetActivity.this).show();
                }
            }

        });
        // Same flow as camera, for NOTIFICATION_SERVICE. The initial state comes from
        // isOpenNotice.
        switchNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {//勾选
                    new PermissionRequestHelper().requestPermissions(PermissionSetActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {

                        @Override
                        public void onRequestSuccess() {
                            switchNotice.setChecked(true);
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.showShort("通知权限获取失败");
                            switchNotice.setChecked(false);

                        }

                    }, new String[][]{{"android.permission.NOTIFICATION_SERVICE"}});
                } else {//取消勾选
                    AlertDialog.Builder.create().withMessageText("关闭该权限可能会影响app正常使用，仍要关闭？").withCallback(new AlertDialog.Callback() {

                        @Override
                        public void onAlertClicked(boolean isConfirm) {
                            if (isConfirm) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
                                startActivityForResult(intent, IntentKeyConstants.RESULT_PERMISSION_CODE);
                            } else {
                                // Cancelling leaves the permission in place, so the switch goes
                                // back on. The isPressed guard stops this call from starting a
                                // request.
                                switchNotice.setChecked(true);
                            }
                        }

                    }).build(PermissionSetActivity.this).show();
                }
            }

        });
        toolbar.setOnLeftClickListener(v -> {
            finish();
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_permission_set;
    }

    /**
     * Nothing is loaded here, because all state comes from the permission checks in initView and
     * onActivityResult.
     */
    @Override
    public void initData(Bundle b) {
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, PermissionSetActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code go only to the base class.
        if (requestCode == IntentKeyConstants.RESULT_PERMISSION_CODE) {
            // resultCode is not consulted. Every switch is re-read from the live checks, because
            // the user may have changed any of the four on the settings page.
            switchCamera.setChecked(PermissionRequestHelper.isOpenCamera(this));
            switchStorage.setChecked(PermissionRequestHelper.isOpenStorage(this));
            switchPhone.setChecked(PermissionRequestHelper.isOpenPhone(this));
            switchNotice.setChecked(PermissionRequestHelper.isOpenNotice(this));
        }
    }
}
