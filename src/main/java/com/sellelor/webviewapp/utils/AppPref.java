/*
 * Reads and writes the app's settings and cached server data in one private SharedPreferences
 * file. String values go through getData and putData, and an absent key reads as empty. Object
 * values are stored as Gson JSON, and each getter returns a default object when nothing is stored
 * yet. Music URLs are saved as received and URL-decoded only when read. Every write uses apply, so
 * the new value is visible in memory at once and reaches disk later.
 */
package com.sellelor.webviewapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellelor.webviewapp.models.ColMusic;
import com.sellelor.webviewapp.models.ColorMainData;
import com.sellelor.webviewapp.ui.language.DataLang;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/** The app's settings and cached server data, kept in the "app_pref" SharedPreferences file. */
public class AppPref {
    private static final String KEY_ONBOARDING = "onBoardingStatus";
    private static final String KEY_LANGUAGE = "currentLanguage";
    private static final String KEY_LANGUAGE_CHANGED = "languageChanged";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_FULL_DATA = "fullDataJson";
    private static final String KEY_COLOR_MAIN_DATA = "colorMainData";
    private static final String KEY_MUSIC = "musicSource";
    private static final String KEY_COLOR_PAGE_MUSIC = "colorPageMusicSource";
    private static final String KEY_FB_LOGGING = "fbCustomLogging";
    private static final String KEY_LAST_NOTIFICATION = "lastDailyNotificationTime";
    /**
     * The app counts as already loaded only when this key holds the text "1".
     */
    private static final String KEY_APP_LOADED = "apploadedfirst";
    /**
     * The open count is stored as text, not as an int.
     */
    private static final String KEY_OPEN_COUNT = "appOpenCountX";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public AppPref(Context context) {
        prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    /** Home page settings; Gson hands exactly these two fields to the page. */
    public static class Settings {
        public String music = "on";
        public String watercolorMode = "0";
    }

    /**
     * An absent key comes back as an empty string, which the getters below treat as not set.
     */
    public String getData(String key) {
        return prefs.getString(key, "");
    }

    public void putData(String key, String value) {
        // apply writes asynchronously, but a read right after it already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public int getOnBoardingStatus() {
        return prefs.getInt(KEY_ONBOARDING, 0);
    }

    public void setOnBoardingStatus(int status) {
        prefs.edit().putInt(KEY_ONBOARDING, status).apply();
    }

    public boolean isOnBoardingFinished() {
        // Any status other than 1, including the default 0, counts as not finished.
        return getOnBoardingStatus() == 1;
    }

    public boolean isAppAlreadyLoaded() {
        // Only the exact text "1" matches. This class never writes that key itself; callers do so
        // through putData.
        return getData(KEY_APP_LOADED).equals("1");
    }

    public int getAppOpenedCount() {
        String count = getData(KEY_OPEN_COUNT);
        // A stored value that is not a number makes parseInt throw NumberFormatException.
        return count.isEmpty() ? 0 : Integer.parseInt(count);
    }

    public void updateAppOpenCount() {
        // Read, add one and write back: a stored "4" becomes "5", and an absent count becomes "1".
        putData(KEY_OPEN_COUNT, String.valueOf(getAppOpenedCount() + 1));
    }

    public Settings getSettings() {
        String json = getData(KEY_SETTINGS);
        // Gson builds Settings with its no-arg constructor, so a stored JSON without
        // watercolorMode still yields "0".
        return json.isEmpty() ? new Settings() : gson.fromJson(json, Settings.class);
    }

    public void saveSettings(Settings settings) {
        putData(KEY_SETTINGS, gson.toJson(settings));
    }

    /** The chosen language; English until one is saved. */
    public DataLang getCurrentLanguage() {
        String json = getData(KEY_LANGUAGE);
        // The whole DataLang is stored, including its isSelected flag.
        return json.isEmpty() ? new DataLang("en", "English", false) : gson.fromJson(json, DataLang.class);
    }

    public void setCurrentLanguage(DataLang language) {
        putData(KEY_LANGUAGE, gson.toJson(language));
    }

    public boolean isLanguageChanged() {
        return prefs.getBoolean(KEY_LANGUAGE_CHANGED, false);
    }

    public void setLanguageChanged(boolean changed) {
        prefs.edit().putBoolean(KEY_LANGUAGE_CHANGED, changed).apply();
    }

    /** The categories JSON of the main API, "" until one was downloaded. */
    public String getFullDataJson() {
        return getData(KEY_FULL_DATA);
    }

    public void saveFullDataJson(String json) {
        putData(KEY_FULL_DATA, json);
    }

    public void setHomeDataApiResponseFromLocal(JsonObject response) {
        // A null body leaves the previously cached categories JSON unchanged.
        if (response != null) saveFullDataJson(response.toString());
    }

    /** The category opened last on the home page; an empty category until one was opened. */
    public ColorMainData getColorMainData() {
        String json = getData(KEY_COLOR_MAIN_DATA);
        // The default category has an empty name and no words.
        return json.isEmpty() ? new ColorMainData("", new ArrayList<>()) : gson.fromJson(json, ColorMainData.class);
    }

    public void saveColorMainData(ColorMainData data) {
        putData(KEY_COLOR_MAIN_DATA, gson.toJson(data));
    }

    /** The home music URL, decoded; "" until the music API answered. */
    public String getCurrentMusicSource() {
        // Decoding on read turns, for example, a stored "a%20b.mp3" into "a b.mp3"; URLDecoder
        // also turns "+" into a space.
        return decode(getData(KEY_MUSIC));
    }

    public void saveCurrentMusicSource(ColMusic music) {
        // The URL is stored still encoded; only the getters decode it.
        putData(KEY_MUSIC, music.getUrl());
    }

    public String getCurrentColorPageMusicSource() {
        return decode(getData(KEY_COLOR_PAGE_MUSIC));
    }

    public void saveCurrentColorPageMusicSource(ColMusic music) {
        putData(KEY_COLOR_PAGE_MUSIC, music.getUrl());
    }

    private static String decode(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public boolean getFbCustomLogging() {
        return prefs.getBoolean(KEY_FB_LOGGING, false);
    }

    public void setFbCustomLogging(boolean enabled) {
        prefs.edit().putBoolean(KEY_FB_LOGGING, enabled).apply();
    }

    /** The day (see Utils.getTodayTimeStamp) the daily notification was last shown, 0 if never. */
    public long getLastDailyNotificationTime() {
        // 0 means no notification was shown yet.
        return prefs.getLong(KEY_LAST_NOTIFICATION, 0L);
    }

    public void setLastShowedNotificationTime() {
        // Saves the day value that Utils.getTodayTimeStamp returns, not the exact time of the
        // call.
        prefs.edit().putLong(KEY_LAST_NOTIFICATION, Utils.getTodayTimeStamp()).apply();
    }
}
