// Part of the ad SDK stand-in (see README and ADS.md): the video container whose volume listener
// is ATTempContainer$5. C holds its settings (L(): is the H5 end card on), g_3 its player view.
package com.anythink.expressad.video.bt.module;

import com.anythink.expressad.atsignalcommon.d.e;

public class ATTempContainer {
    final Settings C;
    final PlayerView g_3;
    private final e.b volumeListener = new ATTempContainer$5(this);

    public ATTempContainer(boolean h5EndCardOn, H5EndCardView endCard) {
        C = new Settings(h5EndCardOn);
        g_3 = new PlayerView(endCard);
    }

    static String a() {
        return "ATTempContainer";
    }

    /** The player reports a new volume. */
    public void onVolumeChange(double volume) {
        volumeListener.a(volume);
    }

    static final class Settings {
        private final boolean h5EndCardOn;

        Settings(boolean h5EndCardOn) {
            this.h5EndCardOn = h5EndCardOn;
        }

        boolean L() {
            return h5EndCardOn;
        }
    }

    static final class PlayerView {
        private final H5EndCardView endCard;

        PlayerView(H5EndCardView endCard) {
            this.endCard = endCard;
        }

        H5EndCardView getH5EndCardView() {
            return endCard;
        }
    }

    /** The H5 end card; it keeps the volume it is given. */
    public static class H5EndCardView {
        private double volume = -1;

        public void volumeChange(double volume) {
            this.volume = volume;
        }

        public double getVolume() {
            return volume;
        }
    }
}
