#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes and
# packages the app's and their resources with Debian's aapt: target/app.ap_ (with the assets)
# and the libraries' R sources in target/generated-sources/r. The app's own R is src/main/java's.
set -eu
framework=$1
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
packageOf() { sed -n -E 's/.*package="([^"]*)".*/\1/p' "$1" | head -n 1; }
overlays=() packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    [ -f "$dir/classes.jar" ] && (cd target/classes && jar xf "$OLDPWD/$dir/classes.jar")
    if [ -d "$dir/res" ]; then
        # aapt v1 reads no AAPT2 <id name="x"/> in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        overlays+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(packageOf "$dir/AndroidManifest.xml")")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
    -A src/main/assets -I "$framework" -F target/app.ap_ -J target/generated-sources/r \
    --extra-packages "$extra"
# The app's R is the hand-kept src/main/java one, whose ids public.xml pins.
manifestPackage=$(packageOf src/main/AndroidManifest.xml)
rm -rf "target/generated-sources/r/${manifestPackage//.//}"
