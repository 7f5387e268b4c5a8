package com.sellelor.webviewapp.models

/** One entry of the music API's array; url arrives URL-encoded. */
data class ColMusic(val url: String)
