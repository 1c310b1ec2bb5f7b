/*
 * Shows a localized text as pages, with one of eight styles choosing margins, alignment,
 * background, soft-key labels and what each key does. onEnter loads the strings for textKey, wraps
 * them with wrapText to the width left beside the arrow images, and derives lineHeight,
 * linesPerPage and pageCount; paint then draws only the lines of pageIndex, plus arrows where more
 * pages exist. Leaving goes through closeScreen, which follows returnTo, or for some styles and
 * keys straight to popScreen, replaceScreen or exitApp. setTimeout arms a countdown that onTimer
 * lowers each tick to close the screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PagedTextScreen
        extends Screen {
    public static final int STYLE_LEGAL = 0;
    public static final int STYLE_ABOUT = 1;
    public static final int STYLE_HELP = 2;
    public static final int STYLE_HIGH_SCORE = 3;
    public static final int STYLE_PAUSE = 4;
    public static final int STYLE_FIND_DEVICE = 5;
    public static final int STYLE_INFO = 6;
    public static final int STYLE_GAME_HELP = 7;
    public final int style;
    public final BitmapFont textStyle;
    public final String textKey;
    private boolean shown;
    private int lineHeight;
    private int linesPerPage;
    private Vector lines;
    private int pageIndex;
    private int pageCount;
    /**
     * Negative means draw the shared HudRenderer background; zero or more is a colour filled over
     * the whole view, set to 0 for STYLE_ABOUT by initBackground.
     */
    public int backgroundColor = -1;
    /**
     * Where closeScreen goes: null pops back or falls to the main menu, mainmenu replaces the
     * current screen, any other name is pushed.
     */
    public String returnTo;
    private int timeout;
    private int countdown;
    private boolean autoClose;
    /**
     * Loaded once by the first onEnter and shared by all instances; a failed load leaves null, and
     * layout and paint then skip the arrows.
     */
    private static Image arrowUpImage;
    private static Image arrowDownImage;
    private String header;

    public PagedTextScreen(int style, BitmapFont textStyle, String textKey) {
        this.style = style;
        this.textStyle = textStyle;
        this.textKey = textKey;
        initBackground();
    }

    public final void setTimeout(int timeout) {
        autoClose = true;
        this.timeout = timeout;
        // countdown is also reset in every onShow, so the full timeout runs each time the screen
        // appears.
        countdown = timeout;
    }

    private void initBackground() {
        if (style == STYLE_ABOUT) {
            backgroundColor = 0;
            return;
        }
        backgroundColor = -1;
    }

    private Vector layoutLines(BitmapFont style, String[] strings) {
        int leftMargin;
        int rightMargin;
        // Legal text, or any text when no arrow image loaded, gets 4-pixel margins; About text is
        // left-aligned and keeps the arrow width clear on the right only; other styles are centred
        // and reserve arrow width plus 2 on both sides, e.g. 176 - 10 - 10 = 156 pixels for
        // 8-pixel arrows.
        if (arrowUpImage == null || this.style == STYLE_LEGAL) {
            leftMargin = 4;
            rightMargin = 4;
        } else if (this.style == STYLE_ABOUT) {
            leftMargin = 4;
            rightMargin = 4 + arrowUpImage.getWidth();
        } else {
            leftMargin = 2 + arrowUpImage.getWidth();
            rightMargin = 2 + arrowUpImage.getWidth();
        }
        return wrapText(style, strings, bluelava.getScreenWidth() - leftMargin - rightMargin);
    }

    /**
     * Greedy word wrap: start marks where the current output line begins and prevBreak the last
     * space known to fit, or -1. Each pass measures from start to the next space or the string
     * end; if that fits, prevBreak moves there, otherwise the line ends at prevBreak and the next
     * begins after that space. A null or empty string becomes one empty line, keeping blank lines
     * between paragraphs.
     */
    public static Vector wrapText(BitmapFont style, String[] strings, int maxWidth) {
        Vector wrapped = new Vector();
        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            if (str == null || str.length() == 0) {
                wrapped.addElement("");
                continue;
            }
            int start = 0;
            int prevBreak = -1;
            // Trace with width 1 per character and maxWidth 3 on the string ab cd: ab fits (width
            // 2), then ab cd is 5 wide, so ab is emitted and start becomes 3; cd fits, prevBreak
            // reaches the length 5, the loop ends and cd is emitted below.
            while (prevBreak < str.length()) {
                int nextSpace = str.indexOf(' ', prevBreak + 1);
                if (nextSpace == -1) {
                    nextSpace = str.length();
                }
                int width = style.substringWidth(str, start, nextSpace - start);
                if (width > maxWidth) {
                    if (prevBreak < start) {
                        // a single word is too wide: cut it character by character
                        int cutPos;
                        // Removes characters from the end until the rest fits, but the loop stops
                        // at start + 1, so at least one character is emitted and the wrap always
                        // advances, even if one character is wider than maxWidth.
                        for (cutPos = nextSpace - 1; cutPos > start + 1; cutPos--) {
                            width -= style.charWidth(str.charAt(cutPos));
                            if (width <= maxWidth) {
                                break;
                            }
                        }
                        wrapped.addElement(str.substring(start, cutPos));
                        start = cutPos;
                        // Setting prevBreak just before the cut keeps prevBreak below start, so
                        // the rest of the word can be cut again on the next pass.
                        prevBreak = cutPos - 1;
                        continue;
                    }
                    // The space at prevBreak belongs to neither line.
                    wrapped.addElement(str.substring(start, prevBreak));
                    start = prevBreak + 1;
                    continue;
                }
                prevBreak = nextSpace;
            }
            // Emits the words left after the last break.
            if (start < str.length()) {
                wrapped.addElement(str.substring(start));
            }
        }
        return wrapped;
    }

    /**
     * Draws with the title font, as the result panels do for their titles and values.
     */
    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        HudRenderer.titleFont.drawText(g, text, x, y, anchor);
    }

    public final void onEnter(Object screen) {
        // shown stays false until onShow, and legal screens ignore keys until then.
        shown = false;
        needsReload = true;
        if (arrowUpImage == null) {
            try {
                arrowUpImage = Image.createImage("/arrow-up.png");
            } catch (Exception e) {
            }
        }
        if (arrowDownImage == null) {
            try {
                arrowDownImage = Image.createImage("/arrow-down.png");
            } catch (Exception e) {
            }
        }
        String[] strings = Localization.loadStrings(textKey);
        lines = layoutLines(textStyle, strings);
        // Example: baseline 12 gives headerHeight 14, an 18-pixel reserve at the bottom and
        // lineHeight 10 (12 in Russian); on a 208-pixel screen with no header that is (208 - 18) /
        // 10 = 19 lines per page, and 45 lines make (45 + 18) / 19 = 3 pages. Empty text gives
        // pageCount 0.
        int headerHeight = 2 + textStyle.baseline;
        int contentTop = (header == null ? 0 : headerHeight);
        int contentBottom = 2 + headerHeight + 2;
        lineHeight = textStyle.baseline - 2;
        if (Localization.getLanguage().equals("ru")) {
            lineHeight += 2;
        }
        linesPerPage = (bluelava.getScreenHeight() - contentBottom - contentTop) / lineHeight;
        pageIndex = 0;
        pageCount = (lines.size() + linesPerPage - 1) / linesPerPage;
    }

    public final void onShow() {
        shown = true;
        // Only auto-closing screens restart the countdown and repaint on show.
        if (autoClose) {
            countdown = timeout;
            bluelava.repaintCanvas();
        }
    }

    public final boolean onTimer() {
        if (autoClose) {
            // countdown counts timer ticks: a timeout of 3 closes the screen on the third tick
            // after it is shown.
            countdown--;
            if (countdown <= 0) {
                closeScreen();
            }
        }
        return super.onTimer();
    }

    public final void paintOverlay(Graphics g, int viewWidth, int viewHeight) {
        if (backgroundColor < 0) {
            HudRenderer.drawBackground(bluelava.backBuffer, -1);
        } else {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, viewWidth, viewHeight);
        }
    }

    public final void onExit() {
        // Releases the wrapped lines; onEnter rebuilds them.
        lines = null;
        pageIndex = 0;
        pageCount = 0;
    }

    public final boolean handleKey(int keyCode) {
        // Legal screens close on any key, but only once shown.
        if (style == STYLE_LEGAL) {
            if (shown) {
                closeScreen();
            }
            return true;
        }
        switch (keyCode) {
            // Keys 1 and 3 page back, 2 and 4 forward, stopping at the first and last page.
            case 1:
            case 3: {
                if (pageIndex > 0) {
                    pageIndex--;
                    bluelava.playMoveSound();
                }
                return true;
            }
            case 2:
            case 4: {
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                    bluelava.playMoveSound();
                }
                return true;
            }
            case 5:
            case 22:
            case 23: {
                // Keys 5, 22 and 23: find-device exits the app, info pops, game help does nothing,
                // and every other style goes through closeScreen.
                if (style == STYLE_FIND_DEVICE) {
                    bluelava.exitApp();
                } else if (style == STYLE_INFO) {
                    bluelava.popScreen();
                } else if (style != STYLE_GAME_HELP) {
                    closeScreen();
                }
                return true;
            }
            case 24: {
                // Key 24: help, high score and game help go back to the screen below or to the
                // main menu, pause exits the app, info closes, and the remaining styles ignore it.
                if (style == STYLE_HELP || style == STYLE_HIGH_SCORE || style == STYLE_GAME_HELP) {
                    if (bluelava.hasOverlay()) {
                        bluelava.popScreen();
                    } else {
                        bluelava.replaceScreen("mainmenu", null);
                    }
                } else if (style == STYLE_PAUSE) {
                    bluelava.exitApp();
                } else if (style == STYLE_INFO) {
                    closeScreen();
                }
                return true;
            }
        }
        return true;
    }

    private void closeScreen() {
        // With no returnTo the screen returns to the one below if there is an overlay, else
        // replaces itself with the main menu.
        if (returnTo == null) {
            if (bluelava.hasOverlay()) {
                bluelava.popScreen();
            } else {
                bluelava.replaceScreen("mainmenu", null);
            }
        } else if (returnTo.equals("mainmenu")) {
            bluelava.replaceScreen(returnTo, null);
        } else {
            bluelava.pushScreen(returnTo, null);
        }
    }

    public final void paint(Graphics g, boolean force) {
        int headerHeight = 2 + textStyle.baseline;
        int topOffset = header == null ? 0 : headerHeight;
        int viewWidth = bluelava.getScreenWidth();
        int viewHeight = bluelava.getScreenHeight();
        // bottomOffset is the top of the headerHeight-tall soft-key bar along the bottom edge.
        int bottomOffset = viewHeight - headerHeight;
        g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (header != null) {
            g.setColor(0, 0, 128);
            g.fillRect(0, 0, viewWidth, headerHeight);
            textStyle.drawText(g, header, viewWidth / 2, 1, 1);
        }
        int firstLine = pageIndex * linesPerPage;
        int lastLine = firstLine + linesPerPage;
        // The last page may hold fewer lines.
        if (lastLine > lines.size()) {
            lastLine = lines.size();
        }
        int textX = (style == STYLE_ABOUT ? 4 : bluelava.getScreenWidth() / 2);
        // About text is left-aligned at x 4 from the top; other styles centre each line and centre
        // the page block above the bar, e.g. bottomOffset 194 with 5 lines of 10 gives startY 97 -
        // 25 = 72.
        int startY = (style == STYLE_ABOUT ? 2 + topOffset : bottomOffset / 2 - (lastLine - firstLine) * lineHeight / 2);
        int align = (style == STYLE_ABOUT ? 0 : 1);
        for (int i = firstLine; i < lastLine; i++) {
            textStyle.drawText(g, (String) lines.elementAt(i), textX, startY, align);
            startY += lineHeight;
        }
        // Legal screens have no bar and show the press-a-key prompt unless they close by
        // themselves.
        if (style == STYLE_LEGAL) {
            if (!autoClose) {
                textStyle.drawText(g, Localization.strings[28], bluelava.getScreenWidth() / 2, bluelava.getScreenHeight() - 20, 1);
            }
        } else {
            g.setColor(0, 0, 128);
            g.fillRect(0, bottomOffset, viewWidth, headerHeight);
            String leftSoftkey = null;
            String rightSoftkey = null;
            // Help, high score, pause and info label both soft keys, About only the left;
            // find-device and game help get an empty bar.
            if (style == STYLE_HELP || style == STYLE_HIGH_SCORE || style == STYLE_PAUSE || style == STYLE_INFO) {
                leftSoftkey = Localization.strings[5];
                rightSoftkey = Localization.strings[4];
            } else if (style == STYLE_ABOUT) {
                leftSoftkey = Localization.strings[2];
            }
            if (rightSoftkey != null) {
                textStyle.drawText(g, rightSoftkey, viewWidth - 3, bottomOffset - 1, 2);
            }
            if (leftSoftkey != null) {
                textStyle.drawText(g, leftSoftkey, 2, bottomOffset - 1, 0);
            }
        }
        // Up arrow at the top right when earlier pages exist, down arrow just above the bar when
        // later pages exist.
        if (pageIndex > 0 && arrowUpImage != null) {
            g.drawImage(arrowUpImage, viewWidth - 1, topOffset, Graphics.TOP | Graphics.RIGHT);
        }
        if (pageIndex < pageCount - 1 && arrowDownImage != null) {
            g.drawImage(arrowDownImage, viewWidth - 1, bottomOffset - 1, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
}
