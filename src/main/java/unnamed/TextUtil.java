/*
 * Holds the game's longer texts in several languages, picks one by text id and current language,
 * and measures, draws and wraps text in one small plain system font. getText finds an id's column
 * through TEXT_IDS and reads that column from the current language's row. width and getLineHeight
 * measure with the same font that drawString uses, so lines that wrapText fits to a width keep
 * that width when drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

// The long texts, drawn in the system font.
public final class TextUtil {
    /**
     * The one font shared by measuring, wrapping and drawing; if they used different fonts,
     * wrapped lines could overflow.
     */
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // the ids of the texts, in the order of each language's row of TEXTS
    private static final int[] TEXT_IDS = { 1, 2, 3, 7, 8, 9, 10 };

    /**
     * Rows are languages, indexed by Localization.language. Each row needs one entry per TEXT_IDS
     * element, in the same order; otherwise getText returns the wrong text or throws.
     */
    private static final String[][] TEXTS = {
        {
            "Fill the grid so that every row, every column and every 3x3 box holds each digit from 1 to 9 once.",
            "Arrows move the cursor, the keys 1 to 9 enter a digit. The left soft key switches between pencil and eraser; with the eraser, FIRE clears a cell. The right soft key pauses the game. On a touch screen tap a cell, then a digit button.",
            "The game is saved when you pause it or leave it. CONTINUE in the menu takes it up again.",
            "Your first game! Every row, column and 3x3 box must hold each digit from 1 to 9 once.",
            "Arrows move the cursor, 1 to 9 enter a digit. Left soft key: pencil or eraser. Right soft key: pause.",
            "Red cells clash: the same digit stands twice in a row, column or box.",
            "A new game replaces the saved one. Start it?"
        },
        {
            "Remplissez la grille pour que chaque ligne, chaque colonne et chaque carr\u00e9 3x3 contienne une fois chaque chiffre de 1 \u00e0 9.",
            "Les fl\u00e8ches d\u00e9placent le curseur, les touches 1 \u00e0 9 posent un chiffre. La touche gauche choisit le crayon ou la gomme; avec la gomme, FEU efface une case. La touche droite met le jeu en pause. Sur un \u00e9cran tactile, touchez une case puis un chiffre.",
            "La partie est enregistr\u00e9e \u00e0 la pause ou en quittant. CONTINUER dans le menu la reprend.",
            "Votre premi\u00e8re partie! Chaque ligne, colonne et carr\u00e9 3x3 doit contenir une fois chaque chiffre de 1 \u00e0 9.",
            "Fl\u00e8ches: curseur, 1 \u00e0 9: chiffre. Touche gauche: crayon ou gomme. Touche droite: pause.",
            "Les cases rouges se contredisent: le m\u00eame chiffre est deux fois dans une ligne, une colonne ou un carr\u00e9.",
            "Une nouvelle partie remplace celle enregistr\u00e9e. La commencer?"
        },
        {
            "F\u00fclle das Gitter so, dass jede Zeile, jede Spalte und jedes 3x3-Feld jede Ziffer von 1 bis 9 einmal enth\u00e4lt.",
            "Die Pfeile bewegen den Cursor, die Tasten 1 bis 9 setzen eine Ziffer. Die linke Taste w\u00e4hlt Stift oder Radierer; mit dem Radierer l\u00f6scht FEUER ein Feld. Die rechte Taste pausiert. Auf einem Touchscreen tippe ein Feld und dann eine Ziffer an.",
            "Das Spiel wird bei der Pause und beim Verlassen gespeichert. WEITER im Men\u00fc setzt es fort.",
            "Dein erstes Spiel! Jede Zeile, Spalte und jedes 3x3-Feld muss jede Ziffer von 1 bis 9 einmal enthalten.",
            "Pfeile: Cursor, 1 bis 9: Ziffer. Linke Taste: Stift oder Radierer. Rechte Taste: Pause.",
            "Rote Felder widersprechen sich: dieselbe Ziffer steht zweimal in einer Zeile, Spalte oder einem Feld.",
            "Ein neues Spiel ersetzt das gespeicherte. Starten?"
        },
        {
            "Llena la cuadr\u00edcula para que cada fila, cada columna y cada caja de 3x3 tenga una vez cada n\u00famero del 1 al 9.",
            "Las flechas mueven el cursor, las teclas 1 a 9 ponen un n\u00famero. La tecla izquierda cambia entre l\u00e1piz y goma; con la goma, FUEGO borra una casilla. La tecla derecha pausa el juego. En una pantalla t\u00e1ctil toca una casilla y luego un n\u00famero.",
            "El juego se guarda al pausarlo o al salir. CONTINUAR en el men\u00fa lo retoma.",
            "\u00a1Tu primer juego! Cada fila, columna y caja de 3x3 debe tener una vez cada n\u00famero del 1 al 9.",
            "Flechas: cursor, 1 a 9: n\u00famero. Tecla izquierda: l\u00e1piz o goma. Tecla derecha: pausa.",
            "Las casillas rojas chocan: el mismo n\u00famero est\u00e1 dos veces en una fila, columna o caja.",
            "Un juego nuevo reemplaza el guardado. \u00bfEmpezarlo?"
        },
        {
            "Preencha a grelha para que cada linha, cada coluna e cada caixa 3x3 tenha uma vez cada n\u00famero de 1 a 9.",
            "As setas movem o cursor, as teclas 1 a 9 p\u00f5em um n\u00famero. A tecla esquerda troca entre l\u00e1pis e borracha; com a borracha, FOGO apaga uma casa. A tecla direita p\u00f5e o jogo em pausa. Num ecr\u00e3 t\u00e1til toque numa casa e depois num n\u00famero.",
            "O jogo \u00e9 guardado na pausa ou ao sair. CONTINUAR no menu retoma-o.",
            "O seu primeiro jogo! Cada linha, coluna e caixa 3x3 deve ter uma vez cada n\u00famero de 1 a 9.",
            "Setas: cursor, 1 a 9: n\u00famero. Tecla esquerda: l\u00e1pis ou borracha. Tecla direita: pausa.",
            "As casas vermelhas chocam: o mesmo n\u00famero est\u00e1 duas vezes numa linha, coluna ou caixa.",
            "Um jogo novo substitui o guardado. Come\u00e7ar?"
        }
    };

    public static String getText(int id) {
        int slot = 0;
        // Linear search for the id's slot, so id 7 is at slot 3. The id must be one of TEXT_IDS;
        // any other id drives slot past the array's end and throws ArrayIndexOutOfBoundsException.
        while (TEXT_IDS[slot] != id) {
            slot++;
        }
        return TEXTS[Localization.language][slot];
    }

    /**
     * Pixel width of the text in the shared font, as drawString would draw it.
     */
    public static int width(String text) {
        return font.stringWidth(text);
    }

    public static int getLineHeight() {
        return font.getHeight();
    }

    /**
     * Draws in black with the top-left corner at x,y, using the lcdui Graphics reached through
     * g.surface. The font and colour stay set on that Graphics afterwards, so later drawing that
     * needs another colour must set its own.
     */
    public static void drawString(Graphics g, int x, int y, String text) {
        javax.microedition.lcdui.Graphics graphics = g.surface.getGraphics();
        graphics.setFont(font);
        graphics.setColor(0);
        graphics.drawString(text, x, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }

    // Splits the text into lines no wider than maxWidth, at spaces and newlines.
    public static Vector wrapText(String text, int maxWidth) {
        // line collects the words of the current line, and start is the index where the next word
        // begins.
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        // Using <= gives one more pass when the text is empty or ends in a space or newline, so
        // such input still yields a final line, possibly empty; "" gives one empty line.
        while (start <= text.length()) {
            int end = start;
            // Finds the word's end at the next space, newline or end of text. A run of spaces
            // yields empty words, each adding one more space to the line.
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
                end++;
            }
            String word = text.substring(start, end);
            // Breaks before a word that would push the line past maxWidth. A single word wider
            // than maxWidth is never split: it gets a line of its own that exceeds the width. For
            // "ab cd", if "ab cd" is too wide, "ab" is pushed and "cd" starts the next line.
            if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > maxWidth) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            // Only a non-empty line gets a separating space, so no line begins with one.
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
            // A newline or the end of the text closes the line even if it is short, so "ab\ncd"
            // gives two lines.
            if (end == text.length() || text.charAt(end) == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            // Skips the separator; after the last word, start passes the text length and the loop
            // ends.
            start = end + 1;
        }
        return lines;
    }
}
