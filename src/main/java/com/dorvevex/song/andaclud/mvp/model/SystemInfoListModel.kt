/*
 * Fetches one page of system messages for an account name through doPostByList and maps the
 * outcome onto the caller's success and fail callbacks.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.SystemInfoListContract
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageListBean

import java.util.ArrayList

class SystemInfoListModel: BaseModel(), SystemInfoListContract.Model {
    override fun loadData(accName: String, pageSize: Int, page: Int, success: (ArrayList<SystemMessageListBean>) -> Unit, fail: (String) -> Unit) {
        doPostByList("http://music-api.example/v2/system_message_list", SystemMessageListBean::class.java, "name" to accName, "pagesize" to pageSize.toString(), "page" to page.toString(), onSuccess = { bean, msg ->
            if (bean != null) {
                success(bean)
            } else {
                // Both a null result and onFailed end in fail with the message; the error code
                // from onFailed is dropped.
                fail(msg)
            }
        }, onFailed = { code, msg ->
            fail(msg)
        })
    }

}
