/*
 * Media entry in a post's medias list: a type code that defaults to 1, a media URL and a cover
 * URL, both empty until set.
 */
package com.dalredor.pedigree.entity;

public final class InsMediaServerEntity {
    private int mediaType = 1;
    private String mediaUrl = "";
    private String mediaCover = "";

    public String getMediaCover() {
        return mediaCover;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaCover(String _mediaCover) {
        this.mediaCover = _mediaCover;
    }

    public void setMediaType(int _mediaType) {
        this.mediaType = _mediaType;
    }

    public void setMediaUrl(String _mediaUrl) {
        this.mediaUrl = _mediaUrl;
    }
}
