package ps.intro.turkishser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ps.intro.turkishser.AppHelper;
import ps.intro.turkishser.R;
import ps.intro.turkishser.data.ContentRepository;
import ps.intro.turkishser.data.model.MovieDetails;

public class LiveActivity extends AppCompatActivity {
    private List<MovieDetails> movies = new ArrayList<MovieDetails>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        int categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);

        RecyclerView.Adapter<RecyclerView.ViewHolder> movieAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.list_item_master_activity, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                MovieDetails movie = movies.get(position);
                ImageView imageView = holder.itemView.findViewById(R.id.img_item);
                if (movie.posterUrl != null && movie.posterUrl.length() > 0) {
                    Picasso.get().load(movie.posterUrl).into(imageView);
                } else {
                    imageView.setImageResource(0);
                }
                ((TextView) holder.itemView.findViewById(R.id.txt_item_name)).setText(movie.title);
                holder.itemView.setOnClickListener(view -> startActivity(new Intent(LiveActivity.this, MovieDetailsActivity.class)
                        .putExtra("MOVIE_ID", movie.id).putExtra("MOVIE_CATEGORY_ID", categoryId)));
            }

            @Override
            public int getItemCount() {
                return movies.size();
            }
        };
        RecyclerView movieList = (RecyclerView) findViewById(R.id.rv_movies);
        movieList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.master_activity_menu_col_size)));
        movieList.setAdapter(movieAdapter);

        ContentRepository.getInstance().loadMovies(getIntent().getIntExtra("ACTIVITY_MODE", -1), categoryId, new ContentRepository.MoviesCallback() {
            @Override
            public void onError(Exception e) {
                AppHelper.showDialog(LiveActivity.this, getResources().getString(R.string.txt_error), "" + e.getMessage());
            }

            @Override
            public void onSuccess(List<MovieDetails> movieList) {
                movies = movieList;
                movieAdapter.notifyDataSetChanged();
            }
        });
    }
}
