/*
 * Fetches the watermark course data for a screen. getWaterCourse shows a loading dialog, runs the
 * request on the IO dispatcher, and publishes the response through waterCourseBean unless the
 * dialog's timeout callback has already fired. The dialog is cleared whatever the outcome.
 */
package com.melrodor.aivp.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.WaterCourseBean
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import com.melrodor.aivp.util.ishowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CourseViewModel : ViewModel() {
    /**
     * One dialog instance is created lazily and shared by every getWaterCourse call.
     */
    private val loadDialog by lazy {
        LoadDialog()
    }
    /*  水印教程视频链接*/
    val waterCourseBean by lazy {
        MutableLiveData<BaseBean<WaterCourseBean>>()
    }

    fun getWaterCourse(context: Context) {
        viewModelScope.launch {
            var isTimeout = false
            try {
                loadDialog.createDialog(context)
                loadDialog.showDialog()
                // Once this callback has run, a result that arrives later is dropped instead of
                // posted.
                loadDialog.loadingTimeout = {
                    isTimeout = true
                }
                val result = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getWaterCourse(UrlConstant.getWaterCourse)
                }
                if (!isTimeout) {
                    waterCourseBean.postValue(result)
                }
            } catch (e: JsonSyntaxException) { // malformed response is ignored without a toast
            } catch (e: Exception) {
                "网络异常或服务器异常".ishowToast()
            } finally {
                // Runs after success, timeout or any caught exception, so the dialog is always
                // cleared.
                loadDialog.clearDialog()
            }

        }
    }


}
