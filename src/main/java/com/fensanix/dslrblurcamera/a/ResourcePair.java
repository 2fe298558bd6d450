/*
 * Pairs a thumbnail drawable id shown in a picker list with the drawable id applied when that item
 * is chosen.
 */
package com.fensanix.dslrblurcamera.a;

public class ResourcePair {
    int thumbRes;
    int imageRes;

    public ResourcePair(int thumbRes, int imageRes) {
        this.thumbRes = thumbRes;
        this.imageRes = imageRes;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
