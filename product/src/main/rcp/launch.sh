#!/bin/sh
# Arranca el workbench con el stand-in del anfitrión y el plug-in OPRE.
# Uso: launch.sh [argumentos de eclipse]. RUN_DIR (por defecto ~/.opre) guarda el workspace y la base de datos.
HERE=$(cd "$(dirname "$0")" && pwd)
RUN_DIR=${RUN_DIR:-$HOME/.opre}
mkdir -p "$RUN_DIR/configuration" "$RUN_DIR/workspace"
OSGI=$(ls "$HERE"/plugins/org.eclipse.osgi-*.jar)
LAUNCHER=$(ls "$HERE"/plugins/org.eclipse.equinox.launcher-*.jar)
# osgi.bundles: cada jar o carpeta de plugins/, nivel 4; algunos se inician explícitamente
BUNDLES=""
for f in "$HERE"/plugins/*; do
  n=$(basename "$f")
  case "$n" in
    org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue ;;
    org.eclipse.equinox.common-*)  s="@2:start" ;;
    org.apache.felix.scr-*)        s="@2:start" ;;
    org.eclipse.equinox.event-*)   s="@2:start" ;;
    org.eclipse.core.runtime-*)    s="@start" ;;
    *) s="" ;;
  esac
  BUNDLES="$BUNDLES${BUNDLES:+,\\
  }reference:file:$n$s"
done
cat > "$RUN_DIR/configuration/config.ini" <<INI
osgi.bundles=$BUNDLES
osgi.bundles.defaultStartLevel=4
eclipse.application=ec.gov.sri.dimm.host.application
osgi.install.area=file:$HERE/
INI
echo "RUN_DIR=$RUN_DIR"
# El launcher termina la JVM cuando la aplicación retorna; -clean descarta la caché de bundles de un arranque anterior.
exec java -Dosgi.framework="file:$OSGI" -Dfile.encoding=ISO-8859-1 ${JAVA_OPTS} -jar "$LAUNCHER" -install "$HERE/" \
  -configuration "$RUN_DIR/configuration" -data "$RUN_DIR/workspace" \
  -clean -consoleLog "$@"
