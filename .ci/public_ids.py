#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: each resource that src/main/res defines and that
src/main/java/com/ctc/itv/melvetra/R.java names keeps R.java's id. aapt (v1) wants each pinned
id also declared in values: those that no other values file declares are declared here."""
import glob, os, re
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
rjava = open('src/main/java/com/ctc/itv/melvetra/R.java').read()
pinned, typ = {}, None
for line in rjava.splitlines():
    m = re.search(r'public static final class (\w+)', line)
    if m:
        typ = m.group(1)
    m = re.search(r'public static final int (\w+)\s*=\s*(0x7f[0-9a-fA-F]{6});', line)
    if m and typ != 'styleable':
        pinned[(typ, m.group(1))] = m.group(2).lower()
defined, declared_ids, real = set(), set(), {}
out = 'src/main/res/values/public.xml'
for path in glob.glob('src/main/res/*/*'):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    text = open(path, encoding='utf-8', errors='replace').read() if path.endswith('.xml') else ''
    if folder == 'values':
        if os.path.abspath(path) == os.path.abspath(out):
            continue
        for m in re.finditer(r'<(\w[\w-]*)\b[^>]*?\bname="([^"]+)"[^>]*>', text):
            tag, name = m.group(1), m.group(2)
            t = re.search(r'\btype="(\w+)"', m.group(0))
            t = t.group(1) if t else {'string-array': 'array', 'integer-array': 'array',
                                      'declare-styleable': 'styleable'}.get(tag, tag)
            if t in ('enum', 'flag'):
                continue
            defined.add((t, name.replace('.', '_')))
            real[(t, name.replace('.', '_'))] = name
            if t == 'id':
                declared_ids.add(name)
    else:
        defined.add((folder, os.path.splitext(os.path.splitext(os.path.basename(path))[0])[0]))
    for m in re.finditer(r'@\+id/(\w+)', text):
        defined.add(('id', m.group(1)))
rows, ids = [], []
for key, value in sorted(pinned.items(), key=lambda kv: kv[1]):
    if key in defined:
        t, n = key[0], real.get(key, key[1])  # R writes a style's dots as underscores
        rows.append(f'    <public type="{t}" name="{n}" id="{value}" />')
        if t == 'id' and n not in declared_ids:
            ids.append(f'    <item type="id" name="{n}" />')
with open(out, 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/public_ids.py: the ids of '
            'com/ctc/itv/melvetra/R.java for the resources defined here. -->\n<resources>\n')
    f.write('\n'.join(ids + rows) + ('\n' if rows else ''))
    f.write('</resources>\n')
print(f'{len(rows)} ids pinned, {len(ids)} ids declared')
