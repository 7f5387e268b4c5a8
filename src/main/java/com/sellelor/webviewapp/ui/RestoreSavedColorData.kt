/*
 * Passes the first saved progress record's JSON to the page's fetchJsonFromLocal, inserted
 * unquoted as a literal; an empty list leaves the page unchanged.
 */
package com.sellelor.webviewapp.ui

import android.util.Log
import com.sellelor.webviewapp.models.ColorSaveData

fun restoreSavedColorData(savedList: List<ColorSaveData>,activity: ColorBookActivity){
    if (savedList.isNotEmpty()){
        Log.e("dkfjf","not empty -> "+activity.saveId)

        val json=savedList[0].saveJson
        Log.e("dkfjf","saveJson -> "+json)

        activity.binding.webview.evaluateJavascript("fetchJsonFromLocal($json);",null)
    }else{
        Log.e("dkfjf","EMPTY -> "+activity.saveId)

    }

}
