/*
 * Keeps a local SQLite table of operation records with op and fromw text columns. insertRecord
 * stores a row and, when the network is up, asks PayServerClient to upload records. queryRecords
 * returns all rows, and deleteRecordsUpTo removes rows up to a given id. One shared instance is
 * built from the first Context passed to getInstance.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.eltavo.pay.sdk.utils.NetworkUtils;

/**
 * OpRecordHelper是数据库操作的辅助类, 包含建表和记录的增删查等操作
 */
public class OpRecordHelper extends SQLiteOpenHelper {

	private static OpRecordHelper instance;

	private Context context;

	private static final String DATABASE_NAME = "zhuoyipaysdk.db";

	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_NAME = "zhuoyi_op_record";

	private static final String CREATE_TABLE_SQL = "create table "
			+ TABLE_NAME + "(_id integer primary key autoincrement,op text, fromw text)";

	private OpRecordHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	private OpRecordHelper(Context context) {
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Only this constructor stores context, which insertRecord needs for the network check and
		// the upload.
		this.context = context;
	}

	/**
	 * 创建数据表
	 */
	public void onCreate(SQLiteDatabase db) {
		// 创建数据表
		db.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * 当数据库升级时会调用此方法
	 *
	 * @param db 原数据库
	 * @param oldVersion 原版本
	 * @param newVersion 新版本
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 获取单例实例
	 *
	 * @param context 上下文
	 * @return OpRecordHelper实例
	 */
	public static OpRecordHelper getInstance(Context context) {
		// Later calls reuse the first instance and ignore their own context argument.
		synchronized (OpRecordHelper.class) {
			if (instance == null) {
				instance = new OpRecordHelper(context);
			}
		}
		return instance;
	}

	/**
	 * 保存操作记录
	 *
	 * @param op 操作类型
	 * @param fromw fromw列的值
	 */
	public void insertRecord(String op, String fromw) {
		// 数据合法性校验
		if (TextUtils.isEmpty(op)) {
			// An empty or null op is dropped silently; fromw is not checked and may be stored as
			// null.
			return;
		}
		// 创建ContentValues对象, 并填值
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("op", op);
		values.put("fromw", fromw);
		// 插入数据表
		db.insert(TABLE_NAME, null, values);
		// 释放资源
		db.close();
		// 网络可用时调用PayServerClient
		if (NetworkUtils.isNetworkAvailable(context)) {
			// An upload is attempted after each insert while the network is available.
			PayServerClient.uploadRecords(context);
		}
	}

	/**
	 * 查询数据库中所有的记录
	 *
	 * @return 记录游标
	 */
	public Cursor queryRecords() {
		// The caller owns the returned cursor and must close it.
		Cursor cursor = getReadableDatabase().query(TABLE_NAME,
				null, null, null, null, null, null, null);
		return cursor;
	}

	/**
	 * 删除一条记录
	 *
	 * @param id 记录id
	 */
	public void deleteRecord(int id) {
		getWritableDatabase().delete(TABLE_NAME, "_id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * 删除操作记录
	 *
	 * @param id 删除到的最大记录id
	 */
	public void deleteRecordsUpTo(int id) {
		// 查询操作并得到游标对象
		Cursor cursor = queryRecords();
		// 循环遍历所有记录
		if (cursor.moveToFirst()) {
			// Rows are expected in ascending _id order, so the first id above the limit ends the
			// loop; for example, ids 3, 4, 7 with id 5 delete 3 and 4 and stop at 7.
			do {
				// 获得游标中的数据
				int recordId = Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("_id")));
				// 超过给定id则停止
				if (recordId > id) {
					break;
				}
				deleteRecord(recordId);
			} while (cursor.moveToNext());
		}
		// 关闭游标
		cursor.close();
		// 关闭数据库连接
		close();
	}
}
