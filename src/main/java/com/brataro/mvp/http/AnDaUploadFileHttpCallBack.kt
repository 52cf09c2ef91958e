/*
 * Handles upload replies whose data is a JSON array of strings, such as
 * {"code":200,"msg":"ok","data":["a.jpg","b.jpg"]}, which yields success(["a.jpg","b.jpg"], "ok").
 * Every outcome, including parse errors and transport failures, is delivered on the UI thread.
 * Non-200 codes pass the server's msg to fail.
 */
package com.brataro.mvp.http

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.ext.printLogError

import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

class AnDaUploadFileHttpCallBack(private val success: (data:ArrayList<String>, msg:String) -> Unit,
                                private val fail: (errorCode:Int, errorMsg:String) -> Unit
):RequestCallBack(){
    override fun onSuccess(data: String) {
        BaseApp.context.runOnUiThread {
            try {
                val jsonObj = JSONObject(data)
                val code = jsonObj.getInt("code")
                val msg = jsonObj.getString("msg")

                when(code){
                    200->{
                        val pathList = arrayListOf<String>()
                        val content = jsonObj.getJSONArray("data")
                        // If data is missing or is not an array, an exception jumps to the catch
                        // before success runs. An empty array gives success with an empty list.
                        for (i in 0 until content.length()) {
                            val item = content.getString(i)
                            pathList.add(item)
                        }

                        success(pathList,msg)
                    }
                    else->{
                        fail(code,msg)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
                fail(-1,"数据解析异常")
            }

        }
    }

    /**
     * Logs the transport error, then forwards the same code and message to fail on the UI thread.
     */
    override fun onFail(errorCode: Int, errorMsg: String) {
        "errorCode:$errorCode \t errorMsg:$errorMsg".printLogError()
        BaseApp.context.runOnUiThread {
            fail(errorCode,errorMsg)
        }
    }
}
