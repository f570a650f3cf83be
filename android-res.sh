#!/usr/bin/env bash
# Run by the pom in generate-sources. Turns the AARs that Maven copied to target/aar into what javac,
# aapt and Robolectric need: their classes in target/classes, R classes, target/resources.ap_ and
# com/android/tools/test_config.properties. Also turns the .aidl files into Java (Debian's aidl).
# Needs bash, unzip, perl, javac, aapt and aidl (apt-get install aapt aidl).
set -euo pipefail
T=target
S=(); P=()
rm -rf $T/r $T/assets && mkdir -p $T/r $T/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -rn "$d/assets/." $T/assets/
  [ -s "$d/R.txt" ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# AARs are built by aapt2; rewrite the aapt2-only syntax they use into what aapt 1 accepts
read -r -d '' AAPT1_COMPAT <<'PL' || true
BEGIN { for my $f (@ARGV) { open my $h, "<", $f or next; local $/; my $t = <$h>; $m{$1} = $2 while $t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g } }
s/\@macro\/(\w+)/$m{$1}/g;                                 # <macro>: inline its value
s/\s*<macro name="[^"]*">[^<]*<\/macro>//g;
s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;  # <id name=x/> shorthand
s/(<attr) format="[^"]*"( name="android:)/$1$2/g;           # format= on an android: attr reads as a redefinition
s/(<attr name="android:[^"]*") format="[^"]*"/$1/g;
s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;  # fractions only in <item type="dimen">
s/"\@id\//"\@+id\//g if $ARGV =~ m{/layout[^/]*/};           # no forward reference to an id in a layout
PL
perl -0777 -i -pe "$AAPT1_COMPAT" $(find $T/aar -path '*/res/*.xml')
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A $T/assets \
  -I $T/android-framework.jar --extra-packages "$(IFS=:; echo "${P[*]}")" -J $T/r -F $T/resources.ap_
for f in $(find src/main/aidl -name "*.aidl" 2>/dev/null || true); do aidl -Isrc/main/aidl -o$T/r "$f"; done
javac -nowarn -cp $T/android-framework.jar -d $T/classes $(find $T/r -name '*.java')
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
