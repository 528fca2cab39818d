#!/usr/bin/env python3
"""Finds the source files that compile and writes the others into the pom's exclude list.

usage: python3 scripts/excludes.py [--check]   (after one `mvn -B -q generate-sources`)
A build in another folder (mvn -Dbuild.dir=DIR) is read with BUILD_DIR=DIR.
Compiles src/main/java, stubs/ and the generated sources with javac, drops every file that has
an error, and repeats until the rest compiles. With --check it only prints the files that would
be excluded, without touching the pom. --log FILE writes the errors of the first pass (all files).
"""
import glob, os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs']
BUILD = os.environ.get('BUILD_DIR', 'target')
GENERATED = [f'{BUILD}/generated-sources/aapt', f'{BUILD}/generated-sources/buildconfig',
             f'{BUILD}/generated-sources/protobuf/javanano']
BEGIN, END = '<excludes><!-- not compiled yet -->', '</excludes>'


def classpath():
    out = tempfile.mktemp()
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                    f'-Dmdep.outputFile={out}'], check=True)
    jars = open(out).read().strip().split(os.pathsep)
    jars += glob.glob(f'{BUILD}/aar/**/classes.jar', recursive=True)
    jars += glob.glob(f'{BUILD}/aar/**/libs/*.jar', recursive=True)
    return os.pathsep.join(j for j in jars if j)


def sources(root):
    return sorted(glob.glob(f'{root}/**/*.java', recursive=True))


def main():
    os.chdir(os.path.dirname(os.path.abspath(__file__)) + '/..')
    cp = classpath()
    fixed = [f for g in GENERATED for f in sources(g)]
    files = [f for r in ROOTS for f in sources(r)]
    out = tempfile.mkdtemp()
    while True:
        args = tempfile.mktemp()
        with open(args, 'w') as a:
            a.write('\n'.join(f'"{f}"' for f in fixed + files))
        r = subprocess.run(['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                            '--release', '17', '-cp', cp, '-d', out, f'@{args}'],
                           capture_output=True, text=True)
        if '--log' in sys.argv and not os.path.exists(out + '.logged'):
            open(sys.argv[sys.argv.index('--log') + 1], 'w').write(r.stderr)
            open(out + '.logged', 'w').close()
        bad = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
        bad = {os.path.relpath(b) for b in bad}
        if r.returncode == 0:
            break
        gen = bad - set(files)
        if gen:
            sys.exit('errors in files that must compile:\n' + r.stderr[:5000])
        if not bad:
            sys.exit(r.stderr[:5000])
        files = [f for f in files if f not in bad]
    kept = set(files)
    excluded = [os.path.relpath(f, r) for r in ROOTS for f in sources(r) if f not in kept]
    print(f'{len(kept)} files compile, {len(excluded)} excluded')
    if '--check' in sys.argv:
        print('\n'.join(excluded))
        return
    pom = open('pom.xml').read()
    i = pom.index(BEGIN) + len(BEGIN)
    j = pom.index(END, i)
    body = ''.join(f'\n            <exclude>{e.replace("$", "?")}</exclude>' for e in excluded)  # Maven reads $$ as $
    open('pom.xml', 'w').write(pom[:i] + body + '\n          ' + pom[j:])


if __name__ == '__main__':
    main()
