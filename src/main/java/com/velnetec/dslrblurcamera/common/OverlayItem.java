// Stands in for this copy's OverlayItem (a thumbnail and an image drawable id): the app's
// ResourcePair under the name this copy's editor uses.
package com.velnetec.dslrblurcamera.common;

import com.fensanix.dslrblurcamera.a.ResourcePair;

/**
 * Adds no state or behaviour to ResourcePair; the constructor only forwards the thumbnail and
 * image drawable ids to it.
 */
public class OverlayItem extends ResourcePair {
    public OverlayItem(int thumbRes, int imageRes) {
        super(thumbRes, imageRes);
    }
}
