/*
 * Builder for zzs whose one setter stores the string as given, null included, and sets bit 1 of
 * zzd.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzr extends zzdf implements zzep {
    private zzr() {
        super(zzs.zzb);
    }

    zzr(zzg marker) {
        super(zzs.zzb);
    }

    public final zzr zza(String value) {
        zzm();
        ((zzs) this.zza).zzd |= 1;
        ((zzs) this.zza).zze = value;
        return this;
    }
}
