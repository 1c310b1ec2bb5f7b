/*
 * Draws and measures text in one of two ways: through a device Font, or by cutting fixed-size
 * cells out of one glyph image strip. The Font constructor sets systemFont, and every drawing and
 * width method checks it first. The other constructors leave it null and fill the cell metrics
 * plus glyphImage, either from an image path or from a binary resource with a two-byte header.
 * drawText aligns x, saves the clip, draws, then restores the clip, because glyph drawing narrows
 * the clip to one cell per character. In glyph mode every character advances by charAdvance, so
 * widths are the character count times charAdvance.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    public Image glyphImage;
    public Font systemFont = null;
    public int charAdvance;
    public int firstChar;
    public int cellWidth;
    public int cellHeight;
    public int baseline;
    public int color;
    public boolean packed = false;
    public int gap = 0;

    public BitmapFont(Font font, int color) {
        this.systemFont = font;
        this.color = color;
        // In system-font mode the drawing and width methods never read cellWidth, and baseline is
        // the full font height.
        this.cellWidth = 1024;
        this.cellHeight = font.getHeight();
        // The width of 'N' is kept as the advance, but while systemFont is set the width methods
        // ask the Font itself.
        this.charAdvance = font.charWidth('N');
        this.baseline = this.cellHeight;
        this.firstChar = 0;
        this.glyphImage = null;
    }

    public BitmapFont(String path, int cellWidth, int cellHeight, int charAdvance, int baseline,
            int firstChar) {
        this(path, cellWidth, cellHeight, charAdvance, baseline, firstChar, false, 0);
    }

    /**
     * If createImage throws, the metrics are already assigned and glyphImage stays null.
     */
    private BitmapFont(String path, int cellWidth, int cellHeight, int charAdvance, int baseline,
            int firstChar, boolean packed, int gap) {
        try {
            this.firstChar = firstChar;
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
            this.charAdvance = charAdvance;
            this.baseline = baseline;
            this.gap = gap;
            this.packed = packed;
            this.glyphImage = Image.createImage(path);
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * Resource layout: the bytes 'F' and '1', then five signed bytes (firstChar, cellWidth,
     * cellHeight, charAdvance, baseline), then a signed 16-bit length and that many bytes of
     * encoded image. A wrong header or an IOException leaves glyphImage null.
     */
    public BitmapFont(String string) {
        this.packed = false;
        try {
            DataInputStream dataInputStream = new DataInputStream(this.getClass().getResourceAsStream(string));
            char c2 = (char)dataInputStream.readUnsignedByte();
            if (c2 != 'F') {
                return;
            }
            c2 = (char)dataInputStream.readUnsignedByte();
            if (c2 != '1') {
                return;
            }
            // readByte is signed, so a stored value above 127 comes back negative.
            this.firstChar = dataInputStream.readByte();
            this.cellWidth = dataInputStream.readByte();
            this.cellHeight = dataInputStream.readByte();
            this.charAdvance = dataInputStream.readByte();
            this.baseline = dataInputStream.readByte();
            int n2 = dataInputStream.readShort();
            byte[] byArray = new byte[n2];
            int n3 = 0;
            // A single read may return fewer bytes than requested, so it repeats until all n2
            // bytes are in.
            while (n3 < n2) {
                n3 += dataInputStream.read(byArray, n3, n2 - n3);
            }
            this.glyphImage = Image.createImage(byArray, 0, n2);
            dataInputStream.close();
        }
        catch (IOException ioException) {
            return;
        }
    }

    public final boolean hasSystemFont() {
        if (this.systemFont != null) {
            return true;
        }
        return false;
    }

    /**
     * n4 picks the alignment: 1 centres on x, 2 right-aligns, and any other value treats x as the
     * left edge; y is always the top. Example: with width 30, case 1 at x 100 starts drawing at
     * 85.
     */
    public final void drawText(Graphics graphics, String string, int n2, int n3, int n4) {
        int n5 = graphics.getClipX();
        int n6 = graphics.getClipY();
        int n7 = graphics.getClipWidth();
        int n8 = graphics.getClipHeight();
        switch (n4) {
            case 1: {
                n2 -= this.textWidth(string) / 2;
                break;
            }
            case 2: {
                n2 -= this.textWidth(string);
            }
        }
        if (this.systemFont != null) {
            int n9;
            // The system font draws with the clip widened to the whole screen, and the caller's
            // clip is put back at the end.
            graphics.setClip(0, 0, bluelava.getScreenWidth(), bluelava.getScreenHeight());
            graphics.setFont(this.systemFont);
            // The caller's colour is saved and restored, so only this string uses this.color.
            n9 = graphics.getColor();
            graphics.setColor(this.color);
            graphics.drawString(string, n2, n3, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(n9);
        } else {
            this.drawGlyphs(graphics, string, n2, n3);
        }
        graphics.setClip(n5, n6, n7, n8);
    }

    /**
     * Each glyph is drawn by shifting the whole strip left so that the wanted cell lands at (n2,
     * n3), with the clip hiding the rest. Example: with firstChar 32 and cellWidth 8, 'A' (65) is
     * index 33, so the strip is drawn at n2 - 264.
     */
    private void drawGlyphs(Graphics graphics, String string, int n2, int n3) {
        int n4 = string.length();
        for (int i2 = 0; i2 < n4; ++i2) {
            int n5;
            // characters from 191 up sit 100 places lower in the glyph strip
            if ((n5 = string.charAt(i2)) >= 191) {
                n5 -= 100;
            }
            // A character below firstChar gives a negative index and draws nothing, but it still
            // moves x on by charAdvance.
            int n6 = n5 - this.firstChar;
            if (n6 >= 0) {
                graphics.setClip(n2, n3, this.cellWidth, this.cellHeight);
                // In packed mode, indices from gap upward are shifted back by gap and drawn
                // baseline pixels higher; lower indices use the plain offset.
                if (this.packed && n6 >= this.gap) {
                    int n7 = n6 - this.gap;
                    graphics.drawImage(this.glyphImage, n2 - n7 * this.cellWidth, n3 - this.baseline, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(this.glyphImage, n2 - n6 * this.cellWidth, n3, Graphics.TOP | Graphics.LEFT);
                }
            }
            n2 += this.charAdvance;
        }
    }

    /**
     * A null string has width 0; in glyph mode every character is treated as charAdvance wide.
     */
    public final int textWidth(String string) {
        if (string == null) {
            return 0;
        }
        if (this.systemFont != null) {
            return this.systemFont.stringWidth(string);
        }
        return string.length() * this.charAdvance;
    }

    /**
     * In glyph mode only the length n3 counts, and the start offset n2 is ignored.
     */
    public final int substringWidth(String string, int n2, int n3) {
        if (this.systemFont != null) {
            return this.systemFont.substringWidth(string, n2, n3);
        }
        return n3 * this.charAdvance;
    }

    public final int charWidth(char c2) {
        if (this.systemFont != null) {
            return this.systemFont.charWidth(c2);
        }
        return this.charAdvance;
    }
}
