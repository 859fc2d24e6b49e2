/*
 * Holds an int zze and two strings, zzf and zzg, all set through zzo, with bits 1, 2 and 4 of zzd
 * marking which were set. The default instance zzb is created when the class loads and is passed
 * to zzdh.zzx. zza() casts that instance's zzo() result to zzo.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzp extends zzdh implements zzep {
    static final zzp zzb;
    int zzd;
    int zze;
    String zzf = "";
    String zzg = "";

    static {
        zzp defaultInstance = new zzp();
        zzb = defaultInstance;
        zzdh.zzx(zzp.class, defaultInstance);
    }

    private zzp() {
    }

    public static zzo zza() {
        return (zzo) zzb.zzo();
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
                    return new zzo(null);
                }
                return new zzp();
            }
            return zzu(zzb, "", new Object[]{"", "", zzq.zza, "", ""});
        }
        return (byte) 1;
    }
}
