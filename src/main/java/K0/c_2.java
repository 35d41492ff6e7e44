package K0;

import android.content.Context;

import com.google.android.gms.internal.ads.Pp;
import com.google.android.gms.internal.ads.no;

import p0.g_2;

/**
 * Runnable around a single Pp call, so the load can be handed to any thread or handler.
 */
public final class c_2 implements Runnable {

    public final Context e;
    public final b_2 h;
    public final g_2 g;
    public final String f;

    public c_2(
            Context context, String adUnitId, g_2 adRequest, b_2 callback) {
        this.e = context;
        this.f = adUnitId;
        this.g = adRequest;
        this.h = callback;
    }

    @Override
    public final void run() {
        try {
            new Pp(e, f).d(g.a(), h);
        } catch (IllegalStateException ex) {
            no.c(e).b(ex, "RewardedInterstitialAd.load");
        }
    }
}
