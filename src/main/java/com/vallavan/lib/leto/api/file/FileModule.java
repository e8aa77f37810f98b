package com.vallavan.lib.leto.api.file;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;
import com.pelnefen.game.base.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value={"saveFile", "getFileInfo", "getSavedFileList", "getSavedFileInfo", "removeSavedFile"})
public final class FileModule extends ApiBase {
	private String storageDir;
	private GameInfo host;
	public FileModule(Context context, GameInfo gameInfo) {
		super(context);
		this.host = gameInfo;
		this.storageDir = gameInfo.getSavedFileDir(context);
	}

	/**
	 * 获取文件信息
	 */
	public final void getFileInfo(String apiName, String params, ApiCallback apiCallback) {
		JSONObject jsonObject = null;
		String filePath = null;
		String digestAlgorithm = null;
		try {
			jsonObject = new JSONObject(params);
			filePath = jsonObject.optString("filePath");
			digestAlgorithm = jsonObject.optString("digestAlgorithm");
		}catch (JSONException e) {
			apiCallback.onResult(buildResult(1, null));
			e.printStackTrace();
			return;
		}
		// A missing or empty digestAlgorithm falls back to md5.
		if(TextUtils.isEmpty(digestAlgorithm)) {
			digestAlgorithm = "md5";
		}
		if(!TextUtils.isEmpty(filePath)) {
			String realPath = resolvePath(filePath);
			if(!isInStorageDir(realPath)) {
				apiCallback.onResult(buildResult(1, null));
				return;
			}
			File f = new File(realPath);
			if(!f.exists()) {
				apiCallback.onResult(buildResult(1, null));
				return;
			}
			try {
				f = new File(realPath);
				JSONObject param = new JSONObject();
				param.put("size", f.length());
				if("md5".equals(digestAlgorithm)) {
					param.put("digest", FileUtil.getFileMd5(new File(realPath)));
				} else {
					param.put("digest", FileUtil.getDigest(realPath));
				}
				apiCallback.onResult(buildResult(0, param));
			} catch (Exception e) {
				apiCallback.onResult(buildResult(1, null));
				e.printStackTrace();
			}
		}else {
			apiCallback.onResult(buildResult(1, null));
		}
	}

	/**
	 * 获取已保存的文件列表
	 */
	public final void getSavedFileList(String apiName, String params, ApiCallback apiCallback) {
		String storageDir = getStorageDir();
		File f = new File(storageDir);
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		File[] files = f.listFiles();
		for (File file : files) {
			jsonArray.put("wdfile://"+file.getName());
		}
		try {
			jsonObject.put("fileList", jsonArray);
			apiCallback.onResult(buildResult(0, jsonObject));
		} catch (JSONException e) {
			apiCallback.onResult(buildResult(1, null));
			e.printStackTrace();
		}
	}

	/**
	 * 删除已保存的文件
	 */
	public final void removeSavedFile(String apiName, String params, ApiCallback apiCallback) {
		JSONObject jsonObject = null;
		String filePath = null;
		try {
			jsonObject = new JSONObject(params);
			filePath = jsonObject.optString("filePath");
		}catch (JSONException e) {
			apiCallback.onResult(buildResult(1, null));
			e.printStackTrace();
			return;
		}
		if(!TextUtils.isEmpty(filePath) && filePath.startsWith("wdfile://")) {
			String realPath = resolvePath(filePath);
			if(!isInStorageDir(realPath)) {
				apiCallback.onResult(buildResult(1, null));
				return;
			}
			File f = new File(realPath);
			if(f.exists()) {
				// delete's own result decides the code, so a file that exists but cannot be
				// removed reports 1.
				apiCallback.onResult(buildResult(f.delete() ? 0 : 1, null));
				return;
			}
		}
		apiCallback.onResult(buildResult(1, null));
	}

	/**
	 * 获取已保存的文件信息
	 */
	public final void getSavedFileInfo(String apiName, String params, ApiCallback apiCallback) {
		String filePath = null;
		try {
			JSONObject jsonObject = new JSONObject(params);
			filePath = jsonObject.optString("filePath");
		}catch (JSONException e) {
			apiCallback.onResult(buildResult(1, null));
			e.printStackTrace();
			return;
		}
		if(!TextUtils.isEmpty(filePath)) {
			String realPath = resolvePath(filePath);
			if(!isInStorageDir(realPath)) {
				apiCallback.onResult(buildResult(1, null));
				return;
			}
			try {
				File f = new File(realPath);
				if(!f.exists()) {
					apiCallback.onResult(buildResult(1, null));
					return;
				}
				JSONObject param = new JSONObject();
				param.put("size", f.length());
				// lastModified is in milliseconds; dividing by 1000 reports whole seconds, e.g.
				// 1500000000999 becomes 1500000000.
				param.put("createTime", f.lastModified()/1000);
				apiCallback.onResult(buildResult(0, param));
			} catch (Exception e) {
				apiCallback.onResult(buildResult(1, null));
			}
		}else {
			apiCallback.onResult(buildResult(1, null));
		}
	}

	/**
	 * 保存文件
	 */
	public final void saveFile(String apiName, String params, ApiCallback apiCallback) {
		JSONObject jsonObject = null;
		String tempFilePath = null;
		String filePath = null;
		try {
			jsonObject = new JSONObject(params);
			tempFilePath = jsonObject.optString("tempFilePath");
			filePath = jsonObject.optString("filePath");
		}catch (JSONException e) {
			apiCallback.onResult(buildResult(1, null));
			e.printStackTrace();
			return;
		}
		// tempFilePath is required; filePath is optional and chooses between the two output modes
		// below.
		if(TextUtils.isEmpty(tempFilePath)) {
			apiCallback.onResult(buildResult(1, null));
			return;
		}
		File fileFrom = host.getTempFile(context, tempFilePath);
		String inFile = fileFrom.getAbsolutePath();
		if(!fileFrom.exists() || !fileFrom.isFile()) {
			apiCallback.onResult(buildResult(1, null));
			return;
		}
		String outDir = getStorageDir();

		// The default name is the file's MD5 plus its extension, so saving identical content twice
		// yields the same name and copies over the earlier file.
		String newName = FileUtil.getFileMd5(fileFrom);
		newName += FileUtil.getExtension(inFile);
		String outFile = outDir + File.separator+newName;
		boolean hasFilePath = !TextUtils.isEmpty(filePath);
		// With a filePath, GameInfo.resolveFilePath picks the target, and the caller's filePath is
		// returned unchanged as savedFilePath.
		if(hasFilePath) {
			outFile = host.resolveFilePath(context, filePath);
		}
		if(!FileUtil.copyFile(inFile, outFile)) {
			apiCallback.onResult(buildResult(1, null));
			return;
		}
		File f = new File(outFile);
		// Existence is checked again after the copy so the reported path names a file that is
		// really there.
		if(f.exists()) {
			try {
				JSONObject param = new JSONObject();
				param.put("savedFilePath", !hasFilePath ? "wdfile://"+newName : filePath);
				apiCallback.onResult(buildResult(0, param));
			} catch (Exception e) {
				apiCallback.onResult(buildResult(1, null));
				e.printStackTrace();
			}
		}else {
			apiCallback.onResult(buildResult(1, null));
		}
	}

	@NonNull
	private String resolvePath(String filePath) {
		int start = filePath.indexOf("//")+2;
		String fileName = filePath.substring(start);
		LetoLogger.log(getClass().getSimpleName(), "name = "+fileName);
		String storageDir = getStorageDir();
		return storageDir+File.separator+fileName;
	}

	private boolean isInStorageDir(String realPath) {
		try {
			String base = new File(getStorageDir()).getCanonicalPath();
			String target = new File(realPath).getCanonicalPath();
			// Both sides are canonical, so .. segments and symlinks are resolved first; appending
			// the separator means a sibling such as saved2 does not match base saved, and the
			// directory itself does not match.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private String getStorageDir() {
		// Called by every path-building method, so the directory exists before any listing, copy
		// or lookup.
		File f = new File(this.storageDir);
		if(!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
}
