#!/usr/bin/env bash
# Debian's aapt makes R.java for the app and for every AAR that reads its own R, and the resources
# APK that Robolectric loads (target/resources.ap_).
set -euo pipefail
root="$1"; exploded="$2"; target="$3"
res=(-S "$root/src/main/res"); pkgs=()
for d in "$exploded"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$target/generated-sources/r"
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" "${res[@]}" "${extra[@]}"
