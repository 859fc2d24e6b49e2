"""Writes the R classes of every package from the compiled R of the manifest's package: aapt gives
each package the same fields and ids, so each copy differs only in its class names, which live in
the class files' constant pools. Usage: r_classes.py COMPILED_DIR BASE_PACKAGE PKG:PKG:... OUT_DIR"""
import os, struct, sys

src, base, pkgs, out = sys.argv[1], sys.argv[2].replace('.', '/'), sys.argv[3], sys.argv[4]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def rename(data, old, new):
    count = struct.unpack('>H', data[8:10])[0]
    parts, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + n].decode('utf-8')
            if text == old or text.startswith(old + '$'):
                text = new + text[len(old):]
            raw = text.encode('utf-8')
            parts.append(bytes([1]) + struct.pack('>H', len(raw)) + raw)
            pos += 3 + n
        else:
            size = SIZES[tag]
            parts.append(data[pos:pos + 1 + size])
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    parts.append(data[pos:])
    return b''.join(parts)

classes = [f for f in os.listdir(os.path.join(src, base)) if f == 'R.class' or f.startswith('R$')]
for pkg in [base] + [p.replace('.', '/') for p in pkgs.split(':') if p]:
    os.makedirs(os.path.join(out, pkg), exist_ok=True)
    for f in classes:
        data = open(os.path.join(src, base, f), 'rb').read()
        open(os.path.join(out, pkg, f), 'wb').write(rename(data, base + '/R', pkg + '/R'))
