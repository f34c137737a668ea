/*
 * Builds a 71-entry colour table and maps signal strength (RSSI) values onto it. initColors takes
 * eight fixed half-transparent colour stops and fills the seven gaps between neighbours with ten
 * steps each from interpolate, then appends the last stop. colorAt fills the shared static list on
 * first use, turns an RSSI into a clamped index and packs that entry into an ARGB int.
 */
package jp.belviren.airstationconnect.heatmap;

import java.util.ArrayList;

public final class HeatmapPalette {
    public static ArrayList<ArgbColor> colors;

    /**
     * Every channel is clamped into 0..255 at construction, so later packing can shift each one
     * into its own byte without overlap.
     */
    public static final class ArgbColor {
        public int alpha;
        public int red;
        public int green;
        public int blue;

        public ArgbColor(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            if (red < 0) {
                this.red = 0;
            }
            if (green < 0) {
                this.green = 0;
            }
            if (blue < 0) {
                this.blue = 0;
            }
            if (alpha < 0) {
                this.alpha = 0;
            }
            if (this.red > 0xff) {
                this.red = 0xff;
            }
            if (this.green > 0xff) {
                this.green = 0xff;
            }
            if (this.blue > 0xff) {
                this.blue = 0xff;
            }
            if (this.alpha > 0xff) {
                this.alpha = 0xff;
            }
        }
    }

    /**
     * Returns ten colours that start exactly at color1 and stop one step short of color2. Each
     * step is a tenth of the channel difference, truncated by the int cast. For red from 0xea
     * (234) to 0xf5 (245), the step is 1.1 and entry 9 is 243.9, stored as 243.
     */
    public static ArgbColor[] interpolate(final ArgbColor color1, final ArgbColor color2) {
        int scale = 10;
        final ArgbColor[] gradient = new ArgbColor[scale];

        final double[] k = new double[4];
        k[0] = (color2.red - color1.red) / (double) scale;
        k[1] = (color2.green - color1.green) / (double) scale;
        k[2] = (color2.blue - color1.blue) / (double) scale;
        k[3] = (color2.alpha - color1.alpha) / (double) scale;
        for (int i = 0; i < scale; ++i) {
            gradient[i] = new ArgbColor((int) (color1.red + k[0] * i), (int) (color1.green + k[1] * i), (int) (color1.blue + k[2] * i), (int) (color1.alpha + k[3] * i));
        }

        return gradient;
    }

    // Stop0 #EA5505 opacity 50%
    // Stop1 #F5A101 opacity 50%
    // Stop2 #FEE101 opacity 50%
    // Stop3 #C3E825 opacity 50%
    // Stop4 #21D881 opacity 50%
    // Stop5 #1AD8D8 opacity 50%
    // Stop6 #00ABFD opacity 50%
    // Stop7 #0068E5 opacity 50%

    public static void initColors() {
        // All stops use alpha 0x7f (127), about half opacity, matching the stop list above.
        ArgbColor stop0 = new ArgbColor(0xea, 0x55, 0x05, 0x7f);
        ArgbColor stop1 = new ArgbColor(0xf5, 0xa1, 0x01, 0x7f);
        ArgbColor stop2 = new ArgbColor(0xfe, 0xe1, 0x01, 0x7f);
        ArgbColor stop3 = new ArgbColor(0xc3, 0xe8, 0x25, 0x7f);
        ArgbColor stop4 = new ArgbColor(0x21, 0xd8, 0x81, 0x7f);
        ArgbColor stop5 = new ArgbColor(0x1a, 0xd8, 0xd8, 0x7f);
        ArgbColor stop6 = new ArgbColor(0x00, 0xab, 0xfd, 0x7f);
        ArgbColor stop7 = new ArgbColor(0x00, 0x68, 0xe5, 0x7f);

        colors = new ArrayList<>();

        ArgbColor[] gradient0_1 = interpolate(stop0, stop1);
        ArgbColor[] gradient1_2 = interpolate(stop1, stop2);
        ArgbColor[] gradient2_3 = interpolate(stop2, stop3);
        ArgbColor[] gradient3_4 = interpolate(stop3, stop4);
        ArgbColor[] gradient4_5 = interpolate(stop4, stop5);
        ArgbColor[] gradient5_6 = interpolate(stop5, stop6);
        ArgbColor[] gradient6_7 = interpolate(stop6, stop7);
        // The last stop is added on its own so the final entry is exactly stop7. That gives 7 × 10
        // + 1 = 71 entries, indices 0..70.
        ArgbColor[] gradient7_0 = {new ArgbColor(stop7.red, stop7.green, stop7.blue, stop7.alpha)};
        for (int i = 0; i < 10; ++i) {
            colors.add(gradient0_1[i]);
        }
        for (int i = 0; i < 10; ++i) {
            colors.add(gradient1_2[i]);
        }
        for (int i = 0; i < 10; ++i) {
            colors.add(gradient2_3[i]);
        }
        for (int i = 0; i < 10; ++i) {
            colors.add(gradient3_4[i]);
        }
        for (int i = 0; i < 10; ++i) {
            colors.add(gradient4_5[i]);
        }
        for (int i = 0; i < 10; ++i) {
            colors.add(gradient5_6[i]);
        }
        for (int i = 0; i < 10; ++i) {
            colors.add(gradient6_7[i]);
        }
        colors.add(gradient7_0[0]);
    }

    /**
     * Each dBm below -35 moves one entry along. -35 maps to index 0 (stop0), -45 to 10 (stop1) and
     * -105 to 70 (stop7). Stronger signals clamp to 0 and weaker ones clamp to 70.
     */
    public static int colorAt(int RSSI) {
        if (HeatmapPalette.colors == null) {
            HeatmapPalette.initColors();
        }
        int index = -RSSI - 35;
        if (index < 0) {
            index = 0;
        } else if (index >= HeatmapPalette.colors.size()) {
            index = HeatmapPalette.colors.size() - 1;
        }
        ArgbColor color = HeatmapPalette.colors.get(index);
        // Alpha goes in the top byte, then red, green and blue. With alpha 127 the sign bit stays
        // clear.
        return (color.alpha << 24) | (color.red << 16) | (color.green << 8) | color.blue;
    }
}
