/*
 * Holds a string zze and a boolean zzf that zzj sets, with bits 1 and 2 of zzd recording which
 * were set. It answers zzdh's numbered requests through zze.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzk extends zzdh implements zzep {
    static final zzk zzb;
    int zzd;
    String zze = "";
    boolean zzf;

    static {
        zzk defaultInstance = new zzk();
        zzb = defaultInstance;
        zzdh.zzx(zzk.class, defaultInstance);
    }

    private zzk() {
    }

    public static zzj zza() {
        return (zzj) zzb.zzo();
    }

    @Override // com.google.android.gms.internal.atv_ads_framework.zzdh
    protected final Object zze(int method, Object arg0, Object arg1) {
        // For example, method 4 gives index 3 and returns a fresh zzk, method 1 returns the byte
        // 1, and 0, 2 or anything above 6 returns null.
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        return methodIndex != 5 ? null : zzb;
                    }
                    return new zzj(null);
                }
                return new zzk();
            }
            return zzu(zzb, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }
}
