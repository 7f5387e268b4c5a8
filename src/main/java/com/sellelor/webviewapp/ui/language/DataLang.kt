package com.sellelor.webviewapp.ui.language

/** A language of the languages API ({code, name}); isSelected marks it in the grid. */
data class DataLang(val code: String, val name: String, var isSelected: Boolean = false)
