/*
 * Holds one process-wide handle to myLocation.db, opened by init through DBHepler, plus a shared
 * coroutine scope on the IO dispatcher and a list helper that keeps only recent items.
 */
package com.melrodor.aivp.sqlit

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@Deprecated("数据库作废,可删,之前用作存储之前接口的数据,后接口废弃,此数据库也没用,但是为了小几率的数据留存下次使用数据库 可以对数据库进行升级")
object DbData {
    val scope = CoroutineScope(Job() + Dispatchers.IO)

    private var db: SQLiteDatabase? = null

    private var dbHepler: DBHepler? = null

    fun init(context: Context) {
        dbHepler = DBHepler(context)
        // readableDatabase creates the file and its table through onCreate on the first open.
        db = dbHepler!!.readableDatabase
    }

    fun dbClose() {
        db?.close()
    }

    // Takes at most the last 8 elements, newest first
    fun <T> Iterable<T>.cutting(): ArrayList<T> {
        val bilibiliVideoList = arrayListOf<T>()
        run {
            // Ten elements 1..10 give 10 down to 3, because return@run leaves the whole loop after
            // index 7 is added.
            reversed().forEachIndexed { index, bilibiliBean ->
                bilibiliVideoList.add(bilibiliBean)
                if (index == 7) return@run
            }
        }
        return bilibiliVideoList
    }
}
