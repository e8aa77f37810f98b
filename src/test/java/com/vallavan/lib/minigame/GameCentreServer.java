/*
 * Builds the shared server that GameCentreTest and GameListScreensTest use as a JUnit rule. Apart
 * from the data file, its only added behaviour is the charge/more handler.
 */
package com.vallavan.lib.minigame;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallavan.stub.GameServer;

/**
 * The game server stand-in with the game centre's data file (server/minigame.json). charge/more
 * answers, by the request's type_id, the games of charge/groups that carry that type id.
 */
final class GameCentreServer {
    static GameServer start() {
        final GameServer server = GameServer.start("server/minigame.json");
        // The groups object is read once at start, so a later override of charge/groups does not
        // change what charge/more answers.
        final JsonObject groups = server.entry("charge/groups").getAsJsonObject("data");
        server.on("charge/more", req -> {
            String typeId = req.data().get("type_id").getAsString();
            JsonArray games = new JsonArray();
            // name ends as the name of the last group holding a match and stays "" when nothing
            // matches. type_id 9 thus gives name "", count 0 and an empty gameList.
            String name = "";
            for (JsonElement type : groups.getAsJsonArray("games")) {
                for (JsonElement game : type.getAsJsonObject().getAsJsonArray("gameList")) {
                    // type_id is compared as a string, so ids stored as numbers or as strings both
                    // match.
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
}
