/*
 * Shows the user's card slots in a list, loaded through the presenter with USER_SOLT_LIST and
 * refreshed whenever a "del_card" or "sub_card" bus event arrives. Each reload lands in
 * onCaseResult, which replaces the adapter data. If a "del_card" event carried the value "guide",
 * it then shows a one-page newbie guide over the first row. Tapping that guide, or a child view of
 * any row, opens the card detail screen for that row's id.
 */
package com.pridavan.hey_tower.modules.autokr.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.MySoltListBean;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.AutoKrCardDetailActivity;
import com.pridavan.hey_tower.modules.autokr.adapter.AutoKrCardSlotAdapter;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.ArrayList;

public class AutoKrCardSlotFragment extends BaseFragment<AutoKrCardPresenter> implements ICaseView {
    private CommonRecyclerView rvCardSlot;
    private FrameLayout layoutContent;
    private AutoKrCardSlotAdapter mAdapter;
    /**
     * Set only from a non-empty "del_card" payload. It starts empty, so the guide in onCaseResult
     * stays off until an event with exactly "guide" arrives.
     */
    private String guide = "";

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_auto_kr_card_slot;
    }

    @Override
    protected void initView(View view) {
        rvCardSlot = view.findViewById(R.id.rvCardSlot);
        layoutContent = view.findViewById(R.id.layoutContent);
        mAdapter = new AutoKrCardSlotAdapter(new ArrayList<>());
        rvCardSlot.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        // Item spacing is 7 dp converted to pixels.
        rvCardSlot.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(7), true));
        rvCardSlot.setAdapter(mAdapter);
        initData();
        initEventBus();
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // The click position indexes the adapter's current data, which onCaseResult replaces
            // on every reload.
            MySoltListBean.ListBean listBean = (MySoltListBean.ListBean) adapter.getData().get(position);
            AutoKrCardDetailActivity.open(getAttachContext(), listBean.getId(), 1);
        });
    }

    // Requests the user's card slot list
    private void initData() {
        getPresenter().requestCase(RequestCode.USER_SOLT_LIST, NoneParam.get());
    }

    @Override
    public void onCaseResult(int action, Object object) {
        // Results for other action codes are ignored. A null body leaves the current list on
        // screen.
        if(action == RequestCode.USER_SOLT_LIST){
            MySoltListBean listBean = (MySoltListBean) object;
            if(listBean != null){
                mAdapter.setNewData(listBean.getList());
                if(guide.equals("guide")){
                    // A detached fragment has no activity to host the guide, so the guide step is
                    // skipped.
                    if(getActivity() == null){
                        return;
                    }
                    // Posting defers the check until after the new data has been laid out. Before
                    // that, rvCardSlot may have no child at index 0 to highlight.
                    layoutContent.post(new Runnable() {
                        @Override
                        public void run() {
                            if(rvCardSlot.getChildCount() > 0 && mAdapter.getData().size() > 0){
                                // With alwaysShow(false), the library keeps the guide under this
                                // label from being shown again once it has been displayed. This
                                // matters because guide keeps its "guide" value across later
                                // reloads.
                                NewbieGuide.with(getActivity())
                                        .setLabel("autoKr_guide3")
                                        .alwaysShow(false)
                                        .addGuidePage(GuidePage.newInstance()
                                                .addHighLight(rvCardSlot.getChildAt(0), HighLight.Shape.ROUND_RECTANGLE, 10, 20,null)
                                                .setLayoutRes(R.layout.autokr_guide3, R.id.layoutGuides)
                                                .setEverywhereCancelable(false)
                                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                    @Override
                                                    public void onLayoutInflated(View view, Controller controller1) {
                                                        LinearLayout linearLayout = view.findViewById(R.id.layoutGuides);
                                                        linearLayout.setOnClickListener(v -> {
                                                            controller1.remove();
                                                            // This opens the same screen as tapping the first
                                                            // row. It reads from the listBean captured in this
                                                            // result, not from the adapter.
                                                            AutoKrCardDetailActivity.open(getAttachContext(), listBean.getList().get(0).getId(), 1);
                                                        });
                                                    }
                                                })
                                        ).show();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCaseError(int action, String msg) {
        // Errors from any request only produce a toast, and the list keeps its previous data.
        ToastUtils.safeToast(msg);
    }

    private void initEventBus(){
        LiveEventBus.get("del_card",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(!TextUtils.isEmpty(s)){
                    // A non-empty payload is refused with a toast (slots hold at most five cards)
                    // when exactly five cards are shown. In that case there is no reload and guide
                    // is not updated. An empty or null payload skips this check and just reloads.
                    if(mAdapter != null && mAdapter.getData().size() == 5){
                        ToastUtils.safeToast("卡槽最多添加五张卡片");

                        return;
                    }
                    guide = s;
                }
                initData();
            }
        });
        // Any "sub_card" event reloads the list. This observer follows the fragment view's
        // lifecycle.
        LiveEventBus.get("sub_card",String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String o) {
                initData();
            }
        });
    }
}
