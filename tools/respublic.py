#!/usr/bin/env python3
"""Lays out the resources that aapt compiles, with the numbers that the committed R.java gives them.

Copies src/main/res and src/main/assets into TARGET, then writes TARGET/res/values/public.xml, pinning
every resource that res/ defines to its R.java number, and TARGET/res/values/ids_r.xml, defining every
R.id (aapt refuses a public entry whose symbol is not defined).  Usage: respublic.py TARGET
"""
import os, re, shutil, sys

R_JAVA = "src/main/java/com/valvolia/weatherzh_pro/R.java"
FILE_TYPES = ("anim", "drawable", "layout", "raw", "menu", "xml", "color", "mipmap")
VALUE_TAGS = {"string-array": "array", "integer-array": "array"}


def defined(res):
    """(type, name) of each resource that the res folder defines; R's names have '_' for '.'."""
    found = {}
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        path = os.path.join(res, folder)
        for f in os.listdir(path):
            if kind == "values":
                text = open(os.path.join(path, f), encoding="utf-8").read()
                for tag, name in re.findall(r'<([\w-]+)\s+name="([^"]+)"', text):
                    if tag == "item":
                        continue
                    found[(VALUE_TAGS.get(tag, tag), name.replace(".", "_"))] = name
                for attrs in re.findall(r"<item\s([^>]*)>", text):
                    t, n = re.search(r'type="(\w+)"', attrs), re.search(r'name="([^"]+)"', attrs)
                    if t and n:
                        found[(t.group(1), n.group(1))] = n.group(1)
            elif kind in FILE_TYPES:
                name = f.split(".")[0]
                found[(kind, name)] = name
    return found


def main(target):
    res, assets = os.path.join(target, "res"), os.path.join(target, "assets")
    for src, dst in (("src/main/res", res), ("src/main/assets", assets)):
        shutil.rmtree(dst, ignore_errors=True)
        if os.path.isdir(src):
            shutil.copytree(src, dst)
        os.makedirs(dst, exist_ok=True)
    found = defined(res)
    r = open(R_JAVA, encoding="utf-8").read()
    public, ids = [], []
    for kind, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", r, re.S):
        for name, num in re.findall(r"int (\w+)=(0x7f[0-9a-f]+);", body):  # not the framework's numbers
            if kind == "id":
                ids.append('  <item type="id" name="%s"/>' % name)
                found[(kind, name)] = name
            if (kind, name) in found:
                public.append('  <public type="%s" name="%s" id="%s"/>' % (kind, found[(kind, name)], num))
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    for f, rows in (("public.xml", public), ("ids_r.xml", ids)):
        with open(os.path.join(res, "values", f), "w", encoding="utf-8") as out:
            out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(rows))


if __name__ == "__main__":
    main(sys.argv[1])
