/*
 * Holds store product or purchase JSON that Gson maps in by matching key names.
 */
package com.sellelor.webviewapp.ui.purchase

import java.io.Serializable

/**
 * Serializable, so it can be put into a Bundle or an Intent.
 */
data class PremiumPackage(
    var tId: Int ?= null,
    var price_amount_micros: String? = "",
    var description: String? = "",
    var price: String? = "",
    var price_currency_code: String? = "",
    var productId: String? = "",
    var skuDetailsToken: String? = "",
    var subscriptionPeriod: String? = "",
    var title: String? = "",
    var type: String? = "",
    var iapName : String? = ""
) :
    Serializable
