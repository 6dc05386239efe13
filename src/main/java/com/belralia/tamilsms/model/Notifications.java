/*
 * Holds one row of the notification store through plain getters and setters. The noti_ fields are
 * set for every row, and the other fields hold whatever that kind of notification was added with,
 * as NotiDatabaseHandlerTest shows. A status row copies a Status's fields, and a follow row fills
 * userid and user. A category row fills category_image, while link, message and search rows put
 * their text in query.
 */
package com.belralia.tamilsms.model;

/**
 * One row of the notification store (NotiDatabaseHandler), as NotiListAdapter shows it.
 */
public class Notifications {
    /**
     * The row's id in the store, as returned by the AddtoNotification_ methods; MainActivity
     * passes it to RemoveNoti when a row is deleted.
     */
    private Integer noti_id;
    private String noti_title;
    private String noti_image;
    /**
     * Kept as the text the caller gave; this class does not parse it.
     */
    private String noti_timestamp;
    /**
     * The int passed right after the timestamp when the row was added; the test's status row reads
     * back the 1 it was given.
     */
    private Integer noti_type;
    /**
     * Reads 1 once updatestatus has marked the row read; getnewcount counts the rows not yet
     * marked.
     */
    private Integer noti_status;
    /**
     * From here on the fields hold the row's payload; a boxed field that a row's kind does not
     * fill can stay null, and unboxing it to int then throws NullPointerException.
     */
    private Integer id;
    private String thumbnail;
    /**
     * Holds the category id of status and search rows, and the last int argument of a message row
     * (1 for the test's message row).
     */
    private Integer cat_id;
    private String user;
    private Integer userid;
    private String original;
    private String type;
    private String userimage;
    private String extension;
    private Integer downloads;
    private Integer favourites;
    private Integer views;
    private Integer comments;
    private String created;
    private String category_name;
    private String category_image;
    private Integer like;
    private String kind;
    private String title;
    /**
     * A shared text slot: a link row's address, a search row's search words and a message row's
     * text.
     */
    private String query;
    /**
     * A string even though search rows are added with an int: an int 2 reads back as "2".
     */
    private String s_type;

    public Integer getNoti_id() {
        return noti_id;
    }

    public void setNoti_id(Integer noti_id) {
        this.noti_id = noti_id;
    }

    public String getNoti_title() {
        return noti_title;
    }

    public void setNoti_title(String noti_title) {
        this.noti_title = noti_title;
    }

    public String getNoti_image() {
        return noti_image;
    }

    public void setNoti_image(String noti_image) {
        this.noti_image = noti_image;
    }

    public String getNoti_timestamp() {
        return noti_timestamp;
    }

    public void setNoti_timestamp(String noti_timestamp) {
        this.noti_timestamp = noti_timestamp;
    }

    public Integer getNoti_type() {
        return noti_type;
    }

    public void setNoti_type(Integer noti_type) {
        this.noti_type = noti_type;
    }

    public Integer getNoti_status() {
        return noti_status;
    }

    public void setNoti_status(Integer noti_status) {
        this.noti_status = noti_status;
    }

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

    public Integer getCat_id() {
        return cat_id;
    }

    public void setCat_id(Integer cat_id) {
        this.cat_id = cat_id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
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

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getS_type() {
        return s_type;
    }

    public void setS_type(String s_type) {
        this.s_type = s_type;
    }
}
