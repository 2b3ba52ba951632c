#!/usr/bin/env python3
"""Finds the largest set of src/main/java files that compiles (javac: drop files with errors,
repeat), then the test files that compile against it, and rewrites the exclude blocks of
pom.xml (between <!-- excluded: begin --> and <!-- excluded: end -->, same for test-excluded).
Usage: subset.py [tree] [--dry] [--out POM]   (run `mvn -q generate-sources` in the tree first)
--out writes the result to another pom (e.g. pom-local.xml, untracked) and leaves pom.xml as it is."""
import fnmatch, os, re, subprocess, sys
args = sys.argv[1:]
outpom = args[args.index('--out') + 1] if '--out' in args else 'pom.xml'
if '--out' in args:
    del args[args.index('--out'):args.index('--out') + 2]
tree = os.path.abspath(args[0] if args and not args[0].startswith('-') else '.')
dry = '--dry' in args
os.chdir(tree)
os.makedirs('target/census', exist_ok=True)
cpf = 'target/census/cp.txt'
if not os.path.exists(cpf) or os.path.getmtime(cpf) < os.path.getmtime('pom.xml'):
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + os.path.abspath(cpf),
                    '-Dmdep.includeScope=test'], check=True, stdout=subprocess.DEVNULL)
cp = open(cpf).read().strip() + ':target/classes'
R = {'src/main/java/com/ctc/itv/melvetra/R.java', 'src/main/java/com/garrevan/lib/R.java',
     'src/main/java/com/galdarix/uhome/usdk/R.java'}
def java_files(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)
fixed = java_files('target/generated-sources/aapt')
def compile_set(files, extra_cp, out):
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    with open('target/census/args.txt', 'w') as f:
        f.write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '-sourcepath', 'target/census/none',
                        '-cp', cp + extra_cp, '-d', out, '@target/census/args.txt'],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M))
    return bad, r.returncode
def shrink(cands, fixed_files, extra_cp, out):
    cur = list(cands)
    while True:
        bad, rc = compile_set(fixed_files + cur, extra_cp, out)
        if rc == 0:
            return cur
        badf = {b for b in bad if b in set(cur)}
        if not badf:
            print('errors outside the candidates:', sorted(bad)[:20]); sys.exit(1)
        cur = [f for f in cur if f not in badf]
        print(f'  {len(cur)} files left ({len(badf)} dropped)', flush=True)
pom0 = open('pom.xml').read()
stays = re.findall(r'<exclude>([^<]+)</exclude>', pom0.split('<!-- stays-out: begin -->')[1].split('<!-- stays-out: end -->')[0]) if '<!-- stays-out: begin -->' in pom0 else []
def stays_out(f):
    rel = f.split('/', 1)[1][len('main/java/') if f.startswith('src/') else 0:]
    return any(fnmatch.fnmatchcase(rel, p.replace('**', '*')) for p in stays)
main_all = [f for f in java_files('src/main/java') if f not in R and not stays_out(f)] + java_files('stubs')
main_ok = shrink(main_all, fixed, '', 'target/census/main')
test_all = java_files('src/test/java')
test_ok = shrink(test_all, [], ':target/census/main', 'target/census/test') if test_all else []
ex = sorted(f.split('/', 1)[1][len('main/java/') if f.startswith('src/') else 0:] for f in main_all if f not in set(main_ok))
tex = sorted(f[len('src/test/java/'):] for f in test_all if f not in set(test_ok))
print(f'main: {len(main_ok)} of {len(main_all)} compile; tests: {len(test_ok)} of {len(test_all)}')
open('target/census/excluded.txt', 'w').write('\n'.join(ex) + '\n')
if dry:
    sys.exit(0)
pom = open('pom.xml').read()
def block(tag, items, indent='            '):
    global pom
    pat = re.compile(r'(<!-- %s: begin -->\n).*?(\s*<!-- %s: end -->)' % (tag, tag), re.S)
    body = ''.join(f'{indent}<exclude>{i.replace("$", "?")}</exclude>\n' for i in items)
    pom = pat.sub(lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom)
block('excluded', ex)
block('test-excluded', tex)
open(outpom, 'w').write(pom)
