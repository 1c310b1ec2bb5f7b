/**
 * Bundles the fonts and colors of one menu look and derives two bevel colors from color. shade
 * halves each channel, with the 0x7F7F7F mask dropping bits shifted in from the neighbouring
 * channel. light averages each channel with 255; for example, 0x4080C0 gives shade 0x204060 and
 * light 0x9FBFDF.
 */
public final class MenuStyle {
    public BitmapFont titleFont;
    public BitmapFont itemFont;
    public BitmapFont systemFont;

    public int background;
    public int highlight;
    public int color;
    public int light, shade;

    public MenuStyle(BitmapFont titleFont, BitmapFont itemFont,
            BitmapFont systemFont,
            int background, int highlight, int color) {
        this.titleFont = titleFont;
        this.itemFont = itemFont;
        this.systemFont = systemFont;
        this.background = background;
        this.highlight = highlight;
        this.color = color;
        shade = (color >>> 1) & 0x7F7F7F;
        light = (((color >>> 16) & 0xFF) + 0xFF) / 2;
        light <<= 8;
        light |= (((color >>> 8) & 0xFF) + 0xFF) / 2;
        light <<= 8;
        light |= (((color & 0xFF) + 0xFF) / 2);
    }
}
