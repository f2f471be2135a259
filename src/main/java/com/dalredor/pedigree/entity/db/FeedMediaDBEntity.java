/*
 * Plain row object for the FEED_MEDIA_DBENTITY table, with one nullable field per column and no
 * logic of its own. FeedMediaDBEntityDao reads it through the getters when binding, and fills it
 * through the constructor or the setters when reading a cursor.
 */
package com.dalredor.pedigree.entity.db;

public class FeedMediaDBEntity {
    /**
     * Null until the row is inserted; the DAO then writes the new row id back here, and hasKey
     * reports true only once this is non-null.
     */
    private Long id;
    private Long tid;
    private Long uid;
    private Integer mediaType;
    private String mediaCover;
    private String mediaUrl;
    private Long dateline;

    public FeedMediaDBEntity(Long id, Long tid, Long uid, Integer mediaType, String mediaCover, String mediaUrl, Long dateline) {
        this.id = id;
        this.tid = tid;
        this.uid = uid;
        this.mediaType = mediaType;
        this.mediaCover = mediaCover;
        this.mediaUrl = mediaUrl;
        this.dateline = dateline;
    }

    public Long getDateline() {
        return dateline;
    }

    public Long getId() {
        return id;
    }

    public String getMediaCover() {
        return mediaCover;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public Long getTid() {
        return tid;
    }

    public Long getUid() {
        return uid;
    }

    public void setDateline(Long dateline) {
        this.dateline = dateline;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMediaCover(String mediaCover) {
        this.mediaCover = mediaCover;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * Empty instance for callers that fill fields through setters, the way the DAO's in-place
     * readEntity fills an existing object.
     */
    public FeedMediaDBEntity() {
    }

}
