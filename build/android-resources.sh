#!/usr/bin/env bash
# Unpacks the AARs that Maven copied under target/aar, puts their classes where javac and surefire
# see them, and runs Debian's aapt to make R for the app and for each library package.
# Usage: android-resources.sh <build dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/aar/unpacked
rm -rf "$out"
mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

res_args=()
packages=()
for scope in main test; do
    [ "$scope" = main ] && classes=$target/classes || classes=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$out/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        [ "$scope" = main ] && [ -d "$dir/res" ] || continue
        # aapt 1 rejects the AAPT2-only forms of ids and of re-declared framework attributes.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
            -e 's#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
        # aapt 1 also rejects @id/x used before its @+id/x: declare every id up front.
        ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$dir/res" 2>/dev/null | sed 's#@+id/##' | sort -u || true)
        if [ -n "$ids" ]; then
            mkdir -p "$dir/res/values"
            { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
              for id in $ids; do echo "<item type=\"id\" name=\"$id\"/>"; done
              echo '</resources>'; } > "$dir/res/values/aapt-ids.xml"
        fi
        res_args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/aapt" --extra-packages "$extra" \
    -F "$target/app-resources.ap_"
