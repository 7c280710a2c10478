package ps.intro.turkishser.data.model;

public class FavoriteItem {
    public int id;
    public int itemId;
    public String title;
    public String posterUrl;
    public String movieUrl;
    public int type;

    public FavoriteItem(int id, int itemId, String title, String posterUrl, String movieUrl, int type) {
        this.id = id;
        this.itemId = itemId;
        this.title = title;
        this.posterUrl = posterUrl;
        this.movieUrl = movieUrl;
        this.type = type;
    }
}
