/*
 * Converts an NV21 camera frame into opaque ARGB pixels using integer arithmetic.
 */
package com.dordaren.edutrain.utils;

public class DisplayUtil {

	/**
	 * 相机预览帧（NV21，即 YUV420SP）转成 ARGB 像素
	 */
	public static void decodeYUV420SP(int[] rgb, byte[] yuv420sp, int width, int height) {
		final int frameSize = width * height;
		for (int j = 0, yp = 0; j < height; j++) {
			// Chroma starts after width*height luma bytes. Each chroma row serves two image rows,
			// and each V,U pair serves two adjacent pixels.
			int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
			for (int i = 0; i < width; i++, yp++) {
				int y = (0xff & ((int) yuv420sp[yp])) - 16;
				if (y < 0)
					y = 0;
				if ((i & 1) == 0) {
					v = (0xff & yuv420sp[uvp++]) - 128;
					u = (0xff & yuv420sp[uvp++]) - 128;
				}
				int y1192 = 1192 * y;
				int r = (y1192 + 1634 * v);
				int g = (y1192 - 833 * v - 400 * u);
				int b = (y1192 + 2066 * u);
				r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
				g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
				b = b < 0 ? 0 : (b > 262143 ? 262143 : b);
				// Each channel is clamped to 18 bits and its top 8 bits are kept; for example,
				// luma 16 with both chroma bytes at 128 gives 0xff000000.
				rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
	}
}
