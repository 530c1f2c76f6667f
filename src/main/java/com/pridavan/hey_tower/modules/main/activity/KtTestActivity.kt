/*
 * Shows a screen without a presenter whose layout comes from activity_kt_test and whose
 * tvKtContent text view is given a fixed string once the view is set up.
 */
package com.pridavan.hey_tower.modules.main.activity

import androidx.appcompat.widget.AppCompatTextView
import com.obrirex.mvp.BaseCorePreloadActivity
import com.obrirex.mvp.NoPresenter
import com.obrirex.mvp.base.ICaseView
import com.pridavan.hey_tower.R

class KtTestActivity:BaseCorePreloadActivity<NoPresenter>(),ICaseView {
    override fun initPresenter(): NoPresenter =NoPresenter.get()

    /**
     * Returns the layout resource the base activity uses for this screen.
     */
    override fun onCreateViewLayoutId(): Int= R.layout.activity_kt_test

    override fun initBeforeContentView() {
        super.initBeforeContentView()

    }

    override fun initView() {
        // Looks up by id in this activity's layout.
        var textView =  findViewById<AppCompatTextView>(R.id.tvKtContent)
        textView.setText("是大大是")
    }

    override fun onCaseError(type: Int, msg: String?) {
    }

    override fun onCaseResult(caseCode: Int, data: Any?) {
    }

}
