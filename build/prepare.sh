#!/usr/bin/env bash
# Runs in the build module's generate-sources phase: puts the AARs' classes into this module's
# classes, lays out the app sources to compile, and makes R and the resource table with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/build/target; OUT=$T/classes
rm -rf $T/aar-x $T/app-src $T/generated-sources/r $T/res-ids
mkdir -p $T/aar-x $OUT/com/android/tools $T/generated-sources/r $T/res-ids/values $T/app-src

# 1. every AAR's classes.jar and libs (and the plain jars) unpacked; res dirs and packages listed
res_args=(); pkgs=()
for f in $T/aars/*; do
  n=$(basename "$f"); d=$T/aar-x/${n%.*}
  case "$f" in
    *.jar) unzip -qqo "$f" -d $OUT -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' 2>/dev/null || true;;
    *.aar)
      unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qqo "$j" -d $OUT -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' 2>/dev/null || true; done
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi;;
  esac
done

# 2. the sources to compile: src/main/java less R$id.java (its ids are pinned in step 3)
for p in $(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) ! -name 'R$id.java' | sed 's|^\./||'); do
  mkdir -p "$T/app-src/$(dirname "$p")"; ln -sf "$PWD/src/main/java/$p" "$T/app-src/$p"
done

# 3. the pinned numbers: every id of R$id.java
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' 'src/main/java/com/melrodor/aivp/R$id.java' |
    while read -r n v; do printf '<item type="id" name="%s"/><public type="id" name="%s" id="0x%x"/>\n' "$n" "$n" "$v"; done
  echo '</resources>'
} > $T/res-ids/values/public.xml

# 4. R for the app and for every library package, and the resource table Robolectric reads
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S $T/res-ids -S src/main/res "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $T/app.ap_ 2>&1 |
  grep -v 'warning' >&2 || true
[ -f $T/app.ap_ ] || { echo "aapt failed" >&2; exit 1; }
cat > $OUT/com/android/tools/test_config.properties <<P
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melrodor.aivp
P
