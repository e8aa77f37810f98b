package com.vallavan.lib.minigame;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallavan.stub.GameServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The game server stand-in with the game centre's data file (server/minigame.json). charge/more
 * answers, by the request's type_id, the games of charge/groups that carry that type id.
 */
final class GameCentreServer {
    static final String DATA = "server/minigame.json";

    static GameServer start() throws IOException {
        final GameServer server = GameServer.start(DATA);
        final JsonObject groups = groups(server.url());
        server.on("charge/more", req -> {
            String typeId = req.data().get("type_id").getAsString();
            JsonArray games = new JsonArray();
            String name = "";
            for (JsonElement type : groups.getAsJsonArray("games")) {
                for (JsonElement game : type.getAsJsonObject().getAsJsonArray("gameList")) {
                    if (typeId.equals(game.getAsJsonObject().get("type_id").getAsString())) {
                        games.add(game);
                        name = type.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
            JsonObject type = new JsonObject();
            type.addProperty("name", name);
            type.addProperty("count", games.size());
            type.add("gameList", games);
            return GameServer.ok(type);
        });
        return server;
    }

    /** The data of charge/groups, with ${server} replaced as the server does. */
    static JsonObject groups(String serverUrl) throws IOException {
        try (Reader in = new InputStreamReader(GameCentreServer.class.getClassLoader().getResourceAsStream(DATA), "UTF-8")) {
            String text = JsonParser.parseReader(in).toString().replace("${server}", serverUrl);
            return JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("charge/groups").getAsJsonObject("data");
        }
    }
}
