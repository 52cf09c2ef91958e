/*
 * Loads one page of member log entries for an account. It posts the account name, page size and
 * page number to the member log endpoint through doPostByList, which parses each item as
 * MemberLogBean.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.TransactionRecordContract
import com.dorvevex.song.andaclud.mvp.model.bean.MemberLogBean

class TransactionRecordModel : BaseModel(), TransactionRecordContract.Model {
    override fun loadData(
        accName: String,
        pageSize: Int,
        page: Int,
        success: (ArrayList<MemberLogBean>) -> Unit,
        fail: (msg: String) -> Unit
    ) {
        // A null result and a failed request both reach fail with their message, so success only
        // ever receives a list.
        doPostByList(
            "http://api.example/v2/member_log",
            MemberLogBean::class.java,
            "name" to accName,
            "pagesize" to pageSize.toString(),
            "page" to page.toString(),
            success = { result, msg ->
                if (result != null) {
                    success(result)
                } else fail(msg)
            },
            fail = { _, msg -> fail(msg) }
        )
    }
}
