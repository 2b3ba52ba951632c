#!/usr/bin/env bash
# Compile census: javac over every file of the tree (but the three R.java), all errors listed.
# Usage: census.sh [worktree-dir] [extra-exclude-regex]   -> writes <dir>/target/census/errors.txt
# Needs one `mvn -q generate-sources` first in that tree (R from aapt, AAR classes).
set -u
dir=$(cd "${1:-.}" && pwd); cd "$dir"
mkdir -p target/census
cp=target/census/cp.txt
[ -s "$cp" ] && [ "$cp" -nt pom.xml ] || mvn -q dependency:build-classpath -Dmdep.outputFile="$PWD/$cp" -Dmdep.includeScope=test >/dev/null
{ find src/main/java stubs target/generated-sources/aapt -name '*.java' 2>/dev/null \
   | grep -vE '^src/main/java/(com/ctc/itv/melvetra|com/garrevan/lib|com/galdarix/uhome/usdk)/R\.java$' \
   | grep -vE "${2:-^$}" ; } > target/census/files.txt
rm -rf target/census/out; mkdir -p target/census/out
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW \
  -sourcepath "$dir/target/census/none" \
  -cp "$(cat $cp):target/classes" -d target/census/out @target/census/files.txt > target/census/errors.txt 2>&1
grep -E '\.java:[0-9]+: error' target/census/errors.txt | sed -E 's#^(.*\.java):.*#\1#' | sort | uniq -c | sort -rn > target/census/by-file.txt
echo "errors: $(grep -cE '\.java:[0-9]+: error' target/census/errors.txt)  files with errors: $(wc -l < target/census/by-file.txt)"
