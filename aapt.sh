#!/usr/bin/env bash
# Unpacks every AAR, puts its classes on the class path, then makes R and the resource
# package of the app and its libraries with Debian's aapt.
# Usage: aapt.sh <folder of the AARs> <build folder>
set -euo pipefail
aars=$1 target=$2
mkdir -p "$target/classes" "$target/test-libs" "$target/generated-sources/r"
res=() packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}/
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  out="$target/classes"
  # androidx.test's monitor comes with Robolectric and belongs on the test class path only (surefire adds test-libs).
  [[ $(basename "$aar") == monitor-* ]] && out="$target/test-libs"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$out"
  done
  [[ -d ${aar}res ]] && res+=(-S "${aar}res")
  if [[ -s ${aar}R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/trackerfamily.ap_" --extra-packages "$extra"
