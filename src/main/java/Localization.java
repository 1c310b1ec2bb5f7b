/*
 * Chooses which languages are offered and loads the chosen language's strings from resource files.
 * init picks the name and code lists by platform number and must run before setLanguage, which
 * reads codes. setLanguage settles on a two-letter code, falling back to the default, and reloads
 * strings only when the code changes. loadStrings reads a resource line by line through LineReader
 * into an array. The about text is built from strings already loaded, not read from a file.
 */
import com.mbizglobal.MoMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

public final class Localization {
    // available languages
    private static final String[] languageNames = new String[] {
             "English", "Deutsch", "Français", "Italiano", "Español",
             "Русский" };

    private static final String[] languageNamesNoRu = new String[] {
             "English", "Deutsch", "Français", "Italiano", "Español" };

    private static final String[] languageNamesRu = new String[] {
             "English", "Русский" };

    private static final String[] languageNamesEn = new String[] {"English"};

    private static final String[] languageCodes = new String[] {
             "en", "de", "fr", "it", "es", "ru" };

    private static final String[] languageCodesNoRu = new String[] {
            "en", "de", "fr", "it", "es" };

    private static final String[] languageCodesRu = new String[] {
            "en", "ru" };

    private static final String[] languageCodesEn = new String[] { "en" };

    /**
     * names and codes are set together by init, so names[i] is the display name for codes[i].
     */
    public static String[] names;
    public static String[] codes;
    private static String defaultLanguage = "en";
    public static String currentLanguage;
    /**
     * One entry per line of the current language's txt.txt; other code reads entries by line
     * index, such as strings[43].
     */
    public static String[] strings;

    private static final String[] languageNamesSE = new String[] {
        	     "Ukraine", "Russia", "France", "Untied Kingdom", "Germany",
        	     "Italy", "Belgium", "België",  "Netherlands", "Austria", "Finland",
                "Norway", "Sweden", "Denmark", "Switzerland"  };

    private static final String[] countryNamesNative = new String[] {
             "Україна", "Россия", "France", "United Kingdom", "Deutschland",
             "Italia", "Belgique", "Belgique", "Nederland", "Österreich",
             "Suomi", "Norge", "Sverige", "Danmark", "Schweiz" };


    private final static String[] languageCodesSE= new String[]{
             "en", "de", "fr", "it", "nl", "pt", "es", "nb", "sv", "ru",
             "ei", "si", "ml", "id", "th", "vi", "ta" };


    private  final static String[] languageNamesFR= new String[]{
             "English", "Deutsch", "Français", "Italiano", "Nederlands",
             "Português", "Español", "Norsk bokmål", "Svenska", "Русский",
             "English-Inter", "Singlish", "Malaysia", "Indonesian",
             "Thai", "Tiếng Việt", "Taiwanese" };

    public static void init(MoMIDlet midlet) {
        int platform;

        // Platform 6 drops Russian, 7 offers only English and Russian, 10 to 14 offer only
        // English, and any other value gets all six languages.
        if ((platform = MoMIDlet.getPlatform()) == 6) {
            names = languageNamesNoRu;
            codes = languageCodesNoRu;
        } else if (platform == 7) {
            names = languageNamesRu;
            codes = languageCodesRu;
        } else if (platform != 11 && platform != 10 && platform != 12 && platform != 13 && platform != 14) {
            names = languageNames;
            codes = languageCodes;
        } else {
            names = languageNamesEn;
            codes = languageCodesEn;
        }
    }

    public static String getLanguage() {
        return currentLanguage;
    }

    public static void setLanguage(String code) {
        String langId;
        if (code == null || code.length() < 2) {
            langId = defaultLanguage;
        } else {
            // Only the first two characters count, so "de-DE" becomes "de". A code shorter than
            // two characters, or one not in codes such as "pt", falls back to the default
            // language.
            langId = code.substring(0, 2);
        }
        boolean found = false;
        for (int i = 0; i < codes.length; ++i) {
            if (codes[i].equals(langId)) {
                found = true;
                break;
            }
        }
        if (!found) {
            langId = defaultLanguage;
        }
        // Strings are reloaded only when the language changes, so repeating the current language
        // does no resource access.
        if (currentLanguage == null || !langId.equals(currentLanguage)) {
            currentLanguage = langId;
            strings = loadStrings("txt.txt");
        }
    }

    public static String[] loadStrings(String file) {
        // about.txt is never read from a resource; aboutStrings builds it from entries of strings,
        // which must already be loaded.
        if ("about.txt".equals(file)) {
            return aboutStrings();
        }

        Reader reader;
        InputStream in;
        Class c = bluelava.midlet.getClass();
        Vector lines = new Vector();
        LineReader lineReader = null;
        try {
            in = c.getResourceAsStream("/" + currentLanguage + "_" + file);
            if (in == null) {
                in = c.getResourceAsStream("/" + defaultLanguage + "_" + file);
                if (in == null) {
                    return new String[0];
                }
            }
            reader = new InputStreamReader(in, "UTF-8");

            lineReader = new LineReader(reader);

            String line;
            while ((line = lineReader.readLine()) != null) {
                lines.addElement(line);
            }
        } catch (IOException ioe) {
        }

        // An IOException while reading ends the loop early and keeps the lines read so far; an
        // error on close is ignored as well.
        try {
            if (lineReader != null) {
                lineReader.close();
            }
        } catch (IOException xx) {

        }
        String[] strings = new String[lines.size()];
        lines.copyInto(strings);
        return strings;
    }

    private static String[] aboutStrings() {
        // strings must hold at least 39 entries, since indexes 32 to 35 and 38 are read.
        String[] about = new String[9];
        String version;
        version = bluelava.midlet.getAppProperty("MIDlet-Version");
        // MIDlet-Version comes from the application properties; when it is absent, "1.0" is shown.
        if (version == null) {
            version = "1.0";
        }

        about[0] = "TETRIS";
        about[1] = strings[34];
        about[2] = "";
        about[3] = strings[35];
        about[4] = "";
        about[5] = strings[38] + " " + version;
        about[6] = "";
        about[7] = strings[32];
        about[8] = strings[33];
        return about;
    }

    public static String toUpperCase(String s) {
        if (s == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); ++i) {
            char ch = s.charAt(i);
            // Letters a to z and the range U+00E0 to U+00FE move down by 0x20, e.g. é (U+00E9)
            // becomes É (U+00C9). Every other character, Cyrillic included, passes through
            // unchanged.
            if ((ch >= 'a' && ch <= 'z') ||
			 (ch >= '\u00E0' && ch <= '\u00FE')) {
                ch -= 0x20;
            }
            sb.append(ch);
        }
        return sb.toString();
    }
}
