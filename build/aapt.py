# Called by pom.xml (generate-sources) with the project folder. Unpacks the AARs that Maven copied
# to target/aar/<scope>/ (their classes into target/classes, test-scope ones into
# target/test-classes) and packs src/main/res, the AARs' res and src/main/assets with Debian's aapt
# into target/aapt/resources.apk; the libraries' R classes go to target/generated-sources/r.
import os, re, shutil, subprocess, sys, zipfile

base = sys.argv[1]
t = os.path.join(base, 'target')
main = os.path.join(base, 'src', 'main')
manifest = os.path.join(main, 'AndroidManifest.xml')
gen = os.path.join(t, 'generated-sources', 'r')
work = os.path.join(t, 'aapt')
for d in (gen, work):
    shutil.rmtree(d, ignore_errors=True)
SKIP = re.compile(r'(^|/)module-info\.class$|^META-INF/versions/|^META-INF/[^/]+\.(SF|RSA|DSA|EC)$')


def unjar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        z.extractall(dest, [n for n in z.namelist() if not SKIP.search(n)])


def package_of(manifest_file):
    return re.search(r'package="([^"]+)"', open(manifest_file, encoding='utf-8').read()).group(1)


# AAPT2-only syntax in library values files that aapt v1 rejects.
def rewrite_values(res):
    for d in os.listdir(res):
        if not d.startswith('values'):
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            s = open(p, encoding='utf-8').read()
            s2 = re.sub(r'<id\b', '<item type="id"', s).replace('</id>', '</item>')
            s2 = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), s2)
            if s2 != s:
                open(p, 'w', encoding='utf-8').write(s2)


lib_res, packages = [], []
aars = os.path.join(t, 'aar')
for scope in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    dest = os.path.join(t, 'test-classes' if scope == 'test' else 'classes')
    for aar in sorted(os.listdir(os.path.join(aars, scope))):
        x = os.path.join(work, 'aar', aar[:-4])
        with zipfile.ZipFile(os.path.join(aars, scope, aar)) as z:
            z.extractall(x)
        jars = [os.path.join(x, 'classes.jar')]
        if os.path.isdir(os.path.join(x, 'libs')):
            jars += [os.path.join(x, 'libs', j) for j in os.listdir(os.path.join(x, 'libs')) if j.endswith('.jar')]
        for j in jars:
            if os.path.exists(j):
                unjar(j, dest)
        if scope == 'test':
            continue
        res = os.path.join(x, 'res')
        if os.path.isdir(res) and os.listdir(res):
            rewrite_values(res)
            lib_res.append(res)
        rtxt = os.path.join(x, 'R.txt')
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) > 0:
            packages.append(package_of(os.path.join(x, 'AndroidManifest.xml')))


def aapt(app_res, apk, r_dir=None):
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', apk]
    for d in [app_res] + lib_res:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(main, 'assets')):
        cmd += ['-A', os.path.join(main, 'assets')]
    if r_dir:
        os.makedirs(r_dir, exist_ok=True)
        cmd += ['-m', '-J', r_dir, '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)


# aapt v1 stops with "First type is not attr!" when the pinned ids (res/values/public.xml) leave
# type 0x01 to some other type: a first pass without public.xml lists the types, then each type
# public.xml does not pin gets one public entry at a free type id.
res = os.path.join(main, 'res')
public = os.path.join(res, 'values', 'public.xml')
apk = os.path.join(work, 'resources.apk')
if os.path.exists(public):
    app_res = os.path.join(work, 'res')
    shutil.copytree(res, app_res, ignore=lambda d, names: ['public.xml'] if d == os.path.dirname(public) else [])
    aapt(app_res, os.path.join(work, 'types.apk'))
    dump = subprocess.run(['aapt', 'dump', 'resources', os.path.join(work, 'types.apk')],
                          check=True, capture_output=True, text=True).stdout
    types = {}
    for typ, name in re.findall(r'spec resource 0x7f\w+ [^:]+:(\w+)/([^:]+):', dump):
        types.setdefault(typ, name)
    pins = [(re.search(r'type="(\w+)"', e).group(1), re.search(r'id="0x7f(\w\w)', e).group(1))
            for e in re.findall(r'<public\b[^>]*>', open(public, encoding='utf-8').read())]
    used = {int(i, 16) for _, i in pins}
    free = (i for i in range(2, 256) if i not in used)
    extra = ''.join('  <public type="%s" name="%s" id="0x7f%02x0000"/>\n' % (typ, name, next(free))
                    for typ, name in sorted(types.items()) if typ not in {p for p, _ in pins})
    os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
    shutil.copy(public, os.path.join(app_res, 'values'))
    with open(os.path.join(app_res, 'values', 'public-types.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % extra)
else:
    app_res = res
aapt(app_res, apk, gen)

# The app's own R classes are committed (src/main/java): drop aapt's copies of them.
for pkg in [package_of(manifest)] + packages:
    rel = os.path.join(*pkg.split('.'), 'R.java')
    if pkg == package_of(manifest) or os.path.exists(os.path.join(main, 'java', rel)):
        os.remove(os.path.join(gen, rel))
