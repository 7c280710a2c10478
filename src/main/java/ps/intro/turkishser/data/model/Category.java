package ps.intro.turkishser.data.model;

public class Category {
    public int id;
    public String name;
    public String imageUrl;

    public Category(int id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }
}
