/*
 * Shows one switch each for camera, storage, phone-state and notification permissions, every
 * switch reflecting the current grant state. Turning a switch on requests the permission through
 * `PermissionRequestHelper` and reverts the switch if the request fails. Turning it off asks for
 * confirmation and then opens the system permission page, since the app cannot withdraw a grant
 * itself. On return with request code 1025, `onActivityResult` re-reads all four states.
 * `permissionDialog` is shared by the four switches and is dismissed in `onDestroy`.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.hjq.permissions.XXPermissions;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.PermissionDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.splash.activity.SplashActivity;

/**
 * 应用权限
 */
public class PermissionSetActivity extends BaseCorePreloadActivity<NoPresenter> {
    private CommonToolbar toolbar;
    private SwitchCompat switchCamera, switchStorage, switchPhone, switchNotice;
    /**
     * One field shared by all four switches. It holds only the most recently created confirmation
     * dialog, which `onDestroy` dismisses.
     */
    private PermissionDialog permissionDialog;

    public static void open(Context context) {
        Intent intent = new Intent(context, PermissionSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated from saved state. In that case
        // the app is relaunched through `SplashActivity` instead of continuing on this screen.
        if (savedInstanceState != null) {
            SplashActivity.reStart(this, "", "");
        }
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        switchCamera = findViewById(R.id.switchCamera);
        switchStorage = findViewById(R.id.switchStorage);
        switchPhone = findViewById(R.id.switchPhone);
        switchNotice = findViewById(R.id.switchNotice);
        // The initial states are set before the listeners are attached, so these calls trigger no
        // request or dialog.
        switchCamera.setChecked(PermissionRequestHelper.isOpenCamera(this));
        switchStorage.setChecked(PermissionRequestHelper.isOpenStorage(this));
        switchPhone.setChecked(PermissionRequestHelper.isOpenPhone(this));
        switchNotice.setChecked(PermissionRequestHelper.isOpenNotice(this));
        initListener();
    }

    public void initListener() {
        switchCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // `setChecked` calls made from code also fire this listener, but the switch is not
                // pressed then. This guard keeps those calls from starting another request or
                // dialog, for example after a failed request reverts the switch.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Switching on requests the permission. On success the switch stays on; on failure
                // a toast is shown and the switch is set back off.
                if (isChecked) {
                    new PermissionRequestHelper().requestPermissions(PermissionSetActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                        @Override
                        public void onRequestSuccess() {
                            switchCamera.setChecked(true);
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.safeToast("相机权限获取失败");
                            switchCamera.setChecked(false);
                        }
                    }, new String[]{"android.permission.CAMERA"});
                } else {
                    // Switching off cannot withdraw the grant directly. The user confirms in the
                    // dialog, and agreeing opens the system permission page for this permission.
                    permissionDialog = new PermissionDialog(PermissionSetActivity.this);
                    permissionDialog.setTitleText("确定关闭相机权限？");
                    permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                        @Override
                        public void onItemClick(boolean isAgree) {
                            if (isAgree) {
                                // After agreeing, the switch stays off until `onActivityResult`
                                // re-reads the real state on return. If the user leaves the grant
                                // in place, the switch is turned back on then.
                                XXPermissions.startPermissionActivity(PermissionSetActivity.this, new String[]{"android.permission.CAMERA"});
                            } else {
                                // Cancelling puts the switch back on. Because this is a call from
                                // code, the `isPressed` guard stops it from starting a request.
                                switchCamera.setChecked(true);
                                permissionDialog.dismiss();
                            }
                        }
                    });
                    permissionDialog.show();
                }
            }
        });

        switchStorage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    // Same flow as the camera switch, for `MANAGE_EXTERNAL_STORAGE` with its own
                    // failure toast and dialog title.
                    new PermissionRequestHelper().requestPermissions(PermissionSetActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                        @Override
                        public void onRequestSuccess() {
                            switchStorage.setChecked(true);
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.safeToast("存储权限获取失败");
                            switchStorage.setChecked(false);
                        }
                    }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                } else {
                    permissionDialog = new PermissionDialog(PermissionSetActivity.this);
                    permissionDialog.setTitleText("确定关闭存储权限？");
                    permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                        @Override
                        public void onItemClick(boolean isAgree) {
                            if (isAgree) {
                                XXPermissions.startPermissionActivity(PermissionSetActivity.this, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                            } else {
                                switchStorage.setChecked(true);
                                permissionDialog.dismiss();
                            }
                        }
                    });
                    permissionDialog.show();
                }
            }
        });

        switchPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    // Same flow as the camera switch, for `READ_PHONE_STATE`.
                    new PermissionRequestHelper().requestPermissions(PermissionSetActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                        @Override
                        public void onRequestSuccess() {
                            switchPhone.setChecked(true);
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.safeToast("手机信息权限获取失败");
                            switchPhone.setChecked(false);
                        }
                    }, new String[]{"android.permission.READ_PHONE_STATE"});
                } else {
                    permissionDialog = new PermissionDialog(PermissionSetActivity.this);
                    permissionDialog.setTitleText("确定关闭手机信息权限？");
                    permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                        @Override
                        public void onItemClick(boolean isAgree) {
                            if (isAgree) {
                                XXPermissions.startPermissionActivity(PermissionSetActivity.this, new String[]{"android.permission.READ_PHONE_STATE"});
                            } else {
                                switchPhone.setChecked(true);
                                permissionDialog.dismiss();
                            }
                        }
                    });
                    permissionDialog.show();
                }
            }
        });

        switchNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    // Same flow as the camera switch, using the notification permission string
                    // passed below.
                    new PermissionRequestHelper().requestPermissions(PermissionSetActivity.this, new PermissionRequestHelper.OnRequestPermissionListener() {
                        @Override
                        public void onRequestSuccess() {
                            switchNotice.setChecked(true);
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtils.safeToast("通知权限获取失败");
                            switchNotice.setChecked(false);
                        }
                    }, new String[]{"android.permission.NOTIFICATION_SERVICE"});
                } else {
                    permissionDialog = new PermissionDialog(PermissionSetActivity.this);
                    permissionDialog.setTitleText("确定关闭通知权限？");
                    permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                        @Override
                        public void onItemClick(boolean isAgree) {
                            if (isAgree) {
                                XXPermissions.startPermissionActivity(PermissionSetActivity.this, new String[]{"android.permission.NOTIFICATION_SERVICE"});
                            } else {
                                switchNotice.setChecked(true);
                                permissionDialog.dismiss();
                            }
                        }
                    });
                    permissionDialog.show();
                }
            }
        });

        toolbar.setOnLeftClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the system permission settings page
        if (requestCode == 1025) {
            // All four switches are re-read whichever one opened the settings page, because the
            // user may have changed any grant there. Each one is null-checked in case the result
            // arrives before `initView` has assigned it.
            if (switchCamera != null) {
                switchCamera.setChecked(PermissionRequestHelper.isOpenCamera(this));
            }
            if (switchStorage != null) {
                switchStorage.setChecked(PermissionRequestHelper.isOpenStorage(this));
            }
            if (switchPhone != null) {
                switchPhone.setChecked(PermissionRequestHelper.isOpenPhone(this));
            }
            if (switchNotice != null) {
                switchNotice.setChecked(PermissionRequestHelper.isOpenNotice(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog stops it from outliving the activity's window; the field is then
        // cleared.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_permission_set;
    }
}
