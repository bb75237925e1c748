/*
 * Retrofit endpoints for VIP purchases: the price list, placing an order from a raw body string,
 * and checking an order by id. Each returns an RxJava Observable that callers subscribe to.
 */
package com.syviria.dreambook.api;

import com.syviria.dreambook.model.VipOrder;
import com.syviria.dreambook.model.VipPrice;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface VipApi {

    /*查询会员价格列表*/
    @GET("/coin/vip/prices")
    Observable<List<VipPrice>> getVipPriceList();

    /*下单*/
    @POST("/trading/sl/order/add")
    Observable<VipOrder> order(@Body String body);

    /*验证订单*/
    @POST("/trading/sl/order/check")
    Observable<String> checkOrder(@Body String orderId);
}
