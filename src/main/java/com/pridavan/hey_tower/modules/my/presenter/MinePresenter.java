/*
 * Loads the user's profile and submits profile edits through the shared Retrofit API. Both are
 * reported through ICaseView under the MINE_INFO and MINE_EDIT keys and their ERROR_ counterparts.
 * An edit takes one of two paths. Without an image path only the text fields are sent; with one,
 * the image is compressed and attached as a multipart part before the same editInfo request is
 * made. Every callback checks isViewAttached first, so a reply that comes after detach is dropped.
 */
package com.pridavan.hey_tower.modules.my.presenter;

import android.content.Context;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.ICaseView;
import com.common.bean.MineUserInfoBean;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.obrirex.http.base.BaseResponse;
import com.common.http.base.RxJavaHelper;
import com.obrirex.http.helper.CompressHelper;
import com.obrirex.util.ParamUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MinePresenter extends BasePresenter<ICaseView> {

    /**
     * 农场主信息
     */
    public void getInfo() {
        RetrofitRepository.getApi()
                .getInfo()
                .compose(RxJavaHelper.<MineUserInfoBean>observeOnMainThread())
                .subscribe(new BaseObserver<MineUserInfoBean>() {

                    @Override
                    public void onSuccess(MineUserInfoBean bean) {
                        if (isViewAttached()) {
                            mView.onCaseResult(DataConstants.MINE_INFO, bean);
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (isViewAttached()) {
                            mView.onCaseError(DataConstants.ERROR_MINE_INFO, errorMsg);
                        }

                    }

                });
    }

    /**
     * 编辑资料
     */
    public void uploadFile(Context mContext,String file_path, String nickname, int sex, String occupation,
                           String age) {
        // A path that ParamUtil reports as blank means no new avatar. editInfo then gets a null
        // part, and only nickname, sex, occupation and age are submitted.
        if (ParamUtil.isBlank(file_path)) {
            Observable<BaseResponse<List<BaseDataBean>>> list = RetrofitRepository.getApi()
                    .editInfo(null, nickname, sex, occupation, age);
            RxJavaHelper helper = new RxJavaHelper();
            list.compose(helper.<List<BaseDataBean>>observeOnMainThread())
                    .subscribe(new BaseObserver<List<BaseDataBean>>() {
                        @Override
                        public void onSuccess(List<BaseDataBean> bean) {
                            if (isViewAttached()) {
                                mView.onCaseResult(DataConstants.MINE_EDIT, bean);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                            if (isViewAttached()) {
                                mView.onCaseError(DataConstants.ERROR_MINE_EDIT, errorMsg);
                            }
                        }
                    });
        } else {
            // This File is kept only for its name; the uploaded bytes come from the compressed
            // copy.
            File file = new File(file_path);
            // Compression needs the Context, which is why callers pass mContext. On the blank-path
            // branch it goes unused.
            File file1 = CompressHelper.getDefault(mContext).compressToFile(new File(file_path));
            RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file1);
            // For example, a file_path ending in avatar.png yields a part named head_img_file with
            // filename avatar.png and media type image/jpg, whatever the file's own format.
            MultipartBody.Part part = MultipartBody.Part.createFormData("head_img_file", file.getName(),
                    body);
            Observable<BaseResponse<List<BaseDataBean>>> list = RetrofitRepository.getApi()
                    .editInfo(part, nickname, sex, occupation, age);
            // Both branches subscribe the same kind of observer, so success and failure are
            // reported the same way whether or not an image was attached.
            RxJavaHelper helper = new RxJavaHelper();
            list.compose(helper.<List<BaseDataBean>>observeOnMainThread())
                    .subscribe(new BaseObserver<List<BaseDataBean>>() {
                        @Override
                        public void onSuccess(List<BaseDataBean> bean) {
                            if (isViewAttached()) {
                                mView.onCaseResult(DataConstants.MINE_EDIT, bean);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                            if (isViewAttached()) {
                                mView.onCaseError(DataConstants.ERROR_MINE_EDIT, errorMsg);
                            }
                        }
                    });
        }

    }



}
