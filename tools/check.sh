#!/usr/bin/env bash
# Developer tool: compiles every file of src/main/java and stubs/ (the exclusion list is ignored)
# in a scratch folder, with R made from the current src/main/res, and prints the compiler errors
# of the files named (paths under src/main/java or stubs/, or folders; all files when none is named).
# Kotlin first (kotlinc reads the Java sources), then javac against its output: while a Kotlin file
# has errors, Java files that use it report them as missing symbols.
# Needs one `mvn -B generate-sources` before (libraries, AAR resources). Safe to run in parallel.
set -uo pipefail
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
W=$(mktemp -d /tmp/sxc-check.XXXXXX); [ -n "${KEEP:-}" ] || trap 'rm -rf "$W"' EXIT; echo "scratch: $W" >&2
[ -f target/classpath.txt ] || mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
CP="$(cat target/classpath.txt)"
for j in target/aar/*/classes.jar target/aar/*/libs/*.jar; do [ -f "$j" ] && CP="$CP:$j"; done

mkdir -p "$W/res" "$W/r" "$W/kt" "$W/out"
cp -r src/main/res/. "$W/res/"
sed -n 's|.*<public type="\([^"]*\)" name="\([^"]*\)" id="\([^"]*\)".*|com.caltanex.sixthmarketclient:\1/\2 = \3|p' "$W"/res/values*/*.xml > "$W/ids.txt"
sed -i '/<public /d' "$W"/res/values*/*.xml
grep -rlE '"@id/' "$W/res" --include='*.xml' --exclude-dir='values*' | xargs -r sed -i 's|"@id/|"@+id/|g'
aapt2 compile --dir "$W/res" -o "$W/app.zip" 2>&1 | sed 's/^/res: /'
OV=(); for z in target/aapt2/*.zip; do [ "$(basename "$z")" = app.zip ] || OV+=(-R "$z"); done
aapt2 link --auto-add-overlay --stable-ids "$W/ids.txt" --manifest src/main/AndroidManifest.xml "${OV[@]}" -R "$W/app.zip" \
  -I target/android-stub/stub.apk -I "$FW" --java "$W/r" -o "$W/res.ap_" 2>&1 | grep -v -e 'warn: generated id' | sed 's/^/res: /'

M2=~/.m2/repository; K=$M2/org/jetbrains/kotlin
KC="$K/kotlin-compiler-embeddable/2.2.10/kotlin-compiler-embeddable-2.2.10.jar:$K/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar:$K/kotlin-script-runtime/2.2.10/kotlin-script-runtime-2.2.10.jar:$K/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$K/kotlin-daemon-embeddable/2.2.10/kotlin-daemon-embeddable-2.2.10.jar:$M2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar"
# SKIP_KT="a.kt b.kt": leave those Kotlin files out (their users then miss them), to see the rest
PAT=(-e /nothing/); for f in ${SKIP_KT:-}; do PAT+=(-e "$f"); done
find src/main/java stubs "$W/r" -name '*.java' -o -name '*.kt' | grep -v -F "${PAT[@]}" > "$W/kt-args.txt"
java -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 -Xnullability-annotations=@android.annotation:warn \
  -cp "$CP" -d "$W/kt" @"$W/kt-args.txt" > "$W/kt.log" 2>&1
find src/main/java stubs "$W/r" -name '*.java' > "$W/java.txt"
LOMBOK=$(ls $M2/org/projectlombok/lombok/1.18.30/lombok-1.18.30.jar)
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -processorpath "$LOMBOK" \
  -cp "$CP:$W/kt" -d "$W/out" @"$W/java.txt" > "$W/javac.log" 2>&1
# one line per error: path:line: message
{ sed -n 's|^\([^ :]*\.kt\):\([0-9]*\):[0-9]*: error: \(.*\)|\1:\2: \3|p' "$W/kt.log"
  awk '/^[^ ].*\.java:[0-9]+: error:/ { if (e) print e; e = $0; next }
       /^ *symbol: / && e { sub(/^ */, ""); e = e " [" $0 "]" }
       END { if (e) print e }' "$W/javac.log" | sed "s|^$PWD/||; s|: error:|:|"; } > "$W/errors.txt"
if [ $# -eq 0 ]; then cat "$W/errors.txt"; else for f in "$@"; do grep -F -- "${f%/}" "$W/errors.txt"; done | sort -u; fi
echo "== $(cut -d: -f1 "$W/errors.txt" | sort -u | wc -l) files with errors in the whole tree, $(wc -l < "$W/errors.txt") errors"
