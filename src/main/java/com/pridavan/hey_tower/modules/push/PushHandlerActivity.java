/*
 * Handles a tap on a push notification by routing to the right screen. It reads a target name and
 * id from the launching intent, then checks whether the current task already holds other
 * activities. If not, the app is started through the splash screen with those values; if so, the
 * main screen is opened directly when both values are present. In both cases this activity closes
 * itself.
 */
package com.pridavan.hey_tower.modules.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrirex.mvp.BaseActivity;
import com.obrirex.mvp.NoPresenter;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.splash.activity.SplashActivity;

import java.util.List;

/**
 * @desc:push
 */
public class PushHandlerActivity extends BaseActivity<NoPresenter> {
    private String intentName;
    private String intentId;

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Either extra is null when absent; initView passes them on as they are.
        intentName = intent.getStringExtra(PushConstants.INTENT_NAME);
        intentId = intent.getStringExtra(PushConstants.INTENT_ID);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_push_handler;
    }

    @Override
    protected void initView() {
        // A task holding only this activity means nothing else of the app was open.
        if (!isMoreThanOneActivity(this)) {
            //应用未启动，通知栏启动应用; a bare tap brings up the splash with empty extras.
            SplashActivity.reStart(this, intentName, intentId);
            if (!isFinishing()) finish();
        } else {
            // With a missing name or id there is no navigation, and the activity just closes over
            // the screen already shown.
            if (!TextUtils.isEmpty(intentName) && !TextUtils.isEmpty(intentId)) {
                MainActivity.start(this, intentName, intentId);
            }
            //目前处于应用界面，从通知栏启动应用
            finish();
        }
    }

    /**
     * 判断当前的activity数量大于1
     */
    public boolean isMoreThanOneActivity(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) return false;
        int size = 0;
        if (mActivityManager.getRunningTasks(1).size() > 0) {
            List<ActivityManager.RunningTaskInfo> appTask = mActivityManager
                    .getRunningTasks(1);
            // numActivities counts this activity too, so an app opened only by the tap gives 1 and
            // returns false. A null ActivityManager also returns false.
            size = appTask.get(0).numActivities;
        }
        return size > 1;
    }
}
