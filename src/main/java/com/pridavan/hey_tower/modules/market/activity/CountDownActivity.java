/*
 * Shows a countdown screen for one activity id. On view setup it asks MarketPresenter for the
 * countdown data and for the share info, and the presenter answers through onCaseResult. The
 * countdown result fills the remaining-reward count, up to two invitation entries and the shipping
 * address, and it starts update_thread. update_thread ticks once a second on handler until
 * leftTime runs out, and then handlerStop removes it. The share result fills shareUrl, imgUrl,
 * title and describe, and shareType needs these before any dialog choice does anything; onDestroy
 * empties handler's queue and dismisses the dialog.
 */
package com.pridavan.hey_tower.modules.market.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CountDownStartBean;
import com.obrirex.bean.ShareUrlBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.util.UMShareUtil;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.dialog.ShareDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.market.presenter.MarketPresenter;

/**
 * 活动倒计时
 */
public class CountDownActivity extends BaseCorePreloadActivity<MarketPresenter> implements ICaseView {
    private CommonToolbar toolbar;
    /**
     * tvPhone1 and tvPhone2 show the first two invitation entries, while tvPhone shows the phone
     * of the receiving address.
     */
    private AppCompatTextView tvNum, tvCountDown, tvSpeed, tvModify, tvName, tvPhone, tvAddress, tvPhone1, tvPhone2;
    /**
     * Read from the "id" extra, 0 when it is missing; it is sent with both requests and passed on
     * to FillInformationActivity.
     */
    private int id;
    private Handler handler;
    private String title,describe;
    /**
     * Remaining seconds; update_thread decrements it on every tick, and handlerStop and onDestroy
     * set it to 0.
     */
    private long leftTime;
    private ShareDialog shareDialog;
    /**
     * Only the FISSION_SHARE_URL result sets these, so they stay null until that answer arrives.
     */
    String  shareUrl,imgUrl;

    /**
     * The id travels as the "id" extra, which initFrom reads back.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, CountDownActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_count_down;
    }

    @Override
    protected MarketPresenter initPresenter() {
        return (new MarketPresenter(this));
    }

    @Override
    protected void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        tvNum = findViewById(R.id.tvNum);
        tvCountDown = findViewById(R.id.tvCountDown);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvModify = findViewById(R.id.tvModify);
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        tvAddress = findViewById(R.id.tvAddress);
        tvPhone1 = findViewById(R.id.tvPhone1);
        tvPhone2 = findViewById(R.id.tvPhone2);
        handler = new Handler();
        initData();
        initListener();
    }

    private void initData() {
        // The two requests are independent, and their answers may arrive in either order because
        // each one fills only its own fields.
        getPresenter().requestCase(RequestCode.FISSION_COUNT_DOWN, id);
        getPresenter().requestCase(RequestCode.FISSION_SHARE_URL, id);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(view -> finish());
        tvModify.setOnClickListener(view -> FillInformationActivity.open(CountDownActivity.this, id));
        // Each tap builds a new dialog, and only the latest one stays in shareDialog for onDestroy
        // to dismiss.
        tvSpeed.setOnClickListener(view -> {
            shareDialog = new ShareDialog(CountDownActivity.this);
            shareDialog.setCallBack(new ShareDialog.CallBack() {
                @Override
                public void onItemClick(int position) {
                    // Both the link and the icon must be present, so taps made before the share
                    // result arrives are ignored, including the copy choice.
                    if (TextUtils.isEmpty(shareUrl)){
                        return;
                    }
                    if (TextUtils.isEmpty(imgUrl)){
                        return;
                    }
                    // imgUrl becomes shareType's url argument, used as the share image; shareUrl
                    // is sent as the link.
                    shareType(position,imgUrl);
                }
            });
            shareDialog.show();
        });
    }

    @Override
    public void onCaseResult(int requestCode, Object param) {
        if (requestCode == RequestCode.FISSION_COUNT_DOWN) {
            CountDownStartBean data = (CountDownStartBean) param;
            if (data != null) {
                // A grant_time of 0 means no countdown. grant_time is compared in seconds against
                // the current time, for example a value 1000 seconds ahead gives leftTime 1000.
                if (data.getGrant_time() != 0L) {
                    //获取项目距结束时间（剩余秒数）
                    leftTime = data.getGrant_time() - TimeUtils.getNowMills() / 1000;
                    // A delay of 0 queues the first tick on handler rather than running it inline.
                    handler.postDelayed(update_thread, 0);
                }
                ExViewUtil.safeSetText(tvNum, String.valueOf(data.getSurplus_reward_count()));
                // Only the first two entries are shown; with a single entry, tvPhone2 keeps its
                // existing text.
                if (data.getInvitationList() != null && data.getInvitationList().size() > 0) {
                    ExViewUtil.safeSetText(tvPhone1, data.getInvitationList().get(0));
                    if (data.getInvitationList().size() > 1) {
                        ExViewUtil.safeSetText(tvPhone2, data.getInvitationList().get(1));
                    }
                }
                // When the address is null, the three address fields keep their layout text.
                if (data.getReceiving_address() != null) {
                    ExViewUtil.safeSetText(tvName, data.getReceiving_address().getName());
                    ExViewUtil.safeSetText(tvPhone, data.getReceiving_address().getPhone());
                    ExViewUtil.safeSetText(tvAddress, data.getReceiving_address().getDetail_address());
                }
            }
        } else if (requestCode == RequestCode.FISSION_SHARE_URL) {
            ShareUrlBean data = (ShareUrlBean) param;
            if (data != null) {
                shareUrl=data.getShare_info().getUrl();
                imgUrl=data.getShare_info().getIcon();
                title=data.getShare_info().getTitle();
                describe=data.getShare_info().getDescribe();
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String param) {
        // Either request's error only shows the message as a toast, and the countdown is not
        // started.
        ToastUtils.safeToast(param);
    }


    /**
     * Each tick decrements before it displays, so leftTime 1000 first shows 999. When the value
     * reaches 0 or less, no further tick is posted and message 1 goes to handlerStop. tvCountDown
     * keeps the last value shown, for example "0天0小时0分1秒", and an already-passed grant_time never
     * updates it at all.
     */
    Runnable update_thread = new Runnable() {
        public void run() {
            leftTime--;
            if (leftTime > 0) {
                String str = formatLongToTimeStr(leftTime);
                ExViewUtil.safeSetText(tvCountDown, str);
                handler.postDelayed(this, 1000);
            } else {
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }
    };
    /**
     * For what == 1 it zeroes leftTime and removes any pending update_thread from handler; every
     * other message only goes on to super.
     */
    final Handler handlerStop = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                leftTime = 0;
                handler.removeCallbacks(update_thread);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Splits a count of seconds into days, hours, minutes and seconds by subtracting the larger
     * units. For example, 90061 gives day 1, hour 25−24 = 1, minute 1501−1440−60 = 1 and second
     * 90061−86400−3600−60 = 1, which yields "1天1小时1分1秒".
     */
    public String formatLongToTimeStr(Long l) {
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // l 为传入的剩余秒数
        day = l / (60 * 60 * 24);
        hour = l / (60 * 60) - day * 24;
        minute = l / 60 - day * 24 * 60 - hour * 60;
        second = l - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
//  x天x小时x分x秒
        return day + "天" + hour + "小时" + minute + "分" + second + "秒";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources held for this activity.
        UMShareAPI.get(this).release();
        if (handler != null) {
            leftTime = 0;
            // Passing null removes every pending update_thread tick, so no tick touches views
            // after destroy.
            handler.removeCallbacksAndMessages(null);

        }
        if (shareDialog!=null){
            shareDialog.dismiss();
            shareDialog=null;
        }
    }

    private void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries a null label and replaces the current primary clip with the plain text.
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
    }
    /**
     * Positions 1 to 5 share through UMShareUtil to SHARE_MEDIA.WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
     * and SINA respectively, each with the image url, shareUrl, title and describe. Position 6
     * copies shareUrl to the clipboard, and any other position does nothing.
     */
    final void shareType(int i,String url) {
        switch (i) {
            case 1:
                UMShareUtil.getInstance().shareSinglePlatform(CountDownActivity.this,url, SHARE_MEDIA.WEIXIN, shareUrl,title,describe);
                break;
            case 2:
                UMShareUtil.getInstance().shareSinglePlatform(CountDownActivity.this,url, SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl,title,describe);
                break;
            case 3:
                UMShareUtil.getInstance().shareSinglePlatform(CountDownActivity.this,url, SHARE_MEDIA.QQ, shareUrl,title,describe);
                break;
            case 4:
                UMShareUtil.getInstance().shareSinglePlatform(CountDownActivity.this,url, SHARE_MEDIA.QZONE, shareUrl,title,describe);
                break;
            case 5:
                UMShareUtil.getInstance().shareSinglePlatform(CountDownActivity.this,url, SHARE_MEDIA.SINA, shareUrl,title,describe);
                break;
            case 6:
                if (!TextUtils.isEmpty(shareUrl)) {
                    copy(shareUrl);
                    ToastUtils.safeToast("已复制到剪切板！");
                }
                break;
            default:
                break;
        }
    }
}
