/*
 * Declares the Retrofit endpoints the app calls: goods, channels, banners, user, address, money
 * logs, rebates, withdrawals, notifications and system settings. Each method returns a Call that
 * performs the request when executed or enqueued. Results arrive as BaseResult, GeneralResult or
 * ListResult, parsed by the Gson converter. Most listing methods page with start and limit query
 * parameters.
 */
package com.privezo.ticket.http;

import com.privezo.ticket.base.model.BaseResult;
import com.privezo.ticket.base.model.GeneralResult;
import com.privezo.ticket.base.model.ListResult;
import com.privezo.ticket.model.AccountLog;
import com.privezo.ticket.model.Address;
import com.privezo.ticket.model.Banner;
import com.privezo.ticket.model.Channel;
import com.privezo.ticket.model.EventVO;
import com.privezo.ticket.model.Goods;
import com.privezo.ticket.model.GoodsVO;
import com.privezo.ticket.model.MoneyLog;
import com.privezo.ticket.model.MoneyVO;
import com.privezo.ticket.model.Notification;
import com.privezo.ticket.model.Rebate;
import com.privezo.ticket.model.Settings;
import com.privezo.ticket.model.SystemPara;
import com.privezo.ticket.model.User;
import com.privezo.ticket.model.Withdraw;
import com.privezo.ticket.model.para.GoodsQueryPara;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyApiEndpointInterface {

    /**
     * The paths have no leading slash, so they are appended to the path of the configured base
     * URL. The paths at 266, 275 and 278 start with "/", so they resolve from the host root.
     */
    @GET("authed/account/log")
    Call<ListResult<MoneyLog>> queryAccountLog2(@Query("start") Integer start, @Query("limit") Integer limit);

    @GET("channel/query")
    Call<ListResult<Channel>> queryChannel();

    /**
     * 筛选出来的商品列表
     */
    @POST("goods/query")
    Call<ListResult<Goods>> queryGoods(@Body GoodsQueryPara para);

    @GET("goods/{goodsId}")
    Call<GeneralResult<GoodsVO>> getGoodsDetail(@Path("goodsId") Long goodsId);

    /**
     * The id here is a String, while getGoodsDetail takes the goods id as a Long.
     */
    @GET("goods/detail/{id}")
    Call<ListResult<String>> getGoodsPics(@Path("id") String id);


    /**
     * The response is MoneyVO itself rather than one of the result wrappers, so it is parsed
     * directly from the body.
     */
    @GET("authed/money/summary")
    Call<MoneyVO> summary();


    @GET("authed/deposit/log")
    Call<ListResult<MoneyLog>> queryDepositLog(@Query("start") Integer start, @Query("limit") Integer limit);

    @GET("user/my")
    Call<GeneralResult<User>> getUser();

    @GET("user/accountLog")
    Call<ListResult<AccountLog>> queryAccountLog(@Query("start") Integer start, @Query("limit") Integer limit);

    @GET("rebate")
    Call<ListResult<Rebate>> queryRebateLog(@Query("start") Integer start, @Query("limit") Integer limit);

    @GET("notify/query/notified")
    Call<ListResult<Notification>> queryNotify(@Query("start") Integer start, @Query("limit") Integer limit);

    /**
     * The verification code checked here is the one sent to the same number by
     * sendMessageForBound, so that call must come first.
     */
    @GET("user/boundTel")
    Call<BaseResult> boundTel(@Query("tel") String tel, @Query("verifyCode") String verifyCode);

    @GET("user/sendMessageForBound")
    Call<BaseResult> sendMessageForBound(@Query("tel") String tel);

    @GET("user/boundRecommendCode")
    Call<BaseResult> boundRecommend(@Query("recomCode") String recomCode);

    @POST("rebate/save/new")
    Call<BaseResult> newRebate(@Body Rebate rebate);
    @POST("rebate/save")
    Call<BaseResult> rebate(@Body Rebate rebate);

    @POST("withdraw/save")
    Call<BaseResult> withdraw(@Body Withdraw withdraw);

    @POST("address/save")
    Call<BaseResult> saveAddress(@Body Address address);

    @GET("address/getByUserId")
    Call<GeneralResult<Address>> getAddressByUserId(@Query("userId") Long userId);

    @GET("user/shareInfo")
    Call<GeneralResult<User>> getShareInfo(@Query("userId") Long userId);

    @GET("authed/user/tempOrder/{orderId}")
    Call<BaseResult> saveTempOrder(@Path("orderId") String orderId);

    /**
     * The type travels as a query parameter, and this POST sends no body.
     */
    @POST("/pay/pre/vip")
    Call<GeneralResult<String>> getOrderInfo(@Query("type") Integer type);

    @GET("system/{name}")
    Call<GeneralResult<SystemPara>> getSystemPara(@Path("name") String systemName);

    @POST("user/third/login")
    Call<GeneralResult<String>> thirdLogin(@Body User user);

    /**
     * The trailing slash stays part of the requested path.
     */
    @GET("/goods/tkl/{itemId}/")
    Call<GeneralResult<String>> getTkl(@Path("itemId") String itemId);

    @GET("/system/settings")
    Call<GeneralResult<Settings>> settings();

    @POST("user/edit")
    Call<BaseResult> editUser(@Body User user);

    @GET("goods/recommend")
    Call<ListResult<Goods>> queryRecommGoods();

    /**
     * This POST sends no body; the events come back as a list.
     */
    @POST("user/touch")
    Call<ListResult<EventVO>> getInit();

    @GET("banner/query")
    Call<ListResult<Banner>> getBanner();

    /**
     * Integer is a boxed type, so the returned id may be null if the server omits it.
     */
    @GET("notify/last")
    Call<GeneralResult<Integer>> getLastNotifyId();

    @GET("banner/pic/delete")
    Call<BaseResult> delImage(@Query("imageId") String imageId);

    @GET("authed/user/loginAward")
    Call<GeneralResult<GoodsVO>> loginAward();
}
