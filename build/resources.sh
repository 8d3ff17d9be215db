#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks the AAR dependencies that Maven leaves off the class path,
# merges their classes into target/classes, and makes the R classes and the resource package that
# Robolectric reads with Debian's aapt. Arguments: the build folder, the jetifier class path.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
app_packages="com.a1s.naviguide.core com.a1s.naviguide.main com.a1s.naviguide.plan com.a1s.naviguide.profile com.a1s.naviguide.resources com.a1s.naviguide.auth"
x=$out/aar-x
rm -rf "$x" "$out/generated-sources/r"
mkdir -p "$x" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() packages=($app_packages)
# The sticky-headers library is built on the old support RecyclerView: jetifier rewrites it to androidx.
sticky=$out/aar/library-0.4.3.aar
if [ -f "$sticky" ] && unzip -p "$sticky" classes.jar > "$out/sticky.jar" && unzip -p "$out/sticky.jar" | grep -ac android/support > /dev/null; then
  java -cp "$2" "$top/build/Jetify.java" "$sticky" "$sticky.tmp" && mv "$sticky.tmp" "$sticky"
fi
for a in "$out"/aar/*.aar; do
  d=$x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out/classes" && unzip -qo "$j" -x 'META-INF/*' && { unzip -qo "$j" 'META-INF/*.kotlin_module' 2>/dev/null || true; })
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id -M "$top/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$top/src/main/res" "${res[@]}" --extra-packages "$extra" -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.belridex.app
PROPS
