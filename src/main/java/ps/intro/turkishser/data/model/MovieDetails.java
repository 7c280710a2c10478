package ps.intro.turkishser.data.model;

public class MovieDetails {
    public int id;
    public String title;
    public String date;
    public String overview;
    public String cast;
    public String genres;
    public String trailerId;
    public String posterUrl;
    public String movieUrl;
    public double rating;
}
