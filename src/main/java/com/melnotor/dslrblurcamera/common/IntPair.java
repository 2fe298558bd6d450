// Stands in for this copy's IntPair (a thumbnail and an image drawable id): the app's ResourcePair
// under the name this copy's editor uses.
package com.melnotor.dslrblurcamera.common;

import com.fensanix.dslrblurcamera.a.ResourcePair;

/**
 * Adds nothing to ResourcePair; its constructor hands the thumbnail and image drawable ids
 * straight to the superclass.
 */
public class IntPair extends ResourcePair {
    public IntPair(int thumbRes, int imageRes) {
        super(thumbRes, imageRes);
    }
}
