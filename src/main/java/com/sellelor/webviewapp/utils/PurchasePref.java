/*
 * Keeps billing state in one private SharedPreferences file: a boolean for the full purchase, and
 * four lists stored as Gson JSON strings. Each list setter serializes the whole list and writes it
 * with apply(). Each getter reads the string back through readList, so a list is only ever
 * replaced whole, never appended to. isPremium reads the same flag as isFullPurchased.
 */
package com.sellelor.webviewapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellelor.webviewapp.ui.purchase.ColPurchaseItem;
import com.sellelor.webviewapp.ui.purchase.SubscriptionItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** Purchase state and store products, kept in the "purchase_pref" SharedPreferences file. */
public class PurchasePref {
    private static final String KEY_FULL_PURCHASED = "fullPurchased";
    private static final String KEY_PRODUCTS = "purchaseProductsList";
    private static final String KEY_PURCHASED_ITEMS = "purchasedItemList";
    private static final String KEY_SUBSCRIPTIONS = "subscriptionsList";
    private static final String KEY_LIFETIME = "lifeTimePackage";
    /**
     * Gson needs these full generic types to rebuild ArrayList<ColPurchaseItem> and
     * ArrayList<SubscriptionItem>; with a raw ArrayList class it would return lists of maps
     * instead of the item classes.
     */
    private static final Type PURCHASE_ITEMS = new TypeToken<ArrayList<ColPurchaseItem>>() {}.getType();
    private static final Type SUBSCRIPTION_ITEMS = new TypeToken<ArrayList<SubscriptionItem>>() {}.getType();

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public PurchasePref(Context context) {
        prefs = context.getSharedPreferences("purchase_pref", Context.MODE_PRIVATE);
    }

    public boolean isFullPurchased() {
        return prefs.getBoolean(KEY_FULL_PURCHASED, false);
    }

    public void setFullPurchased(boolean purchased) {
        prefs.edit().putBoolean(KEY_FULL_PURCHASED, purchased).apply();
    }

    public boolean isPremium() {
        return isFullPurchased();
    }

    /** The store's one-time products as a JSON array; "" while billing never answered. */
    public String getPurchaseProductsListArray() {
        return prefs.getString(KEY_PRODUCTS, "");
    }

    public ArrayList<ColPurchaseItem> getPurchaseProductsList() {
        return readList(KEY_PRODUCTS, PURCHASE_ITEMS);
    }

    /**
     * apply() writes to disk in the background, but the in-memory map is updated at once, so a
     * getter called right after the setter already sees the new list.
     */
    public void setPurchaseProductsList(ArrayList<ColPurchaseItem> list) {
        prefs.edit().putString(KEY_PRODUCTS, gson.toJson(list)).apply();
    }

    public ArrayList<ColPurchaseItem> getPurchasedItemList() {
        return readList(KEY_PURCHASED_ITEMS, PURCHASE_ITEMS);
    }

    public void setPurchasedItemList(ArrayList<ColPurchaseItem> list) {
        prefs.edit().putString(KEY_PURCHASED_ITEMS, gson.toJson(list)).apply();
    }

    public ArrayList<SubscriptionItem> getSubscriptionsList() {
        return readList(KEY_SUBSCRIPTIONS, SUBSCRIPTION_ITEMS);
    }

    public void setSubscriptionsList(ArrayList<SubscriptionItem> list) {
        prefs.edit().putString(KEY_SUBSCRIPTIONS, gson.toJson(list)).apply();
    }

    public ArrayList<SubscriptionItem> getLifeTimePackage() {
        return readList(KEY_LIFETIME, SUBSCRIPTION_ITEMS);
    }

    public void setLifeTimePackage(ArrayList<SubscriptionItem> list) {
        prefs.edit().putString(KEY_LIFETIME, gson.toJson(list)).apply();
    }

    private <T> ArrayList<T> readList(String key, Type type) {
        String json = prefs.getString(key, "");
        // A missing key reads as "" and becomes a new empty list, so callers can iterate without a
        // null check. A list saved as null is stored as the JSON text null, which fromJson turns
        // back into null rather than an empty list.
        return json.isEmpty() ? new ArrayList<>() : gson.fromJson(json, type);
    }
}
