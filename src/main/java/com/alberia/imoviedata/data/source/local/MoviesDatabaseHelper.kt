/*
 * Keeps favourite movies in one SQLite table, mapping each Movie's seven text fields to columns on
 * write and back to Movie objects on read. One helper is shared through the companion object,
 * which must be seeded with a Context via getOrCreate before getInstance returns anything. Every
 * read or write opens the database, does its work and closes it before returning.
 */
package com.alberia.imoviedata.data.source.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.alberia.imoviedata.data.model.Movie

/**
 * SQLite Database for local favorite movie
 * */
class MoviesDatabaseHelper private constructor(context: Context) :
        SQLiteOpenHelper(context, "moviesDatabase", null, 1) {

    fun deleteFavourite(movie: Movie) {
        val writeDb = writableDatabase
        // The delete runs in a transaction; if it throws, endTransaction runs without
        // setTransactionSuccessful and the change is rolled back.
        writeDb.beginTransaction()
        try {
            // Removes every row with this id, so duplicates from repeated adds all go at once.
            writeDb.delete("favouriteMovies", "id = ?", arrayOf(movie.id.toString()))
            writeDb.setTransactionSuccessful()
        } finally {
            writeDb.endTransaction()
            writeDb.close()
        }
    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // No column is a key or unique, so the table accepts several rows with the same id.
        val query = "CREATE TABLE favouriteMovies(" +
                "id TEXT," +
                "title TEXT," +
                "voteAverage TEXT," +
                "posterPath TEXT," +
                "backdropPath TEXT," +
                "overview TEXT," +
                "releaseDate TEXT)"
        sqLiteDatabase.execSQL(query)
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table and its saved favourites before recreating it empty.
        if (oldVersion != newVersion) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favouriteMovies")
            onCreate(sqLiteDatabase)
        }
    }

    fun getFavourites(): List<Movie?> {
        val movies = ArrayList<Movie?>()
        val readDb = readableDatabase
        val cursor = readDb.query("favouriteMovies", null, null, null, null, null, null)
        try {
            // An empty table skips the loop and returns an empty list.
            if (cursor.moveToNext()) {
                do {
                    val movie = Movie()
                    movie.id = cursor.getString(cursor.getColumnIndex("id"))
                    movie.title = cursor.getString(cursor.getColumnIndex("title"))
                    movie.voteAverage = cursor.getString(cursor.getColumnIndex("voteAverage"))
                    movie.posterPath = cursor.getString(cursor.getColumnIndex("posterPath"))
                    movie.backdropPath = cursor.getString(cursor.getColumnIndex("backdropPath"))
                    movie.overview = cursor.getString(cursor.getColumnIndex("overview"))
                    movie.releaseDate = cursor.getString(cursor.getColumnIndex("releaseDate"))
                    movies.add(movie)
                } while (cursor.moveToNext())
            }
        } catch (ex: Exception) {
            // A failure while reading is only printed; the rows read so far are still returned.
            ex.printStackTrace()
        } finally {
            closeCursor(cursor)
            readDb.close()
        }
        return movies
    }

    fun isFavourite(id: String): Boolean {
        val readDb = readableDatabase
        val cursor = readDb.query("favouriteMovies", null, "id = ?", arrayOf(id), null, null, null)
        try {
            // True when at least one row has this id.
            return cursor.moveToFirst()
        } finally {
            closeCursor(cursor)
            readDb.close()
        }
    }

    fun addFavourite(movie: Movie) {
        val writeDb = writableDatabase
        writeDb.beginTransaction()
        try {
            val values = ContentValues()
            values.put("id", movie.id)
            values.put("title", movie.title)
            values.put("voteAverage", movie.voteAverage)
            values.put("posterPath", movie.posterPath)
            values.put("backdropPath", movie.backdropPath)
            values.put("overview", movie.overview)
            values.put("releaseDate", movie.releaseDate)
            // A failed insert throws here, so the transaction is rolled back and the exception
            // reaches the caller.
            writeDb.insertOrThrow("favouriteMovies", null, values)
            writeDb.setTransactionSuccessful()
        } finally {
            writeDb.endTransaction()
            writeDb.close()
        }
    }


    private fun closeCursor(cursor: Cursor?) {
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
    }

    companion object {

        private var instance: MoviesDatabaseHelper? = null

        // Get the singleton instance of DatabaseHelper
        fun getInstance(): MoviesDatabaseHelper? {
            // Null until getOrCreate or setInstance has stored a helper.
            return instance
        }

        /**
         * Only the first call uses its context; later calls return the stored helper and ignore
         * the argument.
         */
        fun getOrCreate(context: Context): MoviesDatabaseHelper {
            if (getInstance() == null) {
                setInstance(MoviesDatabaseHelper(context))
            }
            return getInstance() as MoviesDatabaseHelper
        }

        /**
         * Passing null clears the shared helper, so the next getOrCreate builds a new one.
         */
        fun setInstance(helper: MoviesDatabaseHelper?) {
            instance = helper
        }
    }
}
