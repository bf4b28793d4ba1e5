/*
 * Installs versioned patches for a Unity app and boots the native Unity libraries with them.
 * doPatch copies a new patch file and/or patch directory into versioned paths under the visible
 * files directory and records the versions in a five-line info file. getVersion reports the
 * highest version that is actually present on disk. loadUnityMain runs prepareForUpdateBeforeBoot
 * to pick the current patches and delete superseded ones, then loads the libraries and passes the
 * chosen paths to the native unityBoot. The static fields are filled by loadPatchInfo, so every
 * entry point reloads the info file before reading them.
 */
package com.pelvovex.gamecenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UnityCppBoot {
	/**
	 * Taken from the info file's fifth line: true when that line is empty. doPatch writes "0"
	 * there and boot preparation writes "", so false means this is the first boot after a new
	 * patch was saved.
	 */
	private static boolean s_patchInited = false;
	private static String s_appVersion = null;
	/**
	 * The old versions are those displaced by the last doPatch, and the next boot deletes their
	 * files. The current versions name the patch file and patch directory to use.
	 */
	private static String s_oldPatchDirVersion = "";
	private static String s_oldPatchFileVersion = "";
	private static String s_patchDirVersion = "";
	private static String s_patchFileVersion = "";
	/**
	 * Set by prepareForUpdateBeforeBoot and null when no existing patch is newer than the app;
	 * both are passed to unityBoot.
	 */
	private static String s_currentPatchDir = null;
	private static String s_currentPatchFile = null;
	/**
	 * Lazily computed and then cached for the life of the process.
	 */
	private static String s_nativeLibsCacheDir = null;
	private static String s_visiableFilesDir = null;
    private final static String TAG = "UnityCppBoot";
	
	/**
	 * Falls back to the app version when there is no info file. Each patch version is compared
	 * against the running best, so with app 1.2, file patch 1.3 and dir patch 1.4 both on disk,
	 * the result is 1.4. A recorded version whose file or directory is missing is ignored.
	 */
	public static String getVersion() {
		final Context ctx = UnityPlayer.currentActivity.getApplicationContext();
		final String appVersion = _GetAppVersion();
		if(!loadPatchInfo(ctx)) return appVersion;
		String tmp = appVersion;
		if(!TextUtils.isEmpty(s_patchFileVersion) && _CompareVersion(s_patchFileVersion, tmp) == 1) {
			final String patchFilePath = getPatchPath(ctx, s_patchFileVersion, false);
			final File patchFile = new File(patchFilePath);
			if(patchFile.exists() && patchFile.isFile()) {
				tmp = s_patchFileVersion;
			}
		}
		if(!TextUtils.isEmpty(s_patchDirVersion) && _CompareVersion(s_patchDirVersion, tmp) == 1) {
			final String patchDirPath = getPatchPath(ctx, s_patchDirVersion, true);
			final File patchDir = new File(patchDirPath);
			if(patchDir.exists() && patchDir.isDirectory()) {
				tmp = s_patchDirVersion;
			}
		}
		return tmp;
	}
	/**
	 * Returns false without touching the info file if any precondition or copy fails. Each of the
	 * file and the directory is installed only if its path was given, it exists, and its recorded
	 * version differs from newPatchVersion.
	 */
	public static boolean doPatch(String newPatchVersion, String newPatchFile, String newPatchFileDir) {
		if(TextUtils.isEmpty(newPatchVersion)) {
			Log.e(TAG, "version is empty");
			return false;
		}
		final Context ctx = UnityPlayer.currentActivity.getApplicationContext();
		final String appVersion = _GetAppVersion();
		Log.d(TAG, "appVersion:" + appVersion);
		if(TextUtils.isEmpty(appVersion)) {
			Log.e(TAG, "appVersion is empty");
			return false;
		}
		// Only strictly newer versions are accepted. Versions compare numerically, so "1.10" beats
		// "1.9".
		if(_CompareVersion(newPatchVersion, appVersion) != 1) {
			Log.e(TAG, "version:" + newPatchVersion + " <= appVersion:" + appVersion);
			return false;
		}
		boolean patchFileNeedUpdate = true;
		boolean patchDirNeedUpdate = true;
		// Without an info file, both parts count as needing an update.
		if(loadPatchInfo(ctx)) {
			patchFileNeedUpdate = TextUtils.isEmpty(s_patchFileVersion) || _CompareVersion(newPatchVersion, s_patchFileVersion) != 0;
			patchDirNeedUpdate = TextUtils.isEmpty(s_patchDirVersion) || _CompareVersion(newPatchVersion, s_patchDirVersion) != 0;
		}
		if(patchFileNeedUpdate && !TextUtils.isEmpty(newPatchFile)) {
			if(!(new File(newPatchFile).exists())) {
				Log.e(TAG, "new patch:" + newPatchFile + " not exists");
				patchFileNeedUpdate = false;
			}
		}
		else patchFileNeedUpdate = false;
		if(patchDirNeedUpdate && !TextUtils.isEmpty(newPatchFileDir)) {
			File newPatchDir = new File(newPatchFileDir);
			if(!newPatchDir.exists()) {
				Log.w(TAG, "new patch dir:" + newPatchFileDir + " not exists");
				patchDirNeedUpdate = false;
			}
			else if(!newPatchDir.isDirectory()){
				Log.w(TAG, "new patch dir:" + newPatchFileDir + "is not directory");
				patchDirNeedUpdate = false;
			}
		}
		else patchDirNeedUpdate = false;
		
		if(!patchFileNeedUpdate && !patchDirNeedUpdate) {
			Log.e(TAG, "patch zip or dir all not exists");
			return false;
		}

		if(patchFileNeedUpdate) {
			// The rewrite flag deletes any existing target first, so re-copying the same version
			// replaces it.
			if(!copyfile(new File(newPatchFile), new File(getPatchPath(ctx, newPatchVersion, false)), true)) {
				Log.e(TAG, "save patch:" + getPatchPath(ctx, newPatchVersion, false) + " fail");
				return false;
			}
		}
		if(patchDirNeedUpdate) {
			final File fromDir = new File(newPatchFileDir);
			final File toDir = new File(getPatchPath(ctx, newPatchVersion, true));
			// The old target directory is emptied and removed so that files from an earlier copy
			// of this version cannot survive the new one.
			if(toDir.exists()) {
				cleanDir(toDir.getPath());
				toDir.delete();
			}
			if(!copydir(fromDir, toDir)) {
				Log.e(TAG, "save patch dir:" + toDir.getPath() + " fail");
				return false;
			}
		}
		// Rotates the slots: an updated part gets the new version, and its previous current
		// version becomes old, so the next boot deletes it. A part that was not updated keeps both
		// of its values. For example, file 1.3 (old 1.2) patched to 1.4 becomes file 1.4 (old
		// 1.3). Passing false writes "0", which marks the next boot as the first one after the
		// patch.
		return savePatchInfo(ctx,
				patchFileNeedUpdate ? newPatchVersion : s_patchFileVersion,
				patchFileNeedUpdate ? s_patchFileVersion : s_oldPatchFileVersion,
				patchDirNeedUpdate ? newPatchVersion : s_patchDirVersion,
				patchDirNeedUpdate ? s_patchDirVersion : s_oldPatchDirVersion,
				false);
	}
	
	/**
	 * Preparation must run before the libraries load, because it sets s_currentPatchFile and
	 * s_currentPatchDir for unityBoot. Load errors are only logged, and unityBoot is called only
	 * when a valid patch was found.
	 */
	final static void loadUnityMain() {
		final Context ctx = UnityPlayer.currentActivity.getApplicationContext();
		final boolean patch = prepareForUpdateBeforeBoot(ctx);
		
		try {
			System.loadLibrary("unity_boot");
			System.loadLibrary("unity");
		}
		catch (UnsatisfiedLinkError e) {
			logLoadLibUnityMainError(e.toString());
		}
		catch (SecurityException e) {
			logLoadLibUnityMainError(e.toString());
		}
		if(!patch) return;

		// True when the manifest lets the installer extract native libraries to disk; the value is
		// handed to the native side unchanged.
		final boolean extractNativeLibs = ((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS) == ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS);
		// Verbose native logging is switched on by the mere existence of this marker file.
		final String debugFlagFile = _getVisiableFilesDir(ctx) + File.separator + "log_info_on";
		final boolean printLog = new File(debugFlagFile).exists();
		unityBoot(ctx.getPackageName(),
				getNeedPatchZips(ctx),
    			s_currentPatchFile,
    			s_currentPatchDir,
    			getNativeLibsCacheDir(ctx),
    			extractNativeLibs,
    			printLog);
	}
	private static void logLoadLibUnityMainError(String error) {
		Log.e(TAG, "Failed to load 'libunity_boot.so'" + "\n\n" + error);
	}
	
	/**
	 * Returns true only when a patch file or patch directory is newer than the app version and
	 * exists on disk. It also deletes old patches and rewrites the info file in a way that clears
	 * the old slots and the first-boot marker.
	 */
	private static boolean prepareForUpdateBeforeBoot(Context ctx) {
		if(!loadPatchInfo(ctx)) return false;
		final String appVersion = _GetAppVersion();
		Log.d(TAG, "appVersion:" + appVersion);
		if(TextUtils.isEmpty(appVersion)) return false;
		
		boolean hasCurrentPath = false;
		//get current patch zip & dir
		if(!TextUtils.isEmpty(s_patchFileVersion) && _CompareVersion(s_patchFileVersion, appVersion) == 1) {
			// A recorded file that is missing or not a regular file is dropped, so unityBoot never
			// receives a dangling path.
			s_currentPatchFile = getPatchPath(ctx, s_patchFileVersion, false);
			File tmp = new File(s_currentPatchFile);
			if(tmp.exists() && tmp.isFile()) hasCurrentPath = true;
			else s_currentPatchFile = null;
		}
		else {
			s_currentPatchFile = null;
		}
		
		s_currentPatchDir = null;
		if(!TextUtils.isEmpty(s_patchDirVersion) && _CompareVersion(s_patchDirVersion, appVersion) == 1) {
			s_currentPatchDir = getPatchPath(ctx, s_patchDirVersion, true);
			File tmp = new File(s_currentPatchDir);
			if(tmp.exists() && tmp.isDirectory()) hasCurrentPath = true;
			else s_currentPatchDir = null;
		}

		//clean old patch zip
		if(!TextUtils.isEmpty(s_oldPatchFileVersion)) {
			// Old versions are deleted here, at the boot after doPatch, and not during doPatch
			// itself.
			File tmp = new File(getPatchPath(ctx, s_oldPatchFileVersion, false));
			if(tmp.exists()) tmp.delete();
		}
		//clean old patch dir
		if(!TextUtils.isEmpty(s_oldPatchDirVersion)) {
			File tmp = new File(getPatchPath(ctx, s_oldPatchDirVersion, true));
			if(tmp.exists()) cleanDir(tmp.getPath());
			if(tmp.exists()) tmp.delete();
		}
		//first start after a new patch was saved
		if(!s_patchInited) {
			//delete old il2cpp dir
			String tmp = _getVisiableFilesDir(ctx) + File.separator + "il2cpp";
			File il2cppDir = new File(tmp);
			if(il2cppDir.exists() && il2cppDir.isDirectory()) {
				cleanDir(tmp);
				il2cppDir.delete();
			}
		}
		
		// Reached when, for example, the app was updated to 1.5 while the patches are 1.4. Every
		// patch file and the info file are removed, and getVersion then reports the app version.
		if(!hasCurrentPath) {
			//clean patch zip&dir
			if(!TextUtils.isEmpty(s_patchFileVersion)) {
				File tmp = new File(getPatchPath(ctx, s_patchFileVersion, false));
				if(tmp.exists()) tmp.delete();
			}
			if(!TextUtils.isEmpty(s_patchDirVersion)) {
				File tmp = new File(getPatchPath(ctx, s_patchDirVersion, true));
				if(tmp.exists()) cleanDir(tmp.getPath());
				if(tmp.exists()) tmp.delete();
			}
			
			//clean patch info
			File tmp = new File(getPatchInfoFile(ctx));
			if(tmp.exists()) tmp.delete();
			return false;
		}
		// The old slots are written empty because their files were just deleted; true marks the
		// first boot as done.
		savePatchInfo(ctx, s_patchFileVersion, "", s_patchDirVersion, "", true);
		return true;
	}
	/**
	 * Tries the internal files directory first, then an external "_libs_patch" directory, then a
	 * hard-coded path. The result of tryCreateDir is not checked.
	 */
	private static String getNativeLibsCacheDir(Context ctx) {
		if(s_nativeLibsCacheDir != null) return s_nativeLibsCacheDir;
		try {
			File tmp = ctx.getFilesDir();
			if(tmp != null) {
				s_nativeLibsCacheDir = tmp.getPath() + File.separator + "_libs_patch";
				tryCreateDir(s_nativeLibsCacheDir);
				return s_nativeLibsCacheDir;
			}
		}
		catch(Throwable e) {
			Log.e(TAG, e.getMessage(), e);
		}
		try {
			File tmp = ctx.getExternalFilesDir("_libs_patch");
			if(tmp != null) {
				s_nativeLibsCacheDir = tmp.getPath();
				tryCreateDir(s_nativeLibsCacheDir);
				return s_nativeLibsCacheDir;
			}
		}
		catch(Throwable e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// With separator "/" and package p this yields "/data/data/p/files/_libs_patch".
		s_nativeLibsCacheDir = String.format("%1$sdata%1$sdata%1$s%2$s%1$sfiles%1$s%3$s", File.separator, ctx.getPackageName(), "_libs_patch");
		tryCreateDir(s_nativeLibsCacheDir);
		return s_nativeLibsCacheDir;
	}
	/**
	 * Prefers external app storage over internal storage. The info file, the patches and the log
	 * marker all live here, and the cached choice keeps their paths consistent within one process.
	 */
	private static String _getVisiableFilesDir(Context ctx) {
		if(s_visiableFilesDir != null) return s_visiableFilesDir;
		try {
			File tmp = ctx.getExternalFilesDir(null);
			if(tmp != null) {
				s_visiableFilesDir = tmp.getPath();
				return s_visiableFilesDir;
			}
		}
		catch(Throwable e) {
			Log.e(TAG, e.getMessage(), e);
		}
		try {
			File tmp = ctx.getFilesDir();
			if(tmp != null) {
				s_visiableFilesDir = tmp.getPath();
				return s_visiableFilesDir;
			}
		}
		catch(Throwable e) {
			Log.e(TAG, e.getMessage(), e);
		}
		s_visiableFilesDir = String.format("%1$sdata%1$sdata%1$s%2$s%1$sfiles", File.separator, ctx.getPackageName());
		tryCreateDir(s_visiableFilesDir);
		return s_visiableFilesDir;
	}
	private static String getPatchInfoFile(Context ctx) {
		return _getVisiableFilesDir(ctx) + File.separator + "_patch_info_.txt";
	}
	/**
	 * For version "1.3", the patch file is ".../__patch_1.3.bin" and the patch directory is
	 * ".../__patch_1.3".
	 */
	private static String getPatchPath(Context ctx, String version, boolean dir) {
		return _getVisiableFilesDir(ctx) + File.separator + "__patch_" + version + (dir ? "" : ".bin");
	}
	/**
	 * Reads five lines in the order savePatchInfo writes them. Missing lines come back as null,
	 * which TextUtils.isEmpty treats as empty. On a missing file or an IOException it returns
	 * false and leaves the previous static values.
	 */
	private static boolean loadPatchInfo(Context ctx) {
		try {
			final String file = getPatchInfoFile(ctx);
			if(!(new File(file).exists())) return false;
			FileReader ins = new FileReader(file);
			BufferedReader buffer = new BufferedReader(ins);
			s_patchFileVersion = buffer.readLine();
			s_oldPatchFileVersion = buffer.readLine();
			s_patchDirVersion = buffer.readLine();
			s_oldPatchDirVersion = buffer.readLine();
			s_patchInited = TextUtils.isEmpty(buffer.readLine());
			buffer.close();
			return true;
		}
		catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return false;
	}
	/**
	 * Deletes and then rewrites the whole file, so every call must supply all five values,
	 * including the ones it does not change.
	 */
	private static boolean savePatchInfo(Context ctx,
			String patchFileVersion, String oldPatchFileVersion, String patchDirVersion, String oldPatchDirVersion,
			boolean firstInited) {
		try {
			String data = new StringBuilder(patchFileVersion)
				.append('\n')
				.append(oldPatchFileVersion)
				.append('\n')
				.append(patchDirVersion)
				.append('\n')
				.append(oldPatchDirVersion)
				.append('\n')
				.append(firstInited ? "" : "0")
				.toString();
			String file = getPatchInfoFile(ctx);
			File f = new File(file);
			if(f.exists()) f.delete();
			try (FileWriter ins = new FileWriter(getPatchInfoFile(ctx))) {
				ins.write(data);
				ins.flush();
			}
			return true;
		}
		catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return false;
	}
	/**
	 * Caches versionName. If the lookup fails the value stays null, and the lookup is retried on
	 * the next call.
	 */
	private static String _GetAppVersion() {
		if(s_appVersion == null) {
			PackageManager pm;
			PackageInfo pi;
			try {
				Context context = UnityPlayer.currentActivity.getApplicationContext();
				pm = context.getPackageManager();
				pi = pm.getPackageInfo(context.getPackageName(), 0);
				s_appVersion = pi.versionName;
			}
			catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "get appVersion error:" + e.getMessage(), e);
			}
		}
		return s_appVersion;
	}
	/**
	 * Returns 1, 0 or -1 by comparing dot-separated numbers. When one version is a prefix of the
	 * other, the longer one wins, so "1.2.0" beats "1.2". Any non-numeric part or null input
	 * yields -1, so such a version is never treated as newer.
	 */
	private static int _CompareVersion(String v1, String v2) {
		try {
			String[] vals1 = v1.trim().split("\\.");
			String[] vals2 = v2.trim().split("\\.");
			int len = vals1.length < vals2.length ? vals1.length :vals2.length;
			for(int i=0;i<len;++i) {
				if(Long.parseLong(vals1[i]) != Long.parseLong(vals2[i])) return Long.parseLong(vals1[i]) > Long.parseLong(vals2[i]) ? 1 : -1;
			}
			if(vals1.length == vals2.length) return 0;
			return vals1.length > vals2.length ? 1 : -1;
		}
		catch(Throwable e) {
			Log.e(TAG, "compare version error:" + e.getMessage(), e);
		}
		return -1;
	}
    /**
     * Builds the obb path under the shared external storage root; it is null while storage is
     * unmounted.
     */
    private static String GetExpansionFilePath(Context context) 
	{
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
            return String.format("%1$s/Android/obb/%2$s", Environment.getExternalStorageDirectory().getPath(), context.getPackageName());
        } 
        else 
		{
            return null;	//expansion files are not read while storage is not mounted
        }
    }
    /**
     * The APK's sourceDir always comes first, followed by every ".obb" file in the obb folder, in
     * whatever order listFiles returns them.
     */
    private static String[] getNeedPatchZips(Context context) {
    	List<String> zips = new ArrayList<String>();
    	Log.d(TAG, context.getApplicationInfo().sourceDir);
    	zips.add(context.getApplicationInfo().sourceDir);
    	String expectedFilePath = GetExpansionFilePath(context);
    	if(expectedFilePath != null) {
        	File obbFolder = new File(expectedFilePath);
    		Log.d(TAG, expectedFilePath);
        	if(obbFolder.exists() && obbFolder.isDirectory()) {
        		Log.d(TAG, expectedFilePath);
        		for(File f : obbFolder.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						return file.isFile() && file.getName().endsWith(".obb");
					}
				})) {
        			zips.add(f.getPath());
            		Log.d(TAG, f.getPath());
        		}
        	}
    	}
    	return zips.toArray(new String[zips.size()]);
    }
    /**
     * Returns true only if the path ends up as an existing directory, whether or not this call
     * created it.
     */
    private static boolean tryCreateDir(String path) {
    	File f = new File(path);
    	if(!f.exists()) {
    		if(!f.mkdirs()) return false;
    	}
    	return f.exists() && f.isDirectory();
    }
    /**
     * Deletes depth-first so each subdirectory is empty before its own delete. The top directory
     * is kept, and callers delete it themselves.
     */
    private static void cleanDir(String dir) {
    	File path = new File(dir);
    	if(path.exists() && path.isDirectory()) {
    		for(File f : path.listFiles()) {
    			if(f.isDirectory()) cleanDir(f.getPath());
    			f.delete();
    		}
    	}
    }
	/**
	 * Creates missing parent directories and streams the data in 1 KB chunks. Any exception during
	 * the copy is logged and reported as false.
	 */
	private static boolean copyfile(File fromFile, File toFile, Boolean rewrite ) {
		 
	if(!fromFile.exists()) return false;
	if(!fromFile.isFile()) return false;
	if(!fromFile.canRead()) return false;
	if(!toFile.getParentFile().exists()) {
	    toFile.getParentFile().mkdirs();
	}
	if(toFile.exists() && rewrite) toFile.delete();
	try (FileInputStream fosfrom = new FileInputStream(fromFile);
	     FileOutputStream fosto = new FileOutputStream(toFile)) {
	    byte bt[] = new byte[1024];
	    int c;
	    while((c = fosfrom.read(bt)) > 0) {
	        fosto.write(bt,0,c);
	    }
		return true;
	    } catch(Exception e) { 
	        Log.e(TAG, e.getMessage()); 
	    }
		return false;
	}
	/**
	 * Recurses into subdirectories and stops at the first failed copy, possibly leaving a partial
	 * tree. doPatch then returns before recording the version, so the partial tree is not used.
	 */
	private static boolean copydir(File from, File to) {
	    if(!from.exists()) return false;
	    if(!from.isDirectory()) return false;
	    if(!to.exists()) to.mkdirs();
	    for(File file : from.listFiles()) {
	        if(file.isDirectory()) {
	            if(!copydir(file, new File(to.getPath() + File.separator + file.getName()))) return false;
	        }
	        else if(!copyfile(file, new File(to.getPath() + File.separator + file.getName()), true)) return false;
	    }
		return true;
	}
	
	public native static String getArchAbi();
    /**
     * Receives the package name, the APK and obb paths, the current patch file and directory
     * (either may be null, but not both), the native library cache path and the two flags computed
     * in loadUnityMain.
     */
    final native static void unityBoot(String packageName, String[] needPatchZips, String newPatchFile, String newPatchDir, String unityLibsCachePath, boolean extractNativeLibs, boolean printLog);
}
