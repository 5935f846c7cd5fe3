#!/usr/bin/env bash
# Starts the Object Overview plug-in in an Eclipse 4.16 workbench, with the Talon stand-in bundle
# (stubs/) around it, on the display that DISPLAY names. Its arguments go to java, e.g. the
# settings -Dtalon.db.url=jdbc:postgresql://HOST:PORT/DB -Dtalon.db.user=U -Dtalon.db.password=P
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target/start
rm -rf "$T" && mkdir -p "$T/plugins" "$T/stubs"
mvn -B -q package -DskipTests
cp target/com.lanronia.talon.objectoverview-1.0.0.jar "$T/plugins"
cp -r target/classes/com "$T/stubs" && rm -r "$T/stubs/com/lanronia/talon/objectoverview"
jar cfm "$T/plugins/com.lanronia.talon.core.jar" stubs/META-INF/MANIFEST.MF -C "$T/stubs" com -C stubs plugin.xml -C stubs icons

# the pinned 4.16 bundles, none of their transitive dependencies
case $(uname -m) in aarch64) SWT=aarch64:3.116.100 ;; *) SWT=x86_64:3.114.100 ;; esac
E=org.eclipse.platform:org.eclipse. M=org.eclipse.emf:org.eclipse.emf. U=${E}e4.ui. C=${E}e4.core. X=org.apache.xmlgraphics:
for a in ${E}osgi:3.15.300 ${E}equinox.launcher:1.5.700 ${E}equinox.common:3.12.0 ${E}core.runtime:3.18.0 \
	${E}core.jobs:3.10.800 ${E}equinox.registry:3.8.800 ${E}equinox.preferences:3.8.0 ${E}core.contenttype:3.7.700 \
	${E}equinox.app:1.4.500 ${E}core.commands:3.9.700 ${E}core.expressions:3.6.800 ${E}equinox.bidi:1.2.300 \
	${E}help:3.8.800 ${E}urischeme:1.1.0 ${E}equinox.event:1.5.400 ${E}osgi.services:3.8.0 ${E}osgi.util:3.5.300 \
	${E}core.databinding:1.9.0 ${E}core.databinding.observable:1.9.0 ${E}core.databinding.property:1.8.0 \
	${E}jface.databinding:1.11.100 ${E}jface:3.20.0 ${E}ui:3.117.0 ${E}ui.workbench:3.119.0 ${C}services:2.2.300 \
	${C}contexts:1.8.400 ${C}di:1.7.600 ${C}di.annotations:1.6.600 ${C}di.extensions:0.16.0 \
	${C}di.extensions.supplier:0.15.600 ${C}commands:0.12.900 ${U}workbench:1.11.300 ${U}workbench.swt:0.14.1000 \
	${U}workbench.renderers.swt:0.14.1200 ${U}workbench3:0.15.400 ${U}workbench.addons.swt:1.3.1000 ${U}di:1.2.800 \
	${U}model.workbench:2.1.700 ${U}css.core:0.12.1200 ${U}css.swt:0.13.1000 ${U}css.swt.theme:0.12.700 \
	${U}bindings:0.12.900 ${U}services:1.3.700 ${U}widgets:1.2.700 ${U}dialogs:1.1.800 ${E}e4.emf.xpath:0.2.800 \
	${E}swt:${SWT#*:} ${E}swt.gtk.linux.$SWT ${M}ecore:2.22.0 ${M}common:2.19.0 ${M}ecore.xmi:2.16.0 \
	${M}ecore.change:2.14.0 org.apache.felix:org.apache.felix.scr:2.1.16 com.ibm.icu:icu4j:64.2 \
	jakarta.inject:jakarta.inject-api:1.0.5 jakarta.annotation:jakarta.annotation-api:1.3.5 \
	org.eclipse.birt.runtime:org.w3c.css.sac:1.3.1.v200903091627 commons-logging:commons-logging:1.2 \
	org.postgresql:postgresql:42.7.13 ${X}batik-css:1.12 ${X}batik-util:1.12 ${X}batik-constants:1.12 \
	${X}batik-i18n:1.12 ${X}xmlgraphics-commons:2.4 xml-apis:xml-apis-ext:1.3.04 commons-jxpath:commons-jxpath:1.3; do
	IFS=: read -r g n v <<< "$a"
	D+="<dependency><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done
echo "<project><modelVersion>4.0.0</modelVersion><groupId>start</groupId><artifactId>start</artifactId><version>1</version><dependencies>$D</dependencies></project>" > "$T/pom.xml"
mvn -B -q -f "$T/pom.xml" dependency:copy-dependencies -DoutputDirectory="$T/plugins"

# jars that are no usable bundles as served: joined into one bundle that exports all it holds
wrap() { # bundle name, version, jars
	local d=$T/wrap/$1 j
	mkdir -p "$d"
	for j in "${@:3}"; do (cd "$d" && jar xf "$j"); done
	rm -rf "$d/META-INF/MANIFEST.MF" "$d/org/w3c/css" "${@:3}"
	printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\nDynamicImport-Package: *\nExport-Package: %s\n' "$1" "$2" \
		"$(cd "$d" && find . -name '*.class' -printf '%h\n' | sort -u | sed "s#^\./##; s#/#.#g; s#\$#;version=\"$2\"#" | paste -sd, | sed 's/,/,\n /g')" > "$d.mf"
	jar cfm "$T/plugins/$1.jar" "$d.mf" -C "$d" .
}
wrap org.apache.batik.css 1.12.0 "$T"/plugins/{batik-*,xmlgraphics-commons-*,xml-apis-ext-*}.jar
wrap org.apache.commons.jxpath 1.3.0 "$T"/plugins/commons-jxpath-*.jar

mkdir -p "$T/configuration"
for j in "$T"/plugins/*.jar; do
	case $j in
	*/org.eclipse.osgi-[0-9]* | */org.eclipse.equinox.launcher-*) ;;
	*/org.apache.felix.scr-*) B+=",reference:file:$j@2:start" ;;
	*/org.eclipse.core.runtime-*) B+=",reference:file:$j@start" ;;
	*) B+=",reference:file:$j" ;;
	esac
done
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\neclipse.application=com.lanronia.talon.core.application\n' "${B#,}" > "$T/configuration/config.ini"
exec java -Dosgi.framework="file:$T/plugins/org.eclipse.osgi-3.15.300.jar" "$@" -jar "$T"/plugins/org.eclipse.equinox.launcher-*.jar \
	-install "$T" -configuration "$T/configuration" -data "$T/workspace" -clean -consoleLog
