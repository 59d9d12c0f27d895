package com.cysalor.apps.splashapp.Category

class Category {
    var catName: String?= null
    var catImage: Int? = null
    var catHtml: String? =null

    constructor()

    /**
     * Arguments come in the order name, html, image, which differs from the property order.
     */
    constructor(
        catName: String?,
        catHtml: String?,
        catImage: Int?
    ) {
        this.catName = catName
        this.catImage = catImage
        this.catHtml = catHtml
    }
}
