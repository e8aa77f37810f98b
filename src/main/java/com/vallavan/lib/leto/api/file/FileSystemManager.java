/*
 * Serves file-system requests from a game runtime. Each public method parses its arguments from a
 * JSON string and resolves the caller's paths to java.io.File objects through the GameInfo
 * resolver. It then checks existence, type and permissions in a fixed order, does the work through
 * FileUtil, ZipUtil or java.io.File, and reports once through the ApiCallback with code 0 for
 * success and 1 for failure. A failed check answers with an errMsg and returns before touching the
 * disk. The only shared state is the root path captured at construction, so the methods need no
 * particular call order.
 */
package com.vallavan.lib.leto.api.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.util.HexUtil;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.ZipUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the bridge names this class answers to. Both the Sync and the asynchronous spelling of
 * an operation are listed, yet each operation has a single method below with the (name, JSON
 * string, callback) signature.
 */
@ApiNames(value = {
        "FileSystemManager_appendFile", // 续写文件
        "FileSystemManager_access",
        "FileSystemManager_accessSync",
        "FileSystemManager_appendFileSync",
        "FileSystemManager_copyFile", // copy文件
        "FileSystemManager_copyFileSync",
        "FileSystemManager_getSavedFileList", // 获取文件list
        "FileSystemManager_getFileInfo", // 获取文件信息
        "FileSystemManager_mkdir", // 建文件夹
        "FileSystemManager_mkdirSync",
        "FileSystemManager_removeSavedFile", // 删除文件
        "FileSystemManager_readFileSync",
        "FileSystemManager_renameSync",
        "FileSystemManager_rmdirSync",
        "FileSystemManager_readdir", // 读取文件夹
        "FileSystemManager_rename", // 移动
        "FileSystemManager_readFile", // 读取文件
        "FileSystemManager_rmdir", // 删除文件夹
        "FileSystemManager_readdirSync",
        "FileSystemManager_saveFile", // 保存文件
        "FileSystemManager_stat",
        "FileSystemManager_saveFileSync",
        "FileSystemManager_statSync",
        "FileSystemManager_unlink",
        "FileSystemManager_unlinkSync",
        "FileSystemManager_unzip", // 解压
        "FileSystemManager_writeFile",
        "FileSystemManager_writeFileSync",
        "FileSystemManager_resolveUrlSync", //解析url
})
public final class FileSystemManager extends ApiBase {

    private String rootPath;
    // Every caller-supplied path passes through this object (resolveFile, or resolvePath in
    // resolveUrl), so it alone decides where a path lands on disk.
    private GameInfo resolver;

    // The root path is read from the resolver here, so a root that changes after construction is
    // not seen by getSavedFileList or readdir.
    public FileSystemManager(Context context, GameInfo resolver) {
        super(context);
        this.resolver = resolver;
        this.rootPath = resolver.getFileRootPath(context);
    }

    // Adds data to the end of a file that must already exist, unlike writeFile, which only needs
    // the parent directory. Checks run in this order: both arguments present, target exists, is
    // not a directory, is writable, then the encoding is accepted. The first failure answers with
    // code 1 and an errMsg.
    public final void appendFile(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String filePath = paramsObj.optString("filePath");
            String content = paramsObj.optString("data");
            // Only this method supplies a default encoding. A missing key becomes utf8, so plain
            // text is appended as UTF-8. An encoding key present but empty skips validation below
            // and is passed through as an empty string.
            String encoding = paramsObj.optString("encoding", "utf8");
            if (TextUtils.isEmpty(filePath)) {
                error.put("errMsg", "filePath is not set");
                callback.onResult(buildResult(1, error));
                return;
            }
            // Empty data is rejected, so appending nothing fails with code 1 rather than
            // succeeding as a no-op.
            if (TextUtils.isEmpty(content)) {
                error.put("errMsg", "data is not set");
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, filePath);
            // No file is created here. Appending to a missing path fails with a no-such-file
            // message before any encoding work.
            if (!file.exists()) {
                error.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (file.isDirectory()) {
                error.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!file.canWrite()) {
                error.put("errMsg", String.format("fail permission denied, open %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The accepted names are compared case-insensitively. An unknown name such as utf32
            // answers with "file encoding is not support" before any bytes are written.
            if (!TextUtils.isEmpty(encoding)) {
                if (!(encoding.equalsIgnoreCase("ascii") ||
                        encoding.equalsIgnoreCase("base64") ||
                        encoding.equalsIgnoreCase("binary") ||
                        encoding.equalsIgnoreCase("hex") ||
                        encoding.equalsIgnoreCase("ucs2") || encoding.equalsIgnoreCase("ucs-2") ||
                        encoding.equalsIgnoreCase("utf16le") || encoding.equalsIgnoreCase("utf-16le") ||
                        encoding.equalsIgnoreCase("utf-8") || encoding.equalsIgnoreCase("utf8") ||
                        encoding.equalsIgnoreCase("latin1"))) {
                    error.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                    callback.onResult(buildResult(1, error));
                    return;
                }
                // Folds the aliases onto a single name: ucs2, ucs-2 and utf16le all become
                // utf-16le, and binary becomes ascii. Other accepted names, such as utf8, latin1
                // or base64, pass through as given.
                if (encoding.equalsIgnoreCase("ucs2") || encoding.equalsIgnoreCase("ucs-2") || encoding.equalsIgnoreCase("utf16le")) {
                    encoding = "utf-16le";
                } else if (encoding.equalsIgnoreCase("binary")) {
                    encoding = "ascii";
                }
            }
            // Stays null for every text encoding. Only base64 and hex turn the payload into raw
            // bytes, and those then take the iso-8859-1 path below.
            byte[] newBytes = null;
            if ("base64".equalsIgnoreCase(encoding)) {
                newBytes = Base64.decode(content, Base64.DEFAULT);
            } else if ("hex".equalsIgnoreCase(encoding)) {
                newBytes = HexUtil.fromHexString(content);
            }
            // ISO-8859-1 maps each byte 0 to 255 to exactly one char and back, so wrapping decoded
            // bytes in a string and writing it with the same charset reproduces them unchanged.
            // For example, base64 "AQI=" decodes to bytes 1 and 2, which become two chars and are
            // written back as 1 and 2.
            if (newBytes != null) {
                try {
                    content = new String(newBytes, "iso-8859-1");
                    encoding = "iso-8859-1";
                } catch (UnsupportedEncodingException e) {
                    error.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                    callback.onResult(buildResult(1, error));
                    return;
                }
            }
            // The trailing true is the only argument that differs from the FileUtil.writeFile call
            // in writeFile, which passes false. A false return from FileUtil is reported as code 1
            // with no errMsg.
            boolean result = FileUtil.writeFile(file.getAbsolutePath(), content, encoding, true);
            if (result) {
                callback.onResult(buildResult(0, null));
            } else {
                callback.onResult(buildResult(1, null));
            }
        } catch (JSONException e) {
            // A malformed JSON argument string lands here and answers with code 1 and no payload,
            // the same shape as a failed write.
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Only tests existence through the resolver. Readability and writability are not checked, so
    // an existing but unreadable path still answers with code 0.
    public final void access(String methodName, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String path = paramsObj.optString("path");
            if (TextUtils.isEmpty(path)) {
                error.put("errMsg", "path is not set");
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, path);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail no such file or directory %s", path));
                callback.onResult(buildResult(1, error));
                return;
            }
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(buildResult(1, null));
        }
    }


    public final void copyFile(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String srcPath = paramsObj.optString("srcPath");
            String destPath = paramsObj.optString("destPath");
            if (TextUtils.isEmpty(srcPath)) {
                error.put("errMsg", "srcPath is not set");
                callback.onResult(buildResult(1, error));
                return;
            }
            if (TextUtils.isEmpty(destPath)) {
                error.put("errMsg", "destPath is not set");
                callback.onResult(buildResult(1, error));
                return;
            }
            // The source is checked first, so a missing source is reported even when destPath is
            // also bad.
            File file = resolver.resolveFile(context, srcPath);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The destination itself may be absent, but its parent directory must exist. No
            // directories are created, so copying into a missing folder fails with the same
            // no-such-file message used for a missing source.
            File destFile = resolver.resolveFile(context, destPath);
            File parentFile = destFile.getParentFile();
            if (!parentFile.exists()) {
                error.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The parent must be writable in every case. An existing destination must also be
            // writable, because the copy replaces it.
            if (!parentFile.canWrite() ||
                    (destFile.exists() && !destFile.canWrite())) {
                error.put("errMsg", String.format("fail permission denied, copyFile %s -> %s", srcPath, destPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The code returned depends only on the boolean from FileUtil.copyFile, and a false
            // gives code 1 with no errMsg.
            boolean result = FileUtil.copyFile(file.getAbsolutePath(), destFile.getAbsolutePath());
            if (result) {
                callback.onResult(buildResult(0, null));
            } else {
                callback.onResult(buildResult(1, null));
            }
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Ignores its data argument and lists the files under rootPath. Each FileUtil.FileInfo is
    // serialized with Gson and re-parsed into a JSONObject so its filePath can be rewritten. The
    // resulting array is returned under fileList.
    public final void getSavedFileList(String event, String data, ApiCallback callback) {
        ArrayList<FileUtil.FileInfo> fileList = FileUtil.getFileInfoList(new File(rootPath), rootPath);
        JSONObject result = new JSONObject();
        try {
            JSONArray fileArray = new JSONArray();
            if (fileList.size() > 0) {
                for (int i = 0; i < fileList.size(); i++) {
                    FileUtil.FileInfo info = fileList.get(i);
                    // Going through Gson keeps the field names of FileUtil.FileInfo as the JSON
                    // keys, so renaming a field there changes the reply.
                    String fileInfoStr = new Gson().toJson(info);
                    JSONObject newJSON = new JSONObject(fileInfoStr);
                    newJSON.put("filePath", String.format("%s%s", "wdfile://", newJSON.getString("filePath")));
                    fileArray.put(newJSON);

                }
            }
            result.put("fileList", fileArray);
            callback.onResult(buildResult(0, result));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Answers only with a size, read through FileUtil.getFileSize, for any existing path.
    // Directories are not rejected here.
    public final void getFileInfo(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String filePath = paramsObj.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                error.put("errMsg", String.format("filePath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, filePath);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail file not exit %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            long fileSize = FileUtil.getFileSize(file.getAbsolutePath());
            JSONObject result = new JSONObject();
            result.put("size", fileSize);
            callback.onResult(buildResult(0, result));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Creates a directory at dirPath. Any existing path fails, even an existing directory, so
    // calling this twice with the same path gives code 1 the second time.
    public final void mkdir(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String dirPath = paramsObj.optString("dirPath");
            boolean recursive = paramsObj.optBoolean("recursive", false);
            if (TextUtils.isEmpty(dirPath)) {
                error.put("errMsg", String.format("dirPath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, dirPath);
            if (file.exists()) {
                error.put("errMsg", String.format("fail file already exists %s", dirPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            File parentDir = file.getParentFile();
            // Without recursive the parent must already exist, and the errMsg names only the
            // parent's last path segment. With recursive a missing parent is allowed and left to
            // FileUtil.makeDirs.
            if (!recursive && !parentDir.exists()) {
                error.put("errMsg", String.format("fail no such file or directory %s", parentDir.getName()));
                callback.onResult(buildResult(1, error));
                return;
            }
            // Write permission is checked only on a parent that exists. In the recursive case with
            // a missing parent, permission problems surface only through makeDirs returning false.
            if (parentDir.exists() && !parentDir.canWrite()) {
                error.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The reply follows the boolean from FileUtil.makeDirs, and a false gives code 1
            // without an errMsg.
            boolean result = FileUtil.makeDirs(file);
            if (result) {
                callback.onResult(buildResult(0, null));
            } else {
                callback.onResult(buildResult(1, null));
            }
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Deletes whatever exists at filePath through FileUtil.deleteFile. Unlike unlink, it neither
    // refuses directories nor checks write permission first.
    public final void removeSavedFile(String methodName, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String filePath = paramsObj.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                error.put("errMsg", String.format("filePath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, filePath);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail no such file %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The return value of deleteFile is not consulted, so code 0 is sent once the call
            // completes.
            FileUtil.deleteFile(file.getAbsolutePath());
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Reads the whole file into memory and returns it under data. The text form depends on
    // encoding: base64 or hex produce those encodings, a text encoding decodes the bytes, and a
    // missing encoding gives base64 plus a base64 flag.
    public final void readFile(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String filePath = paramsObj.optString("filePath");
            // No default is given, so a missing key yields an empty string and skips validation.
            // That case is handled by the final else below.
            String encoding = paramsObj.optString("encoding");
            if (TextUtils.isEmpty(filePath)) {
                error.put("errMsg", String.format("filePath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, filePath);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // Directories are not rejected here. Whether readBytes handles one is left to
            // FileUtil, and a null result becomes code 1.
            if (!file.canRead()) {
                error.put("errMsg", String.format("fail permission denied, open %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!TextUtils.isEmpty(encoding)) {
                if (!(encoding.equalsIgnoreCase("ascii") ||
                        encoding.equalsIgnoreCase("base64") ||
                        encoding.equalsIgnoreCase("binary") ||
                        encoding.equalsIgnoreCase("hex") ||
                        encoding.equalsIgnoreCase("ucs2") || encoding.equalsIgnoreCase("ucs-2") ||
                        encoding.equalsIgnoreCase("utf16le") || encoding.equalsIgnoreCase("utf-16le") ||
                        encoding.equalsIgnoreCase("utf-8") || encoding.equalsIgnoreCase("utf8") ||
                        encoding.equalsIgnoreCase("latin1"))) {
                    error.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                    callback.onResult(buildResult(1, error));
                    return;
                }
                if (encoding.equalsIgnoreCase("ucs2") || encoding.equalsIgnoreCase("ucs-2") || encoding.equalsIgnoreCase("utf16le")) {
                    encoding = "utf-16le";
                } else if (encoding.equalsIgnoreCase("binary")) {
                    encoding = "ascii";
                }
            }
            byte[] bytes = FileUtil.readBytes(file);
            String result = null;
            if (bytes != null) {
                if ("base64".equalsIgnoreCase(encoding)) {
                    result = Base64.encodeToString(bytes, Base64.DEFAULT);
                } else if ("hex".equalsIgnoreCase(encoding)) {
                    result = HexUtil.toHexString(bytes);
                } else if (!TextUtils.isEmpty(encoding)) {
                    result = new String(bytes, encoding);
                } else {
                    // With no encoding the bytes are still returned, as base64, and the extra
                    // base64 flag set to true lets the caller tell this apart from text.
                    result = Base64.encodeToString(bytes, Base64.DEFAULT);
                    error.put("base64", true);
                }
            }
            // Only a null from readBytes reaches here, because every branch above assigns a
            // string. An empty file therefore gives an empty string, which is a success.
            if (result == null) {
                callback.onResult(buildResult(1, null));
            } else {
                // The object named error doubles as the success payload, so data and, in the
                // default case, the base64 flag travel together with code 0.
                error.put("data", result);
                callback.onResult(buildResult(0, error));
            }
        } catch (Exception e) {
            // Unlike most methods here this catches every Exception, so decoding failures as well
            // as malformed JSON answer with code 1 and no payload.
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void readdir(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String dirPath = paramsObj.optString("dirPath");
            if (TextUtils.isEmpty(dirPath)) {
                error.put("errMsg", String.format("dirPath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, dirPath);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail no such file or directory %s", dirPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!file.isDirectory()) {
                error.put("errMsg", String.format("fail not a directory %s", dirPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!file.canRead()) {
                error.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // Paths are made relative to the shared root, so listing a subdirectory sub returns
            // entries that still carry the sub prefix, such as sub/x.png, before the scheme is
            // added.
            List<String> fileList = FileUtil.listRelativePaths(file, rootPath);
            List<String> newFileList = new ArrayList<>();
            for (String relativePath : fileList) {
                newFileList.add(String.format("%s%s", "wdfile://", relativePath));
            }
            error.put("files", new JSONArray(newFileList));
            callback.onResult(buildResult(0, error));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Moves oldPath to newPath. Both the source and the destination's parent directory must exist
    // and be writable. A missing one of either pair is reported with a single combined message.
    public final void rename(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String oldPath = paramsObj.optString("oldPath");
            String newPath = paramsObj.optString("newPath");
            if (TextUtils.isEmpty(oldPath)) {
                error.put("errMsg", String.format("oldPath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (TextUtils.isEmpty(newPath)) {
                error.put("errMsg", String.format("newPath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File oldFile = resolver.resolveFile(context, oldPath);
            File newFile = resolver.resolveFile(context, newPath);
            File parentFile = newFile.getParentFile();
            if (!oldFile.exists() || !parentFile.exists()) {
                error.put("errMsg", String.format("fail no such file or directory, rename %s -> %s", oldPath, newPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The source itself must be writable, not only its directory, so a read-only file
            // cannot be renamed even inside a writable folder.
            if (!oldFile.canWrite() || !parentFile.canWrite()) {
                error.put("errMsg", String.format("fail permission denied, rename %s -> %s", oldPath, newPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The outcome of FileUtil.moveFile is not inspected, so code 0 follows whenever the
            // checks above pass.
            FileUtil.moveFile(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Removes a directory. A missing path and a regular file give the same no-such-file message.
    // Without recursive the directory must be empty.
    public final void rmdir(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String dirPath = paramsObj.optString("dirPath");
            boolean recursive = paramsObj.optBoolean("recursive", false);
            if (TextUtils.isEmpty(dirPath)) {
                error.put("errMsg", String.format("dirPath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, dirPath);
            // The isFile test sends regular files down the same failure path as missing ones, so
            // files must be removed with unlink instead.
            if (!file.exists() || file.isFile()) {
                error.put("errMsg", String.format("fail no such file or directory %s", dirPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!file.canWrite()) {
                error.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // A null from list() is treated as empty, so in that case deletion proceeds even when
            // recursive is false.
            if (!recursive && file.list() != null && file.list().length > 0) {
                error.put("errMsg", String.format("fail directory not empty %s", dirPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The recursive flag is handed on to FileUtil.deleteDir, and code 0 is sent regardless
            // of what that call achieves.
            FileUtil.deleteDir(file, recursive);
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Moves a temporary file into place. An empty filePath defaults to the temp file's own name,
    // resolved again through the resolver. The destination's parent must exist and be writable.
    public final void saveFile(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String tempFilePath = paramsObj.optString("tempFilePath");
            String filePath = paramsObj.optString("filePath");
            if (TextUtils.isEmpty(tempFilePath)) {
                error.put("errMsg", String.format("filePath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, tempFilePath);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail tempFilePath file not exist"));
                callback.onResult(buildResult(1, error));
                return;
            }

            // Only the bare name is kept. For example, a temp file at tmp/abc.png with no filePath
            // is saved under the name abc.png, wherever the resolver places that name.
            if (TextUtils.isEmpty(filePath)) {
                filePath = file.getName();
            }
            File newFile = resolver.resolveFile(context, filePath);
            File parentFile = newFile.getParentFile();
            if (!parentFile.exists()) {
                error.put("errMsg", String.format("fail no such file or directory %s", parentFile.getAbsolutePath()));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!parentFile.canWrite()) {
                error.put("errMsg", String.format("fail permission denied, open %s", parentFile.getAbsolutePath()));
                callback.onResult(buildResult(1, error));
                return;
            }
            // The source is moved, not copied, so the temp file no longer exists at its old path
            // afterwards. Code 0 is sent without checking moveFile's result.
            FileUtil.moveFile(file.getAbsolutePath(), newFile.getAbsolutePath());
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Reports file metadata under stats. A file or a non-recursive directory yields one entry. A
    // recursive directory yields an object keyed by each descendant's relative path, each holding
    // the same fields.
    public final void stat(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            // Zeroed stats are attached before any parsing, so every failure reply, including a
            // JSON parse failure, still carries a stats object with mode, size, dev and both times
            // set to 0.
            JSONObject stats = new JSONObject();
            stats.put("mode", 0);
            stats.put("size", 0);
            stats.put("dev", 0);
            stats.put("lastAccessedTime", 0);
            stats.put("lastModifiedTime", 0);
            error.put("stats", stats);
            JSONObject paramsObj = new JSONObject(data);
            String path = paramsObj.optString("path");
            boolean recursive = paramsObj.optBoolean("recursive", false);
            if (TextUtils.isEmpty(path)) {
                error.put("errMsg", String.format("path is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, path);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail no such file or directory %s", path));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!file.canRead()) {
                error.put("errMsg", String.format("fail permission denied, open %s", path));
                callback.onResult(buildResult(1, error));
                return;
            }
            // mode 1048576 marks a regular file, 262144 a directory
            if (!file.isDirectory()) {
                stats.put("mode", 1048576);
                stats.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
                stats.put("dev", 0);
                stats.put("lastAccessedTime", file.lastModified()/1000);
                stats.put("lastModifiedTime", file.lastModified()/1000);
            } else {
                // In recursive mode the single-file fields are replaced by a map of entries, so a
                // caller must read stats differently depending on the flag it sent.
                if (recursive) {
                    stats = new JSONObject();
                    // The variable now points at a new object, so it must be put again. Otherwise
                    // the reply would keep the zeroed object attached earlier.
                    error.put("stats", stats);
                    // Paths are made relative to this directory rather than to rootPath, so each
                    // key is a path below the directory being statted.
                    List<String> fileList = FileUtil.listRelativePaths(file, file.getAbsolutePath());
                    for (String fileName : fileList) {
                        JSONObject fileStat = new JSONObject();
                        // Rebuilding the child from the directory and its relative name works only
                        // because the keys are relative to this same directory.
                        File childFile = new File(file, fileName);
                        if (childFile.isDirectory()) {
                            fileStat.put("mode", 262144);
                            fileStat.put("size", 0);
                        } else {
                            fileStat.put("mode", 1048576);
                            fileStat.put("size", FileUtil.getFileSize(childFile.getAbsolutePath()));
                        }
                        fileStat.put("dev", 0);
                        fileStat.put("lastAccessedTime", childFile.lastModified()/1000);
                        fileStat.put("lastModifiedTime", childFile.lastModified()/1000);
                        // Each entry is keyed by its relative path. A directory entry gets size 0,
                        // and a file entry gets its size from FileUtil.
                        stats.put(fileName, fileStat);
                    }
                } else {
                    stats.put("mode", 262144);
                    stats.put("size", 0);
                    stats.put("dev", 0);
                    stats.put("lastAccessedTime", file.lastModified()/1000);
                    stats.put("lastModifiedTime", file.lastModified()/1000);
                }
            }
            callback.onResult(buildResult(0, error));
        } catch (JSONException e) {
            // Unlike the other methods, the catch still returns the error object, so the zeroed or
            // partly filled stats reach the caller together with code 1.
            callback.onResult(buildResult(1, error));
            e.printStackTrace();
        }
    }

    // Deletes a single regular file with java.io.File.delete. A directory is refused with an
    // operation-not-permitted message, and the code follows delete's boolean result.
    public final void unlink(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String filePath = paramsObj.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                error.put("errMsg", String.format("filePath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, filePath);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail no such file or directory %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (file.isDirectory()) {
                error.put("errMsg", String.format("fail operation not permitted, unlink %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!file.canWrite()) {
                error.put("errMsg", String.format("fail permission denied, open %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            boolean result = file.delete();
            if (result) {
                callback.onResult(buildResult(0, null));
            } else {
                callback.onResult(buildResult(1, null));
            }
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Extracts the archive into targetPath through ZipUtil, and the code follows its boolean
    // result. The target is not created here.
    public final void unzip(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String zipFilePath = paramsObj.optString("zipFilePath");
            String targetPath = paramsObj.optString("targetPath");
            if (TextUtils.isEmpty(zipFilePath)) {
                error.put("errMsg", String.format("zipFilePath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (TextUtils.isEmpty(targetPath)) {
                error.put("errMsg", String.format("targetPath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            File file = resolver.resolveFile(context, zipFilePath);
            if (!file.exists()) {
                error.put("errMsg", String.format("fail no such file or directory, unzip %s", zipFilePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            File targetDir = resolver.resolveFile(context, targetPath);

            // java.io.File.canWrite is false for a path that does not exist, so a missing target
            // directory fails here with the permission message rather than a no-such-file one.
            if (!targetDir.canWrite()) {
                error.put("errMsg", String.format("fail permission denied, unzip %s", targetPath));
                callback.onResult(buildResult(1, error));
                return;
            }
            boolean result = ZipUtil.unzip(file.getAbsolutePath(), targetDir.getAbsolutePath());
            if (result) {
                callback.onResult(buildResult(0, null));
            } else {
                callback.onResult(buildResult(1, null));
            }
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Creates or replaces a file. Only the parent directory must exist and be a directory. It
    // shares appendFile's encoding rules and passes false where appendFile passes true.
    public final void writeFile(String methodName, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String filePath = paramsObj.optString("filePath");
            String content = paramsObj.optString("data");
            // No default is given here, unlike appendFile, so a missing encoding arrives at
            // FileUtil.writeFile as an empty string.
            String encoding = paramsObj.optString("encoding");
            if (TextUtils.isEmpty(filePath)) {
                error.put("errMsg", String.format("filePath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (TextUtils.isEmpty(content)) {
                error.put("errMsg", String.format("data is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }

            File file = resolver.resolveFile(context, filePath);
            // The checks look at the parent, not the file, so a new file can be created in any
            // existing, writable directory.
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                error.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!parentFile.isDirectory()) {
                error.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            // A file that already exists must also be writable, since its contents are about to be
            // replaced.
            if (!parentFile.canWrite() || (file.exists() && !file.canWrite())) {
                error.put("errMsg", String.format("fail permission denied, open %s", filePath));
                callback.onResult(buildResult(1, error));
                return;
            }
            if (!TextUtils.isEmpty(encoding)) {
                if (!(encoding.equalsIgnoreCase("ascii") ||
                        encoding.equalsIgnoreCase("base64") ||
                        encoding.equalsIgnoreCase("binary") ||
                        encoding.equalsIgnoreCase("hex") ||
                        encoding.equalsIgnoreCase("ucs2") || encoding.equalsIgnoreCase("ucs-2") ||
                        encoding.equalsIgnoreCase("utf16le") || encoding.equalsIgnoreCase("utf-16le") ||
                        encoding.equalsIgnoreCase("utf-8") || encoding.equalsIgnoreCase("utf8") ||
                        encoding.equalsIgnoreCase("latin1"))) {
                    error.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                    callback.onResult(buildResult(1, error));
                    return;
                }
                if (encoding.equalsIgnoreCase("ucs2") || encoding.equalsIgnoreCase("ucs-2") || encoding.equalsIgnoreCase("utf16le")) {
                    encoding = "utf-16le";
                } else if (encoding.equalsIgnoreCase("binary")) {
                    encoding = "ascii";
                }
            }
            // As in appendFile, base64 and hex payloads are decoded to bytes and carried as an
            // ISO-8859-1 string, which is written back byte for byte.
            byte[] newBytes = null;
            if ("base64".equalsIgnoreCase(encoding)) {
                newBytes = Base64.decode(content, Base64.DEFAULT);
            } else if ("hex".equalsIgnoreCase(encoding)) {
                newBytes = HexUtil.fromHexString(content);
            }
            if (newBytes != null) {
                try {
                    content = new String(newBytes, "iso-8859-1");
                    encoding = "iso-8859-1";
                } catch (UnsupportedEncodingException e) {
                    error.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                    callback.onResult(buildResult(1, error));
                    return;
                }
            }
            // A false from FileUtil.writeFile is reported as code 1 with no errMsg.
            boolean result = FileUtil.writeFile(file.getAbsolutePath(), content, encoding, false);
            if (result) {
                callback.onResult(buildResult(0, null));
            } else {
                callback.onResult(buildResult(1, null));
            }
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Turns a caller path into a URL string under url. Whatever the resolver returns is used as is
    // when it already has a scheme.
    public final void resolveUrl(String event, String data, ApiCallback callback) {
        JSONObject error = new JSONObject();
        try {
            JSONObject paramsObj = new JSONObject(data);
            String filePath = paramsObj.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                error.put("errMsg", String.format("filePath is not set"));
                callback.onResult(buildResult(1, error));
                return;
            }
            String url = resolver.resolvePath(context, filePath);
            if (url.indexOf("://") == -1) {
                url = "file://" + url;
            }
            error.put("url", url);

            callback.onResult(buildResult(0, error));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

}
