/*
 * Drives MiniGameActivity and the MiniMoreActivity it opens against the server from
 * GameCentreServer. setUp clears the MiniGameManager singleton, initialises it again and clears
 * the token, so every test starts logged out with a new manager. open asks the manager to start
 * the centre, builds the activity from the queued intent, and waits until the list has an adapter
 * and refreshing has stopped. row binds one row through the adapter without a layout pass, and
 * find looks views up by resource name through MResource. Banner taps are checked both logged out
 * and logged in.
 */
package com.vallavan.lib.minigame;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.login.MgcLoginActivity;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.minigame.view.banner.Banner;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game centre screen's branches (the example GameCentreExample runs the screen itself),
 * its "more" screen and taps on games and banners.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    @Rule
    public final GameServer server = GameCentreServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Without clearing mInstance first, init could leave a manager from an earlier test in
        // place.
        MiniGameManager.mInstance = null;
        MiniGameManager.init(app);
        LoginControl.saveUserToken(null);
    }

    private MiniGameActivity open() throws Exception {
        MiniGameManager.getInstance().startGameCenter(app, "1000", "host", null);
        MiniGameActivity screen = Robolectric.buildActivity(MiniGameActivity.class, next()).setup().get();
        // The list fills only after the server answers, so the test polls until the adapter is set
        // and the refresh indicator is off.
        Await.until(() -> screen.recyclerView.getAdapter() != null && !screen.refreshLayout.isRefreshing());
        return screen;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Row i of the screen's list, bound as the RecyclerView binds it. */
    private static View row(MiniGameActivity screen, int i) {
        RecyclerView.Adapter adapter = screen.recyclerView.getAdapter();
        // Creating and binding through the adapter gives a fully bound row even for rows the
        // RecyclerView has not laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(screen.recyclerView, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static View find(View view, String id) {
        // MResource turns the "R.id." name into an id at run time.
        return view.findViewById(MResource.getIdByName(view.getContext(), "R.id." + id));
    }

    @Test
    public void backFinishesAndPullToRefreshPostsAgain() throws Exception {
        MiniGameActivity screen = open();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(screen.refreshLayout, "mListener")).onRefresh();
        Await.until(() -> server.requests().stream().filter(r -> r.endpoint.equals("charge/groups")).count() == 2);
        find(screen.getWindow().getDecorView(), "iv_back").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void favouriteOpensTheFavouriteCategory() throws Exception {
        find(open().getWindow().getDecorView(), "tv_favorite").performClick();
        Intent intent = next();
        assertEquals(MiniGameCategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The favourite entry opens the category screen with GameType "0".
        assertEquals("0", intent.getStringExtra("GameType"));
    }

    @Test
    public void savedListShowsWhenTheServerFails() throws Exception {
        // The first open lets the list be saved. With charge/groups then failing, the second open
        // still shows the same three rows.
        open();
        server.on("charge/groups", req -> GameServer.error(500, "down"));
        MiniGameActivity screen = open();
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void moreButtonOverEightGamesOpensEveryGameOfTheCategory() throws Exception {
        MiniGameActivity screen = open();
        // Row 0 is the banner row. Rows 1 and 2 are game groups, whose grids hold 8 and 3 games.
        View casual = row(screen, 1);
        View puzzle = row(screen, 2);
        assertEquals(8, ((GridView) find(casual, "gridviewProcess")).getAdapter().getCount());
        assertEquals(3, ((GridView) find(puzzle, "gridviewProcess")).getAdapter().getCount());
        assertEquals(View.INVISIBLE, find(puzzle, "more_textview").getVisibility());
        // The casual group holds ten games, more than its grid of eight shows, so its more button
        // is visible. The puzzle group's three fit, so its button is invisible.
        assertEquals(View.VISIBLE, find(casual, "more_textview").getVisibility());
        find(casual, "more_textview").performClick();

        MiniMoreActivity more = Robolectric.buildActivity(MiniMoreActivity.class, next()).setup().get();
        // The more screen asks charge/more for type_id 1, and GameCentreServer answers every game
        // carrying that id.
        assertEquals(1, server.await("charge/more").data().get("type_id").getAsInt());
        Await.until(() -> more.listView.getAdapter() != null);
        assertEquals("休闲", more.titleView.getText().toString());
        ListAdapter games = more.listView.getAdapter();
        assertEquals(10, games.getCount());
        // The tenth game, whose package is games/110.zip, appears only in the more list, not in
        // the grid of eight.
        games.getView(9, null, more.listView).performClick();
        server.await("games/110.zip");
    }

    @Test
    public void tappingAGameDownloadsItsPackage() throws Exception {
        // The first game in row 2's grid is the one whose package is games/201.zip.
        GridView grid = (GridView) find(row(open(), 2), "gridviewProcess");
        grid.getAdapter().getView(0, null, grid).performClick();
        server.await("games/201.zip");
    }

    @Test
    public void bannerRowIsShownWithItsImagesAndATapOnTheShownImageActs() throws Exception {
        MiniGameActivity screen = open();
        // Idling the main looper lets the list lay out, so findViewByPosition returns a measured
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        View row = screen.recyclerView.getLayoutManager().findViewByPosition(0);
        // The banner row is 140 dp tall, converted to pixels for the test's screen density.
        assertEquals(DensityUtil.dip2px(app, 140), row.getHeight());
        server.await("img/banner1.png");
        Banner banner = (Banner) find(row, "banner");
        banner.getChildAt(0).performClick();
        server.await("games/101.zip");
        // After three seconds the banner has moved to its second image, which is then visible, and
        // banner5.png is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        server.await("img/banner5.png");
        banner.getChildAt(1).performClick();
        // With no token saved, tapping the second image opens MgcLoginActivity.
        assertEquals(MgcLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void bannersOfLoginNoticeAndMissingPackage() throws Exception {
        Banner banner = (Banner) find(row(open(), 0), "banner");
        banner.getChildAt(1).performClick();
        assertEquals(MgcLoginActivity.class.getName(), next().getComponent().getClassName());

        // Logged out, the third banner opens the login screen with its notice as the message.
        // Logged in, the same tap shows that notice as a toast and starts no activity.
        banner.getChildAt(2).performClick();
        Intent login = next();
        assertEquals(MgcLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("敬请期待", login.getStringExtra("message"));
        LoginControl.saveUserToken("token");
        banner.getChildAt(2).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());

        // The fourth banner's game has no package, so the tap only shows a toast.
        banner.getChildAt(3).performClick();
        assertEquals("该游戏暂未上线", ShadowToast.getTextOfLatestToast());
    }
}
