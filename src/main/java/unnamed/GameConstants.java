package unnamed;

public final class GameConstants {
    public static int glyphWidth;
    public static int glyphHeight;
    // pixels between two lines of text
    public static int lineSpacing = 2;

    // The glyph size of the bitmap font, from fnt.png: its glyphs stand in one row.
    public static void init() {
        glyphWidth = GameState.fontImage.getWidth() / Images.CHARACTERS.length();
        glyphHeight = GameState.fontImage.getHeight();
    }
}
