/*
 * Declares the app's HTTP endpoints for Retrofit. Each path has no leading slash, so it is joined
 * to the base URL the Retrofit instance is built with, and each method returns an RxJava
 * Observable whose reply is parsed into the named bean type. Most calls are form-encoded POSTs
 * whose @Field names are the server's parameter names. Ten are parameterless GETs, and three send
 * a file body as a multipart part named "file" with userid in the query string. Nothing is kept
 * here: callers pass user ids, tokens and codes on every call.
 */
package com.dorvevex.song.andaclud.retrofit;

import com.dorvevex.song.andaclud.base.BaseBean;
import com.dorvevex.song.andaclud.bean.AppUpdateBean;
import com.dorvevex.song.andaclud.bean.ForgetPwdBean;
import com.dorvevex.song.andaclud.bean.HomePageBean;
import com.dorvevex.song.andaclud.bean.IsAuthSuccBean;
import com.dorvevex.song.andaclud.bean.LoanCityBean;
import com.dorvevex.song.andaclud.bean.LoanSearchBean;
import com.dorvevex.song.andaclud.bean.LoanSortBean;
import com.dorvevex.song.andaclud.bean.MoreProductDetailBean;
import com.dorvevex.song.andaclud.bean.MyBean;
import com.dorvevex.song.andaclud.bean.PicVerfiBean;
import com.dorvevex.song.andaclud.bean.PlatformProtocol;
import com.dorvevex.song.andaclud.bean.RealNameAuthBean;
import com.dorvevex.song.andaclud.bean.RegisterBean;
import com.dorvevex.song.andaclud.bean.SplashBean;
import com.dorvevex.song.andaclud.bean.StrategyBean;
import com.dorvevex.song.andaclud.bean.VerificationBean;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The server calls DataManager forwards to, each under its own name as the path.
 */
public interface RetrofitService {

    @FormUrlEncoded
    @POST("login")
    Observable<RegisterBean> login(@Field("accountNum") String accountNum, @Field("pwd") String pwd);

    /**
     * Sign-in by SMS code. The reply is parsed into the same RegisterBean as login and toRegister,
     * so callers can treat every sign-in route with one bean type.
     */
    @FormUrlEncoded
    @POST("doVerfiLogin")
    Observable<RegisterBean> doVerfiLogin(@Field("mobile") String mobile, @Field("verificationcode") String verificationcode, @Field("m") String m);

    @FormUrlEncoded
    @POST("isRegister")
    Observable<BaseBean> isRegister(@Field("tel") String tel);

    @FormUrlEncoded
    @POST("getVerificaCode")
    Observable<VerificationBean> getVerificaCode(@Field("tel") String tel, @Field("type") String type);

    @GET("obtainPlatformProtocol")
    Observable<PlatformProtocol> obtainPlatformProtocol();

    /**
     * Both the tel/pwd pair and the mobile/password pair are declared. Any value the caller leaves
     * null is dropped from the body, not sent empty.
     */
    @FormUrlEncoded
    @POST("toRegister")
    Observable<RegisterBean> toRegister(@Field("tel") String tel, @Field("pwd") String pwd, @Field("type") String type, @Field("mobile") String mobile, @Field("password") String password, @Field("verificationcode") String verificationcode);

    /**
     * age is an int, so it is always sent as its decimal text: 25 becomes "25". The reply is typed
     * only as Object, so callers get no bean fields from it.
     */
    @FormUrlEncoded
    @POST("fillRegisterInfo")
    Observable<Object> fillRegisterInfo(@Field("name") String name, @Field("age") int age, @Field("sex") String sex, @Field("tel") String tel);

    @FormUrlEncoded
    @POST("toProductDetailInfo")
    Observable<MoreProductDetailBean> toProductDetailInfo(@Field("loanmaxid") String loanmaxid, @Field("deviceid") String deviceid);

    @GET("toJudgeChannel")
    Observable<PicVerfiBean> toJudgeChannel();

    @Multipart
    @POST("uploadID")
    Observable<BaseBean> uploadID(@Part("file") RequestBody requestBody, @Query("userid") String userid);

    /**
     * Unlike fillRegisterInfo, age here is a String and is sent exactly as given.
     */
    @FormUrlEncoded
    @POST("uploadIdPath")
    Observable<BaseBean> uploadIdPath(@Field("avatar") String avatar, @Field("userid") String userid, @Field("name") String name, @Field("age") String age, @Field("sex") String sex, @Field("addr") String addr);

    @FormUrlEncoded
    @POST("displayData")
    Observable<BaseBean> displayData(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("displayIdNegativeData")
    Observable<BaseBean> displayIdNegativeData(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("displayBankCardData")
    Observable<BaseBean> displayBankCardData(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("displayContactsData")
    Observable<BaseBean> displayContactsData(@Field("userid") String userid);

    @Multipart
    @POST("uploadIDB")
    Observable<BaseBean> uploadIDB(@Part("file") RequestBody requestBody, @Query("userid") String userid);

    /**
     * The image travels as text in the base64 field of a form body, not as a multipart part. The
     * whole encoded string is therefore URL-encoded into the request body.
     */
    @FormUrlEncoded
    @POST("upLoadIdBPath")
    Observable<BaseBean> upLoadIdBPath(@Field("base64") String base64, @Field("userid") String userid, @Field("authority") String authority, @Field("validdate") String validdate, @Field("number") String number);

    @Multipart
    @POST("uploadBankCard")
    Observable<BaseBean> uploadBankCard(@Part("file") RequestBody requestBody, @Query("userid") String userid);

    @FormUrlEncoded
    @POST("upLoadBankPath")
    Observable<BaseBean> upLoadBankPath(@Field("bankcard") String bankcard, @Field("userid") String userid, @Field("owner") String owner, @Field("bankname") String bankname);

    /**
     * contactlist is a single String, so any list must be serialised by the caller before the
     * call.
     */
    @FormUrlEncoded
    @POST("submitEmergContact")
    Observable<BaseBean> submitEmergContact(@Field("userid") String userid, @Field("person") String person, @Field("personphone") String personphone, @Field("contactlist") String contactlist);

    @FormUrlEncoded
    @POST("submitCurrLocation")
    Observable<Object> submitCurrLocation(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("toVerify")
    Observable<BaseBean> toVerify(@Field("userid") String userid, @Field("name") String name, @Field("idnumber") String idnumber);

    @FormUrlEncoded
    @POST("displayLiveingData")
    Observable<BaseBean> displayLiveingData(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("doForgetPwd")
    Observable<ForgetPwdBean> doForgetPwd(@Field("mobile") String mobile, @Field("verifcode") String verifcode, @Field("m") String m);

    @FormUrlEncoded
    @POST("modifyPwd")
    Observable<BaseBean> modifyPwd(@Field("userid") String userid, @Field("oldpw") String oldpw, @Field("newpw") String newpw);

    @FormUrlEncoded
    @POST("toApplicationLoan")
    Observable<BaseBean> toApplicationLoan(@Field("userid") String userid, @Field("mobile") String mobile, @Field("verificationcode") String verificationcode);

    @FormUrlEncoded
    @POST("getLoanInfo")
    Observable<BaseBean> getLoanInfo(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("isIdAuthSucc")
    Observable<IsAuthSuccBean> isIdAuthSucc(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("doSubmit")
    Observable<RealNameAuthBean> doSubmit(@Field("userid") String userid, @Field("idnumber") String idnumber, @Field("imgid") String imgid);

    @GET("getHomeData")
    Observable<HomePageBean> getHomeData();

    @GET("getAdSplash")
    Observable<SplashBean> getAdSplash();

    @FormUrlEncoded
    @POST("toVerifyRealName")
    Observable<BaseBean> toVerifyRealName(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("toBillDetailInfo")
    Observable<BaseBean> toBillDetailInfo(@Field("userid") String userid);

    /**
     * getBillHaveInData and getComletedFragData take the same three fields and both return
     * BaseBean; only the path tells them apart.
     */
    @FormUrlEncoded
    @POST("getBillHaveInData")
    Observable<BaseBean> getBillHaveInData(@Field("token") String token, @Field("userid") String userid, @Field("m") String m);

    @FormUrlEncoded
    @POST("getComletedFragData")
    Observable<BaseBean> getComletedFragData(@Field("token") String token, @Field("userid") String userid, @Field("m") String m);

    @FormUrlEncoded
    @POST("toRepay")
    Observable<BaseBean> toRepay(@Field("userid") String userid);

    @GET("getSearchList")
    Observable<LoanSearchBean> getSearchList();

    @GET("getSortList")
    Observable<LoanSortBean> getSortList();

    @FormUrlEncoded
    @POST("getCityList")
    Observable<LoanCityBean> getCityList(@Field("token") String token, @Field("userid") String userid, @Field("token2") String token2, @Field("m") String m);

    @FormUrlEncoded
    @POST("getNewsDetail")
    Observable<BaseBean> getNewsDetail(@Field("aid") String aid);

    /**
     * Paging values are Strings, so a caller holding ints must convert them: page 2 of 10 goes as
     * "2" and "10".
     */
    @FormUrlEncoded
    @POST("getStrategyList")
    Observable<StrategyBean> getStrategyList(@Field("pageindex") String pageindex, @Field("pagecount") String pagecount);

    /**
     * These GETs carry no parameters, so the reply can vary only with the path and whatever
     * headers the shared client adds.
     */
    @GET("getStrategyDetail")
    Observable<BaseBean> getStrategyDetail();

    @GET("getMoreProducts")
    Observable<BaseBean> getMoreProducts();

    @GET("toShare")
    Observable<BaseBean> toShare();

    /**
     * obtainAcq_1 and obtainAcq_2 share the type field but differ in the other two. Here they are
     * a longitude/latitude pair, there a min/max pair, all sent as Strings.
     */
    @FormUrlEncoded
    @POST("obtainAcq_1")
    Observable<BaseBean> obtainAcq_1(@Field("type") String type, @Field("longitude") String longitude, @Field("latitude") String latitude);

    @FormUrlEncoded
    @POST("obtainAcq_2")
    Observable<BaseBean> obtainAcq_2(@Field("type") String type, @Field("min") String min, @Field("max") String max);

    /**
     * The token goes under the field name access_token here, while the bill and city calls name it
     * token.
     */
    @FormUrlEncoded
    @POST("toSubmit")
    Observable<BaseBean> toSubmit(@Field("access_token") String access_token, @Field("m") String m, @Field("type") String type);

    @GET("getPersonalData")
    Observable<MyBean> getPersonalData();

    @FormUrlEncoded
    @POST("toAuthentic")
    Observable<BaseBean> toAuthentic(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("submitContacts")
    Observable<BaseBean> submitContacts(@Field("userid") String userid, @Field("contacts") String contacts);

    @FormUrlEncoded
    @POST("doAppUpdate")
    Observable<AppUpdateBean> doAppUpdate(@Field("platform") String platform, @Field("version") String version);
}
