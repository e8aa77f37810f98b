/*
 * File-backed store for the game centre list. The whole MinigameResultBean is written as UTF-8
 * JSON with Gson and read back the same way. loadGames narrows the stored categories to one type
 * id. Every call parses the file again, and I/O failures are logged and swallowed, so callers see
 * only null or an empty list.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.GameTypeModel;
import com.pelnefen.game.base.bean.MinigameResultBean;
import com.vallavan.lib.minigame.cache.CacheDirHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The game centre's list kept on the device (a JSON file in the SDK cache directory), so the games
 * show before the server answers and in the game list fragment.
 */
public class MiniGameLoader {
    private final File file;

    public MiniGameLoader(Context context) {
        // The file name is fixed, so every loader in the process shares one file under whatever
        // directory CacheDirHelper returns at construction.
        file = new File(CacheDirHelper.getCacheDir(context), "minigame_list.json");
    }

    /**
     * The last saved list, or null when there is none or it can't be read.
     */
    public MinigameResultBean load() {
        if (!file.exists()) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(reader, MinigameResultBean.class);
        } catch (Exception e) {
            Log.w("MiniGameLoader", "load failed", e);
            return null;
        }
    }

    public void save(MinigameResultBean result) {
        // The directory is created first, since a path given to CacheDirHelper.init may not exist
        // yet.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(result, writer);
        } catch (Exception e) {
            Log.w("MiniGameLoader", "save failed", e);
        }
    }

    /**
     * The saved games of one type id.
     */
    public List<GameModel> loadGames(int type) {
        List<GameModel> games = new ArrayList<>();
        MinigameResultBean result = load();
        if (result == null || result.getGames() == null) return games;
        for (GameTypeModel gameType : result.getGames()) {
            if (gameType.getGameList() == null) continue;
            for (GameModel game : gameType.getGameList()) {
                // Type ids are compared as strings. Type 3 matches a stored "3" but not "03" or
                // null. A game listed in two categories is added twice.
                if (String.valueOf(type).equals(game.getType_id())) games.add(game);
            }
        }
        return games;
    }
}
