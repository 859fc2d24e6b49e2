/*
 * Builder for zzk. Each setter calls zzm(), writes a field, sets its zzd bit (1 for the string, 2
 * for the flag) and returns this; a null string throws.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzj extends zzdf implements zzep {
    private zzj() {
        super(zzk.zzb);
    }

    zzj(zzg marker) {
        super(zzk.zzb);
    }

    public final zzj zzb(boolean flag) {
        zzm();
        ((zzk) this.zza).zzd |= 2;
        ((zzk) this.zza).zzf = flag;
        return this;
    }

    public final zzj zza(String value) {
        zzm();
        value.getClass();
        ((zzk) this.zza).zzd |= 1;
        ((zzk) this.zza).zze = value;
        return this;
    }
}
