"""Points a pre-AndroidX library's classes.jar at the AndroidX names (what the Android build's
jetifier does): each class file's constant-pool strings that name android.support classes are
rewritten to the AndroidX classes of the same API. Usage: jetify.py JAR (rewritten in place)."""
import struct
import sys
import zipfile

MAP = [(b"android/support/v7/widget/RecyclerView", b"androidx/recyclerview/widget/RecyclerView"),
       (b"android/support/annotation/", b"androidx/annotation/")]
# constant-pool entry sizes after the tag byte (1 = Utf8 is read by its length)
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify_class(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            for old, new in MAP:
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + SIZES[tag]])
            i += 1 + SIZES[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b"".join(out)


def main(jar):
    with zipfile.ZipFile(jar) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    with zipfile.ZipFile(jar, "w", zipfile.ZIP_DEFLATED) as z:
        for info, data in entries:
            z.writestr(info, jetify_class(data) if info.filename.endswith(".class") else data)


if __name__ == "__main__":
    main(sys.argv[1])
