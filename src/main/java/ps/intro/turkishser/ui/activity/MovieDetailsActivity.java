/*
 * Shows one movie's details and lets the user play it, open its trailer on YouTube, or add it to
 * or remove it from favorites. onCreate reads MOVIE_ID and MOVIE_CATEGORY_ID from the intent and
 * binds the views. onStart sizes the poster, reads the favorite state and asks ContentRepository
 * for the details; the callback fills the texts and stores movie and trailerId. onClick depends on
 * that state: play and add-to-favorites do nothing until movie is set.
 */
package ps.intro.turkishser.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import ps.intro.turkishser.AppHelper;
import ps.intro.turkishser.R;
import ps.intro.turkishser.data.ContentRepository;
import ps.intro.turkishser.data.model.FavoriteItem;
import ps.intro.turkishser.data.model.MovieDetails;

public class MovieDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Button playButton;
    private Button trailerButton;
    private Button favoriteButton;

    private ImageView posterView;
    private TextView titleText;
    private TextView dateText;
    private TextView overviewText;
    private TextView castText;
    private TextView genresText;
    private TextView ratingText;

    /**
     * Both default to -1 when the extras are missing, and that value is passed straight to the
     * repository.
     */
    private int movieId;
    private int categoryId;

    /**
     * Set from the loaded details only when non-blank; a blank id hides the trailer button
     * instead.
     */
    private String trailerId;

    private boolean isFavorite;
    private MovieDetails movie;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                // The details load asynchronously, so movie stays null until onLoaded runs, and a
                // tap before that is ignored.
                if (movie == null) return;
                Intent intent = new Intent(this, VlcVideoActivity.class);
                intent.putExtra("MOVIE_ID", movie.id);
                intent.putExtra("VIDEO_TITLE", movie.title);
                intent.putExtra("POSTER_URL", movie.posterUrl);
                intent.putExtra("MOVIE_URL", movie.movieUrl);
                startActivity(intent);
                break;
            case R.id.btn_trailer:
                Log.e("TRAILER: ", "" + trailerId);

                // The vnd.youtube URI targets an installed YouTube app. If no app handles it,
                // ActivityNotFoundException falls through to the web watch page, and if that also
                // fails a toast is shown.
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + trailerId));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + trailerId));
                try {
                    startActivity(appIntent);
                } catch (ActivityNotFoundException ex) {
                    try {
                        startActivity(webIntent);
                    } catch (Exception exception) {
                        Toast.makeText(this, "Can't open the trailer", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_favorite:
                // Removing needs only movieId, so it works before the details load, while adding
                // needs the title and URLs from movie. The same constant 2 is passed to
                // isFavorite, addFavorite and removeFavorite, so all three must match.
                if (isFavorite) {
                    ContentRepository.getInstance().removeFavorite(movieId, 2);
                    favoriteButton.setText(R.string.txt_add_favorite);
                    isFavorite = false;
                } else {
                    if (movie == null) return;
                    ContentRepository.getInstance().addFavorite(
                            new FavoriteItem(0, movieId, movie.title, movie.posterUrl, movie.movieUrl, 2));
                    favoriteButton.setText(R.string.txt_remove_from_favorites);
                    isFavorite = true;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);

        playButton = findViewById(R.id.btn_play);
        trailerButton = findViewById(R.id.btn_trailer);
        favoriteButton = findViewById(R.id.btn_favorite);

        posterView = findViewById(R.id.img_poster);
        titleText = findViewById(R.id.txt_title);
        dateText = findViewById(R.id.txt_date);
        overviewText = findViewById(R.id.txt_overview);
        castText = findViewById(R.id.txt_cast);
        genresText = findViewById(R.id.txt_genres);
        ratingText = findViewById(R.id.txt_rating);

        movieId = getIntent().getIntExtra("MOVIE_ID", -1);
        categoryId = getIntent().getIntExtra("MOVIE_CATEGORY_ID", -1);

        playButton.setOnClickListener(this);
        trailerButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The poster is 28% of the screen width and 1.4 times as tall as it is wide; on a 1920 px
        // wide screen that gives 537 px wide and (int)(1.4*537) = 751 px high.
        posterView.getLayoutParams().width = (int) (0.28 * displayMetrics.widthPixels);
        posterView.getLayoutParams().height = (int) (1.4 * posterView.getLayoutParams().width);

        // The favorite state is read again on each onStart, so it picks up changes made on other
        // screens while this one was stopped.
        isFavorite = ContentRepository.getInstance().isFavorite(movieId, 2);
        favoriteButton.setText(isFavorite ? R.string.txt_remove_from_favorites : R.string.txt_add_favorite);

        boolean isNetflix = getIntent().getBooleanExtra("IS_NETFLIX", false);

        // The details reload on every onStart, so returning from the player fetches them again and
        // fills the views again.
        ContentRepository.getInstance().loadMovieDetails(categoryId, movieId, isNetflix, new ContentRepository.MovieDetailsCallback() {
            @Override
            public void onError(Exception error) {
                showError("" + error.getMessage());
            }

            @Override
            public void onLoaded(MovieDetails movieDetails) {

                movie = movieDetails;

                titleText.setText(movie.title);
                dateText.setText(movie.date);
                overviewText.setText(movie.overview);
                castText.setText(movie.cast);
                genresText.setText(movie.genres);
                // Concatenating with "" makes rating a String, so setText never takes a number as
                // a string resource id.
                ratingText.setText("" + movie.rating);

                if (movie.trailerId == null || movie.trailerId.trim().length() == 0) {
                    trailerButton.setVisibility(View.GONE);
                } else {
                    trailerId = movie.trailerId;
                }

                // A missing poster URL leaves posterView unchanged.
                if (movie.posterUrl != null && movie.posterUrl.length() > 0) {
                    Picasso.get().load(movie.posterUrl).into(posterView);
                }
            }
        });
    }

    private void showError(String message) {
        AppHelper.showDialog(this, getResources().getString(R.string.txt_error), message);
    }
}
