package com.obtevia.user.im.model

/**
 * A lawyer's image (Lawyers.image).
 */
data class Images(
    val path: String
)
