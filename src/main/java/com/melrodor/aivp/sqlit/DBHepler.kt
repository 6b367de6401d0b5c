/*
 * Opens myLocation.db at schema version 1 and creates its one cache table of video shot rows on
 * first use.
 */
package com.melrodor.aivp.sqlit

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DBHepler(context: Context) :
    SQLiteOpenHelper(context, "myLocation.db", null, 1) {
    /**
     * Runs only when the database file is new; shotId is the primary key, so two rows cannot share
     * a shot id.
     */
    override fun onCreate(db: SQLiteDatabase) {
        //缓存
        db.execSQL("CREATE TABLE cacheVideoFragmentData(title TEXT NOT NULL,shotId TEXT PRIMARY KEY NOT NULL,mediaName TEXT NOT NULL,duration TEXT NOT NULL,mediaDuration TEXT NOT NULL,img TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
