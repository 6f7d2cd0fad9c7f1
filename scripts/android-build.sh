#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources:
# 1. unpacks the classes.jar of every AAR dependency onto the class path
#    (target/classes; androidx.test:monitor, a test AAR, into target/aar-test-classes);
# 2. runs Debian's aapt over the manifest, res/ and assets/: R.java with final ids and
#    the binary resource package that Robolectric loads (test_config.properties).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/aar-test-classes" "$target/test-classes/com/android/tools"
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dest="$target/classes"
  case "$(basename "$aar")" in androidx.test.*) dest="$target/aar-test-classes";; esac
  tmp="$(mktemp -d)"
  unzip -q -o "$aar" classes.jar -d "$tmp" 2>/dev/null || true
  [ -f "$tmp/classes.jar" ] && { unzip -q -o "$tmp/classes.jar" -d "$dest" -x "META-INF/*" || [ $? -eq 11 ]; }
  rm -rf "$tmp"
done

main="$base/src/main"
gen="$target/generated-sources/r"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$main/AndroidManifest.xml" -S "$main/res" \
  -A "$main/assets" -I "$framework" -F "$target/resources.ap_" --custom-package br.org.fenletix.guiauol
# Manifest.java stays hand-written.
rm -f "$gen/br/org/fenletix/guiauol/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_merged_resources=$main/res
android_merged_assets=$main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=br.org.fenletix.guiauol
PROPS
