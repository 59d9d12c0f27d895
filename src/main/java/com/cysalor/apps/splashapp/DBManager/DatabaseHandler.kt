/*
 * Stores Entry objects in one SQLite table and reads them back through a single shared handler
 * from getDbManager. onCreate lays out the columns as id, title, description, favourite and
 * answer, and every reader fetches fields by those positions, so the CREATE statement and the
 * cursor indexes must change together. addEntry, updateFavorite and the delete methods write; the
 * get methods read rows by title, by id or by favourite flag.
 */
package com.cysalor.apps.splashapp.DBManager

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.cysalor.apps.splashapp.Category.Entry
import com.cysalor.apps.splashapp.DBManager.DBHelper.DATABASE_NAME
import com.cysalor.apps.splashapp.DBManager.DBHelper.DATABASE_VERSION
import com.cysalor.apps.splashapp.DBManager.DBHelper.KEY_DESCRIPTION
import com.cysalor.apps.splashapp.DBManager.DBHelper.KEY_FAVOURITE
import com.cysalor.apps.splashapp.DBManager.DBHelper.KEY_ID
import com.cysalor.apps.splashapp.DBManager.DBHelper.KEY_ANSWER
import com.cysalor.apps.splashapp.DBManager.DBHelper.KEY_TITLE
import com.cysalor.apps.splashapp.DBManager.DBHelper.K_TABLE_NAME

class DatabaseHandler(context: Context) :

    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * id is INTEGER PRIMARY KEY, so SQLite fills it from the rowid when addEntry leaves it out.
     * This gives positions title 1, description 2, favourite 3 and answer 4.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {


        // Query CREATE TABLE
        val CREATE_TABLE = ("CREATE TABLE " + K_TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TITLE + " TEXT,"
                + KEY_DESCRIPTION + " TEXT,"
                + KEY_FAVOURITE + " INTEGER,"
                + KEY_ANSWER+ " TEXT" + ")")

        // Execute created Query
        sqLiteDatabase.execSQL(CREATE_TABLE)


    }

    /**
     * Any version change discards stored data: the table is dropped and rebuilt empty, so moving
     * from version 1 to 2 loses every entry.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

        // DROP TABLE IF EXISTS
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS $K_TABLE_NAME")

        // Create tables again
        onCreate(sqLiteDatabase)

    }

    // Add Entry
    fun addEntry(interview: Entry) {
        val db = writableDatabase

        val values = ContentValues()

        values.put(KEY_TITLE, interview.titleText)
        values.put(KEY_DESCRIPTION, interview.bodyText)
        values.put(KEY_FAVOURITE, interview.isFavorite)
        // bodyAnswer is kept in the KEY_ANSWER column, which readers take as index 4.
        values.put(KEY_ANSWER, interview.bodyAnswer)
        // Insert Rows
        db.insert(K_TABLE_NAME, null, values)
        // This closes the helper's shared connection, and the next readableDatabase or
        // writableDatabase call opens it again.
        db.close()

    }

    // Get Entries with the given title
    fun getList(title: String):  List<Entry> {

        val entryList = ArrayList<Entry>()

        // Title works as the category key, matched exactly through a bound argument, so quotes in
        // title need no escaping.
        val selectQuery = "SELECT  * FROM $K_TABLE_NAME WHERE $KEY_TITLE == ?"



        val db = this.readableDatabase
        val cursor = db.rawQuery(selectQuery, arrayOf(title))

        // moveToFirst returns false on an empty result, so when no title matches the method
        // returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                val entry = Entry()
                entry.titleText = cursor.getString(1)
                entry.bodyText = cursor.getString(2)
                entry.setFavorite(cursor.getInt(3))
                entry.bodyAnswer = cursor.getString(4)
                entryList.add(entry)

            } while (cursor.moveToNext())
        }
        cursor.close()
        return entryList
    }

    // Get Entries with the given id
    fun getAllEntries(entryID: String): List<Entry> {

        val entryList = ArrayList<Entry>()

        // At most one row comes back, because id is the primary key.
        val selectQuery = "SELECT  * FROM $K_TABLE_NAME WHERE $KEY_ID == ?"



        val db = this.readableDatabase
        val cursor = db.rawQuery(selectQuery, arrayOf(entryID))

        if (cursor.moveToFirst()) {
            do {
                val entry = Entry()
                entry.titleText = cursor.getString(1)
                entry.bodyText = cursor.getString(2)
                entry.setFavorite(cursor.getInt(3))
                entry.bodyAnswer = cursor.getString(4)
                entryList.add(entry)

            } while (cursor.moveToNext())
        }
        cursor.close()
        return entryList
    }

    // Get Favorite Entries
    fun getFavoriteEntries(): List<Entry> {

        val entryList = ArrayList<Entry>()

        // Only flag value 1 counts as a favourite; 0 or any other value is left out here and in
        // favoritesCount.
        val selectQuery = "SELECT  * FROM $K_TABLE_NAME WHERE $KEY_FAVOURITE == " + "1"



        val db = this.readableDatabase
        val cursor = db.rawQuery(selectQuery, null)

        if (cursor.moveToFirst()) {
            do {
                val entry = Entry()
                // The stored title is replaced with the fixed label "favorites", so callers see
                // these entries grouped under it.
                entry.titleText = "favorites"
                entry.bodyText = cursor.getString(2)
                entry.setFavorite(cursor.getInt(3))
                entry.bodyAnswer = cursor.getString(4)
                entryList.add(entry)



            } while (cursor.moveToNext())
        }
        cursor.close()
        return entryList
    }

    // Update Favorite Entries
    fun updateFavorite(description: String, flag: Int): Int {
        val db = this.writableDatabase

        val values = ContentValues()
        // Description is the row key: the WHERE clause matches on it and writes the same text
        // back, so in effect only the favourite column changes. Every row with that exact text is
        // updated, and the result is the number of rows changed, which is 0 when none match.
        values.put(KEY_DESCRIPTION, description)
        values.put(KEY_FAVOURITE, flag)


        // updating row
        return db.update(K_TABLE_NAME, values, KEY_DESCRIPTION + " = ?",
            arrayOf(description))
    }

    // Get Favorite Entries Count
    fun favoritesCount(): Int {

        // Counts by fetching all matching rows and taking the cursor's row count.
        val cursor = readableDatabase.rawQuery("SELECT  * FROM $K_TABLE_NAME WHERE $KEY_FAVOURITE == 1", null)
        val count = cursor.count
        cursor.close()
        return count
    }

    // Get Entries Count
    fun entriesCount(tech: String): Int {
        // Uses the same filter as getList, so the result equals getList(tech).size.
        val countQuery = "SELECT  * FROM $K_TABLE_NAME WHERE $KEY_TITLE == ?"
        val cursor = readableDatabase.rawQuery(countQuery, arrayOf(tech))
        val count = cursor.count
        cursor.close()

        return count
    }

    // Delete All Entries
    fun deleteAllEntries() {
        val db = this.writableDatabase
        db.execSQL("DELETE FROM $K_TABLE_NAME")
        db.close()
    }

    // Delete Entries with the given title
    fun deleteEntriesOf(tech: String) {
        val db = this.writableDatabase
        db.execSQL("DELETE FROM $K_TABLE_NAME WHERE $KEY_TITLE == ?", arrayOf(tech))
        db.close()
    }


    companion object {

        /**
         * The one shared handler is built on first request from the application context, so it
         * does not hold on to an Activity.
         */
        private var dbManager: DatabaseHandler? = null

        // Singleton declaration
        fun getDbManager(context: Context): DatabaseHandler? {
            if (dbManager == null)
                dbManager =
                    DatabaseHandler(context.applicationContext)

            return dbManager
        }

        /**
         * Replaces the shared instance; passing null makes the next getDbManager call build a new
         * handler.
         */
        fun setDbManager(dbManager: DatabaseHandler?) {
            this.dbManager = dbManager
        }
    }
}
