#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin has
# copied the AAR dependencies to $T/aar-files/main/ (compile+runtime scope) and
# $T/aar-files/all/ (all scopes), named <groupId>.<artifactId>-<version>.aar.
#  1. unzips each AAR into $T/aars/<name>/ and its classes.jar (and libs/*.jar) into
#     $T/aar-classes (main) or $T/aar-test-classes (test only); copies those into
#     $T/classes and $T/test-classes, which are on javac's and surefire's class paths
#     (kotlinc gets $T/aar-classes explicitly);
#  2. runs Debian's aapt over src/main/res plus every AAR's res/ and writes
#       $T/generated-sources/aapt/**/R.java   (com.xz.fksj.R and one R per AAR package)
#       $T/resources.ap_                      (compiled resources + manifest, for Robolectric)
#  3. writes $T/test-classes/com/android/tools/test_config.properties, which tells
#     Robolectric where the manifest and the binary resources are.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
cd "$base"
# the build directory (Maven's project.build.directory; -Dfksj.target=DIR gives a build of its own)
T=${2:-$base/target}
mkdir -p "$T"

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "android-prep: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# 0. Sources: src/main/java and stubs/java, less the files listed in build/excluded.txt (paths under
#    src/main/java, one a line, # comments), laid out in $T/app-src for kotlinc and javac alike.
rm -rf $T/app-src; mkdir -p $T/app-src
if [ -n "${FKSJ_ALL:-}" ]; then : > $T/excluded.sorted; else grep -v '^[[:space:]]*\(#\|$\)' ${FKSJ_EXCLUDED:-build/excluded.txt} | sed 's#^#./#' | sort -u > $T/excluded.sorted || true; fi
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sort) \
  | comm -23 - $T/excluded.sorted > $T/included.txt
tar -C src/main/java -cf - -T $T/included.txt | tar -C $T/app-src -xf -
# stubs/java likewise; its entries in build/excluded.txt start with stubs/java/
if [ -d stubs/java ]; then
  (cd stubs/java && find . -type f | sort) | comm -23 - <(sed -n 's#^\./stubs/java/#./#p' $T/excluded.sorted | sort) > $T/included-stubs.txt
  tar -C stubs/java -cf - -T $T/included-stubs.txt | tar -C $T/app-src -xf -
fi
echo "android-prep: $(wc -l < $T/included.txt) source files in, $(wc -l < $T/excluded.sorted) out"

aars=$T/aars
gen=$T/generated-sources/aapt
mkdir -p $T/classes "$gen" $T/test-classes/com/android/tools

# 1. AARs. (Re-unzipped on every build, ~7 s for 54 AARs: a changed version leaves no stale copy.)
rm -rf "$aars" $T/aar-classes $T/aar-test-classes
mkdir -p "$aars" $T/aar-classes $T/aar-test-classes
for f in $T/aar-files/all/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar)
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$aars/$n" 2>/dev/null || true
  # compile/runtime-scope AARs -> $T/aar-classes, test-only ones -> $T/aar-test-classes.
  # Keep META-INF/*.kotlin_module: kotlinc needs them to find top-level functions.
  dest=$T/aar-test-classes
  [ -f "$T/aar-files/main/$n.aar" ] && dest=$T/aar-classes
  for j in "$aars/$n/classes.jar" "$aars/$n"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
done
# Some served AARs (SmartRefreshLayout 2.x) were built against the old support library: point their
# classes at androidx, as Gradle's jetifier does.
java -cp "$T/tools/*" scripts/Jetify.java $T/aar-classes
# javac and surefire only see Maven's class path: give them the same classes in the output dirs.
cp -r $T/aar-classes/. $T/classes/
cp -r $T/aar-test-classes/. $T/test-classes/

# Debian's aapt is aapt1; AAR res/ is written for aapt2. Rewrite the few aapt2-only forms:
#   <id name="x"/>                       -> <item type="id" name="x"/>
#   <attr format="..." name="android:x"/> -> <attr name="android:x"/> (aapt1: "already defined")
#   <dimen name="x">30%</dimen>           -> <item type="dimen" format="fraction"> (aapt1: "Fraction types not allowed")
find "$aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
# Resource dirs for API 30+ (values-v31, color-v31 ...) need framework resources that Debian's
# framework-res (API 29) lacks (@android:color/system_*, android:lStar): drop them; the lower-API
# variants are used instead.
find "$aars" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' \
  | grep -E -- '-v(3[0-9]|[4-9][0-9])(-|$)' | xargs -r rm -rf
# aapt2 accepts @id/x before the @+id/x that creates it; aapt1 doesn't.
find "$aars" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
# <macro> (aapt2 only, used by material >= 1.6): expand @macro/x references in that AAR's res, drop
# the definitions. Run twice in case a macro refers to another.
for mf in $(grep -rl '<macro ' "$aars"/*/res/values*/ 2>/dev/null || true); do
  resdir=$(dirname "$(dirname "$mf")")
  sed -n 's#^[[:space:]]*<macro name="\([^"]*\)">\(.*\)</macro>[[:space:]]*$#s|@macro/\1\\([^A-Za-z0-9_]\\)|\2\\1|g#p' "$mf" > $T/macros.sed
  sed -i '/<macro /d' "$mf"
  grep -rlZ '@macro/' "$resdir" | xargs -0 -r sed -i -f $T/macros.sed -f $T/macros.sed
done
# Framework attributes newer than Debian's framework-res (API 29), e.g. android:lStar (API 31):
# aapt1 can't resolve them. In <declare-styleable>s they become an app attribute named
# android_X, so R.styleable.Foo_android_X still exists for the AAR's bytecode; style items
# setting them are dropped.
compat=$T/aapt-compat-res
rm -rf "$compat"; mkdir -p "$compat/values"
[ -s $T/framework-attrs.txt ] || "$AAPT" dump resources "$FRAMEWORK_RES" \
  | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' | sort -u > $T/framework-attrs.txt
missing=$(grep -rhoE '(<attr|<item) name="android:[A-Za-z0-9_]+"' "$aars"/*/res/values* 2>/dev/null \
  | sed 's/.*android://; s/"//' | sort -u | comm -23 - $T/framework-attrs.txt)
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for a in $missing; do echo "    <attr name=\"android_$a\"/>"; done
  echo '</resources>'
} > "$compat/values/framework_compat_attrs.xml"
for a in $missing; do
  echo "android-prep: framework attr android:$a is newer than framework-res; rewritten to android_$a"
  grep -rlE "name=\"android:$a\"" "$aars"/*/res/values* | xargs -r sed -i \
    -e "s#<attr name=\"android:$a\"#<attr name=\"android_$a\"#g" \
    -e "/<item name=\"android:$a\"/d"
done

# 2. Resources. The app's res comes first (it wins); AAR res dirs are overlays.
res_args=(-S src/main/res -S "$compat")
[ -d stubs/res ] && res_args+=(-S stubs/res)
# SDKs whose stand-ins are in stubs/ and whose R the code imports (com.qq.e.R ...): one package a line
pkgs=()
[ -f stubs/r-packages.txt ] && pkgs+=($(grep -v '^#' stubs/r-packages.txt))
for d in "$aars"/*/; do
  [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] && res_args+=(-S "$d"res)
  if [ -f "$d"AndroidManifest.xml ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# R classes only for AAR packages whose R is used: by AAR bytecode (androidx/core/R$styleable ...)
# or by our sources (import androidx.appcompat.R ...). Each R.java is a full copy of all ids.
used=$( { grep -rhoa --include='*.class' -E '[a-z][a-z0-9_/]*/R\$[a-z]+' $T/aar-classes $T/aar-test-classes \
            | sed 's#/R\$.*##; s#/#.#g'
          grep -rhoE '[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\b' src --include='*.kt' --include='*.java' \
            | sed 's#\.R$##'; } | sort -u)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | comm -12 - <(echo "$used") | paste -sd: -)

rm -rf "$gen"/*
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I "$FRAMEWORK_RES" \
  -J "$gen" --extra-packages "$extra" \
  -F $T/resources.ap_
# aapt's javadoc in R.java is most of its size; kotlinc and javac parse every copy.
find "$gen" -name R.java -print0 | xargs -0 -r perl -0pi -e 's{/\*.*?\*/}{}gs'

# 3. Robolectric: binary resources from the aapt output.
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.xz.fksj
PROPS
echo "android-prep: ${#pkgs[@]} AAR packages, R.java for: com.xz.fksj ${extra//:/ }"
