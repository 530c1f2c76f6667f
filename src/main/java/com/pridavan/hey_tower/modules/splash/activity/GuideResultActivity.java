/*
 * Runs the last step of the first-run guide. It shows two rotating loading titles and an animated
 * title image for three seconds. Meanwhile a background thread parses a bundled JSON list and
 * hands it to the main-thread handler, which fills the adapter. When the countdown ends, the list
 * is revealed with a staggered layout animation. The go button becomes enabled only once that
 * animation ends. Tapping it records the first-install flag and moves on to the main screen.
 */
package com.pridavan.hey_tower.modules.splash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrirex.bean.GuideResultListBean;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.LocalJsonResolutionUtils;
import com.obrirex.util.SizeUtils;
import com.obrirex.view.custom.VerticalTextView;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.splash.adapter.GuideResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导流程结果页面
 */
public class GuideResultActivity extends BaseCorePreloadActivity<NoPresenter> {
    private AppCompatImageView imgTitle;
    private VerticalTextView tvTitle;
    private CommonRecyclerView rvGuideList;
    private AppCompatTextView tvGo;
    private GuideResultAdapter mAdapter;
    private ArrayList<String> textList;
    private CountDownTimer countDownTimer;
    /**
     * Created while the activity is constructed on the main thread, so messages are handled there.
     * The parsing thread posts its list through this handler instead of touching the adapter
     * itself.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null list leaves the adapter empty. This covers the case where parsing gave no
            // result. The adapter null check guards against a message arriving before initView has
            // built it.
            List<GuideResultListBean> list = (List<GuideResultListBean>) msg.obj;
            if (list!=null){
                if (mAdapter!=null){
                    mAdapter.setNewData(list);
                }
            }
        }
    };

    @Override
    protected void initBeforeContentView() {
        // The bar setup runs before the base class sets the content view.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
        super.initBeforeContentView();
    }

    public static void open(Context context){
        Intent intent = new Intent(context,GuideResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initView() {
        imgTitle = findViewById(R.id.imgTitle);
        tvTitle = findViewById(R.id.tvTitle);
        rvGuideList = findViewById(R.id.rvGuideList);
        rvGuideList.setLayoutManager(new LinearLayoutManager(this));
        rvGuideList.addItemDecoration(new HeyTowerItemDecoration(RecyclerView.VERTICAL,SizeUtils.dp2px(10.0F),true));
        // Starts with an empty list so the RecyclerView has an adapter right away. The real data
        // replaces it later through setNewData.
        mAdapter = new GuideResultAdapter(new ArrayList<>());
        rvGuideList.setAdapter(mAdapter);
        tvGo = findViewById(R.id.tvGo);
        initData();
        initListener();
    }

    /**
     * Title rotation and the countdown start before the JSON load. The three-second countdown then
     * bounds how long the rotating titles are visible, because onFinish hides tvTitle whatever the
     * parsing state.
     */
    private void initData() {
        textList = new ArrayList<>();
        textList.add("少女祈祷中...");
        textList.add("契约签订中...");
        tvTitle.setTextList(textList);
        tvTitle.setTextStillTime(1500);
        tvTitle.setAnimTime(500);
        countDown();

        new Thread(){
            @Override
            public void run() {
                super.run();
                // Reading and parsing the asset runs off the main thread. Only the resulting list
                // crosses back through the handler.
                String json = LocalJsonResolutionUtils.getJson(GuideResultActivity.this, "guide_result.json");
                Gson gson = new Gson();
                List<GuideResultListBean> list = new ArrayList<>();
                list = gson.fromJson(json, new TypeToken<List<GuideResultListBean>>() {}.getType());
                Message msg = new Message();
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void countDown(){
        // Runs for 3000 ms with a 1000 ms interval. The base class fires the first tick right away
        // and about one tick per second after that. Each tick reloads the GIF and keeps the button
        // disabled and hidden, along with the list.
        countDownTimer = new CountDownTimer(3000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                GlideApp.with(GlideUtil.isContextNull(GuideResultActivity.this))
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//只缓存解码转换后的图片
                        .load(R.drawable.guide)
                        .into(imgTitle);
                tvGo.setBackgroundResource(R.drawable.shape_bg_ffd9e0_s5);
                tvGo.setEnabled(false);
                tvGo.setClickable(false);
                ExViewUtil.gone(tvGo);
                ExViewUtil.gone(rvGuideList);
            }

            @Override
            public void onFinish() {
                // After the countdown, the GIF is replaced by a static image and the title
                // rotation is stopped. The list is shown and given its entrance animation.
                imgTitle.setImageResource(R.drawable.content_ic_title2);
                ExViewUtil.gone(tvTitle);
                ExViewUtil.show(rvGuideList);
                addLayoutAnimation(rvGuideList);
                tvTitle.clearAutoScroll();
            }
        }.start();
    }

    /**
     * 为RecyclerView增加动画
     */
    private void addLayoutAnimation(ViewGroup rvRecommondList) {

        // The controller is attached after the list becomes visible, so it plays on the list's
        // next layout pass. That pass includes items that arrived earlier through the handler.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.list_anim);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setDelay(0.5f);//表示延时0.5*item的动画时间展示item
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);//item显示顺序为顺序
        rvRecommondList.setLayoutAnimation(controller);

        rvRecommondList.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button stays hidden and disabled until the staggered entrance finishes. This
                // keeps the user from leaving before the list has been seen.
                ExViewUtil.show(tvGo);
                if (tvGo!=null){
                    tvGo.setBackgroundResource(R.drawable.shape_bg_fffc4868_s5);
                    tvGo.setEnabled(true);
                    tvGo.setClickable(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void initListener() {
        tvGo.setOnClickListener(view -> {
            // The flag is written before MainActivity starts. finish() then removes this page, so
            // Back from the main screen does not return to the guide.
            TJSKVConfigImpl.getTjsConfigImpl().setBoolean("userIsFirstInstall", true);
            MainActivity.start(GuideResultActivity.this);
            finish();
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_guide_resultctivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the title rotation each time the page comes back to the foreground. The null
        // check covers a resume before initView has assigned the view.
        if (tvTitle!=null)
            tvTitle.startAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from touching views after destruction. Clearing the
        // handler with a null token drops a parsed list that might still be waiting.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        tvTitle.clearAutoScroll();

        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }
}
