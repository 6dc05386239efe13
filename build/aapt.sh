#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars/<scope>/, puts their classes
# on the class paths and links the app's resources with theirs: R for the app and for each library
# package but androidx.cardview, whose R is src/main/java/androidx/cardview/R.java.
# Usage: build/aapt.sh <target dir> <R source dir> <framework-res.apk>
set -e
T=$1; R=$2; FRAMEWORK=$3
res=(); pkgs=()
mkdir -p "$T/classes" "$T/test-classes" "$R"
for aar in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  out="$T/classes"
  if [ "$scope" = test ]; then out="$T/test-classes"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
  done
  if [ "$scope" = test ]; then continue; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -E 's/.*<manifest[^>]*package="([^"]+)".*/\1/')
  if [ "$p" != androidx.cardview ]; then pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$R" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$FRAMEWORK" --extra-packages "$extra" -F "$T/app.ap_"
