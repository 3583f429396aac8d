package unnamed;

// Indexes into the SoundPlayer's list of sounds.
public final class Sounds {
    public static final int music = 0;
    public static final int gameOver = 1;
}
