/*
 * Keeps category ids and titles in a one-table SQLite database named "offline", so a category list
 * can be shown when the server gives none. Add_Category inserts one row per call,
 * delete_categories empties the table, and getCategories reads the rows back as Category objects.
 * Each method opens the database and closes it before it returns, so no connection stays open
 * between calls.
 */
package com.belralia.tamilsms.Provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belralia.tamilsms.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cache of the server's categories.
 */
public class OfflineDatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "offline";
	private static final String TABLE_CATEGORIES = "categories";

	private static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";

	public OfflineDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no key or unique constraint, so adding the same id twice stores two rows and
		// getCategories returns both.
		db.execSQL("CREATE TABLE " + TABLE_CATEGORIES + "(" + KEY_ID + " INTEGER," + KEY_TITLE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void Add_Category(Category category) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, category.getId());
		values.put(KEY_TITLE, category.getTitle());
		db.insert(TABLE_CATEGORIES, null, values);
		db.close();
	}

	/**
	 * The categories in the order they were stored.
	 */
	public List<Category> getCategories() {
		List<Category> categories = new ArrayList<Category>();
		SQLiteDatabase db = this.getReadableDatabase();
		// A null column list returns the columns in CREATE TABLE order, which is why the loop
		// reads index 0 as the id and index 1 as the title.
		Cursor cursor = db.query(TABLE_CATEGORIES, null, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			categories.add(new Category(cursor.getString(1), cursor.getInt(0)));
		}
		cursor.close();
		db.close();
		return categories;
	}

	public void delete_categories() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CATEGORIES, null, null);
		db.close();
	}
}
