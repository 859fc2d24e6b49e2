/*
 * Builder for zzn. Each setter stores its argument minus one in one int field and sets that
 * field's bit in zzd (1, 2 or 4).
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzm extends zzdf implements zzep {
    private zzm() {
        super(zzn.zzb);
    }

    zzm(zzg marker) {
        super(zzn.zzb);
    }

    /**
     * For example, zza(3) stores 2 in zze and sets bit 1.
     */
    public final zzm zza(int value) {
        zzm();
        ((zzn) this.zza).zze = value - 1;
        ((zzn) this.zza).zzd |= 1;
        return this;
    }

    public final zzm zzc(int value) {
        zzm();
        ((zzn) this.zza).zzf = value - 1;
        ((zzn) this.zza).zzd |= 2;
        return this;
    }

    public final zzm zzb(int value) {
        zzm();
        ((zzn) this.zza).zzg = value - 1;
        ((zzn) this.zza).zzd |= 4;
        return this;
    }
}
