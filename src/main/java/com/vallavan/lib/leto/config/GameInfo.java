/*
 * Holds one running game's identity, model and session values, and maps its virtual paths onto
 * real directories. Share and display values come straight from the GameModel, which the
 * constructor replaces with an empty one when it is null. Launch values come from the launch
 * extras Bundle, which stays empty until setLaunchExtras receives a non-null one. Many getters are
 * aliases: every path method ends in resolvePath, and getCurrentGame and getAppConfig return this.
 * Listeners hear only explicit notifyChanged calls; no setter calls it.
 */
package com.vallavan.lib.leto.config;

import android.content.Context;
import android.os.Bundle;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.login.LoginManager;
import com.vallavan.lib.leto.core.GameInfoListener;
import com.vallavan.lib.leto.websocket.OkWebSocket;
import com.vallavan.lib.leto.websocket.WebSocket;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The running game: its identity, the game model it was started from, its session values, and its
 * directories. Game paths are virtual: "wdfile://X" is a saved file (kept), "wdtmp://X" a temporary
 * file, "file://X" the real path X, another URL stays as it is, and any other path is relative to the
 * unzipped game package.
 */
public class GameInfo {
    private final String appId;
    private final String appPath;
    private final GameModel game;
    private String centerSource;
    private String code;
    private String sessionKey;
    private boolean withShareTicket;
    private final List<GameInfoListener> listeners = new ArrayList<>();
    /**
     * Created once and final; callers fill it through the reference that getShowOptions returns.
     */
    private final JSONObject showOptions = new JSONObject();
    /**
     * Starts as an empty Bundle, so the launch getters never read from null.
     */
    private Bundle launchExtras = new Bundle();

    public GameInfo(String appId, String appPath, GameModel game) {
        this.appId = appId;
        this.appPath = appPath;
        this.game = game != null ? game : new GameModel();
    }

    public String getAppId() {
        return appId;
    }

    /** The game's orientation; a game whose data names none runs in portrait. */
    public String getOrientation() {
        return game.getDeviceOrientation() != null ? game.getDeviceOrientation() : "portrait";
    }

    /** What the game receives with onAppShow when it comes back to the front: its launch options. */
    public JSONObject getShowOptions() {
        return showOptions;
    }

    public String getCenterSource() {
        return centerSource;
    }

    public void setCenterSource(String centerSource) {
        this.centerSource = centerSource;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public String getShareTitle() {
        return game.getShare_title();
    }

    public String getShareUrl() {
        return game.getShare_url();
    }

    public int getShareType() {
        return game.getShare_type();
    }

    public String getShareAppName() {
        return game.getName();
    }

    public String getShareImageUrl() {
        return game.getIcon();
    }

    /** The game's key: its app id. */
    public String getAppKey(Context context) {
        return appId;
    }

    public String getUserToken(Context context) {
        // Reads the token from LoginManager on every call; nothing is cached here.
        return LoginManager.getUserToken(context);
    }

    /** Launch data handed on to the pages a game opens; GameLauncher starts games with none. */
    public String getLaunchExtra() {
        return null;
    }

    public void addListener(GameInfoListener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners that this game's data changed. */
    public void notifyChanged() {
        // Loops over a copy, so a listener that adds another listener during the callback causes
        // no ConcurrentModificationException. A listener added that way is not called until the
        // next round.
        for (GameInfoListener listener : new ArrayList<>(listeners)) {
            listener.onGameInfoChanged();
        }
    }

    /** A new, unconnected socket for the game's connectSocket. */
    public WebSocket createWebSocket() {
        return new OkWebSocket();
    }

    // ---- directories and paths

    private static String dir(File parent, String child) {
        // Creates the directory and its parents on every call and returns the path whether or not
        // mkdirs succeeds. An existing directory is left as it is.
        File dir = new File(parent, child);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The unzipped game package. */
    public String getAppSourceDir(Context context) {
        return appPath;
    }

    /** The root of "wdfile://" paths. */
    public String getSavedFileDir(Context context) {
        // With app id 7 this is <filesDir>/leto/7/usr. The tmp and download directories live under
        // the cache directory, which the system may clear, while this one does not.
        return dir(context.getFilesDir(), "leto/" + appId + "/usr");
    }

    public String getFileRootPath(Context context) {
        return getSavedFileDir(context);
    }

    /** The root of "wdtmp://" paths. */
    public String getTempDir(Context context) {
        return dir(context.getCacheDir(), "leto/" + appId + "/tmp");
    }

    public String getDownloadDir(Context context) {
        return dir(context.getCacheDir(), "leto/" + appId + "/download");
    }

    /** The real path of a game path. */
    public String resolvePath(Context context, String path) {
        if (path.startsWith("wdfile://")) {
            return getSavedFileDir(context) + File.separator + path.substring("wdfile://".length());
        }
        if (path.startsWith("wdtmp://")) {
            return getTempDir(context) + File.separator + path.substring("wdtmp://".length());
        }
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        // Checked after the three schemes, so an http or https URL comes back unchanged.
        if (path.contains("://")) {
            return path;
        }
        // Any other path, say "img/a.png", is joined to appPath. File(String, String) joins even a
        // child that starts with a slash, so "/img/a.png" also lands under appPath.
        return new File(getAppSourceDir(context), path).getAbsolutePath();
    }

    public String getRealPath(Context context, String path) {
        return resolvePath(context, path);
    }

    public String resolveFilePath(Context context, String filePath) {
        return resolvePath(context, filePath);
    }

    public File resolveFile(Context context, String path) {
        return new File(resolvePath(context, path));
    }

    public File getRealFile(Context context, String path) {
        return resolveFile(context, path);
    }

    public File getTempFile(Context context, String tempFilePath) {
        return resolveFile(context, tempFilePath);
    }

    public File getFile(Context context, String path) {
        return resolveFile(context, path);
    }

    // ---- where the game came from (its launch extras) and what it shows

    public void setLaunchExtras(Bundle extras) {
        // A null Bundle keeps the previous extras.
        if (extras != null) {
            launchExtras = extras;
        }
    }

    /** The app that opened this game, to which navigateBackMiniProgram returns. */
    public String getBackAppId() {
        return launchExtras.getString("src_app_id");
    }

    public String getBackAppPath() {
        return launchExtras.getString("src_app_path");
    }

    /** A source outside the game box is reached by its own "leto.<appId>" scheme. */
    public boolean isLetoScheme() {
        // A missing src_in_game_box key reads as false, so a game started without extras counts as
        // outside the box.
        return !launchExtras.getBoolean("src_in_game_box");
    }

    public String getUserId() {
        return launchExtras.getString("user_id");
    }

    public int getMoreBtnPos() {
        // Bundle.getInt returns 0 when the key is missing.
        return launchExtras.getInt("more_btn_pos");
    }

    public String getGameCenterId() {
        return launchExtras.getString("game_center_id");
    }

    public boolean isGuessYouLikeEnabled() {
        // Only an is_like of exactly 1 turns this on.
        return game.getIs_like() == 1;
    }

    /** This one GameInfo is the current game and its app config. */
    public GameInfo getCurrentGame() {
        return this;
    }

    public GameInfo getAppConfig() {
        return this;
    }

    /** The page the game shows: its start page. */
    public String getPagePath() {
        return "index.html";
    }
}
