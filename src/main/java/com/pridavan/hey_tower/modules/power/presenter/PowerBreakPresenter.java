/*
 * Loads the course grade data behind the power break screen: the user's grade id for an ability,
 * the node list, node details and the grade list. Each result goes back to the view. requestCase
 * picks the private method from the request code and casts the data to the type that method needs.
 * Each method subscribes a BaseObserver to the scheduled API call. Results go to view.onCaseResult
 * under the request code, and errors go to view.onCaseError under its ERROR_ code.
 */
package com.pridavan.hey_tower.modules.power.presenter;

import com.obrirex.bean.GradeIdBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.NodeDetailBean;
import com.obrirex.bean.NodeListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

/**
 * Data is typed as Object, so only the casts in requestCase check that the data matches the code.
 */
public class PowerBreakPresenter extends BaseCasePresenter<Object> {

    public PowerBreakPresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int requestCode, Object data) {
        // For example, requestCase(GRADE_ID, 3) calls getUserCourseGradeIdByAbilityId(3), and the
        // GradeIdBean comes back under GRADE_ID. LEVEL_LIST ignores the data. Unknown codes are
        // dropped without any callback.
        switch (requestCode) {
            case RequestCode.GRADE_ID:
                getUserCourseGradeIdByAbilityId((Integer) data);
                break;
            case RequestCode.NODE_LIST:
                getNodeList((NodeListParams) data);
                break;
            case RequestCode.NODE_EDIT:
                getNodeDetail((NodeEditParams) data);
                break;
            case RequestCode.LEVEL_LIST:
                getCourseGradeList();
                break;
            default:
                break;
        }
    }

    private void getUserCourseGradeIdByAbilityId(int abilityId) {
        // The ability id is the unboxed Integer from requestCase, and a null Integer fails before
        // any request is sent.
        RetrofitRepository.getApi().getUserCourseGradeIdByAbilityId(abilityId)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<GradeIdBean>() {
                    @Override
                    public void onSuccess(GradeIdBean gradeIdBean) {
                        view.onCaseResult(RequestCode.GRADE_ID, gradeIdBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_GRADE_ID, msg);
                    }
                });
    }

    private void getNodeList(NodeListParams nodeListParams) {
        // Sends ability_id, course_grade_id, page and num in that order, with no range check here.
        RetrofitRepository.getApi().getNodeList(nodeListParams.ability_id, nodeListParams.course_grade_id,
                nodeListParams.page, nodeListParams.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<NodeListBean>() {
                    @Override
                    public void onSuccess(NodeListBean nodeListBean) {
                        view.onCaseResult(RequestCode.NODE_LIST, nodeListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_NODE_LIST, msg);
                    }
                });
    }

    private void getNodeDetail(NodeEditParams nodeEditParams) {
        // Sends id and type from NodeEditParams, in that order, and reports the NodeDetailBean
        // under NODE_EDIT.
        RetrofitRepository.getApi().getNodeEdit(nodeEditParams.id, nodeEditParams.type)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<NodeDetailBean>() {
                    @Override
                    public void onSuccess(NodeDetailBean nodeDetailBean) {
                        view.onCaseResult(RequestCode.NODE_EDIT, nodeDetailBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_NODE_EDIT, msg);
                    }
                });
    }

    private void getCourseGradeList() {
        // This is the same call and the same LEVEL_LIST callback as in ITaskPresenter.
        RetrofitRepository.getApi().getCourseGradeList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<GradeListBean>() {
                    @Override
                    public void onSuccess(GradeListBean gradeListBean) {
                        view.onCaseResult(RequestCode.LEVEL_LIST, gradeListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_LEVEL_LIST, msg);
                    }
                });
    }

    /**
     * An immutable holder whose four fields are read directly by getNodeList.
     */
    public static class NodeListParams {
        private final int ability_id;
        private final int course_grade_id;
        private final int page;
        private final int num;

        public NodeListParams(int ability_id, int course_grade_id, int page, int num) {
            this.ability_id = ability_id;
            this.course_grade_id = course_grade_id;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * A holder for the node detail request. Its fields are read directly by getNodeDetail.
     */
    public static class NodeEditParams {
        private final int id;
        private final int type;

        public NodeEditParams(int id, int type) {
            this.id = id;
            this.type = type;
        }
    }
}
