/*
 * Describes one media attachment: type and subtype codes (type, stype), width and height, a hash,
 * a path and a name, file size and duration, with no units fixed here. It holds data only; strings
 * default to empty and numbers to zero.
 */
package com.dalredor.pedigree.entity;

public final class InsMediaItem {
    private int type;
    private int width;
    private int height;
    /**
     * Empty by default, and null only if a setter is passed null.
     */
    private String mediaHash = "";
    private String mediaPath = "";
    private String mediaName = "";
    /**
     * An int, so values above 2147483647 cannot be held.
     */
    private int fileSize;
    private int duration;
    private int stype;

    public int getDuration() {
        return duration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getHeight() {
        return height;
    }

    public String getMediaHash() {
        return mediaHash;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public int getStype() {
        return stype;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setDuration(int _duration) {
        this.duration = _duration;
    }

    public void setFileSize(int _fileSize) {
        this.fileSize = _fileSize;
    }

    public void setHeight(int _height) {
        this.height = _height;
    }

    public void setMediaHash(String _mediaHash) {
        this.mediaHash = _mediaHash;
    }

    public void setMediaName(String _mediaName) {
        this.mediaName = _mediaName;
    }

    public void setMediaPath(String _mediaPath) {
        this.mediaPath = _mediaPath;
    }

    public void setStype(int _stype) {
        this.stype = _stype;
    }

    public void setType(int _type) {
        this.type = _type;
    }

    public void setWidth(int _width) {
        this.width = _width;
    }
}
