#!/usr/bin/env bash
# Build step (generate-sources): unpacks the aar dependencies that copy-dependencies put in
# target/aar, puts their classes where javac and Robolectric see them, and runs aapt to make
# R (app and marking library) and target/resources.ap_ from src/main/res and the aars' res.
set -e
fw="$1"
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-aar $t/generated-sources/r $t/aar-x
res=(); pkgs=com.brabevel.yymarkviewlibrary
for aar in $t/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar-x/$n
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
  out=$t/classes; [[ $n == androidx.test.* ]] && out=$t/test-aar
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [[ $n != androidx.test.* ]] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$pkgs" -I "$fw" -J $t/generated-sources/r -F $t/resources.ap_
