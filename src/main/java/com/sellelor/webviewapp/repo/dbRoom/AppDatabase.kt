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

        @Volatile
        var INSTANCE: AppDatabase? = null

        /**
         * The null check is repeated inside the lock, so two threads arriving together build one
         * database.
         */
        fun getAppDataBase(context: Context): AppDatabase? {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    INSTANCE = INSTANCE ?: Room.databaseBuilder(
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
         * Closes the database and clears the cached reference; the next getAppDataBase call
         * builds a new one.
         */
        fun destroyDataBase() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
