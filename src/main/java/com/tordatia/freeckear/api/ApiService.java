package com.tordatia.freeckear.api;

import com.tordatia.freeckear.entity.Alipayentity;
import com.tordatia.freeckear.entity.AuditResultentity;
import com.tordatia.freeckear.entity.Awardrecordentity;
import com.tordatia.freeckear.entity.Bannerentity;
import com.tordatia.freeckear.entity.CapitalRecord;
import com.tordatia.freeckear.entity.Codeentity;
import com.tordatia.freeckear.entity.Contactentity;
import com.tordatia.freeckear.entity.Imageentity;
import com.tordatia.freeckear.entity.Loginentity;
import com.tordatia.freeckear.entity.MemberPricesBean;
import com.tordatia.freeckear.entity.Messageentity;
import com.tordatia.freeckear.entity.MyInvitationentity;
import com.tordatia.freeckear.entity.Myresourcesentity;
import com.tordatia.freeckear.entity.Profitentity;
import com.tordatia.freeckear.entity.Resourcesentity;
import com.tordatia.freeckear.entity.Showad;
import com.tordatia.freeckear.entity.UserInfoentity;
import com.tordatia.freeckear.entity.Versionentity;
import com.tordatia.freeckear.entity.WeChatbindentity;
import com.tordatia.freeckear.entity.WithdrawRecordentity;
import com.tordatia.freeckear.entity.Withdrawentity;
import com.tordatia.freeckear.entity.Wxplyentity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit2配置接口
 */

public interface ApiService {

    // 获取短信验证码接口
    @FormUrlEncoded
    @POST("/Weituyun/Login/sendVerifyMsg")
    Observable<Codeentity> getcode(@Field("phone") String phone);

    // 登录接口
    @FormUrlEncoded
    @POST("/Newtool/Loginchange/register")
    Observable<Loginentity> login(@Field("phone") String phone, @Field("verifyCode") String verifyCode, @Field("appStore") String appStore, @Field("facilityNum") String facilityNum, @Field("downloadSource") String downloadSource, @Field("apppackageName") String apppackageName, @Field("appversionNum") String appversionNum, @Field("phoneBrand") String phoneBrand, @Field("mobilephoneModels") String mobilephoneModels, @Field("phoneserialNum") String phoneserialNum, @Field("joinType") String joinType);

    //版本检测
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/getSoftware")
    Observable<Versionentity> getversion(@Field("joinType") String joinType);

    //兑换码兑换
    @FormUrlEncoded
    @POST("/Weituyun/Redeemcode/useRedeemCode")
    Observable<Codeentity> exchangeRedeemCode(@Field("userToken") String userToken, @Field("redeemcode") String redeemcode);

    // 获取图片
    @GET("/Weituyun/Extract/goodReputationBanner")
    Observable<Imageentity> getimage();

    // 第三方登录
    @FormUrlEncoded
    @POST("/Newtool/Loginchange/quickLogin")
    Observable<Loginentity> quickLogin(@Field("access_token") String access_token, @Field("appStore") String appStore, @Field("facilityNum") String facilityNum, @Field("downloadSource") String downloadSource, @Field("apppackageName") String apppackageName, @Field("appversionNum") String appversionNum, @Field("phoneBrand") String phoneBrand, @Field("mobilephoneModels") String mobilephoneModels, @Field("phoneserialNum") String phoneserialNum, @Field("joinType") String joinType);

    //添加好评
    @FormUrlEncoded
    @POST("/Weituyun//Extract/addGoodReputation")
    Observable<Codeentity> addGoodReputation(@Field("userToken") String userToken, @Field("imgUrl") String imgUrl);

    //点击提现
    @FormUrlEncoded
    @POST("/Weituyun/Extract/clickExtract")
    Observable<Codeentity> clickExtract(@Field("userToken") String userToken);

    //获取收益明细
    @FormUrlEncoded
    @POST("/Weituyun/User/earningsRecord")
    Observable<Profitentity> earningsRecord(@Field("userToken") String userToken, @Field("type") String type);

    //提现记录
    @FormUrlEncoded
    @POST("/Weituyun/User/withdrawRecord")
    Observable<WithdrawRecordentity> withdrawRecord(@Field("userToken") String userToken, @Field("status") String status);

    // 资金记录
    @FormUrlEncoded
    @POST("/Weituyun/User/capitalRecord")
    Observable<CapitalRecord> capitalRecord(@Field("userToken") String userToken);

    // 获取审核结果
    @FormUrlEncoded
    @POST("/Weituyun/Squareapp/getAuditResult")
    Observable<AuditResultentity> getAuditResult(@Field("userToken") String userToken);

    // 添加建议接口
    @FormUrlEncoded
    @POST("/Newtool/User/addSuggestions")
    Observable<Codeentity> addSuggestions(@Field("userToken") String userToken, @Field("content") String content, @Field("resourceUrl1") String resourceUrl1);

    // 退出登录
    @FormUrlEncoded
    @POST("/Weituyun/User/logout")
    Observable<String> logout(@Field("userToken") String userToken, @Field("facilityNum") String facilityNum);

    //查看我的资源
    @FormUrlEncoded
    @POST("/Weituyun/Squareapp/getAllHandin")
    Observable<Myresourcesentity> getMyResources(@Field("userToken") String userToken, @Field("auditType") String auditType);

    // 注销
    @FormUrlEncoded
    @POST("/Newtool/Positioning/dingweiCancellation")
    Observable<Codeentity> Cancellation(@Field("userToken") String userToken);

    //记录APP页面行为
    @FormUrlEncoded
    @POST("/Weituyun/Log/addAPPBehavior")
    Observable<Codeentity> addAPPBehavior(@Field("userToken") String userToken, @Field("pageName") String pageName, @Field("pageBehavior") String pageBehavior, @Field("equipmentNo") String equipmentNo);

    //打开APP
    @FormUrlEncoded
    @POST("/Weituyun/Log/addOpenAPP")
    Observable<String> addOpenAPP(@Field("userID") String userID, @Field("appStore") String appStore, @Field("status") String status, @Field("sourceName") String sourceName, @Field("source") String source, @Field("version") String version, @Field("ip") String ip, @Field("model") String model, @Field("equipmentNo") String equipmentNo);

    //轮播图列表
    @FormUrlEncoded
    @POST("/Weituyun/Banner/qljsfTwoBannerList")
    Observable<Bannerentity> bannerList(@Field("userToken") String userToken);

    //举报
    @FormUrlEncoded
    @POST("/Weituyun/Squareapp/userBesay")
    Observable<Codeentity> report(@Field("userToken") String userToken, @Field("reason") String reason, @Field("rid") String rid, @Field("evidence") String evidence);

    //轮播图点击
    @FormUrlEncoded
    @POST("/Weituyun/Banner/bannerClickLog")
    Observable<String> bannerClickLog(@Field("userToken") String userToken, @Field("bannerType") String bannerType);

    //获取我的好友
    @FormUrlEncoded
    @POST("/Weituyun/Wtypro/qljsfAgencyPage")
    Observable<MyInvitationentity> myFriend(@Field("userToken") String userToken);

    //支付宝生成订单
    @POST("/Newtool/AlipayNeworder/createOrder")
    Observable<Alipayentity> alipay(@Body RequestBody data);

    //创建微信支付订单
    @POST("/Newtool/WxpayNeworder/createOrderDingwei")
    Observable<Wxplyentity> addPreTradingRecord(@Body RequestBody data);

    //获取客服联系方式
    @GET("/Weituyun/Salewxcode/getkefuWx")
    Observable<Contactentity> getCode();


    //  会员价格信息
    @FormUrlEncoded
    @POST("/Newtool/Wtypro/getPriceSystem")
    Observable<MemberPricesBean> bbnamePaymentPage(@Field("joinType") String join_type, @Field("versionNum") String currentVersion, @Field("downloadSource") String download_source, @Field("userToken") String userToken);

    //  获取领取赏金记录
    @FormUrlEncoded
    @POST("/Weituyun/Userextend/awardRecord")
    Observable<Awardrecordentity> awardRecord(@Field("userToken") String userToken);

    //  发布消息
    @FormUrlEncoded
    @POST("/Weituyun/Squareapp/handinMessage")
    Observable<Codeentity> release(@Field("userToken") String userToken, @Field("content") String content, @Field("codeurl") String codeurl);

    //  资源列表
    @FormUrlEncoded
    @POST("/Weituyun/Squareapp/squareMessageList")
    Observable<Resourcesentity> getResources(@Field("userToken") String userToken, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    //   获取销售联系方式
    @FormUrlEncoded
    @POST("/Weituyun/Salewxcode/getSaleCode")
    Observable<Contactentity> getSaleCode(@Field("joinType") String joinType, @Field("userToken") String userToken);

    //   广告是否开启
    @GET("/Weituyun/Userextend/advertisingStatus")
    Observable<Showad> isshowad();

    //   消息中心
    @FormUrlEncoded
    @POST("/Weituyun/Messagecenter/getMessage")
    Observable<Messageentity> getMessage(@Field("userToken") String userToken);

    //   设置版本信息
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/updateVersion")
    Observable<String> setversion(@Field("versionNumber") String versionNumber, @Field("updateContent") String updateContent, @Field("joinType") String joinType);

    //  提现
    @FormUrlEncoded
    @POST("/Weituyun/User/withdraw")
    Observable<Withdrawentity> withdraw(@Field("userToken") String userToken, @Field("amount") String amount);

    //  是否绑定微信
    @FormUrlEncoded
    @POST("/Weituyun/Squareapp/isbindingWeChat")
    Observable<WeChatbindentity> isbindingWeChat(@Field("userToken") String userToken);

    //  修改用户信息
    @FormUrlEncoded
    @POST("/Newtool/User/editUserName")
    Observable<Codeentity> editUserName(@Field("userToken") String userToken, @Field("nickname") String nickname, @Field("headTmg") String headTmg);

    //  用户信息
    @FormUrlEncoded
    @POST("/Newtool/Wtypro/obtainUserInfo")
    Observable<UserInfoentity> getUserInfo(@Field("userToken") String userToken, @Field("joinType") String joinType);

}
