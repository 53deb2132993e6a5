#!/bin/bash
# Runs after maven-dependency-plugin copied every AAR to target/aar/*.aar.
# 1) AAR classes (classes.jar, libs/*.jar) -> target/classes (javac and surefire see that folder)
# 2) aapt: R.java (constant ids) for the app + every library package with resources,
#    and the linked resource APK target/resources.ap_ that Robolectric loads.
set -euo pipefail
A=target/aar; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/classes target/generated-sources/r
S=(); P=()
for f in "$A"/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -n "$(ls -A "$d"/res 2>/dev/null)" ] || continue
  find "$d"/res -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +  # aapt2-only shorthand
  S+=(-S "$d"/res)
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)")
done
set -x
aapt package -f -m --auto-add-overlay -I "$FW" -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)"
