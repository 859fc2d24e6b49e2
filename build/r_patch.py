"""Puts the styleable attributes that build/strip_res.py took out of the libraries' res (attributes
this aapt does not know) back into the generated R.java, with their platform ids, so library code
that reads them (R.styleable.ColorStateListItem_android_lStar ...) finds its fields and indices.
Usage: r_patch.py R.java STRIPPED_LIST"""
import re, sys

PLATFORM_IDS = {'lStar': 0x01010647}
path, listing = sys.argv[1], sys.argv[2]
text = open(path).read()
for line in sorted(set(open(listing).read().split('\n'))):
    if not line.strip():
        continue
    styleable, attr = line.split()
    array = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % styleable, text)
    field = '%s_android_%s' % (styleable, attr)
    if not array or ' %s = ' % field in text:
        continue
    ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
    ids.append(PLATFORM_IDS[attr])
    ids.sort()
    at = ids.index(PLATFORM_IDS[attr])
    text = text[:array.start()] + array.group(1) + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        ' + array.group(3) + text[array.end():]
    shift = lambda m: m.group(1) + str(int(m.group(2)) + (1 if int(m.group(2)) >= at else 0)) + ';'
    text = re.sub(r'(public static final int %s_\w+ = )(\d+);' % styleable, shift, text)
    text = text.replace(array.group(1), 'public static final int %s = %d;\n        %s' % (field, at, array.group(1)), 1)
open(path, 'w').write(text)
