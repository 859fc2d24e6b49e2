/*
 * Builder for zzp. zzc stores its int minus one in zze with bit 1, while zzb and zza store
 * non-null strings in zzf and zzg with bits 2 and 4; each returns this.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzo extends zzdf implements zzep {
    private zzo() {
        super(zzp.zzb);
    }

    zzo(zzg marker) {
        super(zzp.zzb);
    }

    public final zzo zzb(String value) {
        zzm();
        value.getClass();
        ((zzp) this.zza).zzd |= 2;
        ((zzp) this.zza).zzf = value;
        return this;
    }

    public final zzo zzc(int value) {
        zzm();
        ((zzp) this.zza).zze = value - 1;
        ((zzp) this.zza).zzd |= 1;
        return this;
    }

    public final zzo zza(String value) {
        zzm();
        value.getClass();
        ((zzp) this.zza).zzd |= 4;
        ((zzp) this.zza).zzg = value;
        return this;
    }
}
