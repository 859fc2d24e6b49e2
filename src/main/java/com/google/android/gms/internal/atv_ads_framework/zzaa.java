/*
 * Keeps a list in zze and answers the numbered requests of its base type zzdh through zze(int,
 * Object, Object). The default instance zzd is built when the class loads and is passed to
 * zzdh.zzx. Builders come from zza(), and they call zzf() before each append so that zzf() can
 * swap in a larger copy first.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzaa extends zzdh implements zzep {
    private static final zzdn zzb = new zzy();
    static final zzaa zzd;
    zzdm zze = zzr();

    static {
        zzaa defaultInstance = new zzaa();
        zzd = defaultInstance;
        zzdh.zzx(zzaa.class, defaultInstance);
    }

    private zzaa() {
    }

    public static zzz zza() {
        return (zzz) zzd.zzo();
    }

    // Swaps in a larger copy of the list (10 entries, or double the size) unless zzc() allows it as is.
    final void zzf() {
        zzdm list = this.zze;
        if (!list.zzc()) {
            int size = list.size();
            this.zze = list.zzg(size == 0 ? 10 : size + size);
        }
    }

    @Override // com.google.android.gms.internal.atv_ads_framework.zzdh
    protected final Object zze(int method, Object arg0, Object arg1) {
        // Method numbers are 1-based. Method 5 becomes index 4 and returns a new zzz, method 6
        // returns zzd, and 0, 2 or anything over 6 returns null.
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        return methodIndex != 5 ? null : zzd;
                    }
                    return new zzz(null);
                }
                return new zzaa();
            }
            return zzu(zzd, "", new Object[]{"", zzw.zza});
        }
        return (byte) 1;
    }
}
