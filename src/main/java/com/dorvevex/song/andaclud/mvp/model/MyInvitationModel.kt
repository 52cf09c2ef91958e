/*
 * Loads one page of the invitation list by POST and takes the list out of the returned wrapper
 * bean before handing it to the caller.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.MyInvitationContract
import com.dorvevex.song.andaclud.mvp.model.bean.InviteListBean
import com.dorvevex.song.andaclud.mvp.model.bean.InviteListNewBean

class MyInvitationModel : BaseModel(), MyInvitationContract.Model {


    override fun loadCommentData(pageSize: Int, page: Int, success: (ArrayList<InviteListBean>) -> Unit,
                                 fail: (String) -> Unit) {
        // A null wrapper goes to fail; otherwise only its list field reaches success.
        val back = AnDaHttpCallBack(InviteListNewBean::class.java, { it, msg ->
            if (it == null)
                fail(msg)
            else
                success(it.list)
        }, { _, msg ->
            fail(msg)
        })
        // Both paging values are sent as strings, e.g. page 3 with size 20 becomes "3" and "20".
        doPost("http://app.example/v2/invite_list", arrayOf(
                "pagesize" to pageSize.toString(),
                "page" to page.toString()
        ), back)
    }


}
