/*
 * Sends card-related requests from a view to the remote API and reports each outcome back to that
 * same view. A caller invokes requestCase with a RequestCode and one parameter object. The switch
 * casts that parameter to the type the code expects and calls one private method. Each of those
 * methods builds one API call, passes it through RxJavaHelper.applySchedule and subscribes a
 * BaseObserver. The observer's onSuccess forwards the data to view.onCaseResult under the request
 * code, and its onError forwards the message to view.onCaseError under the matching ERROR_ code.
 * The nested static classes are immutable holders that bundle several values into the single
 * Object argument requestCase accepts.
 */
package com.pridavan.hey_tower.modules.autokr.presenter;

import com.obrirex.bean.CastingPreEjectBean;
import com.obrirex.bean.CombinationCardPreBean;
import com.obrirex.bean.FettersGroupEditBean;
import com.obrirex.bean.FettersGroupListBean;
import com.obrirex.bean.FettersGroupToExamineListBean;
import com.obrirex.bean.LearningCardEditBean;
import com.obrirex.bean.LearningCardListBean;
import com.obrirex.bean.LearningCardSonWorkBean;
import com.obrirex.bean.LearningCardSonWorkListBean;
import com.obrirex.bean.MySoltListBean;
import com.obrirex.bean.ProfitEditBean;
import com.obrirex.bean.ToExamineEditBean;
import com.obrirex.bean.UserPoolListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Name: AutoKrCardPresenter
 * @Description: card crud logic
 */
public class AutoKrCardPresenter extends BaseCasePresenter<Object> {
    /**
     * Passes the view to BaseCasePresenter. Every callback below reports through the inherited
     * view field, so the view given here receives all results and errors from this presenter.
     */
    public AutoKrCardPresenter(ICaseView iView) {
        super(iView);
    }

    /**
     * The param must match the code: an Integer for the id-only codes, the named params class for
     * the others, and a String for COMBINATION_CARD. A mismatched type throws ClassCastException
     * at the cast. A null where an int is expected throws NullPointerException on unboxing. A null
     * params object fails later, when its fields are read. An unknown code matches no case, so
     * nothing is sent and the view gets no callback.
     */
    @Override
    public void requestCase(int requestType, Object param) {
        // Each branch only starts a request, so requestCase returns before any result arrives.
        // Results come back later through onCaseResult or onCaseError.
        switch (requestType) {
            case RequestCode.USER_SOLT_LIST:
                // USER_SOLT_LIST ignores param entirely, so the caller may pass null.
                getUserSoltList();
                break;
            case RequestCode.USER_LEARN_CARD_LIST:
                getUserLearningCardList((LearningCardListParams) param);
                break;
            case RequestCode.USER_LEARN_CARD_EDIT:
                // Casting an Object with (int) first casts to Integer and then unboxes, so a boxed
                // Integer is required. For example, passing 7L fails with ClassCastException
                // rather than being narrowed.
                getLearningCardEdit((int) param);
                break;
            case RequestCode.LEARN_CARD_WORK_RELEASE:
                // This is the only branch whose method builds a multipart body before calling the
                // API.
                setLearningCardSonWorkRelease((PublishLearnCardParams) param);
                break;
            case RequestCode.LEARN_CARD_SON_WORK_EDIT:
                getLearningCardSonWorkEdit((int) param);
                break;
            case RequestCode.LEARN_CARD_SON_WORK_LIST:
                // LEARN_CARD_SON_WORK_LIST and FETTERS_GROUP_LIST share LearningCardSonListParams,
                // and both send its id, page and num in that order.
                getLearningCardSonWorkList((LearningCardSonListParams) param);
                break;
            case RequestCode.DEL_LEARN_CARD:
                delUserLearningCard((int) param);
                break;
            case RequestCode.PUT_IN_LEARN_CARD:
                putInCardSolt((PutInLearningCardParams) param);
                break;
            case RequestCode.USER_POOL_LIST:
                getUserPoolList((int) param);
                break;
            case RequestCode.COMBINATION_CARD_PRE:
                combinationCardPre((int) param);
                break;
            case RequestCode.COMBINATION_CARD:
                // The String is forwarded unchanged, so the caller must already have joined the
                // card ids in the form the API expects.
                combinationCard((String) param);
                break;
            case RequestCode.PURCHASE_DICE_COUNT:
                // Like USER_SOLT_LIST, this code reads no parameter.
                purchaseDiceCount();
                break;
            case RequestCode.FETTERS_GROUP_LIST:
                fettersGroupList((LearningCardSonListParams) param);
                break;
            case RequestCode.FETTERS_GROUP_EDIT:
                fettersGroupEdit((int) param);
                break;
            case RequestCode.FETTERS_GROUP_EXAMINE_LIST:
                fettersGroupToExamineList((FettersGroupParams) param);
                break;
            case RequestCode.PROFIT_EDIT:
                profitEdit((int) param);
                break;
            case RequestCode.TO_EXAMINE_EDIT:
                toExamineEdit((int) param);
                break;
            case RequestCode.CASTING_PRE:
                // CASTING_PRE takes a single Integer, while CASTING_PRE_EJECT needs
                // CastingListParams. Both deliver a CastingPreEjectBean, but under different
                // result codes.
                castingPre((int) param);
                break;
            case RequestCode.CASTING_PRE_EJECT:
                castingPreEject((CastingListParams) param);
                break;
            case RequestCode.CASTING:
                casting((CastingParams) param);
                break;
        }
    }

    /**
     * 获取用户槽位列表
     */
    private void getUserSoltList(){
        // Every request method follows this shape: obtain the API, apply the shared scheduling
        // transformer, then subscribe. The returned subscription is not kept, so this class offers
        // no way to cancel a request in flight.
        RetrofitRepository.getApi()
                .getUserSoltList()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MySoltListBean>() {
                    @Override
                    public void onSuccess(MySoltListBean data) {
                        // Success and failure use distinct codes, such as USER_SOLT_LIST and
                        // ERROR_USER_SOLT_LIST. This lets one pair of view callbacks tell apart
                        // the outcomes of all the requests this presenter serves.
                        view.onCaseResult(RequestCode.USER_SOLT_LIST,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_USER_SOLT_LIST,message);
                    }
                });
    }

    /**
     * 获取用户学习卡列表
     * @param params
     */
    private void getUserLearningCardList(LearningCardListParams params){
        // The five values are passed by position, so their order here must match the API method's
        // parameter order. Swapping page and num would silently request the wrong page and page
        // size.
        RetrofitRepository.getApi()
                .getUserLearningCardList(params.star,params.quality,params.is_synthesis,params.page,params.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<LearningCardListBean>() {
                    @Override
                    public void onSuccess(LearningCardListBean data) {
                        view.onCaseResult(RequestCode.USER_LEARN_CARD_LIST,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_USER_LEARN_CARD_LIST,message);
                    }
                });
    }

    /**
     * 获取学习卡编辑数据
     * @param id
     */
    private void getLearningCardEdit(int id){
        RetrofitRepository.getApi()
                .getLearningCardEdit(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<LearningCardEditBean>() {
                    @Override
                    public void onSuccess(LearningCardEditBean data) {
                        view.onCaseResult(RequestCode.USER_LEARN_CARD_EDIT,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_USER_LEARN_CARD_EDIT,message);
                    }
                });
    }

    /**
     * 获取学习卡分身卡工作室编辑
     * @param id 分身卡id
     */
    private void getLearningCardSonWorkEdit(int id){
        // The id comes straight from the Integer param and is not checked here.
        RetrofitRepository.getApi().getLearningCardSonWorkEdit(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<LearningCardSonWorkBean>() {
                    @Override
                    public void onSuccess(LearningCardSonWorkBean bean) {
                        view.onCaseResult(RequestCode.LEARN_CARD_SON_WORK_EDIT,bean);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_LEARN_CARD_SON_WORK_EDIT,message);
                    }
                });
    }

    /**
     * 获取学习卡分身卡工作室列表
     * @param params  id 分身卡id  page num
     */
    private void getLearningCardSonWorkList(LearningCardSonListParams params){
        // Paging values are forwarded as given. Choosing the next page number is up to the caller.
        RetrofitRepository.getApi()
                .getLearningCardSonWorkList(params.id,params.page,params.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<LearningCardSonWorkListBean>() {
                    @Override
                    public void onSuccess(LearningCardSonWorkListBean bean) {
                        view.onCaseResult(RequestCode.LEARN_CARD_SON_WORK_LIST,bean);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_LEARN_CARD_SON_WORK_LIST,message);
                    }
                });
    }

    /**
     * 删除用户学习卡
     * @param id 分身卡id
     */
    private void delUserLearningCard(int id){
        // Delete, put-in, combine, purchase, casting and release all declare List<BaseDataBean> as
        // their result, so for these codes the view receives a list rather than a single bean.
        RetrofitRepository.getApi().delUserLearningCard(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> bean) {
                        view.onCaseResult(RequestCode.DEL_LEARN_CARD,bean);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_DEL_LEARN_CARD,message);
                    }
                });
    }

    /**
     * 放入卡槽
     * @param   params   id  分身卡id  type 0 我的卡槽 1褶皱卡池 2 合成卡槽
     * **/
    private void putInCardSolt(PutInLearningCardParams params){
        // type is sent without any range check. The meaning of each value is given only in the doc
        // comment above.
        RetrofitRepository.getApi().putInCardSolt(params.id,params.type)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> bean) {
                        view.onCaseResult(RequestCode.PUT_IN_LEARN_CARD,bean);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_PUT_IN_LEARN_CARD,message);
                    }
                });
    }

    /**
     * 获取剧本卡池列表
     * @param id 剧本卡id
     */
    private void getUserPoolList(int id){
        // The single Integer param from requestCase becomes the request id.
        RetrofitRepository.getApi().getUserPoolList(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<UserPoolListBean>() {
                    @Override
                    public void onSuccess(UserPoolListBean bean) {
                        view.onCaseResult(RequestCode.USER_POOL_LIST,bean);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_USER_POOL_LIST,message);
                    }
                });
    }

    /**
     * 合成预览
     * @param id 分身卡id
     */
    private void combinationCardPre(int id){
        // The preview returns a CombinationCardPreBean under COMBINATION_CARD_PRE, while the
        // actual combination is sent separately by combinationCard.
        RetrofitRepository.getApi().combinationCardPre(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CombinationCardPreBean>() {
                    @Override
                    public void onSuccess(CombinationCardPreBean date) {
                        view.onCaseResult(RequestCode.COMBINATION_CARD_PRE,date);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_COMBINATION_CARD_PRE,message);
                    }
                });
    }

    /***
     *  合成
     * @param ids 1,2,3
     */
    private void combinationCard(String ids){
        // ids reaches the API exactly as the caller built it.
        RetrofitRepository.getApi()
                .combinationCard(ids)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        view.onCaseResult(RequestCode.COMBINATION_CARD,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_COMBINATION_CARD,message);
                    }
                });
    }

    /**
     * 购买提醒点数
     */
    private void purchaseDiceCount(){
        // Takes no input, so each call is one purchase request with no amount chosen on the
        // client.
        RetrofitRepository.getApi()
                .purchaseDiceCount()
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        view.onCaseResult(RequestCode.PURCHASE_DICE_COUNT,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_PURCHASE_DICE_COUNT,message);
                    }
                });
    }

    /**
     * 连环卡列表
     */
    private void fettersGroupList(LearningCardSonListParams params){
        // Reuses the son-card list params, reading id, page and num in that order.
        RetrofitRepository.getApi()
                .fettersGroupList(params.id,params.page,params.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<FettersGroupListBean>() {
                    @Override
                    public void onSuccess(FettersGroupListBean data) {
                        view.onCaseResult(RequestCode.FETTERS_GROUP_LIST,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_FETTERS_GROUP_LIST,message);
                    }
                });
    }

    /**
     * 连环卡编辑
     * @param id 连环卡分身卡id
     */
    private void fettersGroupEdit(int id){
        RetrofitRepository.getApi()
                .fettersGroupEdit(id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<FettersGroupEditBean>() {
                    @Override
                    public void onSuccess(FettersGroupEditBean data) {
                        view.onCaseResult(RequestCode.FETTERS_GROUP_EDIT,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_FETTERS_GROUP_EDIT,message);
                    }
                });
    }

    /**
     * 连环卡待审核列表
     */
    private void fettersGroupToExamineList(FettersGroupParams params){
        // comment_status goes between id and page. It is the extra value that makes
        // FettersGroupParams necessary for this call.
        RetrofitRepository.getApi()
                .fettersGroupToExamineList(params.id,params.comment_status,params.page,params.num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<FettersGroupToExamineListBean>() {
                    @Override
                    public void onSuccess(FettersGroupToExamineListBean data) {
                        view.onCaseResult(RequestCode.FETTERS_GROUP_EXAMINE_LIST,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_FETTERS_GROUP_EXAMINE_LIST,message);
                    }
                });
    }

    /**
     * 利润编辑
     * @param fetters_group_id
     */
    private void profitEdit(int fetters_group_id){
        // The Integer from requestCase is passed as the group id.
        RetrofitRepository.getApi()
                .profitEdit(fetters_group_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ProfitEditBean>() {
                    @Override
                    public void onSuccess(ProfitEditBean data) {
                        view.onCaseResult(RequestCode.PROFIT_EDIT,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_PROFIT_EDIT,message);
                    }
                });
    }

    /**
     * 待审核编辑
     * @param fetters_group_id
     */
    private void toExamineEdit(int fetters_group_id){
        // Same input as profitEdit, but the result is a ToExamineEditBean under TO_EXAMINE_EDIT.
        RetrofitRepository.getApi()
                .toExamineEdit(fetters_group_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ToExamineEditBean>() {
                    @Override
                    public void onSuccess(ToExamineEditBean data) {
                        view.onCaseResult(RequestCode.TO_EXAMINE_EDIT,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_TO_EXAMINE_EDIT,message);
                    }
                });
    }

    /**
     * 铸造预览
     * @param learning_card_son_id
     */
    private void castingPre(int learning_card_son_id){
        // The learning card son id is sent alone. The result type matches castingPreEject, so one
        // view handler can read both.
        RetrofitRepository.getApi()
                .castingPre(learning_card_son_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CastingPreEjectBean>() {
                    @Override
                    public void onSuccess(CastingPreEjectBean data) {
                        view.onCaseResult(RequestCode.CASTING_PRE,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_CASTING_PRE,message);
                    }
                });
    }

    /**
     * 铸造预弹出
     * @param params learning_card_son_id  学习卡分身卡id  选择剧本卡
     *                fetters_id 连环卡表
     *                fetters_group_id  连环卡分组
     */
    private void castingPreEject(CastingListParams params){
       // The three ints and strPreCardId are sent in this order. strPreCardId is passed on as a
       // String without parsing or validation.
       RetrofitRepository.getApi()
               .castingPreEject(params.learning_card_son_id,params.fetters_id,params.fetters_group_id,params.strPreCardId)
               .compose(RxJavaHelper.applySchedule())
               .subscribe(new BaseObserver<CastingPreEjectBean>() {
                   @Override
                   public void onSuccess(CastingPreEjectBean data) {
                       view.onCaseResult(RequestCode.CASTING_PRE_EJECT,data);
                   }

                   @Override
                   public void onError(String message) {
                       view.onCaseError(RequestCode.ERROR_CASTING_PRE_EJECT,message);
                   }
               });
    }

    /**
     * 铸造
     * @param params id  槽位id  ids 边狱重现卡id
     */
    private void casting(CastingParams params){
        // The slot id and the id string go to the API unchanged, and the result arrives as a
        // List<BaseDataBean>.
        RetrofitRepository.getApi()
                .casting(params.id,params.ids)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        view.onCaseResult(RequestCode.CASTING,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_CASTING,message);
                    }
                });
    }

    /**
     * 分身卡工作室发布
     * @param params PublishLearnCardParams
     */
    private void setLearningCardSonWorkRelease(PublishLearnCardParams params){
        // Each key in this map also serves as the multipart part's header name. HashMap does not
        // keep insertion order, so it is the index inside each key, not the map order, that ties a
        // part to its position in the list.
        Map<String, RequestBody> map = new HashMap<>();
        File image;
        // A null or empty list skips the loop. The release is then still sent, with the id and an
        // empty map.
        if (params.imageLists != null && params.imageLists.size() > 0) {
            for(int i=0;i<params.imageLists.size();i++){
                // For i = 0 and path /sdcard/a.png, the key becomes arr_img_file[0]";
                // filename="a.png. Once the key is quoted into the part's name, the embedded quote
                // closes the name and appends a filename. The index keeps keys unique even when
                // two files share a name.
                String temporary = params.imageLists.get(i);
                // The path is only wrapped here. OkHttp's file body reads the file when the
                // request body is written, not at this point.
                image = new File(temporary);
                // Every part is labelled image/jpeg, whatever the file's actual format.
                RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), image);
                // multipart part name carries the file name for the upload
                map.put("arr_img_file[" + i + "]\"; filename=\"" + image.getName(), imageBody);
            }
        }
        // The request is built and subscribed right after the map is filled. Any file problem
        // therefore shows up only once the request body is written.
        RetrofitRepository.getApi().setLearningCardSonWorkRelease(params.id,map)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> data) {
                        view.onCaseResult(RequestCode.LEARN_CARD_WORK_RELEASE,data);
                    }

                    @Override
                    public void onError(String message) {
                        view.onCaseError(RequestCode.ERROR_LEARN_CARD_WORK_RELEASE,message);
                    }
                });
    }

    /**
     * 学习卡参数
     */
    public static class LearningCardListParams{
        private final int star;
        private final int quality;
        private final int is_synthesis;
        private final int page;
        private final int num;

        /**
         * The fields are private final, yet the outer presenter reads them directly, which Java
         * permits for nested classes. Once built, an instance cannot change.
         */
        public LearningCardListParams(int star, int quality, int is_synthesis, int page, int num) {
            this.star = star;
            this.quality = quality;
            this.is_synthesis = is_synthesis;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * 分身卡列表参数
     */
    public static class LearningCardSonListParams{
        private final int id;
        private final int page;
        private final int num;

        /**
         * One instance serves both the son-card work list and the fetters group list.
         */
        public LearningCardSonListParams(int id, int page, int num) {
            this.id = id;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * 放入卡槽
     */
    public static class PutInLearningCardParams{
        private final int id;  //分身卡id
        private final int type;  //  0 我的卡槽 1褶皱卡池 2 合成卡槽

        /**
         * Holds only the card id and the target type sent by putInCardSolt.
         */
        public PutInLearningCardParams(int id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    /**
     * 连环卡列表
     */
    public static class FettersGroupParams{
       private final int id;
       private final int comment_status;
       private final int page;
       private final int num;

        /**
         * Values are sent in the order id, comment_status, page, num.
         */
        public FettersGroupParams(int id, int comment_status, int page, int num) {
            this.id = id;
            this.comment_status = comment_status;
            this.page = page;
            this.num = num;
        }
    }

    /**
     * 铸造
     */
    public static class CastingListParams{
        private final int learning_card_son_id;
        private final int fetters_id;
        private final int fetters_group_id;
        private final String strPreCardId;

        /**
         * strPreCardId is the only String here, and castingPreEject sends it last.
         */
        public CastingListParams(int learning_card_son_id, int fetters_id, int fetters_group_id, String strPreCardId) {
            this.learning_card_son_id = learning_card_son_id;
            this.fetters_id = fetters_id;
            this.fetters_group_id = fetters_group_id;
            this.strPreCardId = strPreCardId;
        }
    }

    /**
     * 铸造
     */
    public static class CastingParams{
        private final int id;  //槽位id
        private final String ids;   //边狱重现卡id

        /**
         * ids is kept as one String, so several ids must already be joined by the caller.
         */
        public CastingParams(int id, String ids) {
            this.id = id;
            this.ids = ids;
        }
    }

    /**
     * 分身卡工作室发布
     */
    public static class PublishLearnCardParams{
        private final int id;
        private final ArrayList<String> imageLists;

        /**
         * The list is stored by reference, not copied. Changes the caller makes to it before
         * calling requestCase appear in the upload, because the loop reads it when the request is
         * built.
         */
        public PublishLearnCardParams(int id, ArrayList<String> imageLists) {
            this.id = id;
            this.imageLists = imageLists;
        }
    }
}
