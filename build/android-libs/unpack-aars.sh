#!/usr/bin/env bash
# Unpacks each AAR of FILES_DIR: its res/ and manifest go to OUT_DIR/NAME/ (read by build/aapt.sh),
# its classes (classes.jar and libs/*.jar) into CLASSES_DIR, so that they stand on a class path.
# Usage: unpack-aars.sh FILES_DIR OUT_DIR CLASSES_DIR
set -euo pipefail
files=$1 outdir=$2 classes=$3
# When the set of AARs changed (a version raised, an AAR dropped), start over: the old one's res/
# and classes would clash with the new one's.
names=$(cd "$files" && ls *.aar 2>/dev/null || true)
[ "$names" = "$(cat "$outdir/.aars" 2>/dev/null)" ] || rm -rf "$outdir" "$classes"
mkdir -p "$outdir" "$classes"
for aar in "$files"/*.aar; do
  [ -f "$aar" ] || continue
  out="$outdir/$(basename "$aar" .aar)"
  [ "$out/.done" -nt "$aar" ] && continue
  rm -rf "$out" && mkdir -p "$out"
  unzip -qqo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$out" 2>/dev/null || [ $? -eq 11 ]
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d "$classes" 2>/dev/null || [ $? -eq 11 ]; }
  done
  # aapt 1 takes a format on a framework attribute in a styleable for a second definition
  # (constraintlayout 2.x has them): the framework's own format stands
  find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} + 2>/dev/null || true
  touch "$out/.done"
done
echo "$names" > "$outdir/.aars"
