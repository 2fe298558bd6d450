/*
 * Finds where a bitmap's four corners land after a matrix transform, and returns them as four x,y
 * pairs.
 */
package com.melnotor.dslrblurcamera.drawing;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageBoundsMapper {
    private static float[] mappedPoints;
    public static float[] mapBitmapCorners(Bitmap bm, Matrix imageMatrix){
        int bmHeight = bm.getHeight();
        int bmWidth = bm.getWidth();
        mappedPoints = new float[8];
        float[] bmPoints = new float[8];
        // The pairs run top-left, top-right, bottom-left, bottom-right, and mapPoints keeps that
        // order in the result.
        bmPoints[0] = 0;
        bmPoints[1] = 0;
        bmPoints[2] = bmWidth;
        bmPoints[3] = 0;
        bmPoints[4] = 0;
        bmPoints[5] = bmHeight;
        bmPoints[6] = bmWidth;
        bmPoints[7] = bmHeight;

        imageMatrix.mapPoints(mappedPoints, bmPoints);
        return mappedPoints;
    }


}
