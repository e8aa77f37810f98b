/*
 * Drives the game centre end to end in Robolectric. A local GameServer answers from
 * server/minigame.json, MiniGameManager is initialised and asked to start the game centre, and the
 * activity it launched is built from the recorded intent. Once the list holds three rows, the
 * server is stopped and the visible texts are gathered: one line for the screen outside the list,
 * then one per row. The lines are printed and the second row is checked.
 */
package com.vallavan.lib.minigame.example;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnefen.game.base.http.SdkConstant;
import com.vallavan.lib.minigame.MiniGameActivity;
import com.vallavan.lib.minigame.MiniGameManager;
import com.vallavan.lib.minigame.view.banner.Banner;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Example: a host app's part in showing the game centre, with the game-server stand-in and its data
 * file server/minigame.json; prints what the screen shows. Run: mvn -B test -Dtest=GameCentreExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class GameCentreExample {

    @Test
    public void showGameCentre() throws Exception {
        GameServer server = GameServer.start("server/minigame.json");
        SdkConstant.BASE_URL = server.url();
        Application app = RuntimeEnvironment.getApplication();
        MiniGameManager.init(app);
        MiniGameManager.getInstance().startGameCenter(app, "1000", "host-app", "example");

        // Robolectric: open the activity the SDK started and wait for the server's answer
        Activity screen = Robolectric.buildActivity(MiniGameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The id is looked up by its name at run time; getIdentifier gives 0 when the package has
        // no id of that name.
        RecyclerView list = (RecyclerView) screen.findViewById(screen.getResources().getIdentifier("recyclerView", "id", screen.getPackageName()));
        // All three rows must be laid out at once, which the tall screen set by @Config allows. A
        // RecyclerView only lays out the rows that fit its height, so on a shorter screen this
        // wait could end in Await's AssertionError after 5 s.
        Await.until(() -> list.getChildCount() == 3);
        server.stop();

        List<String> lines = new ArrayList<>();
        lines.add(String.join("  ", texts((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0), new ArrayList<>())));
        for (int i = 0; i < list.getChildCount(); i++) {
            lines.add(String.join("  ", texts(list.getChildAt(i), new ArrayList<>())));
        }
        System.out.println(String.join("\n", lines));
        // The second row's expected texts: its title, the more label, then eight game names in the
        // order shown.
        assertEquals("休闲  更多  Tank War  Fruit Line  Sky Jump  Star Puzzle  Block Drop  Snake Run  Ball Bounce  Color Tap", lines.get(2));
    }

    /** The texts the view shows, in order; a banner as its image count. */
    private static List<String> texts(View view, List<String> out) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree adds nothing.
        if (!view.isShown()) return out;
        // A banner is reported by its child count; the checks below still run for it.
        if (view instanceof Banner) out.add("[banner: " + ((Banner) view).getChildCount() + " images]");
        // Empty TextViews add nothing; subclasses such as Button count as TextViews here.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        // Rows are left to the caller, which walks the list's children one by one so that each row
        // becomes its own line.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
