/*
 * Keeps download records in the SQLite table downloadlist and reads them back as DownloadInfo
 * objects. A row is identified by the triple vid, bitrate and info: isAdd checks for it, update
 * writes progress to it, and delete removes it. addDownloadFile inserts a row whose percent and
 * total start at their default of 0. The shared query helper rebuilds full objects for the
 * per-course listing and the per-user course listing.
 */
package com.dordaren.edutrain.demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;

/**
 * 下载记录数据库：表 downloadlist，一行是一个用户（info）下载的一个视频码率。
 */
public class DBservice extends SQLiteOpenHelper {
	private static final String DATABASENAME = "downloadlist.db";
	private static final String TABLE = "downloadlist";

	public DBservice(Context context) {
		// Schema version 1; onUpgrade does nothing, so raising this number would keep the old
		// table unchanged.
		super(context, DATABASENAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run against a file that already holds the table
		// without failing.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "vid VARCHAR(40), title VARCHAR(100), duration VARCHAR(20), filesize INTEGER, "
				+ "bitrate INTEGER, percent INTEGER DEFAULT 0, total INTEGER DEFAULT 0, "
				+ "coursename VARCHAR(100), pic VARCHAR(200), info VARCHAR(40), cid VARCHAR(40))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Inserts without looking for an existing row; isAdd tells whether the same vid, bitrate and
	 * info already have one. percent and total are left to the column defaults.
	 */
	public void addDownloadFile(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("vid", info.getVid());
		values.put("title", info.getTitle());
		values.put("duration", info.getDuration());
		values.put("filesize", info.getFilesize());
		values.put("bitrate", info.getBitrate());
		values.put("coursename", info.getCoursename());
		values.put("pic", info.getPic());
		values.put("info", info.getInfo());
		values.put("cid", info.getCid());
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * Sets progress on every row matching the triple; if several rows match, all of them change,
	 * and if none match nothing happens.
	 */
	public void update(DownloadInfo info, long percent, long total) {
		getWritableDatabase().execSQL("UPDATE " + TABLE + " SET percent=?, total=? WHERE vid=? AND bitrate=? AND info=?",
				new Object[]{percent, total, info.getVid(), info.getBitrate(), info.getInfo()});
	}

	/** 下载失败时删去记录，以便再次下载 */
	public void delete(DownloadInfo info) {
		// bitrate is bound as text; SQLite converts it when comparing it with the INTEGER column,
		// so the match still works.
		getWritableDatabase().delete(TABLE, "vid=? AND bitrate=? AND info=?",
				new String[]{info.getVid(), String.valueOf(info.getBitrate()), info.getInfo()});
	}

	public boolean isAdd(DownloadInfo info) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT _id FROM " + TABLE + " WHERE vid=? AND bitrate=? AND info=?",
				new String[]{info.getVid(), String.valueOf(info.getBitrate()), info.getInfo()});
		// Any matching row counts, including one whose progress is still 0.
		boolean added = cursor.getCount() > 0;
		cursor.close();
		return added;
	}

	/** 某用户某课程下载的视频 */
	public LinkedList<DownloadInfo> getDownloadFiles(String coursename, String userId) {
		return query("SELECT * FROM " + TABLE + " WHERE coursename=? AND info=? ORDER BY _id",
				new String[]{coursename, userId});
	}

	/** 某用户下载过的课程，每门课程一行 */
	public LinkedList<DownloadInfo> getDownloadFilesByGroup(String userId) {
		// Returns one row per coursename for the user, with courses ordered by the earliest _id in
		// each, i.e. by when the first video of each course was added.
		return query("SELECT * FROM " + TABLE + " WHERE info=? GROUP BY coursename ORDER BY MIN(_id)",
				new String[]{userId});
	}

	/**
	 * Column indexes are looked up by name, so the column order of SELECT * does not matter. An
	 * empty result gives an empty list, and rows keep the cursor's order.
	 */
	private LinkedList<DownloadInfo> query(String sql, String[] args) {
		LinkedList<DownloadInfo> infos = new LinkedList<DownloadInfo>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo(cursor.getString(cursor.getColumnIndex("vid")),
					cursor.getString(cursor.getColumnIndex("duration")),
					cursor.getLong(cursor.getColumnIndex("filesize")),
					cursor.getInt(cursor.getColumnIndex("bitrate")),
					cursor.getString(cursor.getColumnIndex("title")));
			info.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
			info.setPic(cursor.getString(cursor.getColumnIndex("pic")));
			info.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			info.setCid(cursor.getString(cursor.getColumnIndex("cid")));
			// Rows never passed to update come back with percent and total at 0.
			info.setPercent(cursor.getLong(cursor.getColumnIndex("percent")));
			info.setTotal(cursor.getLong(cursor.getColumnIndex("total")));
			infos.add(info);
		}
		cursor.close();
		return infos;
	}
}
