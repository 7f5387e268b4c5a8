/*
 * Defines Room's queries on the saved-progress table: lookup by category, lookup by save id, and
 * an insert that overwrites a row with the same key.
 */
package com.sellelor.webviewapp.repo.dbRoom.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sellelor.webviewapp.models.ColorSaveData

@Dao
interface ColorSaveDataDao {

    /**
     * Returns every saved picture of one category, or an empty list when there are none.
     */
    @Query("SELECT * FROM ColorSaveData WHERE catId = :catId")
    fun getSavedByCategory(catId: String): List<ColorSaveData>

    /**
     * Because saveId is the primary key, this list holds at most one row.
     */
    @Query("SELECT * FROM ColorSaveData WHERE saveId = :saveId")
    fun getSavedBySaveId(saveId: String): List<ColorSaveData>

    // A new save of the same picture replaces its row.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(data: ColorSaveData)
}
