/*
 * Takes a view request by case id, starts the matching network call through RetrofitRepository,
 * and reports back to the view. Success goes to onCaseResult under the same case id, and failure
 * goes to onCaseError under the paired ERROR_ id. Each case casts requestData to the type its
 * method needs: Integer for most, the nested params classes for the check and address calls, and
 * nothing for COMMON_CITY. Unknown ids are dropped with no callback, so the view hears nothing
 * back.
 */
package com.pridavan.hey_tower.modules.market.presenter;

import com.obrirex.bean.CityListBean;
import com.obrirex.bean.CountDownEndBean;
import com.obrirex.bean.CountDownStartBean;
import com.obrirex.bean.DigitalPlateListBean;
import com.obrirex.bean.FillReceivingAddressBean;
import com.obrirex.bean.FissionEditBean;
import com.obrirex.bean.MarketingActivityBean;
import com.obrirex.bean.ShareUrlBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class MarketPresenter extends BaseCasePresenter<Object> {

    public MarketPresenter(ICaseView view) {
        super(view);
    }

    /**
     * A requestData of the wrong type throws ClassCastException here. A null Integer throws
     * NullPointerException when it is unboxed into an int parameter. Both happen before any
     * request is sent and before the view gets any callback.
     */
    @Override
    public void requestCase(int caseId, Object requestData) {
        switch (caseId) {
            case RequestCode.FISSION_EDIT:
                fissionEdit((Integer) requestData);
                break;
            case RequestCode.FISSION_PLATE:
                getDigitalPlateList((Integer) requestData);
                break;
            case RequestCode.FISSION_CHECK_COMPLETE:
                checkIsComplete((CheckIsCompleteParams) requestData);
                break;
            case RequestCode.FISSION_ADDRESS:
                fillInReceivingAddress((FissionAddressParams) requestData);
                break;
            case RequestCode.FISSION_COUNT_DOWN:
                countDown((Integer) requestData);
                break;
            case RequestCode.FISSION_COUNT_END:
                countDownEnding((Integer) requestData);
                break;
            case RequestCode.FISSION_SHARE_URL:
                getShareUrl((Integer) requestData);
                break;
            // This is the only case that ignores requestData, so callers may pass null for it.
            case RequestCode.COMMON_CITY:
                getDistrictList();
                break;
            // The view never gets a result or an error for an id that is not listed above.
            default:
                break;

        }
    }

    /**
     * 裂变编辑
     *
     * @param marketing_activity_id
     */
    private void fissionEdit(int marketing_activity_id) {
        // The id is sent as given; zero or negative values are not filtered here and reach the
        // server unchanged.
        RetrofitRepository.getApi().marketingActivityEdit(marketing_activity_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MarketingActivityBean>() {
                    @Override
                    public void onSuccess(MarketingActivityBean data) {
                        view.onCaseResult(RequestCode.FISSION_EDIT, data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_FISSION_EDIT, msg);
                    }
                });
    }

    /**
     * 获取数字板块列表
     *
     * @param marketing_activity_id
     */
    private void getDigitalPlateList(int marketing_activity_id) {
        // Returns DigitalPlateListBean under FISSION_PLATE; turning it into the string list that
        // PlateListAdapter shows is done elsewhere.
        RetrofitRepository.getApi().getDigitalPlateList(marketing_activity_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<DigitalPlateListBean>() {
                    @Override
                    public void onSuccess(DigitalPlateListBean data) {
                        view.onCaseResult(RequestCode.FISSION_PLATE, data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_FISSION_PLATE, msg);
                    }
                });
    }

    /**
     * 检查是否达到要求
     *
     * @param checkIsCompleteParams
     */
    private void checkIsComplete(CheckIsCompleteParams checkIsCompleteParams) {
        // The private fields of CheckIsCompleteParams can be read directly because a nested class
        // shares private access with the class that encloses it.
        RetrofitRepository.getApi().checkIsComplete(checkIsCompleteParams.marketing_activity_id,
                checkIsCompleteParams.pass)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<FissionEditBean>() {
                    @Override
                    public void onSuccess(FissionEditBean data) {
                        view.onCaseResult(RequestCode.FISSION_CHECK_COMPLETE, data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_FISSION_CHECK_COMPLETE, msg);
                    }
                });
    }

    /**
     * 填写收货地址
     *
     * @param fissionAddressParams
     */
    private void fillInReceivingAddress(FissionAddressParams fissionAddressParams) {
        // The argument order is fixed by the API method: activity id, name, phone, province, city,
        // area, then address. Swapping two int region values would still compile but send the
        // wrong data.
        RetrofitRepository.getApi().fillInReceivingAddress(fissionAddressParams.marketing_activity_id
                , fissionAddressParams.name
                , fissionAddressParams.phone
                , fissionAddressParams.province
                , fissionAddressParams.city
                , fissionAddressParams.area
                , fissionAddressParams.address)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<FillReceivingAddressBean>() {
                    @Override
                    public void onSuccess(FillReceivingAddressBean data) {
                        view.onCaseResult(RequestCode.FISSION_ADDRESS, data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_FISSION_ADDRESS, msg);
                    }
                });
    }

    /**
     * 开始倒计时
     *
     * @param activity_list_id
     */
    private void countDown(int activity_list_id) {
        // The argument is an activity list id, not the marketing activity id the edit, plate,
        // check and address calls use.
        RetrofitRepository.getApi().countDown(activity_list_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CountDownStartBean>() {
                    @Override
                    public void onSuccess(CountDownStartBean data) {
                        view.onCaseResult(RequestCode.FISSION_COUNT_DOWN, data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_FISSION_COUNT_DOWN, msg);
                    }
                });
    }

    /**
     * 倒计时结束
     *
     * @param activity_list_id
     */
    private void countDownEnding(int activity_list_id) {
        // The CountDownEndBean returned here holds the LogisticsInfoBean whose LogisticsListBean
        // entries are the item type that ExpressAdapter binds.
        RetrofitRepository.getApi().countDownEnding(activity_list_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<CountDownEndBean>() {
                    @Override
                    public void onSuccess(CountDownEndBean data) {
                        view.onCaseResult(RequestCode.FISSION_COUNT_END, data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_FISSION_COUNT_END, msg);
                    }
                });
    }


    /**
     * 获取分享连接
     *
     * @param activity_list_id
     */
    private void getShareUrl(int activity_list_id) {
        // As with the countdown calls, the result is passed to the view unchanged under
        // FISSION_SHARE_URL.
        RetrofitRepository.getApi().getShareUrl(activity_list_id)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ShareUrlBean>() {
                    @Override
                    public void onSuccess(ShareUrlBean data) {
                        view.onCaseResult(RequestCode.FISSION_SHARE_URL, data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_FISSION_SHARE_URL, msg);
                    }
                });
    }

    /**
     * 获取行政区域省市区
     */
    public void getDistrictList() {
        // This method is public, so it can also be called directly without going through
        // requestCase. Unlike the other requests, it composes RxJavaHelper.observeOnMainThread
        // instead of applySchedule.
        RetrofitRepository.getApi().getDistrictList()
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<CityListBean>() {
                    @Override
                    public void onSuccess(CityListBean data) {
                        view.onCaseResult(RequestCode.COMMON_CITY, data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_COMMON_CITY, msg);
                    }
                });
    }

    /**
     * 填写裂变地址参数
     */
    public static class FissionAddressParams {
        /**
         * Every field is final and set only in the constructor, so an instance cannot change after
         * it is passed into requestCase.
         */
        private final int marketing_activity_id;
        private final String name;
        private final String phone;
        /**
         * Province, city and area are ints, while name, phone and address are strings; all seven
         * go to the request unchanged.
         */
        private final int province;
        private final int city;
        private final int area;
        private final String address;

        /**
         * No field is checked for null or range, so whatever values the caller supplies are sent
         * as they are.
         */
        public FissionAddressParams(int marketing_activity_id, String name, String phone, int province, int city, int area, String address) {
            this.marketing_activity_id = marketing_activity_id;
            this.name = name;
            this.phone = phone;
            this.province = province;
            this.city = city;
            this.area = area;
            this.address = address;
        }
    }

    /**
     * 检查是否已完成数量
     */
    public static class CheckIsCompleteParams {
        /**
         * This class pairs the activity id with a pass value, and checkIsComplete forwards both as
         * separate arguments.
         */
        private final int marketing_activity_id;
        private final int pass;

        /**
         * Both values are plain ints with no validation, so zero or negative values reach the
         * request unchanged.
         */
        public CheckIsCompleteParams(int marketing_activity_id, int pass) {
            this.marketing_activity_id = marketing_activity_id;
            this.pass = pass;
        }
    }
}
