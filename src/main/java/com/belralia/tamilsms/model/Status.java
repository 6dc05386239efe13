/*
 * Carries one status's data, such as its files, poster, counts and category, from a push message
 * or a stored notification to a screen. It is a plain bean whose fields are set only through its
 * setters. NotiDatabaseHandler.AddtoNotification_status copies it into a notification row, and the
 * matching Notifications getters return the same values.
 */
package com.belralia.tamilsms.model;

import java.io.Serializable;

/**
 * A status that a push message or a stored notification carries. It travels as the "singlestatus"
 * Intent extra, so it is Serializable.
 */
public class Status implements Serializable {
    /**
     * Each field's type must stay Serializable, as Integer, String and boolean are; a field of
     * another type would make writing the Intent extra throw NotSerializableException.
     */
    private Integer id;
    private String thumbnail;
    private Integer userid;
    private String user;
    private String userimage;
    private String type;
    private String original;
    private String extension;
    /**
     * This field has a setter but no getter in this class, like crown, review and show_counts; it
     * stays false until set.
     */
    private boolean comment;
    private String crown;
    /**
     * The counts downloads, favourites, views, comments and like are boxed, so one that is never
     * set is null, and unboxing it to int throws NullPointerException.
     */
    private Integer downloads;
    private Integer favourites;
    private Integer views;
    private boolean review;
    private Integer comments;
    private String created;
    private Integer cat_id;
    private String category_name;
    private String category_image;
    private Integer like;
    private String kind;
    private String title;
    /**
     * A primitive boolean, unlike the boxed counts, so it can never be null and defaults to false.
     */
    private boolean show_counts;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public Integer getDownloads() {
        return downloads;
    }

    public void setDownloads(Integer downloads) {
        this.downloads = downloads;
    }

    public Integer getFavourites() {
        return favourites;
    }

    public void setFavourites(Integer favourites) {
        this.favourites = favourites;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Integer getCat_id() {
        return cat_id;
    }

    public void setCat_id(Integer cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public Integer getLike() {
        return like;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShow_counts(boolean show_counts) {
        this.show_counts = show_counts;
    }
}
