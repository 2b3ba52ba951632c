/*
 * Checks, stages and loads SDK jars, dex files and native libraries kept in per-vendor
 * subdirectories under the app's files directory (filesDir + Constant.jar_path + subdirectory).
 * downloadDeviceSDK fetches these files and records each one's version in the "sdk"
 * SharedPreferences. The check methods then confirm that the files exist. Several of them also
 * compare MD5 digests with expected values and delete files that don't match. They then create
 * class loaders and store them, or the classes loaded through them, in static fields of Constant,
 * and later calls reuse those fields instead of loading again. Missing files are reported by
 * sending DOWNLOAD_JAR_NO_FOUND to SmartService.mHandler.
 */
package com.melvetra.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.hikvision.nuwa.DexUtils;
import com.meldelin.ipcplatform.facade.TWContextFacade;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.melvetra.bean.DeviceSDK;
import com.melvetra.content.Constant;
import com.melvetra.dahua.DahuaPaths;
import com.melvetra.service.SmartService;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

@SuppressLint("NewApi")
public class SmartLoadJar {

	/**
	 * Supplies getFilesDir(), which is the root of every path built here, and the parent class
	 * loader for each dex loader.
	 */
	private Context mContext;
	/**
	 * Holds the last downloaded version of each SDK file, keyed "<deviceWhere>_<fileName>", and is
	 * read back by downloadDeviceSDK to decide whether to download again.
	 */
	SharedPreferences preferences;

	public SmartLoadJar(Context context) {
		mContext = context;
		// MODE_PRIVATE keeps the version records readable only by this app.
		preferences = context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
	}

	// 转换字节数组为16进制字串
	public static String byteArrayToHex(byte[] bytes) {
		// Uppercase digits mean digests come out uppercase, so every comparison below uppercases
		// both sides before calling equals.
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' }; // 用来将字节转换成 16
												// 进制表示的字符
		char temp[] = new char[bytes.length * 2];
		int index = 0;
		for (byte b : bytes) {
			// The byte is sign-extended to int first, and the & 0xf masks that away: for 0xAB
			// (-85) the int is 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and masking leaves 0xA, giving
			// 'A'.
			temp[index++] = hexDigits[b >>> 4 & 0xf];
			temp[index++] = hexDigits[b & 0xf];
		}
		return new String(temp);
	}

	/**
	 * Returns true only if the named jar exists in the dahua subdirectory and its digest matches
	 * md5, ignoring case. A missing file posts DOWNLOAD_JAR_NO_FOUND. A mismatched file is deleted
	 * and SmartService.dahuaJar is cleared.
	 */
	private boolean checkDHJar(String path, String jarname, String md5) {
		if (!new File(path + Constant.jar_path + "dahua" + "/" + jarname)
				.exists()) {
			Log.e("dawn", "dh jar not found");
			SmartService.mHandler.sendEmptyMessage(Constant.DOWNLOAD_JAR_NO_FOUND);
			return false;
		}
		try {
			if (!fileMD5(
					path + Constant.jar_path + "dahua" + "/" + jarname)
					.toUpperCase().equals(md5.toUpperCase())) {
				Log.e("dawn",
						"dh jar error :"
								+ SmartLoadJar
										.fileMD5(path + Constant.jar_path
												+ "dahua" + "/"
												+ jarname));
				// Deleting the bad copy means the file no longer exists on the next check, so that
				// check takes the not-found path.
				delect(path + Constant.jar_path + "dahua" + "/"
						+ jarname);
				SmartService.dahuaJar = false;
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean checkDHSDK(String path) {
		boolean check = false;
		// && short-circuits, so checking stops at the first jar that is missing or mismatched and
		// the jars after it are not hashed.
		if (checkDHJar(path, "RestSDK.jar", "b3a275eed0d4ab51495c0a03555fa7ef")
				&& checkDHJar(path, "dhcommonlib.jar",
						"51f3e389d24454edabdbf322ecd69800")
				&& checkDHJar(path, "WindowComponent.jar",
						"576df6f2f82a23146644c4ebda4bc487")) {
			check = true;
			Log.v("dawn", "save path=" + path);
			// Native libraries are checked only after all three jars pass.
			if (!checkDHSo(path))
				return false;
		}
		return check;
	}

	private boolean checkDHSo(String path) {
		// Constant.DaHuaSo and Constant.DaHuaSoMD5 are parallel arrays: entry i of one is checked
		// against entry i of the other. The loop stops at the first failure.
		for (int i = 0; i < Constant.DaHuaSo.length; i++) {
			if (!new File(path + Constant.jar_path + "dahua" + "/"
					+ Constant.DaHuaSo[i]).exists()) {
				Log.e("dawn", "dh so " + Constant.DaHuaSo[i] + " not found");
				SmartService.mHandler.sendEmptyMessage(Constant.DOWNLOAD_JAR_NO_FOUND);
				return false;
			}
			try {
				if (!fileMD5(
						path + Constant.jar_path + "dahua" + "/"
								+ Constant.DaHuaSo[i]).toUpperCase()
						.equals(Constant.DaHuaSoMD5[i].toUpperCase())) {
					Log.e("dawn",
							"dh so "
									+ Constant.DaHuaSoMD5[i]
									+ " error "
									+ SmartLoadJar
											.fileMD5(path + Constant.jar_path
													+ "dahua" + "/"
													+ Constant.DaHuaSo[i]));
					delect(path + Constant.jar_path + "dahua" + "/"
							+ Constant.DaHuaSo[i]);
					SmartService.yinshiJar = false;
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Same pattern as the dahua checks, for one jar in the yingshi subdirectory followed by its
	 * native libraries. A missing jar posts DOWNLOAD_JAR_NO_FOUND and returns false.
	 */
	private boolean checkYSSDK(String path) {
		boolean check = false;
		if (new File(path + Constant.jar_path + "yingshi" + "/"
				+ "oblatix-openapi-android-sdk.jar").exists()) {
			try {
				if (!fileMD5(
						path + Constant.jar_path + "yingshi" + "/"
								+ "oblatix-openapi-android-sdk.jar").toUpperCase()
						.equals("0f6463d7325846bdbe8b405abe4ccad6".toUpperCase())) {
					Log.e("dawn",
							"ys jar error :"
									+ SmartLoadJar
											.fileMD5(path + Constant.jar_path
													+ "yingshi" + "/"
													+ "oblatix-openapi-android-sdk.jar"));
					delect(path + Constant.jar_path + "yingshi" + "/"
							+ "oblatix-openapi-android-sdk.jar");
					SmartService.yinshiJar = false;
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// check becomes true once the jar passes, but any failing library below still returns
			// false directly.
			check = true;
			Log.v("dawn", "save path=" + path);

			for (int i = 0; i < Constant.YingShiSo.length; i++) {
				if (!new File(path + Constant.jar_path + "yingshi" + "/"
						+ Constant.YingShiSo[i]).exists()) {
					Log.e("dawn",
							"ys so " + Constant.YingShiSo[i] + " not found");
					SmartService.mHandler
							.sendEmptyMessage(Constant.DOWNLOAD_JAR_NO_FOUND);
					return false;
				}
				try {
					if (!fileMD5(
							path + Constant.jar_path + "yingshi" + "/"
									+ Constant.YingShiSo[i]).toUpperCase()
							.equals(Constant.YingShiSoMD5[i].toUpperCase())) {
						Log.e("dawn",
								"ys so "
										+ Constant.YingShiSo[i]
										+ " error "
										+ SmartLoadJar
												.fileMD5(path
														+ Constant.jar_path
														+ "yingshi"
														+ "/"
														+ Constant.YingShiSo[i]));
						delect(path + Constant.jar_path + "yingshi"
								+ "/" + Constant.YingShiSo[i]);
						SmartService.yinshiJar = false;
						return false;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		} else {
			Log.e("dawn", "ys jar not found");
			SmartService.mHandler.sendEmptyMessage(Constant.DOWNLOAD_JAR_NO_FOUND);
		}
		return check;
	}

	/**
	 * Copies sourceJar into the directory dstpath under the same file name, creating the directory
	 * if needed. Errors are printed, not thrown.
	 */
	private void copy(File sourceJar, String dstpath) {
		File jarpath = new File(dstpath);
		if (!jarpath.exists()) {
			jarpath.mkdirs();
		}
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = new FileInputStream(sourceJar);
			int s = is.available();
			// The buffer is at least 8 KB. available() may report the whole file for a local file,
			// which lets one read cover it.
			byte[] buffer = new byte[Math.max(s, 8192)];

			fos = new FileOutputStream(
					jarpath + "/" + sourceJar.getName());
			BufferedInputStream bis = new BufferedInputStream(is);
			BufferedOutputStream bos = new BufferedOutputStream(fos);

			int n = bis.read(buffer);
			while (n != -1) {
				bos.write(buffer, 0, n);
				n = bis.read(buffer);
			}
			bis.close();
			bos.close();
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				// fos is non-null only after the output file was opened, so a failed copy removes
				// the partial destination file rather than leaving a truncated one.
				delect(jarpath + "/" + sourceJar.getName());
			}
		} finally {
			// The streams may already be closed by the normal path above. Closing them again here
			// only matters after an exception, and close errors are ignored.
			try {
				if (is != null)
					is.close();
			} catch (IOException ee) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException ee) {
			}
		}
	}

	private void delect(String path) {
		File file = new File(path);
		if (file.exists())
			file.delete();
	}

	/**
	 * Calculate the md5 message digest of a file
	 * 
	 * @param filePath
	 *            an absolute path of filename
	 * @return the md5 message digest
	 * @throws IOException
	 */
	public static String fileMD5(String filePath) throws IOException {
		// Hashes the file while streaming it through a DigestInputStream, then returns the digest
		// as 32 uppercase hex characters from byteArrayToHex. A missing file throws
		// FileNotFoundException to the caller.
		MessageDigest md;

		FileInputStream fis = null;
		DigestInputStream dis = null;

		String md5string = null;

		try {
			md = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(filePath);
			dis = new DigestInputStream(fis, md);

			// Reads in 256 KB chunks. The data itself is discarded; reading only drives the digest
			// update.
			byte bytes[] = new byte[256 * 1024];
			// read returns -1 at end of file, which ends the loop.
			while (dis.read(bytes) > 0) {
			}

			md = dis.getMessageDigest();

			md5string = byteArrayToHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			// never happens
		} finally {
			// dis or fis can still be null if opening failed. The resulting exception from close
			// is swallowed by these catches.
			try {
				dis.close();
			} catch (Exception ee) {
			}
			try {
				fis.close();
			} catch (Exception ee) {
			}
		}

		return md5string;
	}

	/**
	 * Builds a MyDexLassLoad, so every native library lookup from the loaded code resolves to
	 * sopath. Optimized dex output goes to the bolian subdirectory, and the app's class loader is
	 * the parent.
	 */
	private void loadJar(String jarpath, String sopath, String str) {
		File jarFile = new File(jarpath);
		MyDexLassLoad dexClassLoader = new MyDexLassLoad(this,
				jarFile.getAbsolutePath(), mContext.getFilesDir()
						.getAbsolutePath()
						+ Constant.jar_path
						+ "bolian" + "/", null, mContext.getClassLoader(), sopath);
		try {
			Log.i("dawn", "dexlassload class = " + dexClassLoader);
			// If the class is not found, Constant.BLclass keeps whatever value it held before.
			Constant.BLclass = dexClassLoader.loadClass(str);
			Log.i("dawn", "bl class=" + Constant.BLclass);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the dahua, yingshi and landing checks, this one does no MD5 check and posts no
	 * handler message. It only requires the jar and the .so to exist before loading
	 * Constant.blClassPath.
	 */
	public void checkBLjar() {
		Log.i("dawn", "check broad link jar into ");
		String path = mContext.getFilesDir().getAbsolutePath();
		if (!new File(path + Constant.jar_path + "bolian" + "/"
				+ Constant.bolian_jar).exists()) {
			Log.e("dawn", "bl jar not found");
			return;
		}
		Log.i("dawn", "check bl jar save path=" + path);

		if (!new File(path + Constant.jar_path + "bolian" + "/"
				+ Constant.bolian_so).exists())
		{
			Log.e("dawn", "bl so not found");
			return;
		}
		loadJar(path + Constant.jar_path + "bolian" + "/"
				+ Constant.bolian_jar, path + Constant.jar_path + "bolian" + "/"
				+ Constant.bolian_so, Constant.blClassPath);

		// initBLNetwork() is called only when the field of the same name is non-zero.
		if (SmartRequestBroadLinkPost.initBLNetwork != 0)
		{
			SmartRequestBroadLinkPost.initBLNetwork();
			Log.e("dawn", "LoadJar bl initblnetwork");		
		}
	}

	/**
	 * Copies the dahua record libraries into DahuaPaths.RECORD_PATH. If the first one is already
	 * there, the copy is skipped and the method returns true. Otherwise it returns false on the
	 * first failed copy. With an empty DaHuaRecordSo it returns true and copies nothing.
	 */
	public boolean checkDHRecordSo() {
		boolean flag = false;
		File file1 = new File(mContext.getFilesDir().getAbsolutePath()
				+ DahuaPaths.RECORD_PATH);
		if (!file1.exists()) {
			file1.mkdirs();
		}
		if (0 < Constant.DaHuaRecordSo.length
				&& new File(mContext.getFilesDir().getAbsolutePath()
						+ DahuaPaths.RECORD_PATH + Constant.DaHuaRecordSo[0])
						.exists())
			return true;
		for (int i = 0; i < Constant.DaHuaRecordSo.length; i++) {
			File dstfile = new File(mContext.getFilesDir().getAbsolutePath()
					+ Constant.jar_path + "dahua" + "/"
					+ Constant.DaHuaRecordSo[i]);
			if (!FileUtils
					.copyFile(
							dstfile.getAbsolutePath(),
							mContext.getFilesDir().getAbsolutePath()
									+ DahuaPaths.RECORD_PATH
									+ Constant.DaHuaRecordSo[i])) {
				return flag;
			}
		}
		return true;
	}

	/**
	 * The jars and libraries are re-hashed on every call, even when the loaders already exist.
	 */
	public boolean checkDHjar() {
		if (!checkDHSDK(mContext.getFilesDir().getAbsolutePath()))
			return false;
		// All three loaders must be set to skip loading. If any one is null, all three are created
		// again.
		if (Constant.hsviewClientLoader != null
				&& Constant.daHuaDHCommonLibLoader != null
				&& Constant.daHuaWindowComponentLoader != null) {
			Log.e("dawn", "already load dh jar");
			return true;
		}

		Log.e("dawn", "before load dh jar");
		File jarfile = new File(mContext.getFilesDir().getAbsolutePath()
				+ Constant.jar_path + "dahua" + "/" + "RestSDK.jar");
		// RestSDK.jar gets no library search path. The other two jars search the dahua
		// subdirectory for native libraries. Each loader's parent is the app class loader, so the
		// three do not see each other's classes through delegation.
		Constant.hsviewClientLoader = new DexClassLoader(jarfile.toString(),
				mContext.getFilesDir().getAbsolutePath(), null,
				mContext.getClassLoader());

		jarfile = new File(mContext.getFilesDir().getAbsolutePath()
				+ Constant.jar_path + "dahua" + "/"
				+ "dhcommonlib.jar");
		Constant.daHuaDHCommonLibLoader = new DexClassLoader(
				jarfile.toString(), mContext.getFilesDir().getAbsolutePath(),
				mContext.getFilesDir().getAbsolutePath() + Constant.jar_path
						+ "dahua" + "/", mContext.getClassLoader());

		jarfile = new File(mContext.getFilesDir().getAbsolutePath()
				+ Constant.jar_path + "dahua" + "/"
				+ "WindowComponent.jar");
		Constant.daHuaWindowComponentLoader = new DexClassLoader(
				jarfile.toString(), mContext.getFilesDir().getAbsolutePath(),
				mContext.getFilesDir().getAbsolutePath() + Constant.jar_path
						+ "dahua" + "/", mContext.getClassLoader());
		Log.e("dawn", "after init dh class = "
				+ Constant.daHuaDHCommonLibLoader);
		return true;
	}

	/**
	 * Only checks that the jar and .so exist before loading, with no digest check. When
	 * Constant.loadered is true, it returns before creating a loader.
	 */
	public void checkLCjar() {
		String path = mContext.getFilesDir().getAbsolutePath();
		if (!new File(path + Constant.jar_path + "lecheng" + "/"
				+ "ismartandroidlibDex.jar").exists()) {
			Log.e("dawn", "lc jar not found");
			return;
		}
		Log.i("dawn", "check lc jar save path=" + path);

		if (!new File(path + Constant.jar_path + "lecheng" + "/"
				+ "libiSmartAndroid2.so").exists())
		{
			Log.e("dawn", "lc so not found");
			return;
		}

		if(Constant.loadered)
		{
			Log.e("dawn", "already load lc jar");
			return;
		}
		Log.e("dawn", "before load lc jar");
		File jarFile = new File(mContext.getFilesDir().getAbsolutePath()
				+ Constant.jar_path + "lecheng" + "/"
				+ "ismartandroidlibDex.jar");
		// Optimized output goes to the lecheng subdirectory. The loader must be assigned before
		// initLCNetwork() runs below.
		Constant.LeCheng_dexClassLoader = new DexClassLoader(
				jarFile.toString(), mContext.getFilesDir().getAbsolutePath()
						+ Constant.jar_path + "lecheng" + "/", null,
				mContext.getClassLoader());
		Log.e("dawn", "after load lc jar");
		SmartRequestLeChengPost.getInstance(mContext).initLCNetwork();
		Log.e("dawn", "after init lc class = "
				+ Constant.LeCheng_dexClassLoader);
	}

	/**
	 * After the digest check, twapi_impl.dex is copied to the files directory root, and that copy
	 * is what TWFacadeFactory.loadDex reads. Returns true once Constant.LDSUCCESS is set, and
	 * false on any missing or mismatched file or load error.
	 */
	public Boolean checkLDjar() {
		String path = mContext.getFilesDir().getAbsolutePath();
		if (new File(path + Constant.jar_path + "landing" + "/"
				+ "twapi_impl.dex").exists()) {
			try {
				if (!fileMD5(
						path + Constant.jar_path + "landing" + "/"
								+ "twapi_impl.dex").toUpperCase()
						.equals("37eac28ecab0c673a60038ff8742ecbc".toUpperCase())) {

					Log.e("dawn",
							"ld dex error :"
									+ SmartLoadJar
											.fileMD5(path + Constant.jar_path
													+ "landing" + "/"
													+ "twapi_impl.dex"));
					delect(path + Constant.jar_path + "landing" + "/"
							+ "twapi_impl.dex");
					SmartService.landingJar = false;
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			File sourceDex = new File(path + Constant.jar_path
					+ "landing" + "/" + "twapi_impl.dex");
			// The copy is made only if no file of that name is at the root yet. An existing copy
			// is used as it is.
			if (!new File(path + "/" + "twapi_impl.dex").exists()) {
				copy(sourceDex, path);
			}
			Log.v("dawn", "save path=" + path);

			for (int i = 0; i < Constant.LanDingSo.length; i++) {
				if (!new File(path + Constant.jar_path + "landing" + "/"
						+ Constant.LanDingSo[i]).exists()) {
					Log.e("dawn",
							"ld so " + Constant.LanDingSo[i] + " not found");
					SmartService.mHandler
							.sendEmptyMessage(Constant.DOWNLOAD_JAR_NO_FOUND);
					return false;
				}
				try {
					if (!fileMD5(
							path + Constant.jar_path + "landing" + "/"
									+ Constant.LanDingSo[i]).toUpperCase()
							.equals(Constant.LanDingSoMD5[i].toUpperCase())) {
						Log.e("dawn",
								"ld so "
										+ Constant.LanDingSo[i]
										+ " error "
										+ SmartLoadJar
												.fileMD5(path
														+ Constant.jar_path
														+ "landing"
														+ "/"
														+ Constant.LanDingSo[i]));
						delect(path + Constant.jar_path + "landing" + "/"
								+ Constant.LanDingSo[i]);
						SmartService.landingJar = false;
						return false;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}

			// LDSUCCESS guards against loading the dex and JNI modules twice within the process.
			if (!Constant.LDSUCCESS) {
				try {
					TWFacadeFactory.loadDex(path + "/" + "twapi_impl.dex");
					TWContextFacade mainContextFacade = TWFacadeFactory
							.createContextFacade();
					// The modules load in array order, LanDingSo[0] to [3]. This needs at least
					// four entries; fewer would throw, be caught below, and return false.
					mainContextFacade.loadJNIModule(path + Constant.jar_path
							+ "landing" + "/" + Constant.LanDingSo[0]);
					mainContextFacade.loadJNIModule(path + Constant.jar_path
							+ "landing" + "/" + Constant.LanDingSo[1]);
					mainContextFacade.loadJNIModule(path + Constant.jar_path
							+ "landing" + "/" + Constant.LanDingSo[2]);
					mainContextFacade.loadJNIModule(path + Constant.jar_path
							+ "landing" + "/" + Constant.LanDingSo[3]);
					Constant.LDSUCCESS = true;
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("dawn", "LD load Dex error");
				}
			} else
				return true;
		} else {
			Log.e("dawn", "ld dex not found");
			SmartService.mHandler.sendEmptyMessage(Constant.DOWNLOAD_JAR_NO_FOUND);
		}
		return false;
	}

	/**
	 * Verifies through checkYSSDK, then creates the yingshi loader once and passes it to
	 * DexUtils.injectDexAtFirst. Later calls log and return true.
	 */
	public Boolean checkYSjar() {
		if (!checkYSSDK(mContext.getFilesDir().getAbsolutePath()))
			return false;
		if (Constant.YingShi_dexClassLoader == null) {
			Log.e("dawn", "before load ys jar");
			File jarfile = new File(mContext.getFilesDir().getAbsolutePath()
					+ Constant.jar_path + "yingshi" + "/"
					+ "oblatix-openapi-android-sdk.jar");
			Constant.YingShi_dexClassLoader = new DexClassLoader(
					jarfile.toString(), mContext.getFilesDir()
							.getAbsolutePath(), null, mContext.getClassLoader());
			try {
				DexUtils.injectDexAtFirst(Constant.YingShi_dexClassLoader);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			Log.e("dawn", "after init ys class = "
					+ Constant.YingShi_dexClassLoader);
		} else {
			Log.e("dawn", "already load ys jar");
		}
		return true;
	}

	/**
	 * Seeds the lecheng subdirectory from filesDir/dawn_dex. The .so is copied only when the jar
	 * is also absent at the destination, so an existing jar skips both copies.
	 */
	public void copyAll() {
		String path = mContext.getFilesDir().getAbsolutePath()
				+ Constant.jar_path + "lecheng" + "/";
		File souceFile = new File(mContext.getFilesDir()
				.getAbsolutePath()
				+ File.separator
				+ "dawn_dex"
				+ File.separator
				+ "ismartandroidlibDex.jar");
		if (!new File(path, souceFile.getName()).exists()) {
			copy(souceFile, path);
			File sofile = new File(mContext.getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ "dawn_dex"
					+ File.separator
					+ "libiSmartAndroid2.so");
			copy(sofile, path);
		}
	}

	/**
	 * Returns true for a null or empty list without posting anything. Otherwise it returns false
	 * if any download returned -1. In that case DOWNLOAD_JAR_SUCCESS is not posted, but the
	 * versions of files that did download are still saved.
	 */
	public boolean downloadDeviceSDK(List<DeviceSDK> deviceSDKs) {
		boolean flag = true;
		if (deviceSDKs == null || deviceSDKs.size() == 0)
			return flag;
		for (int i = 0; i < deviceSDKs.size(); i++) {
			DeviceSDK devicesdk = deviceSDKs.get(i);
			String fileName = devicesdk.getFileName();
			String sdkPath = devicesdk.getFileUrl();
			String version = devicesdk.getVersionNbr();
			long sdkLength = devicesdk.getFileSize();
			File downlodfile = new File(mContext.getFilesDir()
					.getAbsolutePath()
					+ Constant.jar_path + devicesdk.getDeviceWhere() + "/",
					fileName);
			// Entries with an empty file name or URL are logged and skipped, and they do not make
			// the result false.
			if (!TextUtils.isEmpty(fileName)
					&& !TextUtils.isEmpty(sdkPath)) {
				// A file that is missing or differs in size is always downloaded. Only when it
				// exists at the expected size does the stored version decide.
				if (downlodfile.exists()
						&& downlodfile.length() == sdkLength) {
					String versionedSdk = preferences.getString(
							devicesdk.getDeviceWhere() + "_" + fileName, "1");
					Log.e("dawn", "file sdk file name exist " + fileName
							+ " version = " + version + " versioned = "
							+ versionedSdk + " filesdk length = "
							+ downlodfile.length() + " sdk length = "
							+ sdkLength);
					try {
						// Versions compare as doubles, with a stored default of "1". For example,
						// stored "1.2" against remote "1.10" gives 1.2 < 1.1, which is false, so
						// the file is skipped. A version that fails to parse also skips the file.
						if (!(Double.parseDouble(versionedSdk) < Double
								.parseDouble(version)))
							continue;
						Log.i("dawn", "url has new sdk version");
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}

				}
				Log.e("dawn", "file sdk file name = " + fileName);
				// The download goes to filesDir + Constant.jar_path + deviceWhere + "/" under
				// fileName.
				int result = SmartPostRequest.getDownloadFile(
						sdkPath, mContext.getFilesDir().getAbsolutePath()
								+ Constant.jar_path
								+ devicesdk.getDeviceWhere() + "/", fileName);
				if (result == -1)
					flag = false;
				else
					preferences.edit()
							.putString(
									devicesdk.getDeviceWhere() + "_"
											+ fileName, version).commit();
			} else {
				Log.i("dawn", "file name null or sdk path null  filename="
						+ fileName + " sdkpath=" + sdkPath);
			}

		}
		if(flag)
		{
			// The 500 ms delay posts the success message after this method returns.
			SmartService.mHandler.sendEmptyMessageDelayed(Constant.DOWNLOAD_JAR_SUCCESS, 500);
			Log.i("dawn", "download sdk success");
		}
		return flag;
	}
}
