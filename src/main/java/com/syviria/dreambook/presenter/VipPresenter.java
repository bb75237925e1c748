/*
 * Fetches VIP prices, tells the server about an order and checks an order's state. Each method
 * builds a VipApi service from the shared RetrofitClient, runs the request on the RxJava io
 * scheduler and delivers the result to the caller's BaseObserver on the Android main thread.
 */
package com.syviria.dreambook.presenter;

import android.content.Context;

import com.syviria.common.base.BasePresenter;
import com.syviria.dreambook.api.VipApi;
import com.syviria.network.BaseObserver;
import com.syviria.network.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VipPresenter extends BasePresenter {

    public VipPresenter(Context context) {
        super(context);
    }

    /**
     * 获取VIP的价格列表
     *
     * @param observer
     */
    public void getVipPrices(BaseObserver observer) {
        // The request starts as soon as subscribe runs, and no subscription handle is kept here,
        // so any stopping or error handling is up to the passed observer.
        RetrofitClient.get().create(VipApi.class)
                .getVipPriceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 通知服务端发送订单
     *
     * @param orderID
     * @param observer
     */
    public void order(String orderID, BaseObserver observer) {
        RetrofitClient.get().create(VipApi.class)
                .order(orderID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same chain as order; the id is passed through unchanged, and the observer sees whatever the
     * check call returns.
     */
    public void checkOrder(String orderId, BaseObserver observer) {
        RetrofitClient.get().create(VipApi.class)
                .checkOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
