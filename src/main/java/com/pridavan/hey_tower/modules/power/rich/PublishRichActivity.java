/*
 * Screen where the user writes a titled rich-text post and publishes it to a record chosen by the
 * "id" and "type" extras. Listeners on the title and the editor enable the publish button only
 * when both have content. A tap then also checks that the title is 4 to 40 characters before
 * sending it through ISecretMirrorPresenter. For images, the picker result is uploaded through
 * CommonRequest, and onCaseResult inserts the returned URLs into the editor. Tapping an image
 * opens a popup that can delete it by removing its tag from the HTML. Each request shows a loading
 * dialog, which onCaseResult or onCaseError hides.
 */
package com.pridavan.hey_tower.modules.power.rich;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.luck.picture.lib.config.PictureConfig;
import com.obrirex.bean.UploadImgListBean;
import com.obrirex.constants.PictureSelectorConfig;
import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.richedit.utils.KeyBoardUtils;
import com.richedit.utils.RichUtils;
import com.richedit.utils.popup.CommonPopupWindow;
import com.richedit.view.RichEditor;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;

import java.util.ArrayList;
import java.util.List;

public class PublishRichActivity extends BaseCorePreloadActivity<ISecretMirrorPresenter>
        implements ICaseView {

    private AppCompatTextView txt_finish;
    private AppCompatEditText editName;
    private AppCompatTextView txtPublish;
    private ImageView buttonBold;
    private ImageView buttonUnderline;
    private ImageView buttonListUl;
    private ImageView buttonListOl;
    private ImageView button_image;
    private ImageView button_rich_undo;
    private ImageView button_rich_do;
    private AppCompatTextView line;
    private RichEditor richEditor;


    private int type;
    /**
     * Holds the compressed file paths from the latest pick. It is refilled on each picker result
     * and cleared once the uploaded URLs are inserted.
     */
    private ArrayList<String> selectImages = new ArrayList<>();
    private CommonRequest commonRequest;
    /**
     * The target record id read from the "id" extra, sent as the first field of the publish
     * request.
     */
    private int secret_mirror_task_id;

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Missing extras default to 0. The keys must match the ones open() writes.
        secret_mirror_task_id = getIntent().getIntExtra("id", 0);
        // Type 1 targets "secret_mirror_task" when publishing, and any other value, including the
        // default 0, targets "learning_card_son".
        type = getIntent().getIntExtra("type", 0);
    }
    // open
    public static void open(Context context, int missionId, int type) {

        // The "id" and "type" keys here are the ones initFrom reads back.
        Intent intent = new Intent(context, PublishRichActivity.class);
        intent.putExtra("id", missionId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_publish_rich;
    }

    @Override
    protected void initBeforeContentView() {
        //-----设置状态栏字体为黑色--------
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();

    }


    @Override
    protected void initView() {

        // All views must be found before initPop, initEditor and initListener run, since those
        // dereference these fields.
        richEditor = findViewById(R.id.rich_Editor);
        txt_finish = findViewById(R.id.txt_finish);

        txtPublish = findViewById(R.id.txt_publish);
        line = findViewById(R.id.line);
        editName = findViewById(R.id.edit_name);
        button_image = findViewById(R.id.button_image);
        buttonBold = findViewById(R.id.button_bold);
        buttonUnderline = findViewById(R.id.button_underline);
        buttonListUl = findViewById(R.id.button_list_ul);
        buttonListOl = findViewById(R.id.button_list_ol);
        button_rich_undo = findViewById(R.id.button_rich_undo);
        button_rich_do = findViewById(R.id.button_rich_do);

        /**
         * 上传请求
         */
        commonRequest = new CommonRequest(this);

        // 操作
        initPop();

        // 编辑器
        initEditor();

        // 点击
        initListener();
    }


    private void initListener() {

        // 结束界面
        txt_finish.setOnClickListener(v -> {
            finish();
        });


        //发布
        txtPublish.setOnClickListener(v -> {
            // The length is taken on the untrimmed title, inclusive at both ends. For example, 3
            // characters shows the toast, 4 and 40 pass, and 41 fails.
            if (editName.getText().length() >= 4 && editName.getText().length() <= 40) {
                // For example, type 1 gives "secret_mirror_task", and type 2 gives
                // "learning_card_son".
                String tableNameValue = type == 1 ? "secret_mirror_task" : "learning_card_son";
                // The loading dialog is not cancelable and stays up until onCaseResult or
                // onCaseError hides it. The title and current editor HTML are sent with the fixed
                // values 1 and "".
                AppDialogs.showPageLoading(this, "发布中", false);
                //接口
                getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_RELEASE,
                        new ISecretMirrorPresenter.PublishTaskParams(
                                secret_mirror_task_id,
                                tableNameValue,
                                1,
                                ExViewUtil.safeGetEditText(editName),
                                richEditor.getHtml(),
                                ""));

            } else {
                ToastUtils.safeToast("标题大于4个字且不超过40字");
            }

        });


        /**
         * 恢复
         */
        button_rich_do.setOnClickListener(v -> {
            // Redo and undo both go to the editor's own history, so they cover formatting and
            // inserted images as well as typed text.
            if (richEditor != null) {
                richEditor.redo();
            }
        });


        /**
         * 返回
         */
        button_rich_undo.setOnClickListener(v -> {
            if (richEditor != null) {
                richEditor.undo();
            }
        });

        /**
         * // 加粗
         */
        buttonBold.setOnClickListener(v -> {
            //  再次聚焦一下，否则效果没用
            againEdit();

            if (richEditor != null) {
                richEditor.setBold();
            }

        });


        /**
         * 下划线
         */
        buttonUnderline.setOnClickListener(v -> {
            //  再次聚焦一下，否则效果没用
            againEdit();

            if (richEditor != null) {
                //  加下划线
                richEditor.setUnderline();
            }

        });


        /**
         * // 上符号
         */
        buttonListUl.setOnClickListener(v -> {
            //  再次聚焦一下，否则效果没用
            againEdit();

            if (richEditor != null) {
                richEditor.setBullets();
            }

        });


        /**
         * // 有序符号
         */
        buttonListOl.setOnClickListener(v -> {
            //  再次聚焦一下，否则效果没用
            againEdit();

            if (richEditor != null) {
                richEditor.setNumbers();
            }

        });


        /**
         * // 添加图片
         */
        button_image.setOnClickListener(v -> {
            //  关闭键盘
            KeyBoardUtils.closeKeybord(editName, this);

            // The 50-image cap is checked before opening the picker, and each pick is limited to
            // 9 images and to the number still allowed under the cap.
            int maxSelect = 9;
            if (!TextUtils.isEmpty(richEditor.getHtml())) {
                // Images are counted from the img URLs in the current HTML, so images deleted
                // through the popup no longer count toward the cap.
                List<String> listSize = RichUtils.returnImageUrlsFromHtml(richEditor.getHtml());
                if (listSize.size() >= 50) {
                    Toast.makeText(this, "最多添加50张照片~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, with 45 images already present, min(9, 50 − 45) = 5 may be picked.
                // With 50 or more, the toast shows and the picker never opens.
                maxSelect = Math.min(9, 50 - listSize.size());
            }
            final int selectLimit = maxSelect;

            // When storage access is already granted, the picker opens at once. Otherwise
            // MANAGE_EXTERNAL_STORAGE is requested and the picker opens only on success, with the
            // same limit.
            boolean openStorage = PermissionRequestHelper.isOpenStorage(this);
            if (openStorage) {
                //  激活图片配置选择器
                PictureSelectorConfig.initMultiConfig(this, selectLimit);
            } else {
                new PermissionRequestHelper().requestPermissions(this, new PermissionRequestHelper.OnRequestPermissionListener() {

                            @Override
                            public void onRequestSuccess() {
                                //  激活图片配置选择器
                                PictureSelectorConfig.initMultiConfig(PublishRichActivity.this, selectLimit);
                            }

                            @Override
                            public void onRequestFailed() {
                                ToastUtils.safeToast("存储权限获取失败");
                            }

                        },
                        new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE});
            }
        });


    }

    //    富文本编辑器
    private String currentUrl = "";

    /**
     * This runs after initPop in initView, so popupWindow already exists when the image-click
     * listener below first fires.
     */
    private void initEditor() {

        if (richEditor == null) {
            return;
        }

        //  字体大小
        richEditor.setEditorFontSize(18);
        //  字体颜色
        richEditor.setEditorFontColor(getResources().getColor(R.color.black));
        // 背景颜色
        richEditor.setEditorBackgroundColor(Color.WHITE);
        richEditor.setPadding(10, 10, 10, 10);

        richEditor.setPlaceholder("请开始你的创作！~");

        richEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                Log.e("富文本文字变动", text);


                // Publishing is enabled only when the trimmed title is non-empty, the HTML is
                // non-empty, and the text Html.fromHtml renders from it is non-empty. Content
                // whose markup renders to no text keeps the button disabled.
                if (TextUtils.isEmpty(editName.getText().toString().trim())) {
                    txtPublish.setSelected(false);
                    txtPublish.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(text)) {
                        //  不能点击
                        txtPublish.setSelected(false);
                        txtPublish.setEnabled(false);
                    } else {
                        if (TextUtils.isEmpty(Html.fromHtml(text))) {
                            txtPublish.setSelected(false);
                            txtPublish.setEnabled(false);
                        } else {
                            txtPublish.setSelected(true);
                            txtPublish.setEnabled(true);
                        }
                    }
                }


            }
        });


        /**
         * 标题文字监听
         * 此处要做标题和内容的判断
         **/
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // This is the same check as the editor listener, with the title trimmed so a
                // title of only spaces keeps publishing disabled.
                String html = richEditor.getHtml();
                if (TextUtils.isEmpty(html)) {
                    txtPublish.setSelected(false);
                    txtPublish.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(Html.fromHtml(html))) {
                        txtPublish.setSelected(false);
                        txtPublish.setEnabled(false);
                    } else {
                        // This enabled state is overwritten at once by the title check below. So
                        // once the content has text, the final state depends only on whether the
                        // trimmed title is blank.
                        txtPublish.setSelected(true);
                        txtPublish.setEnabled(true);

                        if (TextUtils.isEmpty(s.toString().trim())) {
                            txtPublish.setSelected(false);
                            txtPublish.setEnabled(false);
                        } else {
                            txtPublish.setSelected(true);
                            txtPublish.setEnabled(true);
                        }
                    }
                }
            }
        });


        /**
         * 获取光标回调
         */
        richEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                // The active decoration types are turned into enum names so they can be matched as
                // strings below.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    list.add(types.get(i).name());
                }

                if (list.contains("BOLD")) {
                    buttonBold.setImageResource(R.drawable.bold_);
                } else {
                    buttonBold.setImageResource(R.drawable.bold);
                }

                if (list.contains("UNDERLINE")) {
                    buttonUnderline.setImageResource(R.drawable.underline_);
                } else {
                    buttonUnderline.setImageResource(R.drawable.underline);
                }

                // The list icons are kept exclusive. With ORDEREDLIST alone, list_ol_ is set, and
                // then the UNORDEREDLIST else branch resets list_ul. With UNORDEREDLIST alone, the
                // first else resets list_ol, and then list_ul_ is set.
                if (list.contains("ORDEREDLIST")) {
                    buttonListUl.setImageResource(R.drawable.list_ul);
                    buttonListOl.setImageResource(R.drawable.list_ol_);
                } else {
                    buttonListOl.setImageResource(R.drawable.list_ol);
                }

                if (list.contains("UNORDEREDLIST")) {
                    buttonListOl.setImageResource(R.drawable.list_ol);
                    buttonListUl.setImageResource(R.drawable.list_ul_);
                } else {
                    buttonListUl.setImageResource(R.drawable.list_ul);
                }


            }
        });


        /**
         * 点击照片回调
         */
        richEditor.setImageClickListener(new RichEditor.ImageClickListener() {
            @Override
            public void onImageClick(String imageUrl) {

                // The clicked URL is remembered so the popup's delete action knows which tag to
                // remove.
                currentUrl = imageUrl;
                popupWindow.showBottom(getContentRoot(), 0.5f);
            }
        });

    }


    /**
     * // 文本编辑  再次聚焦一下，否则效果没用
     */
    private void againEdit() {

        // Toolbar clicks and upload results call this first, so the editor has focus when the
        // formatting or insert is applied.
        if (richEditor == null) {
            return;
        }

        //  聚焦并打开键盘
        richEditor.focusEditor();
        // The keyboard is opened using the title field as its target view.
        KeyBoardUtils.openKeybord(editName, PublishRichActivity.this);
    }

    private CommonPopupWindow popupWindow;

    /**
     * 添加pop
     */
    private void initPop() {

        // The popup offers cancel and delete for the image last tapped in the editor.
        View customView = LayoutInflater.from(this).inflate(R.layout.newapp_pop_picture, null);

        customView.findViewById(R.id.linear_cancle).setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        customView.findViewById(R.id.linear_delete_pic).setOnClickListener(v -> {


            // Deletion is an exact text match. String.replace removes every occurrence of this
            // exact tag. A tag for the same URL with different attributes, order or spacing stays
            // in the HTML.
            String targetString = "<img src=\"" + currentUrl + "\" alt=\"tjs\" width=\"100%\"><br>";

            //  html
            if (richEditor != null) {
                //  当前html
                String currentHtml = richEditor.getHtml();

                // 使用replace()方法将targetString在currentHtml中替换为空，并将结果存储在modifiedHtml中
                String modifiedHtml = currentHtml.replace(targetString, "");

                //  current_url现在为空
                currentUrl = "";

                //  设置新的修改后的html
                richEditor.setHtml(modifiedHtml);

                //  html为空
                if (RichUtils.isEmpty(richEditor.getHtml())) {
                    // When RichUtils.isEmpty reports the remaining HTML as empty, it is reset to a
                    // plain empty string.
                    richEditor.setHtml("");
                }

            }

            popupWindow.dismiss();

        });


        popupWindow = new CommonPopupWindow.Builder(PublishRichActivity.this)
                .setView(customView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.pop_animation)
                .create();


        // Each time the popup closes, by cancel, delete or an outside touch, editor input is
        // enabled again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (richEditor == null) {
                    return;
                }

                //设置可以获取焦点
                richEditor.setInputEnabled(true);

            }
        });
    }


    /**
     * 激活图片选择器回调
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result gives null data and changes nothing.
        if (data == null) {
            return;
        }

        List<LocalMedia> selectList;
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectList = PictureSelector.obtainMultipleResult(data);
                // The list is cleared first, so each upload sends only the files from this pick.
                this.selectImages.clear();
                for (LocalMedia media : selectList) {
                    // Only compressed files are uploaded and other items are skipped. If none
                    // remain, the upload is still sent with an empty list.
                    if (media.isCompressed()) {
                        this.selectImages.add(media.getCompressPath());
                    }
                }

                // The upload result arrives in onCaseResult under UPLOAD_IMG, or as an error in
                // onCaseError.
                AppDialogs.showPageLoading(this, "上传中", false);
                //  上传
                commonRequest.uploadImg(new CommonRequest.PutListParams(
                        1,
                        this.selectImages));
            }
        }
    }


    @Override
    public void onCaseResult(int caseId, Object data) {
        // The loading dialog is hidden for every result, whether it comes from the upload or from
        // the publish request.
        AppDialogs.hidePageLoading(this);
        if (caseId == RequestCode.UPLOAD_IMG) {
            UploadImgListBean uploadImgListBean = (UploadImgListBean) data;
            if (uploadImgListBean != null) {
                ToastUtils.safeToast("上传成功");

                if (uploadImgListBean.getArr_img_url() != null &&
                        uploadImgListBean.getArr_img_url().size() > 0) {

                    //  再次聚焦一下，否则效果没用
                    againEdit();

                    // 循环添加到网页中
                    if (richEditor != null) {
                        // The returned URLs are inserted one after another in the order the server
                        // lists them.
                        for (int i = 0; uploadImgListBean.getArr_img_url().size() > i; i++) {
                            richEditor.insertImage(uploadImgListBean.getArr_img_url().get(i));
                        }

                        //  更新是否为空
                        if (selectImages != null && selectImages.size() > 0) {
                            // The picked paths are cleared only after insertion, so the next pick
                            // starts from an empty list.
                            selectImages.clear();
                        }

                        // The keyboard is reopened, and a scroll to the bottom is posted 200 ms
                        // later so the newly added images come into view.
                        KeyBoardUtils.openKeybord(editName, PublishRichActivity.this);

                        // 添加图片之后滚动到底部
                        richEditor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (richEditor != null) {
                                    richEditor.scrollToBottom();
                                }
                            }
                        }, 200);

                    }
                }
            }
        } else if (caseId == RequestCode.SECRET_MIRROR_TASK_RELEASE) {
            // A successful publish closes the screen. Any other case id only hides the loading
            // dialog.
            ToastUtils.safeToast("发布成功，请耐心等待攻略审核！");
            finish();

        }
    }


    @Override
    public void onCaseError(int caseId, String errMsg) {
        // Failures from both the upload and the publish arrive here. The dialog is hidden and the
        // message is toasted, but the screen stays open, so the user can try again.
        AppDialogs.hidePageLoading(this);
        ToastUtils.safeToast(errMsg);

    }

}
