package com.sellelor.webviewapp.ui.purchase

import com.google.gson.JsonParser

/** The "productId" of a purchase's or product's original JSON. */
fun String.getProductIdFromOriginalJson(): String =
    JsonParser.parseString(this).asJsonObject["productId"].asString

// Callers also use the plain form; it needs another JVM name, as it has the extension's signature.
@JvmName("productIdFromOriginalJson")
fun getProductIdFromOriginalJson(originalJson: String): String = originalJson.getProductIdFromOriginalJson()
