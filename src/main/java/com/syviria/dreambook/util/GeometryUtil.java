package com.syviria.dreambook.util;

import android.graphics.PointF;

/**
 * Plane geometry for drawn shapes.
 */
public class GeometryUtil {

	/**
	 * The point at percent (0 to 1) of the way from p1 to p2; 0 gives p1 and 1 gives p2.
	 */
	public static PointF getPointByPercent(PointF p1, PointF p2, float percent) {
		return new PointF(p1.x + (p2.x - p1.x) * percent, p1.y + (p2.y - p1.y) * percent);
	}
}
