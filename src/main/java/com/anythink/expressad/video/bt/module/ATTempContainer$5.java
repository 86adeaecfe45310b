/*
 * Receives volume changes through the e.b callback, logs each one and forwards it to the enclosing
 * container's H5 end card view.
 */
package com.anythink.expressad.video.bt.module;

import com.anythink.expressad.atsignalcommon.d.e;
import com.anythink.expressad.foundation.g.n;

final class ATTempContainer$5 implements e.b {
    final ATTempContainer container;

    ATTempContainer$5(final ATTempContainer container) {
        this.container = container;
    }

    @Override
    public final void a(final double volume) {
        n.c(ATTempContainer.a(), "volume is : " + volume);
        try {
            // Forward the volume change to the H5 end card when it is present
            if (this.container.C.L() && this.container.g_3 != null && this.container.g_3.getH5EndCardView() != null) {
                this.container.g_3.getH5EndCardView().volumeChange(volume);
            }
        }
        catch (Exception ex) {
            n.c(ATTempContainer.a(), ex.getMessage());
        }
    }
}
