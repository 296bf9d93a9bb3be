#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aars and
# target/test-aars, puts their classes on the class path (target/classes, target/test-classes), and
# runs aapt once over the app's res and every AAR's res to make R and target/resources.ap_.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/assets

unpack() { # aar, classes dir
    local aar=$1 out=$T/aar/$(basename "$1" .aar)
    if [ ! -f "$out/.done" ]; then
        rm -rf "$out"; mkdir -p "$out"
        unzip -q -o "$aar" -d "$out"
        # aapt v1 does not read some aapt2-era syntax
        if [ -d "$out/res" ]; then
            grep -rl '<id name=' "$out/res" | xargs -r sed -i 's/<id name=\("[^"]*"\)[^/]*\/>/<item type="id" name=\1\/>/g' || true
            find "$out/res" -name '*.xml' -path '*values*' | xargs -r perl -0pi -e \
                's/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g'
            find "$out/res" -path '*layout*' -name '*.xml' | xargs -r sed -i 's/"@id\//"@+id\//g'
        fi
        touch "$out/.done"
    fi
    if [ ! -f "$out/.copied-$(basename $2)" ]; then
        [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$2"
        for j in "$out"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
        touch "$out/.copied-$(basename $2)"
    fi
}

RES=() PKGS=()
for aar in $T/aars/*.aar; do
    unpack "$aar" $T/classes
    out=$T/aar/$(basename "$aar" .aar)
    [ -d "$out/res" ] && RES+=(-S "$out/res")
    [ -d "$out/assets" ] && cp -r "$out/assets/." $T/assets/
    if [ -s "$out/R.txt" ]; then
        PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1))
    fi
done
for aar in $T/test-aars/*.aar; do [ -e "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes; done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -A $T/assets -I $FW --custom-package com.garravel.quitsmoking --extra-packages "$EXTRA" \
    -J $T/generated-sources/r -F $T/resources.ap_

# Robolectric finds the app's manifest and resources through this file on the test class path.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.garravel.quitsmoking
PROPS
