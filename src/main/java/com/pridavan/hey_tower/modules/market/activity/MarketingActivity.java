/*
 * Entry screen for a campaign id: shows the campaign dates, an auto-scrolling plate list and two
 * animated buttons that send the user into the stage flow. initBeforeContentView registers this
 * instance with DestroyActivityUtil under "MarketingActivity", which lets LevelPageActivity close
 * it later. initView sends FISSION_EDIT and FISSION_PLATE. The FISSION_EDIT result sets status,
 * is_end and selPos, and the button handlers read these to choose between LevelPageActivity,
 * CountDownActivity and CountDownEndingActivity. A "login_success" event re-requests FISSION_EDIT
 * and dismisses the login prompt.
 */
package com.pridavan.hey_tower.modules.market.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.DigitalPlateListBean;
import com.obrirex.bean.MarketingActivityBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.AnimationUtil;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.DestroyActivityUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.ActiveLoginDialog;
import com.obrirex.view.recyclerview.autorecyclerview.AutoScrollRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.market.adapter.PlateListAdapter;
import com.pridavan.hey_tower.modules.market.presenter.MarketPresenter;

import java.util.ArrayList;

public class MarketingActivity extends BaseCorePreloadActivity<MarketPresenter> implements ICaseView {

    private int id;
    private AutoScrollRecyclerView rvBroadcast;
    private PlateListAdapter plateListAdapter;
    private AppCompatImageView imgTop;
    private AppCompatImageView imgBot;
    private AppCompatTextView tvActiveTime;
    private AppCompatTextView tvActiveTime2;
    private AppCompatTextView tvEdit;
    private AppCompatImageView imgActiveEnd;
    private CommonToolbar toolbar;
    private RelativeLayout rlBg;
    /**
     * Stage passed to LevelPageActivity: 8 when complete_status is 1, otherwise jump_pass, and 0
     * until the first FISSION_EDIT result.
     */
    private int selPos;
    /**
     * complete_status from the server; the button handlers route 0 and 1 to the stage page, 2 to
     * the countdown and 3 to the ending screen.
     */
    private int status;
    /**
     * is_end from the server; 1 changes which view is shown and, together with status 3, routes to
     * the ending screen.
     */
    private int is_end;
    /**
     * Latest login prompt, kept so the login event and onDestroy can dismiss it.
     */
    private ActiveLoginDialog activeLoginDialog;

    public static void open(Context context, int id) {
        Intent intent = new Intent(context, MarketingActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        // Registering here, before any button can be tapped, is what lets LevelPageActivity close
        // this screen by its key.
        DestroyActivityUtil.addDestroyActivityToMap(this, "MarketingActivity");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    protected MarketPresenter initPresenter() {
        return new MarketPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_marketing;
    }

    @Override
    protected void initView() {
        imgTop = findViewById(R.id.imgTop);
        imgBot = findViewById(R.id.imgBot);
        tvActiveTime = findViewById(R.id.tvActiveTime);
        tvActiveTime2 = findViewById(R.id.tvActiveTime2);
        imgActiveEnd = findViewById(R.id.imgActiveEnd);
        rlBg = findViewById(R.id.rlBg);
        tvEdit = findViewById(R.id.tvEdit);
        rvBroadcast = findViewById(R.id.rvBroadcast);
        toolbar = findViewById(R.id.toolbar);
        plateListAdapter = new PlateListAdapter(new ArrayList<>());
        rvBroadcast.setLayoutManager(new LinearLayoutManager(this));
        rvBroadcast.setAdapter(plateListAdapter);
        setAnimation();
        initListener();
        initData();
        // Observed with this activity as the lifecycle owner, so the observer is tied to the
        // activity's lifecycle. A login refreshes status and selPos so the next tap routes on the
        // new state.
        LiveEventBus.get("login_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                getPresenter().requestCase(RequestCode.FISSION_EDIT, id);
                if (activeLoginDialog!=null){
                    activeLoginDialog.dismiss();
                }
            }
        });
    }

    private void initData() {
        getPresenter().requestCase(RequestCode.FISSION_EDIT, id);
        getPresenter().requestCase(RequestCode.FISSION_PLATE, id);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        tvEdit.setOnClickListener(v -> ActiveEditActivity.open(this, id));
        // Both buttons share this exact logic, so a change must be made in both. A logged-out user
        // gets a prompt whose callback opens LoginActivity, and nothing else happens.
        imgTop.setOnClickListener(v -> {
            if (!AccountHelper.getInstance().isLogin()) {
                activeLoginDialog = new ActiveLoginDialog(this);
                activeLoginDialog.setCallBack(currentPos -> LoginActivity.open(MarketingActivity.this));
                activeLoginDialog.show();
                return;
            }
            if (is_end==1&&status==3){
                CountDownEndingActivity.open(this, id);
                return;
            }
            // Example: status 2 opens CountDownActivity, while 0 or 1 opens LevelPageActivity at
            // selPos. A status outside 0–3 does nothing.
            switch (status){
                case 0:
                case 1:
                    LevelPageActivity.open(this, selPos, id);
                    break;
                case 2:
                    CountDownActivity.open(this, id);
                    break;
                case 3:
                    CountDownEndingActivity.open(this, id);
                    break;
            }
        });
        // Same routing as imgTop.
        imgBot.setOnClickListener(v -> {
            if (!AccountHelper.getInstance().isLogin()) {
                activeLoginDialog = new ActiveLoginDialog(this);
                activeLoginDialog.setCallBack(currentPos -> LoginActivity.open(MarketingActivity.this));
                activeLoginDialog.show();
                return;
            }
            if (is_end==1&&status==3){
                CountDownEndingActivity.open(this, id);
                return;
            }
            switch (status){
                case 0:
                case 1:
                    LevelPageActivity.open(this, selPos, id);
                    break;
                case 2:
                    CountDownActivity.open(this, id);
                    break;
                case 3:
                    CountDownEndingActivity.open(this, id);
                    break;
            }
        });
    }

    private void setAnimation() {
        // Starts AnimationUtil's scale effect on both entry buttons.
        AnimationUtil.scaleView(this, imgTop);
        AnimationUtil.scaleView(this, imgBot);
    }

    @Override
    public void onCaseResult(int requestCode, Object data) {
        if (requestCode == RequestCode.FISSION_PLATE) {
            DigitalPlateListBean bean = (DigitalPlateListBean) data;
            if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                plateListAdapter.setNewData(bean.getList());
                rvBroadcast.openAutoScroll();
                rvBroadcast.setLoopEnabled(true);
            }
        } else if (requestCode == RequestCode.FISSION_EDIT) {
            MarketingActivityBean bean = (MarketingActivityBean) data;
            if (bean != null) {
                status = bean.getComplete_status();
                is_end = bean.getIs_end();
                // An ended campaign that is not at status 3 shows the end image; every other case
                // shows the normal background. For example, is_end 1 with status 2 shows the end
                // image, and is_end 1 with status 3 shows rlBg.
                if (is_end==1&&status!=3){
                    ExViewUtil.show(imgActiveEnd);
                }else{
                    ExViewUtil.show(rlBg);
                }
                // complete_status 1 maps to stage 8, so the stage page opens at its final form
                // step.
                if (bean.getComplete_status() == 1) {
                    selPos = 8;
                } else {
                    selPos = bean.getJump_pass();
                }
                // Only status 0 at pass 1 counts as a first visit and gets the join images; every
                // other state gets the continue images.
                if (bean.getComplete_status() == 0 && bean.getCurrent_pass() == 1) {
                    imgTop.setImageResource(R.drawable.content_ic_topadd);
                    imgBot.setImageResource(R.drawable.content_ic_botadd);
                } else {
                    imgTop.setImageResource(R.drawable.content_ic_continue);
                    imgBot.setImageResource(R.drawable.content_ic_continue2);
                }
                // The server times are multiplied by 1000 with 0 decimal places before formatting,
                // so 12 becomes 12000.
                long startTime = BigDecimalUtil.mul(1000, bean.getStart_time(), 0);
                long stopTime = BigDecimalUtil.mul(1000, bean.getStop_time(), 0);
                // Both date views get the same text, with the start and stop dates in the short
                // format.
                ExViewUtil.safeSetText(tvActiveTime, "活动时间：" + TimeUtils.getStringDateShort(startTime) + "—" + TimeUtils.getStringDateShort(stopTime));
                ExViewUtil.safeSetText(tvActiveTime2, "活动时间：" + TimeUtils.getStringDateShort(startTime) + "—" + TimeUtils.getStringDateShort(stopTime));
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        ToastUtils.safeToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the last login prompt, if any, so its window does not outlive the activity.
        if (activeLoginDialog!=null){
            activeLoginDialog.dismiss();
            activeLoginDialog = null;
        }
    }
}
