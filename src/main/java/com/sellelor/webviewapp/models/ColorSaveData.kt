package com.sellelor.webviewapp.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Saved progress of one picture: one row per saveId (see utils getSaveId). */
@Entity
data class ColorSaveData(
    @PrimaryKey val saveId: String,
    val catId: String,
    val imageUrl: String,
    val saveJson: String,
    val filePath: String
)
