/*
 * Holds three ints, zze, zzf and zzg, each filled by zzm with its argument minus one. Bits 1, 2
 * and 4 of zzd mark which were set. Its zze(int, Object, Object) answers the numbered requests of
 * zzdh.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzn extends zzdh implements zzep {
    static final zzn zzb;
    int zzd;
    int zze;
    int zzg;
    int zzf;

    static {
        zzn defaultInstance = new zzn();
        zzb = defaultInstance;
        zzdh.zzx(zzn.class, defaultInstance);
    }

    private zzn() {
    }

    public static zzm zza() {
        return (zzm) zzb.zzo();
    }

    @Override // com.google.android.gms.internal.atv_ads_framework.zzdh
    protected final Object zze(int method, Object arg0, Object arg1) {
        // For example, method 6 gives index 5 and returns the default instance zzb.
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        return methodIndex != 5 ? null : zzb;
                    }
                    return new zzm(null);
                }
                return new zzn();
            }
            return zzu(zzb, "", new Object[]{"", "", zzi.zza, "", zzh.zza, "", zzl.zza});
        }
        return (byte) 1;
    }
}
