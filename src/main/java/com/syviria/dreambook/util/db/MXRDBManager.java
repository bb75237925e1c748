/*
 * Stores the app's local SQLite data: users and their linked accounts, books with their
 * compatibility and second-part records, download caches, hot points, inbox messages, folders and
 * a few small tables. One shared instance comes from getInstance. SQLiteOpenHelper calls onCreate
 * to build the current schema in a new file, and onUpgrade to replay column and table additions on
 * older files. Most methods go through the generic insert, update, delete and select helpers,
 * which share one static write lock, while the inbox methods write through the database handle
 * directly. Book rows are turned into objects by getBookFromCursor and written through two field
 * maps, one for local saves and one for server syncs. Many user queries target whichever User row
 * has isLogin set to 1.
 */
package com.syviria.dreambook.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.syviria.dreambook.manager.TagListManager;
import com.syviria.dreambook.model.AuthUser;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.CacheProgress;
import com.syviria.dreambook.model.HotPoint;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.Message;
import com.syviria.dreambook.model.Notice;
import com.syviria.dreambook.model.SwingEgg;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.share.DeviceIdSharePreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Extends SQLiteOpenHelper, which owns opening and versioning the file named by DATABASE_NAME.
 * Both constructors are private, so the only way to get an instance is getInstance.
 */
public class MXRDBManager extends SQLiteOpenHelper {

	/**
	 * Table names passed to the generic helpers. The create statements below write their table
	 * names as literals, except the swing egg statement, which concatenates TABLE_SWING_EGG.
	 * Changing a value here therefore renames nothing on disk; it only redirects the queries that
	 * use the constant.
	 */
	public static class Tables {
		public static String TABLE_USER = "User";
		public static String TABLE_AUTH_USER = "AuthUser";
		public static String TABLE_BOOK = "Book";
		public static String TABLE_READ_RECORD = "ReadRecord";
		// book详情表
		public static String TABLE_BOOK_DETAIL = "BookDetail";
		// 下载进度缓存的表
		public static String TABLE_CACHE_PROGRESS = "CacheProgress";
		// 热点表
		public static String TABLE_HOT_POINT = "HotPoint";
		// 收件箱
		public static String TABLE_INBOX = "Inbox";
		// 收件箱 记录
		public static String TABLE_INBOX_RECORD = "InboxRecord";
		// 激活表
		public static String TABLE_ACTIVATION = "Activation";
		// 序列码表
		public static String TABLE_SERIAL_UNLOCK = "SerialUnlock";
		// 彩蛋
		public static String TABLE_SWING_EGG = "swingEgg";

		public static String TABLE_BOOKFOLDER = "BookFolder";// 绘本目录

		/**
		 * Links folders and books through the folderGuid and bookGuid text columns. deleteBook
		 * calls DBBookShelfManager.deleteRelevance for a book before it deletes that book's own
		 * rows.
		 */
		public static String TABLE_BOOKFOLDER_RELEVANCE = "BookFolderRelevance";// 绘本目录关联表
		/**
		 * Holds one row per book guid with unlock type, price, locked pages, mail URL and
		 * publisher. getBook copies these values onto the Book it returns, and addBook and
		 * syncServerBookData insert a row next to each new Book row.
		 */
		public static String TABLE_BOOKCOMPAT = "BookCompat"; // 绘本兼容课堂模式
		/**
		 * Keyed by the second-part guid that DownloadHelper.getPart2Guid derives from a book guid,
		 * as deleteBook shows. getAllPartTwoInfo lists only the rows whose loadState is not 3.
		 */
		public static String TABLE_BOOK_PARTTWO_INFO = "BookPartTwoInfo"; // 记录第二部分资源的其他信息
	}

	/**
	 * These are the hasRead values for Inbox rows. The saveMessage overloads write HAS_NOT_READ,
	 * updateHasRead writes HAS_READ, and getNoReadCount counts HAS_NOT_READ. The Book table's
	 * extInt2 read flag uses the opposite convention, where 0 means read.
	 */
	private static final int HAS_NOT_READ = 0;
	private static final int HAS_READ = 1;
	/**
	 * Application context, set only by the one-argument constructor. onUpgrade, getAllTagIds,
	 * getBooksByTagId, deleteBook and the DBUserCoinManager calls in the user mapping all pass it
	 * on, so they depend on the instance having been built through getInstance.
	 */
	private Context mContext = null;

	/**
	 * The same name is used by SQLiteOpenHelper to open the file and by deleteDatabase to remove
	 * it through Context.
	 */
	private static final String DATABASE_NAME = "dreambookpro.db";
	/**
	 * SQLiteOpenHelper compares this value with the version stored in the file. When this one is
	 * higher, it calls onUpgrade with the stored number as oldVersion and then records this
	 * number.
	 */
	private static final int DATABASE_VERSION = 30;
	/**
	 * Static, so there is one lock for the whole process. insert, update and delete each hold it
	 * around a single write, so writers using those helpers take turns. select does not take it,
	 * and neither do the inbox methods that call the database directly.
	 */
	private static Object mDBWriteLock = new Object();

	// ---------- user table -----------
	private final String SQL_CREATE_TABLE_USER = "create table User"
			+ "("
			+ "userID INTEGER DEFAULT 0 PRIMARY KEY,"
			+ "name VARCHAR DEFAULT '',"
			+ "account VARCHAR DEFAULT '',"
			+ "psw VARCHAR DEFAULT '',"
			+ "accountType INTEGER DEFAULT 0,"
			+ "accountSource INTEGER DEFAULT 0,"
			+ "gender SMALLINT DEFAULT 1,"
			+ "grade VARCHAR DEFAULT '',"
			+ "imgPath VARCHAR DEFAULT '',"
			+ "hotPointCount INTEGER DEFAULT 0,"
			+ "onLineCount INTEGER DEFAULT 0,"
			+ "offLineCount INTEGER DEFAULT 0,"
			+ "sharedCount INTEGER DEFAULT 0,"
			+ "passKid INTEGER DEFAULT 0,"
			+ "isNeedUpload SMALLINT DEFAULT 0,"
			+ "isLogin SMALLINT DEFAULT 0,"
			+ "serverURL VARCHAR DEFAULT '',"
			+ "schoolID VARCHAR DEFAULT '',"
			+ "schoolName VARCHAR DEFAULT '',"
			+ "classID VARCHAR DEFAULT '',"
			+ "className VARCHAR DEFAULT '',"
			+ "provinceID VARCHAR DEFAULT '',"
			+ "provinceName VARCHAR DEFAULT '',"
			+ "cityID VARCHAR DEFAULT '',"
			+ "cityName VARCHAR DEFAULT '',"
			+ "areaID VARCHAR DEFAULT '',"
			+ "areaName VARCHAR DEFAULT '',"
			+ "deltaHotPointCount INTEGER DEFAULT 0,"
			+ "mxrCoin VARCHAR DEFAULT '0',"
			+ "deviceId VARCHAR DEFAULT '',"
			+ "userPressIds VARCHAR DEFAULT '',"
			+ "userAuthority SMALLINT DEFAULT 0,"
			// 手机号
			+ "extStr1 VARCHAR DEFAULT '',"
			// 用户年龄
			+ "extStr2 VARCHAR DEFAULT '',"
			+ "extInt1 INTEGER DEFAULT 0,"
			+ "extInt2 INTEGER DEFAULT 0,"
			// vip标记
			+ "vipFlag INTEGER DEFAULT 0,"
			+ "vipStartDate VARCHAR DEFAULT '',"
			+ "vipEndDate VARCHAR DEFAULT '',"
			+ "vipOverDays INTEGER DEFAULT 0);";

	// ---------- authUser table -----------
	private final String SQL_CREATE_TABLE_AUTH_USER = "create table AuthUser"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "userID INTEGER REFERENCES User(userID) ON DELETE CASCADE ON UPDATE CASCADE,"
			+ "authUserID INTEGER DEFAULT 0," + "name VARCHAR DEFAULT '',"
			+ "account VARCHAR DEFAULT ''," + "psw VARCHAR DEFAULT '',"
			+ "accountType INTEGER DEFAULT 0," + "gender SMALLINT DEFAULT 0,"
			+ "imgPath VARCHAR DEFAULT ''," + "isAuthorized SMALLINT DEFAULT 0,"
			+ "serverURL VARCHAR DEFAULT ''," + "extStr1 VARCHAR DEFAULT '',"
			+ "extStr2 VARCHAR DEFAULT ''," + "extInt1 INTEGER DEFAULT 0,"
			+ "extInt2 INTEGER DEFAULT 0" + ");";

	// ---------- book table -----------
	private final String SQL_CREATE_TABLE_BOOK = "create table Book"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "guid VARCHAR DEFAULT '',"
			+ "path VARCHAR DEFAULT '',"
			+ "isbn VARCHAR DEFAULT '',"
			+ "bookID VARCHAR DEFAULT '',"
			+ "bookName VARCHAR DEFAULT '',"
			+ "pressID VARCHAR DEFAULT '',"
			+ "pressName VARCHAR DEFAULT '',"
			+ "author VARCHAR DEFAULT '',"
			+ "splashImgPath VARCHAR DEFAULT '',"
			+ "coverImgPath VARCHAR DEFAULT '',"
			+ "downloadPercent REAL DEFAULT 0,"
			+ "totalSize REAL DEFAULT 0,"
			+ "hotPoints INTEGER DEFAULT 0,"
			+ "readedHotPoints INTEGER DEFAULT 0,"
			+ "readTime INTEGER DEFAULT 0,"
			+ "seriesID INTEGER DEFAULT 0,"
			+ "series VARCHAR DEFAULT '',"
			+ "bookType VARCHAR DEFAULT '0'," + "loadState INTEGER DEFAULT 0,"
			+ "lastReadIndex INTEGER DEFAULT 0,"
			+ "createDate VARCHAR DEFAULT '',"
			+ "fileListURL VARCHAR DEFAULT '',"
			+ "updateState INTEGER DEFAULT 0,"
			// 等待下载的绘本正序排序
			+ "orderIndex INTEGER DEFAULT -2,"
			// 桌面绘本正序排列
			+ "readIndex INTEGER DEFAULT -2,"
			// 绘本下载排序
			+ "downloadIndex INTEGER DEFAULT -2,"
			// 标签列表id：
			+ "extStr1 VARCHAR DEFAULT '',"
			// 绘本列表id：
			+ "extStr2 VARCHAR DEFAULT '',"
			+ "extInt1 INTEGER DEFAULT 0,"
			// 绘本是否已读 0：已读 1：未读
			+ "extInt2 INTEGER DEFAULT 0,"
			// 绘本加载类型
			+ "loadType INTEGER DEFAULT 0,"
			// 创建者用户id
			+ "createrUserID VARCHAR DEFAULT '',"
			// 绘本来源 0:默认 1:金钥匙
			+ "bookSource INTEGER DEFAULT 0,"
			// 绘本来源备注
			+ "sourceContent VARCHAR DEFAULT '',"
			// 绘本来源类型
			+ "shelfType INTEGER DEFAULT 7,"
			// 删除的不可见页码
			+ "deletedPageNos VARCHAR DEFAULT ''," + "bookReadType INTEGER DEFAULT 0,"
			// 绘本类别
			+ "bookCategory INTEGER DEFAULT 0," + "bookDesc VARCHAR DEFAULT '',"
			// 绘本是否可以免费解锁 0:不可以 1:可以
			+ "isFreeByScan INTEGER DEFAULT 0," + "qaId INTEGER DEFAULT 0 ,"
			// 订单时间
			+ "orderTime varchar DEFAULT '',"
			// vip标记
			+ "vipFlag INTEGER DEFAULT 0);";

	// ---------- book PartTwo info -----------
	private final String SQL_CREATE_TABLE_BOOK_PARTTWO_INFO = "create table BookPartTwoInfo"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "guid VARCHAR DEFAULT '',"
			+ "fileListURL VARCHAR DEFAULT '',"
			+ "loadState INTEGER DEFAULT 0,"
			+ "bookName VARCHAR DEFAULT '',"
			+ "createDate VARCHAR DEFAULT '',"
			+ "totalSize REAL DEFAULT 0" + ");";

	/**
	 * guid matches Book.guid. getBook merges the unlock fields from this table, and getLockedPage
	 * and getUnlockTypeAndPrice read parts of a row without loading the Book.
	 */
	private final String SQL_CREATE_TABLE_BOOKCOMPAT = "create table BookCompat"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "guid VARCHAR DEFAULT '',"
			+ "lockedPage VARCHAR DEFAULT '',"// 锁定页码
			+ "unlockType INTEGER DEFAULT 0,"// 解锁类型
			+ "bookPrice DOUBLE DEFAULT 0,"// 金币
			+ "publisherID INTEGER DEFAULT 0," + "bookMailUrl VARCHAR DEFAULT '',"
			+ "readType INTEGER DEFAULT 0,"// 阅读方式
			+ "extStr1 VARCHAR DEFAULT ''," + "extStr2 VARCHAR DEFAULT '',"
			+ "extInt1 INTEGER DEFAULT 0," + "extInt2 INTEGER DEFAULT 0" + ");";

	private final String SQL_CREATE_TABLE_READ_RECORD = "create table ReadRecord ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "guid VARCHAR DEFAULT ''," + ")";

	/**
	 * Each folder carries its own tagId and orderIndex. createTime is a BIGINT, so it holds a
	 * number, unlike the Book table, which keeps its dates as text.
	 */
	private final String SQL_CREATE_TABLE_BOOKFOLDER = "create table BookFolder"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "guid VARCHAR DEFAULT '',"
			+ "name VARCHAR DEFAULT '',"
			+ "tagId VARCHAR DEFAULT '',"
			+ "createTime BIGINT DEFAULT 0,"
			+ "orderIndex INTEGER DEFAULT 0" + ");";

	/**
	 * Neither column is unique and there is no key on the pair, so the same folderGuid and
	 * bookGuid link can be inserted more than once.
	 */
	private final String SQL_CREATE_TABLE_BOOKFOLDERRELEVANCE = "create table BookFolderRelevance"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "folderGuid VARCHAR DEFAULT '',"
			+ "bookGuid VARCHAR DEFAULT ''"
			+ ");";

	// ---------- book detail table -----------
	private final String SQL_CREATE_TABLE_BOOK_DETAIL = "create table BookDetail"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "bookDetailId VARCHAR DEFAULT '',"
			+ "bookMailURL VARCHAR DEFAULT '',"
			+ "bookDetailName VARCHAR DEFAULT '',"
			+ "bookDetailSize INTEGER DEFAULT 0,"
			+ "bookDesc VARCHAR DEFAULT '',"
			+ "othersURL VARCHAR DEFAULT '',"
			+ "previewPagePic VARCHAR DEFAULT '',"
			+ "markerURL VARCHAR DEFAULT '',"
			+ "xmlURL VARCHAR DEFAULT '',"
			+ "modelURL VARCHAR DEFAULT '',"
			+ "fromUser VARCHAR DEFAULT '',"
			+ "extStr2 VARCHAR DEFAULT ''," + "extInt1 INTEGER DEFAULT 0,"
			+ "extInt2 INTEGER DEFAULT 0" + ");";
	// ---------- book progress table -----------
	private final String SQL_CREATE_TABLE_CACHE_PROGRESS = "create table CacheProgress"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "url VARCHAR DEFAULT '',"
			+ "progress INTEGER DEFAULT 0,"
			+ "guid VARCHAR DEFAULT '');";
	// ----------- hot point table -----
	private final String SQL_CREATE_TABLE_HOT_POINT = "create table HotPoint"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "guid VARCHAR DEFAULT '',"
			+ "actionID VARCHAR DEFAULT '',"
			+ "hasRead NUMERIC,"
			+ "extStr1 VARCHAR DEFAULT '',"
			+ "extStr2 VARCHAR DEFAULT '',"
			+ "extInt1 INTEGER DEFAULT 0,"
			+ "extInt2 INTEGER DEFAULT 0);";
	// ----------- inbox table -----
	private final String SQL_CREATE_TABLE_INBOX = "create table Inbox"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "msgID VARCHAR DEFAULT '',"
			+ "userID INTEGER DEFAULT 0,"
			+ "msgTitle VARCHAR DEFAULT '',"
			+ "msgURL VARCHAR DEFAULT '',"
			+ "isImportant SMALLINT DEFAULT 0,"
			+ "msgPraise VARCHAR DEFAULT '',"
			+ "msgThumbImg VARCHAR DEFAULT '',"
			+ "createTime BIGINT DEFAULT 0,"
			+ "createName VARCHAR DEFAULT '',"
			+ "createrType VARCHAR DEFAULT '',"
			+ "hasRead SMALLINT DEFAULT 0);";
	// ----------- inboxRecord table -----
	private final String SQL_CREATE_TABLE_INBOX_RECORD = "create table InboxRecord"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "msgID VARCHAR DEFAULT '',"
			+ "userID INTEGER DEFAULT 0,"
			+ "msgType INTEGER DEFAULT 0,"
			+ "hasDelete SMALLINT DEFAULT 0,"
			+ "hasRead SMALLINT DEFAULT 0,"
			+ "latestTime VARCHAR DEFAULT '');";
	// ----------- Activation table -----
	private final String SQL_CREATE_TABLE_ACTIVATION = "create table Activation"
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "userID INTEGER DEFAULT 0,"
			+ "deviceID VARCHAR DEFAULT '',"
			+ "activationCode VARCHAR DEFAULT '',"
			+ "bookGUID VARCHAR DEFAULT '',"
			+ "activatState INTEGER DEFAULT 201000);";

	// ----------- SerialUnlock table -----
	private final String SQL_CREATE_TABLE_SERIAL_UNLOCK = "create table SerialUnlock"
			+ "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "serialNum VARCHAR DEFAULT '');";

	// ----------- 彩蛋 table -----
	private final String SQL_CREATE_SWING_EGG = "create table "
			+ Tables.TABLE_SWING_EGG + " ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "bookId VARCHAR DEFAULT ''" + ");";
	// ----------- HandDrawBook table, read by getWebURLByGUIDForHandDraw -----
	private final String SQL_CREATE_TABLE_HAND_DRAW_BOOK = "create table HandDrawBook"
			+ "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "guid VARCHAR DEFAULT ''," + "bookID VARCHAR DEFAULT '');";
	// 词库绘本增加fileListUrl
	private final String SQL_ALTER_TABLE_BOOK = "alter table Book add column fileListURL VARCHAR DEFAULT '';";

	// 下载排序orderIndex
	private final String SQL_ALTER_TABLE_BOOK_ADD_ORDERINDEX = "alter table Book add column orderIndex INTEGER DEFAULT -2;";
	// 桌面绘本正序排列
	private final String SQL_ALTER_TABLE_BOOK_ADD_READINDEX = "alter table Book add column readIndex INTEGER DEFAULT -2;";
	// 下载排序downloadIndex
	private final String SQL_ALTER_TABLE_BOOK_ADD_DOWNLOADINDEX = "alter table Book add column downloadIndex INTEGER DEFAULT -2;";
	// User表增加积分
	private final String SQL_ALTER_TABLE_BOOK_ADD_MXRCOIN = "alter table User add column mxrCoin VARCHAR DEFAULT '0';";
	// User表增加设备id
	private final String SQL_ALTER_TABLE_BOOK_ADD_DEVICEID = "alter table User add column deviceId VARCHAR DEFAULT '';";
	// 增加热点变化量的标识配置
	private final String SQL_ALTER_TABLE_BOOK_ADD_DELTA_HOT_PINT_COUNT = "alter table User add column deltaHotPointCount INTEGER DEFAULT 0;";

	// 更新绘本标识
	private final String SQL_ALTER_TABLE_BOOK_ADD_UPDATESTATE = "alter table Book add column updateState INTEGER DEFAULT 0;";

	// 用户字段添加年级
	private final String SQL_ALTER_TABLE_USER_ADD_GRADE = "alter table User add column grade VARCHAR DEFAULT '';";

	// 绘本表添加作者字段
	private final String SQL_ALTER_TABLE_BOOK_ADD_AUTHOR = "alter table Book add column author VARCHAR DEFAULT '';";

	// 绘本增加加载类型字段
	private final String SQL_ALTER_TABLE_BOOK_ADD_LOADTYPE = "alter table Book add column loadType INTEGER DEFAULT 0;";
	// 绘本表添加创建者用户id字段
	private final String SQL_ALTER_TABLE_BOOK_ADD_USERID = "alter table Book add column createrUserID VARCHAR DEFAULT '';";
	// 绘本表添加来源字段
	private final String SQL_ALTER_TABLE_BOOK_ADD_BOOKSOURCE = "alter table Book add column bookSource INTEGER DEFAULT 0;";
	// 绘本表添加来源备注
	private final String SQL_ALTER_TABLE_BOOK_ADD_SOURCECONTENT = "alter table Book add column sourceContent VARCHAR DEFAULT '';";
	// 绘本表添加绘本来源类型
	private final String SQL_ALTER_TABLE_BOOK_ADD_SHELFTYPE = "alter table Book add column shelfType INTEGER DEFAULT 7";
	// 绘本表添加绘本类别
	private final String SQL_ALTER_TABLE_BOOK_ADD_BOOKCATEGORY = "alter table Book add column bookCategory INTEGER DEFAULT 0";

	// User表添加用户的绘本数组
	private final String SQL_ALTER_TABLE_USER_ADD_AUTHORITY = "alter table User add column userPressIds VARCHAR DEFAULT '';";

	// User表添加用户的权限
	private final String SQL_ALTER_TABLE_USER_ADD_DELETEPAGE = "alter table User add column userAuthority SMALLINT DEFAULT 0;";
	// bookInfo表增加删除页号
	private final String SQL_ALTER_TABLE_BOOK_ADD_DEL = "alter table Book add column deletedPageNos VARCHAR DEFAULT '';";
	// 绘本从单一读取类型到多种
	private final String SQL_ALTER_TABLE_BOOK_ADD_READ_TYPE = "alter table Book add column bookReadType INTEGER DEFAULT 0;";

	// 绘本增加描述
	private final String SQL_ALTER_TABLE_BOOK_ADD_DESC = "alter table Book add column bookDesc VARCHAR DEFAULT '';";
	// 绘本增加问题qaId
	private final String SQL_ALTER_TABLE_BOOK_ADD_QAID = "alter table Book add column qaId INTEGER DEFAULT 0;";
	// 绘本增加是否可以免费解锁字段
	private final String SQL_ALTER_TABLE_BOOK_ADD_FREE_SCAN = "alter table Book add column isFreeByScan INTEGER DEFAULT 0;";
	// 绘本增加订单时间
	private final String SQL_ALTER_TABLE_BOOK_ADD_ORDER_TIME = "alter table Book add column orderTime varchar DEFAULT '';";
	// 用户表增加vip相关字段
	private final String SQL_ALTER_TABLE_USER_ADD_VIPFLAG = "alter table User add column vipFlag INTEGER DEFAULT 0;";
	/**
	 * The VIP start and end dates are plain text with no format enforced by the schema.
	 * setContentValueForUser writes them as the User holds them, and getUserFromCursor hands them
	 * back unchanged.
	 */
	private final String SQL_ALTER_TABLE_USER_ADD_VIPSTARTDATE = "alter table User add column vipStartDate VARCHAR DEFAULT '';";
	private final String SQL_ALTER_TABLE_USER_ADD_VIPENDDATE = "alter table User add column vipEndDate VARCHAR DEFAULT '';";
	/**
	 * Together with vipFlag, these are the four User columns that the version 29 step adds in one
	 * block.
	 */
	private final String SQL_ALTER_TABLE_USER_ADD_VIPOVERDAYS = "alter table User add column vipOverDays INTEGER DEFAULT 0;";
	// 绘本表增加vip标识
	private final String SQL_ALTER_TABLE_BOOK_ADD_VIP_FLAG = "alter table Book add column vipFlag INTEGER DEFAULT 0;";

	/**
	 * Created on the first getInstance call and kept for the life of the process. No method in
	 * this class clears it.
	 */
	private static MXRDBManager sInstance = null;

	/**
	 * Synchronized on the class, so two threads calling at once cannot build two helpers. Only the
	 * first caller's context is used; contexts passed on later calls are ignored. Because the
	 * constructor keeps only the application context, passing an activity here does not keep that
	 * activity referenced.
	 */
	public static synchronized MXRDBManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MXRDBManager(context);
		}
		return sInstance;
	}

	/**
	 * Passes its arguments straight to SQLiteOpenHelper and leaves mContext unset. getInstance
	 * does not call it.
	 */
	private MXRDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Opening is lazy: SQLiteOpenHelper does not touch the file in its constructor. onCreate or
	 * onUpgrade runs on the first getReadableDatabase or getWritableDatabase call, and by then
	 * mContext below has been assigned, which onUpgrade needs for its ARUtil call.
	 */
	private MXRDBManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.mContext = context.getApplicationContext();
	}

	/**
	 * Runs only when the file does not exist yet and builds every table with its current columns
	 * in one pass. For a new file, SQLiteOpenHelper then records DATABASE_VERSION without calling
	 * onUpgrade. A table added here must also be created by a new step in onUpgrade, as
	 * HandDrawBook is in the step for versions below 30.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// User is created before AuthUser, whose userID column names User(userID) as its
		// reference.
		db.execSQL(SQL_CREATE_TABLE_USER);
		db.execSQL(SQL_CREATE_TABLE_AUTH_USER);
		db.execSQL(SQL_CREATE_TABLE_BOOK);
		db.execSQL(SQL_CREATE_TABLE_BOOK_DETAIL);
		db.execSQL(SQL_CREATE_TABLE_CACHE_PROGRESS);
		db.execSQL(SQL_CREATE_TABLE_HOT_POINT);
		db.execSQL(SQL_CREATE_TABLE_INBOX);
		db.execSQL(SQL_CREATE_TABLE_INBOX_RECORD);
		db.execSQL(SQL_CREATE_TABLE_ACTIVATION);
		db.execSQL(SQL_CREATE_TABLE_SERIAL_UNLOCK);
		db.execSQL(SQL_CREATE_TABLE_BOOKFOLDER);
		db.execSQL(SQL_CREATE_TABLE_BOOKFOLDERRELEVANCE);
		db.execSQL(SQL_CREATE_TABLE_BOOKCOMPAT);
		db.execSQL(SQL_CREATE_TABLE_BOOK_PARTTWO_INFO);
		// The name comes from Tables.TABLE_SWING_EGG, so this table is called swingEgg with a
		// lower-case first letter, unlike the others.
		db.execSQL(SQL_CREATE_SWING_EGG);
		// getWebURLByGUIDForHandDraw is the only reader; it joins this table to BookDetail by
		// matching bookID to bookDetailId.
		db.execSQL(SQL_CREATE_TABLE_HAND_DRAW_BOOK);
	}

	/**
	 * 更新数据库表结构
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step is guarded on oldVersion alone, so an upgrade from any version runs every
		// later step in order. Example: from version 20, the blocks for 21 through 30 all run. A
		// new column must go into the create statement and also into a new guarded step, with
		// DATABASE_VERSION raised to match. Otherwise fresh installs and upgraded ones end up with
		// different schemas.
		if (oldVersion <= 9) {
			// The outer test is <= 9 while the inner one is < 9. A version 9 file gets the
			// fileListURL column but not a new Activation table, and a file older than 9 gets
			// both. Files at version 10 or 11 skip this block entirely and start at the step
			// below.
			db.execSQL(SQL_ALTER_TABLE_BOOK);

			if (oldVersion < 9) {
				db.execSQL(SQL_CREATE_TABLE_ACTIVATION);
			}

		}
		// 数据库序列码兑换表
		if (oldVersion < 12) {
			// updateState is what getBookFromCursor turns into the isNeedUpdate flag, where only 1
			// means true.
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_UPDATESTATE);
			db.execSQL(SQL_CREATE_TABLE_SERIAL_UNLOCK);
		}

		// Three of the four statements in this block alter the User table even though their
		// constant names say BOOK: mxrCoin, deviceId and deltaHotPointCount all go to User. Only
		// orderIndex is added to Book.
		if (oldVersion < 13) {
			// 下载排序orderIndex
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_ORDERINDEX);
			// 增加积分系统
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_MXRCOIN);
			// user表增加设备id
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_DEVICEID);
			// 增加热点变化量的标识配置
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_DELTA_HOT_PINT_COUNT);
			// 激活热点变化标识
			if (0 == ARUtil.getInstance().getDeltaHotPointFlag(mContext)) {
				// The flag is stored through ARUtil and mContext, outside this database, so it is
				// set only when it still reads 0 and a value that is already set stays as it is.
				// Because it lives outside the file, the flag keeps its new value even if a later
				// statement in this upgrade throws and the schema changes are undone.
				ARUtil.getInstance().setDeltaHotPointFlag(mContext, 1);
			}
		}

		if (oldVersion < 14) {
			// 用户增加年级
			db.execSQL(SQL_ALTER_TABLE_USER_ADD_GRADE);
			// 绘本列表增加作者
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_AUTHOR);

		}

		if (oldVersion < 15) {
			// 绘本增加加载方式
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_LOADTYPE);
			// 绘本表增加创建者用户id
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_USERID);

		}

		if (oldVersion < 16) {
			// 收件箱功能增加
			db.execSQL(SQL_CREATE_TABLE_INBOX_RECORD);
		}

		if (oldVersion < 17) {
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_BOOKSOURCE);
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_SOURCECONTENT);
		}

		if (oldVersion < 18) {
			db.execSQL(SQL_CREATE_TABLE_BOOKFOLDER);
			db.execSQL(SQL_CREATE_TABLE_BOOKFOLDERRELEVANCE);
		}

		// Rows that existed before the upgrade get readIndex and downloadIndex of -2, the same
		// default that rows in a new install get from the create statement.
		if (oldVersion < 19) {
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_READINDEX);
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_DOWNLOADINDEX);
			// shelfType defaults to 7 here, as in the create statement, so rows that existed
			// before the upgrade read back as 7 from getBookFromCursor.
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_SHELFTYPE);
		}

		if (oldVersion < 20) {
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_BOOKCATEGORY);
		}

		if (oldVersion < 21) {
			db.execSQL(SQL_CREATE_TABLE_BOOKCOMPAT);
		}
		// Despite their names, SQL_ALTER_TABLE_USER_ADD_AUTHORITY adds the userPressIds column and
		// SQL_ALTER_TABLE_USER_ADD_DELETEPAGE adds userAuthority, both on User. deletedPageNos is
		// the only column this block adds to Book.
		if (oldVersion < 22) {
			db.execSQL(SQL_CREATE_TABLE_BOOK_PARTTWO_INFO);
			db.execSQL(SQL_ALTER_TABLE_USER_ADD_AUTHORITY);
			db.execSQL(SQL_ALTER_TABLE_USER_ADD_DELETEPAGE);
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_DEL);

		}
		if (oldVersion < 23) {
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_READ_TYPE);
		}

		if (oldVersion < 24) {
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_DESC);
		}
		if (oldVersion < 25) {
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_QAID);
		}
		if (oldVersion < 26) {
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_FREE_SCAN);
		}
		if (oldVersion < 27) {
			db.execSQL(SQL_CREATE_SWING_EGG);
		}

		if (oldVersion < 28) {
			db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_ORDER_TIME);
		}
		// Five statements in one step: four VIP columns on User and vipFlag on Book. All five
		// defaults match the create statements, so a new file and an upgraded one read the same
		// values for existing rows.
		if (oldVersion < 29) {
            // 用户表增加vip信息
            db.execSQL(SQL_ALTER_TABLE_USER_ADD_VIPFLAG);
            db.execSQL(SQL_ALTER_TABLE_USER_ADD_VIPSTARTDATE);
            db.execSQL(SQL_ALTER_TABLE_USER_ADD_VIPENDDATE);
            db.execSQL(SQL_ALTER_TABLE_USER_ADD_VIPOVERDAYS);
            // 绘本表增加vip标识
            db.execSQL(SQL_ALTER_TABLE_BOOK_ADD_VIP_FLAG);
        }
		// SQLiteOpenHelper runs the whole of onUpgrade inside one transaction. If any statement
		// throws, none of the steps take effect and the stored version stays at oldVersion, so the
		// next open retries the upgrade from the same point.
		if (oldVersion < 30) {
			db.execSQL(SQL_CREATE_TABLE_HAND_DRAW_BOOK);
		}
	}

	/**
	 * Removes the file named DATABASE_NAME through Context.deleteDatabase and returns that call's
	 * success flag. The singleton in sInstance stays in place, and the helper opens a new file on
	 * its next database call.
	 */
	public boolean deleteDatabase(Context context) {
		return context.deleteDatabase(DATABASE_NAME);
	}

	/**
	 * 插入参数
	 * 
	 * @param tableName
	 *            表名
	 * @param contentValues
	 *            键值对
	 * @return
	 */
	public long insert(String tableName, ContentValues contentValues) {
		// Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails, because
		// that call logs the error and returns -1 instead of throwing. The handle is fetched
		// outside the lock; only the insert itself is serialized.
		long result = 0;
		SQLiteDatabase db = getWritableDatabase();
		synchronized (mDBWriteLock) {
			result = db.insert(tableName, null, contentValues);
		}
		return result;
	}

	/**
	 * 
	 * @param tableName
	 *            表名
	 * @param whereClause
	 *            where clause
	 * @param whereArgs
	 *            A String[] of value for whereString
	 * @return
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		// Returns the number of rows removed, or -1 when SQLite throws. A null whereClause removes
		// every row, which updateAllBooks relies on to empty Book and BookCompat.
		int result = 0;
		SQLiteDatabase db = getWritableDatabase();
		synchronized (mDBWriteLock) {
			try {
				result = db.delete(tableName, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			}
		}
		return result;
	}

	/**
	 * SQL select 封装
	 * 
	 * @param tableName
	 *            数据库表的名字
	 *            <p>
	 *            select * from t : where t is all columns.
	 * @param columnNames
	 *            用于查询的数据库表格的列
	 *            <p>
	 *            select column1,column2 from t.
	 * @param selection
	 *            WHERE语句的选择条件
	 *            <p>
	 *            select column1,column2 from t where column1 = ?
	 * @param selectionArgs
	 *            WHERE语句 条件选择所需要的参数
	 *            <p>
	 *            select column1, column2 from t where column1 = ?
	 *            <p>
	 *            闭链接使用完毕之后使用 cursor.close
	 *            <p>
	 *            出错时返回null
	 */
	public Cursor select(String tableName, String[] columnNames,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		// getReadableDatabase returns the writable handle unless opening for write fails, so reads
		// see earlier writes from this helper. Callers that use the cursor inside a try, such as
		// isBookExist or getBook, get their default result when this returns null, because the
		// resulting NullPointerException lands in their catch.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query(tableName, columnNames, selection, selectionArgs,
					groupBy, having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Sql update key-values 取决于table的类型
	 * 
	 * @param tableName
	 * @param contentValues
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int update(String tableName, ContentValues contentValues,
			String whereClause, String[] whereArgs) {
		// Returns the number of changed rows, 0 when nothing matched the where clause, or -1 when
		// SQLite throws, for example on a primary key clash. Every caller in this class ignores
		// the value, and update never inserts a missing row.
		int result = 0;
		SQLiteDatabase db = this.getWritableDatabase();

		synchronized (mDBWriteLock) {
			try {
				result = db.update(tableName, contentValues, whereClause,
						whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			}
		}
		return result;
	}

	/**
	 * 该绘本是否已经存在
	 * 
	 * @param bookGUID
	 * @return
	 */
	public boolean isBookExist(String bookGUID) {
		// A null cursor makes getCount throw, and the catch then leaves the answer false. Any
		// positive count means true, so a guid stored in two rows still counts as one existing
		// book.
		boolean isBookExist = false;

		Cursor cursor = null;

		try {
			cursor = select(Tables.TABLE_BOOK, null, "guid=?",
					new String[] { bookGUID }, null, null, null);
			isBookExist = cursor.getCount() > 0 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return isBookExist;
	}

	/**
	 * 通过Cursor获取book对象
	 * 
	 * @param cursor
	 * @return
	 */
	public Book getBookFromCursor(Cursor cursor) {
		// Reads the row the cursor is already on and does not move it, so the caller must have
		// positioned it. Columns are looked up by name, so the cursor needs every Book column, as
		// select with null columns gives. A missing column yields index -1 and the read then
		// throws.
		Book book = null;
		String guid = cursor.getString(cursor.getColumnIndex("guid"));
		String path = cursor.getString(cursor.getColumnIndex("path"));
		String isbn = cursor.getString(cursor.getColumnIndex("isbn"));
		String bookID = cursor.getString(cursor.getColumnIndex("bookID"));
		String bookName = cursor.getString(cursor.getColumnIndex("bookName"));
		String splashImgPath = cursor.getString(cursor
				.getColumnIndex("splashImgPath"));
		String coverImgPath = cursor.getString(cursor
				.getColumnIndex("coverImgPath"));
		float downloadPercent = cursor.getFloat(cursor
				.getColumnIndex("downloadPercent"));
		// totalSize is a REAL column read with getLong, so a stored 1234.9 comes back as 1234.
		long totalSize = cursor
				.getLong(cursor.getColumnIndex("totalSize"));
		int hotPoints = cursor.getInt(cursor.getColumnIndex("hotPoints"));
		int readedHotPoints = cursor.getInt(cursor
				.getColumnIndex("readedHotPoints"));
		long readTime = cursor
				.getLong(cursor.getColumnIndex("readTime"));
		int seriesID = cursor.getInt(cursor.getColumnIndex("seriesID"));
		String series = cursor.getString(cursor.getColumnIndex("series"));
		int loadState = cursor.getInt(cursor.getColumnIndex("loadState"));
		int lastReadIndex = cursor.getInt(cursor
				.getColumnIndex("lastReadIndex"));
		String pressID = cursor.getString(cursor.getColumnIndex("pressID"));
		String pressName = cursor.getString(cursor.getColumnIndex("pressName"));
		String bookType = cursor.getString(cursor.getColumnIndex("bookType"));
		String createDate = cursor.getString(cursor
				.getColumnIndex("createDate"));
		String fileListURL = cursor.getString(cursor
				.getColumnIndex("fileListURL"));
		int updateState = cursor
				.getInt(cursor.getColumnIndex("updateState"));
		int orderIndex = cursor.getInt(cursor.getColumnIndex("orderIndex"));
		String bookTagList = cursor.getString(cursor.getColumnIndex("extStr1"));
		String bookListID = cursor.getString(cursor.getColumnIndex("extStr2"));
		String bookAuthor = cursor.getString(cursor.getColumnIndex("author"));
		int hasRead = cursor.getInt(cursor.getColumnIndex("extInt2"));
		int loadType = cursor
				.getInt(cursor.getColumnIndex("loadType"));
		String createrUserId = cursor.getString(cursor
				.getColumnIndex("createrUserID"));
		int bookSource = cursor
				.getInt(cursor.getColumnIndex("bookSource"));
		String sourceContent = cursor.getString(cursor
				.getColumnIndex("sourceContent"));
		int shelfType = cursor.getInt(cursor.getColumnIndex("shelfType"));
		int downloadIndex = cursor.getInt(cursor
				.getColumnIndex("downloadIndex"));
		int readIndex = cursor.getInt(cursor.getColumnIndex("readIndex"));
		int bookCategory = cursor.getInt(cursor
				.getColumnIndex("bookCategory"));
		String deletedPageNos = cursor.getString(cursor
				.getColumnIndex("deletedPageNos"));
		int bookReadType = cursor.getInt(cursor.getColumnIndex("bookReadType"));
		int qaId = cursor.getInt(cursor.getColumnIndex("qaId"));
		String bookDesc = cursor.getString(cursor.getColumnIndex("bookDesc"));

		int isFreeByScan = cursor.getInt(cursor.getColumnIndex("isFreeByScan"));
		int vipFlag = cursor.getInt(cursor.getColumnIndex("vipFlag"));
		// The BookCompat fields such as unlock type and price are not filled here; only getBook
		// adds them. Books from getBooksWithSelection and getAllBooks therefore carry the Book
		// defaults for those fields.
		book = new Book();
		book.setGUID(guid);
		book.setPath(path);
		book.setISBN(isbn);
		book.setBookID(bookID);
		book.setBookName(bookName);
		book.setSplashImagePath(splashImgPath);
		book.setCoverImagePath(coverImgPath);
		book.setDownloadPercent(downloadPercent);
		book.setBookSize(totalSize);
		book.setHotPoints(hotPoints);
		book.setReadedHotPoints(readedHotPoints);
		book.setReadTime(readTime);
		book.setSeriesID(seriesID);
		book.setSeries(series);
		book.setLoadState(loadState);
		book.setLastReadIndex(lastReadIndex);
		book.setPressID(pressID);
		book.setPressName(pressName);
		book.setBookType(bookType);
		book.setCreateDate(createDate);
		book.setFileListURL(fileListURL);
		// The icon path is the encoded cover path followed by ARUtil's date string for createDate.
		// It is derived on every read and never stored, so a change to either the cover path or
		// the create date shows up the next time the row is read.
		book.setBookIconRealPath(MethodUtil.getInstance().encode(
				book.getCoverImagePath())
				+ ARUtil.getInstance().getDateString(book.getCreateDate()));
		book.setBookTagList(bookTagList);
		book.setBookListID(bookListID);
		book.setBookAuthor(bookAuthor);
		book.setCreaterUserID(createrUserId);
		// Only a stored 1 sets isNeedUpdate; 0 or any other value reads as false.
		// setContentValueForBook writes 1 or 0 back.
		if (updateState == 1) {
			book.setIsNeedUpdate(true);
		} else {
			book.setIsNeedUpdate(false);
		}
		book.setOrderIndex(orderIndex);
		// extInt2为0表示已读
		book.setHasRead(hasRead == 0);
		book.setLoadType(loadType);
		book.setBookSource(bookSource);
		book.setSourceContent(sourceContent);
		book.setShelfType(shelfType);
		book.setDownloadIndex(downloadIndex);
		book.setReadIndex(readIndex);
		book.setBookCategory(bookCategory);
		book.setDeletedPageNos(deletedPageNos);
		book.setBookReadType(bookReadType);
		book.setDescription(bookDesc);
		book.setQaId(qaId);
		if (isFreeByScan == 1) {
			book.setFreeByScan(true);
		} else {
			book.setFreeByScan(false);
		}
		book.setVipFlag(vipFlag);
		
		return book;
	}

	/**
	 * 封装标准的Book到 ContentValues
	 * 
	 * @param book
	 * @param isUpdate
	 * @return
	 */
	private ContentValues setContentValueForBook(Book book, boolean isUpdate) {
		// Builds the field map for both branches of saveBook. addBook passes isUpdate false, which
		// includes guid and shelfType; updateBook passes true, which leaves the row's guid and
		// shelfType as stored. Most text fields are put only when non-empty and most numbers only
		// when non-zero, so a partly filled Book keeps the stored values on update. A few fields
		// are written no matter what: downloadPercent, updateState, the three index columns,
		// extInt2 and vipFlag.
		ContentValues values = new ContentValues();
		// 当不是update时将guid加入ContentValues
		if (!isUpdate) {
			values.put("guid", book.getGUID());
			values.put("shelfType", book.getShelfType());
		}
		String path = book.getPath();
		if (!TextUtils.isEmpty(path)) {
			values.put("path", path);
		}
		String isbn = book.getISBN();
		if (!TextUtils.isEmpty(isbn)) {
			values.put("isbn", isbn);
		}
		String bookID = book.getBookID();
		if (!TextUtils.isEmpty(bookID)) {
			values.put("bookID", bookID);
		}
		String bookName = book.getBookName();
		if (!TextUtils.isEmpty(bookName)) {
			values.put("bookName", bookName);
		}
		String splashImagePath = book.getSplashImagePath();
		if (!TextUtils.isEmpty(splashImagePath)) {
			values.put("splashImgPath", splashImagePath);
		}
		String coverImagePath = book.getCoverImagePath();
		if (!TextUtils.isEmpty(coverImagePath)) {
			values.put("coverImgPath", coverImagePath);
		}
		// Written unconditionally, so updating with a Book whose percent is 0 resets the stored
		// progress to 0.
		values.put("downloadPercent", book.getDownloadPercent());
		long bookSize = book.getBookSize();
		if (bookSize != 0) {
			values.put("totalSize", bookSize);
		}
		int hotPoints = book.getHotPoints();
		if (hotPoints != 0) {
			values.put("hotPoints", hotPoints);
		}
		int readedHotPoints = book.getReadedHotPoints();
		if (readedHotPoints != 0) {
			values.put("readedHotPoints", readedHotPoints);
		}
		long readTime = book.getReadTime();
		// The test is >= 0, so a readTime of 0 is also written and only a negative value keeps the
		// stored time. saveBook first copies the stored readTime into the Book when the incoming
		// one is 0, so on that path a zero does not erase the stored time.
		if (readTime >= 0) {
			values.put("readTime", readTime);
		}
		int seriesID = book.getSeriesID();
		if (seriesID != 0) {
			values.put("seriesID", seriesID);
		}
		String series = book.getSeries();
		if (!TextUtils.isEmpty(series)) {
			values.put("series", series);
		}
		// A Book in loadState 3 never has its state written here. On insert the column then takes
		// its default of 0; on update the stored state stays as it was.
		if (book.getLoadState() != 3) {
			values.put("loadState", book.getLoadState());
		}
		int lastReadIndex = book.getLastReadIndex();
		if (lastReadIndex != 0) {
			values.put("lastReadIndex", lastReadIndex);
		}
		String pressID = book.getPressID();
		if (!TextUtils.isEmpty(pressID)) {
			values.put("pressID", pressID);
		}
		String pressName = book.getPressName();
		if (!TextUtils.isEmpty(pressName)) {
			values.put("pressName", pressName);
		}
		String bookType = book.getBookType();
		if (!TextUtils.isEmpty(bookType)) {
			values.put("bookType", bookType);
		}
		String createDate = book.getCreateDate();
		if (!TextUtils.isEmpty(createDate)) {
			values.put("createDate", createDate);
		}
		String fileListURL = book.getFileListURL();
		if (!TextUtils.isEmpty(fileListURL)) {
			values.put("fileListURL", fileListURL);
		}
		// 更新绘本标识
		if (book.isNeedUpdate()) {
			values.put("updateState", 1);
		} else {
			values.put("updateState", 0);
		}
		// All three indexes are written whatever the Book holds, so on update the Book's values
		// replace the stored ones, including the default -2 if the Book carries it.
		values.put("orderIndex", book.getOrderIndex());
		values.put("readIndex", book.getReadIndex());
		values.put("downloadIndex", book.getDownloadIndex());
		String bookTagList = book.getBookTagList();
		if (!TextUtils.isEmpty(bookTagList)) {
			values.put("extStr1", bookTagList);
		}
		String bookListID = book.getBookListID();
		if (!TextUtils.isEmpty(bookListID)) {
			values.put("extStr2", bookListID);
		}
		String bookAuthor = book.getBookAuthor();
		if (!TextUtils.isEmpty(bookAuthor)) {
			values.put("author", bookAuthor);
		}
		// The reverse of getBookFromCursor's mapping: hasRead true stores 0 and false stores 1.
		// This value is always written.
		values.put("extInt2", book.hasRead() ? 0 : 1);
		if (book.getLoadType() != 0) {
			values.put("loadType", book.getLoadType());
		}
		String createrUserID = book.getCreaterUserID();
		if (!TextUtils.isEmpty(createrUserID)) {
			values.put("createrUserID", createrUserID);
		}
		if (book.getBookSource() != 0) {
			values.put("bookSource", book.getBookSource());
		}
		if (!TextUtils.isEmpty(book.getSourceContent())) {
			values.put("sourceContent", book.getSourceContent());
		}
		String bookDesc = book.getDescription();
		if (!TextUtils.isEmpty(bookDesc)) {
			values.put("bookDesc", bookDesc);
		}
		if(book.getQaId() != 0){
			values.put("qaId", book.getQaId());
		}
		if(book.getBookReadType() != 0){
			values.put("bookReadType", book.getBookReadType());
		}
		values.put("vipFlag", book.getVipFlag());
		// bookCategory, deletedPageNos and isFreeByScan are not part of this map. Among the book
		// writers in this class, only setSyncContentValueForBook sets them.
		return values;
	}

	/**
	 * 同步从服务器获取到的绘本数据
	 * 
	 * @param book
	 * @return
	 */
	private ContentValues setSyncContentValueForBook(Book book) {
		// Holds server-side fields only. There is no guid, which syncServerBookData adds itself
		// for inserts, and none of the local reading or download state: no downloadPercent,
		// loadState, readTime, index columns or updateState. A sync therefore leaves local
		// progress and ordering in place.
		ContentValues values = new ContentValues();
		String path = book.getPath();
		if (!TextUtils.isEmpty(path)) {
			values.put("path", path);
		}
		String isbn = book.getISBN();
		if (!TextUtils.isEmpty(isbn)) {
			values.put("isbn", isbn);
		}
		String bookID = book.getBookID();
		if (!TextUtils.isEmpty(bookID)) {
			values.put("bookID", bookID);
		}
		String bookName = book.getBookName();
		if (!TextUtils.isEmpty(bookName)) {
			values.put("bookName", bookName);
		}
		String splashImagePath = book.getSplashImagePath();
		if (!TextUtils.isEmpty(splashImagePath)) {
			values.put("splashImgPath", splashImagePath);
		}
		String coverImagePath = book.getCoverImagePath();
		if (!TextUtils.isEmpty(coverImagePath)) {
			values.put("coverImgPath", coverImagePath);
		}
		String pressID = book.getPressID();
		if (!TextUtils.isEmpty(pressID)) {
			values.put("pressID", pressID);
		}
		String bookType = book.getBookType();
		if (!TextUtils.isEmpty(bookType)) {
			values.put("bookType", bookType);
		}
		String createDate = book.getCreateDate();
		if (!TextUtils.isEmpty(createDate)) {
			values.put("createDate", createDate);
		}
		String fileListURL = book.getFileListURL();
		if (!TextUtils.isEmpty(fileListURL)) {
			values.put("fileListURL", fileListURL);
		}

		String bookAuthor = book.getBookAuthor();
		if (!TextUtils.isEmpty(bookAuthor)) {
			values.put("author", bookAuthor);
		}

		String createrUserID = book.getCreaterUserID();
		if (!TextUtils.isEmpty(createrUserID)) {
			values.put("createrUserID", createrUserID);
		}

		if (book.getBookSource() != 0) {
			values.put("bookSource", book.getBookSource());
		}
		if (!TextUtils.isEmpty(book.getSourceContent())) {
			values.put("sourceContent", book.getSourceContent());
		}

		// These three are put even when they are zero or empty, so the server's values always
		// replace the stored ones. For example, a server value of 0 for bookCategory overwrites a
		// stored 5.
		values.put("bookCategory", book.getBookCategory());
		values.put("deletedPageNos", book.getDeletedPageNos());
		values.put("bookReadType", book.getBookReadType());

		String bookDesc = book.getDescription();
		if (!TextUtils.isEmpty(bookDesc)) {
			values.put("bookDesc", bookDesc);
		}
		
		if(book.getQaId() != 0){
			values.put("qaId", book.getQaId());
		}
		
		// Stored as 1 or 0. getBookFromCursor treats only 1 as true.
		values.put("isFreeByScan", book.isFreeByScan() ? 1 : 0);
		
		values.put("vipFlag", book.getVipFlag());
		return values;
	}

	/**
	 * Writes all six columns every time, guid included. On updatePartTwoInfo the guid is rewritten
	 * with the same value the where clause matches on, so it does not change. bookSize goes into
	 * the REAL totalSize column.
	 */
	public ContentValues setPartTwoInfo(LoadInfor loadInfor) {
		ContentValues values = new ContentValues();
		values.put("guid", loadInfor.getBookGUID());
		values.put("fileListURL", loadInfor.getFileListURL());
		values.put("loadState", loadInfor.getLoadState());
		values.put("bookName", loadInfor.getBookName());
		values.put("createDate", loadInfor.getCreateDate());
		values.put("totalSize", loadInfor.getBookSize());
		return values;
	}

	/**
	 * 获取当前的book
	 * 
	 * @param bookGUID
	 * @return
	 */
	public Book getBook(String bookGUID) {
		Book book = null;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_BOOK, null, "guid=?",
					new String[] { bookGUID }, null, null, null);
			// Only the first row is used if the guid appears more than once. A null cursor throws
			// here and the catch leaves book null.
			if (cursor.moveToFirst()) {
				book = getBookFromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// The compat lookup runs after the Book cursor is closed, so this method never holds two
		// cursors at once. When there is no BookCompat row, the unlock fields keep the Book
		// defaults.
		if (book != null) {
		    Book compatBook = getBookCompat(bookGUID);
		    if (compatBook != null) {
		        book.setUnlockType(compatBook.getUnlockType());
		        book.setBookPrice(compatBook.getBookPrice());
		        book.setLockedPage(compatBook.getLockedPage());
		        book.setBookMailURL(compatBook.getBookMailURL());
		        book.setBookPublisherID(compatBook.getBookPublisherID());
		    }
		}
		
		return book;
	}

	/**
	 * The loop visits every row with the guid but builds a new LoadInfor each time, so the row
	 * read last is returned. Null means no row exists or the query failed. The guid set on the
	 * result is the argument, not a value read from the row.
	 */
	public LoadInfor getPartTwoInfo(String bookGUID) {
		LoadInfor loadInfor = null;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_BOOK_PARTTWO_INFO, null, "guid=?",
					new String[] { bookGUID }, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					loadInfor = new LoadInfor();
					loadInfor.setBookGUID(bookGUID);
					loadInfor.setBookName(cursor.getString(cursor
							.getColumnIndex("bookName")));
					loadInfor.setFileListURL(cursor.getString(cursor
							.getColumnIndex("fileListURL")));
					loadInfor.setLoadState(cursor.getInt(cursor
							.getColumnIndex("loadState")));
					loadInfor.setCreateDate(cursor.getString(cursor
							.getColumnIndex("createDate")));
					loadInfor.setBookSize(cursor.getInt(cursor
							.getColumnIndex("totalSize")));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return loadInfor;
	}

	/**
	 * Skips rows whose loadState is 3 and sets part number 2 on each entry it returns. The list is
	 * empty, never null, when nothing matches or the query fails.
	 */
	public ArrayList<LoadInfor> getAllPartTwoInfo() {
		ArrayList<LoadInfor> partTwoInfo = new ArrayList<LoadInfor>();
		Cursor cursor = null;
		LoadInfor loadInfor = null;
		try {
			cursor = select(Tables.TABLE_BOOK_PARTTWO_INFO, null,
					"loadState != 3", null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					loadInfor = new LoadInfor();
					loadInfor.setBookGUID(cursor.getString(cursor
							.getColumnIndex("guid")));
					loadInfor.setBookName(cursor.getString(cursor
							.getColumnIndex("bookName")));
					loadInfor.setFileListURL(cursor.getString(cursor
							.getColumnIndex("fileListURL")));
					loadInfor.setLoadState(cursor.getInt(cursor
							.getColumnIndex("loadState")));
					loadInfor.setCreateDate(cursor.getString(cursor
							.getColumnIndex("createDate")));
					loadInfor.setBookSize(cursor.getInt(cursor
							.getColumnIndex("totalSize")));
					loadInfor.setPartNum(2);
					partTwoInfo.add(loadInfor);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return partTwoInfo;
	}

	/**
	 * Returns null when no book has the guid or the query fails; otherwise it returns the stored
	 * text, which may be empty because the column defaults to ''.
	 */
	public String getBookCoverPath(String bookGUID) {
		String bookCoverPath = null;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_BOOK,
					new String[] { "coverImgPath" }, "guid=?",
					new String[] { bookGUID }, null, null, null);
			if (cursor.moveToFirst()) {
				bookCoverPath = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bookCoverPath;
	}

	/**
	 * Books whose bookType text is '4', most recent readTime first, filtered and built like any
	 * getBooksWithSelection result.
	 */
	public List<Book> getColorEggs() {
		return getBooksWithSelection("bookType='4'", null,
				"readTime desc");
	}

	/**
	 * 获取特定类型的绘本
	 * 
	 * @param selectString
	 * @param orderString
	 * @return
	 */
	public List<Book> getBooksWithSelection(String selectString,
			String[] selectionArgs, String orderString) {
		// selectionArgs must hold one value per ? in
		// selectString. A failed query yields an empty list, never null.
		Cursor cursor = select(Tables.TABLE_BOOK, null, selectString,
				selectionArgs, null, null, orderString);
		List<Book> books = new ArrayList<Book>();
		// getBookFromCursor is called once per row. An exception on any row ends the loop, and the
		// books read before it are still returned.
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Book book = getBookFromCursor(cursor);
					// 跳过guid为空的数据
					if (!TextUtils.isEmpty(book.getGUID())) {
						books.add(book);
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return books;
	}

	/**
	 * 如果当前绘本是默认绘本就抛弃 如果当前的绘本的extStr1为空该绘本也应该抛弃
	 * 
	 * @return
	 */
	public HashSet<String> getAllTagIds() {
		// Each book's extStr1 holds a comma-separated tag list, and every piece goes into the set,
		// so repeats collapse. Example: books tagged '3,5' and '5,7' give {3, 5, 7}. Books in
		// TagListManager's default set are skipped before their tags are read.
		HashSet<String> tagIds = new HashSet<String>();
		List<Book> books = getAllBooks();
		if (books != null) {
			HashSet<String> defaultBooksGuids = TagListManager
					.getInstance(mContext).getDefaultDownBooks();

			String[] bookTagIds;
			for (Book book : books) {
				// 默认绘本就舍弃
				if (defaultBooksGuids.contains(book.getGUID())) {
					continue;
				}
				String tagIdsString = book.getBookTagList();
				if (!TextUtils.isEmpty(tagIdsString)) {
					// split keeps empty pieces between commas, so a list such as '3,,5' also adds
					// an empty string to the set; trailing empty pieces are dropped.
					bookTagIds = tagIdsString.split(",");
					for (int j = 0; j < bookTagIds.length; j++) {
						tagIds.add(bookTagIds[j]);
					}
				}
			}

		}

		return tagIds;
	}

	/**
	 * tagId 是所有绘本中extStr1中存在的 当tagId是-1返回所有的绘本 tagId 不属于 默认标签tagid 剔除默认绘本
	 * 
	 * @param tagId
	 * @return
	 */
	public List<Book> getBooksByTagId(String tagId) {

		// tagId must not be null, because equals is called on it. The value -1 returns every book
		// except the default ones, with no tag filtering.
		HashSet<String> defaultBooksGuids = TagListManager
				.getInstance(mContext).getDefaultDownBooks();

		if (tagId.equals("-1")) {
			// 加载管理书柜里边需要的数据
			List<Book> books = getAllBooks();
			// 剔除绘本
			String guid = "";
			for (Iterator<Book> it = books.iterator(); it.hasNext();) {
				guid = it.next().getGUID();
				if (defaultBooksGuids.contains(guid)) {
					it.remove();
				}
			}
			return books;
		}

		String sortString;
		// Tag 10000 sorts by createDate, newest first; every other tag sorts by orderIndex
		// ascending.
		if (String.valueOf(10000).equals(tagId)) {
			sortString = "createDate desc";
		} else {
			sortString = "orderIndex asc";
		}

		// The LIKE with %tag% is only a coarse first filter: tag 1 also matches a book tagged
		// '12,31'. The exact split-and-compare loop below removes such rows.
		List<Book> books = getBooksWithSelection("extStr1 like ?",
				new String[] { "%" + tagId + "%" }, sortString);
		if (books == null) {
			return null;
		}
		for (Iterator<Book> it = books.iterator(); it.hasNext();) {
			Book book = it.next();

			// 默认绘本就舍弃
			if (defaultBooksGuids.contains(book.getGUID())) {
				it.remove();
				continue;
			}

			String tagIdsString = book.getBookTagList();
			if (TextUtils.isEmpty(tagIdsString)) {
				it.remove();
				continue;
			}
			// Example: for tagId '5', a list of '15,25' passed the LIKE, but no piece equals '5',
			// so hasTag stays false and the book is removed.
			String[] tagIds = tagIdsString.split(",");
			boolean hasTag = false;
			// 查找tagid
			for (String eachTag : tagIds) {
				if (eachTag.equals(tagId)) {
					hasTag = true;
					break;
				}
			}

			if (!hasTag) {
				it.remove();
			}
		}
		return books;
	}

	/**
	 * 获取一个标签中具有特定书单的绘本
	 * 
	 * @param bookListId
	 * @param tagId
	 * @return
	 */
	public List<Book> getBookByListId(String tagId, String bookListId) {

		// Uses the same two-stage filter as getBooksByTagId, applied to both extStr1 and extStr2:
		// the LIKE patterns narrow the rows, then each comma list must contain the exact id.
		// Unlike getBooksByTagId, this method does not remove the default books.
		List<Book> books = getBooksWithSelection("extStr1 like ? and extStr2 like ?", new String[] { "%" + tagId + "%", "%" + bookListId + "%" }, "orderIndex asc");
		if (books == null) {
			return null;
		}
		for (Iterator<Book> it = books.iterator(); it.hasNext();) {
			Book book = it.next();

			String listTagIdsString = book.getBookListID();
			if (TextUtils.isEmpty(listTagIdsString)) {
				it.remove();
				continue;
			}

			String[] listTagIds = listTagIdsString.split(",");
			boolean hasListTagId = false;

			// 查找listId
			for (String eachListTag : listTagIds) {
				if (eachListTag.equals(bookListId)) {
					hasListTagId = true;
					break;
				}
			}

			String tagIdsString = book.getBookTagList();
			if (TextUtils.isEmpty(tagIdsString)) {
				it.remove();
				continue;
			}
			String[] tagIds = tagIdsString.split(",");
			boolean hasTag = false;
			// 查找tagId
			for (String eachTag : tagIds) {
				if (eachTag.equals(tagId)) {
					hasTag = true;
					break;
				}
			}

			// A book stays only when both exact matches were found. A missing list id removes it
			// even if the tag matched.
			if (!hasTag || !hasListTagId) {
				it.remove();
			}
		}
		return books;
	}

	/**
	 * Overwrites these ten columns as the Book holds them, nulls and zeros included, unlike
	 * updateBook's rule of skipping empty values. The row must already exist, since update never
	 * inserts.
	 */
	public void updateDownloadInfo(Book book) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("bookName", book.getBookName());
		contentValues.put("bookType", book.getBookType());
		contentValues.put("coverImgPath", book.getCoverImagePath());
		contentValues.put("totalSize", book.getBookSize());
		contentValues.put("series", book.getSeries());
		contentValues.put("loadState", book.getLoadState());
		contentValues.put("pressID", book.getPressID());
		contentValues.put("createDate", book.getCreateDate());
		contentValues.put("downloadIndex", book.getDownloadIndex());
		contentValues.put("shelfType", book.getShelfType());
		update(Tables.TABLE_BOOK, contentValues, "guid=?",
				new String[] { book.getGUID() });
	}

	/**
	 * 更新book size
	 * 
	 * @param bookGUID
	 * @param fileSize
	 */
	public void updateBookSize(String bookGUID, long fileSize) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("totalSize", fileSize);
		update(Tables.TABLE_BOOK, contentValues, "guid=?",
				new String[] { bookGUID });
	}

	public void updateBookQaId(String bookGUID, int qaId){
		ContentValues contentValues = new ContentValues();
		contentValues.put("qaId", qaId);
		update(Tables.TABLE_BOOK, contentValues, "guid=?",
				new String[] { bookGUID });
	}
	/**
	 * 更新book All Info
	 * 
	 * @param book
	 */
	public void updateBook(Book book) {
		// Writes the Book through the update map, then the compat row. updateBookCompat returns
		// without writing when the Book carries no non-empty compat value.
		ContentValues values = setContentValueForBook(book, true);
		update(Tables.TABLE_BOOK, values, "guid=?",
				new String[] { book.getGUID() });
		updateBookCompat(book);
	}

	/**
	 * 同步服务器数据(不存在则添加不然修改)
	 * 
	 * @param book
	 */
	public void syncServerBookData(Book book) {
		// Upserts by guid. An existing row gets only the server fields from
		// setSyncContentValueForBook plus any non-empty compat fields. A new row gets its guid put
		// here and a full BookCompat row. If select returns null, moveToFirst throws inside the
		// try and nothing is written.
		Cursor cursor = select(Tables.TABLE_BOOK, null, "guid=?",
				new String[] { book.getGUID() }, null, null, null);
		try {
			ContentValues values = setSyncContentValueForBook(book);
			if (cursor.moveToFirst()) {
				update(Tables.TABLE_BOOK, values, "guid=?",
						new String[] { book.getGUID() });
				updateBookCompat(book);
			} else {
				values.put("guid", book.getGUID());
				insert(Tables.TABLE_BOOK, values);
				addBookCompat(book);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 更新book CompatInfo
	 * 
	 * @param book
	 */
	public void updateBookCompat(Book book) {
		// Only non-empty or non-zero compat fields are written, so a zero price or unlock type
		// leaves the stored value as it was. When nothing qualifies, the method returns without a
		// query. A book with no BookCompat row does not get one here, because update never
		// inserts.
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(book.getLockedPage()))
			values.put("lockedPage", book.getLockedPage());
		if (book.getUnlockType() != 0)
			values.put("unlockType", book.getUnlockType());
		if (book.getBookPrice() != 0)
			values.put("bookPrice", book.getBookPrice());
		if (!TextUtils.isEmpty(book.getBookMailURL()))
			values.put("bookMailUrl", book.getBookMailURL());
		if (book.getBookPublisherID() != 0)
			values.put("publisherID", book.getBookPublisherID());
		if (values.size() == 0)
			return;
		update(Tables.TABLE_BOOKCOMPAT, values, "guid=?",
				new String[] { book.getGUID() });

	}

	public void updatePartTwoInfo(LoadInfor loadInfo) {
		ContentValues values = setPartTwoInfo(loadInfo);
		update(Tables.TABLE_BOOK_PARTTWO_INFO, values, "guid=?",
				new String[] { loadInfo.getBookGUID() });
	}

	/**
	 * 更新第2部分的下载状态
	 * 
	 * @param parTwoGuid
	 * @param loadState
	 */
	public void updatePartTwoState(String parTwoGuid, int loadState) {
		ContentValues values = new ContentValues();
		values.put("loadState", loadState);

		update(Tables.TABLE_BOOK_PARTTWO_INFO, values, "guid=?",
				new String[] { parTwoGuid });
	}

	/**
	 * Always inserts without checking the guid, so calling it for a guid that already has a row
	 * adds a second row. saveBook checks first; updateAllBooks empties the table before it loops.
	 */
	private void addBook(Book book) {
		ContentValues values = setContentValueForBook(book, false);
		insert(Tables.TABLE_BOOK, values);
		addBookCompat(book);
	}

	/**
	 * Unlike updateBookCompat, this writes lockedPage, unlockType and bookPrice even when they are
	 * empty or zero, so the new row holds the Book's values exactly. The mail URL and publisher
	 * still fall back to the column defaults when they are empty or zero.
	 */
	private void addBookCompat(Book book) {
		ContentValues values = new ContentValues();
		values.put("guid", book.getGUID());
		values.put("lockedPage", book.getLockedPage());
		values.put("unlockType", book.getUnlockType());
		values.put("bookPrice", book.getBookPrice());
		if (!TextUtils.isEmpty(book.getBookMailURL())) {
			values.put("bookMailUrl", book.getBookMailURL());
		}
		if (book.getBookPublisherID() != 0) {
			values.put("publisherID", book.getBookPublisherID());
		}
		insert(Tables.TABLE_BOOKCOMPAT, values);
	}

	/**
	 * Inserts without checking for an existing row with the same guid; updatePartTwoInfo and
	 * updatePartTwoState change rows that already exist.
	 */
	public void addPartTwoInfo(LoadInfor loadInfor) {
		ContentValues values = setPartTwoInfo(loadInfor);
		insert(Tables.TABLE_BOOK_PARTTWO_INFO, values);
	}

	/**
	 * Returns a Book carrying only the five compat fields, or null when there is no row. The Book
	 * is created before the columns are read, so an exception while reading them returns a Book
	 * with default values rather than null.
	 */
	public Book getBookCompat(String bookGUID) {
		Book book = null;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_BOOKCOMPAT, null, "guid=?",
					new String[] { bookGUID }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				book = new Book();
				int unlockType = cursor.getInt(cursor
						.getColumnIndexOrThrow("unlockType"));
				double bookPrice = cursor.getDouble(cursor
						.getColumnIndexOrThrow("bookPrice"));
				String lockedPage = cursor.getString(cursor
						.getColumnIndexOrThrow("lockedPage"));
				int publisherID = cursor.getInt(cursor
						.getColumnIndexOrThrow("publisherID"));
				String mailURL = cursor.getString(cursor
						.getColumnIndexOrThrow("bookMailUrl"));

				book.setUnlockType(unlockType);
				book.setBookPrice(bookPrice);
				book.setLockedPage(lockedPage);
				book.setBookMailURL(mailURL);
				book.setBookPublisherID(publisherID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return book;

	}

	/**
	 * 获取绘本的锁定页码
	 * 
	 * @param bookGUID
	 * @return
	 */
	public String getLockedPage(String bookGUID) {
		// Returns an empty string when no compat row exists or the query fails. When a row exists,
		// it returns the stored value, which is null if addBookCompat wrote a null lockedPage.
		String lockedPage = "";
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_BOOKCOMPAT, new String[] { "lockedPage" }, "guid=?",
							new String[] { bookGUID }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				lockedPage = cursor.getString(cursor.getColumnIndexOrThrow("lockedPage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lockedPage;
	}

	/**
	 * 仅仅需要解锁信息
	 * 
	 * @param bookGUID
	 * @return
	 */
	public Book getUnlockTypeAndPrice(String bookGUID) {
		// Reads only two columns, so it is a lighter lookup than getBookCompat. Null when the guid
		// has no compat row.
		Book book = null;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_BOOKCOMPAT, new String[] { "unlockType", "bookPrice" }, "guid=?",
							new String[] { bookGUID }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				book = new Book();
				int unlockType = cursor.getInt(cursor.getColumnIndexOrThrow("unlockType"));
				double bookPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("bookPrice"));

				book.setUnlockType(unlockType);
				book.setBookPrice(bookPrice);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return book;
	}

	/**
	 * Upserts by guid. Before an update, any zero counter in the Book is filled from the stored
	 * row: hotPoints, readTime, readedHotPoints and lastReadIndex. Example: a stored lastReadIndex
	 * of 12 with an incoming 0 saves 12, while an incoming 5 replaces 12. The Book passed in is
	 * changed in place.
	 */
	public void saveBook(Book book) {
		Cursor cursor = select(Tables.TABLE_BOOK, null, "guid=?",
				new String[] { book.getGUID() }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				if (book.getHotPoints() == 0) {
					book.setHotPoints(cursor.getInt(cursor
							.getColumnIndex("hotPoints")));
				}
				if (book.getReadTime() == 0) {
					book.setReadTime(cursor.getLong(cursor
							.getColumnIndex("readTime")));
				}
				if (book.getReadedHotPoints() == 0) {
					book.setReadedHotPoints(cursor.getInt(cursor
							.getColumnIndex("readedHotPoints")));
				}
				if (book.getLastReadIndex() == 0) {
					book.setLastReadIndex(cursor.getInt(cursor
							.getColumnIndex("lastReadIndex")));
				}
				updateBook(book);
			} else {
				addBook(book);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Removes the folder links, the Book row, its BookCompat row and the part-two row whose guid
	 * DownloadHelper.getPart2Guid derives from bookGUID. Hot points and cache progress for the
	 * book have their own delete methods, deleteHotPoint and deleteCacheProgress.
	 */
	public void deleteBook(String bookGUID) {

		DBBookShelfManager.getInstance().deleteRelevance(mContext, bookGUID);

		delete(Tables.TABLE_BOOK, "guid=?", new String[] { bookGUID });
		delete(Tables.TABLE_BOOKCOMPAT, "guid=?", new String[] { bookGUID });
		
		//将第2部分也删除
		delete(Tables.TABLE_BOOK_PARTTWO_INFO, "guid=?", new String[] { DownloadHelper.getPart2Guid(bookGUID) });
	}

	/**
	 * Replaces the whole shelf: empties Book and BookCompat, then inserts each book in list order
	 * through addBook, which also writes a fresh compat row. An empty list leaves both tables
	 * empty. Part-two rows, hot points, cache progress and folder links are not touched.
	 */
	public void updateAllBooks(List<Book> bookList) {
		delete(Tables.TABLE_BOOK, null, null);
		delete(Tables.TABLE_BOOKCOMPAT, null, null);
		for (Book book : bookList) {
			addBook(book);
		}
	}

	public void updateShelfTypeToDB(String bookGUID, int value) {
		ContentValues values = new ContentValues();
		values.put("shelfType", value);
		update(Tables.TABLE_BOOK, values, "guid=?",
				new String[] { bookGUID });
	}

	public void updateDownloadStateForBook(String bookGUID, int loadState) {
		ContentValues values = new ContentValues();
		values.put("loadState", loadState);
		update(Tables.TABLE_BOOK, values, "guid=?",
				new String[] { bookGUID });

	}

	/**
	 * Stored as REAL. For books read through getAllBooks, a stored value below 100 is replaced on
	 * read by one computed from the cached progress, so the stored figure decides the result there
	 * only once it reaches 100.
	 */
	public void updateDownloadPercentForBook(String bookGUID, float percent) {
		ContentValues values = new ContentValues();
		values.put("downloadPercent", percent);
		update(Tables.TABLE_BOOK, values, "guid=?",
				new String[] { bookGUID });

	}

	public void updateCreateTimeForBook(String bookGUID, String createTime) {
		ContentValues values = new ContentValues();
		values.put("createDate", createTime);
		update(Tables.TABLE_BOOK, values, "guid=?",
				new String[] { bookGUID });
	}

	public void updateLoadTypeForBook(String bookGUID, int value) {
		ContentValues values = new ContentValues();
		values.put("loadType", value);
		update(Tables.TABLE_BOOK, values, "guid=?",
				new String[] { bookGUID });
	}

	/**
	 * Books whose stored percent is under 100 and whose loadState is 2, most recent readTime
	 * first.
	 */
	public List<Book> getDownloadingBooks() {
		return getBooksWithSelection(
				"(downloadPercent<100) and (loadState=2)", null, "readTime desc");
	}

	/**
	 * Books at or above 100 percent are clamped to exactly 100 and the download cache is not
	 * consulted for them. Every other book's percent is recomputed from DownloadHelper's cached
	 * progress and the stored size, replacing the stored percent in the returned objects only.
	 */
	public List<Book> getAllBooks(String sortString) {
		List<Book> bookList = getBooksWithSelection(null, null, sortString);
		for (Book book : bookList) {
			if (book.getDownloadPercent() >= 100) {
				book.setDownloadPercent(100);
				continue;
			}

			long progress = DownloadHelper.getInstance().getCachedProgressData(
					book.getGUID());
			if (book.getBookSize() > 0) {
				// Example: totalSize 200 with 50 cached gives 50 * 100.0 / 200 = 25.0. A size of 0
				// or less skips the division and reports 0.
				book.setDownloadPercent(progress * 100.0F / book.getBookSize());
			} else {
				book.setDownloadPercent(0);
			}

		}

		return bookList;
	}

	/**
	 * 获取所有的book
	 * 
	 * @return
	 */
	public List<Book> getAllBooks() {
		// Sorted by orderIndex ascending, so rows still at the default -2 come before rows with
		// assigned positions.
		return getAllBooks("orderIndex asc");
	}

	/**
	 * 判断本机是否有属于本用户的金钥匙绘本
	 * 
	 * @return
	 */
	public boolean hasGoldenkeyBook() {
		// Looks for a book with bookSource 1 and a loadState other than -3 whose createrUserID
		// equals the logged-in user id. getLoginUserID runs one query per candidate book. With
		// nobody logged in that id is 0, so a candidate whose createrUserID is '0' still matches.
		List<Book> booklist = getAllBooks();
		if (booklist != null && booklist.size() > 0) {
			for (Book book : booklist) {
				if (book.getBookSource() == 1
						&& book.getLoadState() != -3) {
					// A createrUserID that is not a decimal integer does not match any user.
					try {
						if (Integer.parseInt(book.getCreaterUserID()) == getLoginUserID()) {
							return true;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return false;
	}

	/**
	 * Builds an AND of equality tests from parallel arrays. Integer values are written into the
	 * SQL text and all other values are bound through ? as their toString. Example: names {guid,
	 * hasRead} and values {"abc", 1} give (guid=?) and (hasRead=1) with args {abc}. Null or
	 * mismatched arrays return null without a query, while two empty arrays give an empty
	 * selection that matches every row, so the first stored hot point is returned.
	 */
	public HotPoint getHotPoint(String[] names, Object[] values) {
		HotPoint hotPoint = null;
		if (names != null && values != null && names.length == values.length) {
			StringBuffer strSelection = new StringBuffer();
			List<String> selectionArgs = new ArrayList<String>();
			for (int i = 0; i < names.length; i++) {
				if (values[i] instanceof Integer) {
					if (i > 0) {
						strSelection.append(" and ");
					}
					strSelection.append("(");
					strSelection.append(names[i]);
					strSelection.append("=");
					strSelection.append(values[i].toString());
					strSelection.append(")");
				} else {
					if (i > 0) {
						strSelection.append(" and ");
					}
					strSelection.append("(");
					strSelection.append(names[i]);
					// 文本值通过参数绑定传入
					strSelection.append("=?)");
					selectionArgs.add(values[i].toString());
				}
			}
			Cursor cursor = select(Tables.TABLE_HOT_POINT, null,
					strSelection.toString(),
					selectionArgs.toArray(new String[selectionArgs.size()]),
					null, null, null);

			if (cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String guid = cursor.getString(cursor.getColumnIndex("guid"));
				String actionID = cursor.getString(cursor
						.getColumnIndex("actionID"));
				// hasRead was stored from a boolean, which SQLite keeps as 1 or 0, so only 1 reads
				// as read.
				int hasRead = cursor.getInt(cursor.getColumnIndex("hasRead"));
				hotPoint = new HotPoint();
				hotPoint.setID(id);
				hotPoint.setGUID(guid);
				hotPoint.setActionID(actionID);
				if (hasRead == 1) {
					hotPoint.setIsReaded(true);
				} else {
					hotPoint.setIsReaded(false);
				}

			}
			cursor.close();
		}
		return hotPoint;
	}

	/**
	 * 更新HotPoint
	 * 
	 * @param hotPoint
	 */
	public void updateHotPoint(HotPoint hotPoint) {
		// Matches on id, not guid, so the HotPoint must carry the row id that getHotPoint read.
		// guid and actionID are rewritten too, and the boolean is stored as 1 or 0.
		ContentValues contentValues = new ContentValues();
		contentValues.put("guid", hotPoint.getGUID());
		contentValues.put("actionID", hotPoint.getActionID());
		contentValues.put("hasRead", hotPoint.isReaded());

		update(Tables.TABLE_HOT_POINT, contentValues, "id=?",
				new String[] { String.valueOf(hotPoint.getID()) });
	}

	/**
	 * 增加一条热点
	 * 
	 * @param hotPoint
	 */
	public void addHotPoint(HotPoint hotPoint) {
		// No id is put, so SQLite assigns a new one through AUTOINCREMENT. The HotPoint object
		// keeps whatever id it had, and it is not updated with the new row id.
		ContentValues contentValues = new ContentValues();
		contentValues.put("guid", hotPoint.getGUID());
		contentValues.put("actionID", hotPoint.getActionID());
		contentValues.put("hasRead", hotPoint.isReaded());
		insert(Tables.TABLE_HOT_POINT, contentValues);
	}

	/**
	 * 保存the hot point
	 * 
	 * @param hotPoint
	 */
	public void saveHotPoint(HotPoint hotPoint) {
		// Decides by id alone: a HotPoint whose id matches no row is inserted under a new id, and
		// one read through getHotPoint is updated in place. When select returns null, getCount
		// throws, the catch prints it, and nothing is written.
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_HOT_POINT, null, "id=?",
					new String[] { String.valueOf(hotPoint.getID()) }, null,
					null, null);
			if (cursor.getCount() > 0) {
				updateHotPoint(hotPoint);
			} else {
				addHotPoint(hotPoint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取绘本的热点数量
	 * 
	 * @param bookGUID
	 * @return
	 */
	public int getHotPointCount(String bookGUID) {
		// Counts every HotPoint row with the book guid, read or not. Returns 0 for no rows or a
		// failed query.
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_HOT_POINT, null, "guid=?",
					new String[] { bookGUID }, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 设置热点数目
	 * 
	 * @param userID
	 * @param hotPointCount
	 */
	public void setHotPointCount(int userID, int hotPointCount) {
		// Updates the User row by the given id, not by the login flag, so it works for any stored
		// user.
		ContentValues values = new ContentValues();
		values.put("hotPointCount", hotPointCount);
		update(Tables.TABLE_USER, values, "userID=?",
				new String[] { String.valueOf(userID) });
	}

	public void deleteHotPoint(String bookGuid) {
		delete(Tables.TABLE_HOT_POINT, "guid=?", new String[] { bookGuid });
	}

	/**
	 * Runs two queries over Book, both ordered by readTime ascending. The first adds only the
	 * first unfinished row in loadState 2, so at most one such book leads the list. The second
	 * appends every unfinished row in loadState 0, 1 or 4. Only that first entry gets createDate,
	 * and every entry is marked as not a preview.
	 */
	public List<LoadInfor> getDownloadInfo() {
		List<LoadInfor> loadInfors = new ArrayList<LoadInfor>();
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_BOOK, null,
					"downloadPercent < 100 AND loadState=2", null, null, null,
					"readTime");
			if (cursor.moveToFirst()) {

				String bookGUID = cursor.getString(cursor
						.getColumnIndex("guid"));
				String bookName = cursor.getString(cursor
						.getColumnIndex("bookName"));
				long bookSize = cursor.getLong(cursor
						.getColumnIndex("totalSize"));
				int loadState = cursor.getInt(cursor
						.getColumnIndex("loadState"));
				String createDate = cursor.getString(cursor
						.getColumnIndex("createDate"));
				LoadInfor loadInfor = new LoadInfor();
				loadInfor.setBookGUID(bookGUID);
				loadInfor.setBookName(bookName);
				loadInfor.setBookSize(bookSize);
				loadInfor.setLoadState(loadState);
				loadInfor.setCreateDate(createDate);
				loadInfor.setPreview(false);
				loadInfors.add(loadInfor);
			}

			// The first cursor is closed before the variable is reused for the second query; the
			// finally block then closes the second cursor, or the first if the second select
			// threw.
			cursor.close();
			cursor = select(Tables.TABLE_BOOK, null,
					"downloadPercent < 100 AND (loadState=1 OR loadState=0 OR loadState=4)", null, null,
					null, "readTime");
			if (cursor.moveToFirst()) {
				do {
					String bookGUID = cursor.getString(cursor
							.getColumnIndex("guid"));
					String bookName = cursor.getString(cursor
							.getColumnIndex("bookName"));
					long bookSize = cursor.getLong(cursor
							.getColumnIndex("totalSize"));
					int loadState = cursor.getInt(cursor
							.getColumnIndex("loadState"));
					LoadInfor loadInfor = new LoadInfor();
					loadInfor.setBookGUID(bookGUID);
					loadInfor.setBookName(bookName);
					loadInfor.setBookSize(bookSize);
					loadInfor.setLoadState(loadState);
					loadInfor.setPreview(false);
					loadInfors.add(loadInfor);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return loadInfors;
	}

	/**
	 * 根据实体类生成对应的ContentValues
	 * 
	 * @param user
	 * @param isUpdate
	 * @return
	 */
	private ContentValues setContentValueForUser(User user, boolean isUpdate) {
		// userID is put only for inserts, so an update never changes the key; updateUserId is the
		// method that rewrites it. name and imgPath are skipped when null so that an update keeps
		// the stored values, while the other fields are written as the User holds them, nulls
		// included.
		ContentValues contentValues = new ContentValues();
		if (!isUpdate) {
			contentValues.put("userID", user.getUserID());
		}

		if (user.getName() != null) {
			contentValues.put("name", user.getName());
		}
		contentValues.put("account", user.getAccount());
		contentValues.put("psw", user.getPsw());
		contentValues.put("accountType", user.getAccountType());
		contentValues.put("accountSource", user.getAccountSource());
		contentValues.put("gender", user.getGender());
		contentValues.put("grade", user.getGrade());
		if (user.getImagePath() != null) {
			contentValues.put("imgPath", user.getImagePath());
		}
		contentValues.put("hotPointCount", user.getHotPointCount());
		contentValues.put("onLineCount", user.getOnLineCount());
		contentValues.put("offLineCount", user.getOffLineCount());
		contentValues.put("sharedCount", user.getSharedCount());
		contentValues.put("passKid", user.getPassKid());
		contentValues.put("isNeedUpload", user.isNeedUpload() ? 1 : 0);
		contentValues.put("isLogin", user.isLogin() ? 1 : 0);
		// extInt1 holds the real-login value. logout and logoutBy reset it to 0, and getRealLogin
		// reads it for the logged-in row.
		contentValues.put("extInt1", user.getIsRealLogin());
		contentValues.put("serverURL", user.getServerUrl());
		contentValues.put("schoolID", user.getSchoolID());
		contentValues.put("classID", user.getClassID());
		contentValues.put("provinceID", user.getProvinceID());
		contentValues.put("cityID", user.getCityID());
		contentValues.put("areaID", user.getAreaID());
		contentValues.put("userPressIds", user.getUserPressIds());
		contentValues.put("userAuthority", user.getUserAuthority());
		contentValues.put("extStr1", user.getBindPhone());
		contentValues.put("extStr2",user.getAge());
		
		contentValues.put("vipFlag", user.getVipFlag());
		contentValues.put("vipStartDate", user.getVipStartDate());
		contentValues.put("vipEndDate", user.getVipEndDate());
		contentValues.put("vipOverDays", user.getVipOverDays());
		
		// The delta count is not written to the User table. It is handed to DBUserCoinManager as
		// soon as this map is built, so it is stored even if the insert or update that follows
		// does not succeed.
		DBUserCoinManager.getInstance().setDeltaHotPointCount(mContext,
				user.getDeltaHotPointCount(), user.getUserID());
		contentValues.put("mxrCoin", user.getMxrCoin());
		contentValues.put("deviceId", user.getDeviceId());
		return contentValues;
	}

	/**
	 * getUserFromCursor
	 * 
	 * @param cursor
	 * @return
	 */
	private User getUserFromCursor(Cursor cursor) {
		// Like getBookFromCursor, reads the row the cursor is on by column name and needs all User
		// columns present.
		int userID = cursor.getInt(cursor.getColumnIndex("userID"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String account = cursor.getString(cursor.getColumnIndex("account"));
		String psw = cursor.getString(cursor.getColumnIndex("psw"));
		int accountType = cursor.getInt(cursor.getColumnIndex("accountType"));
		int accountSource = cursor.getInt(cursor
				.getColumnIndex("accountSource"));
		int gender = cursor.getInt(cursor.getColumnIndex("gender"));
		String grade = cursor.getString(cursor.getColumnIndex("grade"));
		String imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
		int hotPointCount = cursor.getInt(cursor
				.getColumnIndex("hotPointCount"));
		int onLineCount = cursor.getInt(cursor.getColumnIndex("onLineCount"));
		int offLineCount = cursor.getInt(cursor.getColumnIndex("offLineCount"));
		int sharedCount = cursor.getInt(cursor.getColumnIndex("sharedCount"));
		int passKid = cursor.getInt(cursor.getColumnIndex("passKid"));
		int isNeedUpload = cursor.getInt(cursor.getColumnIndex("isNeedUpload"));
		int isLogin = cursor.getInt(cursor.getColumnIndex("isLogin"));
		String serverUrl = cursor.getString(cursor.getColumnIndex("serverURL"));
		String schoolID = cursor.getString(cursor.getColumnIndex("schoolID"));
		String classID = cursor.getString(cursor.getColumnIndex("classID"));
		String provinceID = cursor
				.getString(cursor.getColumnIndex("provinceID"));
		String cityID = cursor.getString(cursor.getColumnIndex("cityID"));
		String areaID = cursor.getString(cursor.getColumnIndex("areaID"));
		String userPressIds = cursor.getString(cursor
				.getColumnIndex("userPressIds"));
		int userAuthority = cursor.getInt(cursor
				.getColumnIndex("userAuthority"));
		String extStr1 = cursor.getString(cursor.getColumnIndex("extStr1"));
		String age = cursor.getString(cursor.getColumnIndex("extStr2"));
		// The delta count comes from DBUserCoinManager, keyed by the user id as text, not from the
		// deltaHotPointCount column in the cursor.
		int deltaHotPointCount = DBUserCoinManager.getInstance().getDeltaHotPointCount(mContext, userID + "");
		String mxrCoin = cursor.getString(cursor.getColumnIndex("mxrCoin"));
		String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));

		int isReallogin = cursor.getInt(cursor.getColumnIndex("extInt1"));
		
		// vip相关属性
		int vipFlag = cursor.getInt(cursor.getColumnIndex("vipFlag"));
		String vipStartDate = cursor.getString(cursor.getColumnIndex("vipStartDate"));
		String vipEndDate = cursor.getString(cursor.getColumnIndex("vipEndDate"));
		int vipOverDays = cursor.getInt(cursor.getColumnIndex("vipOverDays"));
		
		User user = new User();
		user.setUserID(userID);
		user.setName(name);
		user.setAccount(account);
		user.setPsw(psw);
		user.setAccountType(accountType);
		user.setAccountSource(accountSource);
		user.setGender(gender);
		user.setGrade(grade);
		user.setImagePath(imgPath);
		user.setHotPointCount(hotPointCount);
		user.setOnLineCount(onLineCount);
		user.setOffLineCount(offLineCount);
		user.setSharedCount(sharedCount);
		user.setPassKid(passKid);
		user.setBindPhone(extStr1);
		user.setAge(age);
		user.setNeedUpload(isNeedUpload == 1);
		user.setLogin(isLogin == 1);
		user.setIsRealLogin(isReallogin);
		user.setUserAuthority(userAuthority);
		user.setUserPressIds(userPressIds);
		user.setServerUrl(serverUrl);
		user.setSchoolID(schoolID);
		user.setClassID(classID);
		user.setProvinceID(provinceID);
		user.setCityID(cityID);
		user.setAreaID(areaID);
		user.setDeltaHotPointCount(deltaHotPointCount);
		user.setMxrCoin(mxrCoin);
		user.setDeviceId(deviceId);
		
		user.setVipFlag(vipFlag);
		user.setVipStartDate(vipStartDate);
		user.setVipEndDate(vipEndDate);
		user.setVipOverDays(vipOverDays);
		return user;
	}

	/**
	 * 根据userID获取User
	 * 
	 * @param userID
	 * @return
	 */
	public User getUserByUserID(int userID) {
		// When no row has the requested id, it falls back to the first User row of any id, so the
		// result can belong to another user. It is null only when the table is empty.
		User user = null;
		Cursor cursor = null;
		cursor = select(Tables.TABLE_USER, null, "userID=?",
				new String[] { String.valueOf(userID) }, null, null, null);
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) {
				cursor.close();
			}
			cursor = select(Tables.TABLE_USER, null, null, null, null, null,
					null);
		}
		if (cursor.moveToFirst()) {
			user = getUserFromCursor(cursor);
		}
		cursor.close();
		return user;
	}

	/**
	 * Prefers the row whose isLogin is 1. Otherwise it falls back to the first row of the table,
	 * so a user who has logged out is still returned. Null means the table is empty or the query
	 * failed.
	 */
	public User getUserIfExist() {
		User user = null;
		Cursor cursor = null;
		cursor = select(Tables.TABLE_USER, null, "isLogin=?",
				new String[] { "1" }, null, null, null);
		if (cursor == null || (!cursor.isClosed() && cursor.getCount() == 0)) {
			if (cursor != null) {
				cursor.close();
			}
			cursor = select(Tables.TABLE_USER, null, null, null, null, null, null);
		}

		if (cursor == null)
			return null;

		if (cursor.moveToFirst()) {
			user = getUserFromCursor(cursor);
		}
		cursor.close();
		return user;
	}

	/**
	 * Matches by the User's own id and never inserts; when no row has that id, nothing changes.
	 */
	public void updateUser(User user) {
		ContentValues contentValues = setContentValueForUser(user, true);
		update(Tables.TABLE_USER, contentValues, "userID=?",
				new String[] { String.valueOf(user.getUserID()) });
	}

	public void addUser(User user) {
		ContentValues contentValues = setContentValueForUser(user, false);
		insert(Tables.TABLE_USER, contentValues);
	}

	public void deleteUser(String userID) {
		delete(Tables.TABLE_USER, "userID=?", new String[] { userID });
	}

	/**
	 * 保存用户信息
	 * 
	 * @param user
	 */
	public void saveUser(User user) {
		// Upserts by userID. On update, zero counters in the incoming User take the stored values,
		// and isNeedUpload always comes from the stored row, replacing whatever the incoming User
		// held. Example: a stored offLineCount of 7 with an incoming 0 saves 7 + 0 = 7, because
		// the addition runs only when the incoming count is 0.
		Cursor cursor = select(Tables.TABLE_USER, null, "userID=?",
				new String[] { String.valueOf(user.getUserID()) }, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			if (user.getOnLineCount() == 0) {
				user.setOnLineCount(cursor.getInt(cursor
						.getColumnIndex("onLineCount")));
			}
			if (user.getOffLineCount() == 0) {
				user.setOffLineCount(cursor.getInt(cursor
						.getColumnIndex("offLineCount"))
						+ user.getOffLineCount());
			}
			if (user.getSharedCount() == 0) {
				user.setSharedCount(cursor.getInt(cursor
						.getColumnIndex("sharedCount"))
						+ user.getSharedCount());
			}
			if (user.getPassKid() == 0) {
				user.setPassKid(cursor.getInt(cursor
						.getColumnIndex("passKid"))
						+ user.getPassKid());
			}
			int isNeedUpload = cursor.getInt(cursor
					.getColumnIndex("isNeedUpload"));
			user.setNeedUpload(isNeedUpload == 1);
			updateUser(user);
		} else {
			addUser(user);
		}
		cursor.close();
	}

	/**
	 * 第一次引导用户设置用户性别、年龄、年级
	 * 
	 * @param gender
	 * @param age
	 * @param grade
	 */
	public void updateUserGenderAndAgeAndGrade(int gender, String age,
			String grade) {
		// Targets every row with isLogin 1 rather than a user id; when nobody is logged in,
		// nothing changes.
		ContentValues contentValues = new ContentValues();
		contentValues.put("gender", gender);
		contentValues.put("extStr2", age);
		contentValues.put("grade", grade);
		update(Tables.TABLE_USER, contentValues, "isLogin=?", new String[] { "1" });
	}

	/**
	 * Rewrites the primary key of the logged-in row. If another row already holds newUserID,
	 * SQLite rejects the change, update returns -1, and the row keeps its old id.
	 */
	public void updateUserId(int newUserID) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("userID", newUserID);
		update(Tables.TABLE_USER, contentValues, "isLogin=?",
				new String[] { "1" });
	}

	/**
	 * Returns 0 when no row has isLogin 1 or the query fails, so 0 also stands for nobody logged
	 * in. The update methods below then match userID 0, and change a row only when one with that
	 * id exists.
	 */
	public int getLoginUserID() {
		int userID = 0;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_USER, new String[] { "userID" },
					"isLogin=?", new String[] { "1" }, null, null, null);
			if (cursor.moveToFirst()) {
				userID = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userID;
	}
	
	/**
	 * Reads extInt1 from the logged-in row, giving 0 when nobody is logged in or the query fails.
	 */
	public int getRealLogin() {
		int islogin = 0;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_USER, new String[] { "extInt1" },
					"isLogin=?", new String[] { "1" }, null, null, null);
			if (cursor.moveToFirst()) {
				islogin = cursor.getInt(cursor.getColumnIndex("extInt1"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return islogin;
	}

	/**
	 * 返回登录用户的性别，0 表示女，1表示男，未登陆返回1
	 * 
	 * @return
	 */
	public int getLoginUserGender() {
		// The gender stays 1 when nobody is logged in.
		int gender = 1;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_USER, new String[] { "gender" },
					"isLogin=?", new String[] { "1" }, null, null, null);
			if (cursor.moveToFirst()) {
				gender = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return gender;
	}

	/**
	 * 返回登录用户的年级
	 * 
	 * @return
	 */
	public String getLoginUserGrade() {
		String grade = null;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_USER, new String[] { "grade" },
					"isLogin=?", new String[] { "1" }, null, null, null);
			if (cursor.moveToFirst()) {
				grade = cursor.getString(cursor.getColumnIndex("grade"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return grade;
	}

	/**
	 * 获取当前登录用户的账号类型
	 * 
	 * @return
	 */
	public int getLoginAccountType() {
		int accountType = 0;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_USER, new String[] { "accountType" },
					"isLogin=?", new String[] { "1" }, null, null, null);
			if (cursor.moveToFirst()) {
				accountType = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return accountType;
	}

	/**
	 * Falls back to the extStr1 column only when name is null; an empty name is returned as it is.
	 * Null when nobody is logged in.
	 */
	public String getLoginUserName() {
		String name = null;
		Cursor query = null;
		try {
			query = select(Tables.TABLE_USER, new String[] { "name", "extStr1" },
					"isLogin=?", new String[] { "1" }, null, null, null);
			if (query.moveToFirst()) {
				name = query.getString(0);
				if (name == null) {
					name = query.getString(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (query != null)
				query.close();
		}
		return name;
	}
	
	/**
	 * 获取登陆用户账户：username,hotmail...
	 * @return
	 */
	public String getLoginUserAccount() {
		String account = null;
		Cursor query = null;
		try {
			query = select(Tables.TABLE_USER, new String[] { "account" },
					"isLogin=?", new String[] { "1" }, null, null, null);
			if (query.moveToFirst()) {
				account = query.getString(query.getColumnIndex("account"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (query != null) {
				query.close();
			}
		}
		return account;
	}

	/**
	 * 获取登陆用户头像
	 * 
	 * @return
	 */
	public String getLoginUserImgPath() {
		String imgPath = null;
		Cursor query = null;
		try {
			query = select(Tables.TABLE_USER, new String[] { "imgPath" },
					"isLogin=?", new String[] { "1" }, null, null, null);
			if (query.moveToFirst()) {
				imgPath = query.getString(query.getColumnIndex("imgPath"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (query != null)
				query.close();
		}
		return imgPath;
	}
	
	/**
	 * 获取年龄
	 * @return
	 */
	public String getLoginAge() {
		String age = null;
		Cursor query = null;
		getLoginUserID();
		try {
			query = select(Tables.TABLE_USER, new String[] { "extStr2" },
					"isLogin=?", new String[] { "1" }, null, null, null);
			if (query.moveToFirst()) {
				age = query.getString(query.getColumnIndex("extStr2"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (query != null)
				query.close();
		}
		return age;
	}
	
	/**
	 * 更新昵称
	 * 
	 * @param newName
	 */
	public void updateUserNickName(String newName) {
		// Looks up the logged-in id first, then updates by that id. Every setter below follows the
		// same two steps, so with nobody logged in they all target userID 0.
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", newName);
		int userId = getLoginUserID();
		update(Tables.TABLE_USER, contentValues, "userID=?",
				new String[] { String.valueOf(userId) });
	}
	
	/**
	 * 更新年龄
	 * 
	 * @param age
	 */
	public void updateUserAge(String age) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("extStr2", age);
		int userId = getLoginUserID();
		update(Tables.TABLE_USER, contentValues, "userID=?",
				new String[] { String.valueOf(userId) });
	}
	
	public void updateUserGender(int gender) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("gender", gender);
		int userId = getLoginUserID();
		update(Tables.TABLE_USER, contentValues, "userID=?",
				new String[] { String.valueOf(userId) });
	}
	
	/**
	 * 更新年级
	 * 
	 * @param grade
	 */
	public void updateUserGrade(String grade) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("grade", grade);
		int userId = getLoginUserID();
		update(Tables.TABLE_USER, contentValues, "userID=?",
				new String[] { String.valueOf(userId) });
	}
	
	/**
	 * 更新绑定号
	 * 
	 * @param bindNum
	 */
	public void updateUserBindNum(String bindNum) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("extStr1", bindNum);
		int userId = getLoginUserID();
		update(Tables.TABLE_USER, contentValues, "userID=?",
				new String[] { String.valueOf(userId) });
	}
	
	/**
	 * The signed-in user's password, kept as LoginActivity stores it, after it is set or changed.
	 */
	public void updateUserPsw(String psw) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("psw", psw);
		int userId = getLoginUserID();
		update(Tables.TABLE_USER, contentValues, "userID=?",
				new String[] { String.valueOf(userId) });
	}

	/**
	 * 更新用户头像
	 * 
	 * @param imagePath
	 */
	public void updateUserImagePath(String imagePath) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("imgPath", imagePath);
		int userId = getLoginUserID();
		update(Tables.TABLE_USER, contentValues, "userID=?",
				new String[] { String.valueOf(userId) });
	}

	/**
	 * Returns {account, psw} only for a logged-in row whose accountType is 1, and null otherwise.
	 * On a new cursor, moveToNext moves to the first row, just as moveToFirst would.
	 */
	public String[] getUserAccountAndPassword() {
		String[] account_psw = null;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_USER, new String[] { "account", "psw" },
					"isLogin=? and accountType=?", new String[] { "1", "1" },
					null, null, null);
			if (cursor.moveToNext()) {
				account_psw = new String[] {
						cursor.getString(cursor.getColumnIndex("account")),
						cursor.getString(cursor.getColumnIndex("psw")) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return account_psw;
	}

	/**
	 * 用户注销
	 */
	public void logout() {
		// Clears isLogin and extInt1 on every logged-in row but keeps the rows, so getUserIfExist
		// can still return the user through its fallback.
		ContentValues values = new ContentValues();
		values.put("isLogin", 0);
		values.put("extInt1", 0);
		update(Tables.TABLE_USER, values, "isLogin=?",
				new String[] { "1" });
	}
	
	/**
	 * 用户第三方登录
	 */
	public void logoutBy() {
		// Keeps isLogin at 1 but resets extInt1, gives the row a new random upper-case UUID as
		// deviceId, saves that same id through DeviceIdSharePreference, and blanks account and
		// imgPath. With no logged-in row the preference is still written, but no row changes.
		ContentValues values = new ContentValues();
		values.put("isLogin", 1);
		values.put("extInt1", 0);
		String deviceId = UUID.randomUUID().toString().toUpperCase();
		values.put("deviceId", deviceId);
		DeviceIdSharePreference.saveDeviceId(deviceId);
		values.put("account", "");
		values.put("imgPath", "");
		update(Tables.TABLE_USER, values, "isLogin=?",
				new String[] { "1" });
	}

	// ---------------- AuthUser 表封装 --------------------
	private ContentValues setContentValueForAuthUser(AuthUser authUser,
			boolean isUpdate) {
		// userID and authUserID are put only on insert. updateAuthUser matches on userID and
		// accountType, so those two identify a row. accountType is written again on update, but
		// with the same value the where clause uses.
		ContentValues values = new ContentValues();
		if (!isUpdate) {
			values.put("userID", authUser.getUserID());
			values.put("authUserID", authUser.getAuthUserID());
		}
		values.put("name", authUser.getName());
		values.put("account", authUser.getAccount());
		values.put("psw", authUser.getPsw());
		values.put("accountType", authUser.getAccountType());
		values.put("gender", authUser.getGender());
		values.put("imgPath", authUser.getImagePath());
		values.put("isAuthorized", authUser.isAuthorized() ? 1 : 0);
		values.put("serverURL", authUser.getServerUrl());
		return values;
	}

	/**
	 * 添加
	 * 
	 * @param authUser
	 */
	private void addAuthUser(AuthUser authUser) {
		ContentValues conValues = setContentValueForAuthUser(authUser, false);
		insert(Tables.TABLE_AUTH_USER, conValues);
	}

	/**
	 * 修改
	 * 
	 * @param authUser
	 */
	private void updateAuthUser(AuthUser authUser) {
		ContentValues conValues = setContentValueForAuthUser(authUser, true);
		update(Tables.TABLE_AUTH_USER,
				conValues,
				"userID=? AND accountType=?",
				new String[] { String.valueOf(authUser.getUserID()),
						String.valueOf(authUser.getAccountType()) });
	}

	/**
	 * 保存用户信息
	 * 
	 * @param authUser
	 */
	public void saveAuthUser(AuthUser authUser) {
		// Upserts on the pair of userID and accountType, so one user holds at most one AuthUser
		// row per account type when it is saved through here.
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_AUTH_USER, null,
					"userID=? AND accountType=?",
					new String[] { String.valueOf(authUser.getUserID()),
							String.valueOf(authUser.getAccountType()) }, null,
					null, null);
			if (cursor.getCount() > 0) {
				updateAuthUser(authUser);
			} else {
				addAuthUser(authUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 判断当前用户在当前源是否已授权
	 * 
	 * @param userID
	 * @param accountType
	 * @return
	 */
	public boolean isUserAuthorized(int userID, int accountType) {
		// True only when a row for that user and type has isAuthorized set to 1. Missing rows and
		// failed queries both give false.
		boolean isAuthorized = false;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_AUTH_USER, null,
					"userID=? AND accountType=? AND isAuthorized=1",
					new String[] { String.valueOf(userID),
							String.valueOf(accountType) }, null, null, null);
			if (cursor.getCount() > 0) {
				isAuthorized = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isAuthorized;
	}

	/**
	 * 添加需要缓存的内容
	 * 
	 * @param cacheProgress
	 */
	public void addCacheProgress(CacheProgress cacheProgress) {
		// Inserts without checking for duplicates; saveCacheProgress chooses between this and
		// updateCacheProgress.
		ContentValues values = new ContentValues();
		values.put("url", cacheProgress.getUrl());
		values.put("progress", cacheProgress.getProgress());
		values.put("guid", cacheProgress.getGuid());
		insert(Tables.TABLE_CACHE_PROGRESS, values);
	}

	/**
	 * 更新需要缓存的内容
	 * 
	 * @param guid
	 * @param url
	 * @param progress
	 */
	public void updateCacheProgress(String guid, String url, long progress) {
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		update(Tables.TABLE_CACHE_PROGRESS, values, "guid=? AND url=?",
				new String[] { guid, url });
	}

	/**
	 * 保存缓存的内容
	 * 
	 * @param guid
	 * @param url
	 * @param progress
	 */
	public void saveCacheProgress(String guid, String url, long progress) {
		// Upserts on the pair of guid and url, so each file of a book has one progress row.
		// Exceptions, including a null cursor from select, are caught and dropped without logging.
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_CACHE_PROGRESS, null,
					"guid=? AND url=?", new String[] { guid, url }, null, null,
					null);
			if (cursor.getCount() > 0) {
				updateCacheProgress(guid, url, progress);
			} else {
				CacheProgress cacheProgress = new CacheProgress();
				cacheProgress.setGuid(guid);
				cacheProgress.setUrl(url);
				cacheProgress.setProgress(progress);
				addCacheProgress(cacheProgress);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取文件缓存进度
	 * 
	 * @param url
	 * @return
	 */
	public long getCacheProgress(String url) {
		// Looks up by url alone, without the guid, and returns the progress from the first
		// matching row. Returns 0 when there is none.
		long progress = 0;
		Cursor cursor = null;
		try {
			cursor = select(Tables.TABLE_CACHE_PROGRESS,
					new String[] { "progress" }, "url=?", new String[] { url },
					null, null, null);
			if (cursor.moveToFirst()) {
				progress = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return progress;
	}

	/**
	 * 获取整个绘本所需要缓存的文件
	 * 
	 * @param guid
	 * @return
	 */
	public List<CacheProgress> getCaches(String guid) {
		// Returns null rather than an empty list when the guid has no rows or the query fails, so
		// callers must check for null.
		List<CacheProgress> progresses = null;
		Cursor cursor = select(Tables.TABLE_CACHE_PROGRESS, null, "guid=?",
				new String[] { guid }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				progresses = new ArrayList<CacheProgress>();
				do {
					String url = cursor.getString(cursor
							.getColumnIndex("url"));
					long progress = cursor.getLong(cursor
							.getColumnIndex("progress"));
					CacheProgress cacheProgress = new CacheProgress();
					cacheProgress.setGuid(guid);
					cacheProgress.setUrl(url);
					cacheProgress.setProgress(progress);
					progresses.add(cacheProgress);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return progresses;
	}

	/**
	 * 删除该绘本的缓存记录
	 * 
	 * @param guid
	 */
	public void deleteCacheProgress(String guid) {
		// Removes the rows for every file of the book; the two-argument overload removes just one
		// file's row.
		delete(Tables.TABLE_CACHE_PROGRESS, "guid=?", new String[] { guid });
	}

	/**
	 * 删除某个缓存记录
	 * 
	 * @param guid
	 * @param url
	 */
	public void deleteCacheProgress(String guid, String url) {
		delete(Tables.TABLE_CACHE_PROGRESS, "guid=? AND url=?", new String[] {
				guid, url });
	}

	/**
	 * 获取未读的消息条数
	 * 
	 * @param userId
	 * @return
	 */
	public int getNoReadCount(int userId) {
		// Counts distinct msgID values, so duplicate rows for one message count once. Rows with
		// userID -1 count for every user. Example: unread rows A for user 5, A for -1 and B for -1
		// give 2 when userId is 5.
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = db.rawQuery(
					"select distinct msgID from Inbox where hasRead=? AND " +
					"(userID=? or userID=-1)",
					new String[] { String.valueOf(HAS_NOT_READ),
							String.valueOf(userId) });
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * WelCome部分书绘
	 * 
	 * @param tableName
	 * @param messages
	 * @param userId
	 * @return
	 */
	public long saveMessage(String tableName, List<Message> messages, int userId) {
		// Reuses one ContentValues, overwriting every key on each pass, and inserts directly
		// through the database without the write lock or a transaction. It always returns 1
		// whatever the inserts did. An exception stops the loop, and the rows already inserted
		// stay.
		long result = 1;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			for (int i = 0; i < messages.size(); i++) {
				contentValues.put("msgID", messages.get(i).getMessageID());
				contentValues.put("msgTitle", messages.get(i).getMessageTitle());
				contentValues.put("msgURL", messages.get(i).getMessageUrl());
				contentValues.put("isImportant", messages.get(i).getIsimportant());
				contentValues.put("msgPraise", messages.get(i).getMessagePraise());
				contentValues.put("msgThumbImg", messages.get(i).getMessageThumbImg());
				// changeToLong returns 0 when the date text does not parse, so such a message
				// stores createTime 0.
				contentValues.put("createTime", changeToLong(messages.get(i).getCreateDate()));
				contentValues.put("createName", messages.get(i).getCreaterName());
				contentValues.put("createrType", messages.get(i).getCreaterType());
				contentValues.put("hasRead", HAS_NOT_READ);
				contentValues.put("userID", userId);
				db.insert(tableName, null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断数据库中是否有该条元素
	 * 
	 * @param tablename
	 * @param ms
	 * @return
	 */
	public int selectMessge(String tablename, Message ms, int userId) {
		// Returns how many rows hold that msgID for that user, so 0 means absent and more than 1
		// means duplicates. A broadcast row stored with userID -1 is found only when -1 is passed
		// as userId.
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tablename, new String[] { "msgID" },
					"msgID=? AND userID=?",
					new String[] { ms.getMessageID(), String.valueOf(userId) },
					null, null, null);
			if (cursor != null) {
				return cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * 判断数据库中是否有该条元素
	 * 
	 * @param tableName
	 * @param notice
	 * @return
	 */
	public int selectMessge(String tableName, Notice notice, int userId) {
		// The id is turned into text with + "". The msgID column is VARCHAR, which has text
		// affinity in SQLite, so a numeric id stored by saveMessage is kept as the same text and
		// the comparison matches.
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { "msgID" },
					"msgID=? AND userID=?", new String[] { notice.getmMessageID() + "",
							String.valueOf(userId) }, null, null, null);
			if (cursor != null) {
				return cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Every new row starts unread, and there is no duplicate check. Returns the new row id, -1
	 * when the insert fails, or 0 when an exception is caught before the insert runs.
	 */
	public long saveMessage(String tableName, Message message, int userId) {
		long result = 0;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put("msgID", message.getMessageID());
			contentValues.put("msgTitle", message.getMessageTitle());
			contentValues.put("msgURL", message.getMessageUrl());
			contentValues.put("isImportant", message.getIsimportant());
			contentValues.put("msgPraise", message.getMessagePraise());
			contentValues.put("msgThumbImg", message.getMessageThumbImg());
			contentValues.put("createTime", changeToLong(message.getCreateDate()));
			contentValues.put("createName", message.getCreaterName());
			contentValues.put("createrType", message.getCreaterType());
			contentValues.put("hasRead", HAS_NOT_READ);
			contentValues.put("userID", userId);
			result = db.insert(tableName, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Notices have no importance flag, praise or creator type, so fixed 0 and empty strings fill
	 * those columns.
	 */
	public long saveMessage(String tableName, Notice notice, int userId) {
		long result = 0;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put("msgID", notice.getmMessageID());
			contentValues.put("msgTitle", notice.getmMessageTitle());
			contentValues.put("msgURL", notice.getmMessageURL());
			contentValues.put("isImportant", 0);
			contentValues.put("msgPraise", "");
			contentValues.put("msgThumbImg", notice.getmSenderIcon());
			contentValues.put("createTime", changeToLong(notice.getmSendTime()));
			contentValues.put("createName", notice.getmSenderName());
			contentValues.put("createrType", "");
			contentValues.put("hasRead", HAS_NOT_READ);
			contentValues.put("userID", userId);
			result = db.insert(tableName, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 更新消息的具体内容
	 * 
	 * @param tableName
	 * @param userId
	 * @param message
	 * @return
	 */
	public int updateMessageByMsgId(String tableName, int userId, Message message) {
		// Rewrites every column except hasRead, so a message keeps its read state across an
		// update. Returns the number of rows changed, with 0 when nothing matched or an exception
		// was caught.
		int result = 0;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put("msgID", message.getMessageID());
			contentValues.put("msgTitle", message.getMessageTitle());
			contentValues.put("msgURL", message.getMessageUrl());
			contentValues.put("isImportant", message.getIsimportant());
			contentValues.put("msgPraise", message.getMessagePraise());
			contentValues.put("msgThumbImg", message.getMessageThumbImg());
			contentValues.put("createTime", changeToLong(message.getCreateDate()));
			contentValues.put("createName", message.getCreaterName());
			contentValues.put("createrType", message.getCreaterType());
			contentValues.put("userID", userId);
			result = db.update(tableName, contentValues, "msgID=? AND userID=?",
							new String[] { message.getMessageID(), String.valueOf(userId) });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 更新消息的具体内容
	 * 
	 * @param tableName
	 * @param userId
	 * @param notice
	 * @return
	 */
	public int updateMessageByMsgId(String tableName, int userId, Notice notice) {
		int result = 0;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put("msgID", notice.getmMessageID());
			contentValues.put("msgTitle", notice.getmMessageTitle());
			contentValues.put("msgURL", notice.getmMessageURL());
			contentValues.put("isImportant", 0);
			contentValues.put("msgPraise", "");
			contentValues.put("msgThumbImg", notice.getmSenderIcon());
			contentValues.put("createTime", changeToLong(notice.getmSendTime()));
			contentValues.put("createName", notice.getmSenderName());
			contentValues.put("createrType", "");
			contentValues.put("userID", userId);
			result = db.update(tableName, contentValues, "msgID=? AND userID=?",
							new String[] { notice.getmMessageID() + "", String.valueOf(userId) });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 首页书绘
	 * 
	 * @param tableName
	 * @param noticeList
	 * @param userId
	 * @return
	 */
	public long saveMessageNotice(String tableName,
			List<Notice> noticeList, int userId) {
		// Same loop as the Message list version: one reused ContentValues, direct inserts, and a
		// return value of 1 regardless of the outcome.
		long result = 1;
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues contentValues = new ContentValues();
			for (int i = 0; i < noticeList.size(); i++) {
				contentValues.put("msgID", noticeList.get(i).getmMessageID());
				contentValues.put("msgTitle",
						noticeList.get(i).getmMessageTitle());
				contentValues.put("msgURL", noticeList.get(i).getmMessageURL());
				contentValues.put("isImportant", 0);
				contentValues.put("msgPraise", "");
				contentValues
						.put("msgThumbImg", noticeList.get(i).getmSenderIcon());
				contentValues.put("createTime",
						changeToLong(noticeList.get(i).getmSendTime()));
				contentValues.put("createName",
						noticeList.get(i).getmSenderName());
				contentValues.put("createrType", "");
				contentValues.put("hasRead", HAS_NOT_READ);
				contentValues.put("userID", userId);
				db.insert(tableName, null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 查询全部数据 按照创建时间排序
	 * 
	 * @param tableName
	 * @return
	 */
	public ArrayList<Message> selectMessages(String tableName, int userId) {
		// Includes broadcast rows with userID -1, newest createTime first. Duplicates are dropped
		// only as far as Message.equals treats two of these new objects as equal.
		ArrayList<Message> messageList = new ArrayList<Message>();
		Cursor cursor = select(tableName, null, "userID=? or userID=?",
				new String[] { String.valueOf(userId), "-1" }, null, null,
				"createTime desc");
		if (cursor.moveToFirst()) {
			do {
				Message message = new Message();

				message.setMessageID(cursor.getString(cursor
						.getColumnIndex("msgID")));
				message.setMessageThumbImg(cursor.getString(cursor
						.getColumnIndex("msgThumbImg")));
				message.setCreaterName(cursor.getString(cursor
						.getColumnIndex("createName")));
				message.setCreaterType(cursor.getString(cursor
						.getColumnIndex("createrType")));
				message.setMessageTitle(cursor.getString(cursor
						.getColumnIndex("msgTitle")));
				message.setMessageUrl(cursor.getString(cursor
						.getColumnIndex("msgURL")));
				// createTime holds epoch milliseconds, formatted back here in the device's default
				// time zone. A stored 0 from a failed parse formats as the epoch instant.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

				message.setCreateDate(dateFormat.format(new Date(cursor
						.getLong(cursor.getColumnIndex("createTime")))));
				message.setHasread(cursor.getInt(cursor
						.getColumnIndex("hasRead")));
				message.setIsimportant(cursor.getInt(cursor
						.getColumnIndex("isImportant")));

				if (!messageList.contains(message)) {
					messageList.add(message);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return messageList;
	}

	/**
	 * 根据id删除消息
	 * 
	 * @param args
	 */
	public int deleteMessage(String[] args) {
		// args must hold exactly one msgID. The where clause has no userID, so the message is
		// deleted for every user; the return value is the number of rows removed.
		return getWritableDatabase().delete(Tables.TABLE_INBOX, "msgID=?", args);
	}

	/**
	 * 更新已读状态
	 * 
	 * @param message
	 */
	public void updateHasRead(Message message) {
		// Marks every row with that msgID as read, across users and duplicate rows.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("hasRead", HAS_READ);
		db.update(Tables.TABLE_INBOX, values, "msgID=?",
				new String[] { message.getMessageID() });
	}

	/**
	 * 将时间由String类型转化为Long类型
	 * 
	 * @param strTime
	 * @return
	 */
	public long changeToLong(String strTime) {
		// The pattern uses single H, m and s, so both padded and unpadded hours, minutes and
		// seconds parse. Returns 0 on a parse failure. A null string makes parse throw
		// NullPointerException, which is not a ParseException, so it escapes this method and
		// reaches the caller's catch.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s",
				Locale.CHINA);
		Date date;
		long l = 0;
		try {
			date = sdf.parse(strTime);
			l = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * 将longTime转化为日期（早于今天）或者时间（今天）
	 * 
	 * @param longTime
	 * @return
	 */
	public String getSuitTime(long longTime) {
		// Formats today's date and parses it back to get midnight of today in the default time
		// zone, then compares. A time before that midnight gives yyyy/MM/dd; a time from midnight
		// on, including a future time, gives HH:mm. Null only if that round trip fails to parse.
		Date currentTime = new Date();
		Date time = new Date(longTime);

		String strCurrentTime = null;
		String strTime = null;

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd",
				Locale.CHINA);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
				Locale.CHINA);
		try {
			strCurrentTime = dateFormat.format(currentTime);
			// The midnight value is kept as text and parsed with Long.parseLong on the next line
			// just to subtract.
			strCurrentTime = dateFormat.parse(strCurrentTime).getTime() + "";
			long difference = Long.parseLong(strCurrentTime) - longTime;
			if (difference > 0) {
				strTime = dateFormat.format(time);
			} else {
				strTime = timeFormat.format(time);
			}
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return strTime;
	}
	
	/**
	 * 根据绘本的guid分别到hand和book表中查找绘本对应的兼容课堂模式的URL
	 * @param bookGuid
	 * @return
	 */
	public String getWebURLByGUIDForHandDraw(String bookGuid) {
		// Joins HandDrawBook to BookDetail on bookID = bookDetailId and returns the first
		// bookMailURL. Null when the guid has no hand-drawn entry or no matching detail row.
		// Unlike select, this rawQuery is not wrapped in a try, so its errors reach the caller.
		String bookURL = null;
		SQLiteDatabase db = getReadableDatabase();
		String sql = "SELECT bookMailURL FROM HandDrawBook a,BookDetail b WHERE a.guid=? AND a.bookID=b.bookDetailId";
		// 查找绘本的兼容模式
		Cursor cursor = db.rawQuery(sql, new String[] { bookGuid });
		if (cursor.moveToFirst()) {
			bookURL = cursor.getString(0);
		}
		cursor.close();
		return bookURL;
	}

	/**
	 * 查询全部私有绘本
	 * @param userId
	 * @return
	 */
	public List<Book> getDiyBooks(String userId) {
		// Books whose bookType is '200' and whose createrUserID equals the given text, newest
		// createDate first. Unlike getBooksWithSelection, rows with an empty guid are kept.
		Cursor cursor = select(Tables.TABLE_BOOK, null,
				"bookType='200' AND createrUserID=?", new String[] { userId },
				null, null, "createDate desc");
		List<Book> books = new ArrayList<Book>();
		if (cursor.moveToFirst()) {
			do {
				books.add(getBookFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return books;
	}
	
	/**
	 * 更新旧版本用户数据
	 * @param userID
	 */
	public void updateAllDiyBooksCreaterUserID(String userID){
		// DIY books (bookType '200') still owned by '0' are assigned to userID.
		List<Book> books = getBooksWithSelection("bookType='200' and createrUserID='0'", null, null);
		// Builds one ContentValues and applies it book by book, matching each by guid. When no
		// book qualifies, no update runs.
		ContentValues values = new ContentValues();
		values.put("createrUserID",userID);
		if(books!=null && books.size()>0){
			for (Book book : books) {
				update(Tables.TABLE_BOOK, values, "guid=?",
						new String[] { book.getGUID() });
			}
		}
	}

	/**
	 * Closes whichever handle is passed in. The lock taken here is this helper's own monitor,
	 * separate from mDBWriteLock, which the write helpers hold.
	 */
	public void closeDatabase(SQLiteDatabase sqLiteDatabase) {
		synchronized (this) {
			sqLiteDatabase.close();
		}
	}
	
	/**
	 * 插入彩蛋
	 * 
	 * @param egg
	 */
	public void syncInsertSwingEggData(SwingEgg egg) {
		// Picks the new id as the current row count plus one, reading every row just to count
		// them. Example: with 3 rows the new id is 4. If that id is already taken, the insert
		// fails and insert returns -1 rather than throwing. A bookId that is already stored is
		// inserted again, since bookId is not unique.
		Cursor cursor = select(Tables.TABLE_SWING_EGG, null, null, null, null,
				null, null);
		ContentValues values = new ContentValues();
		int size = cursor.getCount();
		int index = size + 1;
		values.put("id", index);
		values.put("bookId", egg.getBookId());
		Log.d("syncInsertSwingEggData", "id:" + index + " bookId:"
				+ egg.getBookId());
		insert(Tables.TABLE_SWING_EGG, values);
		cursor.close();
	}
	
	/**
	 * 根据bookId查询彩蛋
	 * 
	 * @param bookId
	 * @return
	 */
	public SwingEgg getSwingEgg(String bookId) {
		// Returns the first row for bookId, with the numeric id read back as text. Null when no
		// row matches or the query fails.
		Cursor cursor = select(Tables.TABLE_SWING_EGG, null, "bookId=?",
				new String[] { bookId }, null, null, null);
		if (null == cursor) {
			return null;
		}
		SwingEgg eggInfo = null;
		if (cursor.moveToFirst()) {
			String id = cursor.getString(cursor
					.getColumnIndex("id"));
			String bookID = cursor.getString(cursor
					.getColumnIndex("bookId"));
			eggInfo = new SwingEgg(id, bookID);
		}
		cursor.close();
		return eggInfo;
	}

}
