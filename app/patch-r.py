#!/usr/bin/env python3
"""Puts back into the generated R classes the framework attributes newer than API 29 that
prepare-res.py had to leave out of the libraries' styleables (such as android:lStar): each goes into
its styleable's array with its real id from android-all's android.R$attr, in id order, and gets its
R.styleable index field, so that library code reading it finds it at run time (Robolectric's
framework knows it). Arguments: the R sources folder, newer-framework-attrs.txt, the android-all jar."""
import os, re, subprocess, sys, tempfile, zipfile

r_root, newer_file, android_all = sys.argv[1:4]
newer = {}
for line in open(newer_file):
    styleable, attr = line.split()
    newer.setdefault(styleable, []).append(attr)

with tempfile.TemporaryDirectory() as tmp:
    zipfile.ZipFile(android_all).extract("android/R$attr.class", tmp)
    javap = subprocess.run(["javap", "-constants", "-cp", tmp, "android.R$attr"], capture_output=True, text=True).stdout
ids = {name: int(value) for name, value in re.findall(r"int (\w+) = (-?\d+);", javap)}


def patch(text):
    for styleable, added in newer.items():
        m = re.search(rf"(public static final int\[\] {styleable} = \{{)([^}}]*)(\}};)", text)
        if not m:
            continue
        values = [int(v, 16) for v in re.findall(r"0x([0-9a-fA-F]+)", m.group(2))]
        names = {int(n): f for f, n in re.findall(rf"public static final int {styleable}_(\w+) = (\d+);", text)}
        entries = [(values[i], names.get(i)) for i in range(len(values))]
        entries += [(ids[a], "android_" + a) for a in added if a in ids]
        entries.sort()
        array = "\n            " + ", ".join(f"0x{v:08x}" for v, _ in entries) + "\n        "
        text = text[:m.start()] + m.group(1) + array + m.group(3) + text[m.end():]
        text = re.sub(rf"public static final int {styleable}_\w+ = \d+;", "", text)
        fields = "".join(f"\n        public static final int {styleable}_{n} = {i};" for i, (_, n) in enumerate(entries) if n)
        end = text.index(m.group(3), text.index(f"int[] {styleable} = ")) + len(m.group(3))
        text = text[:end] + fields + text[end:]
    return text


for folder, _, files in os.walk(r_root):
    if "R.java" in files:
        path = os.path.join(folder, "R.java")
        with open(path) as f:
            text = f.read()
        with open(path, "w") as f:
            f.write(patch(text))
