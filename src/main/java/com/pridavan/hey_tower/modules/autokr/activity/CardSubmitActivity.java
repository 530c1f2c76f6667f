/*
 * Lets the user pick one photo for a card and publish it under the card id passed through the
 * launching Intent. Tapping the content area opens a single-pick picture selector, and its result
 * comes back in onActivityResult, which keeps the compressed path and previews it. The right
 * toolbar action sends the id and the stored path to the presenter as LEARN_CARD_WORK_RELEASE. It
 * shows a loading dialog that both reply callbacks close again.
 */
package com.pridavan.hey_tower.modules.autokr.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.config.PictureConfig;
import com.obrirex.constants.PictureSelectorConfig;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.ArrayList;
import java.util.List;

public class CardSubmitActivity extends BaseCorePreloadActivity<AutoKrCardPresenter> implements ICaseView {

    private CommonToolbar toolbar;
    private LinearLayout layoutContent;
    private AppCompatImageView imgCover;
    /**
     * Card id from the "id" extra, defaulting to 0, passed into the publish parameters.
     */
    private int id;
    /**
     * Holds the latest compressed pick only; a new pick replaces the previous one.
     */
    private ArrayList<String> mPicList = new ArrayList<>();

    public static void open(Context context, int id) {
        Intent intent = new Intent(context, CardSubmitActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        // Unlike the other screens, the status bar is styled before the superclass call, not after
        // it.
        StatusBarUtil.setStatusBarColor(this,R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this,true,false);
        super.initBeforeContentView();
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        this.id = intent.getIntExtra("id", 0);
    }

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_card_submit;
    }

    @Override
    protected void initView() {
        layoutContent = (LinearLayout) findViewById(R.id.layoutContent);
        imgCover = (AppCompatImageView) findViewById(R.id.imgCover);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        toolbar.setOnLeftClickListener(v -> finish());
        toolbar.setOnRightClickListener(v -> {
            // Blocks publishing until a compressed photo has been stored; the toast asks the user
            // to pick one.
            if (mPicList.size() == 0) {
                ToastUtils.safeToast("请选择照片攻略~");
            } else {
                AppDialogs.showPageLoading(this, "发布中", false);
                // mPicList is handed over as the list itself, so a later pick before the reply
                // would change what the parameters refer to.
                getPresenter().requestCase(RequestCode.LEARN_CARD_WORK_RELEASE, new AutoKrCardPresenter.PublishLearnCardParams(id, mPicList));
            }
        });
        layoutContent.setOnClickListener(v -> PictureSelectorConfig.initSingleConfig(this));
    }

    /**
     * Only compressed entries are used; each one clears the list first, so with several compressed
     * entries the last one wins, and with none the earlier pick and preview stay.
     */
    private void refreshAdapter(List<LocalMedia> list) {
        for (LocalMedia file : list) {
            if (file.isCompressed()) {
                mPicList.clear();
                mPicList.add(file.getCompressPath());
                if (imgCover != null) {
                    GlideUtil.loadGrayscaleImage(this, file.getCompressPath(), imgCover, 8);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: picture selector request code
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(list);
        }
    }

    /**
     * caseType is not checked: any result is treated as a successful publish, which closes the
     * dialog, toasts, notifies and finishes.
     */
    @Override
    public void onCaseResult(int caseType, Object object) {
        AppDialogs.hidePageLoading(this);
        ToastUtils.safeToast("提交成功！");

        // Posts on the "sub_card" LiveEventBus key so observers of that key elsewhere can react to
        // the new submission.
        LiveEventBus.get("sub_card").post("");

        finish();
    }

    @Override
    public void onCaseError(int caseType, String msg) {
        AppDialogs.hidePageLoading(this);
        ToastUtils.safeToast(msg);
    }
}
