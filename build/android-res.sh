#!/usr/bin/env bash
# usage: android-res.sh TARGET_DIR MANIFEST APP_RES_DIR FRAMEWORK_APK_OR_JAR [EXTRA_PACKAGE ...] [PACKAGE=RES_DIR ...]
#        (run by Maven): EXTRA_PACKAGE gets an R with all app symbols (a library whose res live in APP_RES);
#        PACKAGE=RES_DIR is a stand-in's own resources, linked after the app's, with an R of its own symbols
# 1. unpack each AAR of $T/aar-test.txt to $T/aar/NAME; classes.jar + libs/*.jar into
#    $T/classes ($T/test-classes for AARs not in $T/aar-main.txt); fix res/ for aapt v1
# 2. aapt: app res + AAR res -> $T/resources.ap_ (Robolectric) + $T/r-txt/R.txt (merged ids)
# 3. R.java: app package (all symbols, final) + each AAR package (its R.txt symbols)
set -euo pipefail
T=$1 MANIFEST=$2 APP_RES=$3 FRAMEWORK=$4
shift 4
extra_pkgs=() stub_res=()
for a in "$@"; do case $a in *=*) stub_res+=("$a") ;; *) extra_pkgs+=("$a") ;; esac; done
HERE=$(cd "$(dirname "$0")" && pwd)
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "framework resources not found: $FRAMEWORK" >&2; exit 1; }
FW_API=$(( $(aapt dump xmltree "$FRAMEWORK" AndroidManifest.xml \
  | sed -n 's/.*android:versionCode([^)]*)=(type 0x10)\(0x[0-9a-f]*\).*/\1/p' | head -1) ))
mkdir -p "$T/aar" "$T/classes" "$T/test-classes"
FW_ATTRS="$T/framework-attrs.txt"   # android:attr names the framework defines
if [ ! -s "$FW_ATTRS" ] || [ "$FRAMEWORK" -nt "$FW_ATTRS" ]; then
  aapt dump resources "$FRAMEWORK" 2>/dev/null \
    | sed -n 's/^ *spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$FW_ATTRS"
fi

fix_res() {  # rewrite what aapt2 accepts and aapt v1 rejects
  local res=$1 sedf d lvl a
  [ -d "$res" ] || return 0
  sedf=$(mktemp)   # <macro name="n">v</macro>: inline @macro/n, drop the definitions
  { grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$res" || true; } \
    | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#\1\t\2#' \
    | while IFS=$'\t' read -r n v; do
        v=$(printf '%s' "$v" | sed 's/[&|\\]/\\&/g'); printf 's|@macro/%s\\b|%s|g\n' "$n" "$v"
      done > "$sedf"
  find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<string name="([^"]*)">([^<]*%[-0-9.]*[a-zA-Z][^<]*%[-0-9.]*[a-zA-Z][^<]*)</string>#<string name="\1" formatted="false">\2</string>#g' \
    -e '/<macro name=/d' -f "$sedf"
  rm -f "$sedf"
  # forward references to ids declared later with @+id
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  # -vNN folders above the framework's API can't link (android:lStar, @android:color/system_*)
  for d in "$res"/*-v[0-9]*; do
    [ -d "$d" ] || continue
    lvl=$(basename "$d" | sed -E 's/.*-v([0-9]+)(-.*)?$/\1/')
    if [ "$lvl" -gt "$FW_API" ]; then rm -rf "$d"; fi
  done
  # android: attrs the framework lacks (core's ColorStateListItem has android:lStar): drop them;
  # the R classes keep them, as gen-r.awk builds styleables from the AAR's own R.txt
  for a in $( { grep -rhoE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=)' "$res" || true; } \
      | sed -E 's/name="android:([A-Za-z0-9_]+)"/\1/; s/android:([A-Za-z0-9_]+)=/\1/' | sort -u \
      | comm -23 - "$FW_ATTRS"); do
    echo "android-res: $(basename "$(dirname "$res")"): dropping android:$a (not in API $FW_API framework)" >&2
    find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e "s#<attr name=\"android:$a\"[^>]*/>##g" -e "s#<item name=\"android:$a\">[^<]*</item>##g" \
      -e "s#[[:space:]]android:$a=\"[^\"]*\"##g"
  done
}

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
main_aars=$(split "$T/aar-main.txt")
res_args=(-S "$APP_RES")   # first -S wins: app res override library res
for sr in "${stub_res[@]}"; do res_args+=(-S "${sr#*=}"); done
libs=()                    # "package<TAB>dir" of main AARs with an R.txt
for aar in $(split "$T/aar-test.txt"); do
  d="$T/aar/$(basename "$aar" .aar)"
  is_main=no; if grep -qxF "$aar" <<<"$main_aars"; then is_main=yes; fi
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ] || [ "$0" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    dest="$T/test-classes"; if [ $is_main = yes ]; then dest="$T/classes"; fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
    fix_res "$d/res"; touch "$d/.done"
  fi
  [ $is_main = yes ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    libs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"$'\t'"$d")
  fi
done

# nothing changed since the last link: leave R.java alone (javac then skips recompiling)
sig=$( { printf '%s\n' "$FRAMEWORK" "$main_aars"
         find "$APP_RES" "$MANIFEST" "$HERE" "${stub_res[@]#*=}" -type f -printf '%p %T@ %s\n' | sort; } | md5sum)
if [ -f "$T/resources.ap_" ] && [ "$(cat "$T/android-res.sig" 2>/dev/null)" = "$sig" ]; then exit 0; fi

rm -rf "$T/generated-sources/r" "$T/r-txt" "$T/resources.ap_"
mkdir -p "$T/generated-sources/r" "$T/r-txt"
aapt package -f --auto-add-overlay --no-version-vectors -M "$MANIFEST" "${res_args[@]}" \
  -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$T/r-txt" --output-text-symbols "$T/r-txt"
rm -rf "$T/r-txt/"*/   # the R.java aapt wrote (MBs of javadoc): unused

write_r() {  # package, R.txt with its symbols, [final]
  local dir="$T/generated-sources/r/${1//.//}"
  if [ -f "$dir/R.java" ]; then echo "android-res: two AARs with package $1" >&2; exit 1; fi
  mkdir -p "$dir"
  awk -v pkg="$1" -v final="${3:-}" -f "$HERE/gen-r.awk" "$T/r-txt/R.txt" "$2" > "$dir/R.java"
}
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
write_r "$app_pkg" "$T/r-txt/R.txt" 1
for p in "${extra_pkgs[@]}"; do write_r "$p" "$T/r-txt/R.txt" 1; done
for sr in "${stub_res[@]}"; do   # the stand-in's own symbols: link its res alone for its R.txt
  p=${sr%%=*} d="$T/r-txt/stub-$p"; mkdir -p "$d"
  printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"/>\n' "$p" > "$d/AndroidManifest.xml"
  aapt package -f --auto-add-overlay -M "$d/AndroidManifest.xml" -S "${sr#*=}" -I "$FRAMEWORK" \
    -J "$d" --output-text-symbols "$d" >/dev/null; touch "$d/R.txt"
  write_r "$p" "$d/R.txt"
done
for lib in "${libs[@]}"; do
  [ "${lib%%$'\t'*}" = "$app_pkg" ] || write_r "${lib%%$'\t'*}" "${lib#*$'\t'}/R.txt"
done
echo "$sig" > "$T/android-res.sig"
