#!/usr/bin/env bash
# Compile check for development: aapt (R) + javac over src/main/java and stubs/libs into a private temp dir,
# ignoring pom.xml's exclude list. Usage: bash tools/check.sh [path-prefix ...]  (prints only errors under the prefixes)
# Needs one `mvn -q test-compile` before (for target/aar and the class path).
set -u
cd "$(git rev-parse --show-toplevel)"
out=$(mktemp -d /tmp/check.XXXXXX)
[ -s target/check-cp.txt ] || mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/check-cp.txt >/dev/null
res=(-S src/main/res); pk=()
for d in target/aar/unpacked/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s:' "${pk[@]}")com.teltezo.baselibrary:com.teltezo.photolibrary
mkdir -p "$out/r" "$out/classes"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" "${res[@]}" --extra-packages "$extra" >"$out/aapt.log" 2>&1 \
  || { cat "$out/aapt.log"; echo "aapt failed"; }
find src/main/java stubs/libs "$out/r" -name '*.java' 2>/dev/null > "$out/files"
lombok=$(tr ':' '\n' < target/check-cp.txt | grep lombok | head -1)
javac -nowarn -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 -encoding UTF-8 --release 8 -processorpath "$lombok" \
  -cp "$(cat target/check-cp.txt):target/classes" -d "$out/classes" @"$out/files" > "$out/err" 2>&1
if [ $# -eq 0 ]; then cat "$out/err"; else
  awk -v p="$*" 'BEGIN{n=split(p,a," ")} /^[^ ].*\.java:[0-9]+: (error|warning)/{show=0; for(i=1;i<=n;i++) if(index($0,a[i])>0) show=1} show' "$out/err"
fi
echo "check: $(grep -c ': error:' "$out/err") errors in all ($out/err)"
