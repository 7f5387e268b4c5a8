/*
 * Builds query strings and a full request URL from the current language code and the app's package
 * name or display name.
 */
package com.sellelor.webviewapp.api_service

import android.util.Log
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp

fun getMainApiRequestUrl(): String {
    val url =
        "https://colorserver.example/get-colours-api.php" + "?lang=" + ColorApp.appPref.currentLanguage.code + "&appname=" + ColorApp.packageNameX + "&android&game"
    Log.e("dldfsdf", url.toString())
    return url
}

/**
 * Returns only the query part, starting with '?', for appending to a base URL; the version fields
 * are fixed.
 */
fun getMainApiRequestParams(): String {
    val appName = ColorApp.packageNameX
    val params =
        "?lang=" + ColorApp.appPref.currentLanguage.code + "&appname=" + appName +  "&android&devtype=p&versioncode=100&version=1.0.100&game"
    return params
}

/**
 * Same query as getMainApiRequestParams, but uses the app_name string resource instead of the
 * package name.
 */
fun getAppParams(): String {
    val  appName =  ColorApp.appContext.resources.getString(R.string.app_name)
    val params =
        "?lang=" + ColorApp.appPref.currentLanguage.code + "&appname=" + appName +  "&android&devtype=p&versioncode=100&version=1.0.100&game"
    return params
}
