#!/usr/bin/env python3
"""Flatten Android (AAR) dependencies the way Gradle would (highest version wins,
POM <dependencyManagement> constraints raise sibling versions, strict [x] ranges read
as x), and write the result into pom.xml between the BEGIN/END markers.

Why: Gradle-published AndroidX POMs name AAR dependencies without <type>aar</type>
(Maven then asks for a .jar that does not exist) and use strict ranges [x,x] that make
Maven's resolver fail with "Could not resolve version conflict".

Input: android-deps.txt (one g:a:v per line, '#' comments). POMs are fetched with Maven
itself (mvn dependency:get), so only the configured registry is used.
Only groups matching ANDROID_GROUPS are walked; other (plain jar) dependencies are
emitted as ordinary Maven dependencies and Maven resolves their own transitive jars.
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)
M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
ANDROID_GROUPS = re.compile(r"^(androidx\.|com\.google\.android\.|com\.github\.bumptech\.|com\.airbnb\.|com\.davemorrissey\.|io\.reactivex\.rxjava2|com\.jakewharton\.|com\.android\.volley|io\.michaelrocks|me\.dm7\.|com\.google\.dagger)")
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ""))
        else:
            # qualifiers: alpha < beta < rc < release
            order = {"alpha": 0, "beta": 1, "rc": 2}
            m = re.match(r"([a-z]+)(\d*)", p.lower())
            if m and m.group(1) in order: out.append((1, order[m.group(1)] * 1000 + int(m.group(2) or 0), ""))
            else: out.append((0, 0, p))
    out.append((1.5, 0, ""))  # release sorts after its pre-releases
    return out

def pom_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")

def fetch(coords):
    missing = [c for c in coords if not os.path.exists(pom_path(*c))]
    for g, a, v in missing:
        r = subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom",
                            "-Dtransitive=false"], cwd=HERE, capture_output=True, text=True)
        if r.returncode != 0:
            print(f"!! registry has no {g}:{a}:{v} (pom)", file=sys.stderr)

def parse(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p): return None
    t = ET.parse(p).getroot()
    def txt(e, tag):
        x = e.find(NS + tag)
        return x.text.strip() if x is not None and x.text else None
    packaging = txt(t, "packaging") or "jar"
    deps, mgmt = [], []
    dm = t.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            mgmt.append((txt(d, "groupId"), txt(d, "artifactId"), txt(d, "version")))
    ds = t.find(NS + "dependencies")
    if ds is not None:
        for d in ds.findall(NS + "dependency"):
            if (txt(d, "optional") or "false") == "true": continue
            scope = txt(d, "scope") or "compile"
            if scope in ("test", "provided", "system"): continue
            deps.append((txt(d, "groupId"), txt(d, "artifactId"), txt(d, "version"), txt(d, "type")))
    return packaging, deps, mgmt

def clean(v):
    if v is None: return None
    m = re.match(r"^\[([^,\]]+)(,\1)?\]$", v) or re.match(r"^\[([^,\]]+),.*$", v)
    return m.group(1) if m else v

def main():
    direct = []
    for line in open(os.path.join(ROOT, "android-deps.txt")):
        line = line.split("#")[0].strip()
        if line: direct.append(tuple(line.split(":")))
    forced = {(g, a): v for g, a, v, *rest in direct if rest and rest[0] == "force"}
    best = {}      # (g,a) -> version
    for g, a, v, *_ in direct: best[(g, a)] = v
    constraints = {}
    info = {}
    changed = True
    while changed:
        changed = False
        todo = [(g, a, v) for (g, a), v in best.items() if ANDROID_GROUPS.match(g) and (g, a, v) not in info]
        fetch(todo)
        for g, a, v in todo:
            info[(g, a, v)] = parse(g, a, v)
        for (g, a), v in list(best.items()):
            i = info.get((g, a, v))
            if not i: continue
            _, deps, mgmt = i
            for dg, da, dv, _t in deps:
                dv = clean(dv)
                if not dv or "$" in dv or dg == "com.android.support": continue
                cur = best.get((dg, da))
                if (dg, da) in forced: dv = forced[(dg, da)]
                if cur is None or vkey(dv) > vkey(cur):
                    best[(dg, da)] = dv; changed = True
            for mg, ma, mv in mgmt:
                mv = clean(mv)
                if mv and (mg, ma) != (g, a):
                    constraints.setdefault((mg, ma), []).append(mv)
        for key, vs in constraints.items():
            if key in best and key not in forced:
                top = max(vs, key=vkey)
                if vkey(top) > vkey(best[key]):
                    best[key] = top; changed = True
    aars, jars = [], []
    for (g, a), v in sorted(best.items()):
        i = info.get((g, a, v))
        if ANDROID_GROUPS.match(g) and i is None:
            print(f"!! unresolved {g}:{a}:{v}", file=sys.stderr)
        packaging = i[0] if i else "jar"
        (aars if packaging == "aar" else jars).append((g, a, v))
    ind = " " * 10
    aar_xml = "\n".join(f"{ind}<artifactItem><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type></artifactItem>" for g, a, v in aars)
    jar_xml = "\n".join(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>" for g, a, v in jars)
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    def put(text, name, body):
        pat = re.compile(rf"(<!-- BEGIN {name} [^>]*-->\n)(.*?)([ \t]*<!-- END {name} -->)", re.S)
        if not pat.search(text): sys.exit(f"marker {name} not found in pom.xml")
        return pat.sub(lambda m: m.group(1) + body + "\n" + m.group(3), text)
    pom = put(pom, "android-jars", jar_xml)
    pom = put(pom, "android-aars", aar_xml)
    open(os.path.join(ROOT, "pom.xml"), "w").write(pom)
    print(f"{len(aars)} AARs, {len(jars)} jars written to pom.xml")
    for g, a, v in aars + jars: print(f"  {g}:{a}:{v}")

main()
