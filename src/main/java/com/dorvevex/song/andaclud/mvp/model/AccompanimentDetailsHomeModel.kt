/*
 * Implements the accompaniment details contract's model by turning each request into an HTTP POST
 * with string form parameters and sending the outcome to caller-supplied success and fail lambdas.
 * Each network method builds name-value pairs, wraps its lambdas in an AnDaHttpCallBack or passes
 * them to doPostByList, then posts. A null parsed body routes the accompanying string to fail, and
 * the error path forwards its message to fail. The class declares no fields of its own, so calls
 * do not depend on one another's order.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.AccompanimentDetailsHomeContract
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentDetailsMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkOtherUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkfriendmusicEntity

import java.util.ArrayList

class AccompanimentDetailsHomeModel:BaseModel(),AccompanimentDetailsHomeContract.Model{

    /**
     * Posts the id as fid with paging values and hands a parsed NetWorkfriendmusicEntity to
     * success.
     */
    override fun loadNetFriendMusicData(uid: Long, pageSize: Int, page: Int, success: (NetWorkfriendmusicEntity) -> Unit, fail: (String) -> Unit) {
        val clud = "http://api.example/app/music_by_acc"
        // Numbers go out as strings, so uid 42, pageSize 20 and page 1 are sent as "42", "20" and
        // "1".
        val params = arrayOf("fid" to uid.toString(),"pagesize" to pageSize.toString(),"page" to page.toString())
        val header = AnDaHttpCallBack<NetWorkfriendmusicEntity>(NetWorkfriendmusicEntity::class.java,
                { t, s ->
                    if (t != null){
                        success(t)
                    }else{
                        fail(s)
                    }
                }) { _, errorMsg -> fail(errorMsg) }
        // The spread operator passes the array's pairs as varargs, and the callback is passed by
        // name as block.
        clud.doPost(*params,block = header)
    }

    override fun loadUserData(uid: Long, success: (NetWorkOtherUserEntity, String) -> Unit, fail: (String) -> Unit) {
        val clud = "http://api.example/app/friend"
        val params = arrayOf("uid" to uid.toString())
        val header = AnDaHttpCallBack<NetWorkOtherUserEntity>(NetWorkOtherUserEntity::class.java,
                { t, s ->
                    if (t != null){
                        // Unlike the other loaders, this one passes the response string to success
                        // along with the entity.
                        success(t,s)
                    }else{
                        fail(s)
                    }
                }) { _, errorMsg -> fail(errorMsg) }
        clud.doPost(*params,block = header)
    }



    override fun getAccInfo(uid:Long ,success: (body:AccompanimentInfoBean ) -> Unit, fail: (String) -> Unit) {
        val clud = "http://api.example/v2/get_accompaniment_info"
        val params = arrayOf("fid" to uid.toString())
        val header = AnDaHttpCallBack<AccompanimentInfoBean>(AccompanimentInfoBean::class.java,
                { t, s -> if (t != null){
                    success(t)
                }else{
                    fail(s)
                }
                }) { _, errorMsg -> fail(errorMsg) }
        clud.doPost(*params,block = header)
    }

    override fun reportUser(uid: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        // Reports failure at once with a fixed message, and no request is sent.
        fail("暂未开通")
    }

    override fun loadData(uid: Long,pageSize:Int,page:Int,types: String, success: (mData: java.util.ArrayList<AccompanimentDetailsMusicBean>) -> Unit, fail: (String) -> Unit) {
        val clud1 = "http://api.example/app/music_by_acc"
        val params = arrayOf("fid" to uid.toString(),"pagesize" to pageSize.toString(),"page" to page.toString())
        // This uses the same endpoint and parameters as loadNetFriendMusicData, but doPostByList
        // parses the body as a list of AccompanimentDetailsMusicBean rather than one entity.
        clud1.doPostByList(AccompanimentDetailsMusicBean::class.java,*params,
                success = {t:ArrayList<AccompanimentDetailsMusicBean>?,s ->
                    if (t != null){
                        success(t)
                    }else{
                        fail(s)
                    }
                },
                fail = {_, errorMsg -> fail(errorMsg) })
    }

    override fun unsubscribe(uid: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        val clud = "http://api.example/app/unfollow"
        val params = arrayOf("lookid" to uid.toString())
        val header = AnDaHttpCallBack<EasyDataEntity>(EasyDataEntity::class.java,
                { _, s ->
                    success(s)
                }) { _, errorMsg -> fail(errorMsg) }
        clud.doPost(*params,block = header)
    }

    override fun attention(uid: Long, success: (String) -> Unit, fail: (String) -> Unit) {
        val clud = "http://api.example/app/follow"
        val params = arrayOf("lookid" to uid.toString())
        // This mirrors unsubscribe, sending the same lookid key to the follow endpoint.
        val header = AnDaHttpCallBack<EasyDataEntity>(EasyDataEntity::class.java,
                { _, s ->
                    success(s)
                }) { _, errorMsg -> fail(errorMsg) }
        clud.doPost(*params,block = header)
    }

}
