/*
 * Shows the welcome screen of the guide, with a white status bar and dark icons set up before the
 * base class builds the content. The enter button opens the custom-plan guide step and finishes
 * this screen, so Back does not return here. The activity has no presenter logic of its own.
 */
package com.pridavan.hey_tower.modules.splash.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;

public class GuideWelcomeActivity extends BaseCorePreloadActivity<NoPresenter> {
    private AppCompatTextView tvEnter;

    @Override
    protected void initBeforeContentView() {
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, GuideWelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initView() {
        // The listener is attached right after lookup, because initView runs only once per screen.
        tvEnter = (AppCompatTextView) findViewById(R.id.tvEnter);

        tvEnter.setOnClickListener(v -> {
            GuideCustomPlanActivity.open(GuideWelcomeActivity.this);
            finish();
        });

    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_guide_welcome;
    }
}
