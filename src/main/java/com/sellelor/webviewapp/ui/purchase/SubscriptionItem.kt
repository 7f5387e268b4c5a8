package com.sellelor.webviewapp.ui.purchase

/** Product details read by Gson from a SkuDetails / Purchase originalJson (its key names). */
data class SubscriptionItem(
    val productId: String? = null,
    val type: String? = null,
    val title: String? = null,
    val price: String? = null,
    val price_amount_micros: String? = null,
    val price_currency_code: String? = null
)
