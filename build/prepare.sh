#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes, target/test-classes), compiles the resources with Debian's aapt
# (R sources in target/generated-sources/r, the resource table in target/resources.ap_) and
# writes the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" && mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # $1: folder of AARs, $2: where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = "$T/aars/test" ] && [ -e "$T/aars/main/$(basename "$aar")" ] && continue
    dir="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$(realpath "../../../$aar")")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$j" ] && (cd "$2" && jar xf "$(realpath "../../$j")")
    done
    rm -rf "$2/META-INF"
  done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

# The app's res first, then material's: the first -S wins a clash.
res=(-S src/main/res)
packages=()
for aar in "$T"/aars/main/material-* "$T"/aars/main/*; do
  dir="$T/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] || continue
  case " ${res[*]} " in *" $dir/res "*) continue ;; esac
  res+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$pkg" in androidx.cardview|androidx.drawerlayout) continue ;; esac
  [ -s "$dir/R.txt" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res[@]}" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$(realpath "$T/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.welvelio.patientvagtam
CONF
