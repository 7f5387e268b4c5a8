package com.sellelor.webviewapp.repo.dbRoom

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.sellelor.webviewapp.models.ColorSaveData
import com.sellelor.webviewapp.repo.dbRoom.dao.ColorSaveDataDao

@Database(entities = [ColorSaveData::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun colorSaveDataDao(): ColorSaveDataDao

    companion object {

        var INSTANCE: AppDatabase? = null

        /**
         * The null check runs outside the lock and is not repeated inside, so two threads arriving
         * together can each build a database; the second assignment overwrites the first.
         */
        fun getAppDataBase(context: Context): AppDatabase? {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext, AppDatabase::class.java,
                        context.packageName + "_db"
                    )
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
                }
            }
            return INSTANCE
        }

        /**
         * Clears only the cached reference; the old database is not closed and the next
         * getAppDataBase call builds a new one.
         */
        fun destroyDataBase() {
            INSTANCE = null
        }
    }
}
