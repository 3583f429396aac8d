/*
 * Turns numeric message keys into display strings in one of five languages, chosen by the static
 * language field, and measures, wraps and draws text with a single bitmap font. getMessage and
 * getLanguageName are pure lookups. The width, height and drawing helpers all delegate to the font
 * built in the static initializer, so any call to them first triggers that initializer. wrapText
 * uses the same font measurements to split a string into lines that fit a given width.
 */
package unnamed;

import java.util.Vector;

public final class Localization {

    /**
     * Selects the block in getMessage: 0 English, 1 French, 2 German, 3 Spanish, 4 Portuguese; any
     * other value makes every lookup return "NAN".
     */
    public static int language = 0;

    /**
     * Shared glyph renderer behind width, measureWidth, getLineHeight and drawText; it is assigned
     * only in the static initializer.
     */
    private static Images font = null;

    static {
        font = null;
        // Runs before GameState.fontImage is read on the next line, so the font is built from
        // whatever that call leaves in place; reordering these two statements would construct the
        // font before loading has happened.
        GameState.loadInitialResources();
        font = new Images(GameState.fontImage,
                GameConstants.glyphWidth, GameConstants.glyphHeight, 0);
    }

    /**
     * Maps ids 12 to 16 to the names of the five languages, each written in its own language.
     * These ids are not the 0 to 4 values held in language, and any other id gives "NAN".
     */
    public static String getLanguageName(int languageId) {
        switch (languageId) {
            case 12:
                return "ENGLISH";
            case 13:
                return "FRAN\u00c7AIS";
            case 14:
                return "DEUTSCH";
            case 15:
                return "ESPA\u00d1OL";
            case 16:
                return "PORTUGU\u00caS";
            default:
                return "NAN";
        }
    }

    /**
     * Picks the language block first, then the key inside it, so the same key gives matching text
     * in every language. Valid keys are 0 to 11, 28 to 30 and 54 to 58; a missing key or an
     * unknown language falls through to "NAN". Key 28 ends with a space in every language, so
     * concatenating it with key 29 or 30 gives for example "SOUND ON" with no extra spacing.
     */
    public static String getMessage(int key) {
        if (language == 0) {
            switch (key) {
                case 0:
                    return "LOADING...";
                case 1:
                    return "ENABLE";
                case 2:
                    return "PLAY";
                case 3:
                    return "INSTRUCTIONS";
                case 4:
                    return "QUIT?";
                case 5:
                    return "MENU";
                case 6:
                    return "ABOUT";
                case 7:
                    return "SOUNDS?";
                case TEXT_EXCELLENT:
                    return "Excellent! You have solved the puzzle!";
                case TEXT_TOMENU:
                    return "MAIN MENU?";
                case TEXT_RESTART:
                    return "RESTART";
                case 28:
                    return "SOUND ";
                case 29:
                    return "OFF";
                case 30:
                    return "ON";
                case 54:
                    return "CONTINUE";
                case 55:
                    return "NEW GAME";
                case 56:
                    return "EASY";
                case 57:
                    return "MEDIUM";
                case 58:
                    return "HARD";
                default:
                    return "NAN";
            }
        }
        if (language == 1) {
            switch (key) {
                case 0:
                    return "CHARGEMENT...";
                case 1:
                    return "ALLUMER";
                case 2:
                    return "JOUER";
                case 3:
                    return "INSTRUCTIONS";
                case 4:
                    return "ARR\u00caTER?";
                case 5:
                    return "MENU";
                case 6:
                    return "A PROPOS";
                case 7:
                    return "LA MUSIQUE?";
                case TEXT_EXCELLENT:
                    return "Excellent! Vous avez r\u00e9solu le puzzle!";
                case TEXT_TOMENU:
                    return "MENU PRINCIPAL?";
                case TEXT_RESTART:
                    return "RECOMMENCER";
                case 28:
                    return "SON ";
                case 29:
                    return "OFF";
                case 30:
                    return "ON";
                case 54:
                    return "CONTINUER";
                case 55:
                    return "UNE PARTIE";
                case 56:
                    return "FACILE";
                case 57:
                    return "MOYEN";
                case 58:
                    return "DUR";
                default:
                    return "NAN";
            }
        }
        if (language == 2) {
            switch (key) {
                case 0:
                    return "LADEN...";
                case 1:
                    return "MUSIK";
                case 2:
                    return "SPIEL";
                case 3:
                    return "ANLEITUNG";
                case 4:
                    return "ENDE?";
                case 5:
                    return "MEN\u00dc";
                case 6:
                    return "\u00dcBER SPIEL";
                case 7:
                    return "EINSCHALTEN?";
                case TEXT_EXCELLENT:
                    return "Wunderbar! Du hast das R\u00e4tsel gel\u00f6st!";
                case TEXT_TOMENU:
                    return "HAUPTMEN\u00dc?";
                case TEXT_RESTART:
                    return "NEUSTART";
                case 28:
                    return "TON ";
                case 29:
                    return "AUS";
                case 30:
                    return "AN";
                case 54:
                    return "WEITER";
                case 55:
                    return "NEUES SPIEL";
                case 56:
                    return "LEICHT";
                case 57:
                    return "MITTEL";
                case 58:
                    return "SCHWER";
                default:
                    return "NAN";
            }
        }
        if (language == 3) {
            switch (key) {
                case 0:
                    return "CARGANDO...";
                case 1:
                    return "\u00bfSONIDOS?";
                case 2:
                    return "JUEGO";
                case 3:
                    return "INSTRUCCIONES";
                case 4:
                    return "\u00bfFIN?";
                case 5:
                    return "MEN\u00da";
                case 6:
                    return "ACERCA DE";
                case 7:
                    return "";
                case TEXT_EXCELLENT:
                    return "\u00a1Excelente! Has solucionado el rompecabezas!";
                case TEXT_TOMENU:
                    return "\u00bfLISTA PRINCIPAL?";
                case TEXT_RESTART:
                    return "REINICIAR";
                case 28:
                    return "SONIDO ";
                case 29:
                    return "OFF";
                case 30:
                    return "ON";
                case 54:
                    return "CONTINUAR";
                case 55:
                    return "NUEVO JUEGO";
                case 56:
                    return "FACIL";
                case 57:
                    return "MEDIO";
                case 58:
                    return "DURO";
                default:
                    return "NAN";
            }
        }
        if (language == 4) {
            switch (key) {
                case 0:
                    return "A CARREGAR...";
                case 1:
                    return "LIGAR";
                case 2:
                    return "JOGA";
                case 3:
                    return "INSTRU\u00c7\u00d5ES";
                case 4:
                    return "FIM?";
                case 5:
                    return "MENU";
                case 6:
                    return "SOBRE";
                case 7:
                    return "SONS?";
                case TEXT_EXCELLENT:
                    return "Excelente! Resolveu o quebra-cabe\u00e7a!";
                case TEXT_TOMENU:
                    return "MENU PRINCIPAL?";
                case TEXT_RESTART:
                    return "REINICIE";
                case 28:
                    return "SOM ";
                case 29:
                    return "DESLIGAR";
                case 30:
                    return "LIGAR";
                case 54:
                    return "CONTINUAR";
                case 55:
                    return "NOVO JOGO";
                case 56:
                    return "F\u00c1CIL";
                case 57:
                    return "M\u00c9DIO";
                case 58:
                    return "DIF\u00cdCIL";
                default:
                    return "NAN";
            }
        }
        return "NAN";
    }

    /**
     * Pixel width of a whole string, as computed by the font's lookup.
     */
    public static final int width(String s) {
        return font.lookup(s);
    }

    /**
     * Measures the run of c that starts at i and is j characters long; wrapText always passes a
     * start and a length, never an end index.
     */
    private static int measureWidth(char[] c, int i, int j) {
        return font.measureChars(c, i, j);
    }

    public static final int getLineHeight() {
        return font.lineHeight();
    }

    public static void drawText(Graphics g, int x, int y, String s) {
        font.drawChars(g, x, y, s);
    }

    // Splits the text into lines narrower than maxWidth, breaking at spaces and newlines.
    public static final Vector wrapText(String str, int maxWidth) {
        char[] data = str.toCharArray();
        Vector result = new Vector();
        int len = data.length;
        int lineStart = 0;
        int lastBreak = 0;

        for (int i = 0; i < len; i++) {
            if (data[i] == ' ' || data[i] == '\n') {
                // Comparison is strict, so a line exactly maxWidth wide counts as too wide.
                if (measureWidth(data, lineStart, i - lineStart) < maxWidth) {
                    if (data[i] == '\n') {
                        result.addElement(new String(data, lineStart, i - lineStart));
                        lineStart = i + 1;
                        // After a hard newline the candidate is reset to the new line start, so an
                        // overflow on the next line cannot cut back into the emitted one.
                        lastBreak = lineStart;
                    } else {
                        lastBreak = i;
                    }
                } else {
                    // lastBreak is still 0 only when no space has been recorded since the start of
                    // the text; in that case the over-wide run is cut at the current separator, so
                    // one long word can exceed maxWidth.
                    if (lastBreak != 0) {
                        result.addElement(new String(data, lineStart, lastBreak - lineStart));
                        if (data[i] == '\n') {
                            // Steps back one character so the loop's increment revisits this
                            // newline, which is then measured again against the shortened line
                            // that starts after the break.
                            --i;
                        }
                        lineStart = lastBreak + 1;
                        lastBreak = i;
                    } else {
                        result.addElement(new String(data, lineStart, i - lineStart));
                        lineStart = i + 1;
                        lastBreak = lineStart;
                    }
                }
            }
        }

        // Handles the text after the last separator; when it is too wide, it is split once at the
        // last recorded space, so the final piece is not checked again.
        if (lineStart < len) {
            if (measureWidth(data, lineStart, data.length - lineStart) < maxWidth) {
                result.addElement(new String(data, lineStart, len - lineStart));
            } else {
                result.addElement(new String(data, lineStart, lastBreak - lineStart));
                result.addElement(new String(data, lastBreak + 1, data.length - lastBreak - 1));
            }
        }

        System.gc();
        return result;
    }

    /**
     * These are compile-time constants, so getMessage can use them as case labels even though they
     * are declared below it.
     */
    private static final int TEXT_EXCELLENT = 9;
    private static final int TEXT_TOMENU = 10;
    private static final int TEXT_RESTART = 11;
}
