package com.melrodor.aivp.viewmodel

import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.KeyFragmentBean
import com.melrodor.aivp.net.RetrofitUtils

/**
 * Queries the videos endpoint by keyword, with an explicit page size and number. Errors propagate
 * to the caller.
 */
private suspend fun keyFragmentData(
    keyword: String,
    pageSize: Int,
    pageNum: Int
) = RetrofitUtils.apiService.getKeyFragment(
    "v1/lightning/material/videos/",
    hashMapOf(
        "keyword" to keyword,
        "pageSize" to pageSize,
        "pageNum" to pageNum
    )
)
