/*
 * Runs MiniGameCategoryActivity and GameListFragment against the server from GameCentreServer.
 * openCategory starts the category screen for a type id, builds it from the queued intent and
 * checks that it asked charge/more for that id. showFragment adds a GameListFragment to a bare
 * FragmentActivity with commitNow, so the fragment is created at once. The fragment tests cover
 * three sources for its list: games MiniGameLoader saved for its type, else games from
 * charge/more, else the empty view. tap binds one row through the adapter and clicks it, and a
 * tapped game requests its zip.
 */
package com.vallavan.lib.minigame;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.MinigameResultBean;
import com.vallavan.lib.minigame.cache.CacheDirHelper;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category screen and the game list fragment, and a tap on their games. */
@RunWith(RobolectricTestRunner.class)
public class GameListScreensTest {
    @Rule
    public final GameServer server = GameCentreServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test points CacheDirHelper at the app's cache path before any screen or loader is
        // created.
        CacheDirHelper.init(app.getCacheDir().getPath());
    }

    private MiniGameCategoryActivity openCategory(String typeId) throws Exception {
        MiniGameCategoryActivity.start(app, typeId, "益智", 1, "portrait", "host", null);
        MiniGameCategoryActivity screen = Robolectric.buildActivity(MiniGameCategoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The type id is passed as a string and compared as an int with the type_id the request
        // carried.
        assertEquals(Integer.parseInt(typeId), server.await("charge/more").data().get("type_id").getAsInt());
        return screen;
    }

    /** Binds row i of the list as the RecyclerView would and taps it. */
    static void tap(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        holder.itemView.performClick();
    }

    @Test
    public void categoryScreenListsTheGamesOfItsTypeId() throws Exception {
        MiniGameCategoryActivity screen = openCategory("2");
        Await.until(() -> screen.recyclerView.getAdapter() != null);
        // Type 2 has three games in the server data, so the list has three rows and the empty view
        // is gone.
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.emptyView.getVisibility());
        tap(screen.recyclerView, 1);
        // Tapping row 1 fetches that game's package, games/202.zip, with a GET request.
        assertEquals("GET", server.await("games/202.zip").method);
    }

    @Test
    public void categoryWithoutGamesShowsTheEmptyView() throws Exception {
        // No game carries type_id 9, so charge/more answers an empty list and the screen shows its
        // empty text.
        MiniGameCategoryActivity screen = openCategory("9");
        Await.until(() -> screen.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("暂无内容", screen.emptyText.getText().toString());
    }

    private GameListFragment showFragment(int type) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameListFragment fragment = (GameListFragment) GameListFragment.newInstance(type, "host", null);
        // commitNow runs the transaction synchronously, so the fragment's views exist when this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void fragmentListsTheSavedGamesOfItsType() throws Exception {
        // Saving the charge/groups data through MiniGameLoader gives the fragment saved games for
        // type 1, ten of them as checked below.
        new MiniGameLoader(app).save(new Gson().fromJson(server.entry("charge/groups").get("data"), MinigameResultBean.class));
        GameListFragment fragment = showFragment(1);
        Await.until(() -> fragment.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(10, fragment.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        tap(fragment.recyclerView, 0);
        server.await("games/101.zip");
    }

    @Test
    public void fragmentWithoutSavedGamesOfItsTypeListsTheServerGames() throws Exception {
        // Nothing is saved for type 2, so the list comes from charge/more: the same three games
        // the category screen shows.
        GameListFragment fragment = showFragment(2);
        Await.until(() -> fragment.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(2, server.await("charge/more").data().get("type_id").getAsInt());
        assertEquals(3, fragment.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
    }

    @Test
    public void fragmentOfATypeWithoutGamesShowsTheEmptyView() throws Exception {
        GameListFragment fragment = showFragment(9);
        Await.until(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(9, server.await("charge/more").data().get("type_id").getAsInt());
        // The adapter is set but holds no rows, which is why the empty view shows.
        assertEquals(0, fragment.recyclerView.getAdapter().getItemCount());
    }
}
