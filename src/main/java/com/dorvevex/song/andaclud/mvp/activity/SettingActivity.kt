package com.dorvevex.song.andaclud.mvp.activity

/**
 * Shared request code that onActivityResult matches to take the picked cover image.
 */
const val REQUEST_CODE_SELECT = 100
/**
 * Request code 101, kept separate from the select code.
 */
val REQUEST_CODE_PREVIEW = 101
