package ps.intro.turkishser.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ps.intro.turkishser.AppHelper;
import ps.intro.turkishser.R;
import ps.intro.turkishser.data.ContentRepository;
import ps.intro.turkishser.data.model.FavoriteItem;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = AppHelper.getPreferences(app);
    private final ContentRepository repository = ContentRepository.getInstance();
    private Activity activity;

    @Before
    public void useStubs() {
        useServer("stubs/content");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private void useServer(String folder) {
        preferences.edit().putString("SP_VAR_SERVER_URL", new File(folder).toURI().toString()).commit();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        return screen.cast(activity);
    }

    private MovieDetailsActivity open(int movieId) {
        return start(MovieDetailsActivity.class, new Intent().putExtra("MOVIE_ID", movieId).putExtra("MOVIE_CATEGORY_ID", 1));
    }

    private void load(int movieId) throws InterruptedException {
        open(movieId);
        await(() -> text(R.id.txt_title).length() > 0);
    }

    // Loads post their results to the main looper; Picasso batches them on the clock.
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String awaitErrorMessage() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView grid(Activity screen, int id, int count) throws InterruptedException {
        RecyclerView grid = screen.findViewById(id);
        await(() -> grid.getAdapter().getItemCount() == count);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    private static Drawable picture(View item) {
        return ((ImageView) item.findViewById(R.id.img_item)).getDrawable();
    }

    private Intent click(int id) {
        return tap(activity.findViewById(id));
    }

    private Intent tap(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherStartShowsMacCodeAndExpiry() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertOpens(MasterActivity.class, launch);
        preferences.edit().putString("SP_VAR_ACTIVATION_CODE", "123").putString("SP_VAR_SUBSCRIPTION_EXPIRE_DATE", "2027").commit();
        start(MasterActivity.class, launch);
        assertTrue(text(R.id.txt_mac).startsWith("MAC: "));
        assertEquals("Code: 123", text(R.id.txt_code));
        assertEquals("Expires on: 2027", text(R.id.txt_expire_date));
    }

    @Test
    public void categoriesShowFavoritesThenTheServersAndOpenTheirMoviesWhichOpenDetails() throws Exception {
        RecyclerView grid = grid(start(MasterActivity.class, null), R.id.rv_categories, 3);
        assertEquals("Favorites", text(grid.getChildAt(0), R.id.txt_item_name));
        assertEquals("Drama", text(grid.getChildAt(1), R.id.txt_item_name));
        assertNotNull(picture(grid.getChildAt(0)));
        await(() -> picture(grid.getChildAt(1)) != null);
        assertNull(picture(grid.getChildAt(2)));

        Intent list = tap(grid.getChildAt(1));
        assertOpens(LiveActivity.class, list);
        RecyclerView movies = grid(start(LiveActivity.class, list), R.id.rv_movies, 2);
        assertEquals("Summer Days", text(movies.getChildAt(1), R.id.txt_item_name));
        await(() -> picture(movies.getChildAt(1)) != null);

        Intent intent = tap(movies.getChildAt(1));
        assertOpens(MovieDetailsActivity.class, intent);
        assertEquals(2, intent.getIntExtra("MOVIE_ID", 0));
        assertEquals(1, intent.getIntExtra("MOVIE_CATEGORY_ID", 0));
    }

    @Test
    public void tilesShowFocusAndTheyAndSettingsOpenTheirScreensAndExitFinishes() {
        ViewGroup iptv = start(MasterActivity.class, null).findViewById(R.id.main_menu_item_iptv);
        iptv.requestFocus();
        assertEquals(View.VISIBLE, iptv.getChildAt(1).getVisibility());

        int[] tiles = {R.id.main_menu_item_iptv, R.id.main_menu_item_movies, R.id.main_menu_item_series,
                R.id.main_menu_item_entertainment, R.id.main_menu_item_kids};
        int[] modes = {1, 2, 3, 2, 7};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = click(tiles[i]);
            assertOpens(LiveActivity.class, intent);
            assertEquals(modes[i], intent.getIntExtra("ACTIVITY_MODE", 0));
        }
        assertOpens(SettingsActivity.class, click(R.id.nav_bar_item_settings));
        click(R.id.item_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetWipesPreferencesAndFavorites() {
        repository.addFavorite(new FavoriteItem(0, 1, "The Bridge", null, null, 2));
        start(MasterActivity.class, null);
        click(R.id.settings_menu_reset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click to its listener through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.getAll().isEmpty());
        assertFalse(repository.isFavorite(1, 2));
        assertOpens(LoginActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void movieShowsItsDetailsPosterAndTrailer() throws Exception {
        load(1);
        String[] shown = {text(R.id.txt_title), text(R.id.txt_date), text(R.id.txt_overview), text(R.id.txt_cast),
                text(R.id.txt_genres), text(R.id.txt_rating)};
        assertArrayEquals(new String[]{"The Bridge", "2019-03-01", "Two families meet on a bridge.", "Ayse, Mehmet",
                "Drama", "7.5"}, shown);
        ImageView poster = activity.findViewById(R.id.img_poster);
        await(() -> poster.getDrawable() != null);
        assertEquals("vnd.youtube:tr41l3r", click(R.id.btn_trailer).getDataString());
        shadowOf(app).checkActivities(true);
        assertNull(click(R.id.btn_trailer));
        assertEquals("Can't open the trailer", ShadowToast.getTextOfLatestToast());

        load(2);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_trailer).getVisibility());
    }

    @Test
    public void playOpensTheVideoPlayer() throws Exception {
        load(1);
        Intent intent = click(R.id.btn_play);
        assertOpens(VlcVideoActivity.class, intent);
        assertEquals("The Bridge", intent.getStringExtra("VIDEO_TITLE"));
        assertTrue(intent.getStringExtra("MOVIE_URL").endsWith("content/videos/1.mp4"));
    }

    @Test
    public void favoriteIsStoredListedAndRemovedAcrossVisits() throws Exception {
        load(1);
        click(R.id.btn_favorite);
        RecyclerView grid = grid(start(LiveActivity.class, new Intent().putExtra("CATEGORY_ID", -5)), R.id.rv_movies, 1);
        assertEquals("The Bridge", text(grid.getChildAt(0), R.id.txt_item_name));

        open(1);
        assertEquals("Remove from favorites", text(R.id.btn_favorite));
        click(R.id.btn_favorite);
        assertEquals("Add to favorites", text(R.id.btn_favorite));
        assertFalse(repository.isFavorite(1, 2));
    }

    @Test
    public void upArrowFinishes() {
        open(1);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoadsShowTheErrorDialogAndLeavePlayIdle() throws Exception {
        useServer("stubs/none");
        for (Class<? extends Activity> screen : List.of(MasterActivity.class, LiveActivity.class, MovieDetailsActivity.class)) {
            ShadowDialog.reset();
            start(screen, null);
            assertTrue(awaitErrorMessage().contains("stubs/none"));
        }
        assertNull(click(R.id.btn_play));
    }
}
