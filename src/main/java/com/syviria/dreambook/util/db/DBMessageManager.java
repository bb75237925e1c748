package com.syviria.dreambook.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syviria.dreambook.model.Letter;
import com.syviria.dreambook.model.Notice;
import com.syviria.dreambook.model.Reply;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DBMessageManager {

	private static DBMessageManager sDBMessageManager;

	private static MXRDBManager manager;

	/**
	 * These values are what the msgType column stores.
	 */
	private static final int TYPE_LETTER = 0;

	private static final int TYPE_REPLY = 1;

	private static final int TYPE_NOTICE = 2;
	
	
	private static final int HAS_NO_READ = 0;
	
	private static final int HAS_READ = 1;



	private DBMessageManager() {

	}

	/**
	 * The database manager is bound to the context of the first call, and later contexts are
	 * ignored.
	 */
	public static DBMessageManager getInstance(Context context) {
		if (sDBMessageManager == null) {
			sDBMessageManager = new DBMessageManager();
		}
		if (manager == null) {
			manager = MXRDBManager.getInstance(context);

		}
		return sDBMessageManager;
	}
	
	

	/**
	 * 获取已经阅读的消息
	 * 
	 * @param userId
	 * @param msgType
	 * @return
	 */
	public Set<String> getHasReadMsgSet(int userId, int msgType) {
		SQLiteDatabase db = manager.getReadableDatabase();
		Cursor cursor = null;
		Set<String> msgSet = new HashSet<String>();
		try {
			// Rows stored with userID -1 match every user, so they are returned together with the
			// user's own rows.
			cursor = db.rawQuery("select distinct msgID from InboxRecord"
					+ " where hasRead = ? AND (userID = ? or userID = -1) "
							+ "AND msgType = ?",
					new String[] { String.valueOf(HAS_READ) ,String.valueOf(userId),
							String.valueOf(msgType)});
			while (cursor.moveToNext()) {
				msgSet.add(cursor.getString(cursor.getColumnIndex("msgID")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return msgSet;
	}
	
	public Set<String> getHasNoReadMsgSet(int userId, int msgType) {
		SQLiteDatabase db = manager.getReadableDatabase();
		Cursor cursor = null;
		Set<String> msgSet = new HashSet<String>();
		try {
			cursor = db.rawQuery("select distinct msgID from InboxRecord"
					+ " where hasRead = ? AND (userID = ? or userID = -1) "
							+ "AND msgType = ?",
					new String[] { String.valueOf(HAS_NO_READ) ,String.valueOf(userId),
							String.valueOf(msgType)});
			while (cursor.moveToNext()) {
				msgSet.add(cursor.getString(cursor.getColumnIndex("msgID")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return msgSet;
		
	}
	
	/**
	 * 获取删除或已读的标志字段
	 * @param userId
	 * @param msgId
	 * @param type
	 * @param latestTime
	 * @return -1：已删除，0：未读或无记录，1：已读
	 */
	public int getHasReadOrDeleteStatus(int userId, String msgId, int type, String latestTime) {

		SQLiteDatabase db = manager.getReadableDatabase();
		SQLiteDatabase db2 = manager.getReadableDatabase();
		ContentValues values = new ContentValues();
		Cursor cursor = null;
		try {
			// Letters must also match latestTime, so a letter that was updated since it was last
			// recorded finds no row and reports 0.
			if (type == TYPE_LETTER) {
				cursor = db.rawQuery("select msgID ,hasDelete ,hasRead from InboxRecord"
						+ " where (userID = ? or userID = -1) AND msgID = ? "
								+ "AND msgType = ? AND latestTime = ?",
						new String[] { String.valueOf(userId), msgId,
								String.valueOf(type), latestTime });
			} else {
				cursor = db.rawQuery("select msgID ,hasDelete ,hasRead from InboxRecord"
						+ " where (userID = ? or userID = -1) AND msgID = ? "
								+ "AND msgType = ?",
						new String[] { String.valueOf(userId), msgId,
								String.valueOf(type) });
			}

			// Only the first matching row is read. The delete flag outranks the read flag, and
			// having no row or hitting an exception also yields 0.
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				int deleteFlag = cursor.getInt(cursor.getColumnIndex("hasDelete"));
				int readFlag = cursor.getInt(cursor.getColumnIndex("hasRead"));
				if (deleteFlag == 1) {
					// 已被删除
					return -1;
				} else if (readFlag == HAS_NO_READ) {
					// 未被删除，也未读取,默认值
					return 0;
				} else {
					return 1;
				}
			} 


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			db2.close();
		}
		return 0;

	}
	

	public void updateHasRead(String msgId, int userId,
			int msgType, int hasDelete, int hasRead) {

		SQLiteDatabase db = manager.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Passing -1 for hasDelete or hasRead leaves that column as it is, so either flag can be
		// changed alone.
		if (hasDelete != -1) {
			values.put("hasDelete", hasDelete);
		}
		if (hasRead != -1) {
			values.put("hasRead", hasRead);
		}
		// An empty msgId updates every row of this type for the user and for the shared userID -1
		// rows. A null msgId throws here.
		if (!msgId.equals("")) {
			db.update(MXRDBManager.Tables.TABLE_INBOX_RECORD, values, "msgID"
					+ " = ? AND (userID = ? or userID = -1) "
							+ "AND msgType = ?", new String[] {
							msgId, String.valueOf(userId),
							String.valueOf(msgType) });
		} else {
			// 更新该类型的全部消息
			db.update(MXRDBManager.Tables.TABLE_INBOX_RECORD, values, "(userID = ? or userID = -1) "
					+ "AND msgType = ?",
					new String[] { String.valueOf(userId),
							String.valueOf(msgType) });
		}

	}

	public int getHasNoReadCount(int userId, int type) {
		SQLiteDatabase db = manager.getReadableDatabase();
		Cursor cursor = null;
		int size = 0;
		try {
			// A type of -1 counts all message types. This counts rows rather than distinct msgIDs,
			// and deleted rows are left out.
			if (type == -1) {
				cursor = db.rawQuery("select  msgID from InboxRecord"
						+ " where (userID = ? or userID=-1) AND hasDelete = 0 "
								+ "AND hasRead = 0",
						new String[] { String.valueOf(userId) });
			} else {
				cursor = db.rawQuery("select  msgID from InboxRecord"
						+ " where (userID = ? or userID=-1) AND msgType = ? AND hasDelete = 0  AND "
								+ "hasRead = 0",
						new String[] { String.valueOf(userId),
								String.valueOf(type) });
			}

			size = cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return size;
	}

	/**
	 * 保存后台load到的数据
	 * 
	 * @param data
	 *            : Letter、Reply或Notice的列表
	 * @param msgType
	 * @param userId
	 */
	public void saveMessageLoad(List data, int msgType,
			int userId) {
		SQLiteDatabase db = manager.getWritableDatabase();
		SQLiteDatabase baseRead = manager.getReadableDatabase();
		Cursor cursor = null;
		ContentValues values = new ContentValues();
		try {
			switch (msgType) {
			case TYPE_LETTER:
				for (int i = 0; i < data.size(); i++) {
					// Every element must match msgType. A wrong element type throws
					// ClassCastException, which the outer catch swallows, so the remaining items
					// of the list are not saved.
					Letter letter = (Letter) data.get(i);
					// Only letters whose sender id is 0 are recorded, and each is keyed by msgID
					// together with latestTime, so a new latestTime on the same list id inserts a
					// fresh unread row.
					if(letter.getmSenderId() == 0) {
						cursor = baseRead.rawQuery(
								"select  msgID from InboxRecord"
										+ " where msgID = ? AND (userID = ? or userID  =  -1) "
										+ "AND msgType  =  ? AND latestTime = ?",
								new String[] { String.valueOf(letter.getmMessageListID()),
										String.valueOf(userId),
										String.valueOf(msgType),
										letter.getmLastestTime()});
						if (cursor != null && cursor.getCount() == 0) {
							// 用ID和时间联合起来作为消息的唯一标识
							values.put("msgID", letter.getmMessageListID());
							values.put("userID", userId);
							values.put("msgType", msgType);
							values.put("hasDelete", 0);
							values.put("hasRead", HAS_NO_READ);
							values.put("latestTime",
									letter.getmLastestTime());
							db.insert(MXRDBManager.Tables.TABLE_INBOX_RECORD, null, values);
						}
					}
				}
				break;
			case TYPE_REPLY:
				for (int i = 0; i < data.size(); i++) {
					Reply reply = (Reply) data.get(i);
					cursor = baseRead.rawQuery(
							"select  msgID from InboxRecord"
									+ " where msgID = ? AND " + "(userID = ? or userID = -1) "
									+ "AND msgType = ?",
							new String[] {
									String.valueOf(reply.getmMsgId()) +  String.valueOf(reply.getReplyMessageID()),
									String.valueOf(userId),
									String.valueOf(msgType) });
					if (cursor != null && cursor.getCount() == 0) {
						values.put("msgID", 
								"" + reply.getmMsgId() + reply.getReplyMessageID());
						values.put("userID", userId);
						values.put("msgType", TYPE_REPLY);
						values.put("hasDelete", 0);
						values.put("hasRead", HAS_NO_READ);
						values.put("latestTime", reply.getmReplyTime());
						db.insert(MXRDBManager.Tables.TABLE_INBOX_RECORD, null, values);
					}
				}
				break;
			case TYPE_NOTICE:
				for (int i = 0; i < data.size(); i++) {
					Notice notice = (Notice) data.get(i);
					cursor = baseRead
							.rawQuery(
									"select  msgID from InboxRecord"
											+ " where msgID = ? AND (userID = ? or userID = -1) AND msgType = ?",
									new String[] {
											String.valueOf(notice
													.getmMessageID()),
											String.valueOf(userId),
											String.valueOf(msgType) });

					if (cursor != null && cursor.getCount() == 0) {
						values.put("msgID",
								notice.getmMessageID());
						values.put("userID", userId);
						values.put("msgType", TYPE_NOTICE);
						values.put("hasDelete", 0);
						values.put("hasRead", HAS_NO_READ);
						values.put("latestTime",
								notice.getmSendTime());
						db.insert(MXRDBManager.Tables.TABLE_INBOX_RECORD, null, values);
					}
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			baseRead.close();
		}
	}

	public int getNewMessageSize(int userId, int type) {
		SQLiteDatabase db = manager.getReadableDatabase();
		Cursor cursor = null;
		Set<String> msgSet = new HashSet<String>();
		try {
			// Unlike getHasNoReadCount, deleted rows are included here, and each msgID is counted
			// once.
			cursor = db.rawQuery("select distinct msgID from InboxRecord"
					+ " where hasRead = ? AND (userID = ? or userID = -1) "
							+ "AND msgType = ?",
					new String[] { String.valueOf(HAS_NO_READ) ,String.valueOf(userId),
							String.valueOf(type)});
			while (cursor.moveToNext()) {
				msgSet.add(cursor.getString(cursor.getColumnIndex("msgID")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return msgSet.size();
	}
	
	
	/**
	 * Counts letters from a sender id of 0 whose msgID and latestTime pair has no stored row yet.
	 * Call it before saveMessageLoad for the same list, because once those rows are inserted the
	 * count for them drops to 0.
	 */
	public int getNewMessageSizeByLatestTime(List data, int type,
			int userId) {
		SQLiteDatabase db = manager.getWritableDatabase();
		Cursor cursor = null;
		int newMessSize = 0;
		for (int i = 0; i < data.size(); i++) {
			Letter letter = (Letter) data.get(i);
			if (letter.getmSenderId() == 0) {
				cursor = db.rawQuery(
						"select  msgID from InboxRecord"
								+ " where msgID = ? AND (userID = ? or userID  =  -1) "
								+ "AND msgType  =  ? AND latestTime = ?",
						new String[] { String.valueOf(letter.getmMessageListID()),
								String.valueOf(userId),
								String.valueOf(type),
								letter.getmLastestTime()});
				if (cursor != null && cursor.getCount() == 0) {
					newMessSize++;
				}
			}
		}
		
		return newMessSize;
	
	}

	

}
