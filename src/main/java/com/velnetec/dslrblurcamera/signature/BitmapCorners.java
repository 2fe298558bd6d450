/*
 * Maps a bitmap's four corners through a Matrix and returns the transformed coordinates as one
 * flat array of x,y pairs.
 */
package com.velnetec.dslrblurcamera.signature;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapCorners {
	private static float[] cornerPoints;

	public static float[] mapCorners(Bitmap bitmap, Matrix matrix) {
		cornerPoints = new float[8];

		int height, width;

		height = bitmap.getHeight();
		width = bitmap.getWidth();

		// Define all four corners
		float[] originPoints = new float[] { 0, 0, width, 0, 0, height, width,
				height };

		// Output keeps the input order: top-left, top-right, bottom-left, bottom-right.
		matrix.mapPoints(cornerPoints, originPoints);

		return cornerPoints;
	}
}
