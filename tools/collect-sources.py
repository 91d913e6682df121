#!/usr/bin/env python3
"""Copy the source roots into one folder for kotlinc and javac, leaving out the files the build excludes.
usage: collect-sources.py OUT_DIR ROOT... -- GLOB...
A GLOB is matched against the path below its root; one that starts with ! takes matching files back in.
The last GLOB that matches a file decides."""
import fnmatch, os, shutil, sys
args = sys.argv[1:]
out, rest = args[0], args[1:]
sep = rest.index('--') if '--' in rest else len(rest)
roots, globs = rest[:sep], [g.strip() for g in rest[sep + 1:] if g.strip()]
shutil.rmtree(out, ignore_errors=True)
kept = left = 0
for root in roots:
    for d, _, files in os.walk(root):
        for f in files:
            if not f.endswith(('.java', '.kt')):
                continue
            rel = os.path.relpath(os.path.join(d, f), root).replace(os.sep, '/')
            out_of_build = False
            for g in globs:
                if fnmatch.fnmatchcase(rel, g.lstrip('!')):
                    out_of_build = not g.startswith('!')
            if out_of_build:
                left += 1
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(d, f), os.path.join(out, rel))
            kept += 1
print(f'collect-sources: {kept} files in the build, {left} left out')
