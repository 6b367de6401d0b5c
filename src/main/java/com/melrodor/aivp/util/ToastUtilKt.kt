@file:JvmName("ToastUtilKt")

package com.melrodor.aivp.util

import android.view.Gravity

/**
 * A null receiver shows nothing; numbers are shown via toString().
 */
fun <T : Number> T?.ishowToast(direction: Int = Gravity.CENTER) {
    if (this == null) return
    ToastUtil.innerToast(toString(), direction)
}

fun String?.ishowToast(direction: Int = Gravity.CENTER) {
    if (this == null) return
    ToastUtil.innerToast(this, direction)
}
