#!/usr/bin/env python3
"""The staged build: computes build/not-built.txt from scratch and writes build/not-built-reasons.txt.

Each round compiles the app (stubs and app, with a clean class folder); every source file with an
error goes on the list, and so does every file that imports a class declared only in listed files;
the rounds repeat until the build is green. Usage, from the project root: python3 build/staged.py
"""
import collections, os, re, subprocess, sys, time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = ROOT + '/src/main/java'
LIST = ROOT + '/build/not-built.txt'
REASONS = ROOT + '/build/not-built-reasons.txt'
STAGED = ROOT + '/app/target/staged/'
LOGS = ROOT + '/app/target/staged-logs'


def index():
    """Declared top-level names per source file, and each file's imports."""
    decl, imports = {}, {}
    for root, _, files in os.walk(SRC):
        for f in files:
            if not f.endswith(('.java', '.kt')):
                continue
            path = os.path.join(root, f)
            rel = os.path.relpath(path, SRC)
            text = open(path, encoding='utf-8', errors='ignore').read()
            m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
            pkg = m.group(1) if m else ''
            names = set()
            if f.endswith('.java'):
                names.add(f[:-5])
            else:
                names.update(re.findall(r'^(?:(?:public|internal|private|open|abstract|sealed|data|enum|annotation|inline|value)\s+)*(?:class|interface|object)\s+(\w+)', text, re.M))
                names.update(re.findall(r'^(?:(?:public|internal|inline|private)\s+)*fun\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)\s*\(', text, re.M))
                names.update(re.findall(r'^(?:(?:public|internal|const|private)\s+)*(?:val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)\s*[:=]', text, re.M))
            for n in names:
                decl.setdefault(pkg + '.' + n, set()).add(rel)
            imports[rel] = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', text, re.M))
    return decl, imports


def gone_import(imps, gone):
    for i in sorted(imps):
        parts = i.split('.')
        for k in range(len(parts), 1, -1):
            if '.'.join(parts[:k]) in gone:
                return '.'.join(parts[:k])
    return None


def close(excluded, decl, imports):
    """Adds every file that imports a class declared only in excluded files."""
    ex = set(excluded)
    while True:
        gone = {fq for fq, files in decl.items() if files <= ex}
        add = {rel for rel, imps in imports.items() if rel not in ex and gone_import(imps, gone)}
        if not add:
            return ex
        ex |= add


def errors_of(log):
    """(file, message) pairs from a Maven log of kotlinc and javac errors."""
    lines = log.splitlines()
    i = 0
    while i < len(lines):
        m = re.match(r'\[ERROR\] \S+/app/target/staged/(\S+?\.(?:java|kt)):?\s*(.*)', lines[i])
        if m:
            msg, j = m.group(2), i + 1
            while j < len(lines) and re.match(r'(\[ERROR\])?\s+(symbol|location|required|found|reason):', lines[j]):
                msg += ' | ' + re.sub(r'^(\[ERROR\])?\s+', '', lines[j])
                j += 1
            yield m.group(1), msg
            i = j
            continue
        i += 1


def reason(f, msgs, decl, imports, ex):
    for m in msgs:
        x = re.search(r'symbol:\s+class (\w+) \| location: package ([\w.]+)', m)
        if x:
            fq = x.group(2) + '.' + x.group(1)
            return ('needs %s, not built yet' % fq) if fq in decl else ('needs missing class %s' % fq)
        x = re.search(r'package ([\w.]+) does not exist', m)
        if x:
            return 'needs missing package %s' % x.group(1)
    for m in msgs:
        x = re.search(r'Unresolved reference: (\w+)', m)
        if x:
            return 'needs missing %s' % x.group(1)
        x = re.search(r'symbol:\s+(class|method|variable) (\w+)', m)
        if x:
            loc = re.search(r'location: (?:class|interface) ([\w.]+)', m)
            return 'needs missing %s %s%s' % (x.group(1), x.group(2), (' in ' + loc.group(1)) if loc else '')
    if msgs:
        return re.sub(r'^\[[\d,]+\]\s*|^\(\d+, \d+\)\s*', '', msgs[0])[:160]
    gone = {fq for fq, files in decl.items() if files <= ex}
    imp = gone_import(imports.get(f, ()), gone)
    return ('imports %s, which is not built yet' % imp) if imp else 'uses a file that is not built'


def main():
    os.makedirs(LOGS, exist_ok=True)
    subprocess.run(['mvn', '-B', '-q', 'install', '-N'], cwd=ROOT, check=True)
    subprocess.run(['mvn', '-B', '-q', 'install', '-DskipTests', '-pl', 'build/aars,build/test-aars,build/kae'], cwd=ROOT, check=True)
    open(LIST, 'w').close()
    decl, imports = index()
    errs = collections.defaultdict(list)
    for rnd in range(60):
        start = time.time()
        subprocess.run(['rm', '-rf', ROOT + '/app/target/classes'])
        r = subprocess.run(['mvn', '-B', '-o', '-pl', 'stubs,app', 'compile'], cwd=ROOT, capture_output=True, text=True)
        log = r.stdout + r.stderr
        open('%s/round-%02d.log' % (LOGS, rnd), 'w').write(log)
        bad = set()
        for f, msg in errors_of(log):
            bad.add(f)
            if msg not in errs[f]:
                errs[f].append(msg)
        cur = set(l.strip() for l in open(LIST) if l.strip())
        new = close(cur | bad, decl, imports) if bad else cur
        print('round %d: %d failing, list %d -> %d, %.0fs' % (rnd, len(bad), len(cur), len(new), time.time() - start), flush=True)
        if r.returncode == 0:
            break
        if not bad:
            sys.exit('the build fails with no source file to blame: see ' + LOGS)
        open(LIST, 'w').write(''.join(f + '\n' for f in sorted(new)))
    ex = set(l.strip() for l in open(LIST) if l.strip())
    open(REASONS, 'w').write(''.join('%s: %s\n' % (f, reason(f, errs.get(f, []), decl, imports, ex)) for f in sorted(ex)))


if __name__ == '__main__':
    main()
