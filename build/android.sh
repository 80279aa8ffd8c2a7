#!/usr/bin/env bash
# Build step that Maven runs at generate-sources (see pom.xml): unpacks the classes of the AARs that
# maven-dependency-plugin copied, and links the app's and the AARs' resources with Debian's aapt into
# the resource apk that Robolectric reads, generating R for the packages without a committed R.
set -euo pipefail
target=$1
gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

# aapt warns about each use of the stub's attributes, which lie past Debian's table: those lines go.
quiet() { grep -v 'ResourceType W' || true; }
x=$target/aar-x
res=$target/aar-res
rm -rf "$x" "$res" "$gen" "$target/aapt"
mkdir -p "$x" "$res" "$gen" "$target/aapt" "$target/classes" "$target/test-classes"

# Classes: the runtime AARs go to classes, the test-only ones (in aar-test alone) to test-classes.
for d in "$target"/aar-test/*/; do
    name=$(basename "$d")
    unzip -qo "$d"/*.aar -d "$x/$name"
    dest=$target/classes
    [ -d "$target/aar/$name" ] || dest=$target/test-classes
    for jar in "$x/$name"/classes.jar "$x/$name"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
done

# Resources: aapt v1 rejects two forms in AAR values files, so each res folder is copied and rewritten.
sources=(-S "$base/src/main/res")
packages=com.cynovio.android.ocr.ui
for d in "$x"/*/; do
    name=$(basename "$d")
    [ -d "$target/aar/$name" ] || continue
    package=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages=$packages:$package
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        cp -r "$d/res" "$res/$name"
        find "$res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
        sources+=(-S "$res/$name")
    fi
done

# A tiny framework package that declares the newer framework attributes that the AARs use, with
# their ids from android-all 15, since Debian's framework-res.apk is API 29.
stub=$target/aapt/framework-stub
mkdir -p "$stub/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$stub/AndroidManifest.xml"
cat > "$stub/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -I "$framework" -F "$stub.apk" 2>&1 | quiet

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${sources[@]}" \
    -I "$framework" -I "$stub.apk" \
    -J "$gen" --custom-package aapt.unused --extra-packages "$packages" \
    --output-text-symbols "$target/aapt" \
    -F "$target/aapt/resources.ap_" 2>&1 | quiet
rm -rf "$gen/aapt"
