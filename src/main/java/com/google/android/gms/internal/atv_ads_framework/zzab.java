/*
 * Builder for zzac that starts from the default instance zzac.zzb. Each setter calls zzm(), writes
 * one field of this.zza and returns this for chaining. Object arguments are checked with
 * getClass(), so a null argument throws NullPointerException before the field is written.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzab extends zzdf implements zzep {
    private zzab() {
        super(zzac.zzb);
    }

    zzab(zzg marker) {
        super(zzac.zzb);
    }

    /**
     * zzf and zzb share the field zzf, and zze is set to 5 or 6 to record which type it holds. The
     * later call replaces the earlier one.
     */
    public final zzab zzf(zzaa value) {
        zzm();
        value.getClass();
        ((zzac) this.zza).zzf = value;
        ((zzac) this.zza).zze = 5;
        return this;
    }

    public final zzab zzb(zzn value) {
        zzm();
        value.getClass();
        ((zzac) this.zza).zzf = value;
        ((zzac) this.zza).zze = 6;
        return this;
    }

    public final zzab zzd(zzt builder) {
        zzm();
        zzu built = (zzu) builder.zzi();
        built.getClass();
        ((zzac) this.zza).zzg = built;
        ((zzac) this.zza).zzd |= 1;
        return this;
    }

    public final zzab zza(zzk value) {
        zzm();
        value.getClass();
        ((zzac) this.zza).zzh = value;
        ((zzac) this.zza).zzd |= 2;
        return this;
    }

    public final zzab zzc(zzo builder) {
        zzm();
        zzp built = (zzp) builder.zzi();
        built.getClass();
        ((zzac) this.zza).zzj = built;
        ((zzac) this.zza).zzd |= 8;
        return this;
    }

    public final zzab zze(zzs value) {
        zzm();
        value.getClass();
        ((zzac) this.zza).zzi = value;
        ((zzac) this.zza).zzd |= 4;
        return this;
    }
}
