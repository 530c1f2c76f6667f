/*
 * Bottom sheet with two download actions that reports taps to a caller-set callback as position
 * codes. onCreate inflates the layout, lets BottomDialogStyle adjust the window, and routes clicks
 * on the background, layoutDownload and tvDownload to onClick. The type given to setType decides
 * whether tvDownload is shown; it is applied at once and again in initViewsBeforeShow.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.dialog.style.BottomDialogStyle;

public class DownloadDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private ViewGroup layoutContent;
    private LinearLayout layoutDownload;
    private AppCompatTextView tvDownload;

    /**
     * Only 1 is special and hides tvDownload; any other value, including the default 0, shows it.
     */
    private int type;

    public DownloadDialog(Context context) {
        super(context, R.style.ActionSheet);
    }

    @Override
    protected com.obrirex.view.dialog.style.AbstractDialogStyle defaultDialogStyle() {
        return new BottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        getDialogStyleImpl().setupOnCreate();
        layoutDownload = findViewById(R.id.layoutDownload);
        tvDownload = findViewById(R.id.tvDownload);
        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));

        findViewById(R.id.layoutBackground).setOnClickListener(this);
        layoutDownload.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
    }

    @Override
    protected void initViewsBeforeShow() {
        if (type == 1) {
            ExViewUtil.gone(tvDownload);
        } else {
            ExViewUtil.show(tvDownload);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        // layoutDownload reports 1 and leaves the dialog open, tvDownload reports 2 and then
        // cancels, and a background tap cancels without reporting anything.
        if (v.getId() == R.id.layoutDownload) {
            callBack.onItemClick(1);
        } else if (v.getId() == R.id.tvDownload) {
            callBack.onItemClick(2);
            this.cancel();
        } else if(v.getId() == R.id.layoutBackground){
            this.cancel();
        }
    }

    /**
     * Applies the visibility at once so an already shown dialog updates, and stores the value so
     * initViewsBeforeShow can apply it again on the next showing.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            ExViewUtil.gone(tvDownload);
        } else {
            ExViewUtil.show(tvDownload);
        }
    }

    private CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    /**
     * Must be set before either download view is tapped, because onClick calls it directly.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onItemClick(int position);
    }
}
