#!/usr/bin/env bash
# Starts a real Eclipse IDE workbench (bundles from Maven Central) with this plug-in, under the
# current DISPLAY, opening the SQL Optimization perspective. Extra arguments go to the workbench.
set -e
cd "$(dirname "$0")"
WB="$PWD/target"
ROOT="$(cd .. && pwd)"

mvn -B -q -f "$ROOT/pom.xml" package -DskipTests
mvn -B -q dependency:copy-dependencies -DoutputDirectory="$WB/bundles"

# org.eclipse.e4.ui.css.core requires a bundle org.apache.batik.css; Maven Central's batik jars are
# plain jars, so wrap them in one bundle.
BATIK="$WB/org.apache.batik.css"
rm -rf "$BATIK" && mkdir -p "$BATIK/META-INF"
JARS=$(cd "$WB/bundles" && ls batik-*.jar xmlgraphics-commons-*.jar xml-apis-ext-*.jar)
PKGS=""
for j in $JARS; do
  cp "$WB/bundles/$j" "$BATIK/"
  for p in $(unzip -Z1 "$BATIK/$j" | grep '\.class$' | sed 's|/[^/]*$||' | sort -u | tr / .); do
    case "$p" in org.w3c.css.sac*) PKGS="$PKGS,$p;version=1.3.0" ;; *) PKGS="$PKGS,$p" ;; esac
  done
done
header() { # a manifest header, folded at 70 characters
  local s="$1"; echo "${s:0:70}"; s="${s:70}"
  while [ -n "$s" ]; do echo " ${s:0:69}"; s="${s:69}"; done
}
{
  echo "Manifest-Version: 1.0"
  echo "Bundle-ManifestVersion: 2"
  echo "Bundle-SymbolicName: org.apache.batik.css"
  echo "Bundle-Version: 1.19.0"
  header "Bundle-ClassPath: $(echo $JARS | tr ' ' ',')"
  header "Export-Package: ${PKGS#,}"
  echo "DynamicImport-Package: *"
} > "$BATIK/META-INF/MANIFEST.MF"

# config.ini: every bundle but the framework and its launcher, with this plug-in and the batik wrapper.
PLUGIN=$(ls "$ROOT"/target/com.lanronia.dboptimizer.core.ui-*.jar)
mkdir -p "$WB/configuration"
LIST="reference:file:$PLUGIN,reference:file:$BATIK/,reference:file:$ROOT/stubs/views/"
for j in "$WB"/bundles/*.jar; do
  case "$(basename "$j")" in org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue ;; esac
  unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | grep -q '^Bundle-SymbolicName' || continue
  case "$(basename "$j")" in
    org.eclipse.equinox.common-*|org.apache.felix.scr-*|org.eclipse.equinox.event-*) LIST="$LIST,reference:file:$j@2:start" ;;
    org.eclipse.core.runtime-*) LIST="$LIST,reference:file:$j@start" ;;
    *) LIST="$LIST,reference:file:$j" ;;
  esac
done
cat > "$WB/configuration/config.ini" <<INI
osgi.bundles=$LIST
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
osgi.compatibility.errorOnFailedStart=false
INI

# Equinox's launcher, unlike the framework's own main, shuts the framework down and ends the JVM
# with the application's exit code once the workbench exits.
exec java -Ddboptimizer.datasource.catalog="$ROOT/stubs/datasources.catalog" \
  -Dosgi.framework="file:$(ls "$WB"/bundles/org.eclipse.osgi-*.jar)" \
  -cp "$WB"/bundles/org.eclipse.equinox.launcher-*.jar org.eclipse.equinox.launcher.Main \
  -install "$WB" -configuration "$WB/configuration" -data "$WB/workspace" -consoleLog \
  -clean -clearPersistedState -application org.eclipse.ui.ide.workbench \
  -perspective com.lanronia.dboptimizer.SQLOptimizationPerspective "$@"
