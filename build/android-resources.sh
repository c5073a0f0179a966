#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, then makes R and the binary
# resource table with Debian's aapt, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-aar-classes $T/generated-sources/r $T/test-classes/com/android/tools

res=(-S src/main/res)
packages=com.calberia.juxian:com.live.calberia.juxian:com.live.tidemedia.juxian
unpack() { # $1 = aar, $2 = where its classes go
    local d=$T/aars/unpacked/$(basename "$1" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    if [ "$2" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
}
for a in $T/aars/main/*.aar; do [ -e "$a" ] && unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do # those only the tests bring (Robolectric's)
    [ -e "$a" ] && [ ! -e $T/aars/main/$(basename "$a") ] && unpack "$a" $T/test-aar-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
