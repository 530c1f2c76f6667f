/*
 * Serves the message screens of an ICaseView. requestCase maps eight case codes to eight API
 * calls, each reporting through view.onCaseResult under the same code or view.onCaseError under a
 * matching ERROR_ code. The parameter type depends on the case: MessageParams for received work
 * comments, my messages and praise, and MessageOptionsParams for comments, eggplants and notices.
 * YokeGroupParams serves the examine list, and a bare int serves the notice click count. The wrong
 * holder for a code fails at the cast, so callers must pair codes and holders exactly.
 */
package com.pridavan.hey_tower.modules.mine.presenter;

import com.obrirex.bean.MsgEggPlantListBean;
import com.obrirex.bean.MyMessageBean;
import com.obrirex.bean.MyNoticeListBean;
import com.obrirex.bean.MyReceiveWorkBean;
import com.obrirex.bean.PraiseListBean;
import com.obrirex.bean.ToExamineListBean;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseDataBean;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCasePresenter;
import com.obrirex.mvp.base.ICaseView;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.List;

public class IMessagePresenter extends BaseCasePresenter<Object> {

    public IMessagePresenter(ICaseView view) {
        super(view);
    }

    @Override
    public void requestCase(int caseCode, Object param) {
        // Labels are distinct compile-time RequestCode constants. The default is listed first but
        // only runs when no label matches; then no call is made and the view hears nothing.
        switch (caseCode) {
            default:
                break;
            case RequestCode.MSG_COMMENT_WORK: {
                // MSG_COMMENT_WORK takes MessageParams, while the similar MESSAGE_COMMENT takes
                // MessageOptionsParams. The two holders are not interchangeable, and the wrong one
                // throws ClassCastException.
                getMyReceivedWorkList((MessageParams) param);
            }
            // Every break sits outside its case block; removing one would fall through and also
            // run the next case's cast and request.
            break;
            case RequestCode.MY_MESSAGE: {
                myMessage((MessageParams) param);
            }
            break;
            case RequestCode.MESSAGE_COMMENT: {
                getMyReceivedCommentList((MessageOptionsParams) param);
            }
            break;
            case RequestCode.MESSAGE_EGGPLANT: {
                getMyReceivedEggPlantList((MessageOptionsParams) param);
            }
            break;
            case RequestCode.MY_NOTICE_MSG: {
                getMyReceivedNoticeList((MessageOptionsParams) param);
            }
            break;
            case RequestCode.MESSAGE_PRAISE: {
                getMyReceivedPraiseList((MessageParams) param);
            }
            break;
            case RequestCode.TO_EXAMINE_LIST: {
                toExamineList((YokeGroupParams) param);
            }
            break;
            case RequestCode.NOTICE_CLICK_COUNT: {
                // Casting Object to int unboxes an Integer. A null param throws
                // NullPointerException, and any other boxed type, such as Long, throws
                // ClassCastException.
                setNoticeClickCount((int) param);
            }
            break;
        }
    }

    /**
     * Praise paging sends the long time from MessageParams as its third argument, not an id.
     */
    private void getMyReceivedPraiseList(MessageParams params) {
        RetrofitRepository.getApi().
                getMyReceivedPraiseList(
                        params.page,
                        params.num,
                        params.time
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<PraiseListBean>() {
                    @Override
                    public void onSuccess(PraiseListBean praiseListBean) {
                        view.onCaseResult(RequestCode.MESSAGE_PRAISE, praiseListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MESSAGE_PRAISE, msg);
                    }
                });
    }

    /**
     * Received comments are decoded as PraiseListBean, the same bean as the praise list, so the
     * view must tell them apart by MESSAGE_COMMENT versus MESSAGE_PRAISE.
     */
    private void getMyReceivedCommentList(MessageOptionsParams params) {
        RetrofitRepository.getApi().
                getMyReceivedCommentList(
                        params.page,
                        params.num,
                        params.last_id
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<PraiseListBean>() {
                    @Override
                    public void onSuccess(PraiseListBean praiseListBean) {
                        view.onCaseResult(RequestCode.MESSAGE_COMMENT, praiseListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MESSAGE_COMMENT, msg);
                    }
                });
    }

    /**
     * Pages with the int last_id from MessageOptionsParams, as the comment and notice lists do,
     * rather than with a time value.
     */
    private void getMyReceivedEggPlantList(MessageOptionsParams params) {
        RetrofitRepository.getApi().
                getMyReceivedEggplantList(
                        params.page,
                        params.num,
                        params.last_id
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MsgEggPlantListBean>() {
                    @Override
                    public void onSuccess(MsgEggPlantListBean eggPlantListBean) {
                        view.onCaseResult(RequestCode.MESSAGE_EGGPLANT, eggPlantListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MESSAGE_EGGPLANT, msg);
                    }
                });
    }

    private void getMyReceivedNoticeList(MessageOptionsParams params) {
        RetrofitRepository.getApi().
                getMyReceivedNoticeList(
                        params.page,
                        params.num,
                        params.last_id
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MyNoticeListBean>() {
                    @Override
                    public void onSuccess(MyNoticeListBean noticeListBean) {
                        view.onCaseResult(RequestCode.MY_NOTICE_MSG, noticeListBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_NOTICE_MSG, msg);
                    }
                });
    }

    /**
     * Uses the same page, num and time triple as the praise list; the result arrives as
     * MyMessageBean under MY_MESSAGE.
     */
    private void myMessage(MessageParams params) {
        RetrofitRepository.getApi().
                myMessage(
                        params.page,
                        params.num,
                        params.time
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MyMessageBean>() {
                    @Override
                    public void onSuccess(MyMessageBean myMessageBean) {
                        view.onCaseResult(RequestCode.MY_MESSAGE, myMessageBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MY_MESSAGE, msg);
                    }
                });
    }

    /**
     * Calls the API's getMyReceivedCommentWorkList; the reply is a MyReceiveWorkBean reported
     * under MSG_COMMENT_WORK.
     */
    private void getMyReceivedWorkList(MessageParams params) {
        RetrofitRepository.getApi().
                getMyReceivedCommentWorkList(
                        params.page,
                        params.num,
                        params.time
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<MyReceiveWorkBean>() {
                    @Override
                    public void onSuccess(MyReceiveWorkBean baseBean) {
                        view.onCaseResult(RequestCode.MSG_COMMENT_WORK, baseBean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_MSG_COMMENT_WORK, msg);
                    }
                });
    }

    /**
     * Sends only page and num; YokeGroupParams carries no time or id cursor, so this list pages by
     * page number alone.
     */
    private void toExamineList(YokeGroupParams params) {
        RetrofitRepository
                .getApi()
                .toExamineList(
                        params.page,
                        params.num
                )
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<ToExamineListBean>() {
                    @Override
                    public void onSuccess(ToExamineListBean todayCreateBeans) {
                        view.onCaseResult(RequestCode.TO_EXAMINE_LIST, todayCreateBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_TO_EXAMINE_LIST, msg);
                    }
                });
    }

    /**
     * The unboxed int is the single argument; the reply, a List of BaseDataBean, is passed to the
     * view unchanged under NOTICE_CLICK_COUNT.
     */
    private void setNoticeClickCount(int num) {
        RetrofitRepository
                .getApi()
                .setNoticeClickCount(num)
                .compose(RxJavaHelper.applySchedule())
                .subscribe(new BaseObserver<List<BaseDataBean>>() {
                    @Override
                    public void onSuccess(List<BaseDataBean> baseBeans) {
                        view.onCaseResult(RequestCode.NOTICE_CLICK_COUNT,baseBeans);
                    }

                    @Override
                    public void onError(String msg) {
                        view.onCaseError(RequestCode.ERROR_NOTICE_CLICK_COUNT,msg);
                    }
                });
    }

    /**
     * Holder for the time-based lists: time is a long, page and num are int, and all three are
     * private yet readable by the enclosing presenter.
     */
    public static class MessageParams {
        private final int page;
        private final int num;
        private final long time;


        public MessageParams(int page, int num, long time) {
            this.page = page;
            this.num = num;
            this.time = time;
        }
    }

    /**
     * Holder for the id-based lists; last_id is an int here, unlike the long last_id in
     * FollowFansParams.
     */
    public static class MessageOptionsParams {
        private final int page;
        private final int num;
        private final int last_id;

        public MessageOptionsParams(int page, int num, int last_id) {
            this.page = page;
            this.num = num;
            this.last_id = last_id;
        }
    }

    /**
     * Plain page and num pair, used only by the TO_EXAMINE_LIST case.
     */
    public static class YokeGroupParams {
        private final int page;
        private final int num;

        public YokeGroupParams(int page, int num) {
            this.page = page;
            this.num = num;
        }
    }
}
