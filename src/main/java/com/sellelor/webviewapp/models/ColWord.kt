package com.sellelor.webviewapp.models

/** One picture of a category: the outline to color and the finished, colored picture. */
data class ColWord(val name: String, val imageUrl: String, val coloredUrl: String)
