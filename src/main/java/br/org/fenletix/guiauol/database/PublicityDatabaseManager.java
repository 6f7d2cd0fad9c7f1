/*
 * Keeps publicity settings as field/value text pairs in one SQLite table, behind a single shared
 * instance. OpenHelper creates the table with field as primary key and seeds 21 known fields with
 * empty values; an upgrade drops the table and seeds it again. Each public method locks LOCK_DB,
 * opens a readable or writable database, runs one query, insert, update or delete, then closes the
 * database in a finally block. The mDbManager field is shared between calls and reassigned each
 * time. If the first getInstance call passes a null context, every operation does nothing and
 * retrievePublicity returns the empty string.
 */
package br.org.fenletix.guiauol.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

/**
 * 
 * This class must be used to create and manage the publicity database. It was
 * implemented as singleton.
 * 
 */
public class PublicityDatabaseManager {

	/**
	 * These names must match the literal SQL in OpenHelper, which writes Publicity, field and
	 * value out directly.
	 */
	public static final String TABLE_PUBLICITY = "Publicity";
	public static final String TABLE_SETTINGS_FIELD = "field";
	public static final String TABLE_SETTINGS_VALUE = "value";
	/**
	 * Field keys seeded by OpenHelper.onCreate; each is the primary key of one row and is what
	 * callers pass as the field argument.
	 */
	public static final String PUBLICITY_BANNER_BACKGROUND_COLOUR = "banner_background_colour";
	public static final String PUBLICITY_BANNER_TEMPLATE_DATE = "banner_template_date";
	public static final String PUBLICITY_BANNER_TEMPLATE_URL_PORTRAIT = "banner_template_url_portrait";
	public static final String PUBLICITY_BANNER_TEMPLATE_URL_LANDSCAPE = "banner_template_url_landscape";
	public static final String PUBLICITY_BANNER_URL_PORTRAIT = "banner_url_portrait";
	public static final String PUBLICITY_BANNER_URL_LANDSCAPE = "banner_url_landscape";
	public static final String PUBLICITY_FULLPAGE_TEMPLATE_DATE = "fullpage_template_date";
	public static final String PUBLICITY_FULLPAGE_TEMPLATE_URL_PORTRAIT = "fullpage_template_url_portrait";
	public static final String PUBLICITY_FULLPAGE_TEMPLATE_URL_LANDSCAPE = "fullpage_template_url_landscape";
	public static final String PUBLICITY_FULLPAGE_URL_PORTRAIT = "fullpage_url_portrait";
	public static final String PUBLICITY_FULLPAGE_URL_LANDSCAPE = "fullpage_url_landscape";
	public static final String PUBLICITY_JUMBOSLIDE_TEMPLATE_DATE = "jumboslide_template_date";
	public static final String PUBLICITY_JUMBOSLIDE_TEMPLATE_URL_PORTRAIT = "jumboslide_template_url_portrait";
	public static final String PUBLICITY_JUMBOSLIDE_TEMPLATE_URL_LANDSCAPE = "jumboslide_template_url_landscape";
	public static final String PUBLICITY_JUMBOSLIDE_URL_PORTRAIT = "jumboslide_url_portrait";
	public static final String PUBLICITY_JUMBOSLIDE_URL_LANDSCAPE = "jumboslide_url_landscape";
	public static final String PUBLICITY_SELO_TEMPLATE_DATE = "selo_template_date";
	public static final String PUBLICITY_SELO_TEMPLATE_URL_PORTRAIT = "selo_template_url_portrait";
	public static final String PUBLICITY_SELO_TEMPLATE_URL_LANDSCAPE = "selo_template_url_landscape";
	public static final String PUBLICITY_SELO_URL_PORTRAIT = "selo_url_portrait";
	public static final String PUBLICITY_SELO_URL_LANDSCAPE = "selo_url_landscape";
	private static final String DATABASE_NAME = "pub_guia_uol.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table and
	 * re-seeds empty values, so every stored value is lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String LOG_TAG = PublicityDatabaseManager.class.getSimpleName();
	/**
	 * Every public method synchronizes on this one static string, so database work from all
	 * callers runs one operation at a time.
	 */
	private static final String LOCK_DB = "lock";
	/**
	 * Parameterized insert used by insertPublicity; the two placeholders are bound to field and
	 * then value.
	 */
	private static final String INSERT_PUBLICITY = "insert into " + TABLE_PUBLICITY + "(" + TABLE_SETTINGS_FIELD + ", " + TABLE_SETTINGS_VALUE + ") values (?,?)";

	private static PublicityDatabaseManager instance = null;
	/**
	 * Static, and built only when the singleton is constructed, from the context of the first
	 * getInstance call.
	 */
	private static OpenHelper openHelper = null;
	private Context mContext = null;
	/**
	 * Reassigned by each operation and closed in its finally block, so it only holds a usable
	 * database while LOCK_DB is held.
	 */
	private SQLiteDatabase mDbManager = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            android application context
	 */
	private PublicityDatabaseManager(Context context) {
		Log.d(LOG_TAG, "Creating database manager!");

		// A null context leaves openHelper null, so later calls only log and return without
		// touching storage.
		if (context != null) {
			this.mContext = context;
			openHelper = new OpenHelper(this.mContext);
		}
	}

	/**
	 * Retrieve the instance of the publicity DatabaseManager
	 * 
	 * @param context
	 *            android application context
	 * @return DatabaseManager publicity manager instance
	 */
	public static synchronized PublicityDatabaseManager getInstance(Context context) {
		// Only the first call's context is used; later calls get the same instance whatever
		// context they pass.
		if (instance == null) {
			instance = new PublicityDatabaseManager(context);
		}

		return instance;
	}

	/**
	 * This private class is used to setup the publicity database. On upgrade the
	 * current database is dropped and recreated.
	 * 
	 * 
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		private static final String CREATE_TABLE_PUBLICITY = "CREATE TABLE Publicity (field TEXT PRIMARY KEY, value TEXT)";
		private static final String DROP_TABLE_PUBLICITY = "DROP TABLE IF EXISTS Publicity";
		/**
		 * Shadows the outer INSERT_PUBLICITY inside this class; onCreate replaces the ? with a
		 * key, so selo_url_landscape gives VALUES ('selo_url_landscape' , ''), seeding that key
		 * with an empty string.
		 */
		private static final String INSERT_PUBLICITY = "INSERT INTO Publicity(field, value) VALUES ('?' , '')";

		/**
		 * Constructor
		 * 
		 * @param context
		 *            android application context
		 */
		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (db != null) {
				Log.i(LOG_TAG, "Creating " + DATABASE_NAME + " database.");

				// The 21 inserts below give every known field a row with value '', so
				// updatePublicity has a row to change on a fresh database.
				db.execSQL(CREATE_TABLE_PUBLICITY);

				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_BANNER_BACKGROUND_COLOUR));

				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_BANNER_TEMPLATE_DATE));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_BANNER_TEMPLATE_URL_PORTRAIT));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_BANNER_TEMPLATE_URL_LANDSCAPE));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_BANNER_URL_PORTRAIT));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_BANNER_URL_LANDSCAPE));

				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_FULLPAGE_TEMPLATE_DATE));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_FULLPAGE_TEMPLATE_URL_PORTRAIT));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_FULLPAGE_TEMPLATE_URL_LANDSCAPE));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_FULLPAGE_URL_PORTRAIT));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_FULLPAGE_URL_LANDSCAPE));

				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_JUMBOSLIDE_TEMPLATE_DATE));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_JUMBOSLIDE_TEMPLATE_URL_PORTRAIT));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_JUMBOSLIDE_TEMPLATE_URL_LANDSCAPE));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_JUMBOSLIDE_URL_PORTRAIT));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_JUMBOSLIDE_URL_LANDSCAPE));

				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_SELO_TEMPLATE_DATE));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_SELO_TEMPLATE_URL_PORTRAIT));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_SELO_TEMPLATE_URL_LANDSCAPE));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_SELO_URL_PORTRAIT));
				db.execSQL(INSERT_PUBLICITY.replace("?", PUBLICITY_SELO_URL_LANDSCAPE));
			}
		}

		/**
		 * On upgrade this method drop and re-create all the configured tables
		 * in the database
		 * 
		 * @param db
		 *            SQLite database
		 * @param oldVersion
		 *            old version code
		 * @param newVersion
		 *            new version code
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (db != null) {
				Log.w(LOG_TAG, "Upgrading database, this will drop tables and recreate.");

				// Dropping first is needed because onCreate issues a plain CREATE TABLE, which
				// would fail while the old table exists.
				db.execSQL(DROP_TABLE_PUBLICITY);
				onCreate(db);
			}
		}
	}

	/**
	 * Method called to retrieve the value of a specific publicity field
	 * 
	 * @param field
	 *            publicity field name
	 * @return field value
	 */
	public String retrievePublicity(String field) throws SQLException {
		Log.d(LOG_TAG, "+ retrievePublicity: " + field);

		// Stays the empty string when openHelper is null or no row matches the field.
		String returnValue = UtilString.STR_EMPTY;

		synchronized (LOCK_DB) {
			if (openHelper != null) {
				try {
					mDbManager = openHelper.getReadableDatabase();
					if (mDbManager != null) {
						// String.valueOf turns a null field into the text null, so a null key
						// looks up a row named null instead of failing.
						Cursor dbCursor = mDbManager.rawQuery("SELECT " + TABLE_SETTINGS_FIELD + "," + TABLE_SETTINGS_VALUE + " FROM " + TABLE_PUBLICITY + " WHERE " + TABLE_SETTINGS_FIELD + " = ?", new String[] { String.valueOf(field) });

						if (dbCursor != null) {
							if (dbCursor.moveToFirst()) {
								int valueColumnIndex = dbCursor.getColumnIndex(TABLE_SETTINGS_VALUE);
								// A seeded field still holds '', so callers cannot tell it apart
								// from a field with no row.
								returnValue = dbCursor.getString(valueColumnIndex);
							}
						}

						if (dbCursor != null && !dbCursor.isClosed()) {
							dbCursor.close();
						}
					}
				} finally {
					if (mDbManager != null) {
						// Closing here means every call reopens the database through the helper.
						mDbManager.close();
					}
				}
			}
		}

		Log.d(LOG_TAG, "- retrievePublicity");

		return returnValue;
	}

	public void insertPublicity(String field, String value) throws SQLException {
		Log.d(LOG_TAG, "+ insertPublicity: " + field + " " + value);

		synchronized (LOCK_DB) {
			if (openHelper != null) {
				try {
					mDbManager = openHelper.getWritableDatabase();
					if (mDbManager != null) {
						SQLiteStatement insertPublicityStmt = mDbManager.compileStatement(INSERT_PUBLICITY);
						try {
							// Field is the primary key, so a key that already has a row, including
							// every seeded key, cannot be inserted again.
							insertPublicityStmt.bindString(1, field);
							insertPublicityStmt.bindString(2, value);

							long rawId = insertPublicityStmt.executeInsert();
							// A -1 row id is reported as an SQLException; the finally blocks still
							// close the statement and the database.
							if (rawId == -1) {
								throw new SQLException("Failure to insert publicity info");
							}
						} finally {
							insertPublicityStmt.close();
						}
					}
				} finally {
					if (mDbManager != null) {
						mDbManager.close();
					}
				}
			}
		}

		Log.d(LOG_TAG, "- insertPublicity");
	}

	public void updatePublicity(String field, String value) throws SQLException {
		Log.d(LOG_TAG, "+ updatePublicity: " + field + " " + value);

		synchronized (LOCK_DB) {
			if (openHelper != null) {
				try {
					mDbManager = openHelper.getWritableDatabase();
					if (mDbManager != null) {
						ContentValues updateValues = new ContentValues();
						updateValues.put(TABLE_SETTINGS_VALUE, value);

						// Changes only the row whose field matches; if none matches, as after
						// resetPublicity, zero rows change and no exception is raised.
						int retVal = mDbManager.update(TABLE_PUBLICITY, updateValues, TABLE_SETTINGS_FIELD + "= ?", new String[] { String.valueOf(field) });

						if (retVal == -1) {
							throw new SQLException("Failure to update publicity");
						}
					}
				} finally {
					if (mDbManager != null) {
						mDbManager.close();
					}
				}
			}
		}

		Log.d(LOG_TAG, "- updatePublicity");
	}

	public void resetPublicity() {
		Log.d(LOG_TAG, "+ resetPublicity");

		synchronized (LOCK_DB) {
			if (openHelper != null) {
				try {
					mDbManager = openHelper.getWritableDatabase();
					if (mDbManager != null) {
						// Deletes every row, seeded ones included, so afterwards retrievePublicity
						// returns empty strings and updatePublicity changes nothing until
						// insertPublicity adds rows back.
						mDbManager.delete(TABLE_PUBLICITY, null, null);
					}
				} finally {
					if (mDbManager != null) {
						mDbManager.close();
					}
				}
			}
		}

		Log.d(LOG_TAG, "- resetPublicity");
	}
}
