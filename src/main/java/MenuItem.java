/**
 * One entry of a PopupMenu: an id, a label, and for types 1-3 a value within minValue..maxValue.
 * Type 0 is plain, 1 a number, 2 yes/no and 3 on/off. Up to three help lines show under the menu
 * while the item is selected.
 */
public final class MenuItem {
    public int id;
    public String label;
    public int type;
    public int value;
    public int minValue;
    public int maxValue;
    public int lineCount;
    /**
     * Help lines beyond the third are dropped by addLine.
     */
    public String[] lines = new String[3];

    public MenuItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public final void setType(int type) {
        this.type = type;
        // Yes/no and on/off items toggle between 0 and 1.
        if (type == 2 || type == 3) {
            // Other types keep whatever range setRange gives them.
            setRange(0, 1);
        }
    }

    /**
     * No order is checked between the two bounds, and value is not clamped here.
     */
    public final void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public final void addLine(String line) {
        // Once three lines are held, further lines are dropped without notice.
        if (lineCount < lines.length) {
            lines[lineCount++] = line;
        }
    }
}
