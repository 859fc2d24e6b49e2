/*
 * Holds one string, zze, which zzr sets along with bit 1 of zzd. It answers zzdh's numbered
 * requests through zze(int, Object, Object).
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzs extends zzdh implements zzep {
    static final zzs zzb;
    int zzd;
    String zze = "";

    static {
        zzs defaultInstance = new zzs();
        zzb = defaultInstance;
        zzdh.zzx(zzs.class, defaultInstance);
    }

    private zzs() {
    }

    public static zzr zza() {
        return (zzr) zzb.zzo();
    }

    @Override // com.google.android.gms.internal.atv_ads_framework.zzdh
    protected final Object zze(int method, Object arg0, Object arg1) {
        // Method 3 returns zzu's result for the default instance, method 4 a new zzs, method 5 a
        // new zzr builder and method 6 zzb itself.
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        return methodIndex != 5 ? null : zzb;
                    }
                    return new zzr(null);
                }
                return new zzs();
            }
            return zzu(zzb, "", new Object[]{"", ""});
        }
        return (byte) 1;
    }
}
