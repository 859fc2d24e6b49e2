/*
 * Builder for zzu. zza and zzb store non-null strings in zze and zzf, set bits 1 and 2 of zzd, and
 * return this for chaining.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzt extends zzdf implements zzep {
    private zzt() {
        super(zzu.zzb);
    }

    zzt(zzg marker) {
        super(zzu.zzb);
    }

    public final zzt zza(String value) {
        zzm();
        value.getClass();
        ((zzu) this.zza).zzd |= 1;
        ((zzu) this.zza).zze = value;
        return this;
    }

    public final zzt zzb(String value) {
        zzm();
        value.getClass();
        ((zzu) this.zza).zzd |= 2;
        ((zzu) this.zza).zzf = value;
        return this;
    }
}
