#!/usr/bin/env bash
# Unpacks the AARs (classes to target/classes, res/ kept for aapt), then builds the app's resources with Debian's aapt: R classes for the app and every AAR package,
# resources.ap_, and the test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$1 target=$2
aars=$target/aars gen=$target/generated-sources/r
manifest=$base/src/main/AndroidManifest.xml
mkdir -p "$gen" "$target/classes/com/android/tools"
for f in "$target"/aar-files/*.aar; do
    d=$aars/$(basename "$f" .aar)
    [ "$f" -nt "$d" ] || continue
    rm -rf "$d" && mkdir -p "$d"
    unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$target/classes"
    done
    touch "$d"
done
args=() pkgs=()
for d in "$aars"/*/; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    if [ -f "$d/AndroidManifest.xml" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
        [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
    fi
done
extra=$(printf '%s:' "${pkgs[@]}")com.callavio.imagepreview:com.like.view
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -S "$base/src/main/res" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.talvonex.agent
PROPS
