"""Makes a library's unpacked res/ (a copy under target/aar) readable by Debian's aapt, which
knows API 29 and the aapt1 formats: resources for newer API levels go, <macro> references are
replaced by their values, <id> tags become <item type="id">, layouts' ids are declared where
used, repeated styleable attrs, formats given to android: attrs and attributes this aapt lacks
are dropped. Never run on the project's own res/."""
import os, re, shutil, sys

UNKNOWN_ATTRS = ('lStar',)
res = sys.argv[1]
for d in os.listdir(res):
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(os.path.join(res, d))
stripped = []  # styleable attrs dropped here; build/r_patch.py puts them back into R
files = [os.path.join(dp, f) for dp, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros = {}
macro_re = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
for f in files:
    for name, value in macro_re.findall(open(f, encoding='utf-8').read()):
        macros[name] = value.strip()
def dedupe_styleables(text):
    def one(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', one, text, flags=re.S)
for f in files:
    text = open(f, encoding='utf-8').read()
    new = macro_re.sub('', text)
    for _ in range(5):
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r' android:(%s)="[^"]*"' % '|'.join(UNKNOWN_ATTRS), '', new)
    new = re.sub(r'\s*<item name="android:(%s)"[^>]*>[^<]*</item>' % '|'.join(UNKNOWN_ATTRS), '', new)
    for name, body in re.findall(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', new, re.S):
        for attr in re.findall(r'<attr name="android:(%s)"\s*/>' % '|'.join(UNKNOWN_ATTRS), body):
            stripped.append(f'{name} {attr}\n')
    new = re.sub(r'\s*<attr name="android:(%s)"\s*/>' % '|'.join(UNKNOWN_ATTRS), '', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if '/layout' in f:
        new = new.replace('"@id/', '"@+id/')
    if '<declare-styleable' in new:
        new = dedupe_styleables(new)
    if new != text:
        open(f, 'w', encoding='utf-8').write(new)
open(os.path.join(res, '..', '.stripped-attrs'), 'w').write(''.join(stripped))
