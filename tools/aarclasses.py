#!/usr/bin/env python3
"""Puts the classes of each AAR in FOLDER (classes.jar inside it) into DEST: Maven puts no AAR on a class path.

Usage: aarclasses.py FOLDER DEST
"""
import io, os, sys, zipfile

folder, dest = sys.argv[1], sys.argv[2]
for aar in sorted(f for f in os.listdir(folder) if f.endswith(".aar")):
    with zipfile.ZipFile(os.path.join(folder, aar)) as outer:
        if "classes.jar" in outer.namelist():
            zipfile.ZipFile(io.BytesIO(outer.read("classes.jar"))).extractall(dest)
