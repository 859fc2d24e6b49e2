/*
 * Holds the data that zzab fills. The field zzf has its type tracked by zze: 0 until set, 5 for
 * zzaa and 6 for zzn. Four optional parts have presence bits in zzd: 1 for zzg, 2 for zzh, 4 for
 * zzi and 8 for zzj.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzac extends zzdh implements zzep {
    static final zzac zzb;
    int zzd;
    Object zzf;
    int zze = 0;
    zzs zzi;
    zzu zzg;
    zzp zzj;
    zzk zzh;

    static {
        zzac defaultInstance = new zzac();
        zzb = defaultInstance;
        zzdh.zzx(zzac.class, defaultInstance);
    }

    private zzac() {
    }

    public static zzab zza() {
        return (zzab) zzb.zzo();
    }

    @Override // com.google.android.gms.internal.atv_ads_framework.zzdh
    protected final Object zze(int method, Object arg0, Object arg1) {
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        return methodIndex != 5 ? null : zzb;
                    }
                    return new zzab(null);
                }
                return new zzac();
            }
            // Method 3 also lists zzaa.class and zzn.class, the two types that zzf may hold.
            return zzu(zzb, "", new Object[]{"", "", "", "", "", "", "", zzaa.class, zzn.class});
        }
        return (byte) 1;
    }
}
