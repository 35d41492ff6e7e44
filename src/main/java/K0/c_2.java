/*
 * Holds a context, ad unit id, g_2 request and b_2 callback so the call can run later as a
 * Runnable; run builds a Pp from the context and id and passes adRequest.a() and the callback to
 * its d.
 */
package K0;

import android.content.Context;

import com.google.android.gms.internal.ads.Pp;
import com.google.android.gms.internal.ads.no;

import p0.g_2;

public final class c_2 implements Runnable {

    public final Context context;
    public final b_2 callback;
    public final g_2 adRequest;
    public final String adUnitId;

    public c_2(
            Context context, String adUnitId, g_2 adRequest, b_2 callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new Pp(context, adUnitId).d(adRequest.a(), callback);
        } catch (IllegalStateException ex) {
            // Other exception types are not caught here and leave run.
            no.c(context).b(ex, "RewardedInterstitialAd.load");
        }
    }
}
