#!/usr/bin/env bash
# android-res.sh MANIFEST RES_DIR ASSETS_DIR OUT_DIR AAR_ROOT...
# Links the app's res/ over the res/ of every exploded AAR under AAR_ROOT/*/ with Debian's aapt (v1) against
# framework-res.apk, producing:
#   OUT_DIR/resources.apk            binary resources + merged assets: the app's, then each AAR's
#                                    (Robolectric's android_resource_apk; the app wins on clashes)
#   OUT_DIR/AndroidManifest.xml      the manifest used (Robolectric's android_merged_manifest)
#   OUT_DIR/r-main/<app pkg>/R.java  app R (main sources)
#   OUT_DIR/r-libs/<lib pkg>/R.java  R of every library package that has resources (test sources)
set -euo pipefail
manifest=$1 res=$2 assets=$3 out=$4; shift 4
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app_pkg=$(pkg_of "$manifest")
# aapt v1 predates some resource syntax used by current AARs, and framework-res.apk (API 29) lacks newer
# framework attributes (e.g. android:lStar, API 31). Rewrite/drop those in the staged copies of library res.
fix_res() {
  find "$1" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
  { grep -rlE 'name="android:' "$1" --include='*.xml' || true; } | while read -r f; do
    awk -v known="$fw_attrs" 'BEGIN { while ((getline l < known) > 0) ok[l] = 1 }
      match($0, /name="android:[A-Za-z_]+"/) {
        a = substr($0, RSTART + 14, RLENGTH - 15)
        if (!(a in ok) && ($0 ~ /<attr / || $0 ~ /<item .*<\/item>/)) { print "<!-- dropped android:" a " -->"; next }
      }
      { print }' "$f" > "$f.tmp" && mv "$f.tmp" "$f"
  done
}
fw_attrs=$out/framework-attrs.txt
rm -rf "$out"; mkdir -p "$out/r-all" "$out/r-main" "$out/r-libs"
aapt dump resources "$FRAMEWORK" | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z_]*\):.*#\1#p' | sort -u > "$fw_attrs"
sargs=(); [[ -d $res ]] && sargs=(-S "$res"); extra=(); lib_assets=()
shopt -s nullglob
for root in "$@"; do
  for d in "$root"/*/; do
    [[ -d $d/assets ]] && lib_assets+=("${d%/}/assets")
    [[ -d $d/res ]] || continue
    name=$(basename "$d"); staged=$out/lib-res/$name
    mkdir -p "$staged"; cp -r "$d/res" "$staged/"
    fix_res "$staged/res"
    sargs+=(-S "$staged/res")
    p=$(pkg_of "$d/AndroidManifest.xml"); [[ -n $p && $p != "$app_pkg" ]] && extra+=("$p")
  done
done
cp "$manifest" "$out/AndroidManifest.xml"
mkdir -p "$out/assets"; [[ -d $assets ]] && cp -r "$assets/." "$out/assets/"
for a in "${lib_assets[@]}"; do cp -rn "$a/." "$out/assets/"; done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f --auto-add-overlay --no-version-vectors --non-constant-id \
  -M "$out/AndroidManifest.xml" -I "$FRAMEWORK" "${sargs[@]}" -A "$out/assets" \
  -F "$out/resources.apk" -m -J "$out/r-all" --extra-packages "$extra_csv" --output-text-symbols "$out"
app_dir=${app_pkg//.//}
mkdir -p "$out/r-main/$app_dir"; mv "$out/r-all/$app_dir/R.java" "$out/r-main/$app_dir/R.java"
cp -r "$out/r-all/." "$out/r-libs/"; rm -rf "$out/r-all"
