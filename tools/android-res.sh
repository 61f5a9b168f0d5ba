#!/usr/bin/env bash
# Makes what an Android build would make from the AARs and src/main/res, with Debian's aapt (v1):
# unpacks the AARs (their classes into target/classes, the test-only ones into target/test-classes),
# mends the library resources aapt v1 rejects, then packages all resources into resources.ap_ and
# writes R.java for the app and for every library package.
# Usage: android-res.sh <project dir> <output dir (target/android)>
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/test-aar" "$base/target/classes" "$base/target/test-classes"

unpack() { # <aar dir> <unpack dir> <classes dir>
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$2/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            unzip -q -o "$aar" -d "$dir"
            # aapt v1: an <id name=".."/> element and a format on an android: attribute inside declare-styleable
            if [ -d "$dir/res" ]; then
                find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
            fi
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$3"
        done
    done
    return 0
}
unpack "$out/aars" "$out/aar" "$base/target/classes"
unpack "$out/test-aars" "$out/test-aar" "$base/target/test-classes"

# Every library id, declared up front: some library layouts refer to @id/x before it is defined.
ids="$out/ids/values/aar_ids.xml"
mkdir -p "$(dirname "$ids")"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    cat "$out"/aar/*/R.txt 2>/dev/null | awk '$1=="int" && $2=="id" {print "    <item type=\"id\" name=\"" $3 "\"/>"}' | sort -u
    echo '</resources>'
} > "$ids"

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$out"/aar/*/; do
    dir=${dir%/}
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
res_args+=(-S "$out/ids")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$out/r"
mkdir -p "$out/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$out/r" -F "$out/resources.ap_"
