package com.cysalor.apps.splashapp.DBManager

object DBHelper {

    /**
     * Raising this runs onUpgrade, which drops the table and recreates it empty.
     */
    const val DATABASE_VERSION = 2 // Reflects Database Version

    /**
     * These values are the stored column names, so changing one no longer matches existing tables.
     */
    const val KEY_ANSWER = "pathil"
    const val KEY_ID = "engal"
    const val KEY_TITLE = "kaninimozhi" // Database Fields
    const val KEY_DESCRIPTION = "kelvi"
    const val KEY_FAVOURITE = "pidithathu"
    const val DATABASE_NAME = "Interviews" // Database Name
    const val K_TABLE_NAME = "Technology" // Table Name

}
