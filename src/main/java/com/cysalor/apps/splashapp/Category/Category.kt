package com.cysalor.apps.splashapp.Category

class Category {
    var catName: String?= null
    var catImage: Int? = null
    var catSource: String? =null

    constructor()

    /**
     * Arguments come in the order name, source, image, which differs from the property order.
     */
    constructor(
        catName: String?,
        catSource: String?,
        catImage: Int?
    ) {
        this.catName = catName
        this.catImage = catImage
        this.catSource = catSource
    }
}
