#!/usr/bin/env bash
# Build step for Maven (see pom.xml): unpacks the AARs that Maven copied to target/aar, runs Debian's aapt
# on src/main/res with the AARs' resources (R classes into target/generated-sources/aapt, the resource
# table into target/resources.ap_ for Robolectric) and puts the AARs' classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
gen=$target/generated-sources/aapt
rm -rf "$target/aar-x" "$gen"
mkdir -p "$target/aar-x" "$gen" "$target/classes"
res_args=() packages=()
for aar in "$target"/aar/*.aar; do
    dir=$target/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 reads no <id> tag (aapt2's form) in values
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
    -m -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
# the app's own R.java with its fixed ids is kept by hand in src/main/java
rm -f "$gen/minenix/fitmentmanager/R.java"
