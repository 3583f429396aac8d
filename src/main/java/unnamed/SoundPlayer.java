/*
 * Plays short sounds from bundled resources through one MMAPI Player slot. load stores parallel
 * arrays of resource paths, MIME type indices and flag bytes. play then opens the indexed
 * resource, realizes, prefetches and starts it with a loop count. The slot's player, current index
 * and volume live in one-element arrays that play, closePlayer, stopAll and setVolume share. Until
 * load has been called, play returns without sound.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    /**
     * Selected by the bytes in mimeIndex: 0 picks MIDI and 1 picks AMR.
     */
    private static final String[] MIME_TYPES;
    /**
     * Per-sound flag bytes; when a sound's low bit is set, play skips that sound.
     */
    private byte[] flags;
    private String[] resourceNames;
    private byte[] mimeIndex;
    private boolean enabled = true;
    private boolean loaded;
    private int[] volumes;
    private Player[] players;
    /**
     * Index of the sound held by the slot's player, or -1 when there is none; play uses it to
     * choose between rewinding the player and reopening the resource.
     */
    private int[] playingIndex;

    public SoundPlayer(int count) {
        this.volumes = new int[1];
        this.players = new Player[1];
        this.playingIndex = new int[1];
        int i = 1;
        while (i-- != 0) {
            this.volumes[0] = 100;
            this.playingIndex[0] = -1;
        }
    }

    /**
     * Returns a realized player for the resource, or null when creating or realizing it throws. On
     * failure it closes whatever player and stream it holds, so callers only need to check for
     * null.
     */
    private Player createPlayer(Player player, String resourcePath, int typeIndex) {
        InputStream stream = getClass().getResourceAsStream(resourcePath);
        try {
            player = Manager.createPlayer(stream, MIME_TYPES[typeIndex]);
            player.realize();
            return player;
        } catch (Throwable t) {
            if (player != null) {
                player.close();
            }
            try {
                stream.close();
            } catch (Throwable closeError) {
            }
            return null;
        }
    }

    /**
     * Replaces the sound table. When one is already loaded, the current player is first closed if
     * its index lies within the old table. Always returns true.
     */
    public final boolean load(String[] resources, byte[] mimes, byte[] flags) {
        if (this.loaded) {
            for (int i = 0; i < this.flags.length; i++) {
                if (this.playingIndex[0] == i) {
                    this.playingIndex[0] = -1;
                    closePlayer(0);
                }
            }
            this.flags = null;
            this.loaded = false;
        }
        this.flags = flags;
        this.resourceNames = resources;
        this.mimeIndex = mimes;
        this.loaded = true;
        return true;
    }

    /**
     * Returns only the low bit of the sound's flag; 1 means play will skip that sound.
     */
    public final int getFlag(int index) {
        return (this.flags[index] & 1) == 0 ? 0 : 1;
    }

    /**
     * Returns true without sound when disabled, unloaded, flagged or at volume 0. Returns false
     * only when no player could be made or prefetch/start threw, which also marks the slot idle.
     */
    public final boolean play(int index, int times) {
        if (!this.enabled || !this.loaded) {
            return true;
        }
        if ((this.flags[index] & 1) != 0) {
            return true;
        }
        if (this.volumes[0] == 0) {
            return true;
        }
        // Replaying the same sound reuses its player, stopping it and seeking back instead of
        // reopening the resource; any other sound closes the old player first.
        if (this.playingIndex[0] != index) {
            closePlayer(0);
            this.players[0] = createPlayer(this.players[0], this.resourceNames[index], this.mimeIndex[index]);
        } else {
            try {
                this.players[0].stop();
                this.players[0].setMediaTime(-1);
            } catch (Throwable th) {
            }
        }
        if (this.players[0] == null) {
            return false;
        }
        this.players[0].setLoopCount(times);
        try {
            this.players[0].prefetch();
            this.players[0].start();
            // Recorded only after start succeeds, so a failed start leaves the slot marked idle.
            this.playingIndex[0] = index;
            return true;
        } catch (Throwable th3) {
            this.playingIndex[0] = -1;
            return false;
        }
    }

    public final void stopAll() {
        for (int ch = 0; ch < 1; ch++) {
            closePlayer(ch);
        }
    }

    /**
     * Stops the player only in the prefetched or started state and ignores errors from stop. It
     * then always closes the player and marks the channel empty.
     */
    private void closePlayer(int channel) {
        if (this.players[channel] != null) {
            try {
                int state = this.players[channel].getState();
                if (state == Player.PREFETCHED || state == Player.STARTED) {
                    this.players[channel].stop();
                }
            } catch (Throwable th) {
            }
            this.players[channel].close();
            this.players[channel] = null;
            this.playingIndex[channel] = -1;
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopAll();
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Stores the level, which play also checks (0 suppresses playback). The level reaches the
     * VolumeControl only while the player is started.
     */
    public final void setVolume(int channel, int level) {
        this.volumes[channel] = level;
        Player p = this.players[channel];
        if (p != null && p.getState() == Player.STARTED) {
            VolumeControl vc = (VolumeControl) p.getControl("VolumeControl");
            if (vc != null) {
                vc.setLevel(this.volumes[channel]);
            }
        }
    }

    static {
        MIME_TYPES = new String[] { "audio/midi", "audio/amr" };
    }
}
