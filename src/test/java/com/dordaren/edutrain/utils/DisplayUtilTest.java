/*
 * Checks DisplayUtil.decodeYUV420SP on a 4x4 NV21 frame whose decoded ARGB pixels are known in
 * advance.
 */
package com.dordaren.edutrain.utils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class DisplayUtilTest {

    /** NV21 frames: each V,U pair (V first) colours a 2x2 block; Y below 16 is black. */
    @Test
    public void decodesKnownPixels() {
        int red = 0xfffe0000, blue = 0xff0000ff, white = 0xfffefefe, black = 0xff000000;
        // The frame holds 16 Y bytes, one per pixel in row order, then 8 chroma bytes as 4 V,U
        // pairs. The pairs (240,90) and (110,240) make the top-left block red and the top-right
        // block blue. The two neutral (128,128) pairs leave Y 235 white and Y 16 or 0 black.
        byte[] frame = bytes(
                81, 81, 41, 41,
                81, 81, 41, 41,
                235, 235, 16, 0,
                235, 235, 16, 0,
                240, 90, 110, 240,
                128, 128, 128, 128);
        int[] argb = new int[16];
        DisplayUtil.decodeYUV420SP(argb, frame, 4, 4);
        assertArrayEquals(new int[]{
                red, red, blue, blue,
                red, red, blue, blue,
                white, white, black, black,
                white, white, black, black}, argb);
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low eight bits, so 240 is stored as the byte -16, which is how
            // NV21 data holds it.
            b[i] = (byte) values[i];
        }
        return b;
    }
}
