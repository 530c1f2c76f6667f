/*
 * Handles a VIEW intent whose URI carries an "id" query parameter. It opens the marketing screen
 * for that numeric id, then finishes at once. Back builds or reuses the parent task so the user
 * lands inside the app.
 */
package com.pridavan.hey_tower.modules.splash.activity;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.market.activity.MarketingActivity;

/**
 * 唤起app的页面
 */
public class SchemeActivity extends BaseCorePreloadActivity<NoPresenter> {

    String id;

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                // 获取相应的值
                id = uri.getQueryParameter("id");
            }
        }
        // If the action is not VIEW, the URI or parameter is missing, or the value is not numeric,
        // then parseInt throws NumberFormatException. Example: "?id=42" opens MarketingActivity
        // with 42, while "?id=abc" or no id opens nothing. In every case the activity then
        // finishes.
        try {
            MarketingActivity.open(this,Integer.parseInt(id));
        } catch (NumberFormatException e) {
            // Without a numeric id there is nothing to open.
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // When the page was started from outside the app, or sits alone in its task, a fresh back
        // stack is built from the declared parent. Otherwise the existing parent is brought
        // forward and the activities above it are cleared.
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }
        super.onBackPressed();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_scheme;
    }
}
