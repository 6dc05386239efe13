/*
 * Stores app notifications in one SQLite table of 27 columns, a single row shape shared by every
 * kind of notification. Each AddtoNotification method writes one row and fills the columns its
 * kind doesn't use with "" or 0, and getallnotification maps each row back onto a Notifications
 * object by column position. The status column marks a row new (0) or seen (1): getnewcount counts
 * the zeros and updatestatus sets a row to 1. Each method opens its own connection through the
 * helper, while the nested DatabaseManager enum can hold one shared writable connection between
 * init and closeDatabase.
 */
package com.belralia.tamilsms.Provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belralia.tamilsms.model.Notifications;
import com.belralia.tamilsms.model.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NotiDatabaseHandler extends SQLiteOpenHelper{

	private SQLiteDatabase myDataBase; 
	private final Context myContext;

	public NotiDatabaseHandler(Context context) {
		// onCreate runs only when this database file doesn't exist yet. An edit to the column list
		// there reaches existing installs only through a version change handled in onUpgrade.
		super(context, FDATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		// Instance field initializers run before the constructor body, so the null given to
		// DB_PATH at its declaration is applied first and this path stays. checkDataBase joins it
		// with the database name.
		DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
	}

	String DB_PATH = null;

	private static final String FDATABASE_NAME = "newnotifications";
	private static final String FTABLE_NAME = "notifications";


	/**
	 * The order these columns are declared in onCreate fixes positions 0 to 26, which
	 * getallnotification reads. A new column added anywhere but the end shifts every later index
	 * there.
	 */
	private static final String FKEY_ID = "id";
	
	private static final String FKEY_title = "title";
	private static final String FKEY_image = "image";
	private static final String FKEY_timestamp = "timestamp";
	private static final String FKEY_type = "type";
	private static final String FKEY_status = "status";
	
	private static final String FKEY_status_id = "status_id";
	private static final String FKEY_filename = "filename";
	private static final String FKEY_cat_id = "cat_id";
	private static final String FKEY_author = "author";
	private static final String FKEY_authorid = "authorid";
	private static final String FKEY_orginal = "orginal";
	private static final String FKEY_statustype = "statustype";
	private static final String FKEY_userimage = "userimage";
	private static final String FKEY_extension = "extension";
	private static final String FKEY_downloads = "downloads";
	
	private static final String FKEY_favourites = "favourites";
	private static final String FKEY_views = "views";
	private static final String FKEY_comments = "comments";
	private static final String FKEY_created = "created";
	private static final String FKEY_like = "likes";
	
	private static final String FKEY_kind = "kind";
	private static final String FKEY_titles = "titles";
	private static final String FKEY_query = "querys";


	private static final String FKEY_category_name = "category_name";
	private static final String FKEY_category_image = "category_image";
	private static final String FKEY_s_type = "s_type";


	private static final int DATABASE_VERSION = 1;


	
	/**
	 * id is INTEGER PRIMARY KEY, so it aliases the rowid: insert returns it, and RemoveNoti and
	 * updatestatus match on it. s_type is TEXT even though AddtoNotification_searchcategory passes
	 * an Integer, so TEXT affinity stores that value as text.
	 */
	@Override
	public void onCreate(SQLiteDatabase notidb) {
		notidb.execSQL("CREATE TABLE " + FTABLE_NAME 
		+ "(" + FKEY_ID + " INTEGER PRIMARY KEY," 
		+ FKEY_title + " TEXT," 
		+ FKEY_image + " TEXT,"
		+ FKEY_timestamp + " TEXT,"
		+ FKEY_type + " INTEGER,"
		+ FKEY_status + " INTEGER,"
		+ FKEY_status_id + " INTEGER,"
		+ FKEY_filename + " TEXT,"
		+ FKEY_cat_id + " INTEGER,"
		+ FKEY_author + " TEXT,"
		+ FKEY_authorid + " INTEGER,"
		+ FKEY_orginal + " TEXT,"
		+ FKEY_statustype + " TEXT,"
		+ FKEY_userimage + " TEXT,"
		+ FKEY_extension + " TEXT,"
		
		+ FKEY_downloads + " INTEGER,"
		+ FKEY_favourites + " INTEGER,"
		+ FKEY_views + " INTEGER,"
		+ FKEY_comments + " INTEGER,"
		+ FKEY_created + " TEXT,"
		
		+ FKEY_category_name + " TEXT,"
		+ FKEY_category_image + " TEXT,"
		
		+ FKEY_like + " INTEGER,"
		+ FKEY_kind + " TEXT,"
		+ FKEY_titles + " TEXT,"
		+ FKEY_query + " TEXT,"
		+ FKEY_s_type + " TEXT)"
				);
	}

	/**
	 * Empty, so a version change keeps the existing table exactly as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase notidb, int oldVersion, int newVersion) {

	}

	/**
	 * When the probe can't open the file, getReadableDatabase makes the helper create it and run
	 * onCreate. When the file exists, nothing is kept open here.
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			this.getReadableDatabase();
		}
	}

	/**
	 * Probes the file with a read-only open. A missing or unreadable file throws SQLiteException,
	 * which is swallowed and reported as false. The probe handle is closed at once so it doesn't
	 * stay open.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + FDATABASE_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	// Status Notification  
	public int  AddtoNotification_status(String tit, String imag,String tim, Integer type,Status singlestatus) {
		// Stores the common fields plus every field of the Status object in one row, with querys
		// and s_type left empty. It returns the new id, or -1 when insert fails, narrowed to int.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FKEY_title, tit);
		values.put(FKEY_image,imag); 
		values.put(FKEY_timestamp, tim);
		values.put(FKEY_type,type);
		values.put(FKEY_status, 0); //0 -> New//1 -> Seen

		values.put(FKEY_status_id, singlestatus.getId());
		values.put(FKEY_filename, singlestatus.getThumbnail());
		values.put(FKEY_cat_id, singlestatus.getCat_id());
		values.put(FKEY_author, singlestatus.getUser());
		values.put(FKEY_authorid, singlestatus.getUserid());
		values.put(FKEY_orginal, singlestatus.getOriginal());
		values.put(FKEY_statustype, singlestatus.getType());
		values.put(FKEY_userimage, singlestatus.getUserimage());
		values.put(FKEY_extension, singlestatus.getExtension());
		values.put(FKEY_downloads, singlestatus.getDownloads());
		values.put(FKEY_favourites, singlestatus.getFavourites());
		values.put(FKEY_views, singlestatus.getViews());
		values.put(FKEY_comments, singlestatus.getComments());
		values.put(FKEY_created, singlestatus.getCreated());
		values.put(FKEY_category_name, singlestatus.getCategory_name());
		values.put(FKEY_category_image, singlestatus.getCategory_image());
		values.put(FKEY_like, singlestatus.getLike());
		values.put(FKEY_kind,singlestatus.getKind());
		values.put(FKEY_titles,singlestatus.getTitle());
		values.put(FKEY_query,"");
		values.put(FKEY_s_type,"");



		long row_id = db.insert(FTABLE_NAME,null,values);
		db.close();
		return (int) row_id;
	}
	
	// Follow Notification 
	public int  AddtoNotification_follow(String tit, String imag,String tim, Integer type,Integer userid,String user,String userimage) {
		// Follow rows keep only the user id, name and image besides the common fields. Every other
		// integer column gets 0 and every text column gets "". getallnotification relies on this,
		// because it runs Integer.parseInt over the integer columns and a NULL there would throw.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FKEY_title, tit);
		values.put(FKEY_image,imag); 
		values.put(FKEY_timestamp, tim);
		values.put(FKEY_type,type);
		values.put(FKEY_status, 0); //0 -> New//1 -> Seen

		values.put(FKEY_status_id, 0);
		values.put(FKEY_filename, "");
		values.put(FKEY_author, user);
		values.put(FKEY_authorid, userid);
		values.put(FKEY_orginal, "");
		values.put(FKEY_statustype, "");
		values.put(FKEY_userimage, userimage);
		values.put(FKEY_extension, "");
		values.put(FKEY_downloads, 0);
		values.put(FKEY_favourites, 0);
		values.put(FKEY_views, 0);
		values.put(FKEY_comments, 0);
		values.put(FKEY_created, "");
		values.put(FKEY_like, 0);
		values.put(FKEY_kind,"");
		values.put(FKEY_titles,"");
		
		values.put(FKEY_cat_id, 0);
		values.put(FKEY_category_name,"");
		values.put(FKEY_category_image,"");
		values.put(FKEY_query,"");
		values.put(FKEY_s_type,"");



		long row_id = db.insert(FTABLE_NAME,null,values);
		db.close();
		return (int) row_id;
	}

	// Category Notification 
		public int  AddtoNotification_category(String tit, String imag,String tim, Integer type,Integer categoryid,String category,String categoryimage) {
			// Category rows fill cat_id, category_name and category_image and blank the rest the
			// same way as follow rows.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FKEY_title, tit);
			values.put(FKEY_image,imag); 
			values.put(FKEY_timestamp, tim);
			values.put(FKEY_type,type);
			values.put(FKEY_status, 0); //0 -> New//1 -> Seen
		
			values.put(FKEY_status_id, 0);
			values.put(FKEY_filename, "");
			values.put(FKEY_author, "");
			values.put(FKEY_authorid, 0);
			values.put(FKEY_orginal, "");
			values.put(FKEY_statustype, "");
			values.put(FKEY_userimage, "");
			values.put(FKEY_extension,"");
			values.put(FKEY_downloads, 0);
			values.put(FKEY_favourites, 0);
			values.put(FKEY_views, 0);
			values.put(FKEY_comments, 0);
			values.put(FKEY_created, "");
			values.put(FKEY_like, 0);
			values.put(FKEY_kind,"");
			values.put(FKEY_titles,"");
			
			values.put(FKEY_cat_id, categoryid);
			values.put(FKEY_category_name,category);
			values.put(FKEY_category_image,categoryimage);
			values.put(FKEY_query,"");
			values.put(FKEY_s_type,"");
			
			
			long row_id = db.insert(FTABLE_NAME,null,values);
			db.close();
			return (int) row_id;
		}

	
		// Normal Notification 
		public int  AddtoNotification_message(String tit, String imag,String tim, Integer type,String noti_msg,int reply) {
			// Message rows start with status 1, so they are stored as already seen and never add
			// to getnewcount.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FKEY_title, tit);
			values.put(FKEY_image,imag); 
			values.put(FKEY_timestamp, tim);
			values.put(FKEY_type, type);
			values.put(FKEY_status, 1); //0 -> New//1 -> Seen
			values.put(FKEY_status_id, 0);
			values.put(FKEY_filename, "");
			
			values.put(FKEY_author, "");
			values.put(FKEY_authorid, 0);
			values.put(FKEY_orginal, "");
			values.put(FKEY_statustype, "");
			values.put(FKEY_userimage, "");
			values.put(FKEY_extension, "");
			values.put(FKEY_downloads, 0);
			values.put(FKEY_favourites, 0);
			values.put(FKEY_views, 0);
			values.put(FKEY_comments, 0);
			values.put(FKEY_created, "");
			values.put(FKEY_like, 0);
			values.put(FKEY_kind,"");
			values.put(FKEY_titles,"");
			// In message rows, cat_id holds reply and the querys column holds noti_msg, not a
			// category or a search query.
			values.put(FKEY_cat_id, reply);
			values.put(FKEY_category_name,"");
			values.put(FKEY_category_image,"");
			values.put(FKEY_query,noti_msg);
			values.put(FKEY_s_type,"");
			
			long row_id = db.insert(FTABLE_NAME,null,values);
			db.close();
			return (int) row_id;
		}
		
		// All Category Related Notification 
		public int  AddtoNotification_searchcategory(String tit, String imag,String tim, Integer type,Integer categoryid,String category,String categoryimage,String query,Integer querytype) {
			// Fills the same columns as the category rows, plus the query text in querys and
			// querytype in s_type. For example, querytype 3 comes back from getallnotification as
			// the string "3" through setS_type.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FKEY_title, tit);
			values.put(FKEY_image,imag); 
			values.put(FKEY_timestamp, tim);
			values.put(FKEY_type,type);
			values.put(FKEY_status, 0); //0 -> New//1 -> Seen
			
			values.put(FKEY_status_id, 0);
			values.put(FKEY_filename, "");
			values.put(FKEY_author, "");
			values.put(FKEY_authorid, 0);
			values.put(FKEY_orginal, "");
			values.put(FKEY_statustype, "");
			values.put(FKEY_userimage, "");
			values.put(FKEY_extension,"");
			values.put(FKEY_downloads, 0);
			values.put(FKEY_favourites, 0);
			values.put(FKEY_views, 0);
			values.put(FKEY_comments, 0);
			values.put(FKEY_created, "");
			values.put(FKEY_like, 0);
			values.put(FKEY_kind,"");
			values.put(FKEY_titles,"");
			
			values.put(FKEY_cat_id, categoryid);
			values.put(FKEY_category_name,category);
			values.put(FKEY_category_image,categoryimage);
			values.put(FKEY_query,query);
			values.put(FKEY_s_type,querytype);
			
		
			long row_id = db.insert(FTABLE_NAME,null,values);
			db.close();
			return (int) row_id;
		}	
		
		
		// Web Link Notification 
				public int  AddtoNotification_link(String tit, String imag,String tim, Integer type,String link) {
					// Link rows start as seen (status 1) and put the link in the querys column.
					// All other columns get the blank defaults.
					SQLiteDatabase db = this.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put(FKEY_title, tit);
					values.put(FKEY_image,imag); 
					values.put(FKEY_timestamp, tim);
					values.put(FKEY_type, type);
					values.put(FKEY_status, 1); //0 -> New//1 -> Seen
					values.put(FKEY_status_id, 0);
					values.put(FKEY_filename, "");
					
					values.put(FKEY_author, "");
					values.put(FKEY_authorid, 0);
					values.put(FKEY_orginal, "");
					values.put(FKEY_statustype, "");
					values.put(FKEY_userimage, "");
					values.put(FKEY_extension, "");
					values.put(FKEY_downloads, 0);
					values.put(FKEY_favourites, 0);
					values.put(FKEY_views, 0);
					values.put(FKEY_comments, 0);
					values.put(FKEY_created, "");
					values.put(FKEY_like, 0);
					values.put(FKEY_kind,"");
					values.put(FKEY_titles,"");
					values.put(FKEY_cat_id, 0);
					values.put(FKEY_category_name,"");
					values.put(FKEY_category_image,"");
					values.put(FKEY_query,link);
					values.put(FKEY_s_type,"");
					
					long row_id = db.insert(FTABLE_NAME,null,values);
					db.close();
					return (int) row_id;
				}

				
				
				
	/**
	 * Reads every row, highest id first. On an empty table moveToFirst is false and an empty list
	 * comes back.
	 */
	public List<Notifications> getallnotification() {
		List<Notifications> notificationList = new ArrayList<Notifications>();
		String selectQuery = "SELECT  * FROM " + FTABLE_NAME + " ORDER BY id DESC";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {

			Notifications notification= new Notifications();
			// These indices follow the column order in onCreate. Integer columns are read as
			// strings and then parsed, so a NULL in any of them throws NumberFormatException.
			notification.setNoti_id(Integer.parseInt(cursor.getString(0)));
			notification.setNoti_title(cursor.getString(1));
			notification.setNoti_image(cursor.getString(2));
			notification.setNoti_timestamp(cursor.getString(3));
			notification.setNoti_type(Integer.parseInt(cursor.getString(4)));
			notification.setNoti_status(Integer.parseInt(cursor.getString(5)));
			notification.setId(Integer.parseInt(cursor.getString(6)));
			notification.setThumbnail(cursor.getString(7));
			notification.setCat_id(Integer.parseInt(cursor.getString(8)));
			notification.setUser(cursor.getString(9));
			notification.setUserid(Integer.parseInt(cursor.getString(10)));
	
			notification.setOriginal(cursor.getString(11));
			notification.setType(cursor.getString(12));
			notification.setUserimage(cursor.getString(13));
			notification.setExtension(cursor.getString(14));
			notification.setDownloads(Integer.parseInt(cursor.getString(15)));
			
			notification.setFavourites(Integer.parseInt(cursor.getString(16)));
			notification.setViews(Integer.parseInt(cursor.getString(17)));
			notification.setComments(Integer.parseInt(cursor.getString(18)));
			notification.setCreated(cursor.getString(19));
			
			notification.setCategory_name(cursor.getString(20));
			notification.setCategory_image(cursor.getString(21));
				
			notification.setLike(Integer.parseInt(cursor.getString(22)));
			notification.setKind(cursor.getString(23));
			notification.setTitle(cursor.getString(24));
			notification.setQuery(cursor.getString(25));
			notification.setS_type(cursor.getString(26));

			notificationList.add(notification);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return notificationList;
	}
	
	
	/**
	 * The null where clause matches every row, so the table is emptied but keeps its schema.
	 */
	public void deleteallNoti() 
	{ 
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(FTABLE_NAME, null, null);
		db.close();
	}
	
	public void RemoveNoti(int Noti_ID) 
	{ 
		SQLiteDatabase db = this.getWritableDatabase();
		// The id is appended into the where clause; an id with no matching row deletes nothing.
		db.delete(FTABLE_NAME, FKEY_ID+"="+Noti_ID, null);
		db.close();
	}

	public int updatestatus(int noti_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Marks the row seen, which drops it from getnewcount. The method returns 0 whether or not
		// a row matched.
		values.put(FKEY_status, 1);

		db.update(FTABLE_NAME,values, FKEY_ID+"="+noti_id, null);
		db.close();

		return 0;
	}
	
	public int getnewcount() {
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table
		// and count is then 0.
		String countQuery = "SELECT COUNT(*) FROM "+ FTABLE_NAME +" WHERE status=0";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * Enum singleton holding one writable connection. isDbClosed keeps init from opening a second
	 * connection and keeps closeDatabase from closing twice.
	 */
	public enum DatabaseManager {
		INSTANCE;
		private boolean isDbClosed;
		private SQLiteDatabase notidb;
		NotiDatabaseHandler dbHelper;


		DatabaseManager() {
			isDbClosed = true;
		}

		/**
		 * Each call makes a new helper, but a connection is opened only while isDbClosed is true.
		 * A second init before closeDatabase replaces dbHelper, while notidb keeps the connection
		 * from the earlier call.
		 */
		public void init(Context ctx) {
			dbHelper = new NotiDatabaseHandler(ctx);
			if (isDbClosed) {
				isDbClosed = false;
				notidb = dbHelper.getWritableDatabase();

			}
		}

		public boolean isDatabaseClosed() {
			return this.isDbClosed;
		}

		// if there are other methods call this from them or just call this
		// whenever you have to interact with DB
		public void closeDatabase() {
			// Does nothing before the first init or after a previous close. Otherwise it sets the
			// flag first, then closes the connection and then the helper.
			if (!isDbClosed && notidb != null) {
				isDbClosed = true;
				notidb.close();
				dbHelper.close();
			}
		}
	}

}
