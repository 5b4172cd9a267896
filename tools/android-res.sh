#!/usr/bin/env bash
# Android resources + AAR classes for a Maven build without the Android SDK.
# Run by exec-maven-plugin in generate-sources (cwd = project basedir).
# Usage: tools/android-res.sh <android-all.jar>      (AAPT=aapt selects the aapt 1 fallback)
#  1. unzips every AAR copied by maven-dependency-plugin (target/aars, target/aars-test)
#     and its classes.jar (+ libs/*.jar) into target/classes (target/test-classes)
#  2. builds target/android-stub/stub.apk: package 'android' (id 0x01) holding the public
#     attrs/colors that Debian's API-29 framework-res.apk lacks (android:lStar,
#     @android:color/system_*), with the ids read from android.R in android-all
#  3. rewrites aapt2-7+/AGP-isms of the AAR (and app) res copies into what Debian's
#     Android-10 tools accept (<macro>, <id name>, % dimens, format on android: attrs, @id fwd refs)
#  4. Debian aapt2 (default) or aapt: R.java for the app package (final ids: the code switches on R.id) and
#     target/resources.ap_ (the binary resources Robolectric loads); public.xml pins ids
#  5. one small R per AAR package whose nested classes extend the app's R classes
set -euo pipefail
ANDROID_ALL=${1:?path to android-all jar}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=${2:-target}   # the build directory (Maven passes ${project.build.directory})
command -v aapt2 >/dev/null || { echo "aapt/aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

# ---- 1. AARs -> classes + res ------------------------------------------------
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
unpack() { # $1 aar dir, $2 class output dir
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$(basename "$f" .aar)"
    unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/META-INF/versions" "$2/module-info.class"
}
unpack "$T/aars" "$T/classes"
unpack "$T/aars-test" "$T/test-classes"

# ---- 2. stub framework package for API 30+ public resources ------------------------
S="$T/android-stub"
if [ ! -f "$S/stub.apk" ] || [ "$S/stub.apk" -ot "$0" ]; then
  rm -rf "$S"; mkdir -p "$S/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$S/AndroidManifest.xml"
  aapt dump resources "$FW" 2>/dev/null > "$S/fw.txt"
  javap -constants -cp "$ANDROID_ALL" 'android.R$attr' 'android.R$color' > "$S/r.txt"
  perl -e '
    my ($fw, $r) = @ARGV; my (%have, %count);
    open F, $fw; while (<F>) {
      $have{"$1/$2"} = 1 if /spec resource 0x[0-9a-f]+ android:(\w+)\/(\S+):/;
      $count{$1 + 1} = $2 if /^    type (\d+) configCount=\d+ entryCount=(\d+)/;
    }
    my $type; my %max; my @out; my %typeid = (attr => 1, color => 6);
    open R, $r; while (<R>) {
      $type = $1 if /class android\.R\$(\w+)/;
      next unless /public static final int (\w+) = (\d+);/;
      my ($name, $id) = ($1, $2);
      next if $have{"$type/$name"};
      my $e = $id & 0xffff; $max{$type} = $e if $e > ($max{$type} // -1);
      my $fmt = $name eq "lStar" ? " format=\"float\"" : "";
      push @out, $type eq "attr" ? "<attr name=\"$name\"$fmt/>" : "<color name=\"$name\">#ff000000</color>";
      push @out, sprintf("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>", $type, $name, $id);
    }
    # the first package of a resource type decides its entry count for bag lookups:
    # pad the stub types up to the framework size
    for my $t (keys %typeid) {
      my $n = $count{$typeid{$t}} // 0;
      next unless $n > ($max{$t} // -1) + 1;
      push @out, $t eq "attr" ? "<attr name=\"zz_stub_pad\"/>" : "<color name=\"zz_stub_pad\">#00000000</color>";
      push @out, sprintf("<public type=\"%s\" name=\"zz_stub_pad\" id=\"0x01%02x%04x\"/>", $t, $typeid{$t}, $n - 1);
    }
    print "<resources>\n", join("\n", @out), "\n</resources>\n";
  ' "$S/fw.txt" "$S/r.txt" > "$S/res/values/values.xml"
  aapt package -f -x -M "$S/AndroidManifest.xml" -S "$S/res" -F "$S/stub.apk"
fi

# ---- 3. aapt2-isms -> aapt 1 syntax (on copies: target/aar/*/res, target/app-res) ---
#  <macro> (inlined), <id name=".."/> (-> <item type="id">),
#  format="..." on android: attrs inside declare-styleable (aapt 1 reads it as a redefinition),
#  forward @id/x references in layouts (aapt 1 wants @+id/x)
rm -rf "$T/app-res"; cp -r src/main/res "$T/app-res"
for d in "$T/app-res" "$T"/aar/*/res; do
  files=$(grep -rlE -e '<macro |@macro/|<id |<attr [^>]*name="android:|%</dimen>' "$d" || true)
  [ -n "$files" ] || continue
  RESDIR="$d" perl -0777 -i -pe '
    BEGIN { for my $f (glob("$ENV{RESDIR}/values*/*.xml")) { open my $h, "<", $f; local $/; my $s = <$h>;
      $m{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g; } }
    s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
    1 while s/\@macro\/([\w.]+)/$m{$1}/g;
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
    s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
    s/<dimen name="([^"]+)">([-\d.]+%p?)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
  ' $files
done
grep -rlE '"@id/' "$T/app-res" "$T"/aar/*/res --include='*.xml' --exclude-dir='values*' | xargs -r sed -i 's|"@id/|"@+id/|g'

# ---- 4. aapt ----------------------------------------------------------------------
RES=(-S "$T/app-res")
for d in "$T"/aar/*/res; do RES+=(-S "$d"); done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -f "$T/resources.ap_"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
if [ "${AAPT:-aapt2}" = aapt2 ]; then
  # Debian aapt2 (also Android 10): ids from public.xml go through --stable-ids (a <public> attr
  # would move every other attr to type ^attr-private); attrs may then sit at 0x7f03....
  C="$T/aapt2"; rm -rf "$C"; mkdir -p "$C"
  sed -n 's|.*<public type="\([^"]*\)" name="\([^"]*\)" id="\([^"]*\)".*|'"$APP_PKG"':\1/\2 = \3|p' "$T"/app-res/values*/*.xml > "$C/stable-ids.txt"
  sed -i '/<public /d' "$T"/app-res/values*/*.xml
  OV=()
  for d in "$T"/aar/*/res; do z="$C/$(basename "$(dirname "$d")").zip"; aapt2 compile --dir "$d" -o "$z"; OV+=(-R "$z"); done
  aapt2 compile --dir "$T/app-res" -o "$C/app.zip"; OV+=(-R "$C/app.zip")   # last overlay wins: app over libraries
  [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
  for d in "$T"/aar/*/assets; do [ -d "$d" ] && ASSETS+=(-A "$d"); done   # the libraries' assets (phone number data)
  aapt2 link --auto-add-overlay --stable-ids "$C/stable-ids.txt" \
    --manifest src/main/AndroidManifest.xml "${OV[@]}" "${ASSETS[@]}" \
    -I "$S/stub.apk" -I "$FW" --java "$T/generated-sources/r" -o "$T/resources.ap_" 2>&1 | grep -v -e '^ResourceType W' -e 'warn: generated id' || true
else
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$S/stub.apk" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" 2>&1 | grep -v -e '^ResourceType W' -e 'warn: generated id' || true
fi
APP_R="$T/generated-sources/r/${APP_PKG//.//}/R.java"
[ -f "$APP_R" ] && [ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

# ---- 5. library R classes ----------------------------------------------------------
# aapt --extra-packages would copy the whole R (~3 MB) per library; instead every library
# R.<type> extends the app's R.<type>: the JVM resolves static fields through superclasses,
# so the library bytecode's getstatic androidx/core/R$styleable.X finds the app's field.
sed -i 's/public static final class/public static class/' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for pkg in $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T"/aar/*/AndroidManifest.xml | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  f="$T/generated-sources/r/${pkg//.//}/R.java"; mkdir -p "$(dirname "$f")"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$f"
done
