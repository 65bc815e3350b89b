// Stand-in for the maker's yychosesdk Photo: one picked image file.
package com.brabevel.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
