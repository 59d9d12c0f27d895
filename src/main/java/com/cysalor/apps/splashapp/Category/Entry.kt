/*
 * Holds one question row: title, body text, answer and an integer favourite flag, which
 * DatabaseHandler writes out and reads back.
 */
package com.cysalor.apps.splashapp.Category

class Entry {
    lateinit var titleText: String
    lateinit var bodyText: String
    lateinit var bodyAnswer: String
    /**
     * Value 1 marks a favourite, because the handler's favourite queries match only 1.
     */
    private var favoriteFlag: Int = 0

    val isFavorite: Int
        get() = favoriteFlag

    fun setFavorite(isFavorite: Int) {
        this.favoriteFlag = isFavorite
    }

    constructor()

    constructor(titleText: String, bodyText: String, bodyAnswer: String, isFavor: Int) {
        this.titleText = titleText
        this.bodyText = bodyText
        this.bodyAnswer = bodyAnswer
        this.favoriteFlag = isFavor
    }
}
