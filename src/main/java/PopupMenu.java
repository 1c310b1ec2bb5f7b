/*
 * Builds and draws a screen-centered popup menu of up to eleven items. Each item is a plain label
 * or a labeled value that keys can change, and the selected item can show help lines below the
 * items. Styles are registered once by name; the constructor picks one, and addItem widens the
 * menu to fit each label. layout must then run to size and place the menu and render its static
 * frame into an image. paint blits that image and draws highlight, labels and help text on top,
 * while handleKey moves the selection or changes the selected value.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PopupMenu {
    /**
     * Shared by every menu; register must run before any menu is built, because the constructor
     * reads from this table.
     */
    public static Hashtable styles;

    public static void register(BitmapFont titleFont,
            BitmapFont itemFont, BitmapFont systemFont,
            int color, int background, int highlight, String name)
    {
        if (styles == null) {
            styles = new Hashtable();
        }
        styles.put(name,
            new MenuStyle(titleFont, itemFont, systemFont,
                background, highlight, color));
    }

    /**
     * Measures with the item font, or with the system font when the item font's width exceeds the
     * screen width less 10 pixels, the same point at which paint switches fonts.
     */
    private int textWidth(String s) {
        int w = style.itemFont.textWidth(s);
        if (w > bluelava.getScreenWidth() - 10) {
            w = style.systemFont.textWidth(s);
        }
        return w;
    }

    public MenuStyle style;

    public PopupMenu(String styleName, String title) {
        style = (MenuStyle)styles.get(styleName);
        // An unknown style name returns at once, leaving style null and title unset.
        if (style == null) {
            return;
        }
        count = 0;
        maxOptions = 0;
        // Unless the title font reports hasSystemFont, the title is upper-cased through
        // Localization.toUpperCase.
        if (!style.titleFont.hasSystemFont()) {
            this.title = Localization.toUpperCase(title);
        } else {
            this.title = title;
        }
        maxTextWidth = textWidth(title);
    }

    public final void addItem(MenuItem item) {
        // Items past the eleventh are dropped without any signal to the caller.
        if (count >= items.length) {
            return;
        }
        if (!style.itemFont.hasSystemFont()) {
            item.label = Localization.toUpperCase(item.label);
        }
        items[count++] = item;
        if (item.lineCount > maxOptions) {
            maxOptions = item.lineCount;
        }
        int width = 0;
        String s = item.label;
        // Width is measured with a sample value appended: type 1 uses maxValue, type 2 uses YES,
        // and type 3 uses OFF or its Russian form.
        switch (item.type) {
        case 1:
            s = s + ": " + Integer.toString(item.maxValue);
            break;

        case 2:
            s = s + ": YES";
            break;

        case 3:
            if ("ru".equals(Localization.getLanguage())) {
                s = s + ": Выкл";
            } else {
                s = s + ": OFF";
            }
            break;

        }
        width = textWidth(s);
        if (width > maxTextWidth) {
            maxTextWidth = width;
        }
    }

    private void drawFrame() {
        Graphics g = buffer.getGraphics();
        g.setColor(0, 0, 0);
        g.drawRect(0, 0, width - 1, height - 1);
        g.setColor(style.background);
        g.fillRect(1, 1, width - 2, height - 2);
        int x = width - 2;
        int y = height - 2;
        // z is the top edge of the help-line area, and z0 the top edge of the item area, placed
        // just below the title bar when there is one.
        int z = height - optionsHeight - 2;
        int z0 = 3;
        if (title != null) {
            z0 = 2 + 2 + titleHeight;
        }
        // Shade on the outer right and bottom edges with light on the left and top gives a raised
        // outer frame; the inner item box uses the two colors the other way round, so it looks
        // sunken.
        g.setColor(style.shade);
        g.drawLine(x, 1, x, y);
        g.drawLine(1, y, x, y);
        g.drawLine(3, z0, x - 3, z0);
        g.drawLine(3, z0, 3, z);
        g.setColor(style.light);
        g.drawLine(1, 1, 1, y);
        g.drawLine(1, 1, x, 1);
        g.drawLine(3, z, x - 2, z);
        g.drawLine(x - 2, z0, x - 2, z);
        g.setColor(style.color);
        g.drawRect(2, 2, width - 5, height - 5);
        if (title != null) {
            // The title bar and the help area are filled with style.color, the same color as the
            // inner border.
            g.fillRect(2, 2, width - 4, 2 + titleHeight);
            if (style.titleFont.textWidth(title) > bluelava.getScreenWidth() - 10) {
                style.systemFont.drawText(g, title, width / 2, 3,
                    Graphics.HCENTER);
            } else {
                style.titleFont.drawText(g, title, width / 2, 3, Graphics.HCENTER);
            }
        }
        if (maxOptions > 0) {
            g.fillRect(2, z + 1, width - 4, 1 + maxOptions * optionLineHeight);
        }
    }

    public MenuItem[] items = new MenuItem[11];
    public int count;
    public int selected;
    public int maxOptions;
    public int maxTextWidth;
    public String title;
    public int titleHeight;
    public int optionsHeight;
    public int optionLineHeight;
    public Image buffer;
    public int top, left, width, height;
    public int textX, textY, centerX, rowHeight, highlightWidth;

    public final void layout() {
        // Help lines, drawn with the system font, can also widen the menu beyond what addItem
        // measured.
        int itemHeight = style.itemFont.cellHeight;
        for (int i = 0; i < count; ++i) {
            MenuItem item = items[i];
            int lineCount = item.lineCount;
            if (lineCount > 0) {
                for (int j = 0; j < lineCount; ++j) {
                    int w = style.systemFont.textWidth(item.lines[j]);
                    if (w > maxTextWidth) {
                        maxTextWidth = w;
                    }
                }
            }
        }
        // Each row adds one pixel above and one below the item font's cell; for example,
        // cellHeight 10 gives rowHeight 12.
        rowHeight = 1 + itemHeight + 1;
        if (style.systemFont != null) {
            optionLineHeight = 1 + style.systemFont.cellHeight;
        }
        highlightWidth = 4 + maxTextWidth;
        // Five pixels of frame on each side surround the highlight, which is four pixels wider
        // than the widest text.
        width = 5 + 5 + highlightWidth;
        left = (bluelava.getScreenWidth() - width) / 2;
        textX = left + 5;
        centerX = bluelava.getScreenWidth() / 2;

        // calculate popup menu height
        height = 1 + 2 + count * rowHeight + 2 + 2;
        // For three items with rowHeight 12, the base height is 1+2+36+2+2 = 43. Help text adds 2
        // plus one optionLineHeight per line of the item with the most lines; without help text, 2
        // pixels are added.
        if (maxOptions > 0) {
            optionsHeight = 2 + maxOptions * optionLineHeight;
            height += optionsHeight;
        } else {
            height += 1 + 1;
            optionsHeight = 1 + 1;
        }

        // top and textY are fixed before the title is added, so a title makes the popup grow
        // upward by its bar height while the item rows keep their centered positions.
        top = (bluelava.getScreenHeight() - height) / 2;
        textY = top + 2 + 2;

        // titlebar
        if (title != null) {
            titleHeight = style.titleFont.cellHeight;
            height += 1 + titleHeight + 1;
            top -= 1 + titleHeight + 1;
        } else {
            textY += 1;
            height += 1;
        }

        // The frame and title are rendered into buffer only here; paint redraws just the
        // highlight, item text and help lines.
        buffer = Image.createImage(width, height);
        drawFrame();
    }

    /**
     * With selected at -1, as set by selectById(-1), no item is highlighted and no help lines are
     * drawn.
     */
    public final void paint(Graphics g) {
        // The clip is set to the popup rectangle and stays set on g after paint returns.
        g.setClip(left, top, width, height);
        g.drawImage(buffer, left, top, Graphics.TOP | Graphics.LEFT);
        if (selected >= 0) {
            g.setColor(style.highlight);
            g.fillRect(textX, textY + rowHeight * selected,
                highlightWidth, rowHeight);
        }
        String s;
        // Text starts one pixel into each row, and each following row is rowHeight further down.
        int y = textY + 1;
        for (int i = 0; i < count; ++i) {
            switch (items[i].type) {
            case 1:
                s = items[i].label;
                s = s + ": " + Integer.toString(items[i].value);
                break;

            case 2:
                s = items[i].label;
                if (items[i].value == 0) {
                    s = s + ": NO";
                } else {
                    s = s + ": YES";
                }
                break;

            case 3:
                s = items[i].label;
                if (items[i].value == 0) {
                    if ("ru".equals(Localization.getLanguage())) {
                        s = s + ": Выкл";
                    } else {
                        s = s + ": OFF";
                    }
                } else {
                    if ("ru".equals(Localization.getLanguage())) {
                        s = s + ": Вкл";
                    } else {
                        s = s + ": ON";
                    }
                }
                break;

            default:
                s = items[i].label;
                break;
            }
            // Text wider than the screen width less 10 pixels is drawn with the system font,
            // matching the rule textWidth used when sizing.
            if (style.itemFont.textWidth(s) > bluelava.getScreenWidth() - 10) {
                style.systemFont.drawText(g, s, centerX, y, Graphics.HCENTER);
            } else {
                style.itemFont.drawText(g, s, centerX, y, Graphics.HCENTER);
            }
            y += rowHeight;
        }

        // Help lines start two pixels below the last item row and are spaced one optionLineHeight
        // apart.
        int lineCount = selected >= 0 ? items[selected].lineCount : 0;
        if (lineCount > 0) {
            y += 2;
            for (int j = 0; j < lineCount; ++j) {
                style.systemFont.drawText(g, items[selected].lines[j], centerX, y,
                    Graphics.HCENTER);
                y += optionLineHeight;
            }
        }
    }

    /**
     * Returns true only when the selection or a value changed; with no selection, every key is
     * ignored.
     */
    public final boolean handleKey(int keyCode) {
        if (selected < 0) {
            return false;
        }

        switch (keyCode) {
        // Code 1 moves the selection up and code 2 moves it down, each stopping at the first or
        // last item without wrapping.
        case 1:
            if (selected > 0) {
                --selected;
                return true;
            }
            break;

        case 2:
            if (selected < count - 1) {
                ++selected;
                return true;
            }
            break;

        case 5:
        case 22:
            // Codes 5 and 22 step only types 2 and above forward, so a type 1 item ignores them;
            // at maxValue the value wraps to minValue.
            if (items[selected].type > 1) {
                int value = items[selected].value;
                if (value < items[selected].maxValue) {
                    ++value;
                } else {
                    value = items[selected].minValue;
                }
                items[selected].value = value;
                return true;
            }
            break;


        // Codes 3 and 4 step any non-zero type down or up with wrap-around. For example, with
        // minValue 1 and maxValue 3, value 1 stepped down gives 3, and value 3 stepped up gives 1.
        case 3:
            if (items[selected].type > 0) {
                int value = items[selected].value;
                if (value > items[selected].minValue) {
                    --value;
                } else {
                    value = items[selected].maxValue;
                }
                items[selected].value = value;
                return true;
            }
            break;

        case 4:
            if (items[selected].type > 0) {
                int value = items[selected].value;
                if (value < items[selected].maxValue) {
                    ++value;
                } else {
                    value = items[selected].minValue;
                }
                items[selected].value = value;
                return true;
            }
            break;

        }
        return false;
    }

    /**
     * Needs selected to be 0 or more; after selectById(-1) there is no item to read.
     */
    public final int getSelectedId() {
        return items[selected].id;
    }

    /**
     * Returns -1 when no item has the given id.
     */
    public final int getValueById(int id) {
        for (int i = 0; i < count; ++i) {
            if (items[i].id == id) {
                return items[i].value;
            }
        }
        return -1;
    }

    public final void selectById(int id) {
        if (id == -1) {
            selected = -1;
            return;
        }
        // With duplicate ids the last match wins; an id that is not found leaves the selection as
        // it was.
        for (int i = 0; i < count; ++i) {
            if (items[i].id == id) {
                selected = i;
            }
        }
    }
}
