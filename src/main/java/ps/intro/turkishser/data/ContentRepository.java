package ps.intro.turkishser.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import ps.intro.turkishser.AppHelper;
import ps.intro.turkishser.R;
import ps.intro.turkishser.data.model.Category;
import ps.intro.turkishser.data.model.FavoriteItem;
import ps.intro.turkishser.data.model.MovieDetails;

// Loads from the content server on a background thread; every callback runs on the main looper.
public class ContentRepository {
    private static ContentRepository instance;

    private final Context context;
    private final LocalStore localStore;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CategoriesCallback {
        void onError(Exception e);
        void onSuccess(List<Category> categories);
    }

    public interface MovieDetailsCallback {
        void onError(Exception e);
        void onLoaded(MovieDetails movieDetails);
    }

    public interface MoviesCallback {
        void onError(Exception e);
        void onSuccess(List<MovieDetails> movies);
    }

    private ContentRepository(Context context) {
        this.context = context;
        localStore = new LocalStore(context);
    }

    public static void init(Context context) {
        instance = new ContentRepository(context);
    }

    public static ContentRepository getInstance() {
        return instance;
    }

    public void loadCategories(CategoriesCallback callback) {
        run(() -> {
            JSONArray array = new JSONArray(get("categories.json"));
            List<Category> categories = new ArrayList<Category>();
            // id -5 marks the favorites list
            categories.add(new Category(-5, "Favorites", null));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                categories.add(new Category(json.getInt("id"), json.optString("name"), absolute(json.optString("image_url"))));
            }
            return categories;
        }, callback::onSuccess, callback::onError);
    }

    public void loadMovies(int mode, int categoryId, MoviesCallback callback) {
        run(() -> {
            if (categoryId == -5) return localStore.getFavorites(2);
            List<MovieDetails> movies = new ArrayList<MovieDetails>();
            JSONArray array = new JSONArray(get("items/" + mode + "/" + categoryId + ".json"));
            for (int i = 0; i < array.length(); i++) {
                movies.add(parseMovie(array.getJSONObject(i)));
            }
            return movies;
        }, callback::onSuccess, callback::onError);
    }

    public void loadMovieDetails(int categoryId, int movieId, boolean isNetflix, MovieDetailsCallback callback) {
        run(() -> parseMovie(new JSONObject(get((isNetflix ? "netflix/" : "movies/") + movieId + ".json?category_id=" + categoryId))),
                callback::onLoaded, callback::onError);
    }

    public void addFavorite(FavoriteItem item) {
        localStore.addFavorite(item);
    }

    public void removeFavorite(int itemId, int type) {
        localStore.removeFavorite(itemId, type);
    }

    public boolean isFavorite(int itemId, int type) {
        return localStore.isFavorite(itemId, type);
    }

    private MovieDetails parseMovie(JSONObject json) throws Exception {
        MovieDetails movie = new MovieDetails();
        movie.id = json.getInt("id");
        movie.title = json.optString("title");
        movie.date = json.optString("date");
        movie.overview = json.optString("overview");
        movie.cast = json.optString("cast");
        movie.genres = json.optString("genres");
        movie.rating = json.optDouble("rating", 0);
        movie.trailerId = json.optString("trailer_id");
        movie.posterUrl = absolute(json.optString("poster_url"));
        movie.movieUrl = absolute(json.optString("movie_url"));
        return movie;
    }

    private String serverUrl() {
        return AppHelper.getPreferences(context).getString("SP_VAR_SERVER_URL", context.getString(R.string.server_url));
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(serverUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    // The server may name its pictures and videos relative to itself.
    private String absolute(String url) throws Exception {
        return url.length() == 0 ? url : new URL(new URL(serverUrl()), url).toString();
    }

    private <T> void run(Callable<T> load, Consumer<T> success, Consumer<Exception> error) {
        new Thread(() -> {
            try {
                T result = load.call();
                mainHandler.post(() -> success.accept(result));
            } catch (Exception e) {
                mainHandler.post(() -> error.accept(e));
            }
        }).start();
    }
}
