package com.sellelor.webviewapp.ui.purchase

/** A store product as the pages' createStore() gets it (Gson field names are the JSON keys). */
data class ColPurchaseItem(
    val productId: String,
    val type: String,
    val title: String,
    val price: String,
    val priceCurrencyCode: String
)
