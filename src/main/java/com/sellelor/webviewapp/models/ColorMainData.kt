package com.sellelor.webviewapp.models

/** One category of the categories JSON (keyed there by category id). */
data class ColorMainData(val name: String, val words: ArrayList<ColWord>)
