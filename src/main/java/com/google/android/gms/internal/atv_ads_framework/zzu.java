/*
 * Holds two strings, zze and zzf, filled by zzt, with bits 1 and 2 of zzd recording which were
 * set. The static block creates the default instance zzb and passes it to zzdh.zzx. zzab stores
 * the result of a zzt builder's zzi() in zzac.zzg.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzu extends zzdh implements zzep {
    static final zzu zzb;
    int zzd;
    String zze = "";
    String zzf = "";

    static {
        zzu defaultInstance = new zzu();
        zzb = defaultInstance;
        zzdh.zzx(zzu.class, defaultInstance);
    }

    private zzu() {
    }

    public static zzt zza() {
        return (zzt) zzb.zzo();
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
                    return new zzt(null);
                }
                return new zzu();
            }
            return zzu(zzb, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }
}
