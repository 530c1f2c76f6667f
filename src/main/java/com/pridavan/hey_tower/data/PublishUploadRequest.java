/*
 * Uploads a published work as text fields plus an image map built from local file paths, then
 * reports the outcome to the ICaseView under PUBLISH_DATA or ERROR_PUBLISH_DATA.
 */
package com.pridavan.hey_tower.data;

import com.common.base.BaseDataBean;
import com.common.base.mvp.ICaseView;
import com.common.contants.DataConstants;
import com.common.http.RetrofitRepository;
import com.common.http.base.BaseObserver;
import com.common.http.base.RxJavaHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PublishUploadRequest{

    ICaseView caseView;

    public PublishUploadRequest(ICaseView caseView) {
        this.caseView = caseView;
    }

    /**
     * 上传发表作品
     */
    public void uploadFile(List<String> path, String user_id, int issue_type, String content) {

        // A null path list throws at size(). An empty list leaves the map empty, and the request
        // still goes out with only the text fields.
        Map<String, RequestBody> map = new HashMap<>();
        if (path.size() > 0) {
            for (int i = 0; i < path.size(); i++) {
                File file = new File(path.get(i));
                RequestBody imgg = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // Used as a multipart part name, this key closes the quoted name and adds a
                // filename attribute. For example, "/x/a.jpg" at index 0 gives
                // name="arr_work_img_file[0]"; filename="a.jpg". Every file is labelled image/jpeg
                // whatever its extension, and its existence is not checked here.
                map.put("arr_work_img_file[" + i + "]\"; filename=\"" + file.getName(), imgg);
            }
        }

        RetrofitRepository.getApi().setWroksRelease(user_id, issue_type, content, map)
                .compose(RxJavaHelper.<List<BaseDataBean>>observeOnMainThread())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        if (caseView != null)
                            caseView.onCaseResult(DataConstants.PUBLISH_DATA, data);
                    }

                    @Override
                    public void onError(String error) {
                        if (caseView != null)
                            caseView.onCaseError(DataConstants.ERROR_PUBLISH_DATA, error);
                    }
                });
    }
}
