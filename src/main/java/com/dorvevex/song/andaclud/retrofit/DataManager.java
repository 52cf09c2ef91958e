/*
 * Gives the app one shared entry point to its HTTP API. A lazily created singleton holds the
 * RetrofitService taken from RetrofitHelper. Each public method forwards its arguments, in the
 * same order, to one service call and returns that call's Observable unchanged. No caching, retry,
 * thread switching or error mapping happens here, so callers subscribe and choose schedulers
 * themselves. The section comments group the calls by feature: login and registration,
 * verification uploads, passwords, loans and bills, home data, lists, news and guides, the more
 * and my pages, and the update check.
 */
package com.dorvevex.song.andaclud.retrofit;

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

import io.reactivex.Observable;

import okhttp3.RequestBody;

//用于管理数据
public class DataManager {

    /**
     * Single shared instance, created by the first getInstance call and reused afterward.
     */
    private static DataManager dataManager;
    /**
     * Set once in the constructor and never reassigned, and every forwarding method depends on it.
     */
    private RetrofitService retrofitService;

    /**
     * Builds the instance on first use, which asks RetrofitHelper for its service. Later calls
     * return the same object without touching RetrofitHelper again.
     */
    public static DataManager getInstance() {
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance. The service reference is
     * captured here, so this instance keeps using the service object it got at creation.
     */
    private DataManager() {
        retrofitService = RetrofitHelper.getInstance().getRetrofitService();
    }

    //------------------------------注册登录相关----------------------------
    public Observable<RegisterBean> doLogin(String accountNum, String pwd) {
        // The service-side method is named login. The account number and password are passed as
        // given, with no trimming or transformation here.
        return retrofitService.login(accountNum, pwd);
    }

    /**
     * 验证码登录
     *
     * @param mobile
     * @param verificationcode
     * @return
     */
    public Observable<RegisterBean> doVerfiLogin(String mobile, String verificationcode, String m) {
        // The third argument m is forwarded unchanged, as in the other methods here that take an
        // m.
        return retrofitService.doVerfiLogin(mobile, verificationcode, m);
    }

    public Observable<BaseBean> isRegister(String tel) {
        // Typed only as BaseBean, so any endpoint-specific data must be read from that type by the
        // caller.
        return retrofitService.isRegister(tel);
    }

    public Observable<VerificationBean> getVerificationCode(String tel, String type) {
        // Forwards to getVerificaCode, whose name differs from this method's; type is sent exactly
        // as given.
        return retrofitService.getVerificaCode(tel, type);
    }

    /**
     * 获取平台协议
     *
     * @return
     */
    public Observable<PlatformProtocol> obtainPlatformProtocol() {
        return retrofitService.obtainPlatformProtocol();
    }

    public Observable<RegisterBean> toRegister(String tel, String pwd, String type, String mobile, String password, String verificationcode) {
        Log.e("phone:", "=========" + tel);
        // Two phone/password pairs, tel/pwd and mobile/password, are forwarded side by side in
        // declaration order, so callers must fill all six parameters in that order.
        return retrofitService.toRegister(tel, pwd, type, mobile, password, verificationcode);
    }

    /**
     * 填写注册信息
     *
     * @param name
     * @param age
     * @param sex
     * @param tel
     * @return
     */
    public Observable<Object> fillRegisterInfo(String name, int age, String sex, String tel) {
        // age is an int here, and the response is typed as Object, so this wrapper assumes no
        // response fields.
        return retrofitService.fillRegisterInfo(name, age, sex, tel);
    }

    //-----------------------------产品详情------------------------------------

    /**
     * 获取产品详情
     *
     * @param loanmaxid
     * @return
     */
    public Observable<MoreProductDetailBean> toProductDetailInfo(String loanmaxid, String deviceid) {
        return retrofitService.toProductDetailInfo(loanmaxid, deviceid);
    }

    //--------------------------认证相关--------------------------------------
    public Observable<PicVerfiBean> toJudgeChannel() {
        return retrofitService.toJudgeChannel();
    }

    /**
     * 认证图片
     *
     * @param requestBody
     * @param userid
     * @return
     */
    public Observable<BaseBean> uploadID(RequestBody requestBody, String userid) {
        // Takes a prepared RequestBody, so building the image body is the caller's job.
        // uploadIdPath below sends plain string values instead of a body.
        return retrofitService.uploadID(requestBody, userid);
    }

    public Observable<BaseBean> uploadIdPath(String avatar, String userid, String name, String age, String sex, String addr) {
        // All six values, age included, are strings here, unlike fillRegisterInfo where age is an
        // int.
        return retrofitService.uploadIdPath(avatar, userid, name, age, sex, addr);
    }

    /**
     * 展示数据
     *
     * @param userid
     * @return
     */
    public Observable<BaseBean> displayData(String userid) {
        return retrofitService.displayData(userid);
    }

    /**
     * 识别身份证反面
     *
     * @param userid
     * @return
     */
    public Observable<BaseBean> displayIdNegativeData(String userid) {
        return retrofitService.displayIdNegativeData(userid);
    }

    /**
     * 识别银行卡
     *
     * @param userid
     * @return
     */
    public Observable<BaseBean> displayBankCardData(String userid) {
        return retrofitService.displayBankCardData(userid);
    }

    /**
     * 上传通讯录
     *
     * @param userid
     * @return
     */
    public Observable<BaseBean> displayContactsData(String userid) {
        // Despite its javadoc, this sends only userid. Contact data is sent through
        // submitEmergContact or submitContacts.
        return retrofitService.displayContactsData(userid);
    }


    /**
     * 提交数据 识别身份证反面
     *
     * @param requestBody
     * @param userid
     * @return
     */
    public Observable<BaseBean> uploadIDB(RequestBody requestBody, String userid) {
        // Same shape as uploadID: a caller-built RequestBody plus userid.
        return retrofitService.uploadIDB(requestBody, userid);
    }


    public Observable<BaseBean> upLoadIdBPath(String base64, String userid, String authority, String validdate, String number) {
        // The base64 argument is forwarded as a plain string, so the caller must encode the image
        // before calling.
        return retrofitService.upLoadIdBPath(base64, userid, authority, validdate, number);
    }


    /**
     * 提交数据 银行卡
     *
     * @param requestBody
     * @param userid
     * @return
     */
    public Observable<BaseBean> uploadBankCard(RequestBody requestBody, String userid) {
        // Follows the same pattern as the ID methods: a body upload here, and a string-field
        // variant in upLoadBankPath.
        return retrofitService.uploadBankCard(requestBody, userid);
    }


    public Observable<BaseBean> upLoadBankPath(String bankcard, String userid, String owner, String bankname) {
        return retrofitService.upLoadBankPath(bankcard, userid, owner, bankname);
    }


    /**
     * 提交数据 联系人
     *
     * @param userid
     * @param person
     * @param personphone
     * @param contactlist
     * @return
     */
    public Observable<BaseBean> submitEmergContact(String userid, String person, String personphone, String contactlist) {
        // contactlist is a single string, so a list of contacts must be serialized by the caller
        // before this call.
        return retrofitService.submitEmergContact(userid, person, personphone, contactlist);
    }


    /**
     * 提交当前位置
     *
     * @param userid
     * @return
     */
    public Observable<Object> submitCurrLocation(String userid) {
        // Only userid is sent, with no coordinates passed from here, and the response is typed as
        // Object.
        return retrofitService.submitCurrLocation(userid);
    }


    /**
     * 核实信息
     *
     * @param userid
     * @param name
     * @param idnumber
     * @return
     */
    public Observable<BaseBean> toVerify(String userid, String name, String idnumber) {
        return retrofitService.toVerify(userid, name, idnumber);
    }


    /**
     * 活体展示
     *
     * @param userid
     * @return
     */
    public Observable<BaseBean> displayLiveingData(String userid) {
        return retrofitService.displayLiveingData(userid);
    }

    //--------------------------更改密码相关--------------------------------------

    public Observable<ForgetPwdBean> doForgetPwd(String mobile, String verifcode, String m) {
        // Returns ForgetPwdBean rather than BaseBean; m is forwarded unchanged.
        return retrofitService.doForgetPwd(mobile, verifcode, m);
    }

    public Observable<BaseBean> modifyPwd(String userid, String oldpw, String newpw) {
        // Old and new passwords are passed as given. Any check that they differ, or that they
        // match a confirmation, must happen before this call.
        return retrofitService.modifyPwd(userid, oldpw, newpw);
    }

    //------------------------申请借款相关----------------------------------------

    public Observable<BaseBean> toApplicationLoan(String userid, String mobile, String verificationcode) {
        return retrofitService.toApplicationLoan(userid, mobile, verificationcode);
    }

    /**
     * 获取贷款信息
     *
     * @param userid
     * @return
     */
    public Observable<BaseBean> getLoanInfo(String userid) {
        return retrofitService.getLoanInfo(userid);
    }

    /**
     * 是否认证成功申请借款
     *
     * @param userid
     * @return
     */
    public Observable<IsAuthSuccBean> isIdAuthSucc(String userid) {
        // Unlike most calls here, the result is typed as IsAuthSuccBean instead of BaseBean.
        return retrofitService.isIdAuthSucc(userid);
    }

    //---------------------------实名认证用的---------------------------------------

    public Observable<RealNameAuthBean> doSubmit(String userid, String idnumber, String imgid) {
        return retrofitService.doSubmit(userid, idnumber, imgid);
    }

    //-----------------------------------首页相关--------------------------------------
    public Observable<HomePageBean> getHomeData() {
        return retrofitService.getHomeData();
    }

    public Observable<SplashBean> getAdSplash() {
        return retrofitService.getAdSplash();
    }


    /**
     * 是否实名认证
     *
     * @param userid
     * @return
     */
    public Observable<BaseBean> toVerifyRealName(String userid) {
        return retrofitService.toVerifyRealName(userid);
    }


    //---------------------我的户已到账相关-----------------------------------

    public Observable<BaseBean> toBillDetailInfo(String userid) {
        return retrofitService.toBillDetailInfo(userid);
    }


    //-----------------------进行中相关-----------------------------------------

    public Observable<BaseBean> getBillHaveInData(String token, String userid, String m) {
        // token, userid and m are forwarded in that order. The token is supplied per call and is
        // not stored by this class.
        return retrofitService.getBillHaveInData(token, userid, m);
    }

    //-----------------------已完成相关-----------------------------------------

    public Observable<BaseBean> getComletedFragData(String token, String userid, String m) {
        // Same argument order as getBillHaveInData: token, then userid, then m.
        return retrofitService.getComletedFragData(token, userid, m);
    }

    /**
     * 提交还款
     *
     * @param userid
     * @return
     */
    public Observable<BaseBean> toRepay(String userid) {
        return retrofitService.toRepay(userid);
    }

    //------------------------附近相关------------------------------------

    public Observable<LoanSearchBean> getSearchList() {
        return retrofitService.getSearchList();
    }

    public Observable<LoanSortBean> getSortList() {
        return retrofitService.getSortList();
    }

    public Observable<LoanCityBean> getCityList(String token, String userid, String token2, String m) {
        // Two separate token strings go in positions one and three. Swapping them would still
        // compile, so the caller's argument order matters.
        return retrofitService.getCityList(token, userid, token2, m);
    }

    //------------------------资讯相关------------------------------------

    public Observable<BaseBean> getNewsDetail(String aid) {
        return retrofitService.getNewsDetail(aid);
    }

    //------------------------攻略相关------------------------------------

    public Observable<StrategyBean> getStrategyList(String pageindex, String pagecount) {
        // The page index and page count travel as strings, so numeric paging values must be
        // converted to text by the caller.
        return retrofitService.getStrategyList(pageindex, pagecount);
    }

    public Observable<BaseBean> getStrategyDetail() {
        return retrofitService.getStrategyDetail();
    }

    //-------------------------更多------------------------------------

    public Observable<BaseBean> getMoreProducts() {
        return retrofitService.getMoreProducts();
    }

    public Observable<BaseBean> toShare() {
        return retrofitService.toShare();
    }

    /**
     * 获取type1,2("更多 ")第一个
     *
     * @param type
     * @return
     */
    public Observable<BaseBean> obtainAcq_1(String type, String longitude, String latitude) {
        // The location is sent as two strings, longitude first and latitude second.
        return retrofitService.obtainAcq_1(type, longitude, latitude);
    }

    /**
     * 获取type1,2("更多 ")第二个
     *
     * @param type
     * @return
     */
    public Observable<BaseBean> obtainAcq_2(String type, String min, String max) {
        // min and max are forwarded as strings without checking that min does not exceed max.
        return retrofitService.obtainAcq_2(type, min, max);
    }

    /**
     * type_3("更多 ")
     *
     * @param access_token
     * @param m
     * @param type
     * @return
     */
    public Observable<BaseBean> toSubmit(String access_token, String m, String type) {
        // The token is passed per call, like in the other methods here that take a token.
        return retrofitService.toSubmit(access_token, m, type);
    }

    //-------------------------我的------------------------------------

    public Observable<MyBean> getPersonalData() {
        return retrofitService.getPersonalData();
    }

    /**
     * 认证信息
     *
     * @param userid
     * @return
     */
    public Observable<BaseBean> toAuthentic(String userid) {
        return retrofitService.toAuthentic(userid);
    }

    public Observable<BaseBean> submitContacts(String userid, String contacts) {
        return retrofitService.submitContacts(userid, contacts);
    }

    //--------------------------检测更新版本---------------------------------
    public Observable<AppUpdateBean> doAppUpdate(String platform, String version) {
        // platform and version are forwarded as given, and the AppUpdateBean result is returned
        // untouched.
        return retrofitService.doAppUpdate(platform, version);
    }
}
