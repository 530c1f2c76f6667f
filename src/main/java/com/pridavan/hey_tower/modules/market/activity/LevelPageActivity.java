/*
 * Shows one stage screen of a multi-stage campaign, picked by a campaign id and a stage number,
 * with an auto-scrolling plate list and images that depend on the stage. open() puts the stage
 * under "type" and the id under "id", and initFrom reads both back before initView runs. initView
 * builds the list, draws the stage with selectImg, wires the clicks and sends two presenter
 * requests. Each answer comes back through onCaseResult under its RequestCode: the plate list
 * fills the adapter, a passed completion check moves selPos forward and redraws, and the share
 * info fills the fields that shareType reads later.
 */
package com.pridavan.hey_tower.modules.market.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.DigitalPlateListBean;
import com.obrirex.bean.FissionEditBean;
import com.obrirex.bean.ShareUrlBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.DestroyActivityUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.util.UMShareUtil;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.ShareDialog;
import com.obrirex.view.recyclerview.autorecyclerview.AutoScrollRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.market.adapter.PlateListAdapter;
import com.pridavan.hey_tower.modules.market.presenter.MarketPresenter;

import java.util.ArrayList;

public class LevelPageActivity extends BaseCorePreloadActivity<MarketPresenter> implements ICaseView {

    private AutoScrollRecyclerView rvBroadcast;
    private AppCompatImageView imgBg;
    private AppCompatImageView imgGo;
    private AppCompatImageView imgNextLevel;
    private AppCompatImageView imgSchedule;
    private AppCompatImageView imgPeople;
    private PlateListAdapter plateListAdapter;
    private CommonToolbar toolbar;
    /**
     * Current stage number, drawn by selectImg for values 1–8; starts from the "type" extra (0 if
     * absent, which matches no case) and is replaced by next_pass after a passed completion check.
     */
    private int selPos;
    /**
     * Campaign id from the "id" extra (0 if absent), sent with every presenter request.
     */
    private int id;

    /**
     * The stage goes in under the key "type", which initFrom reads back, so both keys must stay
     * the same in the two places.
     */
    public static void open(Context context,int select, int id) {
        Intent intent = new Intent(context, LevelPageActivity.class);
        intent.putExtra("type", select);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        // Runs before the content view is set, so the layout is drawn under a transparent, light
        // status bar.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        selPos = intent.getIntExtra("type",0);
        id = intent.getIntExtra("id",0);
    }

    @Override
    protected MarketPresenter initPresenter() {
        return new MarketPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_level_page;
    }

    @Override
    protected void initView() {
        imgGo = findViewById(R.id.imgGo);
        imgNextLevel = findViewById(R.id.imgNextLevel);
        imgSchedule = findViewById(R.id.imgSchedule);
        imgPeople = findViewById(R.id.imgPeople);
        rvBroadcast = findViewById(R.id.rvBroadcast);
        imgBg = findViewById(R.id.imgBg);
        toolbar = findViewById(R.id.toolbar);
        plateListAdapter = new PlateListAdapter(new ArrayList<>());
        rvBroadcast.setLayoutManager(new LinearLayoutManager(this));
        rvBroadcast.setAdapter(plateListAdapter);
        // Must come after the findViewById calls because selectImg changes those views; selPos is
        // already set by initFrom.
        selectImg(selPos);
        initListener();
        initData();
    }

    private void initData() {
        // The two requests are separate, and each answer reaches onCaseResult under its own
        // request code.
        getPresenter().requestCase(RequestCode.FISSION_PLATE, id);
        getPresenter().requestCase(RequestCode.FISSION_SHARE_URL, id);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        imgNextLevel.setOnClickListener(v -> {
            // Stage 8 is the last one, so no server check is made: the marketing screen is closed
            // through its DestroyActivityUtil key, the information form opens, and this screen
            // finishes.
            if (selPos==8){
                DestroyActivityUtil.destroyActivity("MarketingActivity");
                FillInformationActivity.open(this,id);
                finish();
                return;
            }
            // For other stages the server decides whether the user may advance; the params carry
            // the id and the current stage, and the answer is handled in the
            // FISSION_CHECK_COMPLETE branch of onCaseResult.
            getPresenter().requestCase(RequestCode.FISSION_CHECK_COMPLETE, new MarketPresenter.CheckIsCompleteParams(id,selPos));
        });
        imgGo.setOnClickListener(v -> {
            // At stage 7 the go image opens the share dialog instead of leaving; any pick is
            // ignored until the FISSION_SHARE_URL result has set shareUrl. On other stages the tap
            // closes the marketing screen and this one.
            if (selPos==7){
                // Each tap builds a new dialog and overwrites the field, so onDestroy dismisses
                // only the latest one.
                shareDialog = new ShareDialog(this);
                shareDialog.setCallBack(currentPos -> {
                    if (TextUtils.isEmpty(shareUrl)) return;
                    shareType(currentPos, imgUrl);
                });
                shareDialog.show();
                return;
            }
            DestroyActivityUtil.destroyActivity("MarketingActivity");
            finish();
        });
    }

    @Override
    public void onCaseResult(int requestCode, Object data) {
        if (requestCode == RequestCode.FISSION_PLATE) {
            DigitalPlateListBean bean = (DigitalPlateListBean) data;
            // A null or empty list leaves the adapter as it is and does not start auto-scrolling.
            if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                plateListAdapter.setNewData(bean.getList());
                rvBroadcast.openAutoScroll();
                rvBroadcast.setLoopEnabled(true);
            }
        } else if (requestCode == RequestCode.FISSION_CHECK_COMPLETE) {
            FissionEditBean bean = (FissionEditBean) data;
            if (bean != null) {
                // is_complete 1 lets the user advance: at stage 3 with next_pass 4, selPos becomes
                // 4 and the stage 4 images are drawn. Any other value keeps the stage and shows a
                // toast.
                if (bean.getIs_complete()==1){
                    selPos = bean.getNext_pass();
                    selectImg(bean.getNext_pass());
                }else{
                    ToastUtils.safeToast("不可以跳关");
                }
            }
        } else if (requestCode == RequestCode.FISSION_SHARE_URL) {
            ShareUrlBean bean = (ShareUrlBean) data;
            if (bean != null) {
                // These fields feed shareType; shareUrl being non-empty is also the gate for the
                // share dialog callback.
                shareUrl = bean.getShare_info().getUrl();
                imgUrl = bean.getShare_info().getIcon();
                title = bean.getShare_info().getTitle();
                describe = bean.getShare_info().getDescribe();
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        ToastUtils.safeToast(msg);
    }

    /**
     * Swaps the drawables for a stage. Stages 1–7 set the go and schedule images, and 7 also
     * switches the next image; 8 hides go and people and replaces the next and background images.
     * Values outside 1–8 only set the scale type. Nothing is reset, so views hidden for stage 8
     * stay hidden. The null check skips all of this if it is called before initView.
     */
    private void selectImg(int pos){
        if (imgBg==null) return;
        imgBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switch (pos){
            case 1:
                imgGo.setImageResource(R.drawable.content_ic_bubble);
                imgSchedule.setImageResource(R.drawable.content_ic_schedule);
                break;
            case 2:
                imgGo.setImageResource(R.drawable.content_ic_bubble2);
                imgSchedule.setImageResource(R.drawable.content_ic_schedule2);
                break;
            case 3:
                imgGo.setImageResource(R.drawable.content_ic_bubble3);
                imgSchedule.setImageResource(R.drawable.content_ic_schedule3);
                break;
            case 4:
                imgGo.setImageResource(R.drawable.content_ic_bubble4);
                imgSchedule.setImageResource(R.drawable.content_ic_schedule4);
                break;
            case 5:
                imgGo.setImageResource(R.drawable.content_ic_bubble5);
                imgSchedule.setImageResource(R.drawable.content_ic_schedule5);
                break;
            case 6:
                imgGo.setImageResource(R.drawable.content_ic_bubble6);
                imgSchedule.setImageResource(R.drawable.content_ic_schedule6);
                break;
            case 7:
                imgGo.setImageResource(R.drawable.content_ic_bubble7);
                imgSchedule.setImageResource(R.drawable.content_ic_schedule7);
                imgNextLevel.setImageResource(R.drawable.content_ic_end);
                break;
            case 8:
                imgGo.setVisibility(View.GONE);
                imgPeople.setVisibility(View.GONE);
                imgNextLevel.setImageResource(R.drawable.content_ic_fillin);
                imgBg.setImageResource(R.drawable.content_ic_background8);
                break;
        }
    }

    /**
     * Puts the link on the clipboard as a plain-text clip with a null label.
     */
    private void copy(String shareUrl) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null,shareUrl));
    }

    /**
     * The share fields stay null until the FISSION_SHARE_URL result arrives; imgUrl is passed to
     * shareType as the share image.
     */
    String shareUrl;
    private ShareDialog shareDialog;
    String imgUrl;
    private String title;
    private String describe;


    /**
     * Maps a share dialog position to an action: 1–5 share shareImg, shareUrl, title and describe
     * to the matching SHARE_MEDIA platform, 6 copies the link if there is one, and any other
     * position does nothing.
     */
    final void shareType(int shareType, String shareImg) {
        switch (shareType) {
            case 1://微信好友
                UMShareUtil.getInstance().shareSinglePlatform(this, shareImg, SHARE_MEDIA.WEIXIN, shareUrl, title, describe);
                break;
            case 2://微信朋友圈
                UMShareUtil.getInstance().shareSinglePlatform(this, shareImg, SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, title, describe);
                break;
            case 3://QQ
                UMShareUtil.getInstance().shareSinglePlatform(this, shareImg, SHARE_MEDIA.QQ, shareUrl, title, describe);
                break;
            case 4://QQ空间
                UMShareUtil.getInstance().shareSinglePlatform(this, shareImg, SHARE_MEDIA.QZONE, shareUrl, title, describe);
                break;
            case 5://新浪微博
                UMShareUtil.getInstance().shareSinglePlatform(this, shareImg, SHARE_MEDIA.SINA, shareUrl, title, describe);
                break;
            case 6://复制链接
                if (!TextUtils.isEmpty(shareUrl)) {
                    copy(shareUrl);
                    ToastUtils.safeToast("已复制到剪切板！");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API state held for this activity and dismisses any open share dialog
        // so no window outlives the screen.
        UMShareAPI.get(this).release();
        if (shareDialog!=null){
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
