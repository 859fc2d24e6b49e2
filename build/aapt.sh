#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files into target/aar/NAME (classes.jar,
# libs/, res/, manifest), then compiles src/main/res with the libraries' res (unpacked by Maven under target/aar)
# into target/resources.ap_ with Debian's aapt, generates the R classes of the app's packages and
# of each library package, and writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
# R packages the code reads and the tree holds no R.java for (the manifest's package comes first)
APP_PACKAGES=com.belravel.nba.mobileapp:com.belrelia.app:com.belravel.concessions:com.belrelia.sdk:com.belrelia.sdk.events:com.belrelia.sdk.auth.legacy:com.belrelia.sdk.ui:com.belrelia.sdk.ui.widgets:io.rover.axs:io.rover.experiences:io.rover.ticketmaster:io.rover.debug:tv.freewheel.ad:com.belravel.customtabs.customtabtypes
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ "$d/.unpacked" -nt "$f" ] && continue
  rm -rf "$d" && mkdir -p "$d"
  unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'assets/*' -d "$d" 2>/dev/null || true
  touch "$d/.unpacked"
done
# a pre-AndroidX library is pointed at the AndroidX names once (build/jetify.py); the copies of
# its classes unpacked before that are removed from target/classes so the new ones replace them
for d in "$T"/aar/*/; do
  [ -f "$d/classes.jar" ] && [ ! -f "$d/.jetified" ] || continue
  if unzip -p "$d/classes.jar" | grep -ac 'android/support/v7/widget/RecyclerView' >/dev/null; then
    python3 build/jetify.py "$d/classes.jar"
    unzip -Z1 "$d/classes.jar" '*.class' | sed "s#^#$T/classes/#" | xargs rm -f
  fi
  touch "$d/.jetified"
done
args=()
pkgs=$APP_PACKAGES
for d in "$T"/aar/*/; do
  d=${d%/}
  [ -d "$d/res" ] || continue
  if [ ! -f "$d/.stripped" ]; then
    python3 build/strip_res.py "$d/res"
    touch "$d/.stripped"
  fi
  args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
mkdir -p "$T/generated-sources/r" "$T/robolectric-config/com/android/tools" src/main/assets
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${args[@]}" -I "$FW" -A src/main/assets \
  -m -J "$T/generated-sources/r" -F "$T/resources.ap_"
# Every package's R holds the same ids: the manifest package's R is compiled once (when the
# resources change) and copied under each other package's name into target/r-classes.
R="$T/generated-sources/r/com/belravel/nba/rockets/R.java"
cat "$T"/aar/*/.stripped-attrs > "$T/stripped-attrs.txt" 2>/dev/null || true
python3 build/r_patch.py "$R" "$T/stripped-attrs.txt"
sum=$( (md5sum "$R"; echo "$pkgs") | md5sum | cut -d' ' -f1)
if [ "$sum" != "$(cat "$T/r-classes.md5" 2>/dev/null)" ]; then
  rm -rf "$T/r-classes" "$T/r-compiled" && mkdir -p "$T/r-compiled"
  javac -J-Xmx2g -nowarn -d "$T/r-compiled" "$R"
  python3 build/r_classes.py "$T/r-compiled" com.belravel.nba.rockets "$pkgs" "$T/r-classes"
  echo "$sum" > "$T/r-classes.md5"
fi
cat > "$T/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.belravel.nba.rockets
PROPS
