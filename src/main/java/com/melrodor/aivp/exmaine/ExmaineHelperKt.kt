@file:JvmName("ExmaineHelperKt")

package com.melrodor.aivp.exmaine

import android.view.View

/**
 * 是否是审核模式 view的拓展
 */
fun View.isEx() {
    if (ExmaineHelper.isEx) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
}
