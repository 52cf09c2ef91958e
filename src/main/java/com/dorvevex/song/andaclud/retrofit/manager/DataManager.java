/*
 * Gives the app one shared entry point to its HTTP API. A lazily created singleton fetches the
 * RetrofitService from RetrofitHelper once, and each public method passes its arguments in the
 * same order to a service method and returns that Observable as is. Nothing is subscribed,
 * transformed or cached here, so threading, error handling and reading the result are left to the
 * caller. Methods are grouped by flow: login and registration, the staged identity checks, loans,
 * bills, products, partner calls and app updates.
 */
package com.dorvevex.song.andaclud.retrofit.manager;

import android.util.Log;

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
import com.dorvevex.song.andaclud.retrofit.RetrofitHelper;
import com.dorvevex.song.andaclud.retrofit.RetrofitService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 获得Retrofit接口实例，并且提供对应的功能接口
 */
public class DataManager {
    /**
     * Filled by the first getInstance call and kept in this static field, and nothing in this
     * class clears or replaces it.
     */
    private static DataManager dataManager;
    /**
     * Captured once in the constructor, so a different service that RetrofitHelper might return
     * later is not picked up by this instance.
     */
    private RetrofitService retrofitService;

    /**
     * The first call builds the instance and every later call returns that same object.
     */
    public static DataManager getInstance() {
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    /**
     * Private, so getInstance is the only way to get an instance, and RetrofitHelper must be ready
     * by the time the first getInstance runs because the service is fetched here.
     */
    private DataManager() {
        retrofitService = RetrofitHelper.getInstance().getRetrofitService();
    }

    //登录
    public Observable<RegisterBean> doLogin(String userId, String password) {
        // Calls retrofitService.login, whose name differs from this method's, so a search for
        // doLogin alone will not find the endpoint.
        return retrofitService.login(userId, password);
    }

    //验证码登录
    public Observable<RegisterBean> doVerfiLogin(String phone, String code, String cookie) {
        // The cookie string goes third, after phone and code, and because all three are Strings a
        // swapped order would still compile.
        return retrofitService.doVerfiLogin(phone, code, cookie);
    }

    //检查是否存在相同的userId
    public Observable<BaseBean> isRegister(String userId) {
        // Returns a plain BaseBean rather than a dedicated bean, so callers read the answer from
        // its common fields.
        return retrofitService.isRegister(userId);
    }

    //获取验证码
    public Observable<VerificationBean> getVerificationCode(String userId, String type) {
        // Delegates to getVerificaCode, whose name differs, and type is passed without any check
        // in this layer.
        return retrofitService.getVerificaCode(userId, type);
    }

    //获取注册登录协议
    public Observable<PlatformProtocol> obtainPlatformProtocol() {
        return retrofitService.obtainPlatformProtocol();
    }

    //注册
    public Observable<RegisterBean> toRegister(String userId, String password, String verifiCode,
                                               String recommendCode, String cookie, String source) {
        // Writes userId to Logcat at error level under the tag "phone:" before the request is
        // made.
        Log.e("phone:", "=========" + userId);
        // Six String arguments pass straight through, so their order here must stay in step with
        // RetrofitService.toRegister, since a swap still compiles.
        return retrofitService.toRegister(userId, password, verifiCode, recommendCode, cookie, source);
    }

    //填写基本资料
    public Observable<Object> fillRegisterInfo(String cookie, int edu, String compName,
                                               String compPhone) {
        // edu is the only int argument, and no range check is done on it before it is forwarded,
        // which also returns an untyped Observable of Object.
        return retrofitService.fillRegisterInfo(cookie, edu, compName, compPhone);
    }

    /*--------------------------身份认证第一步-------------------------------*/
    //上传身份证证正面
    public Observable<BaseBean> uploadID(RequestBody file, String cookie) {
        // The RequestBody is forwarded exactly as the caller built it, so its content type and
        // file data are set before this call.
        return retrofitService.uploadID(file, cookie);
    }

    //提交用户姓名张正面照片路径
    public Observable<BaseBean> uploadIdPath(String name, String address, String sex,
                                             String idNumber, String imagePath, String userId) {
        // All six values are Strings forwarded in this order, including imagePath, which the
        // caller supplies.
        return retrofitService.uploadIdPath(name, address, sex, idNumber, imagePath, userId);
    }

    //从服务端获取数据
    public Observable<BaseBean> displayData(String userId) {
        // Like the other display methods below, it needs only the userId.
        return retrofitService.displayData(userId);
    }

    /*--------------------------身份认证第二步: 上传身份证反面-------------------------------*/
    //显示身份证背面
    public Observable<BaseBean> displayIdNegativeData(String userId) {
        return retrofitService.displayIdNegativeData(userId);
    }

    //显示银行认证页面
    public Observable<BaseBean> displayBankCardData(String userId) {
        return retrofitService.displayBankCardData(userId);
    }

    //显示联系人认证页面
    public Observable<BaseBean> displayContactsData(String userId) {
        return retrofitService.displayContactsData(userId);
    }

    //上传身份证证背面面
    public Observable<BaseBean> uploadIDB(RequestBody file, String userId) {
        // Unlike uploadID, the second argument here is a userId, not a cookie.
        return retrofitService.uploadIDB(file, userId);
    }

    //提交身份证背面信息
    public Observable<BaseBean> upLoadIdBPath(String name, String idNumber, String agencies,
                                              String validate, String userId) {
        // validate and agencies are forwarded as plain strings, with no parsing or checking here.
        return retrofitService.upLoadIdBPath(name, idNumber, agencies, validate, userId);
    }

    /*--------------------------身份认证第三步: 银行卡认证-------------------------------*/
    //上传银行卡照片
    public Observable<BaseBean> uploadBankCard(RequestBody file, String otherCookies) {
        // otherCookies is forwarded untouched as the second argument.
        return retrofitService.uploadBankCard(file, otherCookies);
    }

    //提交银行卡照片路径
    public Observable<BaseBean> upLoadBankPath(String name, String cardNumber, String bankName,
                                               String userId) {
        // cardNumber is a String and is passed on without any format check.
        return retrofitService.upLoadBankPath(name, cardNumber, bankName, userId);
    }

    /*--------------------------身份认证第四步: 提交紧急联系人信息-------------------------------*/
    public Observable<BaseBean> submitEmergContact(String userId, String name1, String phone1, String relation1) {
        // Sends one contact per call, made of name1, phone1 and relation1.
        return retrofitService.submitEmergContact(userId, name1, phone1, relation1);
    }

    /*--------------------------身份认证第5步: 提交当前位置-------------------------------*/
    public Observable<Object> submitCurrLocation(String currLocation) {
        // The result is typed as Object, so callers have no bean to read and must cast or ignore
        // it.
        return retrofitService.submitCurrLocation(currLocation);
    }

   /*--------------------------身份认证第6步: 提交人体识别-------------------------------*/
    public Observable<BaseBean> toVerify(String compareImage, String desBase64, String cookie) {
        // compareImage and desBase64 arrive as ready strings, and any encoding is done by the
        // caller.
        return retrofitService.toVerify(compareImage, desBase64, cookie);
    }

    public Observable<BaseBean> displayLiveingData(String userId) {
        return retrofitService.displayLiveingData(userId);
    }

   /*--------------------------忘记密码-------------------------------*/
    public Observable<ForgetPwdBean> doForgetPwd(String userId, String newPwd, String cookie) {
        // newPwd is forwarded as given, with no hashing or checking in this layer.
        return retrofitService.doForgetPwd(userId, newPwd, cookie);
    }

    /*--------------------------申请贷款接口-------------------------------*/
    public Observable<BaseBean> toApplicationLoan(String productId, String money, String userId) {
        // money is a String, so formatting and checking the amount are the caller's job.
        return retrofitService.toApplicationLoan(productId, money, userId);
    }

    public Observable<BaseBean> getLoanInfo(String userId) {
        return retrofitService.getLoanInfo(userId);
    }

    /*--------------------------获取首页数据-------------------------------*/
    public Observable<HomePageBean> getHomeData() {
        return retrofitService.getHomeData();
    }

    /*--------------------------获取开屏广告图-------------------------------*/
    public Observable<SplashBean> getAdSplash() {
        return retrofitService.getAdSplash();
    }

    /*--------------------------提交个人基本信息时，再次实名验证-------------------------------*/
    public Observable<BaseBean> toVerifyRealName(String userName) {
        return retrofitService.toVerifyRealName(userName);
    }

    /*--------------------------我的界面的数据-------------------------------*/
    public Observable<MyBean> getPersonalData() {
        return retrofitService.getPersonalData();
    }

    public Observable<PicVerfiBean> toJudgeChannel() {
        // Takes no arguments and yields a PicVerfiBean.
        return retrofitService.toJudgeChannel();
    }

    /*--------------------------修改密码-------------------------------*/
    public Observable<BaseBean> modifyPwd(String cookie, String oldPassword, String newPassword) {
        // cookie comes first, then two same-typed password strings, so swapping old and new would
        // still compile.
        return retrofitService.modifyPwd(cookie, oldPassword, newPassword);
    }

    /*--------------------------展示指定id下的详细账单信息-------------------------------*/
    public Observable<BaseBean> toBillDetailInfo(String uuid) {
        return retrofitService.toBillDetailInfo(uuid);
    }

    /*--------------------------展示未还款账单信息-------------------------------*/
    public Observable<BaseBean> getBillHaveInData(String cookie, String page, String size) {
        // page and size are Strings, so any paging arithmetic happens in the caller before they
        // are formatted.
        return retrofitService.getBillHaveInData(cookie, page, size);
    }

    /*--------------------------展示还款完成账单信息-------------------------------*/
    public Observable<BaseBean> getComletedFragData(String cookie, String page, String size) {
        // Same argument order as getBillHaveInData: cookie, then page and size.
        return retrofitService.getComletedFragData(cookie, page, size);
    }

    /*--------------------------确认还款信息-------------------------------*/
    public Observable<BaseBean> toRepay(String uuid) {
        return retrofitService.toRepay(uuid);
    }

    /*--------------------------展示搜索信息-------------------------------*/
    public Observable<LoanSearchBean> getSearchList() {
        return retrofitService.getSearchList();
    }

    /*--------------------------展示分类列表-------------------------------*/
    public Observable<LoanSortBean> getSortList() {
        return retrofitService.getSortList();
    }

    /*-------------------------展示同城信息-------------------------------*/
    public Observable<LoanCityBean> getCityList(String cityName, String cookie, String page, String size) {
        // Here the cookie comes after cityName, while in getStrategyList it comes first, so each
        // call site must follow its own method's order.
        return retrofitService.getCityList(cityName, cookie, page, size);
    }

    /*---------------------------获取资讯信息---------------------------------------*/
    public Observable<BaseBean> getNewsDetail(String uuid) {
        return retrofitService.getNewsDetail(uuid);
    }

    /*---------------------------获取选择贷种列表信息---------------------------------------*/
    public Observable<StrategyBean> getStrategyList(String cookie, String financeType) {
        // financeType is forwarded unchecked, after the cookie.
        return retrofitService.getStrategyList(cookie, financeType);
    }

    /*---------------------------获取贷项详情信息---------------------------------------*/
    public Observable<BaseBean> getStrategyDetail() {
        return retrofitService.getStrategyDetail();
    }

    /*---------------------------获取更多推荐产品---------------------------------------*/
    public Observable<BaseBean> getMoreProducts() {
        return retrofitService.getMoreProducts();
    }

    /*---------------------------获取详情数据---------------------------------------*/
    public Observable<MoreProductDetailBean> toProductDetailInfo(String uuid, String otherCookie) {
        // otherCookie goes second, after the product uuid.
        return retrofitService.toProductDetailInfo(uuid, otherCookie);
    }

    /*---------------------------到分享界面---------------------------------------*/
    public Observable<BaseBean> toShare() {
        return retrofitService.toShare();
    }

    /*---------------------------对接第一次返回的信息---------------------------------------*/
    public Observable<BaseBean> obtainAcq_1(String partnerId, String cookie, String obtainAcq_1) {
        // The third parameter shares this method's name and is forwarded as a value, after
        // partnerId and cookie.
        return retrofitService.obtainAcq_1(partnerId, cookie, obtainAcq_1);
    }

    /*---------------------------对接第二次返回的信息---------------------------------------*/
    public Observable<BaseBean> obtainAcq_2(String phone_num, String verifi_code, String cookie) {
        // Unlike obtainAcq_1, the cookie here is the last argument.
        return retrofitService.obtainAcq_2(phone_num, verifi_code, cookie);
    }

    /*---------------------------对接第三次提交的信息---------------------------------------*/
    public Observable<BaseBean> toSubmit(String cookie, String userName, String try_times) {
        // try_times is a String forwarded unchanged, so any retry counting belongs to the caller.
        return retrofitService.toSubmit(cookie, userName, try_times);
    }

    public Observable<BaseBean> toAuthentic(String cookie) {
        return retrofitService.toAuthentic(cookie);
    }

    //提交联系人
    public Observable<BaseBean> submitContacts(String cookie, String contacts) {
        // contacts is a single String, so a list of contacts must be put into one string before
        // this call.
        return retrofitService.submitContacts(cookie, contacts);
    }

    /*---------------------------实名验证---------------------------------------*/

    public Observable<RealNameAuthBean> doSubmit(String cookie, String userName, String idNumber) {
        // Maps to the service's doSubmit, which is a different endpoint from toSubmit above.
        return retrofitService.doSubmit(cookie, userName, idNumber);
    }

    /*---------------------------判断是否已通过身份认证-------------------------------*/
    public Observable<IsAuthSuccBean> isIdAuthSucc(String cookie) {
        // Returns an IsAuthSuccBean, and the decision about what to do with it is left to the
        // caller.
        return retrofitService.isIdAuthSucc(cookie);
    }

    /*---------------------------提交版本更新-------------------------------*/
    public Observable<AppUpdateBean> doAppUpdate(String platform, String version) {
        // platform and version are forwarded as Strings, and no version comparison happens in this
        // class.
        return retrofitService.doAppUpdate(platform, version);
    }

}
