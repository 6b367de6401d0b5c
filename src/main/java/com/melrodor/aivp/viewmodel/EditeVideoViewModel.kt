/*
 * Sends a video-edit request and publishes the server reply through the editVideoBean LiveData.
 * Inside one coroutine, editVideo shows a loading dialog and turns the bean's key/value pairs into
 * a request map. It then runs the call on the IO dispatcher and posts the result unless the dialog
 * has reported a timeout first. The dialog is cleared in every outcome.
 */
package com.melrodor.aivp.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.EditVideoBean
import com.melrodor.aivp.base.bean.EditeVideoBean
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import com.melrodor.aivp.util.ishowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditeVideoViewModel : ViewModel() {

    private val loadDialog by lazy { LoadDialog() }
    val editVideoBean by lazy { MutableLiveData<BaseBean<EditeVideoBean>>() }

    //编辑视频
    fun editVideo(context: Context, bean: EditVideoBean) {
        viewModelScope.launch {
            try {
                loadDialog.createDialog(context)
                loadDialog.showDialog()

                var isTimeOut = false
                // The dialog's timeout callback sets this flag, so a reply that arrives after the
                // timeout is dropped instead of posted.
                loadDialog.loadingTimeout = { isTimeOut = true }

                val mutableMap = HashMap<String, Any>()
                // Only the first count pairs are read, and pairs whose value is null are left out
                // of the map.
                for (i in 0..<bean.count) {
                    val pair = bean.arrayList[i]
                    if (pair.second != null) {
                        mutableMap[pair.first] = pair.second!!
                    }
                }
                val data = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.editVideo(UrlConstant.EDIT_VIDEO, mutableMap)
                }
                if (!isTimeOut) {
                    editVideoBean.postValue(data)
                }

            } catch (e: JsonSyntaxException) {
            } catch (e: Exception) {
                e.printStackTrace()
                ishowToast("网络异常或服务器异常")
            } finally {
                loadDialog.clearDialog()
            }
        }
    }
}
