/*
 * Fetches one season's edit data for a view: requestCase passes the SEASON_EDIT code to
 * getStardustSeasonEdit. That method makes one API call and answers the view with onCaseResult
 * under SEASON_EDIT, or with onCaseError under ERROR_SEASON_EDIT.
 */
package com.pridavan.hey_tower.modules.power.presenter;

import com.obrirex.bean.SeasonBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

public class CompetitionSeasonPresenter extends BaseCasePresenter<Object> {


    public CompetitionSeasonPresenter(ICaseView iCaseView) {
        super(iCaseView);
    }

    @Override
    public void requestCase(int requestType, Object object) {
        // Only SEASON_EDIT is handled, so any other code falls through the switch and the view
        // gets no callback.
        switch (requestType) {
            case RequestCode.SEASON_EDIT:
                // The payload must be a boxed Integer season id, because the cast unboxes it: null
                // throws NullPointerException and any other type throws ClassCastException.
                getStardustSeasonEdit((int) object);
                break;
        }
    }

    private void getStardustSeasonEdit(int seasonId) {
        RetrofitRepository.getApi()
                .stardustSeasonEdit(seasonId)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<SeasonBean>() {
                    @Override
                    public void onSuccess(SeasonBean result) {
                        view.onCaseResult(RequestCode.SEASON_EDIT, result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCaseError(RequestCode.ERROR_SEASON_EDIT, errorMsg);
                    }
                });
    }
}
