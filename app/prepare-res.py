#!/usr/bin/env python3
"""Copies the libraries' resources (android-libs/target/aar/*/res) into target/lib-res/ in a form that
Debian's aapt (v1, linking against the API 29 framework-res.apk) accepts: resources of API 30+ folders
are left out, framework attributes that API 29 lacks are dropped (those of styleables listed
in newer-framework-attrs.txt for patch-r.py), <id>/<macro> tags of aapt2 are
rewritten (ids as <item type="id">, macros inlined, ids that a
layout names before they are declared declared there), and a dimension given in percent is typed as a fraction, an attribute named twice in one styleable
is named once. Prints the "-S dir" list and the libraries' packages for aapt."""
import os, re, shutil, subprocess, sys

aar_root, out_root, framework = sys.argv[1], sys.argv[2], sys.argv[3]

cache = os.path.join(out_root, "framework-public.txt")
if not os.path.exists(cache):
    os.makedirs(out_root, exist_ok=True)
    dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
    names = re.findall(r"spec resource 0x\w+ android:(\w+/[\w.]+): flags=0x40000000", dump)
    with open(cache, "w") as f:
        f.write("\n".join(names))
public = set(open(cache).read().split())
attrs = {n.split("/", 1)[1] for n in public if n.startswith("attr/")}


def too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) > 29


def known_ref(m):
    return m.group(0) if f"{m.group(1)}/{m.group(2)}" in public else None


libs = []
for name in sorted(os.listdir(aar_root)):
    res = os.path.join(aar_root, name, "res")
    if os.path.isdir(res) and os.listdir(res):
        manifest = open(os.path.join(aar_root, name, "AndroidManifest.xml")).read()
        libs.append((name, res, re.search(r'package="([^"]+)"', manifest).group(1)))

macros = {}
for _, res, _ in libs:
    for folder in os.listdir(res):
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(res, folder)):
                text = open(os.path.join(res, folder, f), encoding="utf-8").read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))


newer = set()  # (styleable, framework attribute newer than API 29): patch-r.py adds them to R


def fix(text):
    for styleable, body in re.findall(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', text, re.S):
        newer.update((styleable, a) for a in re.findall(r'<attr (?:format="\w+" )?name="android:(\w+)"', body) if a not in attrs)
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    for _ in range(3):
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*(/>|></id>)", r'<item type="id" name="\1"/>', text)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else "", text)
    text = re.sub(r'<attr (?:format="\w+" )?name="android:(\w+)"[^>]*/>',
                  lambda m: f'<attr name="android:{m.group(1)}"/>' if m.group(1) in attrs else "", text)
    text = re.sub(r'<item name="android:(\w+)">[^<]*</item>', lambda m: m.group(0) if m.group(1) in attrs else "", text)

    def dedupe(m):
        seen = set()

        def once(a):
            if a.group(1) in seen:
                return ""
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*\bname="([^"]+)"[^>]*/>', once, m.group(0))
    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)


dirs = []
for name, res, package in libs:
    out = os.path.join(out_root, name)
    if os.path.isdir(out):
        shutil.rmtree(out)
    for folder in os.listdir(res):
        if too_new(folder):
            continue
        os.makedirs(os.path.join(out, folder))
        for f in os.listdir(os.path.join(res, folder)):
            src, dst = os.path.join(res, folder, f), os.path.join(out, folder, f)
            if f.endswith(".xml"):
                with open(dst, "w", encoding="utf-8") as w:
                    text = fix(open(src, encoding="utf-8").read())
                    w.write(text if folder.startswith("values") else text.replace('"@id/', '"@+id/'))
            else:
                shutil.copyfile(src, dst)
    dirs.append(out)
with open(os.path.join(out_root, "newer-framework-attrs.txt"), "w") as f:
    f.write("".join(f"{s} {a}\n" for s, a in sorted(newer)))
print(" ".join("-S " + d for d in dirs))
print(":".join(sorted({p for _, _, p in libs})))
