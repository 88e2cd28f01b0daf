/*
 * Application subclass that starts the shared image loader and keeps the login state. The login
 * info lives in a private SharedPreferences file, so it survives restarts, while the login flag
 * sits in memory and is refreshed from that file. Serializable objects are cached as files in the
 * cache directory, and clearAppCache deletes those files as well.
 */
package com.dordaren.edutrain;

import android.app.Application;
import android.content.SharedPreferences;

import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 全局应用程序类：登录信息（SharedPreferences，重启后仍在）、对象缓存
 */
public class AppContext extends Application {
	private static final String PREF_LOGIN = "login_info";
	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static AppContext instance;

	public int iType = 0;
	/**
	 * A cached copy kept in step with SharedPreferences by initLoginInfo, saveLoginInfo and
	 * cleanLoginInfo.
	 */
	private boolean login = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// This must run before any adapter calls ImageLoader.getInstance().displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		initLoginInfo();
	}

	public static AppContext getInstance() {
		return instance;
	}

	public boolean isLogin() {
		return login;
	}

	public void initLoginInfo() {
		// A user counts as logged in exactly when the stored user_id is non-empty.
		login = !StringUtil.isEmpty(getLoginInfo().getUser_id());
	}

	/**
	 * 未登录时返回 user_id 为空串的用户
	 */
	public User.Users getLoginInfo() {
		// Every call builds a new Users object that is read fresh from SharedPreferences.
		SharedPreferences sp = getSharedPreferences(PREF_LOGIN, MODE_PRIVATE);
		User.Users user = new User.Users();
		user.setUser_id(sp.getString("user_id", ""));
		user.setName(sp.getString("name", ""));
		user.setFace(sp.getString("face", ""));
		return user;
	}

	public void saveLoginInfo(User.Users user, String account) {
		getSharedPreferences(PREF_LOGIN, MODE_PRIVATE).edit()
				.putString("user_id", user.getUser_id())
				.putString("name", user.getName())
				.putString("face", user.getFace())
				.commit();
		login = true;
	}

	public void cleanLoginInfo() {
		// clear removes every key in the login file, not only the three that saveLoginInfo writes.
		getSharedPreferences(PREF_LOGIN, MODE_PRIVATE).edit().clear().commit();
		login = false;
	}

	public void Logout() {
		cleanLoginInfo();
	}

	/**
	 * 清除缓存目录（含保存的对象和图片缓存）
	 */
	public void clearAppCache() {
		ImageLoader.getInstance().clearMemoryCache();
		deleteDir(getCacheDir());
	}

	private void deleteDir(File dir) {
		// listFiles returns null for a path that is not a directory or cannot be read, which stops
		// the recursion. Subdirectories are emptied first so that their delete can succeed.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				deleteDir(f);
			f.delete();
		}
	}

	public boolean saveObject(Serializable ser, String key) {
		ObjectOutputStream oos = null;
		try {
			// key is used directly as the file name in the cache directory.
			oos = new ObjectOutputStream(new FileOutputStream(new File(getCacheDir(), key)));
			oos.writeObject(ser);
			// true is returned after a successful write, and any failure while closing the stream
			// in finally is ignored.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (oos != null)
					oos.close();
			} catch (Exception e) {
			}
		}
	}

	public Serializable readObject(String key) {
		File file = new File(getCacheDir(), key);
		// A missing file returns null, just as a read or deserialization failure does.
		if (!file.exists())
			return null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			return (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (ois != null)
					ois.close();
			} catch (Exception e) {
			}
		}
	}
}
