/*
 * Stand-in for the Nokia UI API's Sound, which the phone provides and no registry serves:
 * only the members that SketchCanvas calls. WAV data is handed on to the MIDP media API;
 * nothing here plays the other formats. Like the phone's, it stays silent where no sound can be played.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int FORMAT_WAV = 2;

    private final byte[] data;
    private final int format;
    private Player player;

    public Sound(byte[] data, int format) {
        this.data = data;
        this.format = format;
    }

    public void play(int loops) {
        if (format != FORMAT_WAV) {
            return;
        }
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }

    public void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
        }
    }
}
