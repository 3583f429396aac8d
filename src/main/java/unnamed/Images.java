package unnamed;

// The bitmap font: one row of glyphs of one size, in the order of CHARACTERS.
public final class Images {
    public static final String CHARACTERS = "0123456789:!-.?ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            + "\u00a1\u00bf\u00c1\u00c7\u00c9\u00ca\u00cd\u00d1\u00d5\u00da\u00dc\u00e4\u00e7\u00e9\u00f6";

    private Sprite font;
    private int glyphWidth;
    private int glyphHeight;
    private int spacing;

    public Images(Sprite font, int glyphWidth, int glyphHeight, int spacing) {
        this.font = font;
        this.glyphWidth = glyphWidth;
        this.glyphHeight = glyphHeight;
        this.spacing = spacing;
    }

    public final int lookup(String text) {
        return measureChars(text.toCharArray(), 0, text.length());
    }

    public final int measureChars(char[] chars, int offset, int length) {
        return length * (glyphWidth + spacing);
    }

    public final int lineHeight() {
        return glyphHeight;
    }

    // A character without a glyph, such as the space, leaves its place empty.
    public final void drawChars(Graphics g, int x, int y, String text) {
        for (int i = 0; i < text.length(); i++) {
            int glyph = CHARACTERS.indexOf(text.charAt(i));
            if (glyph >= 0) {
                font.drawFlipped(g, x, y, glyph * glyphWidth, 0, glyphWidth, glyphHeight, 0, 0, false, false);
            }
            x += glyphWidth + spacing;
        }
    }
}
