// Stand-in for the maker's OpenCV wrapper ColorEnum: the HSV range of each ink colour (hue 0..360, S and V 0..255, as OpenCV's classic table).
package org.opencv.SDK;

public enum ColorEnum {
    // Red wraps around 0/360: hue >= 312 or hue <= 20.
    RED(312, 20, 43, 46, 255, 255),
    BLACK(0, 360, 0, 0, 255, 46);

    final float hueFrom;
    final float hueTo;
    final int lowS;
    final int lowV;
    private final int highS;
    private final int highV;

    ColorEnum(float hueFrom, float hueTo, int lowS, int lowV, int highS, int highV) {
        this.hueFrom = hueFrom;
        this.hueTo = hueTo;
        this.lowS = lowS;
        this.lowV = lowV;
        this.highS = highS;
        this.highV = highV;
    }

    public int getHigh_S() {
        return highS;
    }

    public int getHigh_V() {
        return highV;
    }

    boolean hasHue(float hue) {
        return hueFrom <= hueTo ? hue >= hueFrom && hue <= hueTo : hue >= hueFrom || hue <= hueTo;
    }
}
