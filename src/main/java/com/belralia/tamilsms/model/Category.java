package com.belralia.tamilsms.model;

/**
 * A category of the app's server. Gson fills id, title and image from its JSON.
 */
public class Category {
    private Integer id;
    private String title;
    private String image;

    public Category(String title, Integer id) {
        this.title = title;
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    /**
     * The category spinner shows each entry through a plain ArrayAdapter, which shows toString().
     */
    @Override
    public String toString() {
        return title;
    }
}
