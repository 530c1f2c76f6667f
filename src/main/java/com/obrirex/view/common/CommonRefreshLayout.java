/*
 * Pull-to-refresh layout that, when inflated with attributes, installs a HeyTowerHeader and a
 * classic footer with custom loading and no-more-data texts; the one-argument constructor installs
 * neither.
 */
package com.obrirex.view.common;

import android.content.Context;
import android.util.AttributeSet;

import com.obrirex.view.common_layout.HeyTowerHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 描述: 刷新组件
 */
public class CommonRefreshLayout extends SmartRefreshLayout {
    public CommonRefreshLayout(Context context) {
        super(context);
    }

    public CommonRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        HeyTowerHeader heyTowerHeader = new HeyTowerHeader(context);

        // These are static fields of ClassicsFooter, so assigning them here affects every reader
        // of them, not just this layout; they are set before the footer below is constructed.
        ClassicsFooter.REFRESH_FOOTER_LOADING = "玩命加载中...";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "我是有底线的！";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter classicsFooter = new ClassicsFooter(context);
        // A zero finish duration removes the pause after loading finishes.
        classicsFooter.setFinishDuration(0);

        setRefreshHeader(heyTowerHeader);
        setRefreshFooter(classicsFooter);
    }
}
