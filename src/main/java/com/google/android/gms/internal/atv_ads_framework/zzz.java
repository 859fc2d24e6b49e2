/*
 * Builder for zzaa that appends items to its list zze.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzz extends zzdf implements zzep {
    private zzz() {
        super(zzaa.zzd);
    }

    zzz(zzg marker) {
        super(zzaa.zzd);
    }

    public final zzz zza(Iterable iterable) {
        zzm();
        ((zzaa) this.zza).zzf();
        // zzf() runs once before the loop, not once per item. Each element is cast to zzx, so a
        // foreign element throws ClassCastException and a null element throws on item.zza().
        for (zzx item : (Iterable<zzx>) iterable) {
            ((zzaa) this.zza).zze.zzh(item.zza());
        }
        return this;
    }

    public final zzz zzb(zzx item) {
        zzm();
        item.getClass();
        ((zzaa) this.zza).zzf();
        ((zzaa) this.zza).zze.zzh(item.zza());
        return this;
    }
}
