package com.sellelor.webviewapp.ui

import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.models.ColorSaveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Stores a picture's progress (one row per saveId) off the main thread. */
suspend fun saveColorSaveData(data: ColorSaveData) {
    // Room refuses queries on the main thread by default, so the write runs on IO.
    withContext(Dispatchers.IO) {
        ColorApp.appDb.colorSaveDataDao().save(data)
    }
}

/** Reads the saved progress of the activity's picture and hands it to the page on the main thread. */
suspend fun loadSavedColorList(activity: ColorBookActivity) {
    // Read on IO; the list is empty when the picture has no saved progress, and it is still passed
    // on.
    val list = withContext(Dispatchers.IO) {
        ColorApp.appDb.colorSaveDataDao().getSavedBySaveId(activity.saveId)
    }
    withContext(Dispatchers.Main) {
        restoreSavedColorData(list, activity)
    }
}
