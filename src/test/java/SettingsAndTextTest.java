/*
 * Tests the saved preferences record, language choice by platform code, line splitting, text
 * wrapping, popup menu keys and a legal page's painting, against a game that Phone starts once in
 * MicroEmulator for the class. The tests share global statics: GameScreen fields, the current
 * language and MoMIDlet.platform. JUnit fixes no order among them, so the two tests that change
 * the language or platform set them back before they end.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mbizglobal.MoMIDlet;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The saved settings record, the languages, and the text and menu pieces the screens rest on.
 */
public class SettingsAndTextTest {

    @BeforeClass
    public static void startUp() {
        // Forced to English right after start, so the English strings asserted below hold whatever
        // the start-up load picked.
        Phone.start();
        Localization.setLanguage("en");
    }

    @Test
    public void settingsSurviveASaveAndLoadAndAMissingRecordGivesTheDefaults() throws Exception {
        // Every saved field gets a value unlike its default, so a load that drops any one of them
        // fails an assert.
        GameScreen.bestScore = 1234;
        GameScreen.bestLines = 56;
        GameScreen.modeOneScore = 777;
        GameScreen.modeTwoSeconds = 654;
        GameScreen.mode = 2;
        GameScreen.ghostPiece = false;
        GameScreen.difficulty = 7;
        SoundManager.setMuted(true);
        Localization.setLanguage("de");
        bluelava.savePrefs();
        // Saving again with difficulty 9 and then expecting 9 and exactly one record shows that a
        // save overwrites the record rather than adding one.
        GameScreen.difficulty = 9;
        bluelava.savePrefs(); // the second save replaces the record

        // Values unlike the saved ones, so each assert after loadPrefs can only pass if the load
        // set it.
        GameScreen.bestScore = 0;
        GameScreen.bestLines = 0;
        GameScreen.modeOneScore = 0;
        GameScreen.modeTwoSeconds = 0;
        GameScreen.mode = 0;
        GameScreen.ghostPiece = true;
        GameScreen.difficulty = 1;
        SoundManager.setMuted(false);
        Localization.setLanguage("en");
        bluelava.loadPrefs();
        assertEquals(1234, GameScreen.bestScore);
        assertEquals(56, GameScreen.bestLines);
        assertEquals(777, GameScreen.modeOneScore);
        assertEquals(654, GameScreen.modeTwoSeconds);
        assertEquals(2, GameScreen.mode);
        assertFalse(GameScreen.ghostPiece);
        assertEquals(9, GameScreen.difficulty);
        assertTrue(SoundManager.isMuted());
        assertEquals("de", Localization.getLanguage());
        // Opened with create false, so this throws if savePrefs never created the "prefs" store.
        RecordStore store = RecordStore.openRecordStore("prefs", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();

        Localization.setLanguage("en");
        // With the store gone, loadPrefs must fall back to defaults, among them 9999 seconds for
        // mode two.
        RecordStore.deleteRecordStore("prefs");
        bluelava.loadPrefs();
        assertEquals(0, GameScreen.bestScore);
        assertEquals(9999, GameScreen.modeTwoSeconds);
        assertEquals(0, GameScreen.mode);
        assertTrue(GameScreen.ghostPiece);
        assertEquals(1, GameScreen.difficulty);
        assertFalse(SoundManager.isMuted());
        assertEquals("en", Localization.getLanguage());
    }

    @Test
    public void setLanguageKeepsTwoLettersOfAnOfferedCodeElseEnglish() {
        // "ru" is offered under platform 0, so "ru-RU" keeps its first two letters; index 13 is
        // the PLAY label.
        Localization.setLanguage("ru-RU");
        assertEquals("ru", Localization.getLanguage());
        // only English text ships; other languages fall back to it
        assertEquals("PLAY", Localization.strings[13]);
        // An unoffered code and null both end in "en".
        Localization.setLanguage("xx");
        assertEquals("en", Localization.getLanguage());
        Localization.setLanguage(null);
        assertEquals("en", Localization.getLanguage());
        assertEquals("ENABLE SOUND?", Localization.strings[43]);
    }

    @Test
    public void thePlatformCodeChoosesTheLanguagesOffered() {
        try {
            // Platform 6 offers five western languages, 7 offers English and Russian, and 10 to 14
            // offer English alone.
            MoMIDlet.platform = 6;
            Localization.init(bluelava.midlet);
            assertArrayEquals(new String[] {"en", "de", "fr", "it", "es"}, Localization.codes);
            MoMIDlet.platform = 7;
            Localization.init(bluelava.midlet);
            assertArrayEquals(new String[] {"en", "ru"}, Localization.codes);
            for (int code = 10; code <= 14; code++) {
                MoMIDlet.platform = code;
                Localization.init(bluelava.midlet);
                assertArrayEquals(new String[] {"en"}, Localization.codes);
            }
            MoMIDlet.platform = 7;
            Localization.init(bluelava.midlet);
            // Under platform 7 "de" is not offered, so it falls back to "en".
            Localization.setLanguage("de");
            assertEquals("en", Localization.getLanguage());
        } finally {
            // Restores platform 0 even after a failed assert, so later tests in this JVM see every
            // language.
            MoMIDlet.platform = 0;
            Localization.init(bluelava.midlet);
        }
        // Platform 0 offers six codes, and names runs parallel to codes.
        assertEquals(6, Localization.codes.length);
        assertEquals(Localization.codes.length, Localization.names.length);
    }

    @Test
    public void lineReaderSplitsAtCrLfAndCrLfAndKeepsALastUnendedLine() throws IOException {
        StringBuilder wide = new StringBuilder();
        for (int i = 0; i < 1500; i++) {
            wide.append((char) ('A' + i % 26));
        }
        // A lone CR, a lone LF and CRLF each end one line, CR CR gives an empty line, and the
        // unended "last" is still returned before null.
        LineReader reader = new LineReader(new StringReader("one\rtwo\nthree\r\n\nfour\r\r" + wide + "\nlast"));
        String[] expected = {"one", "two", "three", "", "four", "", wide.toString(), "last"};
        for (String line : expected) {
            assertEquals(line, reader.readLine());
        }
        assertNull(reader.readLine());
    }

    @Test
    public void wrapTextBreaksAtSpacesCutsLongWordsAndKeepsBlankParagraphs() {
        // At 54 pixels, nine characters fit: "AAAA BBBB" fills 54 exactly, so CCCC moves down, and
        // the spaceless ABCDEFGHIJKL is cut after I. The empty string and null each give one blank
        // line.
        BitmapFont font = HudRenderer.labelFont; // six pixels a character
        Vector lines = PagedTextScreen.wrapText(font,
                new String[] {"AAAA BBBB CCCC", "", null, "ABCDEFGHIJKL"}, 54);
        String[] expected = {"AAAA BBBB", "CCCC", "", "", "ABCDEFGHI", "JKL"};
        assertEquals(expected.length, lines.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], lines.elementAt(i));
        }
    }

    @Test
    public void popupMenuKeysMoveWrapValuesAndToggle() {
        // layout upper-cases the title and the labels.
        PopupMenu menu = new PopupMenu("basic", "title");
        menu.addItem(new MenuItem(0, "plain"));
        MenuItem number = new MenuItem(1, "number");
        // Type 1 is a number within a range, and type 3 toggles between 0 and 1. Keys 1 to 5 act
        // as up, down, left, right and fire.
        number.setType(1);
        number.setRange(1, 3);
        number.value = 3;
        menu.addItem(number);
        MenuItem onOff = new MenuItem(2, "onoff");
        onOff.setType(3);
        menu.addItem(onOff);
        menu.layout();
        assertEquals("TITLE", menu.title);
        assertEquals("PLAIN", menu.items[0].label);

        assertFalse(menu.handleKey(1)); // already at the top
        assertFalse(menu.handleKey(4)); // a plain item has no value
        assertTrue(menu.handleKey(2));
        assertTrue(menu.handleKey(4));
        // Right from 3 wraps to 1, and left from 1 wraps back to 3.
        assertEquals(1, menu.getValueById(1)); // past the highest wraps to the lowest
        assertTrue(menu.handleKey(3));
        assertEquals(3, menu.getValueById(1));
        assertFalse(menu.handleKey(5)); // fire on a number is left to the screen
        assertTrue(menu.handleKey(2));
        assertEquals(2, menu.getSelectedId());
        assertTrue(menu.handleKey(5));
        assertEquals(1, menu.getValueById(2));
        assertTrue(menu.handleKey(5));
        assertEquals(0, menu.getValueById(2));
        assertFalse(menu.handleKey(2)); // already at the bottom
        // An unknown id gives -1.
        assertEquals(-1, menu.getValueById(9));

        // With nothing selected, down does nothing, and paint must still work.
        menu.selectById(-1);
        assertFalse(menu.handleKey(2));
        menu.paint(Image.createImage(128, 160).getGraphics()); // nothing highlighted
    }

    @Test
    public void theRussianLegalPagePaintsItsImage() {
        // Built from an image path and the name of the screen that follows. onEnter prepares the
        // page before it paints into an off-screen 128 by 160 image, whose top-left pixel must be
        // white once alpha is masked off.
        TitleScreen legal = new TitleScreen("/ru_legal.png", "enablesounds");
        legal.onEnter(null);
        Image screen = Image.createImage(128, 160);
        legal.paint(screen.getGraphics(), true);
        int[] corner = new int[1];
        screen.getRGB(corner, 0, 1, 0, 0, 1, 1);
        assertEquals(0xffffff, corner[0] & 0xffffff);
    }
}
