// Stand-in for the radiostreams library's HTTPRadio (the library is not served). There is no audio
// device here: the stream is fetched with HttpURLConnection, its bytes are read and dropped.
package com.mosteknoloji.radiostreams.core.radio;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URI;

public class HTTPRadio extends Radio {
    private final URI uri;
    private volatile boolean playing;
    private volatile boolean paused;
    private volatile float volume = 1f;
    private volatile Reader reader;

    public HTTPRadio(URI uri) throws ProtocolException {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new ProtocolException("Unsupported scheme: " + scheme);
        }
        this.uri = uri;
    }

    public void play() {
        playing = true;
        paused = false;
        reader = new Reader();
        reader.start();
    }

    public void pause() {
        playing = false;
        paused = true;
        Reader r = reader;
        if (r != null) {
            r.halt();
        }
        reportState(RadioState.RADIO_STATE_STOPPED);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The volume is only stored and read back here, since this stub reads the stream's bytes and
     * drops them; the radiostreams library itself plays the stream as audio.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /** Reads one connection on its own daemon thread; once halted it reports nothing more. */
    private class Reader extends Thread {
        private volatile boolean stopped;
        private volatile HttpURLConnection conn;

        Reader() {
            setDaemon(true);
        }

        void halt() {
            stopped = true;
            HttpURLConnection c = conn;
            if (c != null) {
                c.disconnect();
            }
        }

        @Override
        public void run() {
            report(RadioState.RADIO_STATE_CONNECTING);
            try {
                conn = (HttpURLConnection) uri.toURL().openConnection();
                if (stopped) {
                    conn.disconnect();
                    return;
                }
                if (conn.getResponseCode() != 200) {
                    fail();
                    return;
                }
                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[4096];
                boolean first = true;
                while (!stopped && in.read(buffer) != -1) {
                    if (first) {
                        first = false;
                        report(RadioState.RADIO_STATE_PLAYING);
                    }
                }
                fail();
            } catch (IOException e) {
                fail();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void report(RadioState state) {
            if (!stopped) {
                reportState(state);
            }
        }

        private void fail() {
            if (!stopped) {
                playing = false;
                reportState(RadioState.RADIO_STATE_ERROR);
            }
        }
    }
}
