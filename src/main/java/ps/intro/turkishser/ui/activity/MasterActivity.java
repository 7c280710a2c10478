/*
 * Builds the home screen: it shows the stored activation code, the device MAC and the subscription
 * expiry, links a fixed set of menu tiles to LiveActivity in different modes, and fills a grid
 * with categories loaded from ContentRepository. onCreate binds the views, registers this activity
 * as the click and focus listener, then starts the category load. The load callback refills the
 * shared categories list and tells CategoryAdapter to redraw. CategoryAdapter and CategoryHolder
 * read that same list, so any change to it must be followed by a notify call. A reset entry asks
 * for confirmation, then wipes preferences, favorites and history and returns to LoginActivity.
 */
package ps.intro.turkishser.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ps.intro.turkishser.AppHelper;
import ps.intro.turkishser.R;
import ps.intro.turkishser.data.ContentRepository;
import ps.intro.turkishser.data.LocalStore;
import ps.intro.turkishser.data.model.Category;

public class MasterActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private FrameLayout exitItem;
    private LinearLayout iptvItem;
    private LinearLayout moviesItem;
    private LinearLayout seriesItem;
    private LinearLayout entertainmentItem;
    private LinearLayout kidsItem;

    private List<Object> menuItems;

    private TextView macText;
    private TextView codeText;
    private TextView expireDateText;

    private FrameLayout resetItem;

    private RecyclerView categoryList;
    private CategoryAdapter categoryAdapter;
    /**
     * Backing list shared by CategoryAdapter and CategoryHolder; it is created empty in onCreate,
     * so getItemCount returns 0 until the repository callback fills it.
     */
    private List<Category> categories;

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only views registered with setOnClickListener(this) reach this switch.
        switch (view.getId()) {
            case R.id.item_exit:
                finish();
                break;
            case R.id.main_menu_item_iptv:
                intent = new Intent(this, LiveActivity.class);
                // ACTIVITY_MODE is the only extra the tiles pass: 1, 2, 3 and 7 are sent here, and
                // the movies and entertainment tiles both send 2.
                intent.putExtra("ACTIVITY_MODE", 1);
                startActivity(intent);
                break;

            case R.id.main_menu_item_movies:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ACTIVITY_MODE", 2);
                startActivity(intent);
                break;
            case R.id.main_menu_item_series:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ACTIVITY_MODE", 3);
                startActivity(intent);
                break;
            case R.id.main_menu_item_entertainment:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ACTIVITY_MODE", 2);
                startActivity(intent);
                break;
            case R.id.main_menu_item_kids:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("ACTIVITY_MODE", 7);
                startActivity(intent);
                break;
            case R.id.nav_bar_item_settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            // Reset goes through a confirmation dialog rather than clearing data at once.
            case R.id.settings_menu_reset:
                confirmReset();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);

        macText = findViewById(R.id.txt_mac);
        codeText = findViewById(R.id.txt_code);
        // With the empty-string default, a missing preference shows the label with nothing after
        // it rather than failing.
        codeText.setText("Code: " + AppHelper.getPreferences(this).getString("SP_VAR_ACTIVATION_CODE", ""));
        macText.setText("MAC: " + AppHelper.getMacAddress(this));
        expireDateText = findViewById(R.id.txt_expire_date);
        expireDateText.setText("Expires on: " + AppHelper.getPreferences(this).getString("SP_VAR_SUBSCRIPTION_EXPIRE_DATE", ""));

        exitItem = findViewById(R.id.item_exit);
        iptvItem = findViewById(R.id.main_menu_item_iptv);
        moviesItem = findViewById(R.id.main_menu_item_movies);
        seriesItem = findViewById(R.id.main_menu_item_series);
        entertainmentItem = findViewById(R.id.main_menu_item_entertainment);
        kidsItem = findViewById(R.id.main_menu_item_kids);

        // exitItem is a FrameLayout, so it is left out of the focus listeners below; onFocusChange
        // casts every view it receives to LinearLayout.
        exitItem.setOnClickListener(this);
        iptvItem.setOnClickListener(this);
        moviesItem.setOnClickListener(this);
        seriesItem.setOnClickListener(this);
        entertainmentItem.setOnClickListener(this);
        kidsItem.setOnClickListener(this);

        // On these five tiles, focus shows or hides the second child, as handled in onFocusChange.
        iptvItem.setOnFocusChangeListener(this);
        moviesItem.setOnFocusChangeListener(this);
        seriesItem.setOnFocusChangeListener(this);
        entertainmentItem.setOnFocusChangeListener(this);
        kidsItem.setOnFocusChangeListener(this);

        menuItems = new ArrayList<Object>();

        resetItem = findViewById(R.id.settings_menu_reset);
        resetItem.setOnClickListener(this);
        findViewById(R.id.nav_bar_item_settings).setOnClickListener(this);

        categoryList = findViewById(R.id.rv_categories);
        // The column count comes from an integer resource, so it can vary with resource qualifiers
        // such as screen size.
        categoryList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.master_activity_menu_col_size)));

        categories = new ArrayList<Category>();

        categoryAdapter = new CategoryAdapter();
        categoryList.setAdapter(categoryAdapter);

        // onSuccess replaces the contents in place instead of reassigning categories, so the
        // adapter and the holders keep reading the same list object.
        ContentRepository.getInstance().loadCategories(new ContentRepository.CategoriesCallback() {
            @Override
            public void onError(Exception e) {
                // Prefixing "" turns a null exception message into the text "null" instead of
                // passing null to the dialog.
                showError("" + e.getMessage());
            }

            @Override
            public void onSuccess(List<Category> categoryList) {
                categories.clear();
                categories.addAll(categoryList);

                // Without this call the grid keeps its old item count, which is 0 on first load,
                // and stays empty.
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Showing index 1 on focus and hiding it with GONE on blur requires every tile to have at
        // least two children, with the indicator second.
        if (hasFocus) {
            ((LinearLayout) view).getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) view).getChildAt(1).setVisibility(View.GONE);
        }
    }

    /**
     * Category Adapter & ViewHolder
     */
    class CategoryAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CategoryHolder) holder, position);
        }

        public CategoryAdapter() {
        }

        public CategoryHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = inflater.inflate(R.layout.list_item_master_activity, parent, false);
            return new CategoryHolder(view);
        }

        public void bindHolder(CategoryHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    /**
     * Stores the bound position so its click handler can look the category up again in categories.
     */
    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout holderLayout;
        private RoundedImageView imageView;
        private TextView nameText;

        /**
         * Overwritten on every bind, so it always holds this holder's index from its most recent
         * bind.
         */
        private int position;

        public CategoryHolder(View view) {
            super(view);

            holderLayout = view.findViewById(R.id.holder);
            imageView = view.findViewById(R.id.img_item);
            nameText = view.findViewById(R.id.txt_item_name);

            holderLayout.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;

            Category category = categories.get(position);

            // Cancelling first stops an earlier Picasso load for a recycled holder from landing on
            // this row after the new image is set.
            Picasso.get().cancelRequest(imageView);
            // id -5 marks the favorites list
            if (category.id == -5) {
                imageView.setImageResource(R.drawable.ic_favorites_list);
            } else {
                // A null or empty imageUrl clears the image, so a reused view does not keep the
                // previous row's picture.
                if (category.imageUrl != null && category.imageUrl.length() > 0) {
                    Picasso.get().load(category.imageUrl).into(imageView);
                } else {
                    imageView.setImageDrawable(null);
                }
            }

            // A blank name is also set explicitly, so recycled rows do not keep old text.
            if (category.name != null && category.name.length() > 0) {
                nameText.setText(category.name);
            } else {
                nameText.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            // Every category tap opens mode 3 with CATEGORY_ID, including the favorites entry,
            // which passes -5 as its id.
            Intent intent = new Intent(MasterActivity.this, LiveActivity.class);
            intent.putExtra("ACTIVITY_MODE", 3);
            intent.putExtra("CATEGORY_ID", categories.get(position).id);
            startActivity(intent);
        }
    }

    /**
     * The positive button clears all shared preferences, which removes the activation code and
     * expiry shown on this screen, and empties favorites and history in LocalStore. It then starts
     * LoginActivity and finishes this activity, so Back does not return here. The negative
     * listener has no body.
     */
    private void confirmReset() {
        AppHelper.showConfirmDialog(this,
                getResources().getString(R.string.txt_are_you_sure),
                getResources().getString(R.string.txt_reset_desc),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppHelper.getPreferences(MasterActivity.this).edit().clear().apply();
                        LocalStore localStore = new LocalStore(MasterActivity.this);
                        localStore.clearFavorites();
                        localStore.clearHistory();

                        startActivity(new Intent(MasterActivity.this, LoginActivity.class));
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * Shows message in a dialog titled with the txt_error string.
     */
    private void showError(String message) {
        AppHelper.showDialog(this, getResources().getString(R.string.txt_error), message);
    }
}
