/*
 * Stores the app's settings, signed-in social users and a bookmark cache in one SQLite database,
 * reached through a single shared instance. Each public method takes the shared DB_LOCK monitor
 * and gets a database from the static OpenHelper. It then runs one statement or query and closes
 * the database in a finally block, so no handle stays open between calls. The mDbManager field is
 * reassigned by every call and has meaning only inside that lock. OpenHelper creates three tables
 * and seeds three empty settings rows on first open, and rebuilds everything on upgrade; if the
 * first context given to getInstance is null, no helper exists and every database method skips its
 * work.
 */
package br.org.fenletix.guiauol.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.manager.bean.BookmarkItemBean;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DatabaseManager {
	
	// logging tag
	private static final String LOG_TAG                   = DatabaseManager.class.getSimpleName();
	// constants
	private static final String DB_LOCK                   = "lock";
	// objects
	private static DatabaseManager instance               = null;
	// database parameters
	private static final int DATABASE_VERSION             = 3;
	private static final String DATABASE_NAME             = "guia_uol.db";
	/**
	 * Static and assigned only in the constructor; while it is null, every database method below
	 * does nothing and returns empty results.
	 */
	private static OpenHelper mOpenHelper                 = null;
	/**
	 * Overwritten by each method inside DB_LOCK and closed before the lock is released, so its
	 * value is meaningful only within one such block.
	 */
	private SQLiteDatabase mDbManager                     = null;
	private Context mContext                              = null;
	
	// setting stored data
	public static final String SETTING_SELECTED_CITY      = "selected_city";
	/**
	 * Together with SETTING_SELECTED_CITY these are the keys that onCreate seeds with empty
	 * values; because field is the primary key, those rows are changed through updateSetting, not
	 * inserted again.
	 */
	public static final String SETTING_LATEST_LONGITUDE   = "latest_latitude";
	public static final String SETTING_LATEST_LATITUDE    = "latest_longitude";
	// table Settings
	public static final String TABLE_SETTINGS              = "Settings";
	public static final String TABLE_SETTINGS_FIELD        = "field";
	public static final String TABLE_SETTINGS_VALUE        = "value";
	// table User
	private static final String TABLE_USER                 = "User";
	private static final String TABLE_USER_UNIQUE_ID       = "unique_id";
	private static final String TABLE_USER_AVATAR_URL      = "avatar_url";
	private static final String TABLE_USER_COD_PROFILE     = "cod_profile";
	private static final String TABLE_USER_COD_PROFILE_HASH= "cod_profile_hash";
	private static final String TABLE_USER_CREATED         = "created";
	private static final String TABLE_USER_GROUP_USER_ID   = "group_user_id";
	private static final String TABLE_USER_MODERATION      = "moderation";
	private static final String TABLE_USER_PRODUCT_GROUP_ID= "product_group_id";
	private static final String TABLE_USER_REPLY_NOTIFICATION = "reply_notification";
	private static final String TABLE_USER_SIGNATURE       = "signature";
	private static final String TABLE_USER_SOCIAL_ID       = "social_id";
	private static final String TABLE_USER_SOCIAL_NETWORK  = "social_network";
	private static final String TABLE_USER_SOURCE          = "source";
	private static final String TABLE_USER_THEME_ID        = "theme_id";
	private static final String TABLE_USER_TOKEN           = "token";
	private static final String TABLE_USER_NAME            = "user_name";
	private static final String TABLE_USER_ROLE            = "user_role";
	private static final String TABLE_USER_STATUS          = "user_status";
	// table for bookmark cache
	private static final String TABLE_BOOKMARK             = "bookmark_cache";
	private static final String TABLE_BOOKMARK_SUBJECT_ID  = "subject_id"; //PK
	private static final String TABLE_BOOKMARK_SUBJECT_TITLE = "subject_title";
	private static final String TABLE_BOOKMARK_SUBJECT_URL = "subject_url";
	private static final String TABLE_BOOKMARK_TAG_THEME   = "theme_id";
	/**
	 * A plain insert, so a field that already has a row collides with the primary key on field.
	 */
	private static final String INSERT_SETTINGS            = "insert into " + TABLE_SETTINGS + "("
			+ TABLE_SETTINGS_FIELD + ", " + TABLE_SETTINGS_VALUE + ") "
			+ "values (?,?)";
	/**
	 * Insert or replace keyed on the unique_id primary key: saving a user whose id already exists
	 * overwrites that whole row. The 18 placeholders follow this column order, which the bind
	 * indexes in insertUser must match.
	 */
	private static final String INSERT_USER                = "insert or replace into " + TABLE_USER + "("
			+ TABLE_USER_UNIQUE_ID + ", " + TABLE_USER_AVATAR_URL + ", "
			+ TABLE_USER_COD_PROFILE + ", " + TABLE_USER_COD_PROFILE_HASH + ", "
			+ TABLE_USER_CREATED + ", " + TABLE_USER_GROUP_USER_ID + ", "
			+ TABLE_USER_MODERATION + ", " + TABLE_USER_PRODUCT_GROUP_ID + ", "
			+ TABLE_USER_REPLY_NOTIFICATION + ", " + TABLE_USER_SIGNATURE + ", "
			+ TABLE_USER_SOCIAL_ID + ", " + TABLE_USER_SOCIAL_NETWORK + ", "
			+ TABLE_USER_SOURCE + ", " + TABLE_USER_THEME_ID + ", "
			+ TABLE_USER_TOKEN + ", " + TABLE_USER_NAME + ", "
			+ TABLE_USER_ROLE + ", " + TABLE_USER_STATUS + ") "
			+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Insert or replace keyed on subject_id, so caching a subject a second time replaces its
	 * title, URL and theme instead of adding a row.
	 */
	private static final String INSERT_BOOKMARK           = "insert or replace into " + TABLE_BOOKMARK + "("
			+ TABLE_BOOKMARK_SUBJECT_ID + ", " + TABLE_BOOKMARK_SUBJECT_TITLE + ", "
			+ TABLE_BOOKMARK_SUBJECT_URL + ", "
			+ TABLE_BOOKMARK_TAG_THEME + ") "
			+ "values (?,?,?,?)";
	
	/**
	 * Gets the <code>DatabaseManager</code> instance.
	 * @param context
	 * @return
	 */
	public static synchronized DatabaseManager getInstance(final Context context) {
		
		// The method is synchronized, so two threads cannot build separate managers; later calls
		// with another context still receive this first instance.
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		
		return instance;
		
	}
	private DatabaseManager(final Context context) {
		super();
		Log.d(LOG_TAG, "opening database manager!");
		// With a null context no helper is built, which leaves this manager permanently inert.
		if (context != null) {
			this.mContext = context;
			mOpenHelper = new OpenHelper(this.mContext);
		}
	}
	// ==================== settings methods ====================
	/**
	 * Retrieves a specific setting from the database
	 * @param settingField
	 * @return
	 * @throws SQLException
	 */
	public String retrieveSetting(final String settingField) throws SQLException {
		Log.d(LOG_TAG, "+ retrieveSetting:" + settingField);
		// Returned unchanged when the helper is absent or no row matches, so callers cannot tell a
		// missing field from a seeded field whose value is empty.
		String result = UtilString.STR_EMPTY;
		Cursor curSetting;
		
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					// The database is opened anew on every call; the finally block closes it even
					// if the query throws.
					this.mDbManager = mOpenHelper.getReadableDatabase();
					if (this.mDbManager != null) {
						curSetting = this.mDbManager.rawQuery(
								"SELECT " + TABLE_SETTINGS_FIELD + "," + TABLE_SETTINGS_VALUE 
								+" FROM " + TABLE_SETTINGS 
								+ " WHERE " + TABLE_SETTINGS_FIELD
								+ " = ?", new String[] { String.valueOf(settingField) });
						if (curSetting != null) {
							// field is the primary key, so at most one row can match and only the
							// first is read.
							if (curSetting.moveToFirst()) {
								final int colIndex = curSetting.getColumnIndex(TABLE_SETTINGS_VALUE);
								result = curSetting.getString(colIndex);
							}
						}
						if (curSetting != null && !curSetting.isClosed()) {
							curSetting.close();
						}
					}
				} finally {
					if (mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "- retrieveSetting");
		return result;
		
	}
	/**
	 * Inserts a setting into the database
	 * @param settingField
	 * @throws SQLException
	 */
	public void insertSetting(final String settingField, final String settingValue) throws SQLException {
		Log.d(LOG_TAG, "+ insertSetting:" + settingField + " " + settingValue);
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					// Opened for writing; the outer finally closes it after the inner finally has
					// closed the compiled statement.
					this.mDbManager = mOpenHelper.getWritableDatabase();
					if (this.mDbManager != null) {
						final SQLiteStatement insertSettingsStmt =
								this.mDbManager.compileStatement(INSERT_SETTINGS);
						try {
						// bindString rejects null, so both the field and the value must be
						// non-null.
						insertSettingsStmt.bindString(1, settingField);
						insertSettingsStmt.bindString(2, settingValue);		
						// executeInsert returns -1 when no row was added; that case is turned into
						// an SQLException for the caller.
						if (insertSettingsStmt.executeInsert() == -1) {
							throw new SQLException("Failure to insert setting");
						}
						} finally {
							insertSettingsStmt.close();
						}
					}
				} finally {
					if (mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "- insertSetting");
	}
	/**
	 * Updates a setting on the database
	 * @param settingField
	 * @throws SQLException
	 */
	public void updateSetting(final String settingField, final String settingValue) throws SQLException {
		Log.d(LOG_TAG, "+ updateSetting: " + settingField + " " + settingValue);
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getWritableDatabase();
					if (this.mDbManager != null) {
						final ContentValues settingsContentValues = new ContentValues();
						settingsContentValues.put(TABLE_SETTINGS_VALUE, settingValue);
						// update returns the number of rows changed. A field with no row yields 0,
						// which passes the -1 check, so a missing setting is neither created nor
						// reported here.
						final int updateResult = this.mDbManager.update(TABLE_SETTINGS, settingsContentValues,
								TABLE_SETTINGS_FIELD + "= ?", new String[] { String.valueOf(settingField) });
						if (updateResult == -1) {
							throw new SQLException("Failure to update setting");
						}
					}
				} finally {
					if (mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "- updateSetting");
	}
	/**
	 * Deletes all settings, resetting the table
	 */
	public void resetSettings() {
		// Removes every row, including the three seeded by onCreate; afterwards updateSetting on
		// those keys changes nothing until insertSetting recreates them.
		this.resetTable(TABLE_SETTINGS);
	}
	
	// ==================== user data methods ====================
	/**
	 * Inserts a user into the database
	 * @param socialBean
	 * @throws SQLException
	 */
	public void insertUser(final SocialUserBean socialBean) throws SQLException {
		// socialBean must be non-null, since it is dereferenced for this log before any other
		// check.
		Log.d(LOG_TAG, "+ insertUser: " + socialBean.getUniqueId());
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getWritableDatabase();
					if (this.mDbManager != null) {
						// saves the user token and source in the preferences
						SharedPreferencesManager.writePreferenceString(mContext, 
								"lastLoginToken",
								socialBean.getToken());
						SharedPreferencesManager.writePreferenceString(mContext, 
								"lastLoginSource",
								socialBean.getSource());
						
						// The preferences above are written before the insert runs, so they hold
						// the new token and source even if the insert then throws.
						final SQLiteStatement insertUserStmt =
								this.mDbManager.compileStatement(INSERT_USER);
						try {
						// bindString rejects null, so every string getter on the bean must return
						// a value; indexes 1 to 18 follow the column list of INSERT_USER.
						insertUserStmt.bindString(1, socialBean.getUniqueId());		
						insertUserStmt.bindString(2, socialBean.getAvatarUrl());
						insertUserStmt.bindString(3, socialBean.getCodProfile());
						insertUserStmt.bindString(4, socialBean.getCodProfileHash());
						insertUserStmt.bindString(5, socialBean.getCreated());
						insertUserStmt.bindString(6, socialBean.getGroupUserId());
						insertUserStmt.bindString(7, socialBean.getModeration());
						insertUserStmt.bindString(8, socialBean.getProductGroupId());
						// The boolean is stored as INTEGER 1 or 0; retrieveUserData maps only 1
						// back to true.
						int replyNotificaitonValue = 0;
						if (socialBean.isReplyNotification()) {
							replyNotificaitonValue = 1;
						}
						insertUserStmt.bindLong(9, replyNotificaitonValue);
						insertUserStmt.bindString(10, socialBean.getSignature());
						insertUserStmt.bindString(11, socialBean.getSocialId());
						insertUserStmt.bindString(12, socialBean.getSocialNetwork());
						insertUserStmt.bindString(13, socialBean.getSource());
						insertUserStmt.bindString(14, socialBean.getThemeId());
						insertUserStmt.bindString(15, socialBean.getToken());
						insertUserStmt.bindString(16, socialBean.getUserName());
						insertUserStmt.bindString(17, socialBean.getUserRole());
						insertUserStmt.bindString(18, socialBean.getUserStatus());
						if (insertUserStmt.executeInsert() == -1) {
							throw new SQLException("Failure to insert setting");
						}
						} finally {
							insertUserStmt.close();
						}
					}
				} finally {
					if (mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "- insertUser");
	}
	
	/**
	 * Retrieves all users stored on the database
	 * @return
	 */
	public List<SocialUserBean> selectAllUsers() {
		// A null condition and null arguments produce an unfiltered SELECT over the whole User
		// table.
		return this.retrieveUserData(null, null);
	}
	
	/**
	 * Finds user by social network type
	 * @param networkType
	 * @return
	 */
	public SocialUserBean selectBySocialNetwork(final SocialNetworkType networkType) {
		Log.d(LOG_TAG, "+selectBySocialNetwork: " + networkType.name());
		// retrieves based on the common field
		SocialUserBean socialBean = null;
		// UOLK is looked up under UOL's name, so both types share the same stored rows; asking for
		// UOLK returns the first row whose social_network equals UOL's name.
		final String socialNetwork = networkType == SocialNetworkType.UOLK ? 
				SocialNetworkType.UOL.getName() : networkType.getName(); 
		final String where = TABLE_USER_SOCIAL_NETWORK + " = ?";
		final List<SocialUserBean> socialBeans = this.retrieveUserData(where,
				new String[] { String.valueOf(socialNetwork) });
		if (socialBeans != null) {
			if (socialBeans.size() > 0) {
				// The query has no ORDER BY, so with several matches SQLite decides which row
				// comes first; null means no row matched.
				socialBean = socialBeans.get(0);
			}
		}
		// returns for single usage
		return socialBean;
	}
	
	/**
	 * Finds user by network source
	 * @param networkSource
	 * @return
	 */
	public SocialUserBean selectByNetworkSource(final String networkSource) {
		Log.d(LOG_TAG, "+selectByNetworkSource: " + networkSource);
		// retrieves based on the common field
		SocialUserBean socialBean = null;
		// Matches on the source column, the same value insertUser also writes to preferences as
		// lastLoginSource.
		final String where = TABLE_USER_SOURCE + " = ?";
		final List<SocialUserBean> socialBeans = this.retrieveUserData(where,
				new String[] { String.valueOf(networkSource) });
		if (socialBeans != null) {
			if (socialBeans.size() > 0) {
				socialBean = socialBeans.get(0);
			}
		}
		Log.d(LOG_TAG, "-selectByNetworkSource");
		// returns for single usage
		return socialBean;
	}
	
	/**
	 * Finds user by unique id
	 * @param uniqueId
	 * @return
	 */
	public SocialUserBean selectByUniqueId(final String uniqueId) {
		// retrieves based on the unique field
		SocialUserBean socialBean = null;
		// unique_id is the primary key, so at most one row can match and the result is that row or
		// null.
		final String where = TABLE_USER_UNIQUE_ID + " = ?";
		final List<SocialUserBean> socialBeans = this.retrieveUserData(where,
				new String[] { String.valueOf(uniqueId) });
		if (socialBeans != null) {
			if (socialBeans.size() > 0) {
				socialBean = socialBeans.get(0);
			}
		}
		// returns for single usage
		return socialBean;
	}
	
	/**
	 * Deletes all available users on the database.
	 */
	public void deleteAllUsers() {
		Log.d(LOG_TAG, "+ deleteAllUsers");
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getReadableDatabase();
					if (this.mDbManager != null) {
						// A null where clause deletes every row of the User table while keeping
						// the table itself.
						this.mDbManager.delete(TABLE_USER, null, null);
					}
				} finally {
					if (this.mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "- deleteAllUsers");
	}
	
	/**
	 * Deletes the users of informed social network on the database.
	 */
	public void deleteUsersFromSocialNetwork(final SocialNetworkType networkType) {
		final String whereField = TABLE_USER_SOCIAL_NETWORK + " = ?";
		// UOLK users are stored under UOL's network name, so UOLK is mapped to UOL here as in
		// selectBySocialNetwork.
		final String[] whereArgs = new String[] { String.valueOf(networkType == SocialNetworkType.UOLK ?
				SocialNetworkType.UOL.getName() : networkType.getName()) };
		Log.d(LOG_TAG, "+ deleteAllUsers");
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getReadableDatabase();
					if (this.mDbManager != null) {
						// May remove several rows, one for each stored user of that network.
						this.mDbManager.delete(TABLE_USER, whereField, whereArgs);
					}
				} finally {
					if (this.mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "- deleteAllUsers");
	}
	
	/**
	 * Deletes the user with the informed unique id on the database.
	 */
	public void deleteUserByUniqueId(final String uniqueId) {
		final String whereField = TABLE_USER_UNIQUE_ID + " = ?";
		final String[] whereArgs = new String[] { String.valueOf(uniqueId) };
		Log.d(LOG_TAG, "+ deleteAllUsers");
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getReadableDatabase();
					if (this.mDbManager != null) {
						// Deletes at most one row, since unique_id is the primary key; an unknown
						// id deletes nothing and raises no error.
						this.mDbManager.delete(TABLE_USER, whereField, whereArgs);
					}
				} finally {
					if (this.mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "- deleteAllUsers");
	}
	
	/**
	 * Retrieves user data, based on a "where" condition.
	 * @param whereCondition
	 * @param whereArgs values bound to the placeholders of the condition
	 * @return
	 * @throws SQLException
	 */
	private List<SocialUserBean> retrieveUserData(final String whereCondition, final String[] whereArgs) throws SQLException {
		
		// An empty list, never null, is returned when nothing matches or when the helper is
		// absent.
		List<SocialUserBean> socialBeanList = new ArrayList<SocialUserBean>();
		SocialUserBean socialBean;
		Cursor curUser;
		
		final StringBuilder strQuery = new StringBuilder();
		
		strQuery.append("SELECT * FROM " + TABLE_USER);
		// The condition text is concatenated into the SQL, so callers pass column constants with ?
		// placeholders and put the values in whereArgs; a null or empty condition leaves the query
		// unfiltered.
		if (UtilString.isStringNotEmpty(whereCondition)) {
			strQuery.append(" WHERE " + whereCondition);
		}
		
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getReadableDatabase();
					if (this.mDbManager != null) {
						// rawQuery binds whereArgs in order to the ? placeholders; with no
						// condition, whereArgs is null and nothing is bound.
						curUser = this.mDbManager.rawQuery(strQuery.toString(), whereArgs);
						if (curUser != null) {
							// moveToFirst returns false on an empty result, which skips the loop
							// and yields the empty list.
							if (curUser.moveToFirst()) {
								do {
									socialBean = new SocialUserBean();
									// Columns are found by name, so the table's column order does
									// not matter, but getColumnIndex returns -1 for a name that is
									// not in the result.
									socialBean.setUniqueId(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_UNIQUE_ID)));
									socialBean.setAvatarUrl(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_AVATAR_URL)));
									socialBean.setCodProfile(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_COD_PROFILE)));
									socialBean.setCodProfileHash(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_COD_PROFILE_HASH)));
									socialBean.setCreated(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_CREATED)));
									socialBean.setGroupUserId(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_GROUP_USER_ID)));
									socialBean.setModeration(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_MODERATION)));
									socialBean.setProductGroupId(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_PRODUCT_GROUP_ID)));
									boolean replyNotification = false;
									// Any stored value other than 1, including 0, reads back as
									// false.
									if (curUser.getInt(curUser.getColumnIndex(TABLE_USER_REPLY_NOTIFICATION)) == 1) {
										replyNotification = true;
									}
									socialBean.setReplyNotification(replyNotification);
									socialBean.setSignature(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_SIGNATURE)));
									socialBean.setSocialId(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_SOCIAL_ID)));
									
									socialBean.setSocialNetwork(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_SOCIAL_NETWORK)));
									socialBean.setSource(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_SOURCE)));
									
									socialBean.setThemeId(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_THEME_ID)));
									socialBean.setToken(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_TOKEN)));
									socialBean.setUserName(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_NAME)));
									socialBean.setUserRole(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_ROLE)));
									socialBean.setUserStatus(
											curUser
											.getString(curUser.getColumnIndex(TABLE_USER_STATUS)));
									
									socialBeanList.add(socialBean);
								} while (curUser.moveToNext());
							}
							curUser.close();
						}
					}
				} finally {
					if (this.mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		return socialBeanList;
	}
	// -------------------- bookmark table methods -------------
	
	/**
	 * Inserts many cached bookmarks on database.
	 * @param bookmarkItens
	 */
	public void insertCachedBookmarks(Context context, final Set<BookmarkItemBean> bookmarkItens) {
		// A null or empty set does nothing. Each item goes through the single-item overload, which
		// opens and closes the database once per item, so an SQLException partway through leaves
		// the earlier items stored.
		if ((bookmarkItens != null) && !bookmarkItens.isEmpty()) {
			for(BookmarkItemBean currentBookmark : bookmarkItens)  {
				this.insertCachedBookmarks(context, currentBookmark);
			}
		}
	}
	/**
	 * Inserts a cached bookmark on database.
	 * @param bookmarkItem
	 * @throws SQLException
	 */
	public void insertCachedBookmarks(Context context, final BookmarkItemBean bookmarkItem) {
		// bookmarkItem must be non-null, since toString is called on it for this log.
		Log.d(LOG_TAG, "+insertCachedBookmarks[" + bookmarkItem.toString() + "]");
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getWritableDatabase();
					if (this.mDbManager != null) {
						final SQLiteStatement insertBookmarkStmt =
								this.mDbManager.compileStatement(INSERT_BOOKMARK);
						try {
						// bindString rejects null, so subject id, title, URL and theme id must all
						// be non-null; an existing subject_id has its row replaced.
						insertBookmarkStmt.bindString(1, bookmarkItem.getSubjectId());
						insertBookmarkStmt.bindString(2, bookmarkItem.getSubjectTitle());		
						insertBookmarkStmt.bindString(3, bookmarkItem.getSubjectUrl());
						insertBookmarkStmt.bindString(4, bookmarkItem.getThemeId());
						if (insertBookmarkStmt.executeInsert() == -1) {
							throw new SQLException("Failure to insert bookmark");
						}
						} finally {
							insertBookmarkStmt.close();
						}
					}
				} finally {
					if (mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "-insertCachedBookmarks");
	}
	/**
	 * Deletes all cached bookmarks, resetting the table
	 */
	public void clearBookmarkCache() {
		// Empties bookmark_cache through resetTable; the table and its schema remain.
		this.resetTable(TABLE_BOOKMARK);
	}
	
	/**
	 * Deletes the cached bookmark with the informed subject id
	 */
	public void deleteBookmarkCache(final String subjectId) {
		Log.d(LOG_TAG, "+ deleteBookmarkCache[" + subjectId + "]");
		final String whereField = TABLE_BOOKMARK_SUBJECT_ID + " = ?";
		final String[] whereArgs = new String[] { String.valueOf(subjectId) };
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getReadableDatabase();
					if (this.mDbManager != null) {
						// An unknown subject id deletes nothing and raises no error.
						this.mDbManager.delete(TABLE_BOOKMARK, whereField, whereArgs);
					}
				} finally {
					if (this.mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "- deleteBookmarkCache");
	}
	
	/**
	 * Retrieves the cached bookmarks.
	 * @return
	 */
	public List<BookmarkItemBean> retrieveBookmarkCache(final String subjectId) {
		
		// An empty list, never null, is returned when the cache is empty or the helper is absent.
		List<BookmarkItemBean> cachedBookmarkList = new ArrayList<BookmarkItemBean>();
		BookmarkItemBean cachedBookmarkItem;
		Cursor curBookmark;
		String[] queryArgs = null;
		
		final StringBuilder strQuery = new StringBuilder();
		
		strQuery.append("SELECT * FROM " + TABLE_BOOKMARK);
		// A null or empty subjectId leaves queryArgs null and returns the whole cache; otherwise
		// at most one item comes back, since subject_id is the primary key.
		if (UtilString.isStringNotEmpty(subjectId)) {
			strQuery.append(" WHERE " + TABLE_BOOKMARK_SUBJECT_ID + " = ?");
			queryArgs = new String[] { subjectId };
		}
		
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getReadableDatabase();
					if (this.mDbManager != null) {						
						curBookmark = this.mDbManager.rawQuery(strQuery.toString(), queryArgs);
						if (curBookmark != null) {
							if (curBookmark.moveToFirst()) {
								do {
									cachedBookmarkItem = new BookmarkItemBean();
									cachedBookmarkItem.setSubjectId(
											curBookmark
											.getString(curBookmark.getColumnIndex(TABLE_BOOKMARK_SUBJECT_ID)));
									cachedBookmarkItem.setSubjectTitle(
											curBookmark
											.getString(curBookmark.getColumnIndex(TABLE_BOOKMARK_SUBJECT_TITLE)));
									cachedBookmarkItem.setSubjectUrl(
											curBookmark
											.getString(curBookmark.getColumnIndex(TABLE_BOOKMARK_SUBJECT_URL)));
									cachedBookmarkItem.setThemeId(
											curBookmark
											.getString(curBookmark.getColumnIndex(TABLE_BOOKMARK_TAG_THEME)));
									cachedBookmarkList.add(cachedBookmarkItem);
								} while (curBookmark.moveToNext());
							}
							curBookmark.close();
						}
					}
				} finally {
					if (mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		
		return cachedBookmarkList;
		
	}
	
	
	/**
	 * Shared by resetSettings and clearBookmarkCache; a delete with a null where clause removes
	 * all rows but keeps the table, under the same lock and open-close pattern as the other
	 * methods.
	 */
	private void resetTable(final String tableToReset) {
		Log.d(LOG_TAG, "+ resetTable[" + tableToReset + "]");
		synchronized (DB_LOCK) {
			if (mOpenHelper != null) {
				try {
					this.mDbManager = mOpenHelper.getReadableDatabase();
					if (this.mDbManager != null) {
						this.mDbManager.delete(tableToReset, null, null);
					}
				} finally {
					if (this.mDbManager != null) {
						this.mDbManager.close();
					}
				}
			}
		}
		Log.d(LOG_TAG, "- resetTable");
	}
	
	
	/**
	 * SQLiteOpenHelper calls onCreate when the database file is first created and onUpgrade when
	 * the stored version is below DATABASE_VERSION. The nested class reads the outer table and
	 * column constants directly.
	 */
	static private class OpenHelper extends SQLiteOpenHelper {
		
		/**
		 * SQL string scripts
		 */
		private static final String CREATE_TABLE_SETTINGS = "CREATE TABLE " 
				+ TABLE_SETTINGS 
				+ " ("
				+ TABLE_SETTINGS_FIELD + " TEXT PRIMARY KEY, "
				+ TABLE_SETTINGS_VALUE + " TEXT)";
		private static final String DROP_TABLE_SETTINGS = "DROP TABLE IF EXISTS " + TABLE_SETTINGS;
		/**
		 * The ? sits inside quotes and serves as a text marker, not a bind placeholder; onCreate
		 * swaps it out with String.replace. For example, replacing it with selected_city gives
		 * VALUES ('selected_city' , ''), a row whose value is empty.
		 */
		private static final String INSERT_SETTING = "INSERT INTO " 
				+ TABLE_SETTINGS 
				+ "("
				+ TABLE_SETTINGS_FIELD + ", " + TABLE_SETTINGS_VALUE + ") "
				+ "VALUES ('?' , '')";
		// user table scripts
		private static final String CREATE_TABLE_USER = "CREATE TABLE " 
				+ TABLE_USER 
				+ " ("
				+ TABLE_USER_UNIQUE_ID + " TEXT PRIMARY KEY, "
				+ TABLE_USER_AVATAR_URL + " TEXT, "
				+ TABLE_USER_COD_PROFILE + " TEXT, "
				+ TABLE_USER_COD_PROFILE_HASH + " TEXT, "
				+ TABLE_USER_CREATED + " TEXT, "
				+ TABLE_USER_GROUP_USER_ID + " TEXT, "
				+ TABLE_USER_MODERATION + " TEXT, " 
				+ TABLE_USER_PRODUCT_GROUP_ID + " TEXT, "
				+ TABLE_USER_REPLY_NOTIFICATION + " INTEGER, "
				+ TABLE_USER_SIGNATURE + " TEXT, "
				+ TABLE_USER_SOCIAL_ID + " TEXT, "
				+ TABLE_USER_SOCIAL_NETWORK + " TEXT, "
				+ TABLE_USER_SOURCE + " TEXT, "
				+ TABLE_USER_THEME_ID + " TEXT, "
				+ TABLE_USER_TOKEN + " TEXT, "
				+ TABLE_USER_NAME + " TEXT, "
				+ TABLE_USER_ROLE + " TEXT, "
				+ TABLE_USER_STATUS + " TEXT)";
		
		private static final String DROP_TABLE_USER = "DROP TABLE IF EXISTS " + TABLE_USER;
		public static final String CREATE_TABLE_BOOKMARK = "CREATE TABLE " 
				+ TABLE_BOOKMARK 
				+ " ("
				+ TABLE_BOOKMARK_SUBJECT_ID + " TEXT PRIMARY KEY, "
				+ TABLE_BOOKMARK_SUBJECT_TITLE + " TEXT, "
				+ TABLE_BOOKMARK_SUBJECT_URL + " TEXT, "
				+ TABLE_BOOKMARK_TAG_THEME + " TEXT)";
		public static final String DROP_TABLE_BOOKMARK = "DROP TABLE IF EXISTS " + TABLE_BOOKMARK;
		OpenHelper(final Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(final SQLiteDatabase db) {
			if (db != null) {
				Log.i(LOG_TAG, "Creating " + DATABASE_NAME + " database.");
				// All three tables are created before the seed rows are inserted into Settings.
				db.execSQL(CREATE_TABLE_SETTINGS);
				db.execSQL(CREATE_TABLE_USER);
				db.execSQL(CREATE_TABLE_BOOKMARK);
				// creates initial settings
				db.execSQL(INSERT_SETTING.replace("?", SETTING_SELECTED_CITY));
				db.execSQL(INSERT_SETTING.replace("?", SETTING_LATEST_LATITUDE));
				db.execSQL(INSERT_SETTING.replace("?", SETTING_LATEST_LONGITUDE));
			}
		}
		
		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			if (db != null) {
				Log.w(LOG_TAG, "Upgrading database, this will drop tables and recreate.");
				// Every table is dropped whatever oldVersion and newVersion are, so any upgrade
				// loses stored settings, users and bookmarks; onCreate then rebuilds the schema
				// and reseeds the empty settings.
				db.execSQL(DROP_TABLE_SETTINGS);
				db.execSQL(DROP_TABLE_USER);
				db.execSQL(DROP_TABLE_BOOKMARK);
				onCreate(db);
			}
		}
	}
	
}
