package com.sellelor.webviewapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellelor.webviewapp.models.ColorMainData;
import com.sellelor.webviewapp.ui.purchase.PremIds;

import java.util.ArrayList;
import java.util.Random;

/** Data from the app's servers: premium product ids (in "api_pref") and the stored categories. */
public class ApiPref {
    private static final String KEY_PREMIUM_IDS = "premiumIds";

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public ApiPref(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("api_pref", Context.MODE_PRIVATE);
    }

    public PremIds getPremiumIds() {
        String json = prefs.getString(KEY_PREMIUM_IDS, "");
        // With nothing stored, this returns a PremIds whose fields are both null.
        return json.isEmpty() ? new PremIds() : gson.fromJson(json, PremIds.class);
    }

    public void insertPremIds(PremIds ids) {
        prefs.edit().putString(KEY_PREMIUM_IDS, gson.toJson(ids)).apply();
    }

    /** A random category of the categories JSON that AppPref stores, named by its key (the category id its caller hands on). */
    public ColorMainData getRandomColoring() {
        // Needs the stored categories JSON; with "" the parse yields no object and this throws.
        JsonObject categories = JsonParser.parseString(new AppPref(context).getFullDataJson()).getAsJsonObject();
        ArrayList<String> ids = new ArrayList<>(categories.keySet());
        // An empty categories object makes nextInt(0) throw IllegalArgumentException.
        String id = ids.get(new Random().nextInt(ids.size()));
        // The category's name is replaced by its key: key "12" gives ColorMainData("12", words).
        return new ColorMainData(id, gson.fromJson(categories.get(id), ColorMainData.class).getWords());
    }
}
