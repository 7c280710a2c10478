package ps.intro.turkishser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ps.intro.turkishser.AppHelper;
import ps.intro.turkishser.R;
import ps.intro.turkishser.data.ContentRepository;
import ps.intro.turkishser.data.model.MovieDetails;

public class LiveActivity extends AppCompatActivity {
    private int categoryId;
    private List<MovieDetails> movies = new ArrayList<MovieDetails>();
    private MovieAdapter movieAdapter = new MovieAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);

        RecyclerView movieList = findViewById(R.id.rv_movies);
        movieList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.master_activity_menu_col_size)));
        movieList.setAdapter(movieAdapter);

        ContentRepository.getInstance().loadMovies(getIntent().getIntExtra("ACTIVITY_MODE", -1), categoryId, new ContentRepository.MoviesCallback() {
            @Override
            public void onError(Exception e) {
                AppHelper.showDialog(LiveActivity.this, getResources().getString(R.string.txt_error), "" + e.getMessage());
            }

            @Override
            public void onSuccess(List<MovieDetails> movieList) {
                movies.clear();
                movies.addAll(movieList);
                movieAdapter.notifyDataSetChanged();
            }
        });
    }

    class MovieAdapter extends RecyclerView.Adapter<MovieHolder> {

        @Override
        public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MovieHolder(getLayoutInflater().inflate(R.layout.list_item_master_activity, parent, false));
        }

        @Override
        public void onBindViewHolder(MovieHolder holder, int position) {
            holder.bind(movies.get(position));
        }

        @Override
        public int getItemCount() {
            return movies.size();
        }
    }

    class MovieHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView imageView;
        private TextView nameText;
        private MovieDetails movie;

        public MovieHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_item);
            nameText = view.findViewById(R.id.txt_item_name);
            view.setOnClickListener(this);
        }

        public void bind(MovieDetails movie) {
            this.movie = movie;
            Picasso.get().cancelRequest(imageView);
            if (movie.posterUrl != null && movie.posterUrl.length() > 0) {
                Picasso.get().load(movie.posterUrl).into(imageView);
            } else {
                imageView.setImageDrawable(null);
            }
            nameText.setText(movie.title);
        }

        @Override
        public void onClick(View view) {
            startActivity(new Intent(LiveActivity.this, MovieDetailsActivity.class)
                    .putExtra("MOVIE_ID", movie.id).putExtra("MOVIE_CATEGORY_ID", categoryId));
        }
    }
}
