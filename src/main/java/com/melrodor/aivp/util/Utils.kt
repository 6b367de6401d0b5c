package com.melrodor.aivp.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.melrodor.aivp.base.bean.KeyWordsBean
import com.tencent.mmkv.MMKV

private val mainHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Handler(Looper.getMainLooper()) }

/**
 * Runs block at once on the main thread, otherwise posts it to the main looper.
 */
fun runOnMainUi(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/**
 * The receiverless form of String?.ishowToast; a null message shows nothing.
 */
fun ishowToast(message: String?) = message.ishowToast()

data class FourBean<A, B, C, D>(val first: A, val second: B, val third: C, var fourth: D)

data class MyPair<A, B>(val first: A, var second: B)

private const val CONSUMPTION_COUNT = "consumptionCount"

/**
 * Free downloads granted on first install.
 */
private const val FREE_COUNT = 3

/**
 * Sets the free-download allowance once; a stored value, even 0, is left as it is.
 */
fun freeInit(mmkv: MMKV) {
    if (!mmkv.containsKey(CONSUMPTION_COUNT)) mmkv.encode(CONSUMPTION_COUNT, FREE_COUNT)
}

/**
 * Takes one from the allowance, never below 0.
 */
fun MMKV.minCount() {
    val count = decodeInt(CONSUMPTION_COUNT, 0)
    encode(CONSUMPTION_COUNT, if (count > 0) count - 1 else 0)
}

/**
 * The items of the receiver for which predicate holds with some index of the other list;
 * predicate gets (index in this list, index in the other list) with this list as receiver.
 */
fun <T> List<T>.filterDoubleForData(
    otherSize: Int,
    predicate: List<T>.(thisIndex: Int, otherIndex: Int) -> Boolean
): List<T> = filterIndexed { thisIndex, _ ->
    (0 until otherSize).any { otherIndex -> predicate(thisIndex, otherIndex) }
}

fun Any.toJson(): String = Gson().toJson(this)

fun List<KeyWordsBean>.toTitleMutableList(): MutableList<String> = mapTo(ArrayList()) { it.name }

/**
 * The "CHANNEL" meta-data of the application, or "" when the manifest has none.
 */
fun getChannel(context: Context): String = try {
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.get("CHANNEL")?.toString() ?: ""
} catch (e: PackageManager.NameNotFoundException) {
    ""
}

fun getDeviceBrand(): String = Build.BRAND ?: ""

fun getDeviceModel(): String = Build.MODEL ?: ""

fun getDeviceOS(): String = "Android"

fun getDeviceOSVersion(): String = Build.VERSION.RELEASE ?: ""

fun Context.getMyAppPackage(): String = packageName

/**
 * versionName of this package, or "" when it has none.
 */
fun Context.getMyAppVersion(): String = try {
    packageManager.getPackageInfo(packageName, 0).versionName ?: ""
} catch (e: PackageManager.NameNotFoundException) {
    ""
}

@JvmName("getMyAppVersionOf")
fun getMyAppVersion(context: Context): String = context.getMyAppVersion()
